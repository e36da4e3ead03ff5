/*
 * Collects the string tags that name each kind of server request, such as login, album, activity,
 * order, payment, film, hotel and city-list calls. A caller passes one of these tags along with
 * its parameters. Code like ShopFragment.loadData compares an incoming tag against a constant with
 * equals to decide which request to issue. Two constants sharing a value would therefore be
 * indistinguishable to such checks. Most tags are public static final, but a few are only public
 * static and can be reassigned at run time, which changes what every later comparison against them
 * matches.
 */
package com.landetec.travel.request;

public class RequestTag {
	public static final String LOGIN = "login";// 登录
	public static final String REGIST_TWO = "regist_two";
	public static final String SEND_REGIST_COE = "send_regist_coe";// 获取验证码

	public static final String FOUNDPASSWORD_SENDCODE = "found_password_sendcode";// 找回密码中发送短信
	public static final String FOUNDPASSWORD = "found_password";// 找回密码
	public static final String SET_NEW_PWD = "set_new_pwd";// 修改密码

	public static final String GET_USER_INFO = "get_user_info";// 获取个人信息
	public static final String UPDATE_USER_INFO = "update_user_info";// 修改个人信息

	public static final String GET_RONG_TOKEN = "get_rong_token";// 获取key

	public static final String GET_USER_ALBUM = "get_user_album";// 获取我的相册
	public static final String USER_ALBUM = "user_album";// 上传相册
	public static final String CUS_ACTIVITY = "cus_activity";// 创建私人定制
	public static final String CUS_ENROLL = "cus_enroll";// 报名活动
	public static final String DEL_USER_ALBUM = "del_user_album";// 删除我的相册
	/**
	 * The values are "set_user_face" and "set_user_bg", not the constant names; comparisons match
	 * the value.
	 */
	public static final String SET_MY_FACE = "set_user_face";// 设置头像
	public static final String SET_MY_BG = "set_user_bg";// 设置背景
	public static final String MORE_XINGQV = "more_xingqv";// 更多兴趣
	public static final String COMMIT_XINGQV = "commit_xingqv";// 提交兴趣
	public static final String CANNLE_XINGQV = "cannle_xingqv";// 取消兴趣
	public static final String GET_MY_SUBMIT = "get_my_submit";// 我提交的活动

	public static final String GET_MY_INTEREST = "my_interest";// 我感兴趣的活动
	public static final String GET_STUDENT_LIST = "get_student_list";// 大学生活动列表
	public static final String GET_CUS_LIST = "get_cus_list";// 私人定制
	public static final String GET_CUS_DETAILS = "get_cus_detail";// 私人定制详情
	public static final String GET_FREE_LIST = "get_free_list";// 自由查询列表
	public static final String GET_FREE_DETAILS = "get_free_detail";// 自由查询详情
	public static final String MORE_TEAM = "more_team";
	public static final String COMMENT_SUBMIT = "submit_comment";
	public static final String GET_MORECOMMENT = "get_morecomment";
	public static final String GET_MORECITY = "get_morecity";
	public static final String ACTIVITY_LIST = "activity_list";
	public static final String ACTIVITY_DETAIL = "activity_detail";
	public static final String GET_MESSAGE_LINK = "get_link";
	public static final String SHARE = "share";// 分享回调
	public static final String OTHERS_ATTENTION = "others_attention";// 他人主页关注
	public static final String OTHERS_ATTENTION_DEL = "others_attention_del";// 他人主页撤销关注
	public static final String FREE_DETAIL_INTEREST = "free_detail_interest";// 自由版详情关注
	public static final String FREE_DETAIL_INTEREST_DEL = "free_detail_interest_del";// 自由版详情撤销关注
	public static final String ACTIVITY_DETAIL_INTEREST = "activity_detail_interest";// 帮助详情关注
	public static final String ACTIVITY_DETAIL_INTEREST_DEL = "activity_detail_interest_del";// 帮助详情撤销关注
	public static final String ACTIVITY_CORRELATION = "activity_correlation";
	public static final String ACTIVITY_SUB = "activity_add";
	public static final String DEL_ACTIVITY = "del_activity";
	public static final String GET_OTHERS_INFO = "get_others_info";
	public static final String GET_PROVINCE = "get_province";
	public static final String GET_CITY = "get_city";
	public static final String GET_DISTRICT = "get_district";
	public static final String SUBMIT_PY = "submit_py";
	public static final String PAY_ZHIFUORDRE = "pay_zhifuorder";// 支付宝创建订单
	public static final String FULL_PAY = "full_pay";// 全款支付
	public static final String GET_PINTUANS = "get_pintuans";// 获取拼团列表
	public static final String FILMJUZHAOLIST = "filmjuzhaolist";
	public static final String LAFILLM_MSG = "lafilm_msg";
	public static final String GET_MYORDER = "get_myorder";
	public static final String GET_MYBILL = "get_mybill";
	public static final String COMMIT_TRAVLEFUND = "commit_travlefund";// 提交旅游金
	public static final String ORDER_DETIALS = "order_detials";
	public static final String SUBMIT_CREDIT = "submit_credit_v1";
	public static final String REPAYMENT = "get_repayment";// 获取还款日
	public static final String GET_MYORDER_DETIALS = "get_orderdetials";// 获取订单详情
	public static final String GET_BILLDETIALS = "get_billdetials";
	public static final String DEL_ORDER = "del_order";
	public static final String PINTUAN_DETIALS = "pintuan_detials";// 获取拼团详情
	public static final String STUDENTTEAM_DETIALS = "studentteam_detials";
	public static final String PAY_WEIXINORDRE = "pay_weixinorder";// 微信下单
	// 游！攻略
	public static final String GETATTRACTIONS_LIST = "get_attractions_list";// 景点列表
	public static final String GETATTRACTIONS_DETAIL = "get_attractions_detail";// 景点详情
	// 赢选
	public static final String GET_TCLY_ATTRACTIONS_LIST = "get_tcly_attractions_list";
	public static final String GET_TCLY_ATTRACTIONS_DETAIL = "get_tcly_attractions_detail";
	// 畅选
	public static final String GET_TCLY_TICKET_ATTRACTIONS_LIST = "get_tcly__ticket_attractions_detail";
	public static final String UP_TICKET_ORDER = "up_ticket_order";
	public static final String PAY_RIGHTNOW = "pay_rightnow";
	public static final String PAY_WEIXIN = "pay_weixin";
	public static final String CAN_FENQI = "can_fenqi";
	public static final String GET_CINEMAPAIQI = "get_cinemapaiqi";// 排期
	public static final String PINTUAN_COMMIT_XINGQV = "pintuan_commit_xingqv";// 提交兴趣
	/**
	 * This value is spelled "pingtuan" while PINTUAN_COMMIT_XINGQV uses "pintuan"; only the exact
	 * string matches.
	 */
	public static final String PINTUAN_CANNLE_XINGQV = "pingtuan_cannle_xingqv";
		/**
		 * Declared without final, so any class can assign it a new value, and comparisons made
		 * after that would match the new string.
		 */
		public static String get_huankuanri="get_huankuanri";
	
	//获取所有城市
	public static final String ALL_CITY_COE="all_city_coe";
	
	// 获取城市列表
	public static final String GET_CITYPINTUAN_LIST="get_citypintuan_list";
	
	/**
	 * Film-related tags. getRSEPARAM, get_CINEMACITYLIST and getCINEMAFILMS use mixed-case field
	 * names, so references must spell them exactly as declared.
	 */
	public static final String GETFILMS="get_films";
	public static final String GET_FILMDETIALS="get_filmdetials";
	public static final String GET_FILMHOUSE="get_film_yuan";
	public static final String getRSEPARAM="get_rseparam";
	public static final String get_CINEMACITYLIST="get_cinemacitylist";
	public static final String getCINEMAFILMS="get_cinemafilms";
	
	
	/**
	 * Also non-final, like get_huankuanri and getJichuSets, so its value can change at run time.
	 */
	public static String filmPayAll = "film_payall";
	
	//获取基础数据
	public static String getJichuSets = "get_jichusets";
	
	/**
	 * Sits beside SUBMIT_CREDIT ("submit_credit_v1") and CREDIT_SUBMIT_V3. The three values are
	 * distinct, so a handler matching one does not catch the others.
	 */
	public static final String CREDIT_SUBMIT_V2 = "credit_submit_v2";
	//分期付款
	public static final String PAY_FENQI = "pay_fenqi";
	
	public static final String GETHOTEL_LIST = "get_hotel_list";
	public static final String GETHOTEL_DETAIL = "get_hotel_detail";
	
	
	public static final String CREDIT_SUBMIT_V3 = "credit_submit_v3";
	
	/**
	 * Holds "set_huankuanri", while get_huankuanri holds "get_huankuanri"; only the prefix keeps
	 * the two apart.
	 */
	public static final String SET_HUANKUAN = "set_huankuanri";
	
	public static final String GET_CASHRATE = "get_cashrate";//私人订制接口
	
	public static final String GETCASHCOMPACT = "getcashcompact";//白条合同
	
	public static final String COMPACT = "compact";//私人订制合同
	
	public static final String GET_CREDIT_TYPE = "get_credit_type";
	
	/**
	 * Pairs with REPAYMENT, whose value is "get_repayment"; the two differ only by the set_ and
	 * get_ prefixes.
	 */
	public static final String SET_REPAYMENT = "set_repayment";
	public static final String LOOK_COMPACT = "look_compact";
}
