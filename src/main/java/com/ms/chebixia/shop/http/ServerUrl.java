/*
 * Builds every backend address once, when the class loads, by appending a fixed path to one base
 * read from a system property. withSlash makes the base end with a slash, so each path below is
 * written without a leading one. Static fields are initialised in source order, so BASE_URL must
 * stay above every constant that uses it; a constant placed above it would start with "null". A
 * few constants end with a query key or a slash and are completed by the caller with a value.
 */
package com.ms.chebixia.shop.http;

/**
 * The addresses of the shop's backend. The base comes from the system property
 * "shop.server.url" (e.g. http://127.0.0.1:8090/, ending with "/"); without it, the backend
 * stand-in on this machine at its default port. The value is read once, when this class loads.
 */
public final class ServerUrl {

    /**
     * Set this property before the class is first used; a later change has no effect, because
     * BASE_URL is already fixed.
     */
    public static final String BASE_URL_PROPERTY = "shop.server.url";
    /**
     * A default is passed to getProperty, so the result is never null here. A value without a
     * trailing slash gets one, so a value ending in "api" becomes one ending in "api/".
     */
    private static final String BASE_URL = withSlash(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8090/"));

    /**
     * The private constructor leaves the class as a holder of static values; nothing creates an
     * instance.
     */
    private ServerUrl() {
    }

    private static String withSlash(String url) {
        // Adds the slash only when it is missing, so a value that already ends in "/" is not
        // doubled.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The base every address below starts with; it ends with "/".
     */
    public static String getBaseUrlPath() {
        // Returns the same value every constant below starts with, for callers that build an
        // address not listed here.
        return BASE_URL;
    }

    // Start and home
    public static final String URL_INDEX_NEWIMGAD = BASE_URL + "index/newImgAd";
    /**
     * Each address is the base followed directly by its path, so with a base ending in "api/" this
     * one ends in "api/index/haveShops".
     */
    public static final String INDEX_HAVESHOPS = BASE_URL + "index/haveShops";
    public static final String INDEX_NEWMATCH_TOKEN = BASE_URL + "index/newMatchToken";
    /**
     * Listed under the home page, but it uses its own rongcloud/ path rather than index/.
     */
    public static final String RONGCLOUD_GET_USERINFO = BASE_URL + "rongcloud/getUserInfo";
    public static final String URL_INDEX_NOTICE = BASE_URL + "index/notice";
    public static final String URL_INEDX_GETMESSAGE = BASE_URL + "index/getMessage";
    public static final String URL_GET_NOTICE_INFO = BASE_URL + "index/noticeInfo";
    public static final String URL_GET_PRODUCT_TYPE = BASE_URL + "product/types";
    public static final String URL_GET_SHARE = BASE_URL + "index/share";

    // User
    public static final String URL_GET_SNEDCODE = BASE_URL + "user/sendCode";
    /**
     * None of the user addresses carries a query part; only the page addresses at the end do.
     */
    public static final String URL_USER_LOGIN = BASE_URL + "user/login";
    public static final String URL_GET_USER_CENTER_DATA = BASE_URL + "user/centerData";
    public static final String URL_UPDATE_USERINFO = BASE_URL + "user/update";
    public static final String URL_GET_INVITE_CODE = BASE_URL + "user/inviteCode";
    public static final String URL_EXCHANGE = BASE_URL + "user/exchange";
    public static final String URL_GET_USER_COLLECTIONS = BASE_URL + "user/collections";
    public static final String URL_DELETE_USER_COLLECTION = BASE_URL + "user/deleteCollection";
    /**
     * The name differs from the path: this points at user/saveCollection, the counterpart of the
     * two collection addresses above.
     */
    public static final String URL_SAVE_ENTERPRISE = BASE_URL + "user/saveCollection";

    // Cars and second-hand car valuation
    public static final String URL_GET_MYCARS = BASE_URL + "car/myCars";
    public static final String URL_ADD_CAR = BASE_URL + "car/add";
    public static final String URL_UPDATE_CAR = BASE_URL + "car/update";
    public static final String URL_DELETE_CAR = BASE_URL + "car/delete";
    public static final String URL_SET_DEFAULTC_CAR = BASE_URL + "car/setDefault";
    public static final String URL_GET_CARBRAND_INFO = BASE_URL + "car/brandInfo";
    public static final String URL_GET_DRIVER_VEHICLE = BASE_URL + "car/driverVehicle";
    public static final String URL_ASSESSMENT_BRAND_LIST = BASE_URL + "assessment/brandList";
    public static final String URL_ASSESSMENT_SERIES_LIST = BASE_URL + "assessment/seriesList";
    public static final String URL_ASSESSMENT_MODEL_LIST = BASE_URL + "assessment/modelList";
    public static final String URL_ASSESSMENT_CARPRICE = BASE_URL + "assessment/carPrice";

    // Shops, services and goods
    public static final String URL_ENTERPRISE_LIST = BASE_URL + "enterprise/list";
    public static final String URL_ENTERPRISE_DETAIL = BASE_URL + "enterprise/detail";
    public static final String URL_ENTERPRISE_GOODSLIST = BASE_URL + "enterprise/goodsList";
    /**
     * Grouping follows the screen, not the path: these two sit with the shop addresses but use the
     * index/ path.
     */
    public static final String INDEX_ALL_SERVER_TYPES = BASE_URL + "index/allServerTypes";
    public static final String INDEX_ALL_GOODS_TYPES = BASE_URL + "index/allGoodsTypes";
    public static final String URL_GET_SERVICE_LIST_BY_SORT = BASE_URL + "service/listBySort";
    public static final String URL_SEARCH_DATA = BASE_URL + "service/search";
    public static final String URL_COMMENT_LIST = BASE_URL + "service/comments";
    public static final String URL_RESCUE_DATA = BASE_URL + "service/rescues";
    public static final String URL_SHANGMEN = BASE_URL + "shangmen/info";
    public static final String URL_SHANGMEN_BOOK = BASE_URL + "shangmen/book";

    // Coupons
    public static final String URL_COUPONS_LIST_DATA = BASE_URL + "coupon/list";
    public static final String URL_GET_ENTERPRISE_COUPONS = BASE_URL + "coupon/enterprise";
    public static final String URL_RECEIVE_ENTERPRISE_COUPON = BASE_URL + "coupon/receive";
    public static final String URL_GET_USER_COUPONS = BASE_URL + "coupon/user";
    public static final String URL_GET_USER_AVAILABLE_COUPON = BASE_URL + "coupon/available";

    // Orders, bookings and payment (the Ping++ charge requests)
    public static final String URL_GET_ORDERS = BASE_URL + "order/list";
    /**
     * URL_SHANGMEN_PAY, listed with the orders, uses the shangmen/ path like the two shangmen
     * addresses above.
     */
    public static final String URL_GET_MYORDER_LIST = BASE_URL + "order/myList";
    public static final String URL_GET_YUYUE_LIST = BASE_URL + "order/yuyueList";
    public static final String URL_GET_ORDER_DETAIL = BASE_URL + "order/detail";
    public static final String URL_CONFIRM_ORDER = BASE_URL + "order/confirm";
    public static final String URL_DELETE_ORDER = BASE_URL + "order/delete";
    public static final String URL_COMMENT_ORDER = BASE_URL + "order/comment";
    public static final String URL_BOOK_SERVER = BASE_URL + "order/book";
    public static final String URL_BUY_ORDER = BASE_URL + "order/buy";
    public static final String URL_SHANGMEN_PAY = BASE_URL + "shangmen/pay";

    // Member cards
    public static final String URL_VIP_CARD_LIST = BASE_URL + "vip/cardList";
    public static final String URL_VIP_CARD_DETAIL = BASE_URL + "vip/cardDetail";
    public static final String URL_MY_VIP_CARD_LIST = BASE_URL + "vip/myCardList";
    public static final String URL_MY_VIP_CARD_DETAIL = BASE_URL + "vip/myCardDetail";
    public static final String URL_VIP_HISTORY = BASE_URL + "vip/history";
    public static final String URL_BUY_VIP_CARD = BASE_URL + "vip/buyCard";
    public static final String URL_VIP_BUY = BASE_URL + "vip/buy";
    public static final String URL_GET_INDEX_BOOK_VIPS = BASE_URL + "vip/bookCounts";

    // Insurance
    public static final String URL_GET_CURRENT_INSURANCE = BASE_URL + "insurance/current";
    public static final String URL_GET_INSURANCE_TYPE = BASE_URL + "insurance/type";
    public static final String URL_GET_INSURANCE_TYPES = BASE_URL + "insurance/types";
    public static final String URL_GET_INSURANCE_PRICE = BASE_URL + "insurance/price";
    public static final String URL_GET_INSURANCE_DETAIL = BASE_URL + "insurance/detail";
    public static final String URL_GET_INSURANCE_INFO_MESSAGE = BASE_URL + "insurance/info";
    public static final String URL_GET_INSURANCE_COMPANY_MESSAGE = BASE_URL + "insurance/companyMessage";
    public static final String SUBMIT_INSURANCE_INFO = BASE_URL + "insurance/submit";
    public static final String UPDATE_INSURANCE_INFO = BASE_URL + "insurance/updateInfo";
    public static final String GET_INSURANCE_MAP_DATA = BASE_URL + "insurance/mapData";
    public static final String URL_ORDER_INSURANCE_ENTERPRISE = BASE_URL + "insurance/orderEnterprise";
    public static final String URL_RECEIVE_INSURANCE = BASE_URL + "insurance/receive";

    // Pictures: upload, and the stored files (URL_UPLOAD_FILES + name)
    public static final String URL_UPLOAD_IMAGE = BASE_URL + "upload/image";
    /**
     * Unlike the others, this one ends with "/", so appending a stored file name gives that file's
     * address; a name that starts with "/" would produce a double slash.
     */
    public static final String URL_UPLOAD_FILES = BASE_URL + "upload/files/";

    // Coordinate conversion to the Baidu map's (answers plain, see GetLocConvertTask)
    public static final String URL_LOC_CONVERT = BASE_URL + "geoconv";

    // Web pages shown in WebActivity or shared (some callers append a value)
    public static final String URL_ACTIVITY_URL = BASE_URL + "page/activity";
    public static final String URL_PRIVACY = BASE_URL + "page/privacy";
    public static final String URL_MONEY = BASE_URL + "page/money";
    public static final String URL_PROBLEM = BASE_URL + "page/problem";
    public static final String URL_SHARE_APP = BASE_URL + "page/shareApp";
    /**
     * These three end with an open query key, so a value appended directly becomes that parameter;
     * appending 12 here gives an address ending in "enterpriseId=12". Nothing here encodes the
     * value.
     */
    public static final String URL_WEIDIAN_SERVICE = BASE_URL + "page/weidian?enterpriseId=";
    public static final String URL_YSYJ_DEAL = BASE_URL + "page/insuranceDeal?companyId=";
    public static final String URL_INSURANCE_URL = BASE_URL + "page/insuranceIntro?companyId=";
}
