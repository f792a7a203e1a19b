/*
 * The backend stand-in's user area: profile update, exchange and invite codes, the shop's notices and
 * messages with their read state, the notice lines, and the web pages of the user screens
 * (privacy, coins, customer service, the shop share page, a message's detail page).
 * Seed (data/user.json): notices, noticeInfo, exchangeCodes, inviteIntegral, privacy, problems;
 * the messages are start.json's.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.http.ServerUrl;
import com.ms.chebixia.shop.utils.Md5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class UserApi {

    private static final String HTML = "text/html";

    private UserApi() {
    }

    static void register(Server server) {
        Store store = server.store();
        JSONObject seed = store.seed("user");
        JSONArray messages = store.seed("start").getJSONArray("messages");
        JSONArray notices = seed.getJSONArray("notices");

        server.on(ServerUrl.URL_UPDATE_USERINFO, req -> {
            JSONObject user = req.requireUser();
            String name = req.param("nickName", "").trim();
            if (name.isEmpty()) {
                throw new Server.ApiException(1, "昵称不能为空");
            }
            user.put("name", name);
            user.put("sex", req.intParam("sex", user.getIntValue("sex")));
            String picUrl = req.param("picUrl");
            if (picUrl != null && !picUrl.isEmpty() && !"null".equals(picUrl)) {
                user.put("picUrl", picUrl);
            }
            return StartApi.userInfo(user);
        });

        server.on(ServerUrl.URL_EXCHANGE, req ->
                redeem(store, req.requireUser(), req.param("code", ""), req.param("equipmentnum", "")));

        server.on(ServerUrl.URL_GET_INVITE_CODE, req -> {
            JSONObject user = req.requireUser();
            synchronized (store) {
                while (user.getString("inviteCode") == null) {
                    String code = randomCode();
                    if (store.select("users", u -> code.equals(u.getString("inviteCode"))).isEmpty()) {
                        user.put("inviteCode", code);
                    }
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("code", user.getString("inviteCode"));
            reply.put("content", "好友注册时填写邀请码" + user.getString("inviteCode") + "，您可获得"
                    + seed.getIntValue("inviteIntegral") + "金币");
            return reply;
        });

        server.on(ServerUrl.URL_GET_NOTICE_INFO, req -> seed.getJSONArray("noticeInfo"));

        server.on(ServerUrl.URL_INDEX_NOTICE, req -> Server.page(ofShop(store, req, notices), req));
        server.on(ServerUrl.URL_INEDX_GETMESSAGE, req -> Server.page(ofShop(store, req, messages), req));

        server.onPlain(ServerUrl.getBaseUrlPath() + "activity/byDetails", HTML, req -> {
            long id = req.longParam("id", -1);
            JSONObject message = OrderApi.byId(messages, id);
            if (message == null) {
                message = OrderApi.byId(notices, id);
            }
            if (message == null) {
                return page("消息详情", "消息不存在");
            }
            JSONObject user = req.user();
            if (user != null && !isRead(store, user, id)) {
                JSONObject read = new JSONObject();
                read.put("userId", user.getLongValue("id"));
                read.put("messageId", id);
                store.insert("readMessages", read);
            }
            return page(message.getString("title"), message.getString("createTime") + "<p>"
                    + message.getString("content") + "</p>");
        });

        server.onPlain(ServerUrl.URL_PRIVACY, HTML, req -> page("服务条款", seed.getString("privacy")));

        server.onPlain(ServerUrl.URL_MONEY, HTML, req -> {
            JSONObject user = req.user();
            String mine = user == null ? "登录后查看您的金币" : "您有" + user.getIntValue("integral") + "金币";
            return page("金币", mine + "<p>下单支付时可用金币抵扣。</p><p><a href=\"chebixia://client.app/shareActivity\">"
                    + "邀请好友，每位得" + seed.getIntValue("inviteIntegral") + "金币</a></p>");
        });

        server.onPlain(ServerUrl.URL_PROBLEM, HTML, req -> {
            StringBuilder body = new StringBuilder();
            for (Object o : seed.getJSONArray("problems")) {
                JSONObject qa = (JSONObject) o;
                body.append("<h4>").append(qa.getString("question")).append("</h4><p>")
                        .append(qa.getString("answer")).append("</p>");
            }
            return page("客服", body.toString());
        });

        server.onPlain(ServerUrl.URL_SHARE_APP, HTML, req -> {
            long id = req.longParam("id", -1);
            String sign = Md5Util.getMessageDigest(("enterpriseId=" + id + "&&oper=share@yangche").getBytes());
            JSONObject shop = OrderApi.byId(store.seed("start").getJSONArray("shops"), id);
            if (shop == null || !sign.equals(req.param("sign"))) {
                return page("分享", "链接无效");
            }
            StringBuilder body = new StringBuilder(shop.getString("address") == null ? "" : shop.getString("address"));
            for (JSONObject service : StartApi.ofShop(store.seed("start").getJSONArray("services"), id)) {
                body.append("<p><a href=\"chebixia://client.app/GotoPay?serviceId=").append(service.getLongValue("id"))
                        .append("&enterpriseId=").append(id).append("\">").append(service.getString("name")).append("</a></p>");
            }
            return page(shop.getString("name"), body.toString());
        });
    }

    /** The shop's rows (param enterpriseId), newest first, each with the user's isRead. */
    private static List<JSONObject> ofShop(Store store, Server.Request req, JSONArray rows) {
        long shopId = req.longParam("enterpriseId", -1);
        JSONObject user = req.user();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : StartApi.ofShop(rows, shopId)) {
            JSONObject item = (JSONObject) row.clone();
            item.put("isRead", user != null && isRead(store, user, row.getLongValue("id")) ? 1 : 0);
            list.add(item);
        }
        list.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        return list;
    }

    private static boolean isRead(Store store, JSONObject user, long messageId) {
        return !store.select("readMessages", r -> StartApi.owns(user, r) && r.getLongValue("messageId") == messageId).isEmpty();
    }

    private static String randomCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        Random random = new Random();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        return code.toString();
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    /** Gives the user an exchange code's coins, once per user and device; login redeems the code its form takes. */
    static String redeem(Store store, JSONObject user, String given, String device) throws Server.ApiException {
        JSONObject seed = store.seed("user");
        String code = given.trim().toUpperCase();
        JSONObject offer = null;
        for (Object o : seed.getJSONArray("exchangeCodes")) {
            if (code.equals(((JSONObject) o).getString("code"))) {
                offer = (JSONObject) o;
            }
        }
        if (offer == null) {
            throw new Server.ApiException(1, "优惠码不存在");
        }
        if (!store.select("exchanges", e -> code.equals(e.getString("code"))
                && (StartApi.owns(user, e) || !device.isEmpty() && device.equals(e.getString("equipmentnum")))).isEmpty()) {
            throw new Server.ApiException(1, "已获得优惠");
        }
        JSONObject exchange = new JSONObject();
        exchange.put("userId", user.getLongValue("id"));
        exchange.put("code", code);
        exchange.put("equipmentnum", device);
        store.insert("exchanges", exchange);
        int integral = offer.getIntValue("integral");
        user.put("integral", user.getIntValue("integral") + integral);
        return "兑换成功，获得" + integral + "金币";
    }
}
