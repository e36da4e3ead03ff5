/*
 * Collects one train passenger (name, identity type and number, and sex and birthday for
 * non-ID-card documents), checks it, and saves it through TrainPassagerDB, either as a new row or
 * as an update of row `position` when started with "Pmodify" = "true". onCreate wires the views,
 * then initData fills the form from the Intent extras in modify mode. Picking the identity type
 * goes through AddPassagerIdentityActivity and comes back in onActivityResult. The fields name,
 * identifyNumber, identityType, identityCode, sex and birthday are shared by the click handlers,
 * the date picker, getPassager and checkdoubledata, and getPassager reads them last.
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
import com.cyleza.bean.TrainAddPassagerBean;
import com.cyleza.db.TrainPassagerDB;
import com.cyleza.utils.VerificationTools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 添加新乘客
 */
public class AddNewTrainActivity extends Activity implements
		View.OnClickListener {
	private TextView tv_title, tv_add_new_passager_type,
			tv_add_new_train_birthday;
	private EditText edit_add_new_passager, edit_add_new_passager_no;
	private TextView btnAddPassager;
	private ImageView tvNameW, tvNW, ivFinish, iv_add_train_nan,
			iv_add_train_nv;
	private LinearLayout lin_add_new_p, lin_add_new_train;
	private int width;
	private Toast toast;
	private AlertDialog mAlert;
	private Intent intent;
	private TrainPassagerDB passagerDB;
	/**
	 * Defaults select identity code "1" (the ID-card entry in AddPassagerIdentityActivity) and sex
	 * "1"; initData resets type and code again for a new passenger.
	 */
	private String name, identifyNumber, identityType = "身份证", identityCode = "1",
			birthday, sex = "1";
	/**
	 * "true" means edit an existing row at `position`; any other value, including null, means
	 * insert a new row.
	 */
	String modify;
	int position;

	/** 监控edittext,禁止输入表情符 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filters the whole field rather than only the changed range, then puts the cursor at
			// the end.
			String editable = edit_add_new_passager.getText().toString();
			String str = stringFilter(editable.toString());
			// setText fires this watcher again, but the filtered text then equals itself, so the
			// recursion stops after one extra pass.
			if (!editable.equals(str)) {
				edit_add_new_passager.setText(str);
				edit_add_new_passager.setSelection(str.length());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the framework rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_new_train);
		// Order matters: setListener and initData both use the views that initView looks up.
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
		// Starts hidden and is never made visible here, so its click case is not reachable from
		// the layout alone.
		tvNW.setVisibility(View.GONE);
		btnAddPassager = (TextView) findViewById(R.id.btn_add_passager);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lin_add_new_p = (LinearLayout) findViewById(R.id.lin_add_new_p);
		edit_add_new_passager.addTextChangedListener(watcher);

		lin_add_new_train = (LinearLayout) findViewById(R.id.lin_add_new_train);
		// The sex and birthday row is only needed for non-ID-card documents, because for code "1"
		// both are derived from the number in getPassager.
		lin_add_new_train.setVisibility(View.GONE);

		iv_add_train_nan = (ImageView) findViewById(R.id.iv_add_train_nan);
		iv_add_train_nv = (ImageView) findViewById(R.id.iv_add_train_nv);

		tv_add_new_train_birthday = (TextView) findViewById(R.id.tv_add_new_train_birthday);
	}

	/**
	 * @throws PatternSyntaxException
	 * @describe 判断英文,汉字
	 */
	private String stringFilter(String str) throws PatternSyntaxException {
		// 只允许字母、/、.·和汉字
		String regEx = "[^a-zA-Z/\u00b7.\u4e00-\u9fa5]";
		// Any character outside ASCII letters, '/', '·', '.' and the CJK range is removed; for
		// example "Li 3雷" becomes "Li雷", since the space and the digit are both dropped.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		// trim only matters at the ends after the removal; it cannot remove inner spaces because
		// those are already stripped.
		return m.replaceAll("").trim();
	}

	private void setListener() {
		ivFinish.setOnClickListener(this);
		btnAddPassager.setOnClickListener(this);
		tvNameW.setOnClickListener(this);
		tv_add_new_passager_type.setOnClickListener(this);
		tvNW.setOnClickListener(this);
		lin_add_new_p.setOnClickListener(this);
		iv_add_train_nan.setOnClickListener(this);
		iv_add_train_nv.setOnClickListener(this);
		tv_add_new_train_birthday.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		modify = intent.getStringExtra("Pmodify");
		// Constant-first equals so a missing extra yields false instead of a NullPointerException.
		if ("true".equals(modify)) {
			name = intent.getStringExtra("Pname");
			identifyNumber = intent.getStringExtra("Pidentify");
			// -1 is the fallback when the extra is absent, and it is passed unchanged to
			// passagerDB.update.
			position = intent.getIntExtra("Pposition", -1);
			identityType = intent.getStringExtra("Ptype");
			identityCode = intent.getStringExtra("Pcode");
			sex = intent.getStringExtra("Psex");
			birthday = intent.getStringExtra("Pbirthday");
			tv_title.setText("修改乘客信息");
			edit_add_new_passager.setText(name);
			// Moves the cursor to the end of the prefilled name, the same way the watcher does
			// after filtering.
			CharSequence text = edit_add_new_passager.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
			tv_add_new_passager_type.setText(identityType);
			edit_add_new_passager_no.setText(identifyNumber);

			// Mirrors onActivityResult: only non-ID-card codes show the sex and birthday row and
			// restore the saved values into it.
			if ("1".equals(identityCode)) {
				lin_add_new_train.setVisibility(View.GONE);
			} else {
				lin_add_new_train.setVisibility(View.VISIBLE);
				// Stored sex "0" or "2" checks iv_add_train_nv, and any other value, including
				// null, checks iv_add_train_nan.
				if ("0".equals(sex) || "2".equals(sex)) {
					iv_add_train_nv.setImageResource(R.drawable.icon_cb_checked);
					iv_add_train_nan
							.setImageResource(R.drawable.icon_cb_unchecked);
				} else {
					iv_add_train_nan.setImageResource(R.drawable.icon_cb_checked);
					iv_add_train_nv
							.setImageResource(R.drawable.icon_cb_unchecked);
				}
				tv_add_new_train_birthday.setText(birthday);
			}

		} else {
			identityType = "身份证";
			identityCode = "1";
			tv_title.setText("添加新乘客");
		}

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screen width in pixels, kept for showReslutDialog to size its window.
		width = metric.widthPixels; // 屏幕宽（像素，如：480px）

		// Opened once per screen and closed by getPassager after a successful update or insert.
		passagerDB = new TrainPassagerDB(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		case R.id.lin_add_new_p:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard when the background layout is tapped.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			break;
		case R.id.tv_add_new_passager_name_w:
			showReslutDialog(1);
			break;
		case R.id.tv_add_new_passager_type:
			intent = new Intent(this, AddPassagerIdentityActivity.class);
			intent.putExtra("Type", "Train");
			// Request code 1010 must match the check in onActivityResult, or the chosen type is
			// ignored.
			startActivityForResult(intent, 1010);
			break;
		case R.id.tv_add_new_passager_n_w:
			showReslutDialog(2);
			break;
		case R.id.btn_add_passager:
			getPassager();
			break;
		case R.id.iv_add_train_nan:
			iv_add_train_nan.setImageResource(R.drawable.icon_cb_checked);
			iv_add_train_nv.setImageResource(R.drawable.icon_cb_unchecked);
			// Sex codes match getIdentityInfo: "1" for iv_add_train_nan, "0" for iv_add_train_nv.
			sex = "1";
			break;
		case R.id.iv_add_train_nv:
			iv_add_train_nv.setImageResource(R.drawable.icon_cb_checked);
			iv_add_train_nan.setImageResource(R.drawable.icon_cb_unchecked);
			sex = "0";
			break;
		case R.id.tv_add_new_train_birthday:
			// The dialog opens at 1983 with month index 11, which is December because DatePicker
			// months are 0-based.
			DatePickerDialog datePicker = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// monthOfYear is 0-based, so picking 5 January 1990 gives "1990-1-5"
							// with no zero padding, while ID-derived birthdays are padded as
							// "1990-01-05".
							birthday = year + "-" + (monthOfYear + 1) + "-"
									+ dayOfMonth;
							tv_add_new_train_birthday.setText(birthday);
							tv_add_new_train_birthday.setGravity(Gravity.CENTER_HORIZONTAL);
						}
					}, 1983, 11, 01);
			datePicker.show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceling the picker returns without RESULT_OK, so the previous type and code stay in
		// place.
		if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
			identityType = data.getStringExtra("IdentityType");
			identityCode = data.getStringExtra("IdentityCode");
			tv_add_new_passager_type.setText(identityType);
			if ("1".equals(identityCode)) {
				lin_add_new_train.setVisibility(View.GONE);
			} else {
				lin_add_new_train.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * @describe 获取并保存乘客信息
	 */
	private void getPassager() {
		// Checks run in order and stop at the first failure: empty name, empty number, then a
		// format check chosen by identityCode; codes 3 and 4 use the same taiVerification.
		name = edit_add_new_passager.getText().toString().trim();
		identifyNumber = edit_add_new_passager_no.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			toast = Toast.makeText(this, "请输入姓名", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (TextUtils.isEmpty(identifyNumber)) {
			toast = Toast.makeText(this, "请输入证件号码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (identityCode.equals("1")
				&& !VerificationTools.identityVerification(identifyNumber)) {
			toast = Toast.makeText(this, "未识别身份证号码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (identityCode.equals("2")
				&& !VerificationTools.passVerification(identifyNumber)) {
			toast = Toast.makeText(this, "未识别护照编号", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (identityCode.equals("3")
				&& !VerificationTools.taiVerification(identifyNumber)) {
			toast = Toast.makeText(this, "未识证件号码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (identityCode.equals("4")
				&& !VerificationTools.taiVerification(identifyNumber)) {
			toast = Toast.makeText(this, "未识证件号码", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// For ID cards, the sex and birthday read from the number replace anything chosen in
			// the form.
			if (identityCode.equals("1")) {
				sex = getIdentityInfo(identifyNumber, "sex");
				birthday = getIdentityInfo(identifyNumber, "birthday");
			}
			// Only reachable for non-ID-card codes when no date was picked, or when editing a row
			// that came in with an empty or missing birthday.
			if ("".equals(birthday) || birthday == null) {
				toast = Toast.makeText(this, "请选择出生日期", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// The duplicate check runs before writing; a match shows a message and keeps the
				// screen open.
				if (checkdoubledata()) {
					toast = Toast.makeText(this, "该乘客已经存在", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					if ("true".equals(modify)) {
						passagerDB.update(position, name, identityType,
								identityCode, identifyNumber, sex, birthday);
						// The database is closed only on these success paths, right before finish.
						passagerDB.closeDB();
						Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
					} else {
						passagerDB.insert(name, identityType, identityCode,
								identifyNumber, sex, birthday);
						passagerDB.closeDB();
						Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
					}
					finish();
				}

			}

		}
	}

	private boolean checkdoubledata() {
		// Loads every stored row (columns 1–6 as name, type, code, number, sex, birthday) and
		// reports a duplicate only when all six fields equal the current values.
		List<TrainAddPassagerBean> list = new ArrayList<TrainAddPassagerBean>();
		TrainAddPassagerBean bean;
		Cursor cursor = passagerDB.select();
		if (cursor.getCount() != 0) {
			list.clear();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				bean = new TrainAddPassagerBean();
				bean.name = cursor.getString(1);
				bean.type = cursor.getString(2);
				bean.code = cursor.getString(3);
				bean.number = cursor.getString(4);
				bean.sex = cursor.getString(5);
				bean.birthday = cursor.getString(6);
				bean.isChoice = false;
				list.add(bean);
			}
		}
		cursor.close();

		boolean isDouble = false;
		for (TrainAddPassagerBean m : list) {
			// Comparison is exact text, so "1990-1-5" and "1990-01-05" count as different
			// birthdays.
			if (m.name.equals(name) && m.birthday.equals(birthday)
					&& m.code.equals(identityCode)
					&& m.number.equals(identifyNumber) && m.sex.equals(sex)
					&& m.type.equals(identityType)) {
				isDouble = true;
				break;
			}
		}
		return isDouble;
	}

	/**
	 * @describe 获取身份证的生日与性别
	 */
	private String getIdentityInfo(String card, String tag) {
		// Reads fixed positions: characters 7–14 give the date and the 17th gives sex, so the
		// number needs at least 17 characters or substring throws StringIndexOutOfBoundsException.
		String y = card.substring(6, 10);
		String m = card.substring(10, 12);
		String d = card.substring(12, 14);
		String s = card.substring(16, 17);// 奇数男性，偶数女性

		String birthday = y + "-" + m + "-" + d;
		int ss = 0;
		try {
			// A 17th digit of 3 gives 3 % 2 = 1, which is sex "1". A non-digit fails to parse,
			// leaves ss at 0 and gives "0".
			ss = Integer.parseInt(s) % 2;
		} catch (Exception e) {

		}
		String sex;
		if (ss == 0) {
			sex = "0";
		} else {
			sex = "1";
		}
		// Any tag other than "birthday" returns the sex code.
		if ("birthday".equals(tag)) {
			return birthday;
		} else {
			return sex;
		}

	}

	private void showReslutDialog(int msg) {
		// The msg argument is not read; both callers get the same inflated layout.
		mAlert = new AlertDialog.Builder(this).create();
		mAlert.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_addtrain_name_dialog, null);
		// The content view and layout are set after show, once the dialog's window has been
		// created.
		mAlert.show();
		mAlert.setContentView(view);

		mAlert.getWindow().setGravity(Gravity.CENTER);
		// Width is 90% of the screen, so 1080 px gives (int)(972.0) = 972 px.
		mAlert.getWindow()
				.setLayout((int) (width * 0.90), LayoutParams.WRAP_CONTENT);
	}

}
