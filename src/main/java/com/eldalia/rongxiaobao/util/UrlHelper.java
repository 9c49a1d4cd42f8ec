/*
 * Builds the app's endpoint and page URLs as static fields joined from a few base roots, computed
 * once when the class is initialised. Most paths match those in AppConfig but sit on different
 * hosts, so the two classes point the same call at different servers. RequestBaseUrl and most
 * fields are not final, so none of the joins are compile-time constants. Reassigning a base at run
 * time leaves every URL already built from it unchanged.
 */
package com.eldalia.rongxiaobao.util;

public class UrlHelper {

    /**
     * Base for most API and H5 page URLs below. Static fields are set in textual order, so any
     * field built from this one must stay below it. Moved above it, LOGIN_URL would read
     * nullchannel/app/account/login, because the base is still null at that point.
     */
    public static String RequestBaseUrl = "https://rxb.vendor.example/";//正式
    /**
     * Base for the four CMS feeds. DetailUrlCMS is listed with them but is built on
     * RequestBaseUrl.
     */
    public static String CMSRequestBaseUrl = "http://cms.vendor.example:8788/";

    /**
     * A complete URL on its own; nothing below is derived from it.
     */
    public static String InformationUrl = "http://www.vendor.example/api/index";

    /**
     * monthRoseDetail is the only field here built from this base.
     */
    public static String MonthRoseDetailUrl = "http://app2.vendor.example/yys/";

    public static String YTMoneyUrl = "https://app.vendor.example/";
    /**
     * Same path as AppConfig.YUETOU_PROFIT, but on this separate base.
     */
    public static String ytMoney = UrlHelper.YTMoneyUrl + "apis/investAffort/getMonthInvestProfit.do";

    /**
     * This path and magicPlanList's match AppConfig's YUEYUE_PRODUCT and MOTOU_PRODUCT, joined
     * here to RequestBaseUrl instead.
     */
    public static String monthRoseList = UrlHelper.RequestBaseUrl + "channel/app/pim/getYYSProduct";
    public static String monthRoseDetail = UrlHelper.MonthRoseDetailUrl + "yys/api/mark/getYysMarkDetail.do";
    public static String monthRoseDetailShare = UrlHelper.RequestBaseUrl + "channelH5/views/yys/yysinvest.html";

    public static String magicPlanList = UrlHelper.RequestBaseUrl + "channel/app/pim/getMTProduct";
    public static String magicPlanDetailShare = UrlHelper.RequestBaseUrl + "channelH5/views/yys/ycinvest.html";

    /**
     * The first two CMS entries sit directly under the CMS base; the next two add a channel_app/
     * folder in between.
     */
    public static String ManagerUrlCMS = UrlHelper.CMSRequestBaseUrl + "channel_app_activity_manager";
    public static String UserUrlCMS = UrlHelper.CMSRequestBaseUrl + "channel_app_activity_user";
    public static String ChannelUrlCMS = UrlHelper.CMSRequestBaseUrl + "channel_app/channel_app_notice";
    public static String NewsUrlCMS = UrlHelper.CMSRequestBaseUrl + "channel_app/channel_app_news";
    public static String DetailUrlCMS = UrlHelper.RequestBaseUrl + "channelH5/views/other/notice_detail.html";

    /*
     * 客户
     */
    //客户列表
    public static String ClientListUrl = UrlHelper.RequestBaseUrl + "channel/app/customer/default";
    //客户详情
    public static String ClientDetailUrl = UrlHelper.RequestBaseUrl + "channel/app/customer/find/username";
    //客户投资列表
    public static String ClientInvestmentUrl = UrlHelper.RequestBaseUrl + "channel/app/customer/investment";
    //修改备注
    public static String UpdateNoteUrl = UrlHelper.RequestBaseUrl + "channel/app/customer/note/update";
    //获取备注
    public static final String GET_NOTE = UrlHelper.RequestBaseUrl + "channel/app/customer/note/find";
    //客户查询
    public static String SearchResultUrl = UrlHelper.RequestBaseUrl + "channel/app/customer/search";
    //充值
    public static String RechargeUrl = UrlHelper.RequestBaseUrl + "channel/app/customer/recharge";
    //交易记录列表
    public static String TransactionRecordUrl = UrlHelper.RequestBaseUrl + "channel/app/accountrecord/findMoreAccountRecord";
    //客户置顶
    public static String TopperUrl = UrlHelper.RequestBaseUrl + "channel/app/customer/top";
    //客户取消置顶
    public static String CancelTopperUrl = UrlHelper.RequestBaseUrl + "channel/app/customer/noTop";
    //邀请好友
    public static String Invite = UrlHelper.RequestBaseUrl + "channel/app/account/invite";
    /*
     * 业绩
     */
    //我的业绩  performance/selectPerformance
    public static String YJRequestURL = UrlHelper.RequestBaseUrl + "channel/app/performance/selectPerformance";
    //业绩排名  performance/selectRanking
    public static String YJRankingRequsetURL = UrlHelper.RequestBaseUrl + "channel/app/performance/selectRanking";
    //待回款客户列表接口 performance/selectDuein
    public static String WaitTraceRequestURL = UrlHelper.RequestBaseUrl + "channel/app/performance/selectDuein";
    //待回款客户列表详情接口 performance/selectCusDuein
    public static String WaitTraceDetailRequestURL = UrlHelper.RequestBaseUrl + "channel/app/performance/selectCusDuein";

    //	登录接口	http://ip:port/channel/app/account/login
    public static String LOGIN_URL = UrlHelper.RequestBaseUrl + "channel/app/account/login";

    //	更改登录密码	http://ip:port/channel/app/account/update/password
    public static String CHCNAGEPASSWORD_URL = UrlHelper.RequestBaseUrl + "channel/app/account/update/password";

    //	用户信息接口	http://ip:port/channel/app/pim/selectPim
    public static String MINE_URL = UrlHelper.RequestBaseUrl + "channel/app/pim/selectPim";

    //	个人信息页面初始化接口	http://ip:port/channel/app/pim/selectPerInfo
    public static String PERSONINFOR_URL = UrlHelper.RequestBaseUrl + "channel/app/pim/selectPerInfo";

    //	上传用户头像接口	http://ip:port/channel/app/pim/updateHeadImg
    public static String UPLOAD_ICONIMG = UrlHelper.RequestBaseUrl + "channel/app/pim/updateHeadImg";

    //	保存意见反馈的信息	http://ip:port/channel/app/pim/addFeedback
    public static String IDEAFEEDBACK_URL = UrlHelper.RequestBaseUrl + "channel/app/pim/addFeedback";

    //	根据用户的唯一标识符，对其已读、未读消息的初始化	http://ip:port/channel/app/pim/selectRemind
    public static String MYATTENTION_URL = UrlHelper.RequestBaseUrl + "channel/app/pim/selectRemind";

    //	标记一条提醒信息为已读	http://ip:port/channel/app/pim/markRead
    public static String MARKONEISREADED_URL = UrlHelper.RequestBaseUrl + "channel/app/pim/markRead";

    //	标记页面上的所有消息已读	http://ip:port/channel/app/pim/markReadAll
    public static String MARKALLISREADED_URL = UrlHelper.RequestBaseUrl + "channel/app/pim/markReadAll";

    //	删除消息记录	http://ip:port/channel/app/pim/deleteMsg
    public static String DELETEINFORMATION_URL = UrlHelper.RequestBaseUrl + "channel/app/pim/deleteMsg";

    //	检查版本信息	http://ip:port/channel/app/pim/selectVersion
    public static String CHECKOUTVERSION_URL = UrlHelper.RequestBaseUrl + "channel/app/pim/selectVersion";

    //	注销	http://ip:port/channel/app/account/exit
    public static String EXIT_URL = UrlHelper.RequestBaseUrl + "channel/app/account/exit";

    //	关于
    public static String ABOUT_ZICHAN = "http://app.vendor.example/pxq_app/download1.html";
    /**
     * Already carries a query string, so any extra parameter must be appended with & rather than
     * ?.
     */
    public static String APK_DOWNLOAD = "http://app.vendor.example/pxq_app/download/DjrZcj.apk?time=20160601";

    //	常见问题
    public static String FAQ = UrlHelper.RequestBaseUrl + "channelH5/views/other/cjwt.html";
    //分享月月 月头
    public static final String SHARE_YUEYUE = UrlHelper.RequestBaseUrl + "channelH5/views/yys/yysinvest.html";
    /**
     * Final, yet still computed at class initialisation because RequestBaseUrl is not a constant;
     * GET_NOTE and SHARE_YUEYUE work the same way.
     */
    public static final String SHARE_YUETOU = UrlHelper.RequestBaseUrl + "channelH5/views/yys/ycinvest.html";

    /**
     * The only channel/app path in this class that ends in .do.
     */
    public static final String GOING_ALERT = UrlHelper.RequestBaseUrl + "channel/app/account/update/codeflag.do";
}
