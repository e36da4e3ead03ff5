/*
 * Builds a title-and-two-button dialog from the dialog_shouxin layout. The caller supplies the
 * left button's listener and sets all three texts through setContent.
 */
package com.landetec.travel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.landetec.travel.R;

/**
 * @des 两按钮弹出窗口
 */

public class ShouxinButtonAlertDialog extends Dialog implements View.OnClickListener {

    String title, dismiss, confirm;
    TextView AlertTitle, AlertLeftBtn, AlertRightBtn;
    View.OnClickListener onClickListener;

    public ShouxinButtonAlertDialog(Context context, int theme, View.OnClickListener onClickListener) {
        super(context, theme);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two-button dialog. The left button runs the caller's listener. The right button closes
        // this dialog and calls DialogUtil.dismissDialog(11111), the id showForshouxin keeps it under.
        setContentView(R.layout.dialog_shouxin);

        AlertTitle = (TextView) findViewById(R.id.tv_dialog_double_title);
        AlertLeftBtn = (TextView) findViewById(R.id.tv_settings_quit_cancel);
        AlertRightBtn = (TextView) findViewById(R.id.tv_settings_quit_ok);

        AlertLeftBtn.setOnClickListener(onClickListener);
        AlertRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the right button is registered with this listener, so the switch handles one id.
        switch (v.getId()) {
            case R.id.tv_settings_quit_ok:
                dismiss();
                DialogUtil.dismissDialog(11111);
                break;
        }
    }

    /**
     * The TextViews are assigned in onCreate, which Dialog runs on the first show() or create().
     * Calling this before then reaches null fields and throws NullPointerException.
     */
    public void setContent(String title, String dismiss, String confirm) {
        AlertTitle.setText(title);
        AlertLeftBtn.setText(dismiss);
        AlertRightBtn.setText(confirm);
    }
}
