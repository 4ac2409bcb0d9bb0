/*
 * Stand-in routes of the transport area: school buses and transit lines, campus places, regions,
 * violation inquiry and restriction-reminder cars, car rescue, class prices and online sign-up,
 * group-purchase contracts, training hours and class changes. Data: stubs/server/data/transport.json.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TransportRoutes {
    /** Enrollment order waiting for payment (the status that MallRoutes.unpaidAmount pays). */
    static final int PENDING_PAYMENT = 2;

    private TransportRoutes() {}

    static void register(StubServer s) {
        registerBuses(s);
        registerViolations(s);
        registerRescue(s);
        registerEnrollment(s);
        registerPayments(s);
    }

    // --- buses, transit lines, campus map, regions --------------------------------------------------

    private static void registerBuses(StubServer s) {
        // The school's bus lines with their stations (GET_SCHOOL_BUS_LINES; _EVA for the review list).
        StubServer.Handler lines = req -> {
            String school = req.required("drivingSchoolId", "缺少驾校");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : req.store.where("busLines", "drivingSchoolId", school)) {
                List<Object> stations = new ArrayList<>();
                for (Object st : (List<?>) l.get("stations")) {
                    stations.add(Reply.map("station", ((Map<?, ?>) st).get("station")));
                }
                out.add(Reply.map("lineName", l.get("lineName"), "schoolBusId", Store.text(l.get("schoolBusId")),
                        "stations", stations));
            }
            return Reply.ok(Reply.map("lines", out));
        };
        s.route("GET_SCHOOL_BUS_LINES", lines);
        s.route("GET_SCHOOL_BUS_LINES_EVA", lines);
        // Stations of the school's lines, nearest to the point sent first.
        s.route("GET_SCHOOLBUS_NEARESTLINE", req -> {
            String school = req.required("drivingSchoolId", "缺少驾校");
            double lng = coordinate(req, "lbsLongitude"), lat = coordinate(req, "lbsLatitude");
            Map<String, Object> site = req.store.find("schoolSites", "drivingSchoolId", school);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : req.store.where("busLines", "drivingSchoolId", school)) {
                for (Object o : (List<?>) l.get("stations")) {
                    Map<String, Object> st = new LinkedHashMap<>(castMap(o));
                    double d = distance(lat, lng, num(st.get("latitude")), num(st.get("longitude")));
                    st.put("busLineName", l.get("lineName"));
                    st.put("meters", d);
                    st.put("disdanceFromCurrLoc", km(d));
                    st.put("distanceFromSchool", site == null ? "" : km(distance(num(site.get("latitude")),
                            num(site.get("longitude")), num(st.get("latitude")), num(st.get("longitude")))));
                    out.add(st);
                }
            }
            out.sort((a, b) -> Double.compare(num(a.get("meters")), num(b.get("meters"))));
            out.forEach(st -> st.remove("meters"));
            return Reply.ok(Reply.map("stations", out));
        });
        // Where the school's buses are now, with their distance from the point sent.
        s.route("GET_REAL_TIME", req -> {
            String school = req.required("drivingSchoolId", "缺少驾校");
            double lng = coordinate(req, "lbsLongitude"), lat = coordinate(req, "lbsLatitude");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : req.store.where("busLocations", "drivingSchoolId", school)) {
                out.add(Reply.map("carNO", b.get("carNO"), "latitude", b.get("latitude"), "longitude", b.get("longitude"),
                        "distance", km(distance(lat, lng, num(b.get("latitude")), num(b.get("longitude"))))));
            }
            return Reply.ok(Reply.map("locations", out));
        });
        // Public transit lines that reach the school.
        s.route("GET_BUS_LINE", req -> {
            String school = req.required("drivingSchoolId", "缺少驾校");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : req.store.where("transitLines", "drivingSchoolId", school)) {
                Map<String, Object> m = new LinkedHashMap<>(l);
                m.remove("outsideSchool");
                m.remove("insideSchool");
                out.add(m);
            }
            return Reply.ok(Reply.map("mBusLise", out));
        });
        // The ferry stop of a transit line, outside and inside the school, with photos.
        s.route("GET_BUSLINE_INFO", req -> {
            Map<String, Object> l = req.store.find("transitLines", "busLineId", req.required("buslineId", "缺少线路"));
            if (l == null) {
                throw new Reply.Refused("该线路不存在");
            }
            return Reply.ok(Reply.map("outsideSchool", stop(req, l.get("outsideSchool")), "insideSchool",
                    stop(req, l.get("insideSchool"))));
        });
        // Campus places of an area type, nearest first.
        s.route("GET_DRIVINGSCHOOL_NAVMAP", req -> {
            String school = req.required("drivingSchoolId", "缺少驾校");
            double lng = coordinate(req, "lbsLongitude"), lat = coordinate(req, "lbsLatitude");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : req.store.where("campusPlaces", "drivingSchoolId", school)) {
                if (req.has("areaType") && !Store.same(p.get("areaType"), req.str("areaType"))) {
                    continue;
                }
                double d = distance(lat, lng, num(p.get("latitude")), num(p.get("longitude")));
                out.add(Reply.map("name", p.get("name"), "coverImgUrl", absolute(req, p.get("coverImgUrl")),
                        "latitude", p.get("latitude"), "longitude", p.get("longitude"), "meters", d, "distance", km(d)));
            }
            out.sort((a, b) -> Double.compare(num(a.get("meters")), num(b.get("meters"))));
            out.forEach(p -> p.remove("meters"));
            return Reply.ok(Reply.map("items", out));
        });
        // Provinces, the cities of a province, the districts of a city.
        s.route("GEO_PROVINCES", req -> Reply.ok(regions(req, "geoProvinces", null, null)));
        s.route("GEO_CITIES", req -> Reply.ok(regions(req, "geoCities", "provinceId",
                req.required("class_id", "请先选择省份"))));
        s.route("GET_DISTRICT", req -> Reply.ok(regions(req, "geoDistricts", "cityId",
                req.required("class_id", "请先选择城市"))));
        // An article's content by type (here the bus office's phone number, type 74).
        s.route("ARTICLE_DETAIL", req -> {
            String type = req.required("articleType", "缺少文章类型");
            String school = req.str("drivingSchoolId");
            for (Map<String, Object> a : req.store.where("articles", "articleType", type)) {
                if (Store.same(a.get("drivingSchoolId"), school) || Store.same(a.get("drivingSchoolId"), 0)) {
                    return Reply.ok(Reply.map("content", a.get("content"), "title", a.get("title")));
                }
            }
            throw new Reply.Refused("暂无该类文章");
        });
    }

    // --- violation inquiry and restriction reminders -----------------------------------------------

    private static void registerViolations(StubServer s) {
        StubServer.Handler prefixes = req -> Reply.ok(Reply.map(
                "plateNumPrefixItems", req.store.table("plateNumPrefixItems"),
                "plateNumClassficationOptions", req.store.table("plateClasses"),
                "limitCityItems", req.store.table("limitCities")));
        s.route("GET_AUTO_AUTOPLATENUM_VIOLATION_PRENUM", prefixes);
        s.route("GET_AUTO_AUTOPLATENUM_PRENUM", prefixes);
        // The violations of a car: the plate must be known and the VIN / engine number the
        // plate's prefix asks for must match it. addPlateNum keeps the car in the user's list.
        s.route("POST_AUTO_VIOLATION_QUERY", req -> {
            Map<String, Object> car = checkedCar(req, true);
            Map<String, Object> vehicle = req.store.find("vehicles", "plateNum", car.get("plateNum"));
            if (vehicle == null) {
                throw new Reply.Refused("未查询到该车辆的信息");
            }
            Map<String, Object> config = prefixConfig(req, car);
            matchTail(num(config.get("vinCount")), req.str("vin"), vehicle.get("vin"), "车架号不正确");
            matchTail(num(config.get("engineNumCount")), req.str("engineNum"), vehicle.get("engineNum"), "发动机号不正确");
            if (req.bool("addPlateNum")) {
                Map<String, Object> user = req.requireUser();
                if (myCarByPlate(req, user, car.get("plateNum")) == null) {
                    car.put("userId", user.get("userId"));
                    req.store.insert("autoPlates", "autoPlateNumId", car);
                }
            }
            List<?> items = (List<?>) vehicle.get("violations");
            double fine = 0, score = 0;
            for (Object o : items) {
                fine += num(castMap(o).get("violationFine"));
                score += num(castMap(o).get("violationScore"));
            }
            return Reply.ok(Reply.map("totalCount", items.size(), "totalViolationFine", Store.text(fine),
                    "totalViolationScore", Store.text(score), "items", items));
        });
        // The signed-in user's cars.
        s.route("GET_AUTO_AUTOPLATENUM_LIST", req -> {
            Map<String, Object> user = req.requireUser();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : req.store.where("autoPlates", "userId", user.get("userId"))) {
                Map<String, Object> m = new LinkedHashMap<>(c);
                m.remove("userId");
                m.put("vinMask", mask(Store.text(c.get("vin"))));
                m.put("engineNumMask", mask(Store.text(c.get("engineNum"))));
                m.put("isLimit", c.get("limitCityName") != null && !Store.text(c.get("limitCityName")).isEmpty());
                out.add(m);
            }
            return Reply.ok(Reply.map("carInfos", out));
        });
        // Adds a car, or edits the user's car autoPlateNumId.
        s.route("GET_AUTO_AUTOPLATENUM_POST", req -> {
            Map<String, Object> user = req.requireUser();
            Map<String, Object> car = checkedCar(req, false);
            if (req.has("limitCityName") && req.store.find("limitCities", "cityName", req.str("limitCityName")) == null) {
                throw new Reply.Refused("该城市暂不支持限行提醒");
            }
            Map<String, Object> same = myCarByPlate(req, user, car.get("plateNum"));
            if (req.has("autoPlateNumId") && !Store.same(req.str("autoPlateNumId"), 0)) {
                Map<String, Object> mine = myCar(req, user);
                if (same != null && same != mine) {
                    throw new Reply.Refused("该车辆已添加");
                }
                mine.putAll(car);
                return Reply.ok(null, "修改成功");
            }
            if (same != null) {
                throw new Reply.Refused("该车辆已添加");
            }
            car.put("userId", user.get("userId"));
            req.store.insert("autoPlates", "autoPlateNumId", car);
            return Reply.ok(null, "添加成功");
        });
        s.route("GET_AUTO_AUTOPLATENUM_REMOVW", req -> {
            Map<String, Object> car = myCar(req, req.requireUser());
            req.store.table("autoPlates").remove(car);
            return Reply.ok(null, "删除成功");
        });
    }

    // --- car rescue ----------------------------------------------------------------------------------

    private static void registerRescue(StubServer s) {
        s.route("CAR_RESCUE_LIST", req -> {
            Map<String, Object> user = req.requireUser();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> r : req.store.where("carRescues", "userId", user.get("userId"))) {
                Map<String, Object> m = new LinkedHashMap<>(r);
                m.remove("statusFlow");
                mine.add(m);
            }
            mine.sort((a, b) -> Store.text(b.get("created")).compareTo(Store.text(a.get("created"))));
            return Reply.ok(Reply.map("items", req.page(mine)));
        });
        s.route("CAR_RESCUE_DETAIL", req -> {
            Map<String, Object> r = req.store.find("carRescues", "carRescueInfoId",
                    req.required("carRescueInfoId", "缺少救援单"));
            if (r == null || !Store.same(r.get("userId"), req.requireUser().get("userId"))) {
                throw new Reply.Refused("救援单不存在");
            }
            return Reply.ok(r);
        });
    }

    // --- class prices, sign-up, group purchase ------------------------------------------------------

    private static void registerEnrollment(StubServer s) {
        // Class prices of the school for a vehicle type (group-purchase prices when isGroupon=1),
        // and the sign-up form (enrollmentTemplate) the school uses.
        s.route("GET_ENROLLMENT_TRAINPRICE", req -> {
            // Without a school (the promotion pages send none) the signed-in student's school.
            Map<String, Object> user = req.user();
            String school = req.has("drivingSchoolId") || user == null ? req.required("drivingSchoolId", "缺少驾校")
                    : Store.text(user.get("drivingSchoolId"));
            String type = req.has("vehicleType") ? req.str("vehicleType") : "0";
            boolean groupon = "1".equals(req.str("isGroupon"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : req.store.where("trainPrices", "drivingSchoolId", school)) {
                if (Store.same(p.get("vehicleType"), type) && (!groupon || Boolean.TRUE.equals(p.get("groupon")))) {
                    Map<String, Object> m = new LinkedHashMap<>(p);
                    m.put("fchrCarTypePhotoPath", absolute(req, p.get("fchrCarTypePhotoPath")));
                    m.put("contractTemplateUrl", absolute(req, p.get("contractTemplateUrl")));
                    out.add(m);
                }
            }
            Map<String, Object> form = req.store.find("enrollmentForms", "drivingSchoolId", school);
            return Reply.ok(Reply.map("enrollmentTemplate", form == null ? -1 : form.get("enrollmentTemplate"),
                    "needFaceAiIdCheck", false, "trainPrices", out));
        });
        s.route("CHECK_AUTHTOKEN", req -> {
            Map<String, Object> profile = new LinkedHashMap<>(req.requireUser());
            profile.remove("password");
            profile.remove("wxOpenId");
            return Reply.ok(Reply.map("userProfile", profile, "token", req.header("AuthToken")));
        });
        s.route("GET_ENROLLMENT_MISCOPTIONS", req -> {
            req.required("drivingSchoolId", "缺少驾校");
            Map<String, Object> o = req.store.table("enrollmentOptions").get(0);
            return Reply.ok(Reply.map("nativeNamedts", o.get("nativeNamedts"), "cerTypes", o.get("cerTypes"),
                    "comeFromOptions", o.get("comeFromOptions"),
                    "enrollmentApplicationTypeOptions", o.get("enrollmentApplicationTypeOptions"),
                    "trainTimeList", new ArrayList<>(), "finishTimeList", new ArrayList<>()));
        });
        s.route("GET_ADMISSION", req -> Reply.ok(Reply.map("items", req.store.where("admissionDepartments",
                "drivingSchoolId", req.required("drivingSchoolId", "缺少驾校")))));
        // An employee of the school by number or name (the referrer of a sign-up).
        s.route("GET_DFSSEMPLOYEE", req -> {
            String key = req.required("employeeNumOrName", "请输入员工编号或姓名");
            for (Map<String, Object> e : req.store.where("employees", "drivingSchoolId", req.str("drivingSchoolId"))) {
                if (key.equals(Store.text(e.get("employeeNum"))) || key.equals(Store.text(e.get("employeeName")))) {
                    return Reply.ok(Reply.map("employeeName", e.get("employeeName")));
                }
            }
            throw new Reply.Refused("未找到该员工");
        });
        // A sign-up order for a class; it waits for payment until the order expires.
        s.route("GET_ENROLLMENT_CREATEORDER", req -> {
            Map<String, Object> user = req.requireUser();
            String school = req.required("drivingSchoolId", "缺少驾校");
            String name = req.required("name", "请输入姓名");
            String phone = req.required("phoneNum", "请输入手机号");
            if (!phone.matches("1\\d{10}")) {
                throw new Reply.Refused("手机号格式不正确");
            }
            String cerNumber = req.required("cerNumber", "请输入证件号码");
            Map<String, Object> price = req.store.find("trainPrices", "fchrTrainPriceID",
                    req.required("trainPriceID", "请选择班型"));
            if (price == null || !Store.same(price.get("drivingSchoolId"), school)) {
                throw new Reply.Refused("该班型不存在");
            }
            if (req.has("busLineID") && req.store.find("busLines", "schoolBusId", req.str("busLineID")) == null) {
                throw new Reply.Refused("班车路线不存在");
            }
            if (req.has("admissionDepartmentId")
                    && req.store.find("admissionDepartments", "admissionDepartmentId", req.str("admissionDepartmentId")) == null) {
                throw new Reply.Refused("招生分部不存在");
            }
            for (Map<String, Object> o : req.store.where("enrollmentOrders", "cerNumber", cerNumber)) {
                if (Store.same(o.get("drivingSchoolId"), school) && Store.same(o.get("status"), PENDING_PAYMENT)) {
                    throw new Reply.Refused("该证件号已有待支付的报名订单");
                }
            }
            // Points pay part of the fee, 100 points for 1 yuan, taken from the user's balance.
            long points = req.lng("paymentPoint", 0);
            double pointMoney = points / 100.0;
            Map<String, Object> acc = points == 0 ? null : MallRoutes.pointAccount(req, user);
            if (points < 0 || acc != null && num(acc.get("leftPoint")) < points) {
                throw new Reply.Refused("您的积分不足");
            }
            long now = System.currentTimeMillis();
            String created = time(now), expire = time(now + 24 * 3600_000L);
            Map<String, Object> order = new LinkedHashMap<>();
            for (String k : new String[]{"nativeNamedt", "nativeID", "cerTypeID", "cerTypeName", "cerAddress", "busLineID",
                    "busLineName", "referrerMobile", "referrerName", "admissionDepartmentId", "admissionDepartmentName",
                    "comeFrom", "comeFromInfo", "employeeName", "ApplicationTypeId", "ApplicationType", "idFrontImg", "idBackImg"}) {
                order.put(k, req.str(k));
            }
            order.putAll(Reply.map("orderId", "E" + req.store.nextId(), "userId", user.get("userId"),
                    "drivingSchoolId", num(school), "name", name, "phoneNum", phone, "cerNumber", cerNumber,
                    "trainPriceName", price.get("fchrTrainPriceName"), "trainPriceId", price.get("fchrTrainPriceID"),
                    "paymentAmount", Store.text(num(price.get("flotRealPrice")) - pointMoney),
                    "originalPrice", Store.text(price.get("flotPrice")),
                    "jdBaiTiaoRealPrice", Store.text(price.get("jdBaiTiaoRealPrice")), "paymentPointEqualMoeny", pointMoney,
                    "paymentPoint", points,
                    "created", created, "expireTime", expire, "status", PENDING_PAYMENT, "statusTxt", "待支付",
                    "canCancelOrder", true, "isMotorbike", price.get("isMotorbike"), "needUploadIdInfo", false,
                    "applicationTypeId", req.str("ApplicationTypeId"), "enrollmentTemplate", req.integer("enrollmentTemplate", 0),
                    "merchantOrderType", 1));
            if (acc != null) {
                acc.put("leftPoint", num(acc.get("leftPoint")) - points);
                MallRoutes.addPointLog(req, user, -points, "报名抵扣");
            }
            req.store.insert("enrollmentOrders", null, order);
            return Reply.ok(Reply.map("orderId", order.get("orderId"), "orderInfo", name + " " + price.get("fchrTrainPriceName"),
                    "bdPromotion", "0", "effectiveHour", "24", "expireTime", expire), "报名订单已提交");
        });
        // A group-purchase contract, made from the class's contract template for the student.
        s.route("GET_ENROLLMENT_GROUPCONTRACT_CREATE", req -> {
            Map<String, Object> user = req.requireUser();
            String school = req.required("drivingSchoolId", "缺少驾校");
            Map<String, Object> contract = new LinkedHashMap<>();
            contract.put("name", req.required("name", "请输入姓名"));
            contract.put("contactPhone", req.required("contactPhone", "请输入手机号"));
            contract.put("cerNum", req.required("cerNum", "请输入证件号码"));
            contract.put("address", req.required("address", "请输入住址"));
            Map<String, Object> price = req.store.find("trainPrices", "fchrTrainPriceID",
                    req.required("trainPriceId", "请选择班型"));
            if (price == null || !Boolean.TRUE.equals(price.get("groupon")) || !Store.same(price.get("drivingSchoolId"), school)) {
                throw new Reply.Refused("该团购班型不存在");
            }
            contract.putAll(Reply.map("userId", user.get("userId"), "drivingSchoolId", school,
                    "cerTypeId", req.str("cerTypeId"), "cerTypeName", req.str("cerTypeName"),
                    "trainPriceId", price.get("fchrTrainPriceID"), "trainPriceName", price.get("fchrTrainPriceName"),
                    "grouponName", req.str("grouponName"), "contractUrl", Store.text(price.get("contractTemplateUrl")),
                    "signed", false, "submitted", false));
            Map<String, Object> row = req.store.insert("groupContracts", "contractId", contract);
            return Reply.ok(Reply.map("contractId", row.get("contractId"), "contractUrl", absolute(req, row.get("contractUrl"))));
        });
        // The student's signature on a group contract (multipart file "sFile"): the contract is signed.
        s.rawRoute("api/v2/Enrollment/GrouponContract/UploadSignature", (ex, req) -> {
            Object reply;
            try {
                Map<String, Object> c = myContract(req, req.str("contractId"));
                if (req.body.length == 0) {
                    throw new Reply.Refused("请先签名");
                }
                c.put("signatureFile", req.store.putFile(req.body));
                c.put("signed", true);
                reply = Reply.ok(Reply.map("contractId", c.get("contractId"), "contractUrl", absolute(req, c.get("contractUrl"))),
                        "签名已上传");
            } catch (Reply.Refused r) {
                reply = Reply.fail(r.status, r.getMessage());
            }
            StubServer.send(ex, 200, "application/json; charset=utf-8",
                    StubServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        });
        s.route("POST_GROUP_ON_CONTRACT", req -> {
            Map<String, Object> c = myContract(req, req.required("contractId", "缺少合同"));
            if (!Boolean.TRUE.equals(c.get("signed"))) {
                throw new Reply.Refused("请先签名");
            }
            if (Boolean.TRUE.equals(c.get("submitted"))) {
                throw new Reply.Refused("该合同已提交");
            }
            c.put("submitted", true);
            return Reply.ok(null, "提交成功");
        });
    }

    // --- training hours, class change, UnionPay, JD cashier -----------------------------------------

    private static void registerPayments(StubServer s) {
        s.route("GET_TRAININGHOUR_LESSONLIST", req -> {
            req.requireUser();
            return Reply.ok(Reply.map("items", req.store.table("hourLessons")));
        });
        s.route("GET_TRAININGHOUR_PRICELIST", req -> {
            req.requireUser();
            return Reply.ok(Reply.map("items", req.store.table("hourPrices")));
        });
        s.route("GET_TRAININGHOUR_HOURLIST", req -> {
            req.requireUser();
            return Reply.ok(Reply.map("items", req.store.table("hourCounts")));
        });
        // An order for hours of a lesson at a car type's price (priceToken).
        s.route("POST_TRAININGHOUR_CREATEORDER", req -> {
            Map<String, Object> user = req.requireUser();
            Map<String, Object> price = req.store.find("hourPrices", "priceToken", req.required("priceToken", "请选择车型"));
            if (price == null) {
                throw new Reply.Refused("车型价格已失效");
            }
            Map<String, Object> lesson = req.store.find("hourLessons", "lessonId", req.required("lessonId", "请选择课程"));
            if (lesson == null) {
                throw new Reply.Refused("该课程不存在");
            }
            int hour = req.integer("hour", 0);
            if (req.store.find("hourCounts", "hour", hour) == null) {
                throw new Reply.Refused("请选择学时");
            }
            return Reply.ok(Reply.map("orderId", newOrder(req, user, "学时：" + lesson.get("lessonName") + " " + hour + "小时",
                    num(price.get("realPrice")) * hour)));
        });
        // The classes the student may change to, from the class of the student's sign-up.
        s.route("GET_CLASS_CHANGE", req -> {
            Map<String, Object> user = req.requireUser();
            Map<String, Object> mine = req.store.find("studentClasses", "userId", user.get("userId"));
            if (mine == null) {
                throw new Reply.Refused("您还没有报名班型");
            }
            Map<String, Object> old = req.store.find("trainPrices", "fchrTrainPriceID", mine.get("trainPriceId"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : req.store.where("trainPrices", "drivingSchoolId", old.get("drivingSchoolId"))) {
                if (p != old && Store.same(p.get("vehicleType"), old.get("vehicleType")) && !Boolean.TRUE.equals(p.get("groupon"))) {
                    double diff = Math.max(0, num(p.get("flotRealPrice")) - num(old.get("flotRealPrice")));
                    out.add(Reply.map("trainPriceId", p.get("fchrTrainPriceID"), "trainPriceName", p.get("fchrTrainPriceName"),
                            "realPrice", diff, "priceToken", "CHG-" + p.get("fchrTrainPriceID"),
                            "changeIntroduction", diff > 0 ? "需补差价" + Store.text(diff) + "元" : "无需补差价"));
                }
            }
            return Reply.ok(Reply.map("oldTrainPriceId", old.get("fchrTrainPriceID"), "oldTrainPriceName",
                    old.get("fchrTrainPriceName"), "newTrainPriceList", out));
        });
        // A class change: with no difference to pay the class changes now, else an order is made.
        s.route("POST_CLASS_CHANGE_CREATEORDER", req -> {
            Map<String, Object> user = req.requireUser();
            Map<String, Object> mine = req.store.find("studentClasses", "userId", user.get("userId"));
            String token = req.required("priceToken", "请选择您要更换的新班型");
            Map<String, Object> p = token.startsWith("CHG-")
                    ? req.store.find("trainPrices", "fchrTrainPriceID", token.substring(4)) : null;
            if (mine == null || p == null || Store.same(p.get("fchrTrainPriceID"), mine.get("trainPriceId"))) {
                throw new Reply.Refused("该班型不能更换");
            }
            Map<String, Object> old = req.store.find("trainPrices", "fchrTrainPriceID", mine.get("trainPriceId"));
            double diff = num(p.get("flotRealPrice")) - num(old.get("flotRealPrice"));
            if (diff <= 0) {
                mine.put("trainPriceId", p.get("fchrTrainPriceID"));
                return Reply.ok(Reply.map("orderId", ""), "班型已更换");
            }
            return Reply.ok(Reply.map("orderId", newOrder(req, user, "更换班型：" + p.get("fchrTrainPriceName"), diff)));
        });
        // UnionPay: the transaction number of an unpaid order (the payment app itself never pays here).
        s.route("GET_UNIONPAY_INFO", req -> {
            String orderId = MallRoutes.unpaidOrderId(req);
            return Reply.ok(Reply.map("tn", "TN" + orderId, "mode", "01"));
        });
        // JD Baitiao's cashier page (JingDongWebViewActivity): no credit service here, so an
        // order shown here stays unpaid.
        s.rawRoute("jdpay/cashier", (ex, req) -> {
            Map<String, Object> o = req.store.find("orders", "orderId", req.str("orderId"));
            String html = "<html><head><meta charset=\"utf-8\"></head><body><p>"
                    + (o == null ? "订单不存在" : "订单 " + o.get("orderId") + " 未支付：白条支付暂不可用")
                    + "</p></body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    // --- helpers -------------------------------------------------------------------------------------

    /** An unpaid order of the user in table orders (paid through GET_WWECHAT_INFO / GET_ALIPAY_INFO). */
    private static String newOrder(Req req, Map<String, Object> user, String title, double amount) {
        String orderId = "T" + req.store.nextId();
        req.store.insert("orders", null, Reply.map("orderId", orderId, "userId", user.get("userId"), "title", title,
                "paymentAmount", amount, "status", PENDING_PAYMENT, "created", time(System.currentTimeMillis())));
        return orderId;
    }

    /** The plate fields of a car request, checked against the prefix list and the plate classes. */
    private static Map<String, Object> checkedCar(Req req, boolean query) {
        String province = req.required("plateNumPrefixProvince", "请选择该车户口所在的省级行政区");
        String letter = req.required("plateNumPrefixLetter", "请选择该车户口所在的地级行政区");
        String left = req.required("plateNumLeft", "请输入车牌号").toUpperCase();
        if (!left.matches("[A-Z0-9]{5,6}")) {
            throw new Reply.Refused("车牌号格式不正确");
        }
        String cls = req.required("plateNumClassfication", "请选择车牌号所对应车型");
        if (req.store.find("plateClasses", "optionText", cls) == null) {
            throw new Reply.Refused("车型不正确");
        }
        Map<String, Object> car = Reply.map("plateNumPrefixProvince", province, "plateNumPrefixLetter", letter,
                "plateNumPrefix", province + letter, "plateNumLeft", left, "plateNum", province + letter + left,
                "plateNumClassfication", cls, "vin", req.str("vin"), "engineNum", req.str("engineNum"));
        prefixConfig(req, car);
        if (!query) {
            car.put("limitCityName", req.str("limitCityName"));
        }
        return car;
    }

    private static Map<String, Object> prefixConfig(Req req, Map<String, Object> car) {
        Map<String, Object> item = req.store.find("plateNumPrefixItems", "plateNumPrefixProvince", car.get("plateNumPrefixProvince"));
        if (item != null) {
            for (Object o : (List<?>) item.get("plateNumPrefixList")) {
                if (Store.same(castMap(o).get("plateNumPrefixLetter"), car.get("plateNumPrefixLetter"))) {
                    return castMap(castMap(o).get("violationQueryConfig"));
                }
            }
        }
        throw new Reply.Refused("车牌前缀不正确");
    }

    /** count 0: not asked; -1: the whole number; n: its last n characters. */
    private static void matchTail(double count, String sent, Object real, String message) {
        if (count == 0) {
            return;
        }
        String whole = Store.text(real).toUpperCase();
        String want = count < 0 || count >= whole.length() ? whole : whole.substring(whole.length() - (int) count);
        if (!want.equals(sent.trim().toUpperCase())) {
            throw new Reply.Refused(message);
        }
    }

    private static Map<String, Object> myCar(Req req, Map<String, Object> user) {
        Map<String, Object> c = req.store.find("autoPlates", "autoPlateNumId", req.required("autoPlateNumId", "缺少车辆"));
        if (c == null || !Store.same(c.get("userId"), user.get("userId"))) {
            throw new Reply.Refused("车辆不存在");
        }
        return c;
    }

    private static Map<String, Object> myCarByPlate(Req req, Map<String, Object> user, Object plate) {
        for (Map<String, Object> c : req.store.where("autoPlates", "plateNum", plate)) {
            if (Store.same(c.get("userId"), user.get("userId"))) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> myContract(Req req, String id) {
        Map<String, Object> c = req.store.find("groupContracts", "contractId", id);
        if (c == null || !Store.same(c.get("userId"), req.requireUser().get("userId"))) {
            throw new Reply.Refused("合同不存在");
        }
        return c;
    }

    private static List<Object> regions(Req req, String table, String parentField, String parent) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : req.store.table(table)) {
            if (parentField == null || Store.same(r.get(parentField), parent)) {
                out.add(Reply.map("class_id", r.get("class_id"), "class_name", r.get("class_name")));
            }
        }
        if (out.isEmpty()) {
            throw new Reply.Refused("没有下级地区");
        }
        return out;
    }

    private static Map<String, Object> stop(Req req, Object o) {
        Map<String, Object> m = new LinkedHashMap<>(castMap(o));
        List<Object> imgs = new ArrayList<>();
        for (Object i : (List<?>) m.get("imgs")) {
            imgs.add(absolute(req, i));
        }
        m.put("imgs", imgs);
        return m;
    }

    private static double coordinate(Req req, String key) {
        try {
            return Double.parseDouble(req.required(key, "缺少定位"));
        } catch (NumberFormatException e) {
            throw new Reply.Refused("定位不正确");
        }
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static String km(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
    }

    private static String mask(String s) {
        return s.length() <= 4 ? s : "****" + s.substring(s.length() - 4);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static Object absolute(Req req, Object path) {
        String p = path == null ? "" : Store.text(path);
        return p.isEmpty() || p.startsWith("http") || p.startsWith("file:") ? p : req.server.baseUrl() + p;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    private static double num(Object o) {
        return o == null || Store.text(o).isEmpty() ? 0 : Double.parseDouble(Store.text(o));
    }
}
