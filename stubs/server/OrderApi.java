/*
 * The backend stand-in's orders area: the checkout charges (a service order, the door-to-door
 * payment), the user's orders and bookings, order detail, cancel and comment, coupons (the shop's
 * offers claimed, the user's wallet, those usable at checkout, the services a coupon is for),
 * favourites, and the door-to-door service. Seed data: orders.json (each shop's coupons on offer
 * and its door-to-door price); shops and services come from start.json, the services' details
 * and the goods from services.json (through ServiceApi).
 * Tables: comments (ServiceApi lists them), orders (userId, enterpriseId, status 0 unused / 1 used
 * / 2 refunding, iscommented, money in fen), bookings (userId, enterpriseId, name, status 0 open,
 * orderId, serviceTime), userCoupons, collections (userId, type product|enterprise, typeId,
 * enterpriseId), shangmen, charges (the online charges handed to the payment service; nothing
 * here marks them paid).
 * A member-card payment takes from the balance of the user's recharge card (VipApi's userCards).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.http.ServerUrl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Registers the orders-area handlers on the given Server. Each handler closes over the Store and
 * the three seed objects, which are read once here. Checkout and door-to-door payment both go
 * through pay, which runs its callback at once for card, shop or zero-money payment; otherwise it
 * stores and returns a charge without running the callback. placeOrder gives a stored order its
 * number and code, marks its coupon used and opens a booking when a service time was sent.
 * Cancelling or commenting closes that booking. Wallet rows keep the offer's id, not its terms,
 * and wallet merges them back with the seeded offer.
 */
final class OrderApi {
    private static final long DAY = 24L * 3600 * 1000;

    private OrderApi() {
    }

    static void register(Server server) {
        Store store = server.store();
        JSONObject start = store.seed("start");
        JSONObject seed = store.seed("orders");
        JSONObject catalog = store.seed("services");

        // A service or a good, priced as its detail shows.
        server.on(ServerUrl.URL_BUY_ORDER, req -> {
            JSONObject user = req.requireUser();
            JSONObject service = ServiceApi.product(server, start, catalog, req.longParam("targetId", 0));
            if (service == null) {
                throw new Server.ApiException(1, "服务不存在");
            }
            JSONObject coupon = null;
            long userCouponId = req.longParam("userCouponId", 0);
            if (userCouponId > 0) {
                coupon = store.find("userCoupons", userCouponId);
                if (!usable(user, coupon)) {
                    throw new Server.ApiException(1, "优惠券不可用");
                }
                if (req.intParam("payTarget", 0) == 2) {
                    throw new Server.ApiException(1, "已选择了优惠券不能进行会员卡支付");
                }
            }
            int money = price(service.getIntValue("money"), coupon == null ? null : offer(seed, coupon));
            JSONObject order = new JSONObject(true);
            order.put("userId", user.getLongValue("id"));
            order.put("enterpriseId", service.getLongValue("enterpriseId"));
            order.put("productId", service.getLongValue("id"));
            order.put("name", service.getString("name"));
            order.put("picUrl", service.getString("picUrl").split(",")[0]);
            order.put("productContent", service.getString("content"));
            order.put("type", req.intParam("type", 1));
            order.put("fullmoney", service.getIntValue("money"));
            order.put("money", money);
            order.put("serviceTime", req.param("serverTime"));
            if (coupon != null) {
                JSONObject offer = offer(seed, coupon);
                order.put("userCouponId", userCouponId);
                order.put("couponsType", offer.getIntValue("couponsType"));
                order.put("couponsName", offer.getString("couponsName"));
                order.put("couponsValue", couponValue(offer));
            }
            return pay(store, user, req, money, order, () -> placeOrder(store, order));
        });

        server.on(ServerUrl.URL_GET_ORDERS, req -> {
            JSONObject user = req.requireUser();
            String isComments = req.param("isComments");
            int status = req.intParam("status", 0);
            List<JSONObject> rows = store.select("orders", o -> StartApi.owns(user, o) && (isComments != null
                    ? o.getIntValue("iscommented") == Integer.parseInt(isComments) : o.getIntValue("status") == status));
            rows.sort((a, b) -> Long.compare(b.getLongValue("createDate"), a.getLongValue("createDate")));
            return Server.page(rows, req);
        });

        server.on(ServerUrl.URL_GET_YUYUE_LIST, req -> {
            JSONObject user = req.requireUser();
            long shopId = req.longParam("enterpriseId", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject booking : openBookings(store, shopId)) {
                if (StartApi.owns(user, booking)) {
                    JSONObject order = (JSONObject) store.find("orders", booking.getLongValue("orderId")).clone();
                    order.put("yuyueCnt", ahead(store, booking));
                    rows.add(order);
                }
            }
            rows.sort((a, b) -> a.getString("serviceTime").compareTo(b.getString("serviceTime")));
            return Server.page(rows, req);
        });

        server.on(ServerUrl.URL_GET_ORDER_DETAIL, req -> {
            JSONObject order = ownOrder(store, req);
            JSONObject shop = byId(start.getJSONArray("shops"), order.getLongValue("enterpriseId"));
            JSONObject detail = new JSONObject(true);
            for (String key : Arrays.asList("id", "status", "iscommented", "couponsType", "couponsName", "couponsValue",
                    "fullmoney", "money", "orderNo", "code", "productContent", "serviceTime", "content")) {
                detail.put(key, order.get(key));
            }
            detail.put("createDate", date(order.getLongValue("createDate")));
            detail.put("expireDate", date(order.getLongValue("expireDate")));
            detail.put("updateDate", date(order.getLongValue("updateDate")));
            if (order.getString("serviceTime") == null) {
                detail.put("expireDesc", "请在" + date(order.getLongValue("expireDate")) + "前到店消费");
            }
            detail.put("enterpriseName", shop.getString("name"));
            detail.put("address", shop.getString("address"));
            detail.put("tel", shop.getString("tel"));
            detail.put("latitude", shop.getDoubleValue("latitude"));
            detail.put("longitude", shop.getDoubleValue("longitude"));
            return detail;
        });

        // The app's cancel goes to this path with a reason: an unused order is refunded.
        server.on(ServerUrl.URL_DELETE_ORDER, req -> {
            JSONObject order = ownOrder(store, req);
            String reason = req.param("cancelReason", "");
            if (order.getIntValue("status") != 0) {
                throw new Server.ApiException(1, "该订单不能取消");
            }
            if (reason.trim().isEmpty()) {
                throw new Server.ApiException(1, "请输入原因");
            }
            order.put("status", 2);
            order.put("cancelReason", reason);
            order.put("updateDate", System.currentTimeMillis());
            closeBooking(store, order.getLongValue("id"));
            return "取消成功";
        });

        // A comment confirms the order as used; the first one earns coins.
        server.on(ServerUrl.URL_COMMENT_ORDER, req -> {
            JSONObject user = req.requireUser();
            JSONObject order = store.find("orders", req.longParam("orderId", 0));
            if (order == null || !StartApi.owns(user, order)) {
                throw new Server.ApiException(1, "订单不存在");
            }
            int score = req.intParam("score", 0);
            if (score < 1 || score > 5) {
                throw new Server.ApiException(1, "请为服务打分");
            }
            if (order.getIntValue("iscommented") == 1) {
                throw new Server.ApiException(1, "该订单已评价");
            }
            order.put("iscommented", 1);
            order.put("status", 1);
            order.put("content", req.param("content", ""));
            order.put("score", score);
            order.put("pics", req.param("pics", ""));
            order.put("updateDate", System.currentTimeMillis());
            closeBooking(store, order.getLongValue("id"));
            JSONObject comment = new JSONObject(true);
            comment.put("productId", order.getLongValue("productId"));
            String mobilenum = user.getString("mobilenum");
            comment.put("name", user.getString("name").isEmpty() ? mobilenum.substring(0, 3) + "****" + mobilenum.substring(7) : user.getString("name"));
            comment.put("content", order.getString("content"));
            comment.put("score", score);
            comment.put("createtime", date(System.currentTimeMillis()));
            comment.put("pics", order.getString("pics"));
            store.insert("comments", comment);
            int integral = score * 2;
            user.put("integral", user.getIntValue("integral") + integral);
            JSONObject reply = new JSONObject(true);
            reply.put("integral", integral);
            return reply.toJSONString();
        });

        server.on(ServerUrl.URL_GET_ENTERPRISE_COUPONS, req -> {
            JSONObject user = req.user();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject offer : StartApi.ofShop(seed.getJSONArray("coupons"), req.longParam("enterpriseId", 0))) {
                JSONObject coupon = (JSONObject) offer.clone();
                coupon.put("couponsId", offer.getLongValue("id"));
                coupon.put("istake", user != null && !claimed(store, user, offer.getLongValue("id")).isEmpty() ? 1 : 0);
                rows.add(coupon);
            }
            return rows;
        });

        server.on(ServerUrl.URL_RECEIVE_ENTERPRISE_COUPON, req -> {
            JSONObject user = req.requireUser();
            JSONObject offer = byId(seed.getJSONArray("coupons"), req.longParam("couponsId", 0));
            if (offer == null) {
                throw new Server.ApiException(1, "优惠券不存在");
            }
            if (!claimed(store, user, offer.getLongValue("id")).isEmpty()) {
                throw new Server.ApiException(1, "您已领取过该优惠券");
            }
            JSONObject coupon = new JSONObject(true);
            coupon.put("userId", user.getLongValue("id"));
            coupon.put("couponsId", offer.getLongValue("id"));
            coupon.put("enterpriseId", offer.getLongValue("enterpriseId"));
            coupon.put("createDate", System.currentTimeMillis());
            coupon.put("expireDate", System.currentTimeMillis() + offer.getIntValue("expireDays") * DAY);
            coupon.put("used", false);
            store.insert("userCoupons", coupon);
            return null;
        });

        server.on(ServerUrl.URL_GET_USER_COUPONS, req -> {
            JSONObject user = req.requireUser();
            long shopId = req.longParam("enterpriseId", 0);
            JSONObject reply = new JSONObject(true);
            List<JSONObject> unused = new ArrayList<>();
            List<JSONObject> used = new ArrayList<>();
            for (JSONObject coupon : store.select("userCoupons", c -> StartApi.owns(user, c)
                    && c.getLongValue("enterpriseId") == shopId)) {
                (coupon.getBooleanValue("used") ? used : unused).add(wallet(seed, coupon));
            }
            reply.put("unused", unused);
            reply.put("used", used);
            return reply;
        });

        server.on(ServerUrl.URL_GET_USER_AVAILABLE_COUPON, req -> {
            JSONObject user = req.requireUser();
            long shopId = req.longParam("enterpriseId", 0);
            int type = req.intParam("type", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject coupon : store.select("userCoupons", c -> usable(user, c) && c.getLongValue("enterpriseId") == shopId)) {
                int productType = offer(seed, coupon).getIntValue("productTypeInt");
                if (productType == 0 || productType == type) {
                    rows.add(wallet(seed, coupon));
                }
            }
            return rows;
        });

        // The services a coupon can be used for: its shop's, of its service type (0 for all).
        server.on(ServerUrl.URL_COUPONS_LIST_DATA, req -> {
            JSONObject offer = byId(seed.getJSONArray("coupons"), req.longParam("couponsId", 0));
            if (offer == null) {
                throw new Server.ApiException(1, "优惠券不存在");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject service : StartApi.ofShop(ServiceApi.services(server, start, catalog), offer.getLongValue("enterpriseId"))) {
                int type = offer.getIntValue("productTypeInt");
                if (type == 0 || type == service.getIntValue("type")) {
                    rows.add(service);
                }
            }
            return Server.page(rows, req);
        });

        server.on(ServerUrl.URL_GET_USER_COLLECTIONS, req -> {
            JSONObject user = req.requireUser();
            List<JSONObject> products = new ArrayList<>();
            List<JSONObject> shops = new ArrayList<>();
            for (JSONObject c : store.select("collections", c -> StartApi.owns(user, c))) {
                boolean product = "product".equals(c.getString("type"));
                JSONObject item = product ? ServiceApi.product(server, start, catalog, c.getLongValue("typeId"))
                        : (JSONObject) byId(start.getJSONArray("shops"), c.getLongValue("typeId")).clone();
                item.put("picUrl", server.absolute(item.getString("picUrl")));
                item.put("id", c.getLongValue("id"));
                item.put("typeId", c.getLongValue("typeId"));
                item.put("status", 1);
                if (product) {
                    item.put("enterpriseName", byId(start.getJSONArray("shops"), item.getLongValue("enterpriseId")).getString("name"));
                }
                (product ? products : shops).add(item);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("productCount", products.size());
            reply.put("enterpriseCount", shops.size());
            reply.put("product", page20(products, req));
            reply.put("enterprise", page20(shops, req));
            return reply;
        });

        // A favourite service, good or shop; one already saved is kept as it is.
        server.on(ServerUrl.URL_SAVE_ENTERPRISE, req -> {
            JSONObject user = req.requireUser();
            String type = req.param("type", "");
            long typeId = req.longParam("typeId", 0);
            JSONObject target = "product".equals(type) ? ServiceApi.product(server, start, catalog, typeId)
                    : "enterprise".equals(type) ? byId(start.getJSONArray("shops"), typeId) : null;
            if (target == null) {
                throw new Server.ApiException(1, "收藏的内容不存在");
            }
            if (store.select("collections", c -> StartApi.owns(user, c) && type.equals(c.getString("type"))
                    && c.getLongValue("typeId") == typeId).isEmpty()) {
                JSONObject collection = new JSONObject(true);
                collection.put("userId", user.getLongValue("id"));
                collection.put("type", type);
                collection.put("typeId", typeId);
                collection.put("enterpriseId", req.longParam("enterpriseId", 0));
                store.insert("collections", collection);
            }
            return null;
        });

        server.on(ServerUrl.URL_DELETE_USER_COLLECTION, req -> {
            JSONObject user = req.requireUser();
            int deleted = 0;
            for (String id : req.param("ids", "").split(",")) {
                JSONObject c = id.trim().isEmpty() ? null : store.find("collections", Long.parseLong(id.trim()));
                if (c != null && StartApi.owns(user, c) && store.delete("collections", c.getLongValue("id"))) {
                    deleted++;
                }
            }
            if (deleted == 0) {
                throw new Server.ApiException(1, "请选择要删除的收藏");
            }
            return null;
        });

        server.on(ServerUrl.URL_SHANGMEN, req -> {
            JSONObject user = req.requireUser();
            long shopId = req.longParam("enterpriseId", 0);
            JSONObject pickup = openPickup(store, user, shopId);
            JSONObject info = new JSONObject(true);
            info.put("hasOrder", pickup == null ? 0 : 1);
            info.put("statusProcess", Arrays.asList("已申请", "进行中", "已完成"));
            putPayOptions(info, store, user, shopId);
            if (pickup != null) {
                for (String key : Arrays.asList("carNo", "mobilenum", "serviceAddr", "serviceTime", "money", "status", "needPay")) {
                    info.put(key, pickup.get(key));
                }
            } else {
                for (JSONObject car : store.select("cars", c -> StartApi.owns(user, c) && c.getIntValue("defaultcar") == 0)) {
                    info.put("carNo", car.getString("carNo"));
                }
                info.put("mobilenum", user.getString("mobilenum"));
            }
            return info;
        });

        server.on(ServerUrl.URL_SHANGMEN_BOOK, req -> {
            JSONObject user = req.requireUser();
            long shopId = req.longParam("enterpriseId", 0);
            JSONObject price = byShop(seed.getJSONArray("shangmen"), shopId);
            if (price == null) {
                throw new Server.ApiException(1, "该门店暂不提供上门服务");
            }
            if (openPickup(store, user, shopId) != null) {
                throw new Server.ApiException(1, "您已有进行中的上门服务");
            }
            String carNo = req.param("carNo", "");
            if (!CarApi.PLATE.matcher(carNo).matches()) {
                throw new Server.ApiException(1, "车牌号格式不正确");
            }
            if (req.param("mobilenum", "").isEmpty() || req.param("serviceTime", "").isEmpty()) {
                throw new Server.ApiException(1, "请填写联系电话和取车时间");
            }
            JSONObject pickup = new JSONObject(true);
            pickup.put("userId", user.getLongValue("id"));
            pickup.put("enterpriseId", shopId);
            pickup.put("name", "上门服务");
            pickup.put("carNo", carNo);
            pickup.put("mobilenum", req.param("mobilenum"));
            pickup.put("serviceTime", req.param("serviceTime"));
            pickup.put("serviceAddr", req.param("serviceAddr", ""));
            pickup.put("money", price.getIntValue("money"));
            pickup.put("status", 1);
            pickup.put("needPay", 1);
            store.insert("shangmen", pickup);
            return null;
        });

        server.on(ServerUrl.URL_SHANGMEN_PAY, req -> {
            JSONObject user = req.requireUser();
            JSONObject pickup = openPickup(store, user, req.longParam("enterpriseId", 0));
            if (pickup == null || pickup.getIntValue("needPay") == 0) {
                throw new Server.ApiException(1, "没有待支付的上门服务");
            }
            return pay(store, user, req, pickup.getIntValue("money"), pickup, () -> pickup.put("needPay", 0));
        });
    }

    /**
     * The charge answer: paid at once from the recharge card (payTarget 2), at the shop (3), or
     * for nothing; else an online charge for the payment service. done runs once it is paid.
     */
    static JSONObject pay(Store store, JSONObject user, Server.Request req, int money, JSONObject target, Runnable done)
            throws Server.ApiException {
        int payTarget = req.intParam("payTarget", 0);
        JSONObject result = new JSONObject(true);
        if (payTarget == 2) {
            VipApi.takeFromCard(store, user, target.getLongValue("enterpriseId"), money, target.getString("name"));
        } else if (payTarget != 3 && money > 0) {
            String channel = req.param("channel", "");
            if (!Arrays.asList("alipay", "wx", "upacp").contains(channel)) {
                throw new Server.ApiException(1, "请选择支付方式");
            }
            JSONObject charge = new JSONObject(true);
            charge.put("object", "charge");
            charge.put("channel", channel);
            charge.put("amount", money);
            charge.put("order_no", String.valueOf(System.currentTimeMillis()));
            charge.put("paid", false);
            charge.put("userId", user.getLongValue("id"));
            store.insert("charges", charge);
            charge.put("id", "ch_" + charge.getLongValue("id"));
            charge.remove("userId");
            result.put("iszhifu", 1);
            result.put("charge", charge.toJSONString());
            return result;
        }
        done.run();
        result.put("iszhifu", 0);
        return result;
    }

    /** Stores a paid order as unused, with its code, expiry, coupon use and booking. */
    static void placeOrder(Store store, JSONObject order) {
        long now = System.currentTimeMillis();
        order.put("status", 0);
        order.put("iscommented", 0);
        order.put("createDate", now);
        order.put("updateDate", now);
        order.put("expireDate", now + 90 * DAY);
        store.insert("orders", order);
        order.put("orderNo", String.format("%d%06d", now / 1000, order.getLongValue("id")));
        order.put("code", String.format("%08d", (order.getLongValue("id") * 7919) % 100000000));
        if (order.containsKey("userCouponId")) {
            JSONObject coupon = store.find("userCoupons", order.getLongValue("userCouponId"));
            coupon.put("used", true);
            coupon.put("couponsUseDate", now);
            coupon.put("orderNo", order.getString("orderNo"));
            coupon.put("productId", order.getLongValue("productId"));
        }
        if (order.getString("serviceTime") != null) {
            JSONObject booking = new JSONObject(true);
            booking.put("userId", order.getLongValue("userId"));
            booking.put("enterpriseId", order.getLongValue("enterpriseId"));
            booking.put("name", order.getString("name"));
            booking.put("serviceTime", order.getString("serviceTime"));
            booking.put("orderId", order.getLongValue("id"));
            booking.put("status", 0);
            store.insert("bookings", booking);
        }
    }

    /** The price in fen after a coupon: type 1 one yuan, 2 free, 3 value off, 4 value per cent. */
    static int price(int money, JSONObject offer) {
        if (offer == null) {
            return money;
        }
        switch (offer.getIntValue("couponsType")) {
            case 1:
                return Math.min(money, 100);
            case 2:
                return 0;
            case 3:
                return Math.max(0, money - offer.getIntValue("value"));
            default:
                return (int) Math.ceil(money * offer.getIntValue("value") / 100.0);
        }
    }

    private static String couponValue(JSONObject offer) {
        int value = offer.getIntValue("value");
        return offer.getIntValue("couponsType") == 3 ? trim(value / 100f) : trim(value / 10f);
    }

    private static String trim(float f) {
        return f == (int) f ? String.valueOf((int) f) : String.valueOf(f);
    }

    private static JSONObject offer(JSONObject seed, JSONObject coupon) {
        return byId(seed.getJSONArray("coupons"), coupon.getLongValue("couponsId"));
    }

    /** A coupon of the user's wallet, as the app's Coupons. */
    private static JSONObject wallet(JSONObject seed, JSONObject coupon) {
        JSONObject row = (JSONObject) offer(seed, coupon).clone();
        row.put("id", coupon.getLongValue("id"));
        row.put("userCouponsId", coupon.getLongValue("id"));
        row.put("couponsId", coupon.getLongValue("couponsId"));
        row.put("expireDate", coupon.getLongValue("expireDate"));
        row.put("istake", coupon.getBooleanValue("used") ? 1 : 0);
        row.put("couponsUseDate", coupon.getLongValue("couponsUseDate"));
        row.put("orderNo", coupon.getString("orderNo"));
        row.put("productId", coupon.get("productId"));
        return row;
    }

    /** A coupon of the user's wallet that is neither used nor expired. */
    private static boolean usable(JSONObject user, JSONObject coupon) {
        return coupon != null && StartApi.owns(user, coupon) && !coupon.getBooleanValue("used")
                && coupon.getLongValue("expireDate") >= System.currentTimeMillis();
    }

    private static List<JSONObject> claimed(Store store, JSONObject user, long offerId) {
        return store.select("userCoupons", c -> StartApi.owns(user, c) && c.getLongValue("couponsId") == offerId);
    }

    private static JSONObject ownOrder(Store store, Server.Request req) throws Server.ApiException {
        JSONObject user = req.requireUser();
        JSONObject order = store.find("orders", req.longParam("id", 0));
        if (order == null || !StartApi.owns(user, order)) {
            throw new Server.ApiException(1, "订单不存在");
        }
        return order;
    }

    private static List<JSONObject> openBookings(Store store, long shopId) {
        return store.select("bookings", b -> b.getLongValue("enterpriseId") == shopId && b.getIntValue("status") == 0);
    }

    /** How many open bookings of the shop come before this one. */
    private static int ahead(Store store, JSONObject booking) {
        int n = 0;
        for (JSONObject other : openBookings(store, booking.getLongValue("enterpriseId"))) {
            if (other.getString("serviceTime").compareTo(booking.getString("serviceTime")) < 0) {
                n++;
            }
        }
        return n;
    }

    private static void closeBooking(Store store, long orderId) {
        for (JSONObject booking : store.select("bookings", b -> b.getLongValue("orderId") == orderId)) {
            booking.put("status", 1);
        }
    }

    private static JSONObject openPickup(Store store, JSONObject user, long shopId) {
        List<JSONObject> rows = store.select("shangmen", p -> StartApi.owns(user, p)
                && p.getLongValue("enterpriseId") == shopId && p.getIntValue("status") < 3);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** Favourites come 20 of each kind to a page. */
    private static List<JSONObject> page20(List<JSONObject> rows, Server.Request req) {
        int from = (req.intParam("pageNo", 1) - 1) * 20;
        return from < 0 || from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + 20));
    }

    static JSONObject byId(JSONArray rows, long id) {
        for (Object o : rows) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject byShop(JSONArray rows, long shopId) {
        List<JSONObject> all = StartApi.ofShop(rows, shopId);
        return all.isEmpty() ? null : all.get(0);
    }

    static String date(long millis) {
        return millis == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** The ways the user can pay at the shop: a recharge card (with its balance) when the user holds one, and online. */
    static void putPayOptions(JSONObject info, Store store, JSONObject user, long shopId) {
        JSONObject card = user == null ? null : VipApi.rechargeCard(store, user, shopId);
        JSONObject payType = new JSONObject(true);
        payType.put("card_money", card != null);
        payType.put("alipay", true);
        payType.put("wx", true);
        payType.put("upacp", true);
        info.put("payType", payType);
        JSONObject moneyCard = new JSONObject(true);
        moneyCard.put("consumeCategory", 2);
        moneyCard.put("consumeCount", card == null ? 0 : card.getIntValue("consumeCount"));
        info.put("moneyCard", moneyCard);
    }
}
