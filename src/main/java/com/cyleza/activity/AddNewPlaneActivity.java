/*
 * Screen for adding a new air-ticket passenger or editing an existing one, saved through
 * PlanePassagerDB. onCreate finds the views, wires every clickable one to onClick, then initData
 * fills the form from intent extras when "Pmodify" is "true". The document type comes back from
 * AddPassagerIdentityActivity through onActivityResult and decides whether the manual sex and
 * birthday panel is shown. getPassager validates the form, derives sex and birthday from the
 * number when identityCode is "1", rejects exact duplicates, then updates or inserts and finishes.
 */
package com.cyleza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landetec.travel.R;
import com.cyleza.bean.PlanePassagerBean;
import com.cyleza.db.PlanePassagerDB;
import com.cyleza.utils.VerificationTools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 添加机票乘客
 */
public class AddNewPlaneActivity extends Activity implements View.OnClickListener {
	private DisplayMetrics metric;
	private int width;
	/**
	 * Holds the raw "Pmodify" extra; only the exact string "true" selects edit mode, so null or
	 * any other value means add mode.
	 */
	String modifyFlag;
	private PlanePassagerDB passagerDB;
	private String name,identifyNumber;
	/**
	 * Row position from the "Pposition" extra, passed unchanged to passagerDB.update; it is -1
	 * when the extra is missing.
	 */
	int position;
	
	private Intent intent;
	private ImageView ivFinish;
	private EditText edit_add_new_passager, edit_add_new_passager_no;
	private ImageView tvNameW, tvNW;
	private TextView tv_add_new_passager_type;
	private TextView btnAddPassager;
	private TextView tv_title;
	private ImageView iv_add_plane_nan,iv_add_plane_nv;
	private LinearLayout lin_add_new_plane;
	private TextView tv_add_new_plane_birthday;
	private LinearLayout lin_add_new_p;
	
	/**
	 * Label and code of the chosen document type; both are replaced together from intent extras or
	 * the type picker result, and code "1" is the default.
	 */
	private String identityType = "身份证";
	private String identityCode = "1";
	/**
	 * Sex code written by the two checkbox icons ("1" or "0"), or derived from the number by
	 * getIdentityInfo when identityCode is "1".
	 */
	private String sex = "1";
	private String birthday;
	private Toast toast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, and initView must run before
		// setListener and initData because both use the views it finds.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_new_plane);
		
		initView();
		setListener();
		initData();
	}

	private void initView() {
		ivFinish = (ImageView) findViewById(R.id.iv_finish);
		edit_add_new_passager = (EditText) findViewById(R.id.edit_add_new_passager);
		edit_add_new_passager_no = (EditText) findViewById(R.id.edit_add_new_passager_no);
		tvNameW = (ImageView) findViewById(R.id.tv_add_new_passager_name_w);
		tv_add_new_passager_type = (TextView) findViewById(R.id.tv_add_new_passager_type);
		tvNW = (ImageView) findViewById(R.id.tv_add_new_passager_n_w);
		btnAddPassager = (TextView) findViewById(R.id.btn_add_passager);
		tv_title=(TextView)findViewById(R.id.tv_title);
		lin_add_new_p=(LinearLayout)findViewById(R.id.lin_add_new_p);
		
		edit_add_new_passager.addTextChangedListener(watcher);
		
		lin_add_new_plane=(LinearLayout)findViewById(R.id.lin_add_new_plane);
		// The sex and birthday panel starts hidden because the default identityCode "1" derives
		// both values from the number.
		lin_add_new_plane.setVisibility(View.GONE);
		
		iv_add_plane_nan=(ImageView)findViewById(R.id.iv_add_plane_nan);
		iv_add_plane_nv=(ImageView)findViewById(R.id.iv_add_plane_nv);
		tv_add_new_plane_birthday=(TextView)findViewById(R.id.tv_add_new_plane_birthday);
	}
    /**
     * Filters the name field while the user types. Calling setText inside onTextChanged fires the
     * watcher again, but the second pass finds the text already filtered, so the two strings are
     * equal and the recursion stops. The cursor is then moved to the end.
     */
    private TextWatcher watcher=new TextWatcher() {   
    	@Override
    	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {   
    		String str,editable=edit_add_new_passager.getText().toString();
    		str=stringFilter(editable.toString());
                  if(!editable.equals(str)){
                      edit_add_new_passager.setText(str);
                      edit_add_new_passager.setSelection(str.length());
                  }
     	}       
    	@Override
    	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
    			int arg3) {   
    	}       
    	@Override
    	public void afterTextChanged(Editable arg0) {    
    	}   
    };   
    //过滤非中英文
    private String stringFilter(String str)throws PatternSyntaxException{   
        // Deletes every character that is not an ASCII letter, a slash or in the range U+4E00 to
        // U+9FA5, then trims. For example "Li 3Ming" becomes "LiMing".
        String   regEx  =  "[^a-zA-Z/\u4E00-\u9FA5]";//只允许字母、斜杠、中文
        Pattern   p   =   Pattern.compile(regEx);     
        Matcher   m   =   p.matcher(str);     
        return m.replaceAll("").trim();          
    } 
	private void setListener() {
		ivFinish.setOnClickListener(this);
		btnAddPassager.setOnClickListener(this);
		tvNameW.setOnClickListener(this);
		tv_add_new_passager_type.setOnClickListener(this);
		tvNW.setOnClickListener(this);
		lin_add_new_p.setOnClickListener(this);
		iv_add_plane_nan.setOnClickListener(this);
		iv_add_plane_nv.setOnClickListener(this);
		tv_add_new_plane_birthday.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		modifyFlag = intent.getStringExtra("Pmodify");
		// In edit mode the extras replace the defaults, and the panel visibility follows the same
		// rule as onActivityResult.
		if("true".equals(modifyFlag)){
			name = intent.getStringExtra("Pname");
			identifyNumber = intent.getStringExtra("Pidentify");
			position = intent.getIntExtra("Pposition",-1);
			identityType = intent.getStringExtra("Ptype");
			identityCode = intent.getStringExtra("Pcode");
			sex = intent.getStringExtra("Psex");
			birthday = intent.getStringExtra("Pbirthday");
			tv_title.setText("修改乘客信息");
			
			edit_add_new_passager.setText(name);
			CharSequence text = edit_add_new_passager.getText();
			// Places the cursor after the prefilled name so editing continues at the end.
			if(text instanceof Spannable){
				Spannable spanText = (Spannable)text;
				Selection.setSelection(spanText, text.length());
			}
			tv_add_new_passager_type.setText(identityType);
			edit_add_new_passager_no.setText(identifyNumber);
			
			if("1".equals(identityCode)){
				lin_add_new_plane.setVisibility(View.GONE);
			}else{
				lin_add_new_plane.setVisibility(View.VISIBLE);
				// Sex "0" or "2" checks iv_add_plane_nv, and any other value, including null,
				// checks iv_add_plane_nan.
				if("0".equals(sex)||"2".equals(sex)){
					iv_add_plane_nv.setImageResource(R.drawable.icon_cb_checked);
					iv_add_plane_nan.setImageResource(R.drawable.icon_cb_unchecked);
				}else{
					iv_add_plane_nan.setImageResource(R.drawable.icon_cb_checked);
					iv_add_plane_nv.setImageResource(R.drawable.icon_cb_unchecked);
				}
				tv_add_new_plane_birthday.setText(birthday);
			}
			
		}else{
			identityType = "身份证";
			identityCode = "1";
			tv_title.setText("添加新乘客");
		}
		
		
		// The screen width is stored for showReslutDialog, which sizes its dialog to 90% of this
		// value.
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		
		passagerDB = new PlanePassagerDB(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		case R.id.lin_add_new_p:
			// Tapping the outer layout hides the soft keyboard.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
			break;
		case R.id.tv_add_new_passager_name_w:// 中英文说明
			showReslutDialog(1);
			break;
		case R.id.tv_add_new_passager_type:// 证件类型
			intent = new Intent(this, AddPassagerIdentityActivity.class);
			intent.putExtra("Type", "Plane");
			// Request code 1010 is the one onActivityResult checks to read the chosen document
			// type.
			startActivityForResult(intent, 1010);
			break;
		case R.id.tv_add_new_passager_n_w:// 其余类型说明
			showReslutDialog(2);
			break;
			
		case R.id.iv_add_plane_nan:
			iv_add_plane_nan.setImageResource(R.drawable.icon_cb_checked);
			iv_add_plane_nv.setImageResource(R.drawable.icon_cb_unchecked);
			sex="1";
			break;
			
		case R.id.iv_add_plane_nv:
			iv_add_plane_nv.setImageResource(R.drawable.icon_cb_checked);
			iv_add_plane_nan.setImageResource(R.drawable.icon_cb_unchecked);
			sex="0";
			break;
		case R.id.tv_add_new_plane_birthday:
			DatePickerDialog datePicker=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, so 1 is added. Month and day are not zero-padded,
					// so single-digit values stay one digit, unlike the two-digit form that
					// getIdentityInfo produces.
					birthday=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
					tv_add_new_plane_birthday.setText(birthday);
					tv_add_new_plane_birthday.setGravity(Gravity.CENTER_HORIZONTAL);
				}
			},1983, 11, 1);
			datePicker.show();
			break;
			
		case R.id.btn_add_passager:// 添加
			getPassager();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Visibility is recomputed even when the picker is cancelled, and then the current
		// identityCode is used.
		if (requestCode == 1010) {
			if (resultCode == RESULT_OK) {
				identityType = data.getStringExtra("IdentityType");
				identityCode = data.getStringExtra("IdentityCode");
				tv_add_new_passager_type.setText(identityType);
			}
			if("1".equals(identityCode)){
				lin_add_new_plane.setVisibility(View.GONE);
			}else{
				lin_add_new_plane.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a centred toast. The order is
	 * empty name, empty number, a per-code format check through VerificationTools, a missing
	 * birthday, and finally a duplicate.
	 */
	private void getPassager() {
		name = edit_add_new_passager.getText().toString().trim();
		identifyNumber = edit_add_new_passager_no.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			toast=Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}else if(TextUtils.isEmpty(identifyNumber)){
			toast=Toast.makeText(this, "请输入证件号码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}else if(identityCode.equals("1")&&!VerificationTools.identityVerification(identifyNumber)){
			toast=Toast.makeText(this, "未识别身份证号码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}else if(identityCode.equals("2")&&!VerificationTools.passVerification(identifyNumber)){
			toast=Toast.makeText(this, "未识别护照编号", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}else if(identityCode.equals("5")&&!VerificationTools.taiVerification(identifyNumber)){
			toast=Toast.makeText(this, "未识证件号码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}else if(identityCode.equals("4")&&!VerificationTools.junVerification(identifyNumber)){
			toast=Toast.makeText(this, "未识证件号码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		else if(identityCode.equals("3")&&!VerificationTools.junVerification(identifyNumber)){
			toast=Toast.makeText(this, "未识证件号码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		
		// For code "1" the sex and birthday taken from the number override anything chosen in the
		// hidden panel. That happens before the birthday check, so that check can only fail for
		// other codes.
		if(identityCode.equals("1")){
			sex=getIdentityInfo(identifyNumber, "sex");
			birthday=getIdentityInfo(identifyNumber, "birthday");
		}
		
		if(birthday==null||"".equals(birthday)){
			toast=Toast.makeText(this, "请选择出生日期", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// The duplicate check runs in both add and edit mode and compares against every stored
		// row.
		if(checkdoubledata()){
			toast=Toast.makeText(this, "该乘客已经存在", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if("true".equals(modifyFlag)){
			// The database is closed right after the single write because the activity finishes
			// next.
			passagerDB.update(position,name, identityType, identityCode, identifyNumber,sex,birthday);
			passagerDB.closeDB();
			Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
		}else{
			passagerDB.insert(name, identityType, identityCode, identifyNumber,sex,birthday);
			passagerDB.closeDB();
			Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
	
	/**
	 * Reads every row from passagerDB.select(), using column 1 for name through column 6 for
	 * birthday, into beans. It returns true only when one row equals the form on all six fields:
	 * name, birthday, code, number, sex and type. An empty table yields false.
	 */
	private boolean checkdoubledata() {
		boolean flag=false;
		PlanePassagerBean passagerBean;
		List<PlanePassagerBean> planePassagerList = new ArrayList<PlanePassagerBean>();
		Cursor cursor = passagerDB.select();
		int count = cursor.getCount();
		if (count != 0) {
			planePassagerList.clear();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				passagerBean = new PlanePassagerBean();
				passagerBean.name = cursor.getString(1);
				passagerBean.type = cursor.getString(2);
				passagerBean.code = cursor.getString(3);
				passagerBean.number = cursor.getString(4);
				passagerBean.sex = cursor.getString(5);
				passagerBean.birthday = cursor.getString(6);
				passagerBean.isChoice = false;
				planePassagerList.add(passagerBean);

				cursor.moveToNext();
			}
		}
		cursor.close();
		
		for(PlanePassagerBean b :planePassagerList){
			if(b.name.equals(name)&&b.birthday.equals(birthday)&&b.code.equals(identityCode)&&b.number.equals(identifyNumber)&&b.sex.equals(sex)&&b.type.equals(identityType)){
				flag=true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Reads fixed positions of the number: characters 6 to 9 give the year, 10 to 11 the month, 12
	 * to 13 the day, and character 16 the sex. Input shorter than 17 characters throws
	 * StringIndexOutOfBoundsException. For example, if characters 6 to 13 are "19900215" the
	 * birthday is "1990-02-15", and a 16th character of '3' is odd, giving sex "1". If that
	 * character is not a digit, parsing fails, sexNum stays 0 and the result is "0".
	 */
	private String getIdentityInfo(String identity,String flag){
		String bornYear=identity.substring(6,10);
		String bornMonth=identity.substring(10, 12);
		String bornDay=identity.substring(12, 14);
		String userSex=identity.substring(16,17);
		String content=bornYear+"-"+bornMonth+"-"+bornDay;
		int sexNum=0;
		try {
			sexNum = Integer.parseInt(userSex);
		} catch (Exception e) {
		}
		if(sexNum % 2==0){
			userSex="0";
		}else{
			userSex="1";
		}
		// Any flag other than "birthday" returns the sex code.
		if("birthday".equals(flag)){
			return content;
		}
		return userSex;
	}
	
	private AlertDialog mAlert;
	/**
	 * Type 2 inflates the document-type help layout and any other type inflates the name help
	 * layout. The dialog is shown before setContentView and setLayout so that its window exists,
	 * and it is then resized to 90% of width with wrapped height.
	 */
	private void showReslutDialog(int type) {
		mAlert = new AlertDialog.Builder(this).create();
		mAlert.setCanceledOnTouchOutside(true);
		View view;
		if (2 == type) {
			view = LayoutInflater.from(this).inflate(
					R.layout.layout_addpassager_identity_dialog, null);
		} else {
			view = LayoutInflater.from(this).inflate(
					R.layout.layout_addpassager_name_dialog, null);
		}
		
		mAlert.show();
		mAlert.setContentView(view);
		mAlert.getWindow().setGravity(Gravity.CENTER);
		mAlert.getWindow().setLayout((int) (width * 0.9),
				LayoutParams.WRAP_CONTENT);
	}
}
