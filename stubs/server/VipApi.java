/*
 * The backend stand-in's member-card area: the cards on sale, a card purchase's charge, the user's
 * cards with their usable and expired counts, the use history, and booking a service with a count.
 * Seed data: vip.json: "cards" on sale per shop (category 1 count card, 2 recharge card; money in
 * fen; "name" the counts a count card holds, or a recharge card's face value in yuan), and
 * "issued", the cards the shop's counter issued to a phone number (a count card's counts with their
 * expiry, a recharge card's balance in fen). Those numbers are the shop's members: the stand-in
 * starts with their accounts and their cards as userCards rows (userId, enterpriseId, cardId,
 * consumeCategory, consumeType, consumeCount: the counts left, or the balance in fen).
 * Table vipConsumes: each use of a card (a booked count, a card payment).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.http.ServerUrl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class VipApi {

    private VipApi() {
    }

    static void register(Server server) {
        Store store = server.store();
        JSONObject seed = store.seed("vip");
        JSONObject start = store.seed("start");
        // The counter's members: their accounts and the cards it gave them.
        for (Object o : seed.getJSONArray("issued")) {
            JSONObject issued = (JSONObject) o;
            issue(store, store.login(issued.getString("mobilenum")),
                    OrderApi.byId(seed.getJSONArray("cards"), issued.getLongValue("cardId")), issued);
        }

        server.on(ServerUrl.URL_VIP_CARD_LIST, req -> {
            JSONObject reply = new JSONObject(true);
            reply.put("cards", StartApi.ofShop(seed.getJSONArray("cards"), req.longParam("enterpriseId", 0)));
            return reply;
        });

        server.on(ServerUrl.URL_VIP_CARD_DETAIL, req -> {
            JSONObject card = OrderApi.byId(seed.getJSONArray("cards"), req.longParam("id", 0));
            if (card == null) {
                throw new Server.ApiException(1, "会员卡不存在");
            }
            return card;
        });

        server.on(ServerUrl.URL_VIP_BUY, req -> {
            JSONObject user = req.requireUser();
            JSONObject card = OrderApi.byId(seed.getJSONArray("cards"), req.longParam("targetId", 0));
            if (card == null || card.getLongValue("enterpriseId") != req.longParam("enterpriseId", 0)) {
                throw new Server.ApiException(1, "会员卡不存在");
            }
            if (req.intParam("money", -1) != card.getIntValue("money")) {
                throw new Server.ApiException(1, "金额不正确");
            }
            // A card is paid online (0) or from the recharge card (2), never at the shop.
            int payTarget = req.intParam("payTarget", 0);
            if (payTarget != 0 && payTarget != 2) {
                throw new Server.ApiException(1, "请选择支付方式");
            }
            return OrderApi.pay(store, user, req, card.getIntValue("money"), card, () -> issue(store, user, card, null));
        });

        server.on(ServerUrl.URL_MY_VIP_CARD_LIST, req -> {
            JSONObject user = req.requireUser();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject own : cards(store, user, req.longParam("enterpriseId", 0))) {
                JSONObject card = (JSONObject) OrderApi.byId(seed.getJSONArray("cards"), own.getLongValue("cardId")).clone();
                card.put("id", own.getLongValue("id"));
                card.put("consumeCategory", own.getIntValue("consumeCategory"));
                card.put("consumeCount", own.getIntValue("consumeCount"));
                card.put("userConsumes", counts(own, false));
                card.put("expirationConsumes", counts(own, true));
                rows.add(card);
            }
            return rows;
        });

        server.on(ServerUrl.URL_MY_VIP_CARD_DETAIL, req -> {
            JSONObject user = req.requireUser();
            long shopId = req.longParam("enterpriseId", 0);
            int category = req.intParam("category", 1);
            List<JSONObject> rows = new ArrayList<>();
            if (category == 1) {
                for (JSONObject own : cards(store, user, shopId)) {
                    if (own.getIntValue("consumeCategory") == 1) {
                        rows.addAll(counts(own, false));
                    }
                }
            } else {
                rows = Server.page(history(store, user, shopId, 2), req);
            }
            return consumes(rows, null);
        });

        server.on(ServerUrl.URL_VIP_HISTORY, req -> {
            JSONObject user = req.requireUser();
            return consumes(Server.page(history(store, user, req.longParam("enterpriseId", 0), 0), req), null);
        });

        server.on(ServerUrl.URL_GET_INDEX_BOOK_VIPS, req -> {
            JSONObject user = req.requireUser();
            long shopId = req.longParam("enterpriseId", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject own : cards(store, user, shopId)) {
                for (JSONObject count : counts(own, false)) {
                    if (count.getIntValue("consumeCount") > 0) {
                        rows.add(count);
                    }
                }
            }
            JSONObject shop = OrderApi.byId(start.getJSONArray("shops"), shopId);
            return consumes(rows, shop == null ? null : shop.getString("businessTime"));
        });

        // A booking paid with one count of the user's count card (targetId is minus the service type).
        server.on(ServerUrl.URL_BOOK_SERVER, req -> {
            JSONObject user = req.requireUser();
            long shopId = req.longParam("enterpriseId", 0);
            int productType = -req.intParam("targetId", 0);
            String serviceTime = req.param("serverTime", "");
            if (serviceTime.isEmpty()) {
                throw new Server.ApiException(1, "请选择预约时间");
            }
            for (JSONObject own : cards(store, user, shopId)) {
                for (JSONObject count : counts(own, false)) {
                    if (count.getIntValue("productType") == productType && count.getIntValue("consumeCount") > 0) {
                        JSONObject left = ownCount(own, count);
                        left.put("consumeCount", left.getIntValue("consumeCount") - 1);
                        own.put("consumeCount", own.getIntValue("consumeCount") - 1);
                        used(store, user, shopId, 1, count.getString("consumeType"), 1);
                        JSONObject order = new JSONObject(true);
                        order.put("userId", user.getLongValue("id"));
                        order.put("enterpriseId", shopId);
                        order.put("name", count.getString("consumeType"));
                        order.put("type", 3);
                        order.put("fullmoney", 0);
                        order.put("money", 0);
                        order.put("cardConsumeDesc", "会员卡抵扣1次");
                        order.put("serviceTime", serviceTime);
                        OrderApi.placeOrder(store, order);
                        JSONObject result = new JSONObject(true);
                        result.put("iszhifu", 0);
                        return result;
                    }
                }
            }
            throw new Server.ApiException(1, "该服务的会员卡次数不足");
        });
    }

    /** The user's recharge card at the shop, or null. */
    static JSONObject rechargeCard(Store store, JSONObject user, long shopId) {
        for (JSONObject own : cards(store, user, shopId)) {
            if (own.getIntValue("consumeCategory") == 2) {
                return own;
            }
        }
        return null;
    }

    /** Pays money (fen) from the user's recharge card at the shop. */
    static void takeFromCard(Store store, JSONObject user, long shopId, int money, String what) throws Server.ApiException {
        JSONObject card = rechargeCard(store, user, shopId);
        if (card == null || card.getIntValue("consumeCount") < money) {
            throw new Server.ApiException(1, "会员卡余额不足，请充值");
        }
        card.put("consumeCount", card.getIntValue("consumeCount") - money);
        used(store, user, shopId, 2, what, money);
    }

    /** The user's cards at the shop, a count card with counts left first (the one the home books with). */
    static List<JSONObject> cards(Store store, JSONObject user, long shopId) {
        List<JSONObject> cards = store.select("userCards", c -> StartApi.owns(user, c) && c.getLongValue("enterpriseId") == shopId);
        cards.sort(Comparator.comparing(c -> c.getIntValue("consumeCategory") != 1 || c.getIntValue("consumeCount") <= 0));
        return cards;
    }

    /** A new card of the user: a bought one full, or as the counter issued it. */
    private static void issue(Store store, JSONObject user, JSONObject card, JSONObject issued) {
        JSONObject own = new JSONObject(true);
        own.put("userId", user.getLongValue("id"));
        own.put("enterpriseId", card.getLongValue("enterpriseId"));
        own.put("cardId", card.getLongValue("id"));
        own.put("consumeCategory", card.getIntValue("category"));
        own.put("consumeType", card.getString("title"));
        if (card.getIntValue("category") == 1) {
            JSONArray counts = new JSONArray();
            int total = 0;
            String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
            JSONArray given = issued == null ? card.getJSONArray("name") : issued.getJSONArray("counts");
            for (Object o : given) {
                JSONObject g = (JSONObject) o;
                JSONObject count = new JSONObject(true);
                count.put("productType", g.getIntValue("productType"));
                count.put("consumeType", g.getString("name"));
                count.put("consumeCategory", 1);
                count.put("consumeCount", issued == null ? g.getIntValue("value") : g.getIntValue("consumeCount"));
                count.put("expirationDate", issued == null ? expiry : g.getString("expirationDate"));
                counts.add(count);
            }
            own.put("counts", counts);
            for (JSONObject count : counts(own, false)) {
                total += count.getIntValue("consumeCount");
            }
            own.put("consumeCount", total);
        } else {
            own.put("consumeCount", issued == null ? card.getJSONArray("name").getJSONObject(0).getIntValue("value") * 100 : issued.getIntValue("balance"));
        }
        store.insert("userCards", own);
    }

    /** A count card's counts, those usable today or those expired. */
    private static List<JSONObject> counts(JSONObject own, boolean expired) {
        List<JSONObject> rows = new ArrayList<>();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray counts = own.getJSONArray("counts");
        for (int i = 0; counts != null && i < counts.size(); i++) {
            JSONObject count = counts.getJSONObject(i);
            if ((count.getString("expirationDate").compareTo(today) < 0) == expired) {
                rows.add((JSONObject) count.clone());
            }
        }
        return rows;
    }

    private static JSONObject ownCount(JSONObject own, JSONObject copy) {
        for (Object o : own.getJSONArray("counts")) {
            JSONObject count = (JSONObject) o;
            if (count.getIntValue("productType") == copy.getIntValue("productType")
                    && count.getString("expirationDate").equals(copy.getString("expirationDate"))) {
                return count;
            }
        }
        return null;
    }

    private static void used(Store store, JSONObject user, long shopId, int category, String what, int count) {
        JSONObject use = new JSONObject(true);
        use.put("userId", user.getLongValue("id"));
        use.put("enterpriseId", shopId);
        use.put("consumeCategory", category);
        use.put("consumeType", what);
        use.put("consumeCount", count);
        use.put("createDate", OrderApi.date(System.currentTimeMillis()));
        store.insert("vipConsumes", use);
    }

    /** The user's card uses at the shop, newest first; category 0 for all. */
    private static List<JSONObject> history(Store store, JSONObject user, long shopId, int category) {
        List<JSONObject> rows = store.select("vipConsumes", u -> StartApi.owns(user, u) && u.getLongValue("enterpriseId") == shopId
                && (category == 0 || u.getIntValue("consumeCategory") == category));
        java.util.Collections.reverse(rows);
        return rows;
    }

    private static JSONObject consumes(List<JSONObject> rows, String runtime) {
        JSONObject reply = new JSONObject(true);
        reply.put("userConsumes", rows);
        reply.put("runtime", runtime);
        return reply;
    }
}
