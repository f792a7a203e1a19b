/*
 * The backend stand-in's car area: the user's cars (added, updated, deleted, set as default and
 * reviewed), the car brand catalogue, and the second-hand valuation. The catalogue, the valuation's
 * brands, series, models with their new prices, the city factors and the depreciation rates are
 * seed data in data/cars.json.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.ms.chebixia.shop.http.ServerUrl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import static server.InsuranceApi.objects;
import static server.InsuranceApi.pick;
import static server.InsuranceApi.uploaded;

final class CarApi {
    static final Pattern PLATE = Pattern.compile("^\\S[A-Z][A-Z0-9]{5}$");

    private CarApi() {
    }

    static void register(Server server) {
        Store store = server.store();
        server.on(ServerUrl.URL_GET_MYCARS, req -> {
            List<JSONObject> cars = carsOf(store, req.requireUser());
            JSONObject info = new JSONObject(true);
            info.put("userVehicle", cars);
            int status = -1;
            for (JSONObject car : cars) {
                status = Math.max(status, car.getIntValue("status") >= 2 ? car.getIntValue("status") : -1);
            }
            info.put("status", status);
            return info;
        });
        server.on(ServerUrl.URL_GET_DRIVER_VEHICLE, req -> carsOf(store, req.requireUser()));
        server.on(ServerUrl.URL_ADD_CAR, req -> {
            JSONObject user = req.requireUser();
            checkedPlate(store, req, null);
            JSONObject car = new JSONObject(true);
            car.put("userId", user.getLongValue("id"));
            car.put("defaultcar", carsOf(store, user).isEmpty() ? 0 : 1);
            car.put("step", 0);
            car.put("city", req.param("city", ""));
            fill(store, car, req);
            store.insert("cars", car);
            car.put("carId", car.getLongValue("id"));
            return car;
        });
        server.on(ServerUrl.URL_UPDATE_CAR, req -> {
            JSONObject car = ownCar(store, req);
            if (car.getIntValue("step") > 0) {
                throw new Server.ApiException(1, "车辆正在办理保险，不能修改");
            }
            checkedPlate(store, req, car);
            fill(store, car, req);
            return car;
        });
        server.on(ServerUrl.URL_DELETE_CAR, req -> {
            JSONObject car = ownCar(store, req);
            if (car.getIntValue("defaultcar") == 0) {
                throw new Server.ApiException(1, "默认车辆不能删除");
            }
            if (car.getIntValue("step") > 0) {
                throw new Server.ApiException(1, "车辆正在办理保险，不能删除");
            }
            store.delete("cars", car.getLongValue("id"));
            return null;
        });
        server.on(ServerUrl.URL_SET_DEFAULTC_CAR, req -> {
            JSONObject car = ownCar(store, req);
            for (JSONObject other : carsOf(store, req.requireUser())) {
                other.put("defaultcar", other == car ? 0 : 1);
            }
            return null;
        });
        server.on(ServerUrl.URL_GET_CARBRAND_INFO, req -> brandInfo(store, req.param("brandName"), req.param("carType")));
        server.on(ServerUrl.URL_ASSESSMENT_BRAND_LIST, req -> {
            List<JSONObject> brands = new ArrayList<>();
            for (JSONObject brand : objects(store.seed("cars").getJSONArray("assessmentBrands"))) {
                brands.add(pick(brand, "brand_id", "brand_name", "initial"));
            }
            brands.sort(Comparator.comparing(b -> b.getString("initial")));
            return brands;
        });
        server.on(ServerUrl.URL_ASSESSMENT_SERIES_LIST, req -> {
            List<JSONObject> series = new ArrayList<>();
            for (JSONObject brand : objects(store.seed("cars").getJSONArray("assessmentBrands"))) {
                if (brand.getLongValue("brand_id") == req.longParam("brandId", -1)) {
                    for (JSONObject one : objects(brand.getJSONArray("series"))) {
                        series.add(pick(one, "series_id", "series_name", "series_group_name"));
                    }
                }
            }
            return series;
        });
        server.on(ServerUrl.URL_ASSESSMENT_MODEL_LIST, req -> {
            List<JSONObject> models = new ArrayList<>();
            for (JSONObject[] found : models(store)) {
                if (found[1].getLongValue("series_id") == req.longParam("seriesId", -1)) {
                    models.add(pick(found[2], "model_id", "model_name"));
                }
            }
            return models;
        });
        server.on(ServerUrl.URL_ASSESSMENT_CARPRICE, req -> carPrice(store, req));
    }

    /** The user's cars, the default one first, then in the order they were added. */
    private static List<JSONObject> carsOf(Store store, JSONObject user) {
        List<JSONObject> cars = store.select("cars", c -> StartApi.owns(user, c));
        cars.sort(Comparator.comparing(c -> c.getIntValue("defaultcar")));
        return cars;
    }

    private static JSONObject ownCar(Store store, Server.Request req) throws Server.ApiException {
        JSONObject user = req.requireUser();
        JSONObject car = store.find("cars", req.longParam("id", -1));
        if (car == null || !StartApi.owns(user, car)) {
            throw new Server.ApiException(1, "车辆不存在");
        }
        return car;
    }

    /** The plate must be well formed and not be that of another of the user's cars (car is null when adding). */
    private static void checkedPlate(Store store, Server.Request req, JSONObject car) throws Server.ApiException {
        String carNo = req.param("carNo");
        if (carNo == null || !PLATE.matcher(carNo).matches()) {
            throw new Server.ApiException(1, "车牌号格式不正确");
        }
        for (JSONObject other : carsOf(store, req.requireUser())) {
            if (other != car && carNo.equals(other.getString("carNo"))) {
                throw new Server.ApiException(1, "该车牌号已添加");
            }
        }
    }

    /**
     * Takes the car's fields from the request. The brand must be in the catalogue; its icon comes
     * with it. A licence photo puts the car under review: it passes (3) when the photo is one the
     * stand-in's file store holds, else it fails (1); no photo leaves it unreviewed (0).
     */
    private static void fill(Store store, JSONObject car, Server.Request req) throws Server.ApiException {
        JSONObject brand = null;
        for (JSONObject one : objects(store.seed("cars").getJSONArray("brands"))) {
            if (one.getString("name").equals(req.param("name"))) {
                brand = one;
            }
        }
        if (brand == null) {
            throw new Server.ApiException(1, "请选择车辆品牌");
        }
        car.put("carNo", req.param("carNo"));
        car.put("name", brand.getString("name"));
        car.put("brandIcon", brand.getString("brandIcon"));
        car.put("carType", req.param("carType", ""));
        car.put("configure", req.param("configure", ""));
        String driverUrl = req.param("driverUrl", "");
        car.put("dirverUrl", driverUrl);
        car.put("status", driverUrl.isEmpty() ? 0 : uploaded(store, driverUrl) ? 3 : 1);
    }

    /** No brand: the brands by first letter; a brand: its types; brand and type: its models. */
    private static List<JSONObject> brandInfo(Store store, String brandName, String carType) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject brand : objects(store.seed("cars").getJSONArray("brands"))) {
            if (brandName == null) {
                rows.add(pick(brand, "name", "firstLetter", "brandIcon"));
                continue;
            }
            if (!brand.getString("name").equals(brandName)) {
                continue;
            }
            for (JSONObject type : objects(brand.getJSONArray("types"))) {
                JSONObject row = pick(brand, "name", "brandIcon");
                row.put("carType", type.getString("carType"));
                if (carType == null) {
                    rows.add(row);
                } else if (carType.equals(type.getString("carType"))) {
                    for (Object model : type.getJSONArray("models")) {
                        JSONObject withModel = (JSONObject) row.clone();
                        withModel.put("configure", model);
                        rows.add(withModel);
                    }
                }
            }
        }
        if (brandName == null) {
            rows.sort(Comparator.comparing(b -> b.getString("firstLetter")));
        }
        return rows;
    }

    /** Each model of the valuation catalogue with its brand and series: {brand, series, model}. */
    private static List<JSONObject[]> models(Store store) {
        List<JSONObject[]> all = new ArrayList<>();
        for (JSONObject brand : objects(store.seed("cars").getJSONArray("assessmentBrands"))) {
            for (JSONObject series : objects(brand.getJSONArray("series"))) {
                for (JSONObject model : objects(series.getJSONArray("models"))) {
                    all.add(new JSONObject[]{brand, series, model});
                }
            }
        }
        return all;
    }

    /**
     * Values the model from its new price: it keeps yearlyKeep of its value per year since
     * registration (by months), loses mileLossPer10k per 10,000 km down to half, and is scaled by
     * the city's factor. That is the price in good condition; excellent is 8% above, fair 10%
     * below; dealers sell at 12% above and buy at 12% below. Prices are in 10,000 yuan.
     */
    private static JSONObject carPrice(Store store, Server.Request req) throws Server.ApiException {
        JSONObject seed = store.seed("cars");
        JSONObject[] found = null;
        for (JSONObject[] one : models(store)) {
            if (one[2].getLongValue("model_id") == req.longParam("modelId", -1)) {
                found = one;
            }
        }
        if (found == null) {
            throw new Server.ApiException(1, "没有该车型的报价");
        }
        String regDate = req.param("regDate", "");
        if (!regDate.matches("\\d{4}-\\d{2}")) {
            throw new Server.ApiException(1, "上牌日期格式不正确");
        }
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - Integer.parseInt(regDate.substring(0, 4))) * 12
                + now.get(Calendar.MONTH) + 1 - Integer.parseInt(regDate.substring(5, 7));
        if (months < 0) {
            throw new Server.ApiException(1, "上牌日期不能晚于今天");
        }
        double mile;
        try {
            mile = Double.parseDouble(req.param("mile", ""));
        } catch (NumberFormatException e) {
            throw new Server.ApiException(1, "行驶里程格式不正确");
        }
        Double zone = seed.getJSONObject("zones").getDouble(req.param("zone", ""));
        if (mile < 0 || zone == null) {
            throw new Server.ApiException(1, mile < 0 ? "行驶里程格式不正确" : "该城市暂未开通估价");
        }
        double value = found[2].getDoubleValue("price") * Math.pow(seed.getDoubleValue("yearlyKeep"), months / 12.0)
                * Math.max(0.5, 1 - mile * seed.getDoubleValue("mileLossPer10k")) * zone;
        JSONObject result = new JSONObject(true);
        result.put("title", req.param("carInfo", found[2].getString("model_name")));
        result.put("car_logo_url", found[0].getString("logo"));
        result.put("price", found[2].getDoubleValue("price"));
        result.put("eval_price", round(value));
        result.put("good_price", round(value));
        result.put("high_price", round(value * 1.08));
        result.put("low_price", round(value * 0.9));
        result.put("dealer_price", round(value * 1.12));
        result.put("dealer_buy_price", round(value * 0.88));
        result.put("individual_price", round(value));
        return result;
    }

    private static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
