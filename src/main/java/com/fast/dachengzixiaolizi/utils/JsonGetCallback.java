package com.fast.dachengzixiaolizi.utils;

/**
 * Single-method callback; implementers receive the resulting string through getNetString.
 */
public interface JsonGetCallback
{
	/**
	 * @param str
	 * @function 回调函数
	 */
	void getNetString(String str);
}
