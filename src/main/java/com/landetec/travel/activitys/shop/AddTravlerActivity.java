/*
 * Shows a form for one tourist's name, mobile number and ID number, either blank for a new entry
 * or filled from a CommontouristsBean passed in the intent for editing. On the confirm button the
 * fields are checked in a fixed order, then compared against the tourist list saved as JSON under
 * the "youkelist" key. A new, valid entry is returned to the caller as "name", "idcard" and
 * "mobile" extras with result code 10086, plus "position" in edit mode, and the screen closes. The
 * back arrow and the back key close it without a result.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.RegularUtils;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.bean.CommontouristsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加游客的界面
 */
@SuppressLint("InflateParams")
public class AddTravlerActivity extends BaseActivity {

	/**标题栏上面的view*/
	private View title_bar;
	/**左边添加的的内容的父窗口*/
	private FrameLayout fl_navi_left;
	/**左边添加的返回图片的窗口*/
	private View img_left;
	/**中间显示标题的Text*/
	private TextView fl_navi_mid;
	
	/**姓名*/
	private EditText et_name;
	/**手机号码*/
	private EditText et_phone;
	/**身份证*/
	private EditText et_iccard;
	/**报名按钮*/
	private Button bt_baomimng;
	/**传入的要修改的游客数据*/
	private CommontouristsBean ristsBean;
	/**要修改的那个游客在List<CommontouristsBean>中的下标*/
	private int position;
	
	@Override
	protected View onCreateView(LayoutInflater inflater,Bundle savedInstanceState) {
		// The layout is inflated without a parent view, which the class-level SuppressLint covers.
		return inflater.inflate(R.layout.activity_addtravle, null);
	}

	@Override
	protected void finView() {
		// The title bar is an included layout, so its left container and title text are looked up
		// inside that subtree rather than in the whole window.
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar
				.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar
				.findViewById(R.id.fl_navi_mid);
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_iccard = (EditText) findViewById(R.id.et_iccard);
		bt_baomimng = (Button) findViewById(R.id.bt_baomimng);
		
		// A non-null bean switches the screen into edit mode; "position" is read only in that case
		// and falls back to 0 when the extra is missing.
		ristsBean = (CommontouristsBean) getIntent().getSerializableExtra("CommontouristsBean");
		if(ristsBean!=null){
			position = getIntent().getIntExtra("position", 0);
			et_name.setText(ristsBean.name);
			et_phone.setText(ristsBean.moble);
			et_iccard.setText(ristsBean.icard);
		}
	}

	@Override
	protected void setTitleMsg() {
		// Relies on finView having already assigned fl_navi_left, otherwise this addView would hit
		// a null field.
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("游客信息");
	}

	@Override
	protected void setListener() {
		bt_baomimng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str_name = et_name.getText().toString().trim();
				String str_phone = et_phone.getText().toString().trim();
				String str_iccard = et_iccard.getText().toString().trim();
				// Checks stop at the first failure and show only its message, e.g. an empty name
				// together with a malformed phone shows just "请输入姓名"; format checks run only after
				// the field is known to be non-empty.
				if ("".equals(str_name)) {
					ToastUtil.showToast(AddTravlerActivity.this, "请输入姓名");
				} else if ("".equals(str_phone)) {
					ToastUtil.showToast(AddTravlerActivity.this, "请输入手机号");
				} else if (!RegularUtils.isMobileNO(str_phone)) {
					ToastUtil.showToast(AddTravlerActivity.this, "请输入正确的手机号");
				} else if ("".equals(str_iccard)) {
					ToastUtil.showToast(AddTravlerActivity.this, "请输入身份证号");
				} else if(!RegularUtils.isNumTrue(str_iccard)){
					ToastUtil.showToast(AddTravlerActivity.this, "请输入正确的身份证号");
				}else {
					// The keyboard is hidden before the duplicate check, so it is gone even when
					// the duplicate toast keeps the screen open.
					hideInputMethod();
					// An entry counts as a duplicate only if name, ID and mobile all equal one
					// saved tourist; in that case no result is set and the screen stays open.
					if(checkdoubledata(str_name,str_iccard,str_phone)){
						ToastUtil.showToast(AddTravlerActivity.this, "该乘客已经存在");
					}else{
						// Both branches send the same three extras and result code 10086; the edit
						// branch also sends position so the caller can update that entry instead
						// of appending.
						if(ristsBean!=null){
							Intent intent = new Intent();
							intent.putExtra("position", position);
							intent.putExtra("name",str_name);
							intent.putExtra("idcard", str_iccard);
							intent.putExtra("mobile", str_phone);
							setResult(10086, intent);
						}else{
							Intent intent = new Intent();
							intent.putExtra("name",str_name);
							intent.putExtra("idcard", str_iccard);
							intent.putExtra("mobile", str_phone);
							setResult(10086, intent);
						}
						// Reached only after setResult, so the caller always receives the data on
						// this path.
						finish();
					}
				}
			}
		});
		fl_navi_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing through the back arrow sets no result, so the caller sees a cancelled
				// result and ignores it.
				hideInputMethod();
				finish();
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {

	}

	/**
	 * 检测数据是否已经存在
	 * @return
	 */
	private boolean checkdoubledata(String name,String idcard,String mobile){
		// Any failure to read the saved list counts as "not a duplicate": an empty stored string,
		// a null parse result or a parse exception all return false.
		boolean isDouble = false;
		List<CommontouristsBean> list = new ArrayList<>();
		String youke_list = SPUtils.getString(this, "youkelist", "");
		if (!"".equals(youke_list)) {
			try {
				list = JsonUtils.fromJson(youke_list, CommontouristsBean.class,"data");
				if(list == null)return isDouble;
			} catch (Exception e) {
				e.printStackTrace();
				return isDouble;
			}
			// Fields are compared with equals in name, ID, mobile order, so a saved entry with a
			// null name would throw here.
			if(list.size()>0){
				for (CommontouristsBean commontouristsBean : list) {
					if(commontouristsBean.name.equals(name)) {
						if(commontouristsBean.icard.equals(idcard)){
							if(commontouristsBean.moble.equals(mobile)){
								isDouble = true;
								break;
							}
						}
					}
				}
			}
		}
		return isDouble;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideInputMethod();
		finish();
	}
	
	// 隐藏软键盘
	public void hideInputMethod() {
		// Without a focused view there is no window token to pass, so the method returns without
		// touching the keyboard.
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = this.getCurrentFocus();
		if (focus == null) {
			return;
		}
		inputManager.hideSoftInputFromWindow(focus
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
