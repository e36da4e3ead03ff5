/*
 * Holds the HTTP endpoint addresses the app calls, as public static strings with no methods. Most
 * are formed at class initialization by joining the base IP with a path, while a few come from
 * TCLY_ATTRACTION_IP or stand alone as full literals. Because IP is not final, no derived value is
 * a compile-time constant. Each is computed once when the class loads, so assigning IP afterwards
 * leaves those values unchanged. Some fields are not final and any caller can reassign them, while
 * the final ones are fixed once initialized.
 */
package com.landetec.travel.request;

/**
 * Static initializers run from top to bottom, so each derived field reads IP and
 * TCLY_ATTRACTION_IP as declared above it, and the compiler rejects a field placed earlier that
 * names either base before its declaration. Several names hold the same path: UPTICKET_ORDER_URL,
 * PAY_INQUANKUAN, filmPayinAll and getPlaneOrderId all end in order/index/index, and REPAYMENT
 * equals GET_HUANHUANRI. Changing one of these paths does not change its twins.
 */
public class RequestUrl {

    /**
     * A complete literal that is not built from TCLY_ATTRACTION_IP, although it points into the
     * same service directory. Editing that base leaves this value as it is, while
     * GET_TCLY_ATTRACTIONS_DETAIL_URL further down does follow the base because it is concatenated
     * from it.
     */
    public static final String GET_TCLY_TICKET_ATTRACTIONS_DETAIL_URL = "http://www.lvcang.cn/jingqu/Services/GetTicketDetailService.ashx";

    /**
     * A standalone base address: no other field in this class is derived from it, so editing it
     * changes nothing else here.
     */
    public static final String PICKET_COM = "http://open.maizuo.com/";

    /**
     * Base for nearly every endpoint below. It ends in a slash and each path is appended by plain
     * concatenation with no separator added, so USER_INFO becomes this value followed directly by
     * Member/Mycenter/myinfo. Paths that end in a slash, such as GET_MYBILLS, leave room for a
     * value appended after them as a further segment. Fields here read IP only while the class
     * initializes.
     */
    public static String IP = "http://if.travel-app.example/";

    /**
     * Base for the scenery detail endpoint declared later. Like IP it is mutable, but this class
     * reads it only once, when it initializes.
     */
    public static String TCLY_ATTRACTION_IP = "http://www.lvcang.cn/jingqu/Services/";


    /**
     * This is the first derived field, so it is the first to capture IP. Its path begins with a
     * lowercase segment while others such as MY_SUBMIT use Activity/Activity, and every path is
     * sent exactly as written with no change of case.
     */
    public static String ACTIVITY_LIST = IP + "activity/activity/activity_lst";

    //用户个人信息请求
    public static String USER_INFO = IP + "Member/Mycenter/myinfo";

    //用户信用获取
    public static String GET_CREDIT = IP + "member/credit/getCredit";

    //用户信用提交
    public static String CREDIT_SUBMIT = IP + "member/credit/credit_commit";

    //获取省
    public static String GET_PROVINCE = IP + "index/getProvince";

    //获取市
    public static String GET_CITY = IP + "index/getCity";

    //获取区
    public static String GET_DISTRICT = IP + "index/getDistrict";

    //提交信息验证
    public static String SUBMIT_CREDIT_V = IP + "member/credit/check_commit";
    //提交信息
    public static String SUBMIT_CREDIT = IP + "member/credit/pengyuan";


    //他人信息获取
    public static String OTHERS_INFO = IP + "Member/Mycenter/otherinfo";
    //添加关注
    public static String OTHERS_ATTENTION = IP + "Member/Mycenter/user_guanzhu_add";
    //取消关注
    public static String OTHERS_ATTENTION_DEL = IP + "Member/Mycenter/user_guanzhu_del";

    //头像修改
    public static String USER_FACE = IP + "Member/Mycenter/face_modify";
    //背景修改
    public static String USER_BG = IP + "Member/Mycenter/bface_modify";

    //获取相册
    public static String GET_USER_ALBUM = IP + "Member/Mycenter/show_imgs";
    //删除相册内的相片
    public static String DEL_USER_ALBUM = IP + "Member/Mycenter/del_img";
    //相册替换
    public static String USER_ALBUM = IP + "Member/Mycenter/faces_modify/";

    //个人信息修改
    public static String USER_INFO_UPDATE = IP + "Member/Mycenter/myinfo_edit";

    //修改密码
    public static String AMEND_PWD = IP + "Member/Mycenter/password_modify";

    //我的发起
    public static String MY_SUBMIT = IP + "Activity/Activity/activity_wolst";
    //利息还款查询
    public static String REPAYMENT = IP + "Member/Mycenter/getDay";
    /**
     * Companion of REPAYMENT on the same Member/Mycenter prefix, ending in setDay instead of
     * getDay. It builds the same string as SET_HUANHUANRI, but unlike that field it is not final
     * and may be reassigned.
     */
    public static String SET_REPAYMENT = IP + "Member/Mycenter/setDay";
    //发起活动
    public static String ACTIVITY_SUNBMIT = IP + "Activity/Activity/activity_add";
    //删除活动
    public static String DEL_ACTIVITY = IP + "Activity/Activity/activity_del";
    //活动详情
    public static String ACTIVITY_DETAILS = IP + "Activity/Activity/activity_xx";
    //相关活动
    public static String ACTIVITY_CORRELATION = IP + "Activity/Activity/guanlian";
    //贷款额度验证
    public static String loanOrder = IP + "member/loan/loanOrder";
    //关注活动
    public static String ACTIVITY_DETAILS_INTEREST = IP + "Activity/Activity/activity_interest_add";
    //取关活动
    public static String ACTIVITY_DETAILS_INTEREST_DEL = IP + "Activity/Activity/activity_interest_del";
    //全城搜索
    public static String ALL_CITY_LIST = IP + "index/city";
    //注册发送验证码
    public static String REGIST_SEND_CODE = IP + "member/index/captcha";
    //找回密码发送验证码
    public static String FOUND_SEND_CODE = IP + "member/index/reCaptcha";
    //注册
    public static String REGIST_SURE = IP + "member/index/register";
    //登录
    public static final String LOGIN = IP + "member/index/login";
    //学生团出发列表
    public static final   String GET_MORE_TEAM = IP +  "tourism/student/group";
    //拼团
    public static final  String GET_MORE_PINTEAM = IP + "tourism/pintuan/group";
    //自由行
    public static final String GET_MORE_FREETEAM = IP + "tourism/freewalker/group";

    //同程旅游接口
    //同程景区列表
    public static String GET_TCLY_ATTRACTIONS_LIST_URL = "http://tcopenapi.17usoft.com/handlers/scenery/queryhandler.ashx";
    //同程景区详情
    public static final String GET_TCLY_ATTRACTIONS_DETAIL_URL = TCLY_ATTRACTION_IP + "GetSceneryDetailService.ashx";
    //景区列表接口
    public static String GEATTRACTIONS_LIST_URL = IP + "ticket/scenic/index";
    //景区详情接口
    public static String GEATTRACTIONS_DETAIL_URL = IP + "ticket/scenic/detail/";
    //景票的订单接口
    public static String UPTICKET_ORDER_URL = IP + "order/index/index";
    //酒店列表接口
    public static String GETHOTEL_LIST_URL = IP + "ticket/hotel/index";
    //酒店详情接口
    public static String GETHOTEL_DETAIL_URL = IP + "ticket/hotel/detail";
    //学生团列表
    public static String GET_CHUNSTUDENT_LIST = IP + "tourism/student/index";
    //学生团详情
    public static String GET_CHUNSTUDENT_DETIALS = IP + "tourism/student/detail";
    //自由行列表
    public static String FREE_LIST = IP + "tourism/freewalker/index/page/";
    //定制游列表
    public static String CUS_LIST = IP + "custom/index";
    //定制游详情
    public static String CUS_DETAILS = IP + "custom/index/detail/";
    //定制游活动发布
    public static String CUS_ACTIVITY = IP + "/custom/index/customPost";
    //定制游立即报名
    public static String CUS_ENROLL = IP + "/custom/index/detailPost";
    //自由行详情列表
    public static String FREE_DETAILS = IP + "tourism/freewalker/detail";
    //自由行评论
    public static String COMMENT_SUBMIT = IP + "tourism/freewalker/commentSub";
    //自由行兴趣关注
    public static String FREE_DETAILS_INTEREST = IP + "tourism/freewalker/loveSub";
    //自由行取关
    public static String FREE_DETAILS_INTEREST_DEL = IP + "tourism/freewalker/loveCancel";
    //去拿订单
    public static String PAY_INQUANKUAN = IP + "order/index/index";
    //去支付宝支付
    public static String ZHIFUBAO_DIAO = IP + "order/pay/index";
    //我的账单
    public static final String GET_MYBILLS = IP + "member/bill/index/";
    //我的订单
    public static final String GET_MYORDER = IP + "member/order/index/";
    //拼团省市名城市列表
    public static final String PINTUAN_CITYS_LIST = IP + "tourism/pintuan/index";
    //拼团出发地列表城市名城
    public static final String PINTUAN_LIST = IP + "tourism/pintuan/index";
    //拼团详情
    public static final String PINZHI_DETIALS = IP + "tourism/pintuan/detail";
    //关注人的列表
    public static final String GET_LINK_LIST = IP + "Member/Mycenter/user_guanzhu_lst";
    //获取融云token
    public static final String GET_RONG_TOKEN = IP + "Activity/Activity/getToken";
    //账单详情
    public static final String GET_BILLDETIALS=IP+"member/bill/detail/";
    //账单详情还款
    public static final String PAYHUAN_RIGHT=IP+"member/bill/goRepay/";
    //账单详情延期
    public static final String PAYHUAN_YANQI=IP+"member/bill/later/";
    //学生团取消兴趣
    public static final String CANNLE_XINGQV = IP+"tourism/student/loveCancel";
    //学生团添加兴趣
    public static final String Commit_XINGQV = IP+"tourism/student/loveSub";
    //拼团取消兴趣
    public static final String PINTUTAN_CANNLE_XINGQV = IP+"tourism/pintuan/loveCancel";
    //拼团添加兴趣
    public static final String PINGTUAN_Commit_XINGQV = IP+"tourism/pintuan/loveSub";
    //拼团所有列表
    public static final String GET_MORE_CITY= IP+"tourism/pintuan/getPlaceCity";
    //拼团单个list
    public static final String GET_CITYPINTUAN_LIST = IP +"tourism/pintuan/listing";
    //协议列表
    public static final String COMPACT= IP+"Member/Mycenter/pact_lst";
    //微信支付
    public static final String PAY_WEIXIN = IP+"order/index/wxpay";
    //rsa加密
    public static final String GET_RAS = IP+"member/credit/zmencrypt";
    //找回密码
    public static final String FOUND_PASSWORD = IP+"member/index/resetPassword";
    //订单详情页
    public static final String ORDER_DETIALS = IP+"member/order/detail";
    //更多兴趣
    public static final String GET_MORE_XINGQV= IP+"tourism/student/love";
    //群组成员
    public static final String GET_GROUP_LIST= IP+"Activity/Activity/groupUserQuery";
    //拼团兴趣列表
    public static final String GET_PINTUAN_XINGQV = IP+"/tourism/pintuan/love/";
    //自由行兴趣列表
    public static final String GET_FREE_XINGQV=IP+"/tourism/freewalker/love";
    //普通跟团游评价
    public static final String GET_STUDENT_PING=IP+"/tourism/student/comment";
    //拼团评价
    public static final String GET_PINTUAN_PING=IP+"/tourism/pintuan/comment";
    //自由行评价
    public static final String GET_FREE_PING=IP+"/tourism/freewalker/comment";
    //景区评价
    public static final String GET_FREE_ATTRECTION=IP+"ticket/scenic/comment";
    //酒店评价
    public static final String GET_FREE_HOTEL=IP+"ticket/hotel/comment";
    //订单退款
    public static final String ORDER_REFUND =IP+"member/order/refund";
    //群组头像
    public static final String MSG_ALL_MEMBER =IP+"Member/Mycenter/head_portraits";
    //分期购买验证
    public static final String YAN_FENQI =IP+"order/index/checkuser";
    //查看换换日
    public static final String GET_HUANHUANRI =IP+"Member/Mycenter/getDay";
    /**
     * Holds the same value as SET_REPAYMENT, just as GET_HUANHUANRI holds the same value as
     * REPAYMENT. Each copy is built separately from IP at load time, so they stay equal only while
     * their path literals are kept identical.
     */
    public static final String SET_HUANHUANRI =IP+"Member/Mycenter/setDay";
    //机票下单
    public static String getPlaneOrderId= IP + "order/index/index";
    /**
     * 机票获取保险接口
     */
    public static String getBaoxian = IP
            + "order/index/getInsurance";

    /**
     * Its path, head_portrait, differs by one trailing letter from MSG_ALL_MEMBER's
     * head_portraits, so the two strings name different endpoints and cannot replace each other.
     * It is not final, unlike the payment constants that follow.
     */
    public static String getSb=IP+"Member/Mycenter/head_portrait";
    /**
     * 支付宝支付订单接口
     */
    public static final String PAY_ORDER_ZHIFUBAO =IP
            + "order/index/alipay";
    /**
     * 微信支付订单接口
     */
    public static final String PAY_ORDER_WEIXIN =IP
            + "order/index/wxpay";
    /**
     * 分享前置页面
     */
    public static final String GET_SHARE =IP
            + "home/share/share_info";
    /**
     * 1.电影排期检索
     */
    public static final String getCinePaiqi = IP + "ticket/maizuo/foretells";
    /**
     * 2.电影票下单检索
     */
    public static final String filmPayinAll =IP + "order/index/index";

    /**
     * 3.电影城市列表
     */
    public static final String CIMA_CITYLIST = IP
	    + "ticket/maizuo/cinemascity";
    /**
     * 4.电影详情
     */
    public static final String GET_FILMDETIALS = IP
            + "ticket/maizuo/queryFilms";
    /**
     * 5.电影院列表（中间不排期）
     */
    public static final String CIMA_FILMS = IP
            + "ticket/maizuo/cinemasfilm";

    /**
     * 电影院排期
     */
    public static String getCinemas =IP + "ticket/maizuo/cinemassch";

    /**
     * 电影列表
     */
    public static String getFILMS = IP + "ticket/maizuo/films";

    /**
     * 12.电影剧照列表
     */
    public static String getFilmJuzhaoList = IP + "ticket/maizuo/filmPhotos";
    /**
     * 13.检索实时座位
     */
    public static String getJichuSets = IP + "ticket/maizuo/realTimeSeats";


    /**
     *  1.列车检索
     */
    public static String getTrainQury =IP + "ticket/train/train";

    /**
     * 2.车票停靠站
     */
    public static  String getTrainStop = IP
            + "ticket/train/trainStationList";

    /**
     * 3.验证登陆者的身份证
     */
    public static  String getIdentityVerification = IP
            + "ticket/train/identityVerification";


    /**
     * 1.航班检索
     */
    public static String getPlaneAV3 = IP
            + "ticket/plane/plane";

    /**
     * 2.航空公司历史最低价
     */
    public static String getDailyLowestPrice = IP
            + "ticket/plane/ticketList";

    /**
     * 3.获取修改退订规定
     */
    public static String getModifyRefundStipulate = IP
            + "ticket/plane/refundTips";

    /**
     * 个人订单删除
     */
    public static String Del_order = IP + "member/order/del";


    /**
     * 借款前接口
     */
    public static  String get_loan = IP + "member/loan/index";


    /**
     * 借款合同
     */
    public static String getCompact = IP + "order/contract/loan";

    /**
     * 借款合同
     *
     */
    public static final String getOrderCompact = IP+"loanarg/";
    /**
     * 借款协议
     */
    public static final String Travel_Fund_Agreement = IP+"order/contract/loanaAgreement";

    /**
     * 他人影像资料
     */
    public static final String other_people_images = IP+"Member/Mycenter/show_imgs";

    /**
     * 我的钱包
     */
    public static final String my_wallet= IP+"member/mycenter/wallet";
    /**
     *分期合同协议
     */
    public static final String stages_pay_contract= IP+"order/contract/index";
}
