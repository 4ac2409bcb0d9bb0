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
        // --- job 4: bind the signed-in user to a student record of a school --------------------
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

        // --- jobs 1-3: lessons of my coach, my appointments, their evaluation --------------------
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
        a.put("state", state);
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
