/*
 * Holds the addresses the app calls, each a static string made by joining one of four base
 * addresses with a fixed path. Callers pass an Action field as the uri of XutilsHttpPost.Post, and
 * showImg puts imgurl_test in front of relative image paths. Action's strings are computed once,
 * when the nested class is first initialized, from whatever url and pandaurl hold at that moment.
 * Reassigning a base afterwards leaves every Action string unchanged. Nothing is final, so any
 * code can overwrite a base or an endpoint at run time.
 */
package com.example.baidahui.bearcat.Service;

/**
 * 网络请求函数路径及模块划分
 */
public class HttpAction {

    /**
     * Base for the mall endpoints under Action, which append paths such as /user, /Shop, /Order or
     * a bare name like /Withdrawal; paths are joined with no separator added, so each one starts
     * with a slash.
     */
    public static String url ="https://mall-server.example/api";
    /**
     * Image host ending in a slash; showImg prepends imgurl_test, not this value.
     */
    public static String imgurl ="https://mall-server.example/";
    /**
     * Prefix that showImg puts in front of any image address lacking "http"; it has no trailing
     * slash, so a relative path such as /a.png becomes this base followed directly by /a.png.
     */
    public static String imgurl_test ="http://image-cache.example/media";
    /**
     * Base for the /Media endpoints, which append their route after the index.php script name.
     */
    public static String pandaurl ="https://app-server.example/index.php";

    /**
     * Endpoint table grouped by module; its static initializers read HttpAction's bases, so the
     * outer class is initialized first and its current values are copied into each joined string.
     */
    public  static class Action {
        // 个人中心首页
        public static String PersonCenter = pandaurl + "/Media/Center/index";
        /**
         * Login on the /Media base; a separate lower-case login further down posts to the mall
         * base instead, and the two are distinct fields that differ only in case.
         */
        public static  String Login = pandaurl + "/Media/Subscriber/login";  //登陆
        public static  String setTel = pandaurl + "/Media/Subscriber/setTel";  //修改联系方式
        public static  String getFiles = pandaurl + "/Media/Subscriber/getFiles";  //返回文件历史
        public static  String getBaseInfo = pandaurl + "/Media/Subscriber/getBaseInfo";  //基本信息
        public static  String setFiles = pandaurl + "/Media/Subscriber/setFiles";// 上传文件
        public static  String getSupervise = pandaurl + "/Media/Subscriber/getSupervise";  //  查看备案
        public static  String setSupervise = pandaurl + "/Media/Subscriber/setSupervise";  // 提交备案
        /**
         * seachdatal and seachcredoo sit under /Media/Center beside PersonCenter and setInfo, so
         * they share that base and path prefix.
         */
        public static  String seachdatal = pandaurl + "/Media/Center/seachdatal";
        public static  String seachcredoo = pandaurl + "/Media/Center/seachcredoo";
        public static  String setInfo = pandaurl + "/Media/Center/setInfo";
        public static  String register = pandaurl + "/Media/Subscriber/register";  // 用户注册
        /**
         * The field name differs from its path, which ends in setUserinfo; look up the path when
         * matching this to a server route.
         */
        public static  String ChangePersonal = pandaurl + "/Media/Subscriber/setUserinfo";  // 修改个人信息

        // 获取app最新版本
        public static String GetAppVersion = "http://update-server.example/index.php?g=&m=Vendor&a=index";
        /**
         * Mall-side login, a separate string from the /Media Login above and joined to a different
         * base.
         */
        public static  String login = url + "/user/loginbyapp";  //登陆
        // 获取支付状态
        public static  String GetPayStatus = url + "/Order/GetPayStatus";

        // 个人详情
        public static  String getuserinfo = url + "/user/getinfo";

        // 商城模块
        public static String storeclassify = url + "/MobilePage/Shop_ProductType";
        /**
         * storehome and pandabamboo, like storeclassify, fetch MobilePage data rather than /Shop
         * actions.
         */
        public static String storehome = url + "/MobilePage/Shop_Index";
        public static String pandabamboo = url + "/MobilePage/Shop_Woods";
        // 店铺列表
        public static String storelist = url + "/Shop/BusinessGetList";
        // 店铺内商品列表
        public static String storegoodslist = url + "/Shop/ProductGetListByType";
        //店铺详情
        public static String storedetails = url + "/MobilePage/Shop_BusinessDetail";
        // 商品明细
        public static String storegoodsdetails = url + "/Shop/ProductGetInfo";
        // 获取购物车商品总数
        public static String storegetcarnumber = url + "/Shop/ShopCarGetAmountSum";
        // 获取购物车内容
        public static String storeshopcar = url + "/Shop/ShopCarGetList";
        // 删除购物车内容
        public static String storedeleteshopcar = url + "/Shop/ShopCarDelete";
        // 购物车提交下单
        public static String storesubmitbycar = url + "/Shop/OrderSubmitByCar";
        // 立即下单(单个商品立即购买)
        public static String storesubmitbyproduct = url + "/Shop/OrderSubmitByProduct";

        // 更新购物车商品数量
        public static String shopcarnumber = url + "/Shop/ShopCarUpdateAmount";
        // 确认收货
        public static String storeordersuregetgoods = url + "/Shop/OrderGet";
        // 获取订单详情
        public static String storeorderdetails = url + "/Shop/OrderGetInfo";


        //我的——账户模块
        //获取交易记录明细
        public static String GetUserList = url + "/MoneyLog/GetUserList";
        //获取下级用户
        public static String GetChild = url + "/User/GetChild";
        //获取团队人数
        public static String getteamcount = url + "/user/getteamcount";
        //提现申请
        public static String withdrawapply = url + "/user/withdrawapply";
        //获取最新的提现记录
        public static String GetLastWithdraw = url + "/user/GetLastWithdraw";

        //获取订单列表
        public static String GetListByUser = url + "/Order/GetListByUser";
        //获取商城订单列表
        public static String OrderGetListByUser = url + "/Shop/OrderGetListByUser";
        //设置上下级关系
        public static String setparent = url + "/user/setparent";

        //资讯列表
        public static String ArticleGetList = url + "/Article/GetList";

        //忘记密码
        public static  String ForgetPwd = pandaurl + "/Media/Subscriber/changeWord";
        /**
         * Absolute address not joined to url, so changing the mall base does not move it, and it
         * uses plain http unlike url.
         */
        public static  String GetUserQrCode = "http://mall-server.example/register";
        //提交会员类型订单
        public static  String SubmitUserTypeOrder = url + "/Order/SubmitUserTypeOrder";
        //获取会员类型支付二维码
        public static  String GetUserTypePayQr = url + "/Order/GetUserTypePayQr";
        //通过ID获取单个会员类型
        public static  String UserTypeGetInfo = url + "/UserType/GetInfo";

        //完善信息——提交
        public static  String UpdateBaseInfo = url + "/user/UpdateBaseInfo";

        //店铺列表
        public static String StoreGetList  = url + "/Store/GetList";

        //获取短信验证码
        public static  String VerificationCode = pandaurl + "/Media/Subscriber/phoneCode";
        //忘记登陆密码
        public static  String PasswordBack = url + "/PasswordBack.json";
        //修改登陆密码
        public static  String ModifyLoginPassword = url + "/ModifyLoginPassword";
        //修改支付密码
        public static  String ModifyPayPassword = url + "/ModifyPayPassword";
        //设置支付密码
        public static  String SettingPayPassword = url + "/SettingPayPassword";
        //验证密码
        public static  String VerifyPassword = url + "/VerifyPassword";
        //找回支付密码
        public static  String PayPasswordBack = url + "/PayPasswordBack";
        //姓名认证
        public static  String NameAuthentication = url + "/NameAuthentication";
        //取消姓名认证
        public static  String CancelNameAuthentication = url + "/CancelNameAuthentication";
        //银行卡列表
        public static  String BankCardList = url + "/BankCardList";
        //解绑银行卡
        public static  String UnbundlingBankCards = url + "/UnbundlingBankCards";
        //绑定银行卡
        public static  String BundlingBankCards = url + "/BundlingBankCards";
        //收款
        public static  String Collection = url + "/Collection";
        //账户余额提现
        public static  String Withdrawal = url + "/Withdrawal";
        //账户余额转账
        public static  String Transfers = url + "/Transfers";
        //交易记录
        public static  String TransactionRecords = url + "/TransactionRecords";
        //添加店铺
        public static  String AddStore = url + "/AddStore";
        //获取店铺列表
        public static  String ListStore = url + "/ListStore";
        //根据卡号查询开户行
        public static  String getCardInfo = url + "/getCardInfo";
        //轮播图
        public static  String ShufflingFigure = url + "/ShufflingFigure";

        //消息中心
        //消息列表
        public static  String returnNoticeList = url + "/returnNoticeList";
        //查看通知
        public static  String viewNotice = url + "/viewNotice";
        //删除通知
        public static  String deleteNotice = url + "/deleteNotice";
        //消息反馈
        public static  String feedBack = url + "/feedBack";


    }

}
