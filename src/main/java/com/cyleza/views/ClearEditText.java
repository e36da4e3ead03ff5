/*
 * Whether the icon sits in the right drawable slot doubles as its visible flag: the watcher adds
 * or removes it, and onTouchEvent clears the text only while the slot is filled.
 */
package com.cyleza.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：the clear icon shows at the right while there is text, and a tap on it
 * empties the field (which the screens' TextWatchers then see as an empty filter).
 */
public class ClearEditText extends EditText {
	private Drawable clear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables needs explicit bounds, so the icon is sized to a square the height
		// of the text.
		clear.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
		showClear(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClear(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An icon present and an x past the width minus the total right padding, which includes
		// the drawable, means the finger lifted on the icon.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			// Setting empty text fires onTextChanged, which removes the icon again.
			setText("");
		}
		return super.onTouchEvent(event);
	}

	private void showClear(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Keeps whatever left, top and bottom drawables are already set.
		setCompoundDrawables(d[0], d[1], visible ? clear : null, d[3]);
	}
}
