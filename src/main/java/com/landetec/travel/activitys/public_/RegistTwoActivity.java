/*
 * Second registration step: it takes the phone, captcha and password passed in by the launching
 * intent and adds nickname, age, optional email, sex and an optional avatar file, then posts them
 * with tag "regist_two". Replies reach onResponse and are routed by bean.tag. When registration
 * was started from bt_shouxin, success stores the user id and opens LoadCardActivity (request
 * 10086). The name and card number it returns feed loadZhima, whose signed reply ("get_rseparam")
 * is passed to CreditApp.authenticate, and iCreditListener then opens PYCreditActivity (request
 * 12345). Plain success, or a 10086 result from that last screen, closes this one with result
 * 10086.
 */
package com.landetec.travel.activitys.public_;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.CameraUtilsLister;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.ImageUtil;
import com.fast.dachengzixiaolizi.utils.RegularUtils;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.fast.dachengzixiaolizi.widget.RoundImageView;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.LoadCardActivity;
import com.landetec.travel.activitys.mine.PYCreditActivity;
import com.landetec.travel.bean.RESData;
import com.landetec.travel.request.mine.MineRequest;
import com.landetec.travel.request.public_.LoginAndRegist;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class RegistTwoActivity extends BaseActivity implements IHttpCall{
	//用户性别
	private CheckBox ch_nan,ch_nv;
	//用户昵称  用户年龄  用户邮箱
	private EditText et_nickname,id_age,et_imale;
	//提交按钮
	private Button bt_regist,bt_shouxin;
	//网络请求参数
	private HashMap<String, String> params;
	//头部定义
	private View title_bar,img_left;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	//圆型图片
	private RoundImageView iv_uphead;
	private Intent intent_data_;
	private String user_phone,cpatcha,password;
	//个人信息
	private String nick_name,str_age,str_email;
	//上传头像的参数
	private File userfaceFile;
	//文件路径
	public static String SDCARD=Environment.getExternalStorageDirectory()+"/Android/data/evmanager/iamge/";
	//拍照 选择相册接口
	private CameraUtilsLister camera;
	//回调
	private static final int TAKE_PICTURE=0;
	private static final int CHOOSE_PICTURE=1;
	private Bitmap bitmap;
	private static final int PHOTOSIZE=1048576;
	private String name;
	public Uri originalUri;
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		Context contex = getApplicationContext();
		// Created with the application context; onResponse later uses this instance to start the
		// credit authentication.
		credit =  CreditApp.getOrCreateInstance(contex);
		return inflater.inflate(R.layout.activity_regist_two, null);
	}

	
	private CreditApp credit;
	@Override
	protected void finView() {
		params=new HashMap<String, String>();
		intent_data_ = getIntent();
		user_phone=intent_data_.getStringExtra("user_phone");
		cpatcha=intent_data_.getStringExtra("cpatcha");
		password=intent_data_.getStringExtra("password");
		params.put("user_phone", user_phone);
		params.put("cpatcha", cpatcha);
		params.put("password", password);
		// Sex defaults to "1" so a request sent before either checkbox is touched still carries
		// the key.
		params.put("sex", "1");
		
		//头部
		title_bar =findViewById(R.id.ic_activity);
		fl_navi_left=(FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid=(TextView) title_bar.findViewById(R.id.fl_navi_mid);
		
		et_nickname=(EditText) findViewById(R.id.et_nickname);
		ch_nan=(CheckBox) findViewById(R.id.ch_nan);
		ch_nv=(CheckBox) findViewById(R.id.ch_nv);
		id_age=(EditText) findViewById(R.id.id_age);
		et_imale=(EditText) findViewById(R.id.et_imale);
		bt_regist=(Button) findViewById(R.id.bt_regist);
		bt_shouxin=(Button) findViewById(R.id.bt_shouxin);
		iv_uphead=(RoundImageView) findViewById(R.id.iv_uphead);
	}
	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this , R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("注册");
	}
	@Override
	protected void setListener() {
		fl_navi_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//注册后进入芝麻信用授信流程
		bt_shouxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before validation and is not reset anywhere in this class, so
				// once tapped, a later bt_regist success also takes the credit path.
				is_show=true;
				gotoRegistr();
			}
		});
		
		iv_uphead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new helper is built on each tap; its camera_lister handles the option picked
				// in the two-item dialog.
				camera =new CameraUtilsLister(RegistTwoActivity.this);
				View.OnClickListener camera_lister = camera.camera_lister;
				String [] args={"拍照","相册"};
				DialogUtil.showSelectDialog(RegistTwoActivity.this, "请选择", args, 0, camera_lister);
			}
		});
		
		//性别1男
		ch_nan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checked transition acts: unchecking a box leaves "sex" at its last
				// value, so clearing both boxes still sends the previous choice.
				if(isChecked){
					params.put("sex", "1");
					if(ch_nv.isChecked()){
						ch_nv.setChecked(false);
					}
				}
			}
		});
		//性别 2女
		ch_nv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					params.put("sex", "2");
					if(ch_nan.isChecked()){
						ch_nan.setChecked(false);
						
					}
				}
			}
		});
		bt_regist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoRegistr();
			}
		});
	}

	/**
	 * Checks run in order: nickname required, then age required, then email optional but validated
	 * by RegularUtils.isEmaileTrue. Example: nickname "Li", age "20", email "" sends without
	 * adding user_email, while email "abc" only shows a toast. Only the empty string fails, so
	 * input made of spaces passes.
	 */
	protected void gotoRegistr() {
		nick_name=et_nickname.getText().toString();
		if(!"".equals(nick_name)){
			str_age=id_age.getText().toString();
			params.put("nickname", nick_name);
			if(!"".equals(str_age)){
				params.put("age", str_age);
				str_email=et_imale.getText().toString();
				if(!"".equals(str_email)){
					if(RegularUtils.isEmaileTrue(str_email)){
						params.put("user_email", str_email);
						loadData(params,"regist_two");
					}else{
						ToastUtil.showToast(this, "请输入正确的邮箱号");
					}
				}else{
					loadData(params,"regist_two");
				}
			}else{
				ToastUtil.showToast(this, "请输入年龄");
			}
		}else{
			ToastUtil.showToast(this, "请输入昵称");
		}
	}


	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if(tag!=null){
			if("regist_two".equals(tag)){
				DialogUtil.showLoadDialog(this);
				LoginAndRegist.registEditMsg(params, userfaceFile,"regist_two");
			}else if("get_rseparam".equals(tag)){
				MineRequest.getRsaParam(params, tag);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Sets this activity as BaseRequest's callback on every return to the foreground, so
		// replies arriving after LoadCardActivity or PYCreditActivity come back here.
		BaseRequest.setIcall(this);
	}
	/**
	 * Filled from LoadCardActivity's result and forwarded to PYCreditActivity by iCreditListener.
	 */
	String user_name="";//保证全局的用户姓名
	String user_card="";//保证全局的用户身份证
	private boolean is_show=false;//判断注册后是否进入芝麻信用授信流程
	/**
	 * Set only on the credit path; loadZhima sends it as "user_id".
	 */
	private String user_id;
	
	
	
	@Override
	public void onResponse(MessageBean bean) {
		if(bean!=null){
			// The dialog is dismissed for every non-null reply, whatever its tag.
			DialogUtil.dismissLoadDialog();
			if("regist_two".equals(bean.tag)){
				// State "0" means success with the user id string in obj, "1" carries a message in
				// obj, and any other state gives a generic failure toast.
				if("0".equals(bean.state)){
					if(is_show){
						user_id=(String) bean.obj;
						SPUtils.saveString(this, SPKey.USER_ID, user_id);
						
						Intent intent =new Intent();
						intent.setClass(this, LoadCardActivity.class);
						startActivityForResult(intent, 10086);
					}else{
						ToastUtil.showToast(this, "注册成功");
						String data=(String) bean.obj;
						SPUtils.saveString(this, SPKey.USER_ID, data);
						// Result 10086 tells the caller that registration is complete.
						setResult(10086);
						finish();
					}
				}else if("1".equals(bean.state)){
					String desc=(String) bean.obj;
					ToastUtil.showToast(this, desc+"");
				}else{
					ToastUtil.showToast(this,"注册失败");
				}
			}else if("get_rseparam".equals(bean.tag)){
				// A state other than "0" is ignored here, so the credit flow simply stops without
				// a message.
				if("0".equals(bean.state)){
					RESData data_ = (RESData) bean.obj;
					// The server-supplied params and sign from RESData are handed to the SDK
					// together with iCreditListener, which receives the outcome.
					credit.authenticate(this, "YOUR_ZHIMA_APP_ID", "YOUR_ZHIMA_CHANNEL", data_.params,
							data_.sign, null, iCreditListener);
				}
			}
		}
	}
	
	/**
	 * Only onComplete with a non-null bundle moves on, opening PYCreditActivity with the stored
	 * name and card; error and cancel just show a toast.
	 */
	ICreditListener iCreditListener = new ICreditListener() {
		@Override
		public void onComplete(Bundle result) {
			Toast.makeText(RegistTwoActivity.this, "complete", Toast.LENGTH_SHORT).show();
			if(result!=null){
				Intent intent =new Intent(RegistTwoActivity.this,PYCreditActivity.class);
				intent.putExtra("name", user_name);
				intent.putExtra("card", user_card);
				startActivityForResult(intent, 12345);
			}
		}

		@Override
		public void onError(Bundle result) {
			Toast.makeText(RegistTwoActivity.this, "error", Toast.LENGTH_SHORT).show();
			if(result!=null){
				Set<String> keySet = result.keySet();
				for (String key : keySet) {
				}
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(RegistTwoActivity.this, "cancel", Toast.LENGTH_LONG)
					.show();
		}
	};
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Computed for every result, but used only as the avatar file name on the photo branches.
	    name=String.valueOf(System.currentTimeMillis());
	    
		if(resultCode==RESULT_OK){
		
			// On both photo branches, userfaceFile is built from the same SDCARD folder and name
			// that are passed to savePhotoToSDCard.
			switch (requestCode) {
			case TAKE_PICTURE:
				bitmap=CameraUtilsLister.getRightBitmap();
				if(bitmap!=null){
					iv_uphead.setImageBitmap(bitmap);
					 userfaceFile=new File(SDCARD+name+".jpg");
					ImageUtil.savePhotoToSDCard(bitmap,SDCARD, name);
				}else{
					ToastUtil.showToast(RegistTwoActivity.this, "保存照片失败,请稍后重试");
				}
				break;
			case CHOOSE_PICTURE:
				// The gallery result carries the chosen image's Uri in the returned intent.
				originalUri = data.getData();
				bitmap=CameraUtilsLister.getRightBitmap(originalUri);
				if(bitmap!=null){
					iv_uphead.setImageBitmap(bitmap);
					userfaceFile=new File(SDCARD+name+".jpg");
					ImageUtil.savePhotoToSDCard(bitmap,SDCARD, name);
				}else{
					ToastUtil.showToast(RegistTwoActivity.this, "保存照片失败,请稍后重试");
				}
				break;
			default:
				break;
			}
		}else if(resultCode==10086){
			// Result 10086 from PYCreditActivity (request 12345) ends the flow; any other request
			// code returning 10086, such as LoadCardActivity's request, supplies the name and card
			// number that start the credit request.
			if(requestCode==12345){
				setResult(10086);
				finish();
			}else{
				 user_name=data.getStringExtra("user_name");
				 user_card=data.getStringExtra("user_card");
				 loadZhima(user_name,user_card);
			}
		}
	}


	
	/**
	 * Builds a form-style string with identity_type=2, an identity_param JSON holding certNo, name
	 * and certType, and a fixed biz_params auth_code. For name "Li" and card "X1", identity_param
	 * becomes { "certNo" : "X1",  "name" : "Li",  "certType" : "IDENTITY_CARD"}. Values are
	 * inserted as typed.
	 */
	private void loadZhima(String user_name2, String user_card2) {
		HashMap<String, String> maps=new HashMap<String, String>();
		maps.put("user_id", user_id);

		String stre="identity_type=2&identity_param={ \"certNo\" : \"" + user_card2 + "\",  \"name\" : \"" + user_name2
				+ "\",  \"certType\" : \"IDENTITY_CARD\"}&biz_params={  \"auth_code\" : \"M_APPSDK\"}";
		maps.put("params", stre);
		loadData(maps, "get_rseparam");
	}
}
