/* Backend stand-in: the routes of the learning area (home school choice and list, exam-preparation
 * pages, question-bank links and progress, practice quizzes, learning status, teaching log,
 * today's training plans and QR sign-in, electronic journals). Data: stubs/server/data/learning.json
 * (tables named learn*), plus rows of the shared banners, articles and snsTopics tables. */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class LearningRoutes {
    private LearningRoutes() {}

    static void register(StubServer s) {
        registerHome(s);
        registerExamPages(s);
        registerStudent(s);
        registerPlans(s);
        registerJournals(s);
    }

    // --- the school suggested for the located city, the home list, slide videos ------------------
    static void registerHome(StubServer s) {
        s.route("SEFAULT_DRIVING_SCHOOL", req -> {
            String city = req.required("lbsCity", "定位失败，请稍后重试");
            double lat = req.has("lbsLatitude") ? Double.parseDouble(req.str("lbsLatitude")) : 0;
            double lng = req.has("lbsLongitude") ? Double.parseDouble(req.str("lbsLongitude")) : 0;
            // The nearest campus in the located city; a city without a campus suggests no school.
            Map<String, Object> best = null;
            for (Map<String, Object> c : req.store.table("learnHomeSchools")) {
                if (city.startsWith(Store.text(c.get("city"))) && (best == null || distance(c, lat, lng) < distance(best, lat, lng))) {
                    best = c;
                }
            }
            if (best == null) {
                return Reply.ok(Reply.map("schoolName", "", "drivingSchoolId", null, "city", city));
            }
            return Reply.ok(Reply.map("schoolName", best.get("schoolName"), "drivingSchoolId", best.get("drivingSchoolId"),
                    "city", best.get("city")));
        });
        // The campuses of a school group, nearest first when a location is sent.
        s.route("GET_DRIVINGSCHOOL", req -> {
            String group = req.required("schoolID", "缺少驾校");
            double lat = req.has("lbsLatitude") ? Double.parseDouble(req.str("lbsLatitude")) : 0;
            double lng = req.has("lbsLongitude") ? Double.parseDouble(req.str("lbsLongitude")) : 0;
            boolean located = lat != 0 || lng != 0;
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> c : req.store.where("learnHomeSchools", "schoolID", group)) {
                Map<String, Object> v = new LinkedHashMap<>(c);
                v.put("distanceTxt", located ? String.format("%.1fkm", distance(c, lat, lng)) : "");
                items.add(v);
            }
            if (located) {
                items.sort(Comparator.comparingDouble(c -> distance(c, lat, lng)));
            }
            return Reply.ok(Reply.map("items", items));
        });
        s.route("GET_APPINDEX_SLIDEVIDEOS", req -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> v : req.store.table("learnSlideVideos")) {
                items.add(Reply.map("title", v.get("title"), "coverImg", CoreRoutes.absolute(req, v.get("coverImg")),
                        "videoUrl", CoreRoutes.absolute(req, v.get("videoUrl"))));
            }
            return Reply.ok(Reply.map("items", items));
        });
    }

    static double dbl(Object v) {
        try {
            return v == null || Store.text(v).isEmpty() ? 0 : Double.parseDouble(Store.text(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Kilometres between a row's latitude/longitude and a point (flat-earth, fine for a city). */
    static double distance(Map<String, Object> row, double lat, double lng) {
        double dLat = (dbl(row.get("latitude")) - lat) * 111.0;
        double dLng = (dbl(row.get("longitude")) - lng) * 111.0 * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dLat * dLat + dLng * dLng);
    }

    // --- question-bank links and progress, skill and study articles, quiz finish ------------------
    static void registerExamPages(StubServer s) {
        s.route("PRACTICE_PROGRESS", req -> {
            Map<String, Object> user = req.requireUser();
            String course = course(req);
            int total = req.store.where("learnQuestions", "courseId", course).size();
            int done = 0;
            for (Map<String, Object> p : req.store.where("learnPracticeAnswers", "userId", user.get("userId"))) {
                if (Store.same(p.get("courseId"), course)) {
                    done++;
                }
            }
            return Reply.ok(Reply.map("progress", done + "/" + total));
        });
        s.route("DRIVING_TEST_QUESTION_BANK_SITE", req -> {
            String base = req.server.baseUrl() + "tiku/" + course(req) + "/";
            Map<String, Object> site = new LinkedHashMap<>();
            for (String page : new String[]{"site", "specialPractice", "randomPractice", "sequencePractice", "chapterPractice",
                    "mockExam", "examRecord", "rank", "favourite", "error"}) {
                site.put(page + "Url", base + page);
            }
            return Reply.ok(site);
        });
        // The question-bank pages themselves (the app shows them in its web view).
        s.rawRoute("tiku/", (ex, req) -> {
            String[] parts = ex.getRequestURI().getPath().replaceFirst(".*/tiku/", "").split("/");
            int count = req.store.where("learnQuestions", "courseId", parts[0]).size();
            String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>科目" + parts[0] + " " + parts[parts.length - 1]
                    + "</h3><p>共" + count + "题</p></body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        s.route("GET_POST_LIST_BY_CATEGORY_ID_SKILL", LearningRoutes::materials);
        s.route("GET_POST_LIST_BY_CATEGORY_ID_EXPLAIN", LearningRoutes::materials);
        s.rawRoute("h5/material/", (ex, req) -> {
            String id = ex.getRequestURI().getPath().replaceFirst(".*/h5/material/", "");
            Map<String, Object> m = req.store.find("learnMaterials", "postId", id);
            String html = m == null ? "<html><body>文章不存在</body></html>" : "<html><head><meta charset=\"utf-8\"><title>" + m.get("title")
                    + "</title></head><body><h3>" + m.get("title") + "</h3><p>" + m.get("summary") + "</p></body></html>";
            StubServer.send(ex, m == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        // A video lesson's quiz done: the first time earns the lesson's points.
        s.route("PRACTICE_FINISH", req -> {
            Map<String, Object> user = req.requireUser();
            Map<String, Object> lesson = req.store.find("learnPracticeLessons", "lessonId", req.required("lessonId", "缺少课程"));
            if (lesson == null) {
                throw new Reply.Refused("课程不存在");
            }
            for (Map<String, Object> f : req.store.where("learnPracticeFinishes", "lessonId", lesson.get("lessonId"))) {
                if (Store.same(f.get("userId"), user.get("userId"))) {
                    return Reply.ok(Reply.map("pointRewardMsg", "您已完成过该课程练习"));
                }
            }
            req.store.insert("learnPracticeFinishes", null, Reply.map("userId", user.get("userId"), "lessonId", lesson.get("lessonId")));
            return Reply.ok(Reply.map("pointRewardMsg", "恭喜完成练习，获得" + Store.text(lesson.get("points")) + "积分"));
        });
        // Video teaching of a subject is open to the school's bound students only.
        s.route("VIDEO_TEACHING_CHECK", req -> {
            String subject = req.required("subjectId", "缺少科目");
            if (!subject.equals("1") && !subject.equals("4")) {
                throw new Reply.Refused("该科目没有视频教学");
            }
            if (boundStudent(req) == null) {
                throw new Reply.Refused("请先绑定学员信息");
            }
            return Reply.ok(null);
        });
    }

    static String course(Req req) {
        String course = req.required("courseId", "缺少科目");
        if (!course.equals("1") && !course.equals("4")) {
            throw new Reply.Refused("科目不正确");
        }
        return course;
    }

    /** Articles of a category, newest first; paged when the page param is sent. */
    static Object materials(Req req) {
        String category = req.required("categoryId", "缺少分类");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> m : req.store.where("learnMaterials", "categoryId", category)) {
            Map<String, Object> v = new LinkedHashMap<>(m);
            v.put("coverImg", CoreRoutes.absolute(req, m.get("coverImg")));
            v.put("h5Url", req.server.baseUrl() + "h5/material/" + Store.text(m.get("postId")));
            all.add(v);
        }
        all.sort(Comparator.comparingDouble((Map<String, Object> m) -> dbl(m.get("publishAt"))).reversed());
        int per = req.has("page") ? req.integer("countPerPage", 10) : Math.max(1, all.size());
        int page = req.has("page") ? Math.max(1, req.integer("page", 1)) : 1;
        return Reply.ok(Reply.map("items", req.has("page") ? req.page(all) : all, "totalCount", all.size(),
                "countPerPage", per, "totalPage", (all.size() + per - 1) / per, "page", page));
    }

    // --- learning status, teaching log and manual, bound-student check ----------------------------
    static void registerStudent(StubServer s) {
        s.route("GET_STADY_STATUS", req -> {
            Map<String, Object> student = requireStudent(req);
            Map<String, Object> profile = req.store.find("learnProfiles", "studentID", student.get("studentID"));
            if (profile == null) {
                throw new Reply.Refused("暂无学习状态");
            }
            return Reply.ok(Reply.map("studentName", student.get("name"), "lessonInLearn", profile.get("lessonInLearn"),
                    "learnStatus", req.store.where("learnStatus", "studentID", student.get("studentID")),
                    "mudanCardUrl", profile.get("mudanCardUrl"), "showMuDanCard", profile.get("showMuDanCard")));
        });
        s.route("POST_MU_DAN_CARD_CLICK", req -> {
            Map<String, Object> student = requireStudent(req);
            req.store.insert("learnMuDanCardClicks", null, Reply.map("studentID", student.get("studentID"),
                    "at", System.currentTimeMillis()));
            return Reply.ok(null);
        });
        s.route("GET_USER_LEARNSTATUS", req -> {
            requireStudent(req);
            return Reply.ok(null);
        });
        // The sign-up orders of the signed-in user (TransportRoutes' enrollmentOrders), newest first.
        s.route("GET_ENROLLMENTORDERS", req -> {
            Map<String, Object> user = req.requireUser();
            List<Map<String, Object>> mine = new ArrayList<>(req.store.where("enrollmentOrders", "userId", user.get("userId")));
            java.util.Collections.reverse(mine);
            return Reply.ok(Reply.map("enrollmentHistorys", mine));
        });
        // Booking a car needs a bound student record; status 100000 sends the user to bind one.
        s.route("CAR_APPT_CHECK", req -> {
            Map<String, Object> student = requireStudent(req);
            return Reply.ok(Reply.map("studentName", student.get("name"), "drivingSchoolId", student.get("drivingSchoolId")));
        });
        s.route("GET_TRAINING_LESSON_LIST", req -> {
            Map<String, Object> student = requireStudent(req);
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> l : req.store.where("learnTrainingLessons", "drivingSchoolId", student.get("drivingSchoolId"))) {
                Map<String, Object> v = new LinkedHashMap<>(l);
                v.put("introductionUrl", CoreRoutes.absolute(req, l.get("introductionUrl")));
                v.put("show", false);
                items.add(v);
            }
            return Reply.ok(Reply.map("items", items));
        });
        s.route("GET_TRAINING_MANUAL", req -> {
            Map<String, Object> student = requireStudent(req);
            Map<String, Object> manual = req.store.find("learnManuals", "drivingSchoolId", student.get("drivingSchoolId"));
            if (manual == null) {
                throw new Reply.Refused("本校暂无教学手册");
            }
            return Reply.ok(Reply.map("manualUrl", CoreRoutes.absolute(req, manual.get("manualUrl"))));
        });
    }

    /** The student record bound to the signed-in user (in the school sent, when one is sent), or null. */
    static Map<String, Object> boundStudent(Req req) {
        Map<String, Object> user = req.requireUser();
        for (Map<String, Object> st : req.store.where("schoolStudents", "userId", user.get("userId"))) {
            if (!req.has("drivingSchoolId") || Store.same(st.get("drivingSchoolId"), req.str("drivingSchoolId"))) {
                return st;
            }
        }
        return null;
    }

    static Map<String, Object> requireStudent(Req req) {
        Map<String, Object> st = boundStudent(req);
        if (st == null) {
            throw new Reply.Refused("您还没有绑定本校学员信息");
        }
        return st;
    }

    // --- today's training plans, cancelling one, signing in/out by QR code ------------------------
    static void registerPlans(StubServer s) {
        s.route("CAR_APPT_DFSS_STUDENT_TODAY_PLANS", req -> {
            Map<String, Object> student = requireStudent(req);
            String today = LocalDate.now().toString();
            List<Object> plans = new ArrayList<>();
            for (Map<String, Object> p : req.store.where("learnDatedPlans", "studentID", student.get("studentID"))) {
                if (today.equals(planDate(p)) && !Boolean.TRUE.equals(p.get("cancelled"))) {
                    Map<String, Object> v = new LinkedHashMap<>(p);
                    v.put("datingCarDate", today);
                    v.put("canCancel", p.get("signedIn") == null);
                    plans.add(v);
                }
            }
            return Reply.ok(Reply.map("plans", plans));
        });
        s.route("CAR_APPT_DFSS_CANCEL_PLAN", req -> {
            Map<String, Object> p = myPlan(req, "datingCarID", req.required("datingCarID", "请选择要取消的约车"));
            if (Boolean.TRUE.equals(p.get("cancelled"))) {
                throw new Reply.Refused("该约车已取消");
            }
            if (p.get("signedIn") != null) {
                throw new Reply.Refused("已签到的约车不能取消");
            }
            p.put("cancelled", true);
            return Reply.ok(null, "取消成功");
        });
        // The coach's car code signs the plan in, then out.
        s.route("POST_CAR_SIGN", req -> {
            Map<String, Object> p = myPlan(req, "fchrDatingCarID", req.required("fchrDatingCarID", "缺少约车记录"));
            String code = req.required("snCode", "请扫描教练车上的二维码");
            if (Boolean.TRUE.equals(p.get("cancelled"))) {
                throw new Reply.Refused("该约车已取消");
            }
            if (!code.equals(Store.text(p.get("carCode")))) {
                throw new Reply.Refused("二维码与约车的教练车不符");
            }
            String type;
            if (p.get("signedIn") == null) {
                p.put("signedIn", System.currentTimeMillis());
                type = "1";
            } else if (p.get("signedOut") == null) {
                p.put("signedOut", System.currentTimeMillis());
                type = "2";
            } else {
                throw new Reply.Refused("您已签退");
            }
            return Reply.ok(Reply.map("fintAttendType", type), type.equals("1") ? "签到成功" : "签退成功");
        });
        // A law-class room's code: the first scan of the day signs in, the next signs out.
        s.route("SIGN_LAW_ROOM", req -> {
            Map<String, Object> student = requireStudent(req);
            Map<String, Object> room = req.store.find("learnLawRooms", "snCode", req.required("snCode", "请扫描教室二维码"));
            if (room == null) {
                throw new Reply.Refused("无效的教室二维码");
            }
            String today = LocalDate.now().toString();
            int signs = 0;
            for (Map<String, Object> r : req.store.where("learnLawRoomSigns", "studentID", student.get("studentID"))) {
                if (Store.same(r.get("roomId"), room.get("roomId")) && today.equals(r.get("date"))) {
                    signs++;
                }
            }
            if (signs >= 2) {
                throw new Reply.Refused("今天已在" + room.get("name") + "签退");
            }
            req.store.insert("learnLawRoomSigns", null, Reply.map("studentID", student.get("studentID"), "roomId", room.get("roomId"),
                    "date", today));
            return Reply.ok(null, (signs == 0 ? "签到成功：" : "签退成功：") + room.get("name"));
        });
    }

    /** A plan's date: a dayOffset from today in the seed data, else its datingCarDate. */
    static String planDate(Map<String, Object> p) {
        if (p.get("dayOffset") != null) {
            return LocalDate.now().plusDays((long) dbl(p.get("dayOffset"))).toString();
        }
        return Store.text(p.get("datingCarDate"));
    }

    static Map<String, Object> myPlan(Req req, String field, String id) {
        Map<String, Object> student = requireStudent(req);
        Map<String, Object> p = req.store.find("learnDatedPlans", field, id);
        if (p == null || !Store.same(p.get("studentID"), student.get("studentID"))) {
            throw new Reply.Refused("约车记录不存在");
        }
        return p;
    }

    // --- electronic journals by year ----------------------------------------------------------------
    static void registerJournals(StubServer s) {
        s.route("GET_ALL_ELECTRONIC", req -> {
            TreeSet<Integer> years = new TreeSet<>(Comparator.reverseOrder());
            for (Map<String, Object> j : journals(req)) {
                years.add((int) dbl(j.get("year")));
            }
            return Reply.ok(Reply.map("years", new ArrayList<>(years)));
        });
        s.route("GET_ELECTRONIC_LIST", req -> {
            String year = req.required("year", "请选择年份");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> j : journals(req)) {
                if (Store.same(j.get("year"), year)) {
                    out.add(Reply.map("title", j.get("title"), "downloadLink", CoreRoutes.absolute(req, j.get("downloadLink"))));
                }
            }
            return Reply.ok(Reply.map("journals", out));
        });
        // A must-read article was opened.
        s.route("POST_ADD_USER_READ_COUND", req -> {
            Map<String, Object> a = req.store.find("articles", "articleId", req.required("articleId", "缺少文章"));
            if (a == null) {
                throw new Reply.Refused("文章不存在");
            }
            int count = (int) dbl(a.get("readCountTxt")) + 1;
            a.put("readCountTxt", String.valueOf(count));
            return Reply.ok(null);
        });
    }

    static List<Map<String, Object>> journals(Req req) {
        String school = req.required("drivingSchoolId", "缺少驾校");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : req.store.table("learnJournals")) {
            if (Store.same(j.get("drivingSchoolId"), 0) || Store.same(j.get("drivingSchoolId"), school)) {
                out.add(j);
            }
        }
        return out;
    }
}
