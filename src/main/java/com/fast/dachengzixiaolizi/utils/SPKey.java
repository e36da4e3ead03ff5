/*
 * Gathers string key names in one place so that every reader and writer of a stored value uses the
 * same spelling.
 */
package com.fast.dachengzixiaolizi.utils;

public class SPKey
{
	public static final String CITYLIST = "city_list";
	public static final String PAY_DESC = "pay_desc";
	public static final String PAY_TYPE = "pay_type";
	public static final String YOUKELIST="youkelist";
	public static final String LOCATION = "location";
	public static final String USER_INFO = "user_info";
	public static final String IS_FIRST  = "is_first";
	public static final String IS_FIRSTSTATE  = "is_firststate";
	public static final String FILMPICKET  = "filmpicket";
	
	
	
	/**
	 * Unlike the constants above, these four are not final, so any code can reassign them at run
	 * time.
	 */
	public static String IS_LOGIN = "is_login";
	public static String USER_ID = "user_id";
	public static String TOKEN = "token";
	public static String IN_CONMMON_USE = "in_common_use";

	
}
