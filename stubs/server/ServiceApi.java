/*
 * Part of the backend stand-in (see Server): services, shops, search, comments and rescue. A shop's
 * service list by type, its service types, its goods and goods types, a service's or good's
 * detail, a shop's detail, search over the city's services, goods and shops, the comments on a
 * service, and the rescue shops of a city by distance.
 * Seed data: start.json (shops, services) and services.json (serviceTypes; details of services by
 * id; goodsTypes and goods; rescues; comments). Table read here that other areas fill: comments
 * (productId, name, content, score, createtime, pics), listed before the seed's.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.http.ServerUrl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ServiceApi {

    private ServiceApi() {
    }

    static void register(Server server) {
        Store store = server.store();
        JSONObject start = store.seed("start");
        JSONObject seed = store.seed("services");

        // A shop's services; type -1 (or none) stands for all types.
        server.on(ServerUrl.URL_ENTERPRISE_LIST, req -> {
            long shopId = req.longParam("enterpriseId", 0);
            int type = req.intParam("type", -1);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject s : services(server, start, seed)) {
                if (s.getLongValue("enterpriseId") == shopId && (type <= 0 || s.getIntValue("type") == type)) {
                    rows.add(s);
                }
            }
            return Server.page(rows, req);
        });

        // The types of the shop's services, after "全部" (all, id -1).
        server.on(ServerUrl.INDEX_ALL_SERVER_TYPES, req -> {
            long shopId = req.longParam("shopId", 0);
            List<JSONObject> types = new ArrayList<>();
            types.add(type(-1, "全部"));
            for (Object o : seed.getJSONArray("serviceTypes")) {
                JSONObject t = (JSONObject) o;
                for (JSONObject s : services(server, start, seed)) {
                    if (s.getLongValue("enterpriseId") == shopId && s.getIntValue("type") == t.getIntValue("id")) {
                        types.add(t);
                        break;
                    }
                }
            }
            return types;
        });

        // The goods types that the shop has goods of, after "全部" (all, id 0).
        server.on(ServerUrl.INDEX_ALL_GOODS_TYPES, req -> {
            long shopId = req.longParam("shopId", 0);
            List<JSONObject> parents = new ArrayList<>();
            JSONObject all = new JSONObject(true);
            all.put("name", "全部");
            all.put("subTypes", List.of(type(0, "全部")));
            parents.add(all);
            for (Object o : seed.getJSONArray("goodsTypes")) {
                JSONObject parent = (JSONObject) o;
                List<Object> subs = new ArrayList<>();
                for (Object sub : parent.getJSONArray("subTypes")) {
                    if (!goods(server, start, seed, shopId, ((JSONObject) sub).getIntValue("id")).isEmpty()) {
                        subs.add(sub);
                    }
                }
                if (!subs.isEmpty()) {
                    JSONObject copy = new JSONObject(true);
                    copy.put("name", parent.getString("name"));
                    copy.put("subTypes", subs);
                    parents.add(copy);
                }
            }
            return parents;
        });

        server.on(ServerUrl.URL_ENTERPRISE_GOODSLIST, req ->
                Server.page(goods(server, start, seed, req.longParam("shopId", 0), req.intParam("type", 0)), req));

        // With productId: a service's or good's detail. With id: a shop's detail and its services.
        server.on(ServerUrl.URL_ENTERPRISE_DETAIL, req -> {
            if (req.param("productId") == null) {
                JSONObject shop = shop(start, req.longParam("id", 0));
                if (shop == null) {
                    throw new Server.ApiException(1, "商家不存在");
                }
                JSONObject reply = StartApi.withPicUrl(server, shop);
                reply.put("products", StartApi.ofShop(services(server, start, seed), shop.getLongValue("id")));
                return reply;
            }
            JSONObject product = product(server, start, seed, req.longParam("productId", 0));
            if (product == null) {
                throw new Server.ApiException(1, "服务不存在");
            }
            OrderApi.putPayOptions(product, server.store(), req.user(), product.getLongValue("enterpriseId"));
            return product;
        });

        // Services and goods whose name or content holds the words, and shops whose name or address
        // does, in the city's shops; shops nearest first.
        server.on(ServerUrl.URL_SEARCH_DATA, req -> {
            String value = req.param("value", "").trim();
            List<JSONObject> shops = StartApi.shopsIn(start, req.param("city", ""));
            List<JSONObject> plist = new ArrayList<>();
            for (JSONObject s : products(server, start, seed)) {
                if (value.length() > 0 && (contains(s, "name", value) || contains(s, "content", value))
                        && shops.contains(shop(start, s.getLongValue("enterpriseId")))) {
                    plist.add(s);
                }
            }
            List<JSONObject> elist = new ArrayList<>();
            for (JSONObject shop : shops) {
                if (value.length() > 0 && (contains(shop, "name", value) || contains(shop, "address", value))) {
                    elist.add(StartApi.withPicUrl(server, shop));
                }
            }
            double lat = req.doubleParam("lat", 0);
            double lon = req.doubleParam("lon", 0);
            elist.sort(Comparator.comparingDouble(s -> StartApi.distance(s, lat, lon)));
            JSONObject reply = new JSONObject(true);
            reply.put("plist", plist);
            reply.put("elist", elist);
            return reply;
        });

        // Comments on a service, newest first, 20 a page.
        server.on(ServerUrl.URL_COMMENT_LIST, req -> {
            long id = req.longParam("id", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : store.select("comments", c -> c.getLongValue("productId") == id)) {
                rows.add(comment(server, c));
            }
            for (Object o : seed.getJSONArray("comments")) {
                if (((JSONObject) o).getLongValue("productId") == id) {
                    rows.add(comment(server, (JSONObject) o));
                }
            }
            rows.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createtime")).reversed());
            int from = (req.intParam("pageNo", 1) - 1) * 20;
            return from < 0 || from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + 20));
        });

        // The city's rescue shops, nearest to lat/lon first.
        server.on(ServerUrl.URL_RESCUE_DATA, req -> {
            double lat = req.doubleParam("lat", 0);
            double lon = req.doubleParam("lon", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : seed.getJSONArray("rescues")) {
                JSONObject rescue = (JSONObject) o;
                JSONObject shop = shop(start, rescue.getLongValue("enterpriseId"));
                if (shop != null && StartApi.shopsIn(start, req.param("city", "")).contains(shop)) {
                    JSONObject row = new JSONObject(true);
                    row.put("id", shop.getLongValue("id"));
                    row.put("enterpriseId", shop.getLongValue("id"));
                    row.put("name", rescue.getString("name"));
                    row.put("picUrl", server.absolute(rescue.getString("picUrl")));
                    row.put("starrate", shop.getFloatValue("starrate"));
                    row.put("lat", shop.getDoubleValue("latitude"));
                    row.put("lon", shop.getDoubleValue("longitude"));
                    row.put("enterpriseAddress", shop.getString("address"));
                    row.put("enterpriseName", shop.getString("name"));
                    row.put("enterpriseTel", shop.getString("tel"));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingDouble(r -> StartApi.distance(shop(start, r.getLongValue("id")), lat, lon)));
            return Server.page(rows, req);
        });

        // The detail web page of a service (ServiceData.url).
        server.onPlain(ServerUrl.getBaseUrlPath() + "page/service", "text/html", req -> {
            JSONObject s = product(server, start, seed, req.longParam("id", 0));
            return s == null ? null : StartApi.html(s.getString("name"), String.valueOf(s.get("description")).replace("\r\n", "<br>"));
        });
    }

    /** The shops' services (start.json) with their details (services.json), type name and shop fields. */
    static List<JSONObject> services(Server server, JSONObject start, JSONObject seed) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : start.getJSONArray("services")) {
            JSONObject s = (JSONObject) ((JSONObject) o).clone();
            JSONObject detail = seed.getJSONObject("details").getJSONObject(s.getString("id"));
            if (detail != null) {
                s.putAll(detail);
            }
            JSONObject type = StartApi.first(seed.getJSONArray("serviceTypes"), "id", s.getString("type"));
            s.put("typeName", type == null ? null : type.getString("name"));
            rows.add(withShop(server, start, s));
        }
        return rows;
    }

    /** The shop's goods of a goods type (0 or less for all). */
    private static List<JSONObject> goods(Server server, JSONObject start, JSONObject seed, long shopId, int type) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : seed.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            if (g.getLongValue("enterpriseId") == shopId && (type <= 0 || g.getIntValue("type") == type)) {
                rows.add(withShop(server, start, (JSONObject) g.clone()));
            }
        }
        return rows;
    }

    /** Services and goods together. */
    private static List<JSONObject> products(Server server, JSONObject start, JSONObject seed) {
        List<JSONObject> rows = services(server, start, seed);
        for (Object o : seed.getJSONArray("goods")) {
            rows.add(withShop(server, start, (JSONObject) ((JSONObject) o).clone()));
        }
        return rows;
    }

    /**
     * Adds the shop's fields, the pictures' (and picture labels') full addresses, the detail page,
     * the count sold (num) and the on-sale status to a row.
     */
    private static JSONObject withShop(Server server, JSONObject start, JSONObject s) {
        JSONObject shop = shop(start, s.getLongValue("enterpriseId"));
        if (shop != null) {
            s.put("enterpriseName", shop.getString("name"));
            s.put("enterpriseAddress", shop.getString("address"));
            s.put("enterpriseTel", shop.getString("tel"));
            s.put("lat", shop.getDoubleValue("latitude"));
            s.put("lon", shop.getDoubleValue("longitude"));
            s.put("city", shop.getString("city"));
        }
        List<String> pics = new ArrayList<>();
        JSONArray given = s.getJSONArray("pics");
        for (Object pic : given == null ? List.of(s.getString("picUrl")) : given) {
            pics.add(server.absolute(String.valueOf(pic)));
        }
        s.remove("pics");
        s.put("picUrl", String.join(",", pics));
        List<String> labels = new ArrayList<>();
        for (Object label : s.containsKey("label") ? s.getJSONArray("label") : List.of()) {
            labels.add(server.absolute(String.valueOf(label)));
        }
        s.put("label", labels);
        s.put("url", "/page/service?id=" + s.getLongValue("id"));
        s.put("num", s.getIntValue("sale_count"));
        s.put("status", 1);
        return s;
    }

    /**
     * A comment as the app reads it: createtime in milliseconds and pics a list of full addresses
     * (an order's comment holds its time as "yyyy-MM-dd HH:mm" and its pictures comma-separated).
     */
    private static JSONObject comment(Server server, JSONObject row) throws Exception {
        JSONObject c = (JSONObject) row.clone();
        Object time = row.get("createtime");
        if (time instanceof String) {
            c.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse((String) time).getTime());
        }
        Object given = row.get("pics");
        List<String> pics = new ArrayList<>();
        for (Object pic : given instanceof List ? (List<?>) given
                : given == null || given.toString().isEmpty() ? List.of() : List.of(given.toString().split(","))) {
            pics.add(server.absolute(String.valueOf(pic)));
        }
        c.put("pics", pics);
        return c;
    }

    /** The service or good with this id, or null. */
    static JSONObject product(Server server, JSONObject start, JSONObject seed, long id) {
        return StartApi.first(products(server, start, seed), "id", String.valueOf(id));
    }

    private static JSONObject shop(JSONObject start, long id) {
        return StartApi.first(start.getJSONArray("shops"), "id", String.valueOf(id));
    }

    private static JSONObject type(int id, String name) {
        JSONObject t = new JSONObject(true);
        t.put("id", id);
        t.put("name", name);
        return t;
    }

    private static boolean contains(JSONObject row, String key, String value) {
        return row.getString(key) != null && row.getString(key).contains(value);
    }
}
