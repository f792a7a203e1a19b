/*
 * The backend stand-in's car insurance area. A quote request (an "inquiry", table insurances:
 * userId, carId, carNum, garageId, the photo URLs, yuedingdiqu, yuedingjiaoshi, items key -> value,
 * step, logs) is priced at once by every insurer of the seed; it fails (resultCode 0, reLicense 1)
 * while its photos are not ones the stand-in's upload took. The inquiry's step is mirrored on
 * the car row (CarApi's cars): 1 waiting for photos, 2 quoted, 3 shop booked, 4 policy sold, 5 sent,
 * 6 received. Steps 4 and 5 are the shop staff's part: they come from the seed's policies for the
 * car's plate. The older flow's packages, prices and policy info are computed from the same seed
 * (data/insurance.json); shops come from start.json.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.http.ServerUrl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.OrderApi.byId;

final class InsuranceApi {
    private static final String TABLE = "insurances";

    private InsuranceApi() {
    }

    static void register(Server server) {
        Store store = server.store();
        server.on(ServerUrl.URL_GET_INSURANCE_TYPES, req -> types(store, req));
        server.on(ServerUrl.SUBMIT_INSURANCE_INFO, req -> {
            submit(store, req);
            return null;
        });
        server.on(ServerUrl.URL_GET_CURRENT_INSURANCE, req -> current(server, req));
        server.on(ServerUrl.URL_GET_INSURANCE_DETAIL, req -> {
            JSONObject inquiry = ownInquiry(store, req, "driverId");
            if (inquiry.getIntValue("resultCode") != 1) {
                throw new Server.ApiException(1, "暂无报价");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> item : quote(store, inquiry, insurer(store, req.longParam("companyId", -1))).entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("name", item.getKey());
                row.put("price", item.getValue());
                rows.add(row);
            }
            return rows;
        });
        server.on(ServerUrl.UPDATE_INSURANCE_INFO, req -> {
            JSONObject inquiry = ownInquiry(store, req, "driverId");
            if (inquiry.getIntValue("step") >= 3) {
                throw new Server.ApiException(1, "已预约门店，不能修改投保方案");
            }
            return pick(inquiry, "carNum", "driverUrl", "identityUrl", "jiashiUrl");
        });
        server.on(ServerUrl.GET_INSURANCE_MAP_DATA, req -> {
            double lat = req.doubleParam("latitude", 0);
            double lon = req.doubleParam("longitude", 0);
            List<JSONObject> shops = new ArrayList<>();
            for (JSONObject shop : StartApi.shopsIn(store.seed("start"), req.param("city", ""))) {
                shops.add(StartApi.withPicUrl(server, shop));
            }
            shops.sort(Comparator.comparingDouble(s -> distance(s, lat, lon)));
            return shops;
        });
        server.on(ServerUrl.URL_ORDER_INSURANCE_ENTERPRISE, req -> {
            JSONObject inquiry = ownInquiry(store, req, "driverId");
            if (inquiry.getIntValue("step") != 2) {
                throw new Server.ApiException(1, inquiry.getIntValue("step") > 2 ? "已预约过门店" : "报价尚未完成，不能预约");
            }
            JSONObject shop = shopById(store, req.longParam("enterpriseId", -1));
            if (shop == null) {
                throw new Server.ApiException(1, "门店不存在");
            }
            inquiry.put("enterpriseId", shop.getLongValue("id"));
            log(inquiry, "已预约门店", shop.getString("name") + " " + shop.getString("address"));
            setStep(store, inquiry, 3);
            return null;
        });
        server.on(ServerUrl.URL_RECEIVE_INSURANCE, req -> {
            JSONObject inquiry = ownInquiry(store, req, "driverId");
            advance(store, inquiry);
            if (inquiry.getIntValue("step") != 5) {
                throw new Server.ApiException(1, "保单尚未寄出，不能确认收到");
            }
            log(inquiry, "已签收", "保单已送达");
            setStep(store, inquiry, 6);
            return null;
        });

        // the older flow: insurers, their packages and prices, the policy of a car
        server.on(ServerUrl.URL_GET_INSURANCE_COMPANY_MESSAGE, req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject insurer : objects(store.seed("insurance").getJSONArray("insurers"))) {
                JSONObject row = pick(insurer, "id", "name", "message");
                row.put("titleUrl", server.absolute(insurer.getString("titleUrl")));
                rows.add(row);
            }
            return rows;
        });
        server.on(ServerUrl.URL_GET_INSURANCE_TYPE, req -> {
            ownCar(store, req);
            JSONObject insurer = insurer(store, req.longParam("companyNameId", -1));
            List<JSONObject> plans = new ArrayList<>();
            for (JSONObject plan : objects(store.seed("insurance").getJSONArray("plans"))) {
                JSONObject items = plan.getJSONObject("items");
                JSONObject row = pick(plan, "type", "name", "info");
                row.put("id", plan.getIntValue("type"));
                row.put("contains", String.join("、", quote(store, items, insurer, false, false).keySet()));
                row.put("price", total(quote(store, items, insurer, false, false)));
                plans.add(row);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("insurance", plans);
            reply.put("insurancename", insurer.getString("name"));
            reply.put("mobilenum", insurer.getString("mobilenum"));
            reply.put("couponsId", 0);
            return reply;
        });
        server.on(ServerUrl.URL_GET_INSURANCE_PRICE, req -> {
            ownCar(store, req);
            return prices(store, insurer(store, req.longParam("companyNameId", -1)), req.intParam("type", 0));
        });
        server.on(ServerUrl.URL_GET_INSURANCE_INFO_MESSAGE, req -> {
            JSONObject user = req.requireUser();
            long carId = req.longParam("grageId", -1);
            JSONObject policy = null;
            for (JSONObject inquiry : store.select(TABLE, i -> StartApi.owns(user, i) && i.getLongValue("carId") == carId)) {
                advance(store, inquiry);
                if (inquiry.getIntValue("step") >= 4) {
                    policy = inquiry;
                }
            }
            return policy == null ? null : policyInfo(store, user, policy);
        });
        server.onPlain(ServerUrl.URL_INSURANCE_URL, "text/html", req -> {
            JSONObject insurer = byId(store.seed("insurance").getJSONArray("insurers"), req.longParam("companyId", -1));
            return StartApi.html("保险条款", insurer == null ? "没有该保险公司的条款" : insurer.getString("terms"));
        });
        server.onPlain(ServerUrl.URL_YSYJ_DEAL, "text/html",
                req -> StartApi.html("约定驾驶员与地点优惠", store.seed("insurance").getString("discountDeal")));
    }

    /** The items a request can ask for; with a driverId, that earlier request's choices as "inquiry". */
    private static JSONObject types(Store store, Server.Request req) throws Server.ApiException {
        req.requireUser();
        JSONArray types = new JSONArray();
        for (JSONObject type : objects(store.seed("insurance").getJSONArray("types"))) {
            JSONObject row = pick(type, "key", "name", "value");
            row.put("hasSub", type.containsKey("sub"));
            row.put("checked", false);
            if (type.containsKey("sub")) {
                List<JSONObject> subs = new ArrayList<>();
                for (JSONObject sub : objects(type.getJSONArray("sub"))) {
                    subs.add(pick(sub, "name", "value"));
                }
                row.put("sub", subs);
            }
            types.add(row);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("types", types);
        if (req.longParam("driverId", 0) != 0) {
            JSONObject inquiry = ownInquiry(store, req, "driverId");
            List<JSONObject> chosen = new ArrayList<>();
            for (Map.Entry<String, Object> item : inquiry.getJSONObject("items").entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("key", item.getKey());
                row.put("value", item.getValue());
                chosen.add(row);
            }
            JSONObject data = pick(inquiry, "carNum", "garageId", "yuedingdiqu", "yuedingjiaoshi");
            data.put("yueding", inquiry.getIntValue("yuedingdiqu") == 1 || inquiry.getIntValue("yuedingjiaoshi") == 1 ? 1 : 0);
            JSONObject inquiryReply = new JSONObject(true);
            inquiryReply.put("inquiryTypes", chosen);
            inquiryReply.put("inquiryData", data);
            reply.put("inquiry", inquiryReply);
        }
        return reply;
    }

    /**
     * A new quote request for one of the user's cars, or a changed one (reDriverId) while no shop is
     * booked. Each item key of the seed may come as a param: an item with limits takes one of its
     * sub values, the others any value above 0; 0 leaves the item out.
     */
    private static void submit(Store store, Server.Request req) throws Server.ApiException {
        JSONObject user = req.requireUser();
        String carNum = req.param("carNum", "");
        List<JSONObject> cars = store.select("cars", c -> StartApi.owns(user, c) && carNum.equals(c.getString("carNo")));
        if (cars.isEmpty()) {
            throw new Server.ApiException(1, "车辆不存在");
        }
        JSONObject items = new JSONObject(true);
        for (JSONObject type : objects(store.seed("insurance").getJSONArray("types"))) {
            String key = type.getString("key");
            int value = req.intParam(key, 0);
            if (value == 0) {
                continue;
            }
            if (type.containsKey("sub") ? sub(type, value) == null : value < 0) {
                throw new Server.ApiException(1, type.getString("name") + "的保额不正确");
            }
            items.put(key, type.containsKey("sub") ? value : 1);
        }
        if (items.isEmpty()) {
            throw new Server.ApiException(1, "请至少选择一个险种");
        }
        int jiaoshi = req.intParam("yuedingjiaoshi", 0) == 1 ? 1 : 0;
        if (jiaoshi == 1 && req.param("jiashiUrl", "").isEmpty()) {
            throw new Server.ApiException(1, "约定驾驶员须上传驾驶证照片");
        }
        JSONObject inquiry;
        if (req.longParam("reDriverId", 0) != 0) {
            inquiry = ownInquiry(store, req, "reDriverId");
            if (inquiry.getIntValue("step") >= 3) {
                throw new Server.ApiException(1, "已预约门店，不能修改投保方案");
            }
        } else {
            inquiry = new JSONObject(true);
            inquiry.put("userId", user.getLongValue("id"));
            inquiry.put("logs", new JSONArray());
            store.insert(TABLE, inquiry);
        }
        inquiry.put("carId", cars.get(0).getLongValue("id"));
        inquiry.put("carNum", carNum);
        inquiry.put("garageId", req.param("garageId", ""));
        inquiry.put("driverUrl", req.param("driverUrl", ""));
        inquiry.put("identityUrl", req.param("identityUrl", ""));
        inquiry.put("jiashiUrl", jiaoshi == 1 ? req.param("jiashiUrl") : "");
        inquiry.put("yuedingdiqu", req.intParam("yuedingdiqu", 0) == 1 ? 1 : 0);
        inquiry.put("yuedingjiaoshi", jiaoshi);
        inquiry.put("items", items);
        String unreadable = !uploaded(store, inquiry.getString("driverUrl")) ? "行驶证"
                : !uploaded(store, inquiry.getString("identityUrl")) ? "身份证"
                : jiaoshi == 1 && !uploaded(store, inquiry.getString("jiashiUrl")) ? "驾驶证" : null;
        inquiry.put("resultCode", unreadable == null ? 1 : 0);
        inquiry.put("reLicense", unreadable == null ? 0 : 1);
        inquiry.put("resultMsg", unreadable == null ? "" : "无法报价@reason@" + unreadable + "照片无法识别，请重新上传");
        setStep(store, inquiry, unreadable == null ? 2 : 1);
    }

    /** The user's latest request for the plate: its step, photos, every insurer's total, the order. */
    private static JSONObject current(Server server, Server.Request req) throws Server.ApiException {
        Store store = server.store();
        JSONObject user = req.requireUser();
        String carNum = req.param("carNum", "");
        List<JSONObject> inquiries = store.select(TABLE, i -> StartApi.owns(user, i) && carNum.equals(i.getString("carNum")));
        if (inquiries.isEmpty()) {
            throw new Server.ApiException(1, "该车辆还没有提交投保信息");
        }
        JSONObject inquiry = inquiries.get(inquiries.size() - 1);
        advance(store, inquiry);
        JSONObject reply = pick(inquiry, "step", "resultCode", "reLicense", "resultMsg");
        reply.put("driverId", inquiry.getLongValue("id"));
        reply.put("pics", pick(inquiry, "driverUrl", "identityUrl", "jiashiUrl"));
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject type : objects(store.seed("insurance").getJSONArray("types"))) {
            Integer value = inquiry.getJSONObject("items").getInteger(type.getString("key"));
            if (value != null) {
                JSONObject row = pick(type, "key", "name");
                row.put("value", value);
                row.put("hasSub", type.containsKey("sub"));
                row.put("checked", true);
                chosen.add(row);
            }
        }
        reply.put("insuranceType", chosen);
        List<JSONObject> offers = new ArrayList<>();
        if (inquiry.getIntValue("resultCode") == 1) {
            for (JSONObject insurer : objects(store.seed("insurance").getJSONArray("insurers"))) {
                JSONObject offer = pick(insurer, "id", "name");
                offer.put("totalPrice", total(quote(store, inquiry, insurer)) / 100.0f);
                offers.add(offer);
            }
        }
        reply.put("offerPrices", offers);
        if (inquiry.getIntValue("step") >= 3) {
            JSONObject order = new JSONObject(true);
            List<Object> logs = new ArrayList<>(inquiry.getJSONArray("logs"));
            Collections.reverse(logs);
            order.put("statusLogs", logs);
            order.put("carNum", carNum);
            JSONObject insurer = byId(store.seed("insurance").getJSONArray("insurers"), inquiry.getLongValue("companyId"));
            order.put("companyName", insurer == null ? "" : insurer.getString("name"));
            order.put("price", insurer == null ? 0 : total(quote(store, inquiry, insurer)));
            order.put("insuranceExpires", inquiry.getString("expires"));
            order.put("enterprise", StartApi.withPicUrl(server, shopById(store, inquiry.getLongValue("enterpriseId"))));
            reply.put("order", order);
        }
        return reply;
    }

    /** The staff's part: a booked car whose plate has a policy in the seed is sold, then sent if it has an express. */
    private static void advance(Store store, JSONObject inquiry) {
        JSONObject policy = null;
        for (JSONObject one : objects(store.seed("insurance").getJSONArray("policies"))) {
            if (one.getString("carNum").equals(inquiry.getString("carNum"))) {
                policy = one;
            }
        }
        if (policy == null) {
            return;
        }
        JSONObject insurer = byId(store.seed("insurance").getJSONArray("insurers"), policy.getLongValue("companyId"));
        if (inquiry.getIntValue("step") == 3 && insurer != null) {
            inquiry.put("companyId", insurer.getLongValue("id"));
            inquiry.put("issued", policy.getString("issued"));
            inquiry.put("expires", policy.getString("expires"));
            log(inquiry, "已出单", insurer.getString("name") + " 保费￥" + total(quote(store, inquiry, insurer)) / 100.0f);
            setStep(store, inquiry, 4);
        }
        if (inquiry.getIntValue("step") == 4 && policy.getString("express") != null) {
            log(inquiry, "保单已寄出", policy.getString("express"));
            setStep(store, inquiry, 5);
        }
    }

    /** The policy as the older flow's detail shows it; dates in ms, prices in fen. */
    private static JSONObject policyInfo(Store store, JSONObject user, JSONObject inquiry) {
        JSONObject insurer = byId(store.seed("insurance").getJSONArray("insurers"), inquiry.getLongValue("companyId"));
        Map<String, Integer> quote = quote(store, inquiry, insurer);
        String owner = user.getString("name") == null || user.getString("name").isEmpty()
                ? user.getString("mobilenum") : user.getString("name");
        long issued;
        try {
            issued = new SimpleDateFormat("yyyy-MM-dd").parse(inquiry.getString("issued")).getTime();
        } catch (ParseException e) {
            issued = 0;
        }
        JSONObject info = pick(inquiry, "carNum", "driverUrl", "identityUrl", "jiashiUrl", "companyId");
        info.put("insureName", owner);
        info.put("insuredName", owner);
        info.put("insureCarNo", inquiry.getString("carNum"));
        int cross = quote.getOrDefault("交强险", 0);
        int tax = quote.getOrDefault("车船税", 0);
        List<String> commercial = new ArrayList<>(quote.keySet());
        commercial.remove("交强险");
        commercial.remove("车船税");
        info.put("crossPrice", cross);
        info.put("travelTaxPrice", tax);
        info.put("price", total(quote) - cross - tax);
        info.put("commercial", String.join("、", commercial));
        info.put("crossTime", issued);
        info.put("commercialTime", issued);
        info.put("companyName", insurer.getString("name"));
        info.put("mobilenum", insurer.getString("mobilenum"));
        return info;
    }

    /**
     * The older flow's price list of one insurer: type 0 every item with each of its limits, a
     * package type only its items at their limit. fieldName is key_value; the special price has
     * both agreement discounts.
     */
    private static List<JSONObject> prices(Store store, JSONObject insurer, int type) throws Server.ApiException {
        JSONObject seed = store.seed("insurance");
        JSONObject planItems = null;
        if (type != 0) {
            for (JSONObject plan : objects(seed.getJSONArray("plans"))) {
                if (plan.getIntValue("type") == type) {
                    planItems = plan.getJSONObject("items");
                }
            }
            if (planItems == null) {
                throw new Server.ApiException(1, "没有该套餐");
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject item : objects(seed.getJSONArray("types"))) {
            String key = item.getString("key");
            if (planItems != null && !planItems.containsKey(key)) {
                continue;
            }
            List<JSONObject> levels = new ArrayList<>();
            for (JSONObject level : item.containsKey("sub") ? objects(item.getJSONArray("sub")) : Collections.singletonList(item)) {
                int value = item.containsKey("sub") ? level.getIntValue("value") : 1;
                if (planItems != null && planItems.getIntValue(key) != value) {
                    continue;
                }
                JSONObject price = new JSONObject(true);
                price.put("name", item.containsKey("sub") ? level.getString("name") : "投保");
                price.put("fieldName", key + "_" + value);
                price.put("defaultPrice", premium(seed, item, level, insurer, false, false));
                price.put("specialPrice", premium(seed, item, level, insurer, true, true));
                levels.add(price);
            }
            JSONObject row = pick(item, "name");
            row.put("prices", levels);
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Integer> quote(Store store, JSONObject inquiry, JSONObject insurer) {
        return quote(store, inquiry.getJSONObject("items"), insurer,
                inquiry.getIntValue("yuedingdiqu") == 1, inquiry.getIntValue("yuedingjiaoshi") == 1);
    }

    /** Each chosen item's name (with its limit) and premium in fen, in the seed's order. */
    private static Map<String, Integer> quote(Store store, JSONObject items, JSONObject insurer, boolean area, boolean driver) {
        JSONObject seed = store.seed("insurance");
        Map<String, Integer> quote = new LinkedHashMap<>();
        for (JSONObject type : objects(seed.getJSONArray("types"))) {
            Integer value = items.getInteger(type.getString("key"));
            if (value == null) {
                continue;
            }
            JSONObject level = type.containsKey("sub") ? sub(type, value) : type;
            String name = type.containsKey("sub") ? type.getString("name") + level.getString("name") : type.getString("name");
            quote.put(name, premium(seed, type, level, insurer, area, driver));
        }
        return quote;
    }

    /** 交强险 and 车船税 have fixed prices; a commercial item is scaled by the insurer and the agreements. */
    private static int premium(JSONObject seed, JSONObject type, JSONObject level, JSONObject insurer, boolean area, boolean driver) {
        int base = level.getIntValue("price");
        if (isStatutory(seed, type)) {
            return base;
        }
        JSONObject discounts = seed.getJSONObject("discounts");
        double price = base * insurer.getDoubleValue("factor")
                * (area ? discounts.getDoubleValue("yuedingdiqu") : 1) * (driver ? discounts.getDoubleValue("yuedingjiaoshi") : 1);
        return (int) Math.round(price);
    }

    private static boolean isStatutory(JSONObject seed, JSONObject type) {
        JSONArray types = seed.getJSONArray("types");
        String key = type.getString("key");
        return key.equals(types.getJSONObject(0).getString("key")) || key.equals(types.getJSONObject(1).getString("key"));
    }

    private static int total(Map<String, Integer> quote) {
        int total = 0;
        for (int price : quote.values()) {
            total += price;
        }
        return total;
    }

    private static JSONObject sub(JSONObject type, int value) {
        for (JSONObject sub : objects(type.getJSONArray("sub"))) {
            if (sub.getIntValue("value") == value) {
                return sub;
            }
        }
        return null;
    }

    /** True when the url names a picture the stand-in's upload took (CarApi checks a licence with it too). */
    static boolean uploaded(Store store, String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return url.contains("/" + ServerUrl.URL_UPLOAD_FILES.substring(ServerUrl.getBaseUrlPath().length()))
                && !store.select("files", f -> name.equals(f.getString("name"))).isEmpty();
    }

    private static JSONObject ownInquiry(Store store, Server.Request req, String param) throws Server.ApiException {
        JSONObject user = req.requireUser();
        JSONObject inquiry = store.find(TABLE, req.longParam(param, -1));
        if (inquiry == null || !StartApi.owns(user, inquiry)) {
            throw new Server.ApiException(1, "投保信息不存在");
        }
        return inquiry;
    }

    private static JSONObject ownCar(Store store, Server.Request req) throws Server.ApiException {
        JSONObject car = store.find("cars", req.longParam("grageId", -1));
        if (car == null || !StartApi.owns(req.requireUser(), car)) {
            throw new Server.ApiException(1, "车辆不存在");
        }
        return car;
    }

    private static JSONObject insurer(Store store, long id) throws Server.ApiException {
        JSONObject insurer = byId(store.seed("insurance").getJSONArray("insurers"), id);
        if (insurer == null) {
            throw new Server.ApiException(1, "保险公司不存在");
        }
        return insurer;
    }

    /** The inquiry's step, also on its car, which CarApi lists with it. */
    private static void setStep(Store store, JSONObject inquiry, int step) {
        inquiry.put("step", step);
        JSONObject car = store.find("cars", inquiry.getLongValue("carId"));
        if (car != null) {
            car.put("step", step);
        }
    }

    private static void log(JSONObject inquiry, String status, String note) {
        JSONObject log = new JSONObject(true);
        log.put("statusDesc", status);
        log.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        log.put("note", note);
        inquiry.getJSONArray("logs").add(log);
    }

    private static JSONObject shopById(Store store, long id) {
        return byId(store.seed("start").getJSONArray("shops"), id);
    }

    private static double distance(JSONObject shop, double lat, double lon) {
        double dLat = Math.toRadians(shop.getDoubleValue("latitude") - lat);
        double dLon = Math.toRadians(shop.getDoubleValue("longitude") - lon) * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dLat * dLat + dLon * dLon);
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject row = new JSONObject(true);
        for (String key : keys) {
            row.put(key, from.get(key));
        }
        return row;
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
