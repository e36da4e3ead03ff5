/*
 * On click, shows a two-button confirmation dialog in the stored context, and the confirming
 * button's handler only closes that dialog through DialogUtil. The constructor keeps the position
 * in a public field.
 */
package com.fast.dachengzixiaolizi.lister;

import android.content.Context;
import android.view.View;

import com.fast.dachengzixiaolizi.utils.DialogUtil;

public class MyClickListener implements View.OnClickListener {
    public int posion;
    public Context context;

    public MyClickListener(int position,  Context context){
        this.posion = position;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        DialogUtil.showForTwoButton(context, "设置为默认?", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialog(10001);
            }
        });
    }
}
