/*
 * Collects a contact's name and phone, plus an ID card number when the launching intent's "who"
 * extra is "other", and hands them back to the caller as an activity result. finView reads "who"
 * and shows or hides the ID card row. setListener wires the back and add buttons and strips
 * punctuation from the name while it is typed, using stringFilter. onClick checks the fields in
 * order and, on success, sets result code 1002 with name, phone and idcard extras and finishes.
 */
package com.landetec.travel.activitys.activ;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.landetec.travel.R;
import com.cyleza.utils.VerificationTools;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressLint("InflateParams")
public class AddContactActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ivBack;
	private EditText etName,etPhone;
	private TextView tvAdd;
	private LinearLayout llIdcard;
	private EditText etIdCard;
	private Intent intent;
	/**
	 * Overwritten in finView by the "who" extra. It decides both whether the ID card row is shown
	 * and whether onClick requires an ID number.
	 */
	private String who = "";
	/**
	 * Passed to setResult in place of RESULT_OK.
	 */
	private static final int RESULT_CODE = 1002;
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_add_contact, null);
	}

	@Override
	protected void setTitleMsg() {
	}

	@Override
	protected void finView() {
		intent = getIntent();
		who = intent.getStringExtra("who");
		ivBack = (ImageView) findViewById(R.id.activity_add_contact_ivback);
		etName = (EditText) findViewById(R.id.activity_add_contact_etname);
		etPhone = (EditText) findViewById(R.id.activity_add_contact_etphone);
		tvAdd = (TextView) findViewById(R.id.activity_add_contact_tvadd);
		llIdcard = (LinearLayout) findViewById(R.id.activity_add_contact_llidcard);
		etIdCard = (EditText) findViewById(R.id.activity_add_contact_etidcard);
		// Same "other" test as in onClick, so the ID row is visible exactly when an ID number is
		// required.
		if(who.equals("other")){
			llIdcard.setVisibility(View.VISIBLE);
		}else{
			llIdcard.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		ivBack.setOnClickListener(this);
		tvAdd.setOnClickListener(this);
		etName.addTextChangedListener(new TextWatcher() {
			private int cou = 0;
			int selectionEnd = 0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				cou = before + count;
				String editable = etName.getText().toString();
				String str = stringFilter(editable);
				// setText fires this watcher again; on that nested pass the text is already
				// filtered, so the comparison is equal and the recursion stops.
				if (!editable.equals(str)) {
					etName.setText(str);
				}
				// Puts the cursor back at the end after a replacement, so typing continues after
				// the last character.
				etName.setSelection(etName.length());
				cou = etName.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	/**
	 * Deletes every character in the ASCII and full-width punctuation class, for example
	 * "Li@Ming!" becomes "LiMing" and "A.B" becomes "AB"; letters, digits and spaces pass through.
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	@Override
	protected void loadData(HashMap<String, String> param, String tag) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_add_contact_ivback:
			finish();
			break;
		case R.id.activity_add_contact_tvadd:
			// Checks run in order: name present, phone present, phone valid, then for "other" the
			// ID present and valid; the first failure shows a toast and the screen stays open.
			if(etName.getText()!=null && !etName.getText().toString().trim().equals("")){
				if(etPhone.getText()!=null && !etPhone.getText().toString().trim().equals("")){
					if(VerificationTools.phoneVerification(etPhone.getText().toString().trim())){
						if(who.equals("other")){
							if(etIdCard.getText()!=null && !etIdCard.getText().toString().trim().equals("")){
								if(VerificationTools.identityVerification(etIdCard.getText().toString().trim())){
									Intent intent = new Intent();
									intent.putExtra("name", etName.getText().toString().trim());
									intent.putExtra("phone", etPhone.getText().toString().trim());
									intent.putExtra("idcard", etIdCard.getText().toString().trim());
									setResult(RESULT_CODE, intent);
									finish();
								}else{
									Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
							}
						}else{
							Intent intent = new Intent();
							intent.putExtra("name", etName.getText().toString().trim());
							intent.putExtra("phone", etPhone.getText().toString().trim());
							// An empty idcard keeps the three keys present in the result for every
							// kind of contact.
							intent.putExtra("idcard", "");
							setResult(RESULT_CODE, intent);
							finish();
						}
					}else{
						Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, "请输入联系人电话", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请输入联系人姓名", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
