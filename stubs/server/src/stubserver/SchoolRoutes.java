/* Backend stand-in: the routes of the school area (lesson booking, plans, evaluations, coaches,
 * stores, sign-up forms, search and referrals). Data: stubs/server/data/school.json. */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SchoolRoutes {
    private SchoolRoutes() {}

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register(StubServer s) {
        // --- bind the signed-in user to a student record of a school ---------------------------
        s.route("USER_SCHOOL_INFO_POST", req -> {
            Map<String, Object> user = req.requireUser();
            String num = req.required("studentNum", "请输入学员编号");
            String pwd = req.required("password", "请输入密码");
            Map<String, Object> row = null;
            for (Map<String, Object> r : req.store.where("schoolStudents", "studentNum", num)) {
                if (Store.same(r.get("drivingSchoolId"), req.str("drivingSchoolId"))) {
                    row = r;
                }
            }
            if (row == null) {
                throw new Reply.Refused("学员编号不存在");
            }
            if (!pwd.equals(Store.text(row.get("password")))) {
                throw new Reply.Refused("学员编号或密码错误");
            }
            Object bound = row.get("userId");
            if (bound != null && !Store.same(bound, user.get("userId"))) {
                throw new Reply.Refused("该学员已被其他账号绑定");
            }
            row.put("userId", user.get("userId"));
            return Reply.ok(null, "绑定成功");
        });
        s.route("DRIVING_SCHOOL_OPTIONS", SchoolRoutes::drivingSchools);
        s.route("DRIVING_SCHOOL_OPTIONS_AOTO", SchoolRoutes::drivingSchools);

        // --- lessons of my coach, my appointments, their evaluation ------------------------------
        s.route("GET_COACH_INFO", req -> Reply.ok(coachView(coachOf(req))));
        s.route("STUDENT_FETCH_LESSON_LIST", req -> {
            Map<String, Object> coach = coachOf(req);
            boolean closed = req.bool("closed");
            boolean maxAppointed = req.bool("maxAppointed");
            Map<String, List<Map<String, Object>>> byDay = new java.util.TreeMap<>();
            for (Map<String, Object> l : req.store.where("lessons", "coachUserId", coach.get("userId"))) {
                if (Boolean.TRUE.equals(l.get("closed")) != closed) {
                    continue;
                }
                boolean full = appointedCount(req.store, l.get("lessonID")) >= num(l.get("maxCount"));
                if (full != maxAppointed) {
                    continue;
                }
                byDay.computeIfAbsent(Store.text(l.get("lessonDate")), k -> new ArrayList<>())
                        .add(Reply.map("lessonID", l.get("lessonID"), "duration", l.get("duration")));
            }
            List<Object> days = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byDay.entrySet()) {
                e.getValue().sort(Comparator.comparing(m -> Store.text(m.get("duration"))));
                days.add(Reply.map("lessonStartTime", dayLabel(e.getKey()), "lessonList", e.getValue()));
            }
            return Reply.ok(pageOf(req, days));
        });
        s.route("STUDENT_APPOINT", req -> {
            Map<String, Object> student = studentOf(req);
            Map<String, Object> coach = coachOf(req);
            Map<String, Object> lesson = req.store.find("lessons", "lessonID", req.required("lessonID", "请选择课时"));
            String address = req.required("pickAddress", "请输入接送地址");
            if (lesson == null || !Store.same(lesson.get("coachUserId"), coach.get("userId"))) {
                throw new Reply.Refused("课时不存在");
            }
            if (Boolean.TRUE.equals(lesson.get("closed"))) {
                throw new Reply.Refused("该课时已关闭预约");
            }
            for (Map<String, Object> a : req.store.where("appointments", "lessonID", lesson.get("lessonID"))) {
                if (Store.same(a.get("studentID"), student.get("studentID")) && isActive(a)) {
                    throw new Reply.Refused("您已预约过该课时");
                }
            }
            if (appointedCount(req.store, lesson.get("lessonID")) >= num(lesson.get("maxCount"))) {
                throw new Reply.Refused("该课时已约满");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("studentID", student.get("studentID"));
            a.put("studentUserID", student.get("userId"));
            a.put("studentName", student.get("name"));
            a.put("coachUserID", coach.get("userId"));
            a.put("coachName", coach.get("name"));
            a.put("coachPhone", coach.get("contactPhone"));
            a.put("lessonID", lesson.get("lessonID"));
            a.put("lessonDate", lesson.get("lessonDate"));
            a.put("duration", lesson.get("duration"));
            a.put("schoolID", student.get("drivingSchoolId"));
            a.put("pickUserName", address);
            a.put("isFromStudent", true);
            a.put("trainTimeStr", dayLabel(Store.text(lesson.get("lessonDate"))) + " " + lesson.get("duration"));
            setState(a, 1);
            req.store.insert("appointments", "appointmentID", a);
            return Reply.ok(null, "预约成功");
        });
        s.route("STUDENT_FETCH_APPOINTED_LIST", req -> {
            Map<String, Object> student = studentOf(req);
            List<Map<String, Object>> mine = req.store.where("appointments", "studentID", student.get("studentID"));
            mine.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get("appointmentID"))).reversed());
            return Reply.ok(pageOf(req, mine));
        });
        s.route("CANCEL_APPOINT", req -> {
            Map<String, Object> a = myAppointment(req, req.required("appointmentID", "请选择预约"));
            if (!Boolean.TRUE.equals(a.get("showCancelButton"))) {
                throw new Reply.Refused("该预约不能取消");
            }
            setState(a, 3);
            return Reply.ok(null, "取消成功");
        });
        s.route("EVALUATION_QUESTION", req -> {
            List<Map<String, Object>> qs = req.store.where("evaluationQuestions", "objectType", req.required("objectType", "缺少评价对象"));
            return Reply.ok(Reply.map("items", qs));
        });
        s.route("EVALUATION_POST_OPTION", req -> {
            Map<String, Object> a = myAppointment(req, req.required("triggerBy", "请选择预约"));
            if (!Boolean.TRUE.equals(a.get("showCommentButton"))) {
                throw new Reply.Refused("该预约不能评价");
            }
            List<Object> options = req.list("options");
            if (options.isEmpty()) {
                throw new Reply.Refused("请选择评价选项");
            }
            for (Object o : options) {
                Object id = o instanceof Map ? ((Map<?, ?>) o).get("evaluationQuestionOptionId") : null;
                if (!optionExists(req.store, id)) {
                    throw new Reply.Refused("评价选项不存在");
                }
            }
            req.store.insert("evaluations", "evaluationId", Reply.map("triggerBy", a.get("appointmentID"),
                    "triggerType", req.str("triggerType"), "comment", req.str("comment"), "options", options,
                    "studentID", a.get("studentID")));
            a.put("showCommentButton", false);
            a.put("stateStrForStudent", "已评价");
            return Reply.ok(null, "提交成功");
        });
        registerEvaluations(s);
        registerLadder(s);
        registerExamAndRecommend(s);
        registerForms(s);
        registerCoachesAndStores(s);
        registerDfss(s);
        registerRatingHub(s);
        // --- rate a bought goods item (a merchant order waiting for its evaluation) ----------------
        s.route("SUBMIT_GOODS_EVALUATE", req -> {
            Map<String, Object> user = req.requireUser();
            String skuLine = req.required("merchantOrderSkuId", "缺少订单");
            String content = req.required("content", "评价不能为空");
            for (Map<String, Object> o : req.store.where("orders", "userId", user.get("userId"))) {
                for (Map<String, Object> mo : MallRoutes.merchantOrders(o)) {
                    for (Object line : (List<?>) mo.get("orderSkus")) {
                        Map<?, ?> l = (Map<?, ?>) line;
                        if (!Store.same(l.get("merchantOrderSkuId"), skuLine)) {
                            continue;
                        }
                        if (!Store.same(mo.get("status"), MallRoutes.TO_EVALUATE)) {
                            throw new Reply.Refused("该订单不能评价");
                        }
                        Map<String, Object> sku = req.store.find("skus", "skuId", l.get("skuId"));
                        boolean anonymous = req.bool("isAnonymous");
                        req.store.insert("goodsComments", "commentId", Reply.map("goodsId", sku == null ? null : sku.get("goodsId"),
                                "userName", anonymous ? "匿名用户" : user.get("name"), "avatar", anonymous ? "" : user.get("avatar"),
                                "score", req.integer("score", 0), "content", content,
                                "created", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '),
                                "imgs", req.list("images"), "merchantOrderSkuId", l.get("merchantOrderSkuId")));
                        mo.put("status", MallRoutes.DONE);
                        return Reply.ok(null, "评价成功");
                    }
                }
            }
            throw new Reply.Refused("订单不存在");
        });
    }

    // --- car plans of the older flow (open slots by date, my plans, bus, meals) -------------------
    static void registerDfss(StubServer s) {
        s.route("CAR_VISIT_ADD", req -> {
            req.store.insert("carVisits", "visitId", Reply.map("drivingSchoolId", req.str("drivingSchoolId"),
                    "from", req.str("from"), "userId", req.user() == null ? null : req.user().get("userId")));
            return Reply.ok(null);
        });
        // The days a student may search: from today for a week.
        s.route("CAR_APPT_DFSS_PLAN_SEARCH_DATE", req -> {
            LearningRoutes.requireStudent(req);
            LocalDate from = LocalDate.now();
            LocalDate to = from.plusDays(6);
            return Reply.ok(Reply.map("minDate", from.toString(), "maxDate", to.toString(), "prompt",
                    "可查询" + from.getMonthValue() + "月" + from.getDayOfMonth() + "日至" + to.getMonthValue() + "月" + to.getDayOfMonth() + "日的约车计划"));
        });
        s.route("CAR_APPT_DFSS_AVAILABLE_PLANS", req -> {
            Map<String, Object> student = LearningRoutes.requireStudent(req);
            LocalDate from = date(req.required("fromDate", "请选择开始日期"));
            LocalDate to = date(req.required("toDate", "请选择结束日期"));
            if (to.isBefore(from)) {
                throw new Reply.Refused("结束日期不能早于开始日期");
            }
            if (from.plusDays(14).isBefore(to)) {
                throw new Reply.Refused("一次最多查询15天");
            }
            String vehicle = req.str("vehicleNum").trim();
            List<Object> plans = new ArrayList<>();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                for (Map<String, Object> slot : req.store.table("dfssSlots")) {
                    if (!vehicle.isEmpty() && !Store.text(slot.get("vehicles")).contains(vehicle)) {
                        continue;
                    }
                    if (hasPlan(req.store, student, d.toString(), slot.get("trainingTimeSlotName"))) {
                        continue;
                    }
                    plans.add(Reply.map("datingCarDate", d.toString(), "dayOfWeek", WEEK[d.getDayOfWeek().getValue() - 1],
                            "trainingTimeSlotId", slot.get("trainingTimeSlotId"), "trainingTimeSlotName", slot.get("trainingTimeSlotName"),
                            "lessonID", slot.get("lessonID"), "lessonName", slot.get("lessonName"), "morning", slot.get("morning"),
                            "disableGetVehicleByTimeSlot", false));
                }
            }
            return Reply.ok(Reply.map("plans", plans));
        });
        s.route("CAR_APPT_DFSS_STUDENT_PLANS", req -> {
            Map<String, Object> student = LearningRoutes.requireStudent(req);
            List<Map<String, Object>> plans = new ArrayList<>();
            for (Map<String, Object> p : req.store.where("learnDatedPlans", "studentID", student.get("studentID"))) {
                if (Boolean.TRUE.equals(p.get("cancelled"))) {
                    continue;
                }
                LocalDate d = LocalDate.parse(LearningRoutes.planDate(p));
                Map<String, Object> v = new LinkedHashMap<>(p);
                v.put("datingCarDate", d.toString());
                v.put("dayOfWeek", WEEK[d.getDayOfWeek().getValue() - 1]);
                v.put("canCancel", p.get("signedIn") == null);
                v.put("canChangeSchoolBus", p.get("signedIn") == null);
                v.put("canSetVipMeal", p.get("signedIn") == null);
                // The plan's evaluation target, as ReviewDetailActivity takes it.
                Map<String, Object> t = req.store.find("evalTargets", "fchrDatingCarID", p.get("datingCarID"));
                v.put("isEvaled", t != null && Boolean.TRUE.equals(t.get("evaluated")) ? 1 : 0);
                if (t != null) {
                    for (String k : new String[]{"fchrEvalTargetID", "fchrEvalClass", "fchrDepartmentName", "fchrPhoto"}) {
                        v.put(k, t.get(k));
                    }
                }
                plans.add(v);
            }
            plans.sort(Comparator.comparing((Map<String, Object> m) -> Store.text(m.get("datingCarDate")))
                    .thenComparing(m -> Store.text(m.get("trainingTimeSlotName"))));
            return Reply.ok(Reply.map("plans", plans));
        });
        s.route("GET_SCHOOL_BUS_LIST", req -> {
            Map<String, Object> student = LearningRoutes.requireStudent(req);
            return Reply.ok(Reply.map("items", req.store.where("schoolBuses", "drivingSchoolId", student.get("drivingSchoolId"))));
        });
        s.route("SET_SCHOOL_BUS", req -> {
            Map<String, Object> bus = req.store.find("schoolBuses", "schoolBusId", req.required("schoolBusId", "请选择乘坐班车"));
            if (bus == null) {
                throw new Reply.Refused("班车线路不存在");
            }
            List<Map<String, Object>> plans = new ArrayList<>();
            for (String id : req.required("ids", "请选择约车").split(",")) {
                plans.add(LearningRoutes.myPlan(req, "datingCarID", id.trim()));
            }
            for (Map<String, Object> p : plans) {
                p.put("schoolBusLineName", bus.get("lineName"));
                p.put("schoolBusId", bus.get("schoolBusId"));
            }
            return Reply.ok(null, "班车设置成功");
        });
        // Books a training car at the date and slot: the vehicle named, else the first free one.
        // The plan joins the student's plans, the vehicle's booking the ones GET_CARAPPT_VEHICLELIST reads.
        s.route("CAR_APPT_DFSS_ADD_PLAN", req -> {
            Map<String, Object> student = LearningRoutes.requireStudent(req);
            String day = date(req.required("datingCarDate", "请选择约车日期")).toString();
            Map<String, Object> slot = req.store.find("dfssSlots", "trainingTimeSlotId", req.required("trainingTimeSlotId", "请选择时段"));
            if (slot == null || !Store.same(slot.get("lessonID"), req.str("lessonId"))) {
                throw new Reply.Refused("该时段没有此课程");
            }
            List<Map<String, Object>> free = MallRoutes.freeVehicles(req, day, slot.get("trainingTimeSlotId"));
            if (free.isEmpty()) {
                throw new Reply.Refused(req.has("vehicleNum") ? "该车辆此时段不可预约" : "该时段已无可预约车辆");
            }
            Map<String, Object> car = free.get(0);
            if (hasPlan(req.store, student, day, slot.get("trainingTimeSlotName"))) {
                throw new Reply.Refused("您在该时段已有约车");
            }
            Map<String, Object> plan = req.store.insert("learnDatedPlans", "datingCarID", Reply.map("studentID", student.get("studentID"),
                    "datingCarDate", day, "trainingTimeSlotId", slot.get("trainingTimeSlotId"), "trainingTimeSlotName", slot.get("trainingTimeSlotName"),
                    "lessonID", slot.get("lessonID"), "lessonName", slot.get("lessonName"), "cardNum", car.get("vehicleNum"), "coachId", car.get("coachId"), "coachName", car.get("coachName")));
            req.store.insert("vehicleBookings", null, Reply.map("vehicleNum", car.get("vehicleNum"), "datingCarDate", day,
                    "trainingTimeSlotId", slot.get("trainingTimeSlotId"), "datingCarID", plan.get("datingCarID")));
            // The plan's evaluation target, like the seeded ones: the car's coach, in the car's department.
            req.store.insert("evalTargets", null, Reply.map("studentID", student.get("studentID"), "fchrEvalBaseName", "训练教学",
                    "fchrEvalTargetID", Store.text(plan.get("datingCarID")), "fchrDatingCarID", Store.text(plan.get("datingCarID")),
                    "fchrLessonName", slot.get("lessonName"), "fdtmTraining", day + " " + slot.get("trainingTimeSlotName"),
                    "fchrPhoto", car.get("coachAvatar"), "fchrCoachName", car.get("coachName"), "fchrEvalClass", "1",
                    "fchrDepartmentName", car.get("department"), "fchrCoachID", car.get("coachId"), "evaluated", false));
            // A school with buses asks for the line to take, its first line picked.
            List<Map<String, Object>> buses = req.store.where("schoolBuses", "drivingSchoolId", student.get("drivingSchoolId"));
            String booked = "预约成功：" + day + " " + slot.get("trainingTimeSlotName") + " " + car.get("vehicleNum");
            return Reply.ok(Reply.map("ids", Store.text(plan.get("datingCarID")), "showDialog", !buses.isEmpty(), "showSchoolBus", !buses.isEmpty(),
                    "defaultSelectedSchoolBusId", buses.isEmpty() ? "" : buses.get(0).get("schoolBusId"),
                    "mustSelectSchoolBus", Boolean.TRUE.equals(config(req.store, "mustSelectSchoolBus"))),
                    buses.isEmpty() ? booked : booked + "\\n请选择乘坐的班车");
        });
        s.route("VIPMEAL_LIST", req -> Reply.ok(Reply.map("items", req.store.table("vipMeals"))));
        s.route("VIPMEAL_POST", req -> {
            Map<String, Object> student = LearningRoutes.requireStudent(req);
            String day = req.required("mealDate", "请选择订餐日期");
            String ids = req.required("mealTypeIds", "您没有订餐了！");
            List<Object> names = new ArrayList<>();
            for (String id : ids.split(",")) {
                Map<String, Object> meal = req.store.find("vipMeals", "mealTypeId", id.trim());
                if (meal == null) {
                    throw new Reply.Refused("餐别不存在");
                }
                names.add(meal.get("mealTypeName"));
            }
            boolean planned = false;
            for (Map<String, Object> p : req.store.where("learnDatedPlans", "studentID", student.get("studentID"))) {
                planned |= !Boolean.TRUE.equals(p.get("cancelled")) && day.equals(LearningRoutes.planDate(p));
            }
            if (!planned) {
                throw new Reply.Refused("当天没有约车，不能订餐");
            }
            req.store.insert("vipMealOrders", "orderId", Reply.map("studentID", student.get("studentID"),
                    "mealDate", day, "mealTypeIds", ids, "mealNames", names));
            return Reply.ok(null, "订餐成功：" + String.join("、", names.stream().map(String::valueOf).toArray(String[]::new)));
        });
    }

    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim().substring(0, 10));
        } catch (RuntimeException e) {
            throw new Reply.Refused("日期格式不正确");
        }
    }

    static boolean hasPlan(Store store, Map<String, Object> student, String day, Object slotName) {
        for (Map<String, Object> p : store.where("learnDatedPlans", "studentID", student.get("studentID"))) {
            if (!Boolean.TRUE.equals(p.get("cancelled")) && day.equals(LearningRoutes.planDate(p))
                    && Store.same(p.get("trainingTimeSlotName"), slotName)) {
                return true;
            }
        }
        return false;
    }

    // --- the rating hub (unrated counts per department, binding check, targets to rate) ------------
    static void registerRatingHub(StubServer s) {
        s.route("GTE_USER_DRIVERINFO", req -> {
            LearningRoutes.requireStudent(req);
            return Reply.ok(null);
        });
        s.route("GET_EVALUATION_PROMPTCOUNT", req -> {
            Map<String, Object> student = LearningRoutes.boundStudent(req);
            Map<String, Integer> counts = new LinkedHashMap<>();
            if (student != null) {
                for (Map<String, Object> t : req.store.where("evalTargets", "studentID", student.get("studentID"))) {
                    if (!Boolean.TRUE.equals(t.get("evaluated"))) {
                        counts.merge(Store.text(t.get("fchrEvalBaseName")), 1, Integer::sum);
                    }
                }
            }
            List<Object> items = new ArrayList<>();
            int total = 0;
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                items.add(Reply.map("evalBaseName", e.getKey(), "count", e.getValue()));
                total += e.getValue();
            }
            return Reply.ok(Reply.map("items", items, "totalCount", total));
        });
        s.route("GET_EVALUATION_COACHBYSTU", req -> {
            Map<String, Object> student = LearningRoutes.requireStudent(req);
            String base = req.required("fchrEvalBaseName", "请选择评价部门");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : req.store.where("evalTargets", "studentID", student.get("studentID"))) {
                if (Store.same(t.get("fchrEvalBaseName"), base) && !Boolean.TRUE.equals(t.get("evaluated"))
                        && (!req.has("fchrEmployeeDutyName") || Store.same(t.get("fchrEmployeeDutyName"), req.str("fchrEmployeeDutyName")))
                        && (!req.has("fchrBusLineID") || Store.same(t.get("fchrBusLineID"), req.str("fchrBusLineID")))) {
                    out.add(t);
                }
            }
            return Reply.ok(Reply.map("coachByStus", out));
        });
    }

    static Map<String, Object> hubTarget(Req req) {
        Map<String, Object> student = LearningRoutes.requireStudent(req);
        for (Map<String, Object> t : req.store.where("evalTargets", "fchrEvalTargetID", req.str("fchrEvalTargetID"))) {
            if (Store.same(t.get("studentID"), student.get("studentID"))
                    && (!req.has("fchrDatingCarID") || Store.same(t.get("fchrDatingCarID"), req.str("fchrDatingCarID")))) {
                return t;
            }
        }
        throw new Reply.Refused("评价对象不存在");
    }

    static Object hubEvalType(Req req) {
        Map<String, Object> t = hubTarget(req);
        List<Object> types = new ArrayList<>();
        for (Map<String, Object> type : req.store.table("evalTypes")) {
            Map<String, Object> copy = new LinkedHashMap<>(type);
            copy.put("evaluatedStar", starOf(t.get("evalJson"), type.get("fchrEvalTypeID")));
            types.add(copy);
        }
        boolean done = Boolean.TRUE.equals(t.get("evaluated"));
        return Reply.ok(Reply.map("isEvaluated", done, "fchrMsg", done ? t.get("fchrMsg") : "",
                "evaluationObjectName", t.get("fchrCoachName"), "evaluationDepartmentName", t.get("fchrDepartmentName"),
                "serviceItem", t.get("fchrLessonName"), "serviceTime", t.get("fdtmTraining"), "evalTypes", types));
    }

    static Object hubSubmit(Req req) {
        Map<String, Object> t = hubTarget(req);
        if (Boolean.TRUE.equals(t.get("evaluated"))) {
            throw new Reply.Refused("您已评价过");
        }
        List<Object> evalJson = req.list("evalJson");
        if (evalJson.size() != req.store.table("evalTypes").size()) {
            throw new Reply.Refused("请完成所有评价项");
        }
        t.put("evalJson", evalJson);
        t.put("fchrMsg", req.str("fchrMsg"));
        t.put("evaluated", true);
        return Reply.ok(null, "评价成功");
    }

    // --- rate the coach of a training, read the coach's evaluation of me --------------------------
    static void registerEvaluations(StubServer s) {
        s.route("GET_TRAINING_COACH_LIST", req -> {
            Map<String, Object> student = studentOf(req);
            boolean forCoach = req.bool("forEvaluateCoach");
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> t : req.store.where("trainings", "studentID", student.get("studentID"))) {
                if (req.has("lessonId") && !Store.same(t.get("lessonId"), req.str("lessonId"))) {
                    continue;
                }
                // The coach's evaluation of me is listed only for trainings the coach has evaluated.
                if (!forCoach && t.get("evaluationItemList") == null) {
                    continue;
                }
                items.add(Reply.map("trainingId", t.get("trainingId"), "coachAvatar", t.get("coachAvatar"),
                        "coachName", t.get("coachName"), "vehicleNum", t.get("vehicleNum"), "trainingTime", t.get("trainingTime")));
            }
            return Reply.ok(Reply.map("items", items));
        });
        s.route("GET_EVAL_TYPE", req -> {
            if (!req.has("triggerId") && req.has("fchrEvalTargetID")) {
                return hubEvalType(req);
            }
            Map<String, Object> t = myTraining(req, req.required("triggerId", "缺少评价对象"));
            Map<String, Object> done = req.store.find("coachEvaluations", "triggerId", t.get("trainingId"));
            List<Object> types = new ArrayList<>();
            for (Map<String, Object> type : req.store.table("evalTypes")) {
                Map<String, Object> copy = new LinkedHashMap<>(type);
                copy.put("evaluatedStar", done == null ? 0 : starOf(done.get("evalJson"), type.get("fchrEvalTypeID")));
                types.add(copy);
            }
            return Reply.ok(Reply.map("isEvaluated", done != null, "fchrMsg", done == null ? "" : done.get("fchrMsg"),
                    "evaluationObjectName", t.get("coachName"), "evaluationDepartmentName", t.get("department"),
                    "serviceItem", t.get("lessonName"), "serviceTime", t.get("trainingTime"), "evalTypes", types));
        });
        s.route("SUBMIT_EVAL", req -> {
            if (!req.has("triggerId") && req.has("fchrEvalTargetID")) {
                return hubSubmit(req);
            }
            Map<String, Object> t = myTraining(req, req.required("triggerId", "缺少评价对象"));
            if (req.store.find("coachEvaluations", "triggerId", t.get("trainingId")) != null) {
                throw new Reply.Refused("您已评价过该教练");
            }
            List<Object> evalJson = req.list("evalJson");
            if (evalJson.size() != req.store.table("evalTypes").size()) {
                throw new Reply.Refused("请完成所有评价项");
            }
            req.store.insert("coachEvaluations", "evaluationId", Reply.map("triggerId", t.get("trainingId"),
                    "studentID", t.get("studentID"), "evalJson", evalJson, "fchrMsg", req.str("fchrMsg"), "appID", req.str("appID")));
            return Reply.ok(null, "评价成功");
        });
        s.route("GET_TRAINING_EVALUATION", req -> {
            Map<String, Object> t = myTraining(req, req.required("trainingId", "缺少训练"));
            if (t.get("evaluationItemList") == null) {
                throw new Reply.Refused("教练还没有评价该次训练");
            }
            return Reply.ok(Reply.map("evaluationItemList", t.get("evaluationItemList"), "problemList", t.get("problemList")));
        });
    }

    static Map<String, Object> myTraining(Req req, String id) {
        Map<String, Object> t = req.store.find("trainings", "trainingId", id);
        if (t == null || !Store.same(t.get("studentID"), studentOf(req).get("studentID"))) {
            throw new Reply.Refused("训练记录不存在");
        }
        return t;
    }

    static Object starOf(Object evalJson, Object typeId) {
        if (evalJson instanceof List) {
            for (Object o : (List<?>) evalJson) {
                if (o instanceof Map && Store.same(((Map<?, ?>) o).get("fchrEvalTypeID"), typeId)) {
                    return ((Map<?, ?>) o).get("fintStar");
                }
            }
        }
        return 0;
    }

    // --- accompanied-driving (陪练) lessons -------------------------------------------------------
    static void registerLadder(StubServer s) {
        s.route("GET_FETCHSKU", req -> {
            Map<String, Object> user = req.requireUser();
            List<Object> skus = new ArrayList<>();
            for (Map<String, Object> sku : req.store.where("ladderSkus", "userId", user.get("userId"))) {
                if (Store.same(sku.get("drivingSchoolId"), req.str("drivingSchoolId"))) {
                    skus.add(sku);
                }
            }
            return Reply.ok(Reply.map("orderSkus", skus));
        });
        s.route("GET_LADDER_TIMER", req -> {
            String start = null;
            String end = null;
            for (Map<String, Object> l : req.store.table("ladderLessons")) {
                String day = Store.text(l.get("fromTime")).substring(0, 10);
                start = start == null || day.compareTo(start) < 0 ? day : start;
                end = end == null || day.compareTo(end) > 0 ? day : end;
            }
            if (start == null) {
                throw new Reply.Refused("暂无可预约的陪练课时");
            }
            return Reply.ok(Reply.map("startDate", start, "endDate", end));
        });
        s.route("GET_SCBSCRIBE_LESSON", req -> {
            mySku(req, req.required("merchantOrderSkuId", "缺少订单"));
            String from = req.required("startTime", "请选择开始日期");
            String to = req.required("endTime", "请选择结束日期");
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> l : req.store.table("ladderLessons")) {
                String day = Store.text(l.get("fromTime")).substring(0, 10);
                if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0 && ladderBooking(req.store, l.get("lessonId")) == null) {
                    open.add(l);
                }
            }
            open.sort(Comparator.comparing(l -> Store.text(l.get("fromTime"))));
            // takenId is the cursor: the lessonId of the last row the caller already has.
            int start = 0;
            if (req.has("takenId")) {
                for (int i = 0; i < open.size(); i++) {
                    if (Store.same(open.get(i).get("lessonId"), req.str("takenId"))) {
                        start = i + 1;
                    }
                }
            }
            List<Map<String, Object>> page = open.subList(start, Math.min(open.size(), start + req.integer("takeCount", 10)));
            return Reply.ok(Reply.map("items", page, "takenId", page.isEmpty() ? req.str("takenId") : page.get(page.size() - 1).get("lessonId")));
        });
        s.route("GET_APPT_ADD", req -> {
            Map<String, Object> user = req.requireUser();
            Map<String, Object> sku = mySku(req, req.required("merchantOrderSkuId", "缺少订单"));
            Map<String, Object> lesson = null;
            for (Map<String, Object> l : req.store.table("ladderLessons")) {
                boolean byId = req.has("lessonId") && Store.same(l.get("lessonId"), req.str("lessonId"));
                boolean byTime = Store.same(l.get("fromTime"), req.str("fromTime")) && Store.same(l.get("toTime"), req.str("toTime"));
                if (byId || byTime) {
                    lesson = l;
                }
            }
            if (lesson == null) {
                throw new Reply.Refused("该时间段不可预约");
            }
            if (ladderBooking(req.store, lesson.get("lessonId")) != null) {
                throw new Reply.Refused("该时间段已被预约");
            }
            req.store.insert("ladderAppts", "apptId", Reply.map("userId", user.get("userId"),
                    "merchantOrderSkuId", sku.get("merchantOrderSkuId"), "lessonId", lesson.get("lessonId"), "status", 0));
            return Reply.ok(null, "预约成功");
        });
        s.route("GET_APPT_FETCH", req -> {
            Map<String, Object> sku = mySku(req, req.required("merchantOrderSkuId", "缺少订单"));
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> a : req.store.where("ladderAppts", "merchantOrderSkuId", sku.get("merchantOrderSkuId"))) {
                Map<String, Object> l = req.store.find("ladderLessons", "lessonId", a.get("lessonId"));
                Map<String, Object> c = req.store.find("coaches", "userId", l.get("coachUserId"));
                items.add(Reply.map("apptId", a.get("apptId"), "status", a.get("status"), "lessonInfo", Reply.map(
                        "fromTime", l.get("fromTime"), "toTime", l.get("toTime"), "coachInfo", Reply.map(
                                "coachAvatar", c.get("avatar"), "name", c.get("name"), "genderTxt", c.get("genderTxt"),
                                "age", c.get("age"), "drivingYear", c.get("drivingYear")))));
            }
            return Reply.ok(Reply.map("items", items));
        });
        s.route("CANCEL_APPOINTMENT", req -> {
            Map<String, Object> a = myLadderAppt(req);
            if (SchoolRoutes.num(a.get("status")) != 0) {
                throw new Reply.Refused("该预约不能取消");
            }
            a.put("status", 2);
            return Reply.ok(null, "取消成功");
        });
        s.route("GET_LADDER_EVALUATE", req -> {
            List<Map<String, Object>> all = new ArrayList<>(req.store.table("ladderComments"));
            all.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get("commentId"))).reversed());
            int start = 0;
            if (req.has("takenId")) {
                for (int i = 0; i < all.size(); i++) {
                    if (Store.same(all.get(i).get("commentId"), req.str("takenId"))) {
                        start = i + 1;
                    }
                }
            }
            List<Map<String, Object>> page = all.subList(start, Math.min(all.size(), start + req.integer("takeCount", 10)));
            return Reply.ok(Reply.map("items", page, "takenId", page.isEmpty() ? req.str("takenId") : page.get(page.size() - 1).get("commentId")));
        });
        s.route("SUBMIT_EVALUATE", req -> {
            Map<String, Object> a = myLadderAppt(req);
            String content = req.required("content", "评价不能为空");
            if (SchoolRoutes.num(a.get("status")) != 1) {
                throw new Reply.Refused("完成陪练后才能评价");
            }
            if (a.get("commentId") != null) {
                throw new Reply.Refused("您已评价过该陪练");
            }
            Map<String, Object> user = req.requireUser();
            boolean anonymous = req.bool("isAnonymous");
            Map<String, Object> c = req.store.insert("ladderComments", "commentId", Reply.map(
                    "user", Reply.map("avatar", anonymous ? "" : user.get("avatar"), "name", anonymous ? "匿名用户" : user.get("name")),
                    "score", req.integer("score", 0), "content", content, "created", java.time.LocalDate.now().toString(),
                    "imgs", req.list("images"), "apptId", a.get("apptId")));
            a.put("commentId", c.get("commentId"));
            return Reply.ok(null, "评价成功");
        });
    }

    static Map<String, Object> mySku(Req req, String id) {
        Map<String, Object> sku = req.store.find("ladderSkus", "merchantOrderSkuId", id);
        if (sku == null || !Store.same(sku.get("userId"), req.requireUser().get("userId"))) {
            throw new Reply.Refused("订单不存在");
        }
        return sku;
    }

    static Map<String, Object> myLadderAppt(Req req) {
        Map<String, Object> a = req.store.find("ladderAppts", "apptId", req.required("apptId", "缺少预约"));
        if (a == null || !Store.same(a.get("userId"), req.requireUser().get("userId"))) {
            throw new Reply.Refused("预约不存在");
        }
        return a;
    }

    /** The live (not cancelled) booking of a 陪练 lesson, or null. */
    static Map<String, Object> ladderBooking(Store store, Object lessonId) {
        for (Map<String, Object> a : store.where("ladderAppts", "lessonId", lessonId)) {
            if (num(a.get("status")) != 2) {
                return a;
            }
        }
        return null;
    }

    // --- subject-one exam online; referral poster and rewards -------------------------------------
    static void registerExamAndRecommend(StubServer s) {
        s.route("GET_ONLINEEXAM_USERINFO", req -> {
            Map<String, Object> student = studentOf(req);
            Map<String, Object> exam = req.store.find("onlineExams", "studentID", student.get("studentID"));
            if (exam == null) {
                throw new Reply.Refused("您还没有考试报名信息");
            }
            Map<String, Object> out = new LinkedHashMap<>(exam);
            out.put("studentID", student.get("studentNum"));
            out.put("studentName", student.get("name"));
            out.put("availableExamDates", Store.text(exam.get("dealingStatus")).isEmpty() ? req.store.table("examDates") : new ArrayList<>());
            return Reply.ok(out);
        });
        s.route("ONLINEEXAM_APPLY_SUBJECT_ONE", req -> {
            Map<String, Object> exam = req.store.find("onlineExams", "registrationID", req.required("registrationID", "缺少报名信息"));
            if (exam == null || !Store.same(exam.get("studentID"), studentOf(req).get("studentID"))) {
                throw new Reply.Refused("报名信息不存在");
            }
            if (!Store.text(exam.get("dealingStatus")).isEmpty()) {
                throw new Reply.Refused("您已有正在办理的考试预约");
            }
            String date = req.required("examDate", "请选择考试日期");
            String timeId = req.required("examTimeId", "请选择考试时段");
            for (Map<String, Object> d : req.store.where("examDates", "examDate", date)) {
                for (Object t : (List<?>) d.get("times")) {
                    Map<?, ?> time = (Map<?, ?>) t;
                    if (Store.same(time.get("examTimeId"), timeId)) {
                        exam.put("dealingStatus", "已预约，待审核");
                        exam.put("lastExamDate", date);
                        exam.put("lastExamTimeName", time.get("examTimeName"));
                        return Reply.ok(null, "预约成功");
                    }
                }
            }
            throw new Reply.Refused("该考试时段不可预约");
        });
        s.route("RECOMMENDATION_SHARING_INFO", req -> Reply.ok(Reply.map("items", req.store.table("recSharingInfos"))));
        s.route("RECOMMENDATION_SUM", req -> {
            List<Map<String, Object>> mine = req.store.where("recommendations", "userId", req.requireUser().get("userId"));
            double amount = 0;
            int rewarded = 0;
            for (Map<String, Object> r : mine) {
                if (r.get("rewardAt") != null) {
                    amount += Double.parseDouble(Store.text(r.get("rewardAmount")));
                    rewarded++;
                }
            }
            return Reply.ok(Reply.map("rewardAmount", String.format("%.2f", amount), "rewardCount", String.valueOf(rewarded),
                    "recommendationCount", String.valueOf(mine.size())));
        });
        s.route("RECOMMENDATION_LIST", req -> {
            long from = req.lng("greatThanOrEqualRewardAt", Long.MIN_VALUE);
            long to = req.lng("lessThanRewardAt", Long.MAX_VALUE);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : req.store.where("recommendations", "userId", req.requireUser().get("userId"))) {
                if (r.get("rewardAt") == null) {
                    continue;
                }
                long at = java.time.LocalDateTime.parse(Store.text(r.get("rewardAt")).replace(' ', 'T'))
                        .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                if (at >= from && at < to) {
                    out.add(Reply.map("rewardId", r.get("rewardId"), "rewardAmount", r.get("rewardAmount"),
                            "rewardAtTxt", r.get("rewardAt"), "linkUserPhoneNum", r.get("linkUserPhoneNum"), "remark", r.get("remark")));
                }
            }
            out.sort(Comparator.comparing((Map<String, Object> m) -> Store.text(m.get("rewardAtTxt"))).reversed());
            return Reply.ok(pageOf(req, out));
        });
        s.route("SEARCH_FUNCTION", req -> {
            String key = req.str("key");
            List<Object> names = new ArrayList<>();
            for (Map<String, Object> f : req.store.table("searchFunctions")) {
                if (!key.isEmpty() && Store.text(f.get("name")).contains(key)) {
                    names.add(f.get("name"));
                }
            }
            return Reply.ok(Reply.map("buttonNameList", names));
        });
        s.route("SEARCH_POST", req -> {
            String key = req.str("searchKey");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : req.store.table("schoolPosts")) {
                if (!key.isEmpty() && Store.text(p.get("title")).contains(key)) {
                    found.add(p);
                }
            }
            found.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get("publishAt"))).reversed());
            return Reply.ok(pageOf(req, found));
        });
    }

    // --- sign-up and request forms ----------------------------------------------------------------
    static void registerForms(StubServer s) {
        s.route("FREE_TRY_LEARN_TIME", req -> Reply.ok(config(req.store, "freeTryLearnTime")));
        s.route("GET_DRIVERTYPE", req -> Reply.ok(req.store.table("driverTypes")));
        s.route("POST_FREE_TRY_LEARN", req -> {
            String phone = req.required("phone", "请输入手机号");
            req.required("name", "请输入姓名");
            if (!req.store.useSmsCode(phone, req.required("shortMsgCode", "请输入验证码"))) {
                throw new Reply.Refused("验证码不正确");
            }
            req.required("tryDriverCarType", "请选择试学车型");
            req.required("doorShopID", "请选择学车基地");
            req.required("address", "请输入接送地点");
            req.store.insert("freeTryLearns", "freeTryLearnId", new LinkedHashMap<>(req.params));
            return Reply.ok(null, "提交成功");
        });
        s.route("POST_CHOOSE_DRIVER_SCHOOL", req -> {
            req.required("name", "请输入姓名");
            phone(req.required("phoneNumber", "请输入手机号"));
            req.required("driverCategoryID", "请选择驾照类型");
            req.required("leaveAddress", "请选择城市区县");
            if (!req.bool("isAgree")) {
                throw new Reply.Refused("请阅读并同意服务协议");
            }
            req.store.insert("chooseSchoolRequests", "requestId", new LinkedHashMap<>(req.params));
            return Reply.ok(null, "提交成功");
        });
        s.route("POST_REMOTE_EXAM", req -> {
            req.required("name", "请输入您的姓名");
            phone(req.required("phone", "请输入您的电话"));
            req.required("courseSubject", "请选择考试科目");
            req.required("outCity", "请选择转出城市");
            req.required("inCity", "请选择转入城市");
            req.store.insert("remoteExams", "remoteExamId", new LinkedHashMap<>(req.params));
            return Reply.ok(null, "提交成功");
        });
        s.route("POST_COMPLAINT_CENTER", req -> {
            req.required("name", "请输入姓名");
            phone(req.required("phone", "请输入手机号"));
            req.required("cityAddress", "请选择城市");
            req.required("contents", "请输入投诉内容");
            req.store.insert("complaints", "complaintId", new LinkedHashMap<>(req.params));
            return Reply.ok(null, "提交成功");
        });
    }

    static void phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Reply.Refused("请输入正确的手机号");
        }
    }

    static Object config(Store store, String key) {
        Map<String, Object> row = store.find("schoolConfig", "key", key);
        return row == null ? null : row.get("value");
    }

    // --- coach ranking, training bases, service stores and their teams ----------------------------
    static void registerCoachesAndStores(StubServer s) {
        s.route("POST_COACH_FETCH", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : req.store.table("coaches")) {
                boolean match = req.has("trainingBaseId") ? Store.same(c.get("trainingBaseId"), req.str("trainingBaseId"))
                        : Store.same(c.get("schoolID"), req.str("drivingSchoolId"));
                if (match) {
                    out.add(c);
                }
            }
            out.sort(Comparator.comparingDouble((Map<String, Object> c) -> Double.parseDouble(Store.text(c.get("starCount")))).reversed());
            return Reply.ok(pageOf(req, out));
        });
        s.route("GET_COACH_DETAIL", req -> {
            Map<String, Object> c = req.store.find("coaches", "userId", req.required("userId", "缺少教练"));
            if (c == null) {
                throw new Reply.Refused("教练不存在");
            }
            Map<String, Object> out = new LinkedHashMap<>(c);
            out.put("detailedURL", req.server.baseUrl() + "h5/school/coach/" + Store.text(c.get("userId")));
            return Reply.ok(out);
        });
        s.route("GET_DOOR_SHOP_LIST", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> shop : req.store.where("doorShops", "modelType", req.required("modelType", "缺少门店类型"))) {
                if (Store.same(shop.get("schoolID"), req.str("schoolID"))) {
                    out.add(withDistance(req, shop));
                }
            }
            return Reply.ok(Reply.map("items", out));
        });
        s.route("GET_DOOR_SHOP_DETAIL", req -> {
            Map<String, Object> shop = req.store.find("doorShops", "id", req.required("id", "缺少门店"));
            if (shop == null) {
                throw new Reply.Refused("门店不存在");
            }
            Map<String, Object> out = withDistance(req, shop);
            out.put("detailedURL", req.server.baseUrl() + "h5/school/shop/" + Store.text(shop.get("id")));
            return Reply.ok(out);
        });
        s.route("POST_FETCH_USER_LIST", req -> Reply.ok(pageOf(req,
                req.store.where("shopMembers", "doorShopId", req.required("trainingBaseId", "缺少门店")))));
        s.route("GET_FETCH_USER_DETAIL", req -> {
            Map<String, Object> m = req.store.find("shopMembers", "userId", req.required("userId", "缺少成员"));
            if (m == null) {
                throw new Reply.Refused("成员不存在");
            }
            Map<String, Object> out = new LinkedHashMap<>(m);
            out.put("detailedURL", req.server.baseUrl() + "h5/school/member/" + Store.text(m.get("userId")));
            return Reply.ok(out);
        });
        // The pages the detail screens' web views load: the row's own introduction.
        s.rawRoute("h5/school/", (ex, req) -> {
            String[] parts = ex.getRequestURI().getPath().split("/");
            String kind = parts[parts.length - 2];
            String id = parts[parts.length - 1];
            Map<String, Object> row = "coach".equals(kind) ? req.store.find("coaches", "userId", id)
                    : "shop".equals(kind) ? req.store.find("doorShops", "id", id) : req.store.find("shopMembers", "userId", id);
            if (row == null) {
                StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(java.nio.charset.StandardCharsets.UTF_8));
                return;
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + row.get("name") + "</title></head><body><h3>"
                    + row.get("name") + "</h3><p>" + row.get("introduction") + "</p></body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    /** A copy of the shop row with its distance from the caller's longitude/latitude, as "1.2km". */
    static Map<String, Object> withDistance(Req req, Map<String, Object> shop) {
        Map<String, Object> out = new LinkedHashMap<>(shop);
        double lat = Double.parseDouble(req.has("latitude") ? req.str("latitude") : "0");
        double lng = Double.parseDouble(req.has("longitude") ? req.str("longitude") : "0");
        if (lat == 0 && lng == 0) {
            out.put("distance", "");
            return out;
        }
        double dLat = Math.toRadians(num2(shop.get("latitude")) - lat);
        double dLng = Math.toRadians(num2(shop.get("longitude")) - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(num2(shop.get("latitude")))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        out.put("distance", String.format("%.1fkm", 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))));
        return out;
    }

    static double num2(Object v) {
        return v == null ? 0 : Double.parseDouble(Store.text(v));
    }


    // --- helpers ---------------------------------------------------------------------------------

    static long num(Object v) {
        if (v == null || Store.text(v).isEmpty()) {
            return 0;
        }
        return (long) Double.parseDouble(Store.text(v));
    }

    /** A page of the list in the shape {items, page, countPerPage, totalCount, totalPage}. */
    static Map<String, Object> pageOf(Req req, List<?> all) {
        int per = req.integer("countPerPage", req.integer("takeCount", 10));
        int page = Math.max(1, req.integer("page", 1));
        int totalPage = per <= 0 ? 1 : (all.size() + per - 1) / per;
        return Reply.map("items", req.page(all), "page", page, "countPerPage", per,
                "totalCount", all.size(), "totalPage", totalPage);
    }

    /** "2026-12-20" -> "12月20日周日", the label the booking list splits at "日". */
    static String dayLabel(String date) {
        LocalDate d = LocalDate.parse(date);
        return d.getMonthValue() + "月" + d.getDayOfMonth() + "日" + WEEK[d.getDayOfWeek().getValue() - 1];
    }

    static Object drivingSchools(Req req) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : req.store.table("drivingSchools")) {
            if (req.has("province") && !Store.same(row.get("province"), req.str("province"))) {
                continue;
            }
            if (req.has("city") && !Store.same(row.get("city"), req.str("city"))) {
                continue;
            }
            out.add(row);
        }
        return Reply.ok(Reply.map("drivingSchools", out));
    }

    /** The student record bound to the signed-in user. */
    static Map<String, Object> studentOf(Req req) {
        Map<String, Object> user = req.requireUser();
        Map<String, Object> s = req.store.find("schoolStudents", "userId", user.get("userId"));
        if (s == null) {
            throw new Reply.Refused("您还没有绑定学员信息");
        }
        return s;
    }

    static Map<String, Object> coachOf(Req req) {
        Map<String, Object> c = req.store.find("coaches", "userId", studentOf(req).get("coachUserId"));
        if (c == null) {
            throw new Reply.Refused("您还没有分配教练");
        }
        return c;
    }

    static Map<String, Object> coachView(Map<String, Object> c) {
        return Reply.map("userId", c.get("userId"), "name", c.get("name"), "contactPhone", c.get("contactPhone"),
                "pickUpAddress", c.get("pickUpAddress"), "avatar", c.get("avatar"));
    }

    static Map<String, Object> myAppointment(Req req, String id) {
        Map<String, Object> a = req.store.find("appointments", "appointmentID", id);
        if (a == null || !Store.same(a.get("studentID"), studentOf(req).get("studentID"))) {
            throw new Reply.Refused("预约不存在");
        }
        return a;
    }

    static boolean isActive(Map<String, Object> a) {
        long st = num(a.get("state"));
        return st == 1 || st == 2;
    }

    static long appointedCount(Store store, Object lessonId) {
        return store.where("appointments", "lessonID", lessonId).stream().filter(SchoolRoutes::isActive).count();
    }

    /** States: 1 待确认, 2 已确认, 3 已取消, 4 已拒绝, 5 已完成. */
    static void setState(Map<String, Object> a, int state) {
        String[] text = {"", "待确认", "已确认", "已取消", "已拒绝", "已完成"};
        a.put("state", (double) state); // a number as the seeded rows hold it (JSON numbers read as Double)
        a.put("stateStrForStudent", text[state]);
        a.put("stateStrForCoach", text[state]);
        a.put("showCancelButton", state == 1 || state == 2);
        a.put("showCommentButton", state == 5);
    }

    static boolean optionExists(Store store, Object optionId) {
        for (Map<String, Object> q : store.table("evaluationQuestions")) {
            Object opts = q.get("options");
            if (opts instanceof List) {
                for (Object o : (List<?>) opts) {
                    if (o instanceof Map && Store.same(((Map<?, ?>) o).get("evaluationQuestionOptionId"), optionId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
