/*
 * A plain mutable holder; this class sets no defaults, so unset fields stay null.
 */
package com.fast.dachengzixiaolizi.bean;

import com.landetec.travel.bean.AllCityBean;

/**
 * 网络请求的结果: tag 请求标识, state 服务器返回码("-1" 网络错误), obj 数据
 */
public class MessageBean {
	public String tag;
	public String state;
	public Object obj;
	public AllCityBean cityBean;
}
