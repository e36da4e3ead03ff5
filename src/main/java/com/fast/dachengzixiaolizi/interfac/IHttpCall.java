/*
 * Single-method callback that receives a MessageBean when a response arrives.
 */
package com.fast.dachengzixiaolizi.interfac;

import com.fast.dachengzixiaolizi.bean.MessageBean;

/**
 * 接口回调方法
 */
public interface IHttpCall {


    void onResponse(MessageBean message);
}
