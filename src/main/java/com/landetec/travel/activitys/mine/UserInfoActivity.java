/*
 * Shows the signed-in user's profile and photo album, and lets the user upload or delete album
 * pictures and open edit screens. The profile is requested under the stored user id. Its response
 * fills the views, copies editable values into userInfo and the location fields, and then requests
 * the album, whose response refills gridBeans and the grid adapter. Uploads use their own
 * AsyncHttpClient post, while deletes go through loadData, and both reload the album when they
 * succeed. The shared params map is cleared and refilled before each album request. Tapping an
 * editable field opens AmendUserInfoActivity, and tapping a fixed identity field shows a dialog
 * leading to CreditActivity.
 */
package com.landetec.travel.activitys.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.landetec.travel.R;
import com.landetec.travel.adapters.UserPicAdapter;
import com.landetec.travel.bean.Album;
import com.landetec.travel.bean.UserAlbum;
import com.landetec.travel.bean.UserBean;
import com.landetec.travel.bean.UserInfoBean;
import com.landetec.travel.request.RequestUrl;
import com.landetec.travel.request.mine.UserInfoRequest;
import com.landetec.travel.utils.PictureUtils;
import com.landetec.travel.widget.MyGridView;
import com.landetec.travel.widget.PullScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class UserInfoActivity extends BaseActivity implements
		View.OnClickListener, PullScrollView.OnTurnListener, IHttpCall {
	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;

	private TextView nick_name; // 昵称
	private TextView user_name; // 用户姓名
	private TextView user_sex; // 用户性别
	private TextView user_sign; // 用户签名
	private TextView user_home; // 用户家乡
	private TextView user_school; // 用户所在学校
	private TextView user_email; // 用户邮箱
	private TextView tv_phone; // 用户电话
	private TextView tv_idcard; // 用户身份证
	private TextView tv_user_province; // 户籍省份
	private TextView tv_user_city; // 户籍城市
	private TextView tv_user_area; // 户籍地区
	private TextView tv_user_address; // 详细地址
	private LinearLayout ll_address; // 详细地址的linearlaout

	/**
	 * Editable profile values as strings, written by setUserMap from the latest profile response
	 * and sent whole to AmendUserInfoActivity on every field tap; stays empty until a profile
	 * response arrives.
	 */
	HashMap<String, String> userInfo = new HashMap<String, String>();

	/**
	 * Path of the last picked photo, used both for the grid preview and as the file that upImage
	 * uploads.
	 */
	String iv_uppicture_url = null;

	private MyGridView user_pic_grid; // 图片网格
	UserPicAdapter picAdapter;

	/**
	 * Album entries shown in the grid: a freshly picked photo is appended before its upload
	 * finishes, and the list is replaced when an album response arrives.
	 */
	public List<Album> gridBeans = new ArrayList<Album>();// 电子相册数据源

	/**
	 * Shared by picSubmint and every album reload; each user clears it first, so no entries carry
	 * over between requests.
	 */
	private HashMap<String, String> params = new HashMap<String, String>(); // 请求参数

	private PullScrollView user_scroll_view; // 滚动布局
	private ImageView background_img; // 背景图片

	private ImageLoader imageLoader; // 图片加载

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_user_info, null);
	}

	@Override
	protected void finView() {
		title_bar = (View) findViewById(R.id.user_info_title);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		imageLoader = ImageLoader.getInstance(); // 初始化图片加载类对象

		user_scroll_view = (PullScrollView) findViewById(R.id.user_scroll_view);
		background_img = (ImageView) findViewById(R.id.scroll_background_img);
		// The background image is handed to the scroll view as its header.
		user_scroll_view.setHeader(background_img);
		user_scroll_view.setOnTurnListener(this);

		user_pic_grid = (MyGridView) findViewById(R.id.user_pic_grid);
		user_pic_grid.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		picAdapter = new UserPicAdapter(this); // 获取适配器
		user_pic_grid.setAdapter(picAdapter);

		nick_name = (TextView) findViewById(R.id.nick_name);
		user_name = (TextView) findViewById(R.id.user_name);
		user_sex = (TextView) findViewById(R.id.user_sex);
		user_sign = (TextView) findViewById(R.id.user_sign);
		user_home = (TextView) findViewById(R.id.user_home);
		user_school = (TextView) findViewById(R.id.user_school);
		user_email = (TextView) findViewById(R.id.user_email);
		
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_user_province = (TextView) findViewById(R.id.tv_user_province);
		tv_user_city = (TextView) findViewById(R.id.tv_user_city);
		tv_user_area = (TextView) findViewById(R.id.tv_user_area);
		tv_user_address = (TextView) findViewById(R.id.tv_user_address);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);

		// Falls back to user id "0" when none is stored; the reply is handled in onResponse under
		// the "get_user_info" tag.
		getUserInfo(SPUtils.getString(this, SPKey.USER_ID, "0")); // 用户个人信息数据
		userInfo();
	}

	/** 用户网络背景图片显示 */
	private void userInfo() {
		Gson gson = new Gson();
		UserBean userBean = new UserBean();
		// Defaults to "{}" so Gson yields a bean with null fields instead of failing on an empty
		// cache; the new UserBean above is replaced by this parse.
		String userInfo = SPUtils.getString(this, "user_info", "{}");
		userBean = gson.fromJson(userInfo, UserBean.class);
		// The background is loaded only when b_face is non-null and non-empty; otherwise the
		// layout's image stays.
		if (userBean.b_face == null || userBean.b_face.equals("")) {

		} else {
			imageLoader.displayImage(userBean.b_face, background_img); // 显示图片
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PictureUtils turns the returned picture result into a local path.
		iv_uppicture_url = PictureUtils.pictureUtils(this, requestCode,
				resultCode, data); // 照片获取路径
		// Only RESULT_OK adds the photo and uploads it; a cancelled pick leaves the grid
		// unchanged.
		if (resultCode == Activity.RESULT_OK) { // 判断照片是是否有数据
			Album album = new Album(); // 拚装数组
			album.url = "file:///" + iv_uppicture_url;
			gridBeans.add(album);
			picAdapter.setData(gridBeans); // 刷新
			picSubmint(iv_uppicture_url);
		}
	}

	/**
	 * 图片上传
	 */
	public void picSubmint(String ImgURL) {
		params.clear();
		params.put("user_id", SPUtils.getString(this, SPKey.USER_ID, "0"));
		// The "faces[]" key marks the entry that upImage sends as a file part rather than as text.
		params.put("faces[]", ImgURL);
		upImage(params);

	}

	/**
	 * 获取用户个人信息
	 */
	private void getUserInfo(String user_id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);

		// The tag picks the request in loadData and routes the reply in onResponse.
		loadData(map, "get_user_info");
	}

	@Override
	protected void setTitleMsg() {
		// Relies on fl_navi_left from finView; setListener in turn needs img_left created here.
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("个人中心");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each of these taps is dispatched by the view id in onClick.
		nick_name.setOnClickListener(this);
		user_name.setOnClickListener(this);
		user_sex.setOnClickListener(this);
		user_sign.setOnClickListener(this);
		user_home.setOnClickListener(this);
		user_school.setOnClickListener(this);
		user_email.setOnClickListener(this);
		tv_idcard.setOnClickListener(this);
		tv_user_province.setOnClickListener(this);
		tv_user_city.setOnClickListener(this);
		tv_user_area.setOnClickListener(this);
		ll_address.setOnClickListener(this);
	}

	/** 删除相册 */
	public void delAlbum(String picId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", SPUtils.getString(this, SPKey.USER_ID, "0"));
		map.put("id", picId);
		loadData(map, "del_user_album");
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// A null tag sends nothing. Each known tag shows the load dialog, which onResponse
		// dismisses, and makes one UserInfoRequest call.
		if (tag != null) {
			DialogUtil.showLoadDialog(this);
			if ("get_user_info".equals(tag)) {
				UserInfoRequest.getUserInfo(params, tag);
			} else if ("get_user_album".equals(tag)) { // 获取用户相册
				UserInfoRequest.getMyAlbum(params, tag);
			} else if ("del_user_album".equals(tag)) { // 删除相册
				UserInfoRequest.delMyAlbum(params, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// Dismissed before any checks, so the dialog closes even for a null or unmatched response.
		DialogUtil.dismissLoadDialog();
		if (bean != null) {
			if ("get_user_info".equals(bean.tag)) {
				if (bean.obj != null) {
					Gson gson = new Gson();
					// Gson returns null for empty JSON, which the instanceof test filters out.
					Object obj = gson.fromJson(bean.obj.toString(),
							UserInfoBean.class);
					UserInfoBean result = null;
					if (obj instanceof UserInfoBean) {
						result = (UserInfoBean) obj;
						if (result != null) {
							setDataView(result);
							setUserMap(result);
						}
					}
					// The album is requested only after a profile reply with a body, so each
					// profile load also refreshes the grid.
					params.clear();
					params.put("user_id",
							SPUtils.getString(this, SPKey.USER_ID,
									"0"));
					loadData(params, "get_user_album");
				}
			} else if ("get_user_album".equals(bean.tag) && bean.obj != null) {
				Gson gson = new Gson();
				Object obj = gson.fromJson(bean.obj.toString(), UserAlbum.class);
				UserAlbum userAlbum = null;
				if (obj instanceof UserAlbum) {
					userAlbum = (UserAlbum) obj; // 电子相册模型
					if (userAlbum != null) {
						if (userAlbum.data != null) {
							// gridBeans is refilled from each album response, as the adapter is.
							gridBeans.clear();
							gridBeans.addAll(userAlbum.data);
							picAdapter.setData(userAlbum.data);
						}
					}
				}
			} else if ("del_user_album".equals(bean.tag)) {
				// State "0" counts as a deleted picture; the local list is emptied and the album
				// is fetched again.
				if (bean.state.equals("0")) {
					gridBeans.clear();
					params.clear();
					params.put("user_id",
							SPUtils.getString(this, SPKey.USER_ID,
									"0"));
					loadData(params, "get_user_album");
				}
			}

		}
	}

	/**
	 * 上传相册图片
	 */
	private void upImage(Map<String, String> params) {
		// Builds a multipart form from params: the "faces[]" entry becomes a file part, and every
		// other entry is sent as text, with null sent as "". For example, {user_id:"12",
		// faces[]:"/a.jpg"} yields the text field user_id=12 plus the file /a.jpg under faces[].
		String url = RequestUrl.USER_ALBUM;
		RequestParams param = new RequestParams();
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = entry.getKey().toString();
			if (key.equals("faces[]")) {
				if (entry.getValue() != null) {
					try {
						File file = new File((String) entry.getValue());
						param.put(key, file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					param.put(key, "");
				}
				continue;
			}
			if (entry.getValue() != null) {
				String val = entry.getValue().toString(); // 获取其值
				param.put(key, val);
			} else {
				param.put(key, "");
			}
		}
		// A new client is created for each upload, separate from the UserInfoRequest path, so the
		// reply comes here and not to onResponse.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, param, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ToastUtil.showToast(getApplicationContext(), "请求失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String result = new String(responseBody);
					// A body that isn't JSON, or has no "code", only prints the JSONException, so
					// the user sees no message.
					JSONObject object = new JSONObject(result);
					String code = object.getString("code");
					if ("0".equals(code)) {
						// Qualified with UserInfoActivity.this to reach the field rather than
						// upImage's parameter of the same name.
						UserInfoActivity.this.params.clear();
						UserInfoActivity.this.params.put("user_id", SPUtils.getString(
								UserInfoActivity.this, SPKey.USER_ID, "0"));
						loadData(UserInfoActivity.this.params, "get_user_album");
					} else {
						ToastUtil.showToast(getApplicationContext(), "上传失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Appending "" turns null values into the text "null". An idcard or district of "0" leaves the
	 * previous text, and home is set only when both province and city names are present.
	 */
	private void setDataView(UserInfoBean result) {
		String phone = result.user_phone;
		tv_phone.setText(phone +"");
		if(!"0".equals(result.idcard)){
			tv_idcard.setText(result.idcard +"");
		}
		tv_user_province.setText(result.province_name);
		tv_user_city.setText(result.city_name);
		if(!"0".equals(result.district)){
			tv_user_area.setText(result.district);
		}
		tv_user_address.setText(result.address);
		nick_name.setText(result.nickname + "");
		user_name.setText(result.real_name + "");
		// A null sex, or a value other than "1" and "0", leaves the text unchanged.
		if ("1".equals(result.sex)) {
			user_sex.setText("男");
		} else if ("0".equals(result.sex)) {
			user_sex.setText("女");
		}

		user_sign.setText(result.signature + "");
		if (result.province_name != null && result.city_name != null) {
			user_home.setText(result.province_name + result.city_name);
		}
		if (result.school_name != null) {
			user_school.setText(result.school_name + "");
		}
		user_email.setText(result.user_email + "");
	}

	/**
	 * Also stores the stored user id, not one from the response; the location and school names
	 * become "" when null, so the edit screen gets no null extras.
	 */
	private void setUserMap(UserInfoBean result) {
		userInfo.put("user_id", SPUtils.getString(this, SPKey.USER_ID, "0"));
		userInfo.put("nickname", result.nickname + "");
		userInfo.put("real_name", result.real_name + ""); // 姓名
		userInfo.put("sex", result.sex + "");
		userInfo.put("signature", result.signature + "");
		userInfo.put("province", result.province + "");
		userInfo.put("city", result.city + "");
		userInfo.put("school_id", result.school_id + "");
		userInfo.put("user_email", result.user_email + "");

		provinceName = result.province_name == null ? "" : result.province_name; // 省会
		cityName = result.city_name == null ? "" : result.city_name; // 市
		provinceSchool = result.c_province_name == null ? "" : result.c_province_name; // 省会
		citySchool = result.c_city_name == null ? "" : result.c_city_name; // 市会
		districtSchool = result.c_district_name == null ? "" : result.c_district_name; // 学校地区
		schoolName = result.school_name == null ? "" : result.school_name; // 学校名称
	}

	/**
	 * Filled by setUserMap and sent with the home and school edit intents; null until the first
	 * profile reply.
	 */
	private String provinceName; // 省会
	private String cityName; // 市会
	private String provinceSchool; // 省会
	private String citySchool; // 市会
	private String districtSchool; // 学校地区
	private String schoolName; // 学校名称

	@Override
	public void onClick(View v) {
		// userInfo is attached to every intent, even for fields that only open the dialog.
		Intent changeIntent = new Intent(this, AmendUserInfoActivity.class);
		changeIntent.putExtra("userInfo", userInfo);
		switch (v.getId()) {
		case R.id.nick_name: // 昵称
			changeIntent.putExtra("type", "nickname");
			changeIntent.putExtra("title", "昵称");
			startActivity(changeIntent);
			break;
		case R.id.user_name: // 姓名
			changeIntent.putExtra("type", "real_name");
			changeIntent.putExtra("title", "姓名");
			startActivity(changeIntent);
			break;
		case R.id.user_sex: // 性别
			changeIntent.putExtra("type", "sex");
			changeIntent.putExtra("title", "性别");
			startActivity(changeIntent);
			break;
		case R.id.user_sign: // 个性签名
			changeIntent.putExtra("type", "signature");
			changeIntent.putExtra("title", "个性签名");
			startActivity(changeIntent);
			break;
		case R.id.user_home: // 家乡
			// Home is edited as type "province", with the current province and city names sent
			// along.
			changeIntent.putExtra("type", "province");
			changeIntent.putExtra("provinceName", provinceName);
			changeIntent.putExtra("cityName", cityName);
			changeIntent.putExtra("title", "家乡");
			startActivity(changeIntent);
			break;
		case R.id.user_school: // 所在学校
			changeIntent.putExtra("type", "school_id");
			changeIntent.putExtra("provinceName", provinceSchool);
			changeIntent.putExtra("cityName", citySchool);
			changeIntent.putExtra("districtName", districtSchool);
			changeIntent.putExtra("schoolName", schoolName);
			changeIntent.putExtra("title", "所在学校");
			startActivity(changeIntent);
			break;
		case R.id.user_email: // 邮箱
			changeIntent.putExtra("type", "user_email");
			changeIntent.putExtra("title", "邮箱");
			startActivity(changeIntent);
			break;
		// The ID card and household fields are fixed, so each routes to the same dialog.
		case R.id.tv_idcard:	//	身份证
			toshouxin();
			break;
		case R.id.tv_user_province:	//	户籍省份
			toshouxin();
			break;
		case R.id.tv_user_city:	//	户籍城市
			toshouxin();
			break;
		case R.id.tv_user_area:	//	户籍地区
			toshouxin();
			break;
		case R.id.ll_address://	详细地址
			toshouxin();
			break;
		default:
			break;
		}
	}

	/** 提示信息不可修改，可跳转去授信 */
	private void toshouxin() {
		String title = "此信息不可修改,如需修改请申请V1授信";
	
		// The listener closes the dialog and opens CreditActivity.
		DialogUtil.showForshouxin(UserInfoActivity.this, title, "去授信", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog(11111);
				Intent credit = new Intent();
				credit.setClass(UserInfoActivity.this, CreditActivity.class);
				startActivity(credit);
			}
		});
	}

	@Override
	public void onTurn() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registers this activity to receive UserInfoRequest replies, then reloads the profile, so
		// the edits made in AmendUserInfoActivity appear on return.
		BaseRequest.setIcall(this);
		getUserInfo(SPUtils.getString(this, SPKey.USER_ID, "0"));
	}

}
