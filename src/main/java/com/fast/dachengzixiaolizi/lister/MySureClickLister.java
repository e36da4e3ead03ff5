/*
 * When clicked, checks the withdrawal password that was captured at construction and shows a toast
 * if it is empty or shorter than six characters. A password of six or more characters produces no
 * action here.
 */
package com.fast.dachengzixiaolizi.lister;

import android.content.Context;
import android.view.View;

import com.fast.dachengzixiaolizi.utils.ToastUtil;

/**
 * 确定按钮点击回调
 */
public class MySureClickLister implements View.OnClickListener {
    public String pass;
    public Context context;
    public MySureClickLister(String pass, Context context) {
        this.pass = pass;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        if("".equals(pass)){
            ToastUtil.showToast(context, "请输入提现密码");
        }else if(pass.length()<6){
            ToastUtil.showToast(context, "请输入6位提现密码");
        }
    }
}
