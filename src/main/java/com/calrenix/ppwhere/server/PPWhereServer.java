/*
 * Turns each client operation into one HTTP call and hands the parsed reply to the caller's
 * handler, keeping no state of its own beyond static host and path strings. Every method builds a
 * URL and then calls ServerRequest.get or ServerRequest.post with a handler whose ServerBaseResult
 * type tells the response layer what to expect. The URL is a host joined to a path constant or
 * literal. The host is SERVER_HOST, SERVER_PAY_HOST, the host of MyApp.getCity() read at call
 * time, or a host string supplied by the caller. Reads mostly use GET with arguments concatenated
 * into the query string. Writes mostly use POST with RequestParams, either built here and ended
 * with a sign from Utils.getSign over the same values in the same order, or passed in ready-made
 * by the caller. Hosts and paths are read on every call, so reassigning a public host changes
 * every later request that uses it.
 */
package com.calrenix.ppwhere.server;

import android.util.Log;

import com.calrenix.alipay.pay.PayDeduct;
import com.calrenix.ppwhere.LocationHome;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.coupon.UserCouponEntity;
import com.calrenix.ppwhere.coupon.order.OrderEntity;
import com.calrenix.ppwhere.db.Message;
import com.calrenix.ppwhere.db.MyMessage;
import com.calrenix.ppwhere.entity.AboutUs;
import com.calrenix.ppwhere.entity.ActivityDetail;
import com.calrenix.ppwhere.entity.AddressInfo;
import com.calrenix.ppwhere.entity.Agreement;
import com.calrenix.ppwhere.entity.AttentionShop;
import com.calrenix.ppwhere.entity.BroadCast;
import com.calrenix.ppwhere.entity.CityData;
import com.calrenix.ppwhere.entity.CityProgram;
import com.calrenix.ppwhere.entity.Comment;
import com.calrenix.ppwhere.entity.Consumer;
import com.calrenix.ppwhere.entity.Coupon;
import com.calrenix.ppwhere.entity.CouponList;
import com.calrenix.ppwhere.entity.CouponNew;
import com.calrenix.ppwhere.entity.EmmaProgram;
import com.calrenix.ppwhere.entity.EnableCoupons;
import com.calrenix.ppwhere.entity.ExchangeGift;
import com.calrenix.ppwhere.entity.ExchangeInstr;
import com.calrenix.ppwhere.entity.Friend;
import com.calrenix.ppwhere.entity.HotProgramDetail;
import com.calrenix.ppwhere.entity.HotPrograms;
import com.calrenix.ppwhere.entity.MainPrograms;
import com.calrenix.ppwhere.entity.MyActivityData;
import com.calrenix.ppwhere.entity.MyAddress;
import com.calrenix.ppwhere.entity.MyComment;
import com.calrenix.ppwhere.entity.MyConsume;
import com.calrenix.ppwhere.entity.MyHome;
import com.calrenix.ppwhere.entity.OrderNew;
import com.calrenix.ppwhere.entity.PlayTime;
import com.calrenix.ppwhere.entity.Privacy;
import com.calrenix.ppwhere.entity.ProductsInfo;
import com.calrenix.ppwhere.entity.Program;
import com.calrenix.ppwhere.entity.ProgramDetail;
import com.calrenix.ppwhere.entity.ProvinceData;
import com.calrenix.ppwhere.entity.RecommendSeller;
import com.calrenix.ppwhere.entity.RefundCause;
import com.calrenix.ppwhere.entity.Score;
import com.calrenix.ppwhere.entity.ScoreList;
import com.calrenix.ppwhere.entity.SearchRecord;
import com.calrenix.ppwhere.entity.SearchResult;
import com.calrenix.ppwhere.entity.SellerPrograms;
import com.calrenix.ppwhere.entity.ShakeCoupon;
import com.calrenix.ppwhere.entity.Share;
import com.calrenix.ppwhere.entity.ShopDetailsData;
import com.calrenix.ppwhere.entity.ShopHome;
import com.calrenix.ppwhere.entity.ShopNearby;
import com.calrenix.ppwhere.entity.ShopOwner;
import com.calrenix.ppwhere.entity.ShopProduct;
import com.calrenix.ppwhere.entity.ShopType;
import com.calrenix.ppwhere.entity.SoftAgreement;
import com.calrenix.ppwhere.entity.StoreCert;
import com.calrenix.ppwhere.entity.ThirdProgram;
import com.calrenix.ppwhere.entity.ThirdProgramPre;
import com.calrenix.ppwhere.entity.Update;
import com.calrenix.ppwhere.entity.UserInfo;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.home.ProgramsNepr;
import com.calrenix.ppwhere.homepage.CouponDetailEntity;
import com.calrenix.ppwhere.homepage.GuessEntity;
import com.calrenix.ppwhere.homepage.HomePageEntity;
import com.calrenix.ppwhere.user.utils.ShareCoupon;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.serverrequest.ServerRequest;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class PPWhereServer {
    /**
     * Base for most endpoints. It is public and not final, and every method reads it when it
     * builds its URL, so assigning a new value redirects all later calls that use it. Paths are
     * appended by plain concatenation and each starts with a slash, so this value must not end
     * with one.
     */
    public static String SERVER_HOST = "http://api.server.example:9000";
    /**
     * Base for the pay endpoints: addRecharge, currencyPay, reverts and getShare. Unlike
     * SERVER_HOST it already carries a path segment, and the literal paths joined to it in those
     * methods each begin with a slash.
     */
    public static String SERVER_PAY_HOST = "http://api.server.example:8181/PayServerMVC";
    /**
     * Path constants are joined to a host inside each method, so the host is chosen by the method
     * and not by the path. Some hold the same text as another constant: SCORECTLIST and SCOREREC,
     * G_HOTPROGRAMS and HOTPROGRAMS, GET_COUPON and FETCHCOUPON. Editing one of a pair does not
     * change the other.
     */
    private static String GETSHOPDETAIL = "/app/seller/getShopDetail_v2.0.0";
    private static String GETREFUNDCAUSES = "/app/common/getRefundCauses";
    private static String APPLYREFUND = "/app/user/applyRefund_v2.0.0";
    private static String GETBALANCE = "/app/user/getBalance_v2.0.0";
    private static String COUPONDEDUCTS = "/app/seller/getCouponDeducts_v2.0.0";
    private static String COOPERATECITYS = "/app/common/cooperateCitys";
    private static String LOADCITY = "/app/common/citys";
    private static String LOADPROVINCE = "/app/common/provinces";
    private static String U_SHOPADDRESS = "/app/seller/updateShopAddress";
    private static String G_SHOPCERTS = "/app/seller/getShopCerts";
    private static String G_SHOPOWNER = "/app/seller/getShopOwnerInfo";
    private static String NEARBY = "/app/user/nearby_v1.1";
    private static String ENABLE_COUPONS = "/app/user/enableCoupons";
    private static String COUPONS_LIST = "/app/seller/getCouponList_v2.0.0";
    private static String CONSUME_RECORDS = "/app/user/consumRecords";
    /**
     * Paths under /app/agent do not share one host. SCOREPRODUCTS, CONSUME_SCORE, SEARCHKEYWORD,
     * G_HOTPROGRAMS_LEVEL, G_SELLERPROGRAMS and LOCHOME are joined to the host of MyApp.getCity().
     * G_HOTTHIRDPROGS, G_PROGDETAIL, G_SEARCHRECORD, G_HOTPROGRAMS, G_USERACTIVITY,
     * G_COLLECTPROGRAMS, EMPTYRECORDS and COLPROG are joined to SERVER_HOST.
     */
    private static String SCOREPRODUCTS = "/app/agent/scoreProducts";
    private static String SCORECTLIST = "/app/user/scoreRecord";
    private static String PRODUCTLIST = "/app/seller/productList";
    private static String G_COMMENTS = "/app/seller/getComments";
    private static String SHOPHOME = "/app/seller/home";
    private static String G_AGGREEMENT = "/app/seller/getAgreement";
    private static String G_SHOPTYPE = "/app/seller/getShopType";
    private static String CONSUME_SCORE = "/app/agent/consumScore";
    private static String SEARCHKEYWORD = "/app/agent/searchByKeyword";
    private static String G_HOTTHIRDPROGS = "/app/agent/getHotThirdPrograms";
    private static String G_ACTIVITYDETAILS = "/app/activity/detail";
    private static String G_ACTIVITYENROLL = "/app/activity/enroll";
    private static String G_PROGDETAIL = "/app/agent/getProgramDetail";
    private static String G_SEARCHRECORD = "/app/agent/mySearchRecords";
    private static String G_HOTPROGRAMS_LEVEL = "/app/agent/getHotLevelPrograms";
    private static String G_HOTPROGRAMS = "/app/agent/getHotPrograms";
    private static String G_SELLERPROGRAMS = "/app/agent/getSellerPrograms";
    private static String G_USERACTIVITY = "/app/agent/getUserActivitys";
    private static String G_COLLECTPROGRAMS = "/app/agent/getCollectPrograms";
    private static String EMPTYRECORDS = "/app/agent/emptyHistoryRecords";
    private static String COLPROG = "/app/agent/collectProgram";
    private static String LOCHOME = "/app/agent/locationHome_v1.1";
    private static String CHECK_UPDATE = "/app/common/getLastVersion";

    private static String ABOUT_US = "/app/common/aboutInfo";
    private static String C_ACTIVITY = "/app/agent/cancelActivity";

    private static String G_CONSUMER = "/app/user/getConsumerInfo";
    private static String G_MESSBYTYPE = "/app/user/getMessageByType";
    private static String S_ADDRESS = "/app/user/saveMyAddress";
    private static String E_GIFT = "/app/user/exchangeGift";
    private static String E_GIFTS = "/app/user/getExchangeGifts";
    private static String G_EXCHANGEINSTR = "/app/user/getExchangeInstr";
    private static String R_SEARCHADD = "/app/user/recentSearchAddress";
    private static String U_ADDRESS = "/app/user/updateMyAddress";
    private static String GET_CODE = "/app/user/validateCode/";
    private static String SUBMIT = "/app/common/createFeedback";
    private static String FETCHDEBIT = "/app/user/fetchDebit";
    private static String FETCHDISCOUNT = "/app/user/fetchDiscount";
    private static String SETLNGLAT = "/app/user/setLngLat";
    private static String S_DEFAOULTADD = "/app/user/setDefaultAddress";
    private static String S_SHARE = "/app/user/setShare";
    private static String S_PRIVACY = "/app/user/setPrivacy";
    private static String A_PRIEND = "/app/user/addFriend";
    private static String A_SEARCHADD = "/app/user/addSearchAddress";
    private static String R_C_SHOP = "/app/user/recommendOrCancelShop";
    private static String MYMESSAGES = "/app/user/myMessages";
    private static String U_PASSWORD = "/app/user/updatePassword";
    private static String U_SEARCHADD = "/app/user/updateSearchAddress";
    private static String U_USER = "/app/user/update";
    private static String MYSCORE = "/app/user/myScore";
    private static String MYSEARCHADD = "/app/user/mySearchAddress";
    private static String MYCOMMENTS = "/app/user/myComments";
    private static String MYSHARE = "/app/user/myShare";
    private static String FRIENDS = "/app/user/friendList";
    /**
     * Same text as SCORECTLIST. getScoreList and scoreRecord therefore hit one endpoint, but with
     * different query keys and result types.
     */
    private static String SCOREREC = "/app/user/scoreRecord";
    private static String M_ADD = "/app/user/myAddress";
    private static String M_PRIVACY = "/app/user/myPrivacy";
    private static String COUPONS = "/app/user/couponList_v1.1";
    private static String COUPONS_NEW = "/app/user/couponlist_v2.0";
    private static String GET_COUPONS = "/app/user/getCoupons_v2.0.0";
    private static String ORDERS_NEW = "/app/user/getCouponOrders_v2.0.0";// orderList
    private static String SELL_COUPONS = "/app/seller/couponList";
    private static String LOGIN = "/app/user/login_v1.1";
    private static String P_COMMENT = "/app/user/publishComment";
    private static String GET_COUPON = "/app/user/fetchCoupon";
    private static String CONCERN = "/app/user/concern";
    private static String SELLERS = "/app/user/conernSellerList";
    private static String MYHOME = "/app/user/myHome";
    private static String R_SELLERS = "/app/user/recommendSellerList";
    private static String U_COMMENT = "/app/user/updateComment";
    private static String REGIST_URL = "/app/user/register";
    private static String R_PASSWORD = "/app/user/recoverPassword";
    /**
     * Same text as G_HOTPROGRAMS. That constant is used by the getHotPrograms overload that sends
     * cityId to SERVER_HOST, and this one by the overload that goes to the city host.
     */
    private static String HOTPROGRAMS = "/app/agent/getHotPrograms";
    private static String HOTPROGRAMDETAIL = "/app/agent/getHotProgramDetail";
    /**
     * The only public path constant. fetchCoupon joins it to SERVER_HOST, and its text equals
     * GET_COUPON, which userGetCoupon uses.
     */
    public static String FETCHCOUPON = "/app/user/fetchCoupon";
    private static String GETLAUNCHPROGRAMS = "/app/agent/getLaunchPrograms";

    private static String FINDBROADCASTS = "/app/seller/findBroadcasts";

    private static String SELLERCOUPONLIST = "/app/user/sellerCouponList_v1.1";
    /**
     * AFETCHCOUPON and CFETCHCOUPON are the two versions of the agent fetchCoupon path. Both are
     * joined to a host the caller passes in, never to SERVER_HOST.
     */
    private static String AFETCHCOUPON = "/app/agent/fetchCoupon";
    private static String CFETCHCOUPON = "/app/agent/fetchCoupon_v2.1.0";
    private static String LOCATIONHOME = "/app/agent/locationHome_v2.0";
    /**
     * sellerCoupon and userCoupon are the coupon-detail paths for getSellerCouponDetail and
     * getUserCouponDetail. Both are joined to SERVER_HOST.
     */
    private static String sellerCoupon = "/app/seller/getCouponDetail_v2.0.0";
    private static String userCoupon = "/app/user/getCouponDetail_v2.0.0";

    private static String GETPOPULARREC = "/app/user/popularRec";
    /**
     * Same text as the literal path in getCouponOrderDetails. getCouponOrderDetail and
     * getCouponOrderDetails reach one endpoint and differ only in the result type they parse into.
     */
    private static String COUPONORDERDETAIL = "/app/user/getCouponOrderDetail_v2.0.0";
    private static String SHOPLIST = "/app/user/shopList_v2.0.0";

    public static void getShopDetail(String sellerId,
            DialogResponsHandler<ServerBaseResult<ShopDetailsData>> responseHandler) {
        // The query is built by plain concatenation and nothing is encoded here. For sellerId "12"
        // the URL is SERVER_HOST + "/app/seller/getShopDetail_v2.0.0?sellerId=12". A null sellerId
        // becomes the text "null" through Java string concatenation.
        StringBuffer sb = new StringBuffer();
        sb.append("?sellerId=" + sellerId);
        // Params is null, so every argument travels in the URL built above. The same holds for the
        // other GET methods here that build a query string.
        ServerRequest.get(SERVER_HOST + GETSHOPDETAIL + sb.toString(), null, responseHandler);
    }

    public static void getRefundCauses(
            DialogResponsHandler<ServerBaseResult<List<RefundCause>>> responseHandler) {
        // Sends no arguments at all. The refund causes it returns are the values a caller would
        // later pass as causeId to applyRefund.
        ServerRequest.get(SERVER_HOST + GETREFUNDCAUSES, null, responseHandler);
    }

    /**
     * 申请退款
     * 
     * @param orderNo
     * @param causeId
     * @param responseHandler
     */
    public static void applyRefund(String orderNo, String causeId,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // This is the signed POST pattern used by every method here that builds its own params.
        // Each value is added under its server key, the same values go into args in the same
        // order, and the sign computed from args is added last. A new field has to go into both,
        // at matching positions, or getSign never sees it.
        RequestParams params = new RequestParams();
        params.add("orderNo", orderNo);
        params.add("causeId", causeId);
        String[] args = {orderNo, causeId};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + APPLYREFUND, params, responseHandler);
    }

    /**
     * 获取用户金额
     * 
     * @param responseHandler
     */
    public static void getBalance(DialogResponsHandler<ServerBaseResult<Double>> responseHandler) {
        // Takes no arguments. The reply is a single Double wrapped in ServerBaseResult rather than
        // an entity.
        ServerRequest.get(SERVER_HOST + GETBALANCE, null, responseHandler);
    }

    public static void getCouponDeducts(String sellerld, String consumAmount,
            DialogResponsHandler<ServerBaseResult<PayDeduct>> responseHandler) {
        // The argument sellerld is sent under the key sellerId. For sellerld "7" and consumAmount
        // "25.5" the query becomes "?sellerId=7&consumAmount=25.5". The amount passes through as
        // text, so its format is whatever the caller produced.
        StringBuffer sb = new StringBuffer();
        sb.append("?sellerId=" + sellerld);
        sb.append("&consumAmount=" + consumAmount);
        ServerRequest.get(SERVER_HOST + COUPONDEDUCTS + sb.toString(), null, responseHandler);
    }

    /**
     * 获取合作城市列表
     * 
     * @param responsHandler
     */
    public static void cooperateCitys(
            DialogResponsHandler<ServerBaseResult<List<CooperationCity>>> responsHandler) {
        // The only call here that uses the ServerRequest.get overload with no params argument.
        // Every other GET passes null params explicitly.
        ServerRequest.get(SERVER_HOST + COOPERATECITYS, responsHandler);
    }

    /**
     * 加载城市列表
     * 
     * @param responseHandler
     */
    public static void loadCity(DialogResponsHandler<ServerBaseResult<List<CityData>>> responseHandler) {
        // No province or other filter is sent, so every call asks for the same list.
        ServerRequest.get(SERVER_HOST + LOADCITY, null, responseHandler);
    }

    /**
     * 加载省份列表
     * 
     * @param responseHandler
     */
    public static void loadProvince(
            DialogResponsHandler<ServerBaseResult<List<ProvinceData>>> responseHandler) {
        ServerRequest.get(SERVER_HOST + LOADPROVINCE, null, responseHandler);
    }

    /**
     * 修改店铺地址
     * 
     * @param shopAddress
     * @param lng
     * @param lat
     * @param responseHandler
     */
    public static void updateShopAddress(String shopAddress, String lng, String lat,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // The order is lng then lat, both in params and in the signed args, which matches
        // setLngLat. nearby and getpopularRec take lat first, so call sites must follow each
        // signature separately.
        RequestParams params = new RequestParams();
        params.add("shopAddress", shopAddress);
        params.add("lng", lng);
        params.add("lat", lat);
        String[] args = {shopAddress, lng, lat};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + U_SHOPADDRESS, params, responseHandler);
    }

    /**
     * 获取店铺证件
     * 
     * @param sellerId
     * @param responseHandler
     */
    public static void getShopCerts(String sellerId,
            DialogResponsHandler<ServerBaseResult<List<StoreCert>>> responseHandler) {
        // The query is appended inline rather than through a StringBuffer. The result is the same
        // "?sellerId=" + sellerId form as getShopDetail, with no encoding.
        ServerRequest.get(SERVER_HOST + G_SHOPCERTS + "?sellerId=" + sellerId, null, responseHandler);
    }

    /**
     * 获取店主信息
     * 
     * @param sellerId
     * @param responseHandler
     */
    public static void getShopOwner(String sellerId,
            DialogResponsHandler<ServerBaseResult<ShopOwner>> responseHandler) {
        // Same inline form as getShopCerts, with only the path and the result type differing.
        ServerRequest.get(SERVER_HOST + G_SHOPOWNER + "?sellerId=" + sellerId, null, responseHandler);
    }

    /**
     * 获取附近的店铺列表
     * 
     * @param lat
     * @param lng
     * @param maxDistance
     * @param shopTypeId
     * @param keyword
     * @param category
     * @param start
     * @param limit
     * @param ids
     * @param responseHandler
     */
    public static void nearby(String lat, String lng, String maxDistance, String shopTypeId,
            String keyword, String category, String start, String limit, String[] ids,
            DialogResponsHandler<ServerBaseResult<List<ShopNearby>>> responseHandler) {
        // The fixed part of the query is built first, always in this order: lat, lng, shopTypeId,
        // category, start, limit. The keyword is not put into this string.
        StringBuffer sb = new StringBuffer();
        sb.append("?lat=" + lat);
        sb.append("&lng=" + lng);
        sb.append("&shopTypeId=" + shopTypeId);
        sb.append("&category=" + category);
        sb.append("&start=" + start);
        sb.append("&limit=" + limit);
        // Each id becomes its own key with itself as the value, so ids {"3","9"} adds "&3=3&9=9".
        // A null array adds nothing, and so does an empty one, because the loop then runs zero
        // times.
        if (ids != null)
            for (int i = 0; i < ids.length; i++) {
                sb.append("&" + ids[i] + "=" + ids[i]);
            }
        // loopj decodes the URL before encoding it again, so the keyword goes as a parameter, which
        // keeps "&", "#", "+" and "%" in it. A null keyword is still sent as "null".
        RequestParams params = new RequestParams();
        params.put("keyword", String.valueOf(keyword));
        // The logged URL holds only the hand-built query. The keyword is absent from it because it
        // travels in params.
        Log.i("test", SERVER_HOST + NEARBY + sb.toString());
        ServerRequest.get(SERVER_HOST + NEARBY + sb.toString(), params, responseHandler);
    }

    /**
     * 获取可用优惠券券列表
     * 
     * @param sellerId
     * @param responseHandler
     */
    public static void enableCoupons(String sellerId,
            DialogResponsHandler<ServerBaseResult<List<EnableCoupons>>> responseHandler) {
        // Unlike getCouponList just below, this uses the /app/user path and parses into
        // EnableCoupons. Both send only sellerId.
        StringBuffer sb = new StringBuffer();
        sb.append("?sellerId=" + sellerId);
        ServerRequest.get(SERVER_HOST + ENABLE_COUPONS + sb.toString(), null, responseHandler);
    }

    public static void getCouponList(String sellerId,
            DialogResponsHandler<ServerBaseResult<List<CouponList>>> responsHandler) {
        // Seller-side coupon list parsed into CouponList. It is separate from couponList,
        // getcouponList and sellerCouponList, which use other paths and parse into Coupon.
        StringBuffer sb = new StringBuffer();
        sb.append("?sellerId=" + sellerId);
        ServerRequest.get(SERVER_HOST + COUPONS_LIST + sb.toString(), null, responsHandler);
    }

    /**
     * 消费记录
     * 
     * @param start
     * @param limit
     * @param responseHandler
     */
    public static void consumRecords(String start, String limit,
            CommonDialogResponsHandle<ServerBaseResult<List<MyConsume>>> responseHandler) {
        // The only method here typed with CommonDialogResponsHandle rather than
        // DialogResponsHandler. Paging uses an offset: start "20" and limit "10" give
        // "?start=20&limit=10".
        StringBuffer sb = new StringBuffer();
        sb.append("?start=" + start);
        sb.append("&limit=" + limit);
        ServerRequest.get(SERVER_HOST + CONSUME_RECORDS + sb.toString(), null, responseHandler);
    }

    /**
     * 得到积分列表数据
     * 
     * @param start
     * @param limit
     * @param responseHandler
     */
    public static void getScoreProductsList(String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<ProductsInfo>>> responseHandler) {
        // Paged with start and limit, like consumRecords, but on the city host rather than
        // SERVER_HOST.
        StringBuffer sb = new StringBuffer();
        sb.append("?start=" + start);
        sb.append("&limit=" + limit);
        // MyApp.getCity() is dereferenced directly. A city must therefore be set before this is
        // called, or the call throws NullPointerException before any request is made.
        ServerRequest.get(MyApp.getCity().getServerHost() + SCOREPRODUCTS + sb.toString(), null,
                responseHandler);
    }

    /**
     * 得到用户积分的接口
     * 
     * @param cityId
     * @param lastTime
     * @param limit
     * @param responseHandler
     */
    public static void getScoreList(String cityId, String lastTime, String limit,
            DialogResponsHandler<ServerBaseResult<ScoreList>> responseHandler) {
        // Hits the same path as scoreRecord, but this method sends cityId, lastTime and limit and
        // expects a ScoreList. scoreRecord sends category, start and limit and expects a Score.
        // lastTime stands where an offset would otherwise go.
        StringBuffer sb = new StringBuffer();
        sb.append("?cityId=" + cityId);
        sb.append("&lastTime=" + lastTime);
        sb.append("&limit=" + limit);
        ServerRequest.get(SERVER_HOST + SCORECTLIST + sb.toString(), null, responseHandler);
    }

    /**
     * 获取商品列表
     * 
     * @param sellerId
     * @param start
     * @param limit
     * @param responseHandler
     */
    public static void productList(String sellerId, String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<ShopProduct>>> responseHandler) {
        // Offset paging on the seller product path. For sellerId "4", start "0" and limit "10" the
        // query is "?sellerId=4&start=0&limit=10".
        StringBuffer sb = new StringBuffer();
        sb.append("?sellerId=" + sellerId);
        sb.append("&start=" + start);
        sb.append("&limit=" + limit);
        ServerRequest.get(SERVER_HOST + PRODUCTLIST + sb.toString(), null, responseHandler);
    }

    /**
     * 商品评论列表
     * 
     * @param sellerId
     * @param start
     * @param limit
     * @param responseHandler
     */
    public static void getComments(String sellerId, String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<Comment>>> responseHandler) {
        // Same query shape as productList, parsed into Comment instead of ShopProduct.
        StringBuffer sb = new StringBuffer();
        sb.append("?sellerId=" + sellerId);
        sb.append("&start=" + start);
        sb.append("&limit=" + limit);
        ServerRequest.get(SERVER_HOST + G_COMMENTS + sb.toString(), null, responseHandler);
    }

    /**
     * 获取商家首页
     * 
     * @param sellerId
     * @param responseHandler
     */
    public static void shopHome(String sellerId,
            DialogResponsHandler<ServerBaseResult<List<ShopHome>>> responseHandler) {
        // Expects a list of ShopHome even though a single sellerId is sent.
        ServerRequest.get(SERVER_HOST + SHOPHOME + "?sellerId=" + sellerId, null, responseHandler);
    }

    /**
     * 获取广告语
     * 
     * @param cityId
     * @param responseHandler
     */
    public static void getAgreement(String cityId,
            DialogResponsHandler<ServerBaseResult<Agreement>> responseHandler) {
        // Sends only cityId, so the Agreement returned depends on that value. getSoftAgreement
        // uses a different path and key.
        ServerRequest.get(SERVER_HOST + G_AGGREEMENT + "?cityId=" + cityId, null, responseHandler);
    }

    /**
     * 返回店铺类型列表
     * 
     * @param level
     * @param responseHandler
     */
    public static void getShopType(String level,
            DialogResponsHandler<ServerBaseResult<List<ShopType>>> responseHandler) {
        // level passes through as text. Callers choose the level, and this method does not check
        // it.
        ServerRequest.get(SERVER_HOST + G_SHOPTYPE + "?level=" + level, null, responseHandler);
    }

    /**
     * POST请求 消费积分
     * 
     * @param userId
     * @param amount
     * @param scoreProductId
     * @param consignee
     * @param mobileNumber
     * @param district
     * @param address
     * @param responseHandler
     */
    public static void consumScore(String userId, String amount, String scoreProductId,
            String consignee, String mobileNumber, String district, String address,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Seven values are posted and signed in the same order, from userId to address. Unlike the
        // other signed posts, which go to SERVER_HOST, this one and searchByKeyword go to the city
        // host.
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        params.add("amount", amount);
        params.add("scoreProductId", scoreProductId);
        params.add("consignee", consignee);
        params.add("mobileNumber", mobileNumber);
        params.add("district", district);
        params.add("address", address);
        String[] args = {userId, amount, scoreProductId, consignee, mobileNumber, district, address};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(MyApp.getCity().getServerHost() + CONSUME_SCORE, params, responseHandler);
    }

    /**
     * POST请求 根据关键字搜索
     * 
     * @param cityId
     * @param category
     * @param keyword
     * @param start
     * @param limit
     * @param responseHandler
     */
    public static void searchByKeyword(String cityId, String category, String keyword, String start,
            String limit, DialogResponsHandler<ServerBaseResult<List<SearchResult>>> responseHandler) {
        // The keyword and the paging values are posted and signed together, so start and limit are
        // covered by the sign too. In nearby the keyword is a request parameter and is not signed.
        RequestParams params = new RequestParams();
        params.add("cityId", cityId);
        params.add("category", category);
        params.add("keyword", keyword);
        params.add("start", start);
        params.add("limit", limit);
        String[] args = {cityId, category, keyword, start, limit};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(MyApp.getCity().getServerHost() + SEARCHKEYWORD, params, responseHandler);
    }

    /**
     * GET 请求 根据节目类型Id列出活动
     * 
     * @param programId
     * @param responseHandler
     */
    public static void getHotThirdPrograms(String programId, String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<ThirdProgram>>> responseHandler) {
        // tag is fixed to 0 here and to 1 in getHotThirdPrograms_Pre. Both hit G_HOTTHIRDPROGS and
        // differ only in that value and in the result type, ThirdProgram versus ThirdProgramPre.
        // The int literal concatenates as "0".
        ServerRequest.get(SERVER_HOST + G_HOTTHIRDPROGS + "?programId=" + programId + "&tag=" + 0
                + "&start=" + start + "&limit=" + limit, null, responseHandler);
    }

    public static void getHotThirdPrograms_Pre(String programId, String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<ThirdProgramPre>>> responseHandler) {
        // Identical URL to getHotThirdPrograms except that tag is "1". The reply is parsed into
        // ThirdProgramPre.
        ServerRequest.get(SERVER_HOST + G_HOTTHIRDPROGS + "?programId=" + programId + "&tag=" + 1
                + "&start=" + start + "&limit=" + limit, null, responseHandler);
    }

    /**
     * GET 请求获取活动详情
     * 
     * @param activityId
     * @param responseHandler
     */
    public static void getActivityDetail(String activityId,
            DialogResponsHandler<ServerBaseResult<ActivityDetail>> responseHandler) {
        // Sends activityId in the query. The same key is used by activityEnroll and
        // cancelActivity.
        ServerRequest.get(SERVER_HOST + G_ACTIVITYDETAILS + "?activityId=" + activityId, null,
                responseHandler);
    }

    /**
     * GET 请求活动接口
     * 
     * @param activityId
     * @param responseHandler
     */
    public static void activityEnroll(String activityId,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Enrolment is sent as an unsigned GET with only activityId. cancelActivity, by contrast,
        // posts a signed pair of userId and activityId.
        ServerRequest.get(SERVER_HOST + G_ACTIVITYENROLL + "?activityId=" + activityId, null,
                responseHandler);
    }

    /**
     * GET 请求获取节目详情信息
     * 
     * @param programId
     * @param responseHandler
     */
    public static void getProgramDetail(String programId,
            DialogResponsHandler<ServerBaseResult<CityProgram>> responseHandler) {
        // The three-argument getProgramDetail below shares this name but uses another path on the
        // city host and parses into ProgramDetail. This overload uses G_PROGDETAIL on SERVER_HOST
        // and parses into CityProgram.
        ServerRequest.get(SERVER_HOST + G_PROGDETAIL + "?programId=" + programId, null, responseHandler);
    }

    /**
     * 查询历史搜索记录
     * 
     * @param cityId
     * @param category
     * @param responseHandler
     */
    public static void mySearchRecords(String cityId, String category,
            DialogResponsHandler<ServerBaseResult<List<SearchRecord>>> responseHandler) {
        // Takes the same cityId and category pair as emptyHistoryRecords, which posts it signed to
        // clear what this method lists.
        ServerRequest.get(SERVER_HOST + G_SEARCHRECORD + "?cityId=" + cityId + "&category=" + category,
                null, responseHandler);
    }

    /**
     * 获取热点节目期数
     * 
     * @param programId
     * @param lastNper
     * @param limit
     * @param responseHandler
     */
    public static void getHotLevelPrograms(String programId, String lastNper, String limit,
            DialogResponsHandler<ServerBaseResult<List<ProgramsNepr>>> responseHandler) {
        // Pages by lastNper, passed through as given, instead of a start offset. For programId
        // "5", lastNper "12" and limit "10" the query on the city host is
        // "?programId=5&lastNper=12&limit=10".
        ServerRequest.get(MyApp.getCity().getServerHost() + G_HOTPROGRAMS_LEVEL + "?programId="
                + programId + "&lastNper=" + lastNper + "&limit=" + limit, null, responseHandler);
    }

    /**
     * 热门节目
     * 
     * @param cityId
     * @param categoryId
     * @param week
     * @param start
     * @param limit
     * @param responseHandler
     */
    public static void getHotPrograms(String cityId, String categoryId, String week, String start,
            String limit, DialogResponsHandler<ServerBaseResult<List<Program>>> responseHandler) {
        // This overload sends cityId to SERVER_HOST and parses into Program. The four-argument
        // overload drops cityId, goes to the city host and parses into HotPrograms.
        ServerRequest.get(SERVER_HOST + G_HOTPROGRAMS + "?cityId=" + cityId + "&categoryId="
                + categoryId + "&week=" + week + "&start=" + start + "&limit=" + limit, null,
                responseHandler);
    }

    /**
     * 获取节目期数
     * 
     * @param sellerId
     * @param responseHandler
     */
    public static void getSellerPrograms(String sellerId,
            DialogResponsHandler<ServerBaseResult<List<SellerPrograms>>> responseHandler) {
        // Sends only sellerId to the city host. The element type is SellerPrograms.
        ServerRequest.get(MyApp.getCity().getServerHost() + G_SELLERPROGRAMS + "?sellerId=" + sellerId,
                null, responseHandler);
    }

    /**
     * 查询活动
     * 
     * @param userId
     * @param responseHandler
     */
    public static void getUserActivitys(String userId,
            DialogResponsHandler<ServerBaseResult<List<MyActivityData>>> responseHandler) {
        // userId is sent explicitly in the query, unlike the /app/user methods here that send no
        // user identifier.
        ServerRequest.get(SERVER_HOST + G_USERACTIVITY + "?userId=" + userId, null, responseHandler);
    }

    /**
     * 获取收藏节目
     * 
     * @param userId
     * @param responseHandler
     */
    public static void getCollectPrograms(String userId,
            DialogResponsHandler<ServerBaseResult<List<Program>>> responseHandler) {
        // Returns the same element type, Program, as the cityId overload of getHotPrograms.
        // Callers can share list handling between the two.
        ServerRequest.get(SERVER_HOST + G_COLLECTPROGRAMS + "?userId=" + userId, null, responseHandler);
    }

    /**
     * POST请求 清空历史操作记录
     * 
     * @param cityId
     * @param category
     * @param responseHandler
     */
    public static void emptyHistoryRecords(String cityId, String category,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Signed POST of cityId then category. It pairs with mySearchRecords, which reads with the
        // same two values.
        RequestParams params = new RequestParams();
        params.add("cityId", cityId);
        params.add("category", category);
        String[] args = {cityId, category};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + EMPTYRECORDS, params, responseHandler);
    }

    /**
     * POST 请求收藏节目标
     * 
     * @param programId
     * @param isCollect
     * @param responseHandler
     */
    public static void collectProgram(String programId, String isCollect,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // isCollect is passed through as text and signed after programId. No other value is sent.
        RequestParams params = new RequestParams();
        params.add("programId", programId);
        params.add("isCollect", isCollect);
        String[] args = {programId, isCollect};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + COLPROG, params, responseHandler);
    }

    /**
     * GET 请求 获取热点信息
     * 
     * @param lastTime
     * @param limit
     * @param responseHandler
     */
    public static void locationHome(String lastTime, String limit,
            DialogResponsHandler<ServerBaseResult<LocationHome>> responseHandler) {
        // Keyset-style paging by lastTime on LOCHOME. getLocationHome uses another path with start
        // and limit, and parses into HomePageEntity instead of LocationHome.
        ServerRequest.get(MyApp.getCity().getServerHost() + LOCHOME + "?lastTime=" + lastTime + "&limit="
                + limit, null, responseHandler);
    }

    /**
     * GET 检查版本更新
     * 
     * @param appName
     * @param versionNo
     * @param responseHandler
     */
    public static void update(String appName, String versionNo,
            DialogResponsHandler<ServerBaseResult<Update>> responseHandler) {
        // appName and versionNo go into the query unencoded. For appName "app" and versionNo "3"
        // the query is "?appName=app&versionNo=3".
        ServerRequest.get(SERVER_HOST + CHECK_UPDATE + "?appName=" + appName + "&versionNo=" + versionNo,
                null, responseHandler);
    }

    /**
     * 关于我们
     */
    public static void aboutUs(DialogResponsHandler<ServerBaseResult<AboutUs>> responseHandler) {
        // No arguments, and the AboutUs result comes from SERVER_HOST.
        ServerRequest.get(SERVER_HOST + ABOUT_US, null, responseHandler);
    }

    /**
     * POST 请求 取消活动
     * 
     * @param userId
     * @param activityId
     * @param responseHandler
     */
    public static void cancelActivity(String userId, String activityId,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Signed in the order userId then activityId, matching the order in which params were
        // added.
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        params.add("activityId", activityId);
        String[] args = {userId, activityId};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + C_ACTIVITY, params, responseHandler);
    }

    public static void getConsumerInfo(String userId,
            DialogResponsHandler<ServerBaseResult<Consumer>> responseHandler) {
        // userId is the only value sent. The reply is parsed into Consumer.
        ServerRequest.get(SERVER_HOST + G_CONSUMER + "?userId=" + userId, null, responseHandler);
    }

    public static void getMessageByType(String sourceType, String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<Message>>> responseHandler) {
        // Offset paging filtered by sourceType. All three values go into the query as text.
        ServerRequest.get(SERVER_HOST + G_MESSBYTYPE + "?sourceType=" + sourceType + "&start=" + start
                + "&limit=" + limit, null, responseHandler);
    }

    public static void saveMyAddress(RequestParams params,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // The caller builds params, including any sign, and nothing is added here. The same holds
        // for updateMyAddress, fetchDebit, fetchDiscount, updateUser, publishComment,
        // updateComment, usedUserCoupon, buyCoupon, addRecharge and currencyPay.
        ServerRequest.post(SERVER_HOST + S_ADDRESS, params, responseHandler);
    }

    public static void exchangeGift(String exchangeId,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // A single value is signed: args holds only exchangeId.
        RequestParams params = new RequestParams();
        params.add("exchangeId", exchangeId);
        String[] args = {exchangeId};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + E_GIFT, params, responseHandler);
    }

    public static void exchangeGifts(String tag, String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<ExchangeGift>>> responseHandler) {
        // Same tag, start and limit query shape as mySearchAddress, myComments and friendList, on
        // the exchange-gift path.
        ServerRequest.get(SERVER_HOST + E_GIFTS + "?tag=" + tag + "&start=" + start + "&limit=" + limit,
                null, responseHandler);
    }

    public static void getExchangeInstr(String exchangeId,
            DialogResponsHandler<ServerBaseResult<ExchangeInstr>> responseHandler) {
        // Looks up a single exchange by exchangeId. The same id is what exchangeGift posts.
        ServerRequest.get(SERVER_HOST + G_EXCHANGEINSTR + "?exchangeId=" + exchangeId, null, responseHandler);
    }

    public static void recentSearchAdd(
            DialogResponsHandler<ServerBaseResult<List<AddressInfo>>> responseHandler) {
        // No paging or filter. mySearchAddress, by contrast, pages with tag, start and limit.
        ServerRequest.get(SERVER_HOST + R_SEARCHADD, null, responseHandler);
    }

    public static void updateMyAddress(RequestParams params,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Caller-built params posted unchanged, as in saveMyAddress.
        ServerRequest.post(SERVER_HOST + U_ADDRESS, params, responseHandler);
    }

    public static void getCode(String mobile, String category,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // The mobile argument is posted under mobileNumber, the same key regist and
        // recoverPassword use. category is signed after it.
        RequestParams params = new RequestParams();
        params.add("mobileNumber", mobile);
        params.add("category", category);
        String[] args = {mobile, category};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + GET_CODE, params, responseHandler);
    }

    public static void submit(String content,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // One signed field. The feedback text is posted as content rather than placed in the URL.
        RequestParams params = new RequestParams();
        params.add("content", content);
        String[] args = {content};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + SUBMIT, params, responseHandler);
    }

    public static void fetchDebit(RequestParams params,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Caller-built params posted as given. fetchDiscount below follows the same pattern on its
        // own path.
        ServerRequest.post(SERVER_HOST + FETCHDEBIT, params, responseHandler);
    }

    public static void fetchDiscount(RequestParams params,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Same pattern as fetchDebit. Only the path differs.
        ServerRequest.post(SERVER_HOST + FETCHDISCOUNT, params, responseHandler);
    }

    public static void setLngLat(String lng, String lat,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // lng is added and signed before lat, the same order as updateShopAddress.
        RequestParams params = new RequestParams();
        params.add("lng", lng);
        params.add("lat", lat);
        String[] args = {lng, lat};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + SETLNGLAT, params, responseHandler);
    }

    public static void setDefaultAddress(String addressId,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Only addressId is sent and signed.
        RequestParams params = new RequestParams();
        params.add("addressId", addressId);
        String[] args = {addressId};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + S_DEFAOULTADD, params, responseHandler);
    }

    public static void setShare(String shareSettingId, String isShare,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Posts shareSettingId and isShare, signed in that order.
        RequestParams params = new RequestParams();
        params.add("shareSettingId", shareSettingId);
        params.add("isShare", isShare);
        String[] args = {shareSettingId, isShare};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + S_SHARE, params, responseHandler);
    }

    public static void setPrivacy(String fieldKey, String fieldValue,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Sends one key/value pair per call. fieldKey and fieldValue are both signed, in that
        // order.
        RequestParams params = new RequestParams();
        params.add("fieldKey", fieldKey);
        params.add("fieldValue", fieldValue);
        String[] args = {fieldKey, fieldValue};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + S_PRIVACY, params, responseHandler);
    }

    public static void addFriend(String friendId,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Only friendId is posted and signed.
        RequestParams params = new RequestParams();
        params.add("friendId", friendId);
        String[] args = {friendId};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + A_PRIEND, params, responseHandler);
    }

    public static void addSearchAddress(String cityId, String address, String memo, String tag,
            String lng, String lat, DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Six values are signed in insertion order: cityId, address, memo, tag, lng, lat.
        // updateSearchAddress uses the same order with addressId placed in front.
        RequestParams params = new RequestParams();
        params.add("cityId", cityId);
        params.add("address", address);
        params.add("memo", memo);
        params.add("tag", tag);
        params.add("lng", lng);
        params.add("lat", lat);
        String[] args = {cityId, address, memo, tag, lng, lat};
        params.add("sign", Utils.getSign(args));

        ServerRequest.post(SERVER_HOST + A_SEARCHADD, params, responseHandler);
    }

    public static void recommendOrCancelShop(String sellerId, String content, String isRecommend,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // The three values are signed in the order sellerId, content, isRecommend.
        RequestParams params = new RequestParams();
        params.add("sellerId", sellerId);
        params.add("content", content);
        params.add("isRecommend", isRecommend);
        String[] args = {sellerId, content, isRecommend};
        params.add("sign", Utils.getSign(args));

        ServerRequest.post(SERVER_HOST + R_C_SHOP, params, responseHandler);
    }

    public static void myMessages(String category,
            DialogResponsHandler<ServerBaseResult<List<MyMessage>>> responseHandler) {
        // Filtered only by category, with no paging values.
        ServerRequest.get(SERVER_HOST + MYMESSAGES + "?category=" + category, null, responseHandler);
    }

    public static void updatePassword(String oldPassword, String password,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // oldPassword is added and signed before password. Swapping the two at a call site would
        // sign and send them under the wrong keys.
        RequestParams params = new RequestParams();
        params.add("oldPassword", oldPassword);
        params.add("password", password);
        String[] args = {oldPassword, password};
        params.add("sign", Utils.getSign(args));

        ServerRequest.post(SERVER_HOST + U_PASSWORD, params, responseHandler);
    }

    public static void updateSearchAddress(String addressId, String cityId, String address,
            String memo, String tag, String lng, String lat,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // The same field order as addSearchAddress, with addressId prepended in both params and
        // args so the signed order stays aligned.
        RequestParams params = new RequestParams();
        params.add("addressId", addressId);
        params.add("cityId", cityId);
        params.add("address", address);
        params.add("memo", memo);
        params.add("tag", tag);
        params.add("lng", lng);
        params.add("lat", lat);
        String[] args = {addressId, cityId, address, memo, tag, lng, lat};
        params.add("sign", Utils.getSign(args));

        ServerRequest.post(SERVER_HOST + U_SEARCHADD, params, responseHandler);
    }

    public static void updateUser(RequestParams params,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Caller-built params posted unchanged.
        ServerRequest.post(SERVER_HOST + U_USER, params, responseHandler);
    }

    public static void myScore(DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // No arguments. The score is parsed as a String rather than a number.
        ServerRequest.get(SERVER_HOST + MYSCORE, null, responseHandler);
    }

    public static void mySearchAddress(String tag, String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<AddressInfo>>> responseHandler) {
        // The tag, start and limit query shape, here on the search-address path.
        ServerRequest.get(SERVER_HOST + MYSEARCHADD + "?tag=" + tag + "&start=" + start + "&limit="
                + limit, null, responseHandler);
    }

    public static void myComments(String tag, String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<MyComment>>> responseHandler) {
        // Same query shape as mySearchAddress, parsed into MyComment.
        ServerRequest.get(SERVER_HOST + MYCOMMENTS + "?tag=" + tag + "&start=" + start + "&limit="
                + limit, null, responseHandler);
    }

    public static void myShare(DialogResponsHandler<ServerBaseResult<List<Share>>> responseHandler) {
        // No arguments, and the reply is parsed into a list of Share.
        ServerRequest.get(SERVER_HOST + MYSHARE, null, responseHandler);
    }

    public static void friendList(String tag, String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<Friend>>> responseHandler) {
        // Same tag, start and limit shape, on the friend-list path.
        ServerRequest.get(SERVER_HOST + FRIENDS + "?tag=" + tag + "&start=" + start + "&limit=" + limit,
                null, responseHandler);
    }

    public static void scoreRecord(String category, String start, String limit,
            DialogResponsHandler<ServerBaseResult<Score>> responseHandler) {
        // Same path as getScoreList. This method sends category, start and limit, and expects a
        // single Score.
        ServerRequest.get(SERVER_HOST + SCOREREC + "?category=" + category + "&start=" + start + "&limit="
                + limit, null, responseHandler);
    }

    public static void myAddress(String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<MyAddress>>> responseHandler) {
        // Offset paging with start and limit only, and no filter.
        ServerRequest.get(SERVER_HOST + M_ADD + "?start=" + start + "&limit=" + limit, null, responseHandler);
    }

    public static void myPrivacy(DialogResponsHandler<ServerBaseResult<Privacy>> responseHandler) {
        // No arguments, and the reply is parsed into Privacy.
        ServerRequest.get(SERVER_HOST + M_PRIVACY, null, responseHandler);
    }

    public static void couponList(String category, String lastTime, String limit,
            DialogResponsHandler<ServerBaseResult<List<Coupon>>> responseHandler) {
        // Pages by lastTime rather than by offset, and is filtered by category.
        ServerRequest.get(SERVER_HOST + COUPONS + "?category=" + category + "&lastTime=" + lastTime
                + "&limit=" + limit, null, responseHandler);
    }

    public static void couponListNew(String state, int start, int limit,
            DialogResponsHandler<ServerBaseResult<List<CouponNew>>> responseHandler) {
        // start and limit are ints here, so they print as decimal text. With state "1", start 0
        // and limit 20 the query is "?state=1&start=0&limit=20".
        ServerRequest.get(SERVER_HOST + COUPONS_NEW + "?state=" + state + "&start=" + start + "&limit="
                + limit, null, responseHandler);
    }

    public static void getCoupons(int start, int limit,
            DialogResponsHandler<ServerBaseResult<List<CouponNew>>> responsHandler) {
        // Same int paging as couponListNew without a state filter, on GET_COUPONS.
        ServerRequest.get(SERVER_HOST + GET_COUPONS + "?start=" + start + "&limit=" + limit, null,
                responsHandler);

    }

    public static void orderListNew(int start, int limit,
            DialogResponsHandler<ServerBaseResult<List<OrderNew>>> responseHandler) {
        // Int paging on ORDERS_NEW. The reply is parsed into OrderNew.
        ServerRequest.get(SERVER_HOST + ORDERS_NEW + "?start=" + start + "&limit=" + limit, null,
                responseHandler);
    }

    public static void getcouponList(String sellerId, String source, String lastTime, String limit,
            DialogResponsHandler<ServerBaseResult<List<Coupon>>> responseHandler) {
        // The seller coupon list, filtered by sellerId and source and paged by lastTime.
        ServerRequest.get(SERVER_HOST + SELL_COUPONS + "?sellerId=" + sellerId + "&source=" + source
                + "&lastTime=" + lastTime + "&limit=" + limit, null, responseHandler);
    }

    public static void login(String username, String password, String category, String lng,
            String lat, DialogResponsHandler<ServerBaseResult<UserInfo>> responseHandler) {
        // All five values, including lng and lat, are signed in insertion order. The reply is
        // parsed into UserInfo.
        RequestParams params = new RequestParams();
        params.add("username", username);
        params.add("password", password);
        params.add("category", category);
        params.add("lng", lng);
        params.add("lat", lat);
        String[] args = {username, password, category, lng, lat};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + LOGIN, params, responseHandler);
    }

    public static void publishComment(RequestParams params,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Caller-built params posted unchanged. updateComment below does the same on its own path.
        ServerRequest.post(SERVER_HOST + P_COMMENT, params, responseHandler);
    }

    public static void userGetCoupon(String couponId,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Posts to GET_COUPON, whose text equals FETCHCOUPON used by fetchCoupon. This method
        // builds params with add and fetchCoupon with put, but both send couponId followed by its
        // sign.
        RequestParams params = new RequestParams();
        params.add("couponId", couponId);
        String[] args = {couponId};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + GET_COUPON, params, responseHandler);
    }

    public static void Concern(String sellerId, String isConcern,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Posts sellerId and isConcern, signed in that order.
        RequestParams params = new RequestParams();
        params.add("sellerId", sellerId);
        params.add("isConcern", isConcern);
        String[] args = {sellerId, isConcern};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + CONCERN, params, responseHandler);
    }

    public static void conernSellerList(String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<AttentionShop>>> responseHandler) {
        // Offset paging with start and limit. The reply is parsed into AttentionShop.
        ServerRequest.get(SERVER_HOST + SELLERS + "?start=" + start + "&limit=" + limit, null,
                responseHandler);
    }

    public static void myHome(String lastUpdateTime,
            DialogResponsHandler<ServerBaseResult<MyHome>> responseHandler) {
        // Sends only lastUpdateTime, as text.
        ServerRequest.get(SERVER_HOST + MYHOME + "?lastUpdateTime=" + lastUpdateTime, null,
                responseHandler);
    }

    public static void recommendSellerList(String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<RecommendSeller>>> responseHandler) {
        // Offset paging. The reply is parsed into RecommendSeller.
        ServerRequest.get(SERVER_HOST + R_SELLERS + "?start=" + start + "&limit=" + limit, null,
                responseHandler);
    }

    public static void updateComment(RequestParams params,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Caller-built params posted unchanged.
        ServerRequest.post(SERVER_HOST + U_COMMENT, params, responseHandler);
    }

    public static void regist(String mobile, String code, String password,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // The method takes mobile, code, password, but params and args both use the order
        // mobileNumber, password, verificationCode. The signed order follows params, not the
        // argument list.
        RequestParams params = new RequestParams();
        params.add("mobileNumber", mobile);
        params.add("password", password);
        params.add("verificationCode", code);
        String[] args = {mobile, password, code};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + REGIST_URL, params, responseHandler);
    }

    public static void recoverPassword(String mobileNumber, String password, String verificationCode,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // The same key and signed order as regist, and here the argument order matches it.
        RequestParams params = new RequestParams();
        params.add("mobileNumber", mobileNumber);
        params.add("password", password);
        params.add("verificationCode", verificationCode);
        String[] args = {mobileNumber, password, verificationCode};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + R_PASSWORD, params, responseHandler);
    }

    /**
     * 得到近期热点节目列表
     * 
     * @param categoryId
     * @param week
     * @param start
     * @param limit
     * @param dialogResponsHandler
     */
    public static void getHotPrograms(String categoryId, String week, String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<HotPrograms>>> dialogResponsHandler) {
        // Unlike the cityId overload, no cityId is sent. The request goes to the host of
        // MyApp.getCity(), and the reply is parsed into HotPrograms.
        StringBuffer sb = new StringBuffer();
        sb.append("?categoryId=" + categoryId);
        sb.append("&week=" + week);
        sb.append("&start=" + start);
        sb.append("&limit=" + limit);
        ServerRequest.get(MyApp.getCity().getServerHost() + HOTPROGRAMS + sb.toString(), null,
                dialogResponsHandler);
    }

    /**
     * 得到近期热点节目详情
     * 
     * @param serverhsot
     * @param programId
     * @param responseHandler
     */
    public static void getHotProgramDetail(String serverhsot, String programId,
            DialogResponsHandler<ServerBaseResult<HotProgramDetail>> responseHandler) {
        // The host comes from the caller rather than from SERVER_HOST or the city. It must include
        // the scheme and carry no trailing slash, because HOTPROGRAMDETAIL starts with one.
        ServerRequest.get(serverhsot + HOTPROGRAMDETAIL + "?programId=" + programId, null, responseHandler);
    }

    /**
     * 充值
     * 
     * @param params
     * @param responseHandler
     */
    public static void addRecharge(RequestParams params,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // A literal path on the pay host. Params are sent exactly as the caller built them.
        ServerRequest.post(SERVER_PAY_HOST + "/rechargeAction/add.htm", params, responseHandler);
    }

    /**
     * 付款领优惠券
     * 
     * @param orderId
     */
    public static void paymentCoupon(String orderId,
            DialogResponsHandler<ServerBaseResult<ShareCoupon>> responseHandler) {
        // Signs only orderId and posts to a seller path on SERVER_HOST, although the reply is
        // parsed into ShareCoupon.
        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        String[] args = {orderId};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + "/app/seller/paymentCoupon_v2.0.0", params, responseHandler);
    }

    public static void usedUserCoupon(RequestParams params,
            DialogResponsHandler<ServerBaseResult<ShareCoupon>> responseHandler) {
        // Caller-built params posted to a seller path. The reply is parsed into ShareCoupon.
        ServerRequest.post(SERVER_HOST + "/app/seller/usedUserCoupon_v2.0.0", params, responseHandler);
    }

    public static void payCoupon(String orderNo,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Signs only orderNo. applyRefund sends the same key together with a causeId.
        RequestParams params = new RequestParams();
        params.add("orderNo", orderNo);
        String[] args = {orderNo};
        params.add("sign", Utils.getSign(args));
        ServerRequest.post(SERVER_HOST + "/app/user/payCoupon_v2.0.0", params, responseHandler);
    }

    public static void buyCoupon(RequestParams params,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        System.out.println(SERVER_HOST + "/app/user/buyCoupon_v2.0.0" + params.toString());
        // Params come ready-made from the caller, and no sign is added here.
        ServerRequest.post(SERVER_HOST + "/app/user/buyCoupon_v2.0.0", params, responseHandler);
    }

    /**
     * 提现
     * 
     * @param params
     * @param responseHandler
     */
    public static void currencyPay(RequestParams params,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Caller-built params posted to the pay host.
        ServerRequest.post(SERVER_PAY_HOST + "/currencyPay/add.htm", params, responseHandler);
    }

    /**
     * 撤销
     * 
     * @param tradeNo
     * @param responseHandler
     */
    public static void reverts(String tradeNo,
            DialogResponsHandler<ServerBaseResult<String>> responseHandler) {
        // Uses put rather than add, and builds the sign array inline. tradeNo is the only signed
        // value.
        RequestParams params = new RequestParams();
        params.put("tradeNo", tradeNo);
        params.put("sign", Utils.getSign(new String[]{tradeNo}));
        ServerRequest.post(SERVER_PAY_HOST + "/currencyPay/revert.htm", params, responseHandler);
    }

    /**
     * 得到用户使用优惠券的凭证
     * 
     * @param userCouponId
     */
    public static void consumCode(String userCouponId,
            DialogResponsHandler<ServerBaseResult<String>> responsHandler) {
        // The userCouponId is appended inline to a literal path and is not encoded here.
        ServerRequest.get(SERVER_HOST + "/app/user/consumCode?userCouponId=" + userCouponId, null,
                responsHandler);
    }

    /**
     * 领取优惠券
     * 
     * @param couponIds
     * @param responsHandler
     */
    public static void fetchCoupon(String couponIds,
            DialogResponsHandler<ServerBaseResult<String>> responsHandler) {
        // The parameter is named couponIds but is sent unchanged as the single value of couponId,
        // and it is signed as one string.
        RequestParams params = new RequestParams();
        params.put("couponId", couponIds);
        params.put("sign", Utils.getSign(new String[]{couponIds}));
        ServerRequest.post(SERVER_HOST + FETCHCOUPON, params, responsHandler);
    }

    /**
     * 得到上线节目及当前节目
     * 
     * @param programId
     * @param start
     * @param limit
     * @param responseHandler
     */
    public static void getLaunchPrograms(String programId, String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<PlayTime>>> responseHandler) {
        // Offset paging per programId on the city host.
        StringBuffer sb = new StringBuffer();
        sb.append("?programId=" + programId);
        sb.append("&start=" + start);
        sb.append("&limit=" + limit);
        ServerRequest.get(MyApp.getCity().getServerHost() + GETLAUNCHPROGRAMS + sb.toString(), null,
                responseHandler);
    }

    /**
     * 得到节目单列表
     * 
     * @param sellerId
     * @param start
     * @param limit
     * @param responsHandler
     */
    public static void FindBroadcasts(String sellerId, String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<BroadCast>>> responsHandler) {
        // Offset paging per sellerId on SERVER_HOST. The reply is parsed into BroadCast.
        StringBuffer sb = new StringBuffer();
        sb.append("?sellerId=" + sellerId);
        sb.append("&start=" + start);
        sb.append("&limit=" + limit);
        ServerRequest.get(SERVER_HOST + FINDBROADCASTS + sb.toString(), null, responsHandler);
    }

    /**
     * 全城摇一摇
     * 
     * @param cityId
     * @param responseHandler
     */
    public static void shakeCityWide(String cityId,
            DialogResponsHandler<ServerBaseResult<Coupon>> responseHandler) {
        // Sends only cityId. The reply is parsed into a single Coupon.
        ServerRequest.get(SERVER_HOST + "/app/user/shakeCityWide" + "?cityId=" + cityId, null,
                responseHandler);
    }

    public static void sellerCouponList(String sellerId, String lastTime, String limit,
            DialogResponsHandler<ServerBaseResult<List<Coupon>>> responseHandler) {
        // Pages by lastTime per seller. It shares the query shape of couponList but uses a seller
        // filter instead of category.
        StringBuffer sb = new StringBuffer();
        sb.append("?sellerId=" + sellerId);
        sb.append("&lastTime=" + lastTime);
        sb.append("&limit=" + limit);
        ServerRequest.get(SERVER_HOST + SELLERCOUPONLIST + sb.toString(), null, responseHandler);
    }

    public static void aFetchCoupon(String programId, String serverhost,
            DialogResponsHandler<ServerBaseResult<Coupon>> responseHandler) {
        // Host from the caller. tag is hard-coded to 1 and the reply is parsed into Coupon.
        ServerRequest.get(serverhost + AFETCHCOUPON + "?programId=" + programId + "&tag=1", null,
                responseHandler);
    }

    public static void cFetchCoupon(String programId, String serverhost,
            DialogResponsHandler<ServerBaseResult<ShakeCoupon>> responseHandler) {
        System.out.println(serverhost + CFETCHCOUPON + "?programId=" + programId + "&tag=1");
        // Same query as aFetchCoupon on CFETCHCOUPON. The reply is parsed into ShakeCoupon.
        ServerRequest.get(serverhost + CFETCHCOUPON + "?programId=" + programId + "&tag=1", null,
                responseHandler);
    }

    /**
     * 获取软件协议
     * 
     * @param category 协议代码
     * @param responsHandler
     */
    public static void getSoftAgreement(String category,
            DialogResponsHandler<ServerBaseResult<SoftAgreement>> responsHandler) {
        // The category argument is sent under the query key code.
        ServerRequest.get(SERVER_HOST + "/app/common/getSoftAgreement" + "?code=" + category, null,
                responsHandler);
    }

    /**
     * 获取节目期数
     * 
     * @param responsHandler
     */
    public static void getProgramNpers(
            DialogResponsHandler<ServerBaseResult<List<List<ProgramsNepr>>>> responsHandler) {
        // The result is a list of lists, so callers receive grouped ProgramsNepr entries.
        ServerRequest.get(SERVER_HOST + "/app/agent/getProgramNpers_v1.1", null, responsHandler);
    }

    /**
     * 获取当前用户优惠券是否可以使用
     * 
     * @param userCouponId
     * @param responsHandler
     */
    public static void getUserCouponCheck(String userCouponId,
            DialogResponsHandler<ServerBaseResult<Boolean>> responsHandler) {
        // The reply is parsed as a Boolean.
        ServerRequest.get(SERVER_HOST + "/app/user/userCouponCheck?userCouponId=" + userCouponId, null,
                responsHandler);
    }

    /**
     * 获取首页信息
     * 
     * @param start
     * @param limit
     * @param responsHandler
     */
    public static void getLocationHome(String start, String limit,
            DialogResponsHandler<ServerBaseResult<HomePageEntity>> responsHandler) {
        // Offset paging on LOCATIONHOME with the city host. The reply is parsed into
        // HomePageEntity.
        ServerRequest.get(MyApp.getCity().getServerHost() + LOCATIONHOME + "?start=" + start + "&limit="
                + limit, null, responsHandler);
    }

    public static void getSellerCouponDetail(String couponId, String lng, String lat,
            DialogResponsHandler<ServerBaseResult<CouponDetailEntity>> responsHandler) {
        System.out.println("lng---->" + lng + " lat----->" + lat);
        // lng is placed before lat in the query. For couponId "8", lng "120.1" and lat "30.2" the
        // query is "?couponId=8&lng=120.1&lat=30.2".
        ServerRequest.get(SERVER_HOST + sellerCoupon + "?couponId=" + couponId + "&lng=" + lng + "&lat="
                + lat, null, responsHandler);
    }

    public static void getUserCouponDetail(String userCouponId, String lng, String lat,
            DialogResponsHandler<ServerBaseResult<UserCouponEntity>> responsHandler) {
        // Same shape as getSellerCouponDetail, but keyed by userCouponId. The reply is parsed into
        // UserCouponEntity.
        ServerRequest.get(SERVER_HOST + userCoupon + "?userCouponId=" + userCouponId + "&lng=" + lng
                + "&lat=" + lat, null, responsHandler);
    }

    public static void getpopularRec(String lat, String lng, String limit,
            DialogResponsHandler<ServerBaseResult<List<GuessEntity>>> responsHandler) {
        // lat comes before lng here, the reverse of the coupon-detail methods just above.
        ServerRequest.get(SERVER_HOST + GETPOPULARREC + "?lat=" + lat + "&lng=" + lng + "&limit=" + limit,
                null, responsHandler);

    }

    public static void getCouponOrderDetail(String orderNo,
            DialogResponsHandler<ServerBaseResult<CouponDetailEntity>> responsHandler) {
        // Shares its path with getCouponOrderDetails. The reply is parsed into CouponDetailEntity.
        ServerRequest.get(SERVER_HOST + COUPONORDERDETAIL + "?orderNo=" + orderNo, null, responsHandler);
    }

    public static void getshoplist(String id, String lat, String lng,
            DialogResponsHandler<ServerBaseResult<List<ShopNearby>>> responsHandler) {
        // id, lat and lng are appended unencoded. The reply is parsed into ShopNearby, the same
        // element type nearby returns.
        ServerRequest.get(SERVER_HOST + SHOPLIST + "?id=" + id + "&lat=" + lat + "&lng=" + lng, null,
                responsHandler);
    }

    public static void getCouponOrderDetails(String orderNo,
            DialogResponsHandler<ServerBaseResult<OrderEntity>> responsHandler) {
        // The literal path matches COUPONORDERDETAIL, and the reply is parsed into OrderEntity.
        ServerRequest.get(SERVER_HOST + "/app/user/getCouponOrderDetail_v2.0.0?orderNo=" + orderNo, null,
                responsHandler);
    }

    /**
     * 获取艾玛时间段
     * 
     * @param responseHandler
     */
    public static void getEmmaPrograms(
            DialogResponsHandler<ServerBaseResult<List<EmmaProgram>>> responseHandler) {
        // No arguments. The request goes to the city host.
        ServerRequest.get(MyApp.getCity().getServerHost() + "/app/agent/getEmmaPrograms_v2.0.0", null,
                responseHandler);
    }

    /**
     * 获取主节目列表
     * 
     * @param programid
     * @param start
     * @param limit
     * @param responseHandler
     */
    public static void getMainPrograms(String programid, String start, String limit,
            DialogResponsHandler<ServerBaseResult<List<MainPrograms>>> responseHandler) {
        System.out.println(SERVER_HOST + "app/agent/getMainPrograms_v2.0.0?programId=" + programid
                + "&start=" + start + "&limit=" + limit);
        // The request goes to the city host with programId, start and limit.
        ServerRequest.get(MyApp.getCity().getServerHost() + "/app/agent/getMainPrograms_v2.0.0?programId="
                + programid + "&start=" + start + "&limit=" + limit, null, responseHandler);
    }

    /**
     * 获取当前派单
     * 
     * @param programId
     * @param lat
     * @param lng
     * @param responsHandler
     */
    public static void getProgramDetail(String programId, String lat, String lng,
            DialogResponsHandler<ServerBaseResult<ProgramDetail>> responsHandler) {
        System.out.println(MyApp.getCity().getServerHost() + "/app/agent/getProgramDetail_v2.0.0?programId"
                + programId + "&lat=" + lat + "&lng=" + lng);
        // Sends lat before lng on the city host. The reply is parsed into ProgramDetail.
        ServerRequest.get(MyApp.getCity().getServerHost() + "/app/agent/getProgramDetail_v2.0.0?programId="
                + programId + "&lat=" + lat + "&lng=" + lng, null, responsHandler);
    }

    /**
     * 点击摇一摇
     * 
     * @param url
     * @param responsHandler
     */
    public static void shake(String url,
            DialogResponsHandler<ServerBaseResult<ShakeCoupon>> responsHandler) {
        // The caller's url is used as the host. Nothing else is sent.
        ServerRequest.get(url + "/app/agent/shake_v2.1.0", null, responsHandler);
    }

    /**
     * 进入摇一摇对来判断是否有活动
     * 
     * @param url
     * @param responsHandler
     */
    public static void checkShake(String url,
            DialogResponsHandler<ServerBaseResult<String>> responsHandler) {
        // Same host handling as shake. The reply is parsed as a String.
        ServerRequest.get(url + "/app/agent/checkShakeActivity_v2.1.0", null, responsHandler);
    }

    /**
     * 判断是否有新消息
     * 
     * @param responsHandler
     */
    public static void isHasNewMessage(DialogResponsHandler<ServerBaseResult<Boolean>> responsHandler) {
        // No arguments. The reply is parsed as a Boolean.
        ServerRequest.get(SERVER_HOST + "/app/user/isHasNewMessage_v2.2.0", null, responsHandler);
    }

    /**
     * 消费成功
     */
    public static void getShare(String transactNo,
            DialogResponsHandler<ServerBaseResult<ShareCoupon>> responsHandler) {
        // A GET on the pay host, keyed by transactNo and parsed into ShareCoupon.
        ServerRequest.get(SERVER_PAY_HOST + "/currencyPay/getShare.htm?transactNo=" + transactNo, null,
                responsHandler);
    }

    /**
     * 检查店员是否有核销活动在进行
     */
    public static void checkOptimalData(String orderId,
            DialogResponsHandler<ServerBaseResult<String>> responsHandler) {
        // orderId is appended inline to a seller path.
        ServerRequest.get(SERVER_HOST + "/app/seller/checkOptimalData_v2.2.0?orderId=" + orderId, null,
                responsHandler);
    }

    /**
     * 退出登录
     */
    public static void logout(DialogResponsHandler<ServerBaseResult<String>> responsHandler) {
        // A POST with null params, so nothing is sent in the body from this method.
        ServerRequest.post(SERVER_HOST + "/app/user/logout_v2.2.0", null, responsHandler);
    }
}
