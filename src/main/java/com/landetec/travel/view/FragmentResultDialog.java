/*
 * A dialog with a close button and two radio buttons whose click handlers come from the caller.
 * Each radio button also dismisses the dialog when it becomes checked, so picking either option
 * both runs the caller's listener and closes the dialog. The close button only dismisses.
 */
package com.landetec.travel.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.landetec.travel.R;

public class FragmentResultDialog extends Dialog implements
		View.OnClickListener {

	private Button dialog_dismiss;

	private RadioButton dialog_tack_pic, dialog_choose_album;

	private View.OnClickListener tack_pic,choose_album;

	public FragmentResultDialog(Activity context, int theme, View.OnClickListener tack_pic,
								View.OnClickListener choose_album) {
		super(context, theme);
		this.tack_pic = tack_pic;
		this.choose_album = choose_album;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_result_dialog);

		dialog_dismiss = (Button) findViewById(R.id.dialog_dismiss);
		dialog_tack_pic = (RadioButton) findViewById(R.id.dialog_tack_pic);
		dialog_choose_album = (RadioButton) findViewById(R.id.dialog_choose_album);

		dialog_dismiss.setOnClickListener(this);
		dialog_tack_pic.setOnClickListener(tack_pic);
		dialog_choose_album.setOnClickListener(choose_album);

		// A CompoundButton toggles its checked state before running its click listener, so
		// dismiss() has already been called when the caller's listener fires.
		dialog_tack_pic
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							dismiss();
						}
					}
				});

		dialog_choose_album
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							dismiss();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		dismiss();

	}

}
