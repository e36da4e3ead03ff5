/*
 * Shows another user's profile and photo grid, identified by the intent extra "userId", and lets a
 * logged-in user follow or unfollow them. finView hides the follow box on the user's own profile,
 * requests the profile through loadData and starts a separate Volley request for the photos.
 * loadData sends profile, follow and unfollow calls by tag through UserInfoRequest under loading
 * dialog 1555. onResponse closes that dialog and handles the reply by the same tag. The follow
 * CheckBox's checked state means "following" and is set back when the server reports failure.
 */
package com.landetec.travel.activitys.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.activitys.public_.LoginActivity;
import com.landetec.travel.adapters.OtherPicAdapter;
import com.landetec.travel.bean.OtherPeopleImagesBean;
import com.landetec.travel.bean.UserInfoBean;
import com.landetec.travel.request.RequestUrl;
import com.landetec.travel.request.mine.UserInfoRequest;
import com.landetec.travel.widget.MyGridView;
import com.landetec.travel.widget.PullScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint warning about inflating with a null parent root.
 */
@SuppressLint("InflateParams")
public class OthersActivity extends BaseActivity implements View.OnClickListener, PullScrollView.OnTurnListener,IHttpCall{

	private View title_bar, img_left;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private TextView tv_other_info_pic;
	
	private PullScrollView user_scroll_view;
	private ImageView background_img;
	
	private MyGridView user_pic_grid;
	private OtherPicAdapter picAdapter;
	private CheckBox other_sex;
	private TextView other_sign;
	private TextView other_home;
	private TextView other_school;
	private TextView other_email;
	/**
	 * Checked means the viewer follows this user; setDataView and the follow replies keep its text
	 * in step.
	 */
	private CheckBox other_attention_btn;
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.activity_others, null);
	}

	@Override
	protected void finView() {
		
		title_bar = findViewById(R.id.other_info_title);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView)title_bar.findViewById(R.id.fl_navi_mid);
		tv_other_info_pic = (TextView)findViewById(R.id.tv_other_info_pic);
		// The photo label stays hidden while the grid below is still shown.
		tv_other_info_pic.setVisibility(View.GONE);
		
		user_scroll_view =(PullScrollView) findViewById(R.id.other_scroll_view);
		background_img = (ImageView) findViewById(R.id.scroll_background_img);
		
		user_pic_grid = (MyGridView) findViewById(R.id.other_pic_grid);// 相册

		user_scroll_view.setHeader(background_img);
		user_scroll_view.setOnTurnListener(this);
		
		picAdapter = new OtherPicAdapter(this);
		user_pic_grid.setAdapter(picAdapter);
		
		other_sex = (CheckBox) findViewById(R.id.other_sex);// 性别
		other_sign = (TextView) findViewById(R.id.other_sign);// 签名
		other_home = (TextView) findViewById(R.id.other_home);// 真实姓名
		other_school = (TextView) findViewById(R.id.other_school);// 学校
		other_email = (TextView) findViewById(R.id.other_email);// 邮件
		other_attention_btn = (CheckBox) findViewById(R.id.other_attention_btn);// 关注
		// The box is hidden but keeps its space when the stored id equals the profile id. For
		// example, stored "42" and extra "42" hide it; a logged-out viewer always sees it.
		if (SPUtils.getBoolean(OthersActivity.this, SPKey.IS_LOGIN, false)) {
			if (SPUtils.getString(OthersActivity.this, SPKey.USER_ID, "0").equals(getIntent().getStringExtra("userId"))) {
				other_attention_btn.setVisibility(View.INVISIBLE);
			} else {
				other_attention_btn.setVisibility(View.VISIBLE);
			}
		} else {
			other_attention_btn.setVisibility(View.VISIBLE);
		}

		getUserInfo(getIntent().getStringExtra("userId"));
		
		getImages();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (SPUtils.getBoolean(OthersActivity.this, SPKey.IS_LOGIN, false)) {
			if (SPUtils.getString(OthersActivity.this, SPKey.USER_ID, "0").equals(getIntent().getStringExtra("userId"))) {
				other_attention_btn.setVisibility(View.INVISIBLE);
			} else {
				other_attention_btn.setVisibility(View.VISIBLE);
			}
		} else {
			other_attention_btn.setVisibility(View.VISIBLE);
		}
	}

	private void getUserInfo(String user_id) {

		HashMap<String, String> map = new HashMap<String, String>();
		// Sends "0" when no user id is stored, such as for a logged-out viewer.
		map.put("login_user_id", SPUtils.getString(OthersActivity.this, SPKey.USER_ID, "0"));
		map.put("user_id", user_id);

		loadData(map, "get_others_info");

	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		// Left blank here; setDataView later puts the nickname in the title.
		fl_navi_mid.setText("");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		other_attention_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (SPUtils.getBoolean(OthersActivity.this, SPKey.IS_LOGIN, false)){
					
					// A CheckBox toggles itself before its click listener runs, so isChecked is
					// the new state: checked sends a follow request and unchecked sends an
					// unfollow request.
					if (other_attention_btn.isChecked()) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("user_id", SPUtils.getString(OthersActivity.this, SPKey.USER_ID, "0"));
						map.put("g_id", getIntent().getStringExtra("userId"));
						loadData(map, "others_attention");
					} else {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("user_id", SPUtils.getString(OthersActivity.this, SPKey.USER_ID, "0"));
						map.put("g_id", getIntent().getStringExtra("userId"));
						loadData(map, "others_attention_del");
					}
					
				}else{

					gotoLogin();
					
				}
				
			}
		});
				
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if(tag != null){
			// Dialog id 1555 lets onResponse close this dialog by the same id.
			DialogUtil.showLoadDialog(this, 1555, false);
			if ("get_others_info".equals(tag)) {
				UserInfoRequest.getOthersInfo(params, tag);
			} else if ("others_attention".equals(tag)) {
				UserInfoRequest.getOthersAttention(params, tag);
			} else if ("others_attention_del".equals(tag)) {
				UserInfoRequest.getOthersAttentionDel(params, tag);
			}
		}
		
	}
	
	@Override
	public void onResponse(MessageBean bean) {
		// Closed before the null check, so even a null reply removes the dialog.
		DialogUtil.dismissDialog(1555);
		if (bean != null) {
			if ("get_others_info".equals(bean.tag)) {

				Gson gson = new Gson();
				// The reply object is turned back into text and parsed as UserInfoBean; instanceof
				// is false for a null result, so that case is skipped.
				Object obj = gson.fromJson(bean.obj.toString(), UserInfoBean.class);
				if (obj instanceof UserInfoBean) {
					UserInfoBean result = (UserInfoBean) obj;
					if (result != null) {
						setDataView(result);
					}
				}
			} else if ("others_attention".equals(bean.tag)) {

				// "0" is success. On failure the box goes back to unchecked, its state before the
				// tap.
				if (bean.state.equals("0")) {
					other_attention_btn.setChecked(true);
					other_attention_btn.setText("取消关注");
					ToastUtil.showToast(OthersActivity.this, "关注成功！");
				} else {
					other_attention_btn.setChecked(false);
					ToastUtil.showToast(OthersActivity.this, "关注失败！");
				}
			} else if ("others_attention_del".equals(bean.tag)) {

				if (bean.state.equals("0")) {
					other_attention_btn.setChecked(false);
					other_attention_btn.setText("关注");
					ToastUtil.showToast(OthersActivity.this, "取消关注成功！");
				} else {
					// Failure restores the checked state held before the unfollow tap.
					other_attention_btn.setChecked(true);
					ToastUtil.showToast(OthersActivity.this, "关注失败！");
				}
			}
		}
	}

	/**
	 * Missing values leave a field's current text; the nickname goes into the title bar.
	 */
	private void setDataView(UserInfoBean result) {
		isNull(fl_navi_mid, result.nickname);
		isNull(other_sign, result.signature);
		isNull(other_home, result.real_name);
		isNull(other_school, result.school_name);
		isNull(other_email, result.user_email);

		if (result.guanzhu != null) {
			// Only the exact string "true" counts as following; a null guanzhu leaves the box as
			// it was.
			if (result.guanzhu.equals("true")) {
				other_attention_btn.setText("取消关注");
				other_attention_btn.setChecked(true);
			} else {
				other_attention_btn.setText("关注");
				other_attention_btn.setChecked(false);
			}

		}
		// Sex "1" unchecks and "0" checks the sex box; any other value leaves it unchanged.
		if ("1".equals(result.sex)) {
			other_sex.setChecked(false);
		} else if ("0".equals(result.sex)) {
			other_sex.setChecked(true);
		}

	}

	/**
	 * Skips both null and the literal text "null", so a signature of "null" keeps the layout's
	 * default text.
	 */
	public void isNull(TextView textView, String text) {
		if (text != null && !text.equals("null")) {
			textView.setText(text);
		}

	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onTurn() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		BaseRequest.setIcall(this);
	}

	private void gotoLogin() {
		String title = "提示\n您还未登录,确定去登录吗?";
		// Only the confirm button's handler is given here; it closes dialog 10001 before opening
		// the login screen.
		DialogUtil.showForTwoButton(this, title, "取消", "确定", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogUtil.dismissDialog(10001);
				startActivity(new Intent(OthersActivity.this, LoginActivity.class));
			}
		});
	}
	
	private void getImages() {

		String url = RequestUrl.other_people_images;
		// The app's one queue is used directly, bypassing BaseRequest's callback, so the reply
		// comes to the listener below, not onResponse, and no loading dialog is shown. Volley
		// delivers it on the main thread, which lets the adapter be updated directly.
		RequestQueue requestQueue = BaseRequest.getQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				Gson gson = new Gson();
				// The reply is parsed straight as OtherPeopleImagesBean, and its data list is
				// copied into a new list handed to the adapter.
				OtherPeopleImagesBean bean = gson.fromJson(response, OtherPeopleImagesBean.class);
				List<OtherPeopleImagesBean.Data> datas = new ArrayList<>();
				datas.addAll(bean.data);
				picAdapter.setData(datas);
				
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", getIntent().getStringExtra("userId"));
				return params;
			}
		};
		// A 50000 ms timeout with one retry; the 1.0 backoff multiplier doubles the retry's
		// timeout, to 100000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		requestQueue.add(stringRequest);

	}
}
