/*
 * The address is concatenated once, when the class initializes, from RequestUrl.IP.
 */
package com.cyleza.dao;

import com.landetec.travel.request.RequestUrl;

/**
 * 汽车票页面地址，CarActivity shows it in a WebView.
 */
public class Constant {
	public static String getCar = RequestUrl.IP + "ticket/bus/index";
}
