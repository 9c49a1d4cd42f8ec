/*
 * Endpoint strings for the app's HTTP calls, all held as static final String constants. Some are
 * full URLs made by joining a base prefix with a path. Others are bare relative paths, such as
 * LOGIN_URL or CUSTOMER_URL, that carry no host and must be joined to a base by whoever uses them.
 * Every value is a constant expression, so the compiler does the joins and copies the results into
 * each class that reads them. Editing a base therefore only reaches callers once they are
 * recompiled.
 */
package com.eldalia.rongxiaobao.util;

public class AppConfig {

	//邀请好友的链接地址
    public static final String INVITATION_lINK = "account/invite";
	//请求URL需要放入的BaseUrl
	public static final String BASE_URL = "http://10.167.202.79:9090/channel/app/";
	/**
	 * Host root for most full URLs below. BASE_URL is this same root plus channel/app/, so
	 * BASE_URL + "customer/top" and BASE_URL_ONE + "channel/app/customer/top" give the same
	 * string.
	 */
	public static final String BASE_URL_ONE = "http://10.167.202.79:9090/";
	public static final String BASE_URL_BENDI = "http://10.165.3.23:8080/djr_channel_app_api/channel/app/";

	/**
	 * From here the full URLs spell out the channel/app/ segment themselves after BASE_URL_ONE
	 * instead of starting from BASE_URL.
	 */
	public static final String MOTOU_PRODUCT = BASE_URL_ONE+"channel/app/pim/getMTProduct";
	public static final String YUEYUE_PRODUCT  = BASE_URL_ONE +"channel/app/pim/getYYSProduct";
	//我的页面
	public static final String USER_INFO  = BASE_URL_ONE +"channel/app/pim/selectPerInfo";
	public static final String ME_INFO  = BASE_URL_ONE +"channel/app/pim/selectPim";
	public static final String DEL_MSG  = BASE_URL_ONE +"channel/app/pim/deleteMsg";
	public static final String USER_MSG  = BASE_URL_ONE +"channel/app/pim/selectRemind";
	public static final String USER_READ_ALL  = BASE_URL_ONE +"channel/app/pim/markReadAll";
	public static final String VERSION_CHECK = BASE_URL_ONE +"channel/app/pim/selectVersion";
	public static final String USER_SUGGEST_SEND = BASE_URL_ONE +"channel/app/pim/addFeedback";
	public static final String POST_ICON = BASE_URL_ONE +"channel/app/pim/updateHeadImg";

	//首页资讯和月月、月头的链接地址
	public static final String BASE_URL_SHOU_YE = "http://10.168.230.146:8082/channel_app_";
	/**
	 * YUETOU_PROFIT repeats this host as its own literal rather than reading this constant, so
	 * changing one leaves the other as it was.
	 */
	public static final String BASE_YUETOU_URL="http://10.167.202.60/";
	public  static  final String ZHUZHUANGTU= "http://10.167.202.77:8082/"+"yys/api/mark/getYysMarkDetail.do";

	//写轮播图中的Url和zijia相关的
	public static final String ZI_XUN_ZHUAN_XIANG = "http://10.168.230.146:8082/channel_app_activity_manager";
	public static final String ZI_XUN_YONG_HU = "http://10.168.230.146:8082/channel_app_activity_user";
	//月头计划上点击查看更多的地址
	public static final String YUETOU_PROFIT = "http://10.167.202.60/" + "apis/investAffort/getMonthInvestProfit.do";
	//福利专区上点击全部加载全部资讯
	public static final String INFORMATION_BASE = "http://www.vendor.example/api";
	//分享月月和月头的地址
    public final static String SHARE_YUEYUE = BASE_URL_ONE +"channelH5/views/yys/yysinvest.html";
	public final static String SHARE_YUETOU = BASE_URL_ONE +"channelH5/views/yys/ycinvest.html";
    //常见问题地址
    public static final String COMMON_QUESTION = BASE_URL_ONE +"channelH5/views/other/cjwt.html";

	/**
	 * ZHUZHUANGTU above uses the same host and port as its own literal, not this constant, so the
	 * two change independently.
	 */
	public static final String BASE_URL_TWO = "http://10.167.202.77:8082/";
	//接口
	public static final String LOGIN_URL = "account/login";
	// 注销接口
	public static final String Exit = BASE_URL_ONE + "channel/app/account/exit";
	/**
	 * Relative path with no host; the caller supplies the base.
	 */
	public static final String UPDATE_PASSWORD_URL = "account/update/password";
	  //我的业绩接口
    public static final String MY_ACHIEVEMENT = "performance/selectPerformance";
    //业绩排名接口
    public static final String RANKING = "performance/selectRanking";
    //待回款客户列表
    public static final String WAIT_COLLECT_LIST = "performance/selectDuein";
    //待回款客户详情接口
    public static final String WAIT_COLLECT_DETAIL = "performance/selectCusDuein";
    //客户页面的URL
    public static final String CUSTOMER_URL = "customer/default";
    //添加或取消标星
    public static final String CUSTOMER_START_TOP = BASE_URL +"customer/top";
    /**
     * Both star entries are full URLs on BASE_URL, while the other customer entries around them
     * are relative paths.
     */
    public static final String CUSTOMER_START_NOTOP  = BASE_URL +"customer/noTop";
    //获取客户信息
    public static final String CUSTOMER_USER_MASSAGE = "customer/find/username";
    //充值页面提交数据
    public static final String RECHARGE_GETMONEY = BASE_URL +"customer/recharge";
    //交易记录
    public static final String TRADE_RECODE =  "accountrecord/findMoreAccountRecord";
    //获取备注
    public static final String GET_NOTE = "customer/note/find";
    //设置备注
    public static final String SET_NOTE = "customer/note/update";
    //获取客户详情
    public static final String CUSTOMER_RECODE = "customer/investment";
    //客户搜索
    public static final String CUSTOMER_SEARCH = "customer/search";
    //邀请链接
    public static final String CUSTOMER_LINK = "account/invite";
    /**
     * Same account/invite path as INVITATION_lINK and CUSTOMER_LINK, but already joined to
     * BASE_URL, so of the three only this one works as a full URL by itself.
     */
    public static final String GET_EMP_CODE = BASE_URL +"account/invite";

	/**
	 * Standalone host root with a trailing slash; no other constant here is built from it.
	 */
	public static final String PINGTAI_XINHE = "http://10.167.202.78:8788/";
}
