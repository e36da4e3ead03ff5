/*
 * Shows the user's profile screen with name, sex icon, avatar and background image, plus entries
 * to orders, bills, managed activities, credits, wallet and settings. The IS_LOGIN flag is checked
 * when the view is created and on each resume: when logged out it shows default images and a login
 * prompt, otherwise it fills the views from the cached "user_info" JSON and requests fresh info
 * through BaseRequest. On each resume the fragment registers itself with BaseRequest as the
 * IHttpCall, so its onResponse receives the "get_user_info" result. Tapping the avatar or
 * background sets is_face and opens a camera or gallery chooser; onActivityResult gets the picked
 * path, uploads it as "face" or "b_face" and shows the local file right away. Most menu entries
 * require login first.
 */
package com.landetec.travel.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseFragment;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.CreditActivity;
import com.landetec.travel.activitys.mine.ManageActivity;
import com.landetec.travel.activitys.mine.MyBillActivity;
import com.landetec.travel.activitys.mine.MyOrderActivity;
import com.landetec.travel.activitys.mine.SettingActivity;
import com.landetec.travel.activitys.mine.UserInfoActivity;
import com.landetec.travel.activitys.mine.UserPurseActivity;
import com.landetec.travel.activitys.public_.LoginActivity;
import com.landetec.travel.bean.UserBean;
import com.landetec.travel.bean.UserInfoBean;
import com.landetec.travel.request.mine.UserInfoRequest;
import com.landetec.travel.utils.DialogWZUtil;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.landetec.travel.utils.PictureUtils;
import com.landetec.travel.widget.PullScrollView;
import com.landetec.travel.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener,
		PullScrollView.OnTurnListener, IHttpCall {
	private TextView tv_myorder, tv_mybill, user_activity, user_wallet,
			user_credit, user_name, user_setting;
	private RoundAngleImageView user_head;
	private ImageView user_info_center, background_img, user_sex;
	private PullScrollView pull_scrollview;
	/**
	 * Local path of the last picked or captured picture, as returned by PictureUtils.
	 */
	String iv_uppicture_url = null;
	/**
	 * True when the avatar is being changed, false for the background; set just before showDialog
	 * and read in onActivityResult to choose the upload field and target view.
	 */
	public boolean is_face = false;
	private String user_id;

	private ImageLoader imageLoader;

	@Override
	public View onCreateView() {
		return View.inflate(getActivity(), R.layout.fragment_mine, null);
	}

	@Override
	public void onViewCreated(View view) {
		// Read here, defaulting to "0", and again on each resume while logged in. The upload in
		// onActivityResult and the settings screen use this value.
		user_id = SPUtils.getString(mActivity, SPKey.USER_ID, "0");
		imageLoader = ImageLoader.getInstance();
		background_img = (ImageView) view.findViewById(R.id.background_img);
		pull_scrollview = (PullScrollView) view
				.findViewById(R.id.pull_scrollview);
		// The background image is the header that the pull scroll view works with.
		pull_scrollview.setHeader(background_img);
		pull_scrollview.setOnTurnListener(this);

		user_head = (RoundAngleImageView) view.findViewById(R.id.user_head);
		user_sex = (ImageView) view.findViewById(R.id.user_sex);

		user_info_center = (ImageView) view
				.findViewById(R.id.user_info_center);
		user_name = (TextView) view.findViewById(R.id.user_name);
		tv_myorder = (TextView) view.findViewById(R.id.tv_myorder);
		tv_mybill = (TextView) view.findViewById(R.id.tv_mybill);
		user_wallet = (TextView) view.findViewById(R.id.user_purse);
		user_activity = (TextView) view.findViewById(R.id.manager_activity);
		user_credit = (TextView) view.findViewById(R.id.user_credit);
		user_setting = (TextView) view.findViewById(R.id.user_setting);

		// On first display a logged-in user only gets the cached profile here; the network refresh
		// is started from onResume.
		if (!SPUtils.getBoolean(getActivity(), SPKey.IS_LOGIN, false)) {
			gotoLogin();
		} else {
			userInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on each resume so that BaseRequest delivers replies to this fragment's
		// onResponse.
		BaseRequest.setIcall(this);
		if (!SPUtils.getBoolean(getActivity(), SPKey.IS_LOGIN, false)) {
			user_name.setText("未登录");
			// 设置默认图片
			imageLoader.displayImage(ImageDownloader.Scheme.ASSETS.wrap("ic_loader_ladding.png"), user_head,ImageLoaderUtils.getOptions());
			imageLoader.displayImage(ImageDownloader.Scheme.ASSETS.wrap("bg_user_center.png"), background_img);
			gotoLogin();
		} else {
			user_id = SPUtils.getString(getActivity(), SPKey.USER_ID, "0");
			getUserInfo(user_id);
		}
	}
	
	private void userInfo(){
		Gson gson=new Gson();
		UserBean  userBean = new UserBean();
		// With no cache the "{}" default gives a bean with null fields: the name is left alone,
		// the images are skipped and the sex icon falls to the second branch.
		userBean =gson.fromJson(SPUtils.getString(mActivity, "user_info", "{}"),UserBean.class);
		if(userBean.nickname!=null){
			user_name.setText(userBean.nickname);
		}
		// Any value other than "1", including null, shows the woman icon.
		if("1".equals(userBean.sex)){
			user_sex.setImageResource(R.drawable.icon_msg_sex_man);
		}else{
			user_sex.setImageResource(R.drawable.icon_msg_sex_woman);	
		}
		//设置头像
		if(userBean.face!=null&&!userBean.face.equals("")){
			imageLoader.displayImage(userBean.face, user_head,ImageLoaderUtils.getOptions());
		}
		if(userBean.b_face!=null&&!userBean.b_face.equals("")){
			imageLoader.displayImage(userBean.b_face, background_img);
		}
		
	}
	
	
	//完成拍照或者取图后执行
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A cancelled camera or gallery screen ends here, so no upload is made and the views
			// keep their images.
			if (resultCode != android.app.Activity.RESULT_OK) return;
			// requestCode 0 comes from the camera and 1 from the gallery, both set in showDialog.
			iv_uppicture_url = PictureUtils.pictureUtils(mActivity, requestCode, resultCode, data);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", user_id);
			if(is_face == true){
				map.put("face", iv_uppicture_url);
				// The upload and the preview both start at once; the preview shows the local file,
				// not the server copy.
				loadData(map, "set_user_face");
				imageLoader.displayImage("file:///"+iv_uppicture_url, user_head);
			}else{
				map.put("b_face",iv_uppicture_url);
				loadData(map, "set_user_bg");
				imageLoader.displayImage("file:///"+iv_uppicture_url, background_img);
			}
			
		}
	
	
	
	@Override
	public void setClickLister() {
		user_head.setOnClickListener(this);
		user_info_center.setOnClickListener(this);
		user_setting.setOnClickListener(this);
		tv_mybill.setOnClickListener(this);
		user_activity.setOnClickListener(this);
		user_wallet.setOnClickListener(this);
		user_credit.setOnClickListener(this);
		tv_myorder.setOnClickListener(this);

		background_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				is_face = false;
				showDialog();
			}
		});
	}

	@Override
	public void loadData(Map<String, String> params, String tag) {
		// A null tag is ignored, and tags other than the three below do nothing.
		if (tag == null) {
			return;
		}
		// Avatar and background uploads share one request; the "face" or "b_face" key in params
		// and the tag tell them apart.
		if ("set_user_face".equals(tag)||"set_user_bg".equals(tag)) {
			UserInfoRequest.setUserFace(params, tag);
		} else if ("get_user_info".equals(tag)) {
			UserInfoRequest.getUserInfo(params, tag);
		} 
	}

	@Override
	public void onResponse(MessageBean bean) {
		// Only the profile fetch is handled; replies to the upload tags reach here and are
		// ignored.
		if ("get_user_info".equals(bean.tag)) {
			Gson gson = new Gson();
			// The reply object is turned back into text and parsed again as UserInfoBean.
			Object obj = gson.fromJson(bean.obj.toString(), UserInfoBean.class);
			if (obj instanceof UserInfoBean) {
				UserInfoBean result = (UserInfoBean) obj;
				if (result != null) {
					setDataView(result);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The avatar requires login, while the background listener in setClickLister opens the
		// chooser without this check.
		case R.id.user_head:
			if (!SPUtils.getBoolean(getActivity(), SPKey.IS_LOGIN, false)) {
				gotoLogin();
			} else {
				is_face = true;
				showDialog();
			}
			break;
		case R.id.user_info_center:
			// 更改用户信息
			if (!SPUtils.getBoolean(getActivity(), SPKey.IS_LOGIN, false)) {
				gotoLogin();
			} else {
				Intent center = new Intent(mActivity, UserInfoActivity.class);
				startActivity(center);
			}
			break;
		case R.id.tv_myorder:
			// 我的订单
			if (!SPUtils.getBoolean(getActivity(), SPKey.IS_LOGIN, false)) {
				gotoLogin();
			} else {
				Intent myOrder = new Intent(mActivity, MyOrderActivity.class);
				startActivity(myOrder);
			}
			break;
		case R.id.tv_mybill:
			// 我的账单
			if (!SPUtils.getBoolean(getActivity(), SPKey.IS_LOGIN, false)) {
				gotoLogin();
			} else {
				Intent myBilll = new Intent(mActivity, MyBillActivity.class);
				startActivity(myBilll);
			}
			break;
		case R.id.manager_activity:
			if (!SPUtils.getBoolean(getActivity(), SPKey.IS_LOGIN, false)) {
				gotoLogin();
			} else {
				Intent manager = new Intent(mActivity, ManageActivity.class);
				startActivity(manager);
			}
			// 管理活动
			break;
		case R.id.user_credit:
			// 我的学币
			if (!SPUtils.getBoolean(getActivity(), SPKey.IS_LOGIN, false)) {
				gotoLogin();
			} else {
				Intent credit = new Intent(mActivity, CreditActivity.class);
				startActivity(credit);
			}
			break;
		case R.id.user_purse:
			// 我的钱包
			if (!SPUtils.getBoolean(getActivity(), SPKey.IS_LOGIN, false)) {
				gotoLogin();
			} else {
				Intent purse = new Intent(mActivity, UserPurseActivity.class);
				startActivity(purse);
			}
			break;
		case R.id.user_setting:
			// Settings opens without a login check and gets the user_id read last.
			Intent intent = new Intent(mActivity ,SettingActivity.class);
			intent.putExtra("user_id", user_id);
			startActivity(intent);
			// 设置
			break;
		}
	}

	@Override
	public void onTurn() {

	}

	/**
	 * Sends the given id as "user_id" under the "get_user_info" tag, whose reply is handled in
	 * onResponse.
	 */
	private void getUserInfo(String user_id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		loadData(map, "get_user_info");
	}

	/*
	 * 推送个人信息
	 */
	private void setDataView(UserInfoBean result) {
		// Appending through StringBuilder shows a null nickname as the text "null"; userInfo then
		// reapplies the cached profile, so a non-null cached nickname replaces it.
		user_name.setText(new StringBuilder().append(result.nickname).toString());
		//设置头像
		userInfo();
	}

	private void showDialog() {
		DialogWZUtil.showFragmentResult(mActivity,
				mActivity.getWindowManager(), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 激活摄像头
						Intent openCameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// Each capture writes to the same image.jpg in the external storage root,
						// replacing the previous one.
						String fileName = "image.jpg";// 照片命名
						Uri imageUri = Uri
								.fromFile(new File(Environment
										.getExternalStorageDirectory(), fileName));
						// 获取摄像头指向的路径
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								imageUri);
						// With EXTRA_OUTPUT set, the picture is read from the file rather than
						// from the returned Intent.
						openCameraIntent.putExtra("return-data", false);
						// 开始
						startActivityForResult(openCameraIntent, 0);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 激活系统图库，选择一张图片
						Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
						// 定义uri以及智能
						openAlbumIntent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						// 找开系统相册
						startActivityForResult(openAlbumIntent, 1);
					}
				});

	}

	private void gotoLogin() {
		String title = "提示" + "\n\n" + "您还未登录,确定去登录吗?";
		DialogUtil.showForTwoButton(getActivity(), title, "取消登录", "去登录",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Closes dialog 10001 before opening LoginActivity.
						DialogUtil.dismissDialog(10001);
						startActivity(new Intent(getActivity(),
								LoginActivity.class));
					}
				});
	}
}
