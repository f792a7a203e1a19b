/*
 * Part of the backend stand-in (see Server): the start and login. Splash ad, shops in a city,
 * the home page, login codes and login, the user centre, chat user info, the share info of a
 * pushed activity, picture upload and files, the activity pages and the
 * coordinate conversion to the Baidu map's.
 * Seed data: start.json (splash, shops, menus, ads, activities, messages, grades, services).
 * Tables read here that other areas fill: cars (userId, defaultcar), userCards (userId,
 * enterpriseId, consumeCategory, consumeCount, consumeType), bookings (userId, enterpriseId, name,
 * status 0 = open), readMessages (userId, messageId), collections (userId).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.http.ServerUrl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartApi {

    private StartApi() {
    }

    static void register(Server server) {
        Store store = server.store();
        JSONObject seed = store.seed("start");

        server.on(ServerUrl.URL_INDEX_NEWIMGAD, req -> {
            JSONObject ad = first(seed.getJSONArray("splash"), "city", req.param("city", ""));
            if (ad == null) {
                ad = first(seed.getJSONArray("splash"), "city", "");
            }
            if (ad == null) {
                return null;
            }
            JSONObject reply = new JSONObject();
            reply.put("picUrl", server.absolute(ad.getString("picUrl")));
            reply.put("forward", server.absolute(ad.getString("forward")));
            return reply;
        });

        server.on(ServerUrl.INDEX_HAVESHOPS, req -> {
            JSONObject reply = new JSONObject();
            reply.put("haveShop", !shopsIn(seed, req.param("city", "")).isEmpty());
            return reply;
        });

        server.on(ServerUrl.INDEX_NEWMATCH_TOKEN, req -> home(server, seed, req));

        server.on(ServerUrl.URL_GET_SNEDCODE, req -> {
            String mobilenum = req.param("mobilenum", "");
            if (!mobilenum.matches("1\\d{10}")) {
                throw new Server.ApiException(1, "手机号码格式不正确");
            }
            // The stand-in's SMS: the code goes to the server's log.
            System.out.println("[server] SMS to " + mobilenum + ": code " + store.issueCode(mobilenum));
            return null;
        });

        server.on(ServerUrl.URL_USER_LOGIN, req -> {
            String mobilenum = req.param("mobilenum", "");
            if (!store.useCode(mobilenum, req.param("code"))) {
                throw new Server.ApiException(1, "验证码错误");
            }
            boolean isNew = store.select("users", u -> mobilenum.equals(u.getString("mobilenum"))).isEmpty();
            JSONObject user = store.login(mobilenum);
            user.put("deviceToken", req.param("deviceToken"));
            user.put("city", req.param("city"));
            String exchangeCode = req.param("exchangeCode", "");
            if (!exchangeCode.trim().isEmpty()) {
                try {
                    UserApi.redeem(store, user, exchangeCode, req.param("equipmentnum", ""));
                } catch (Server.ApiException e) {
                    // A code that doesn't hold, or is spent, gives no coins; the login still stands.
                }
            }
            JSONObject reply = userInfo(user);
            long defaultCar = 0;
            for (JSONObject car : store.select("cars", c -> owns(user, c) && c.getIntValue("defaultcar") == 0)) {
                defaultCar = car.getLongValue("id");
            }
            reply.put("defaultCar", defaultCar);
            reply.put("showAd", isNew);
            return reply;
        });

        server.on(ServerUrl.URL_GET_USER_CENTER_DATA, req -> {
            JSONObject user = req.requireUser();
            JSONObject reply = new JSONObject();
            reply.put("status", store.select("cars", c -> owns(user, c)).isEmpty() ? 1 : 0);
            reply.put("isRead", unreadMessages(store, seed, user, 0) ? 1 : 0);
            reply.put("userCollection", store.select("collections", c -> owns(user, c)).size());
            reply.put("integral", user.getIntValue("integral"));
            return reply;
        });

        server.on(ServerUrl.RONGCLOUD_GET_USERINFO, req -> {
            String mobilenum = req.param("mobilenum", "");
            JSONObject reply = new JSONObject();
            reply.put("mobilenum", mobilenum);
            JSONObject shop = first(seed.getJSONArray("shops"), "mobilenum", mobilenum);
            List<JSONObject> users = store.select("users", u -> mobilenum.equals(u.getString("mobilenum")));
            if (shop != null) {
                reply.put("enterpriseName", shop.getString("name"));
                reply.put("enterprisePicUrl", server.absolute(shop.getString("picUrl")));
            } else if (!users.isEmpty()) {
                reply.put("enterpriseName", users.get(0).getString("name"));
                reply.put("enterprisePicUrl", users.get(0).getString("picUrl"));
            } else {
                throw new Server.ApiException(1, "用户不存在");
            }
            return reply;
        });

        server.on(ServerUrl.URL_GET_SHARE, req -> {
            JSONObject activity = first(seed.getJSONArray("activities"), "key", req.param("key", ""));
            if (activity == null) {
                throw new Server.ApiException(1, "活动不存在");
            }
            JSONObject reply = new JSONObject();
            reply.put("url", server.baseUrl() + "activity/details?id=" + activity.getLongValue("id")
                    + "&enterpriseId=" + activity.getLongValue("enterpriseId"));
            reply.put("content", activity.getString("title"));
            return reply;
        });

        server.on(ServerUrl.URL_UPLOAD_IMAGE, req -> {
            req.requireUser();
            byte[] bytes = req.file("file");
            if (bytes == null || bytes.length == 0) {
                throw new Server.ApiException(1, "没有上传文件");
            }
            JSONObject file = new JSONObject();
            file.put("bytes", bytes);
            String name = store.insert("files", file).getLongValue("id") + ".jpg";
            file.put("name", name);
            return server.absolute(ServerUrl.URL_UPLOAD_FILES.substring(ServerUrl.getBaseUrlPath().length()) + name);
        });

        // An uploaded file by its name, else a picture of the seed data (<data dir>/files/).
        server.onPlain(ServerUrl.URL_UPLOAD_FILES, "image/png", req -> {
            String name = req.path().substring(req.path().lastIndexOf('/') + 1);
            for (JSONObject file : store.select("files", f -> name.equals(f.getString("name")))) {
                return file.get("bytes");
            }
            File seedFile = store.dataFile("files/" + name);
            return seedFile.isFile() ? Files.readAllBytes(seedFile.toPath()) : null;
        });

        // The web pages of the home: the city's activities, and an activity's details.
        server.onPlain(ServerUrl.URL_ACTIVITY_URL, "text/html", req -> {
            StringBuilder titles = new StringBuilder();
            for (JSONObject shop : shopsIn(seed, req.param("city", ""))) {
                for (JSONObject activity : ofShop(seed.getJSONArray("activities"), shop.getLongValue("id"))) {
                    titles.append(shop.getString("name")).append("：").append(activity.getString("title")).append("<br>");
                }
            }
            return html("活动", titles.toString());
        });
        server.onPlain(ServerUrl.getBaseUrlPath() + "activity/details", "text/html", req -> {
            JSONObject activity = first(seed.getJSONArray("activities"), "id", req.param("id", ""));
            return activity == null ? null : html(activity.getString("title"), activity.getString("title"));
        });

        // GCJ-02 (AMap) to BD-09 (Baidu map), answered plain as the Baidu service does.
        server.onPlain(ServerUrl.URL_LOC_CONVERT, "application/json", req -> {
            // Only one longitude,latitude pair is read from coords, and from and to are ignored,
            // so every call converts one GCJ-02 point to BD-09; the Baidu geoconv service instead
            // takes several pairs separated by semicolons and converts between the coordinate
            // systems that its from and to parameters name.
            String[] coords = req.param("coords", "0,0").split(",");
            double x = Double.parseDouble(coords[0]);
            double y = Double.parseDouble(coords[1]);
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
            JSONObject point = new JSONObject(true);
            point.put("x", z * Math.cos(theta) + 0.0065);
            point.put("y", z * Math.sin(theta) + 0.006);
            JSONObject reply = new JSONObject(true);
            reply.put("status", 0);
            reply.put("result", new JSONArray(List.of(point)));
            return reply.toJSONString();
        });
    }

    /** The home page of the shop asked for, else the user's last, else the nearest in the city. */
    private static JSONObject home(Server server, JSONObject seed, Server.Request req) throws Server.ApiException {
        Store store = server.store();
        JSONObject user = req.requireUser();
        if (req.param("deviceToken") != null) {
            user.put("deviceToken", req.param("deviceToken"));
        }
        List<JSONObject> shops = shopsIn(seed, req.param("city", ""));
        JSONObject shop = first(seed.getJSONArray("shops"), "id", req.param("shopId", user.getString("enterpriseId")));
        if (shop == null && !shops.isEmpty()) {
            double lat = req.doubleParam("lat", 0);
            double lon = req.doubleParam("lon", 0);
            shop = shops.get(0);
            for (JSONObject candidate : shops) {
                if (distance(candidate, lat, lon) < distance(shop, lat, lon)) {
                    shop = candidate;
                }
            }
        }
        if (shop == null) {
            throw new Server.ApiException(1, "当前城市没有门店");
        }
        long shopId = shop.getLongValue("id");
        user.put("enterpriseId", shopId);
        JSONObject home = new JSONObject(true);
        home.put("enterprise", withPicUrl(server, shop));

        JSONObject newest = null;
        for (JSONObject activity : ofShop(seed.getJSONArray("activities"), shopId)) {
            if (newest == null || activity.getLongValue("id") > newest.getLongValue("id")) {
                newest = activity;
            }
        }
        home.put("newActivity", newest);

        List<JSONObject> cards = VipApi.cards(store, user, shopId);
        home.put("isCardUser", cards.isEmpty() ? 0 : 1);
        home.put("userCard", cards.isEmpty() ? null : cards.get(0));

        List<JSONObject> bookings = store.select("bookings",
                b -> owns(user, b) && b.getLongValue("enterpriseId") == shopId && b.getIntValue("status") == 0);
        JSONObject yuyue = new JSONObject();
        if (!bookings.isEmpty()) {
            JSONObject last = bookings.get(bookings.size() - 1);
            yuyue.put("id", last.getLongValue("id"));
            yuyue.put("name", last.getString("name"));
            yuyue.put("orderCnt", bookings.size());
        }
        home.put("yuyue", yuyue);

        List<JSONObject> menus = new ArrayList<>();
        for (Object o : seed.getJSONArray("menus")) {
            JSONObject menu = (JSONObject) ((JSONObject) o).clone();
            menu.put("icon", server.absolute(menu.getString("icon")));
            menus.add(menu);
        }
        home.put("menus", menus);

        Map<String, List<JSONObject>> byArea = new LinkedHashMap<>();
        for (JSONObject s : shops) {
            byArea.computeIfAbsent(s.getString("area"), k -> new ArrayList<>()).add(s);
        }
        List<JSONObject> groups = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : byArea.entrySet()) {
            JSONObject group = new JSONObject(true);
            group.put("name", e.getKey());
            group.put("list", e.getValue());
            groups.add(group);
        }
        home.put("shops", groups);
        home.put("canChangeShop", shops.size() > 1);

        JSONObject grade = new JSONObject();
        grade.put("grade", -1);
        for (Object o : seed.getJSONArray("grades")) {
            JSONObject g = (JSONObject) o;
            if (user.getIntValue("integral") >= g.getIntValue("integral")) {
                grade = g;
            }
        }
        home.put("userGrade", grade);

        List<JSONObject> tejia = new ArrayList<>();
        for (JSONObject service : ofShop(ServiceApi.services(server, seed, store.seed("services")), shopId)) {
            if (service.getBooleanValue("tejia")) {
                tejia.add(service);
            }
        }
        home.put("tejia", tejia);
        List<String> pics = new ArrayList<>();
        for (JSONObject ad : ofShop(seed.getJSONArray("ads"), shopId)) {
            pics.add(server.absolute(ad.getString("picUrl")));
        }
        home.put("picShow", pics);
        home.put("hasMsg", unreadMessages(store, seed, user, shopId));
        return home;
    }

    /** A copy of the seed row with its picture's full address; null stays null. */
    static JSONObject withPicUrl(Server server, JSONObject row) {
        if (row == null) {
            return null;
        }
        JSONObject copy = (JSONObject) row.clone();
        copy.put("picUrl", server.absolute(row.getString("picUrl")));
        return copy;
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
    }

    /** The fields of UserInfo that a user row holds. */
    static JSONObject userInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"token", "rongyun_token", "name", "sex", "picUrl", "mobilenum"}) {
            info.put(key, user.get(key));
        }
        return info;
    }

    /** Whether a message of the shop (any shop for 0) is not yet read by the user. */
    private static boolean unreadMessages(Store store, JSONObject seed, JSONObject user, long shopId) {
        for (Object o : seed.getJSONArray("messages")) {
            JSONObject message = (JSONObject) o;
            long id = message.getLongValue("id");
            if ((shopId == 0 || message.getLongValue("enterpriseId") == shopId)
                    && store.select("readMessages", r -> owns(user, r) && r.getLongValue("messageId") == id).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    static boolean owns(JSONObject user, JSONObject row) {
        return row.getLongValue("userId") == user.getLongValue("id");
    }

    /** The shops of the city; an empty city stands for all. */
    static List<JSONObject> shopsIn(JSONObject seed, String city) {
        List<JSONObject> shops = new ArrayList<>();
        for (Object o : seed.getJSONArray("shops")) {
            if (city.isEmpty() || city.equals(((JSONObject) o).getString("city"))) {
                shops.add((JSONObject) o);
            }
        }
        return shops;
    }

    static List<JSONObject> ofShop(List<?> rows, long shopId) {
        List<JSONObject> result = new ArrayList<>();
        for (Object o : rows) {
            if (((JSONObject) o).getLongValue("enterpriseId") == shopId) {
                result.add((JSONObject) o);
            }
        }
        return result;
    }

    static JSONObject first(List<?> rows, String key, String value) {
        for (Object o : rows) {
            if (String.valueOf(((JSONObject) o).get(key)).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static double distance(JSONObject shop, double lat, double lon) {
        double dLat = shop.getDoubleValue("latitude") - lat;
        double dLon = shop.getDoubleValue("longitude") - lon;
        return dLat * dLat + dLon * dLon;
    }
}
