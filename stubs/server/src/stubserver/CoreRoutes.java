/* Backend stand-in: the routes of the core area (account, profile, messages, start). */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoreRoutes {
    private CoreRoutes() {}

    static void register(StubServer s) {
        registerAccount(s);
        registerStart(s);
        registerCore(s);
    }

    // --- account (LoginActivity, RegisterActivity, ForgetPwdActivity, ModifyPwdActivity, log-out):
    // users in table "users" (data/users.json; other areas add their own rows), each with phoneNum,
    // studentNum (学员编号, per school), password, userType and profile fields. The driving-school
    // list (DRIVING_SCHOOL_OPTIONS) is served by SchoolRoutes.

    /** GET_SHORT_MSG_CODE's behavior values (constants/ShortMsgCodeBehavior). */
    private static final int SMS_REGISTER = 1;
    private static final int SMS_FORGET_PWD = 2;

    private static void registerAccount(StubServer s) {
        // Phone (any school) or student number (of the school asked) with the password.
        s.route("MIXEDLOGIN", req -> {
            String account = req.required("mobileOrStudentNum", "请输入手机号或学员编号");
            String password = req.required("password", "请输入密码");
            Map<String, Object> user = req.store.find("users", "phoneNum", account);
            if (user == null) {
                for (Map<String, Object> u : req.store.where("users", "studentNum", account)) {
                    if (Store.same(u.get("drivingSchoolId"), req.str("drivingSchoolId"))) {
                        user = u;
                    }
                }
            }
            if (user == null) {
                throw new Reply.Refused(101001, "手机号或学员编号未注册！");
            }
            if (!password.equals(Store.text(user.get("password")))) {
                throw new Reply.Refused(101002, "密码不正确！");
            }
            return signedIn(req, user, "登录成功");
        });
        s.route("LOGOUT", req -> {
            req.store.dropToken(req.header("AuthToken"));
            return Reply.ok(null, "已退出登录");
        });
        // A code for the phone, kept by the store (a test reads it as the user reads the message).
        s.route("GET_SHORT_MSG_CODE", req -> {
            String phone = phone(req);
            int behavior = req.integer("behavior", 0);
            boolean registered = req.store.find("users", "phoneNum", phone) != null;
            if (behavior == SMS_REGISTER && registered) {
                throw new Reply.Refused(101005, "手机号已经注册！");
            }
            if (behavior == SMS_FORGET_PWD && !registered) {
                throw new Reply.Refused(101001, "手机号未注册！");
            }
            req.store.issueSmsCode(phone);
            return Reply.ok(null, "验证码已发送，请注意查收");
        });
        s.route("REGISTER", req -> {
            String phone = phone(req);
            String name = req.required("name", "请输入姓名");
            String password = newPassword(req, "password", "confirmPassword");
            if (req.store.find("users", "phoneNum", phone) != null) {
                throw new Reply.Refused(101005, "手机号已经注册！");
            }
            smsCode(req, phone);
            int gender = req.integer("gender", 0);
            Map<String, Object> user = req.store.insert("users", "userId", Reply.map(
                    "name", name, "phoneNum", phone, "password", password, "gender", gender,
                    "genderTxt", gender == 1 ? "男" : gender == 2 ? "女" : "",
                    "memberNum", "M" + req.store.nextId(), "userType", 0,
                    "drivingSchoolId", req.lng("drivingSchoolId", 0)));
            return signedIn(req, user, "注册成功");
        });
        s.route("FORGET_PASSWORD", req -> {
            String phone = phone(req);
            String password = newPassword(req, "newPassword", "confirmNewPassword");
            Map<String, Object> user = req.store.find("users", "phoneNum", phone);
            if (user == null) {
                throw new Reply.Refused(101001, "手机号未注册！");
            }
            smsCode(req, phone);
            user.put("password", password);
            return Reply.ok(null, "密码已重置，请使用新密码登录");
        });
        s.route("CHANGE_PASSWORD", req -> {
            Map<String, Object> user = req.requireUser();
            String old = req.required("oldPassWord", "请输入原密码");
            String password = newPassword(req, "newPassword", "confirmNewPassword");
            if (!old.equals(Store.text(user.get("password")))) {
                throw new Reply.Refused(101002, "原密码不正确！");
            }
            user.put("password", password);
            return Reply.ok(null, "密码修改成功");
        });
        // WeChat sign-in: the account bound to the WeChat user (WX_REGISTER binds it by phone).
        s.route("WX_LOGIN", req -> {
            String openId = req.required("wxOpenId", "微信授权失败");
            Map<String, Object> user = req.store.find("users", "wxOpenId", openId);
            if (user == null) {
                throw new Reply.Refused(101009, "该微信尚未绑定手机号");
            }
            return signedIn(req, user, "登录成功");
        });
        s.route("WX_REGISTER", req -> {
            String openId = req.required("wxOpenId", "微信授权失败");
            String phone = phone(req);
            if (!req.store.useSmsCode(phone, req.str("msgCode"))) {
                throw new Reply.Refused(103000, "短信验证码不正确！");
            }
            Map<String, Object> user = req.store.find("users", "phoneNum", phone);
            if (user == null) {
                user = req.store.insert("users", "userId", Reply.map("name", phone, "phoneNum", phone,
                        "memberNum", "M" + req.store.nextId(), "userType", 0,
                        "drivingSchoolId", req.lng("drivingSchoolId", 0)));
            }
            user.put("wxOpenId", openId);
            return Reply.ok(null, "绑定成功");
        });
    }

    private static String phone(Req req) {
        String phone = req.required("phoneNum", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new Reply.Refused("手机号格式不正确");
        }
        return phone;
    }

    /** The new password of the two fields: equal, 6 to 20 characters. */
    private static String newPassword(Req req, String field, String confirmField) {
        String password = req.required(field, "请输入密码");
        if (!password.equals(req.str(confirmField))) {
            throw new Reply.Refused(101000, "您要设定的密码与确认密码不匹配！");
        }
        if (password.length() < 6 || password.length() > 20) {
            throw new Reply.Refused(101003, "密码应该在6到20位之间！");
        }
        return password;
    }

    private static void smsCode(Req req, String phone) {
        if (!req.store.useSmsCode(phone, req.str("shortMsgCode"))) {
            throw new Reply.Refused(103000, "短信验证码不正确！");
        }
    }

    /** The reply of a sign-in: the profile (no password) and a new session token. */
    private static Map<String, Object> signedIn(Req req, Map<String, Object> user, String message) {
        Map<String, Object> profile = new LinkedHashMap<>(user);
        profile.remove("password");
        profile.remove("wxOpenId");
        profile.put("avatar", absolute(req, user.get("avatar")));
        return Reply.ok(Reply.map("userProfile", profile, "token", req.store.newToken(user)), message);
    }

    // --- the start (StartActivity, GuideActivity, MainFragment): data in data/core.json ---------

    private static void registerStart(StubServer s) {
        // The settings the app keeps in F; each server address is this stand-in's own.
        s.route("DEVICE_ENVIRONMENT_GET", req -> {
            Map<String, Object> env = new LinkedHashMap<>(req.store.table("deviceEnvironment").get(0));
            String base = req.server.baseUrl();
            for (String k : new String[]{"serviceUrl", "snsServiceUrl", "videoTeachingServiceUrl", "carApptServiceUrl"}) {
                env.put(k, base);
            }
            // The video server's address, to which the app adds "/openapi/file/upload".
            env.put("neutvApiAddress", base.replaceFirst("/+$", ""));
            return Reply.ok(env);
        });
        // A start of the app on a device: counted per caller, nothing read back by the app.
        s.route("APP_ADD_DEVICE", req -> {
            Map<String, Object> user = req.user();
            req.store.insert("devices", "id", Reply.map("userId", user == null ? null : user.get("userId"),
                    "agent", req.header("User-Agent"), "at", System.currentTimeMillis()));
            return Reply.ok(null);
        });
        // Banners of a display position, for the school asked (rows of school 0 show for every school).
        s.route("BANNER_LIST", req -> {
            String position = req.required("displayPosition", "缺少展示位置");
            String school = req.str("drivingSchoolId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : req.store.where("banners", "displayPosition", position)) {
                Object rowSchool = row.get("drivingSchoolId");
                if (rowSchool == null || Store.same(rowSchool, 0) || Store.same(rowSchool, school)) {
                    Map<String, Object> b = new LinkedHashMap<>(row);
                    b.put("imgUrl", absolute(req, row.get("imgUrl")));
                    b.put("detailLink", absolute(req, row.get("detailLink")));
                    out.add(b);
                }
            }
            return Reply.ok(Reply.map("banners", out));
        });
        // The H5 page of an article category (service agreement, privacy policy, company pages).
        s.route("GET_POST_URL_BY_CATEGORY", CoreRoutes::postUrl);
        s.rawRoute("h5/post/", (ex, req) -> {
            String id = ex.getRequestURI().getPath().replaceFirst(".*/h5/post/", "");
            Map<String, Object> post = post(req, id);
            String html = "<html><head><meta charset=\"utf-8\"><title>" + post.get("title") + "</title></head><body><h3>"
                    + post.get("title") + "</h3><p>" + post.get("content") + "</p></body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        // Images and files of the seed data (data/static/NAME), such as the launch ad.
        s.rawRoute("static/", (ex, req) -> {
            String name = ex.getRequestURI().getPath().replaceFirst(".*/static/", "");
            java.nio.file.Path f = StubServer.dataDir().resolve("static").resolve(name).normalize();
            if (!f.startsWith(StubServer.dataDir().resolve("static")) || !java.nio.file.Files.isRegularFile(f)) {
                StubServer.send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                    : "application/octet-stream";
            StubServer.send(ex, 200, type, java.nio.file.Files.readAllBytes(f));
        });
        // The newest version for the device type; the app compares it with its own version code.
        s.route("APP_VERSION_LATEST", req -> {
            String type = req.required("deviceType", "缺少设备类型");
            Map<String, Object> latest = null;
            for (Map<String, Object> row : req.store.where("appVersions", "deviceType", type)) {
                if (latest == null || Double.parseDouble(Store.text(row.get("versionCode")))
                        > Double.parseDouble(Store.text(latest.get("versionCode")))) {
                    latest = row;
                }
            }
            if (latest == null) {
                throw new Reply.Refused("没有该设备类型的版本");
            }
            Map<String, Object> v = new LinkedHashMap<>(latest);
            v.put("downloadUrl", absolute(req, latest.get("downloadUrl")));
            return Reply.ok(v);
        });
        // Whether the signed-in user has an enrollment order still waiting to be paid.
        s.route("GET_ENROLLMENT_HAVE_PENDING_DEAL", req -> {
            Map<String, Object> user = req.requireUser();
            int pending = 0;
            for (Map<String, Object> o : req.store.where("enrollmentOrders", "userId", user.get("userId"))) {
                if (Store.same(o.get("status"), PENDING_PAYMENT)) {
                    pending++;
                }
            }
            return Reply.ok(Reply.map("havePendingDeal", pending > 0,
                    "promptMsg", pending > 0 ? "您有" + pending + "个报名订单尚未完成支付，是否前往处理？" : ""));
        });
    }

    // --- the core area: "mine", messages, profile, articles, school pages (data/core.json) -------

    private static void registerCore(StubServer s) {
        // An article of a type (the newest one for the school), or the one asked by id.
        s.route("GET_ARTICLE", req -> {
            Map<String, Object> a = req.has("articleId") ? article(req, req.str("articleId"))
                    : articles(req, req.required("articleType", "缺少文章类型")).stream().findFirst()
                    .orElseThrow(() -> new Reply.Refused("暂无该类文章"));
            return Reply.ok(articleView(req, a));
        });
        // An investment notice: its title and the document (PDF) it links.
        s.route("GET_ARTICLE_INVEST", req -> {
            Map<String, Object> a = article(req, req.required("articleId", "缺少文章"));
            return Reply.ok(Reply.map("title", a.get("title"), "content", absolute(req, a.get("content"))));
        });
        // A page of articles of a type, newest first, after the article id takenId ("" = first page).
        s.route("GET_NEWS_LIST", req -> {
            List<Map<String, Object>> all = articles(req, req.required("articleType", "缺少文章类型"));
            long after = req.has("takenId") ? req.lng("takenId", 0) : Long.MAX_VALUE;
            int count = req.integer("takeCount", 10);
            List<Object> news = new ArrayList<>();
            Object last = req.str("takenId");
            for (Map<String, Object> a : all) {
                // titleLike: the search text of GetQuestionListActivity.
                if (news.size() < count && (long) Double.parseDouble(Store.text(a.get("articleId"))) < after
                        && Store.text(a.get("title")).contains(req.str("titleLike"))) {
                    news.add(articleView(req, a));
                    last = a.get("articleId");
                }
            }
            return Reply.ok(Reply.map("news", news, "takenId", Store.text(last)));
        });
        // Article categories as H5 pages (the same pages as GET_POST_URL_BY_CATEGORY).
        s.route("GET_URL_BY_CATEGORY_ID", CoreRoutes::postUrl);
        s.route("GET_POST_BY_CATEGORY", CoreRoutes::postUrl);

        // Messages of the signed-in user, newest first, paged; reading one marks it read.
        s.route("GET_MSG_LIST", req -> {
            Map<String, Object> user = req.requireUser();
            List<Map<String, Object>> mine = new ArrayList<>(req.store.where("messages", "userId", user.get("userId")));
            mine.sort((a, b) -> Double.compare(num(b.get("createAt")), num(a.get("createAt"))));
            return Reply.ok(Reply.map("items", req.page(mine)));
        });
        s.route("POST_MSG_SET_READ", req -> {
            Map<String, Object> msg = myMessage(req, req.required("msgId", "缺少消息"));
            msg.put("isRead", true);
            return Reply.ok(null);
        });
        s.route("GET_MSG_UNREADCOUNT", req -> {
            Map<String, Object> user = req.requireUser();
            int unread = 0;
            for (Map<String, Object> m : req.store.where("messages", "userId", user.get("userId"))) {
                if (!Boolean.TRUE.equals(m.get("isRead"))) {
                    unread++;
                }
            }
            return Reply.ok(Reply.map("unreadCount", unread));
        });

        s.route("SUBMIT_FEEDBACK", req -> {
            String content = req.required("content", "请输入您的建议");
            String phone = req.required("contactPhone", "请输入您的手机号码");
            if (!phone.matches("1\\d{10}")) {
                throw new Reply.Refused("手机号格式不正确");
            }
            Map<String, Object> user = req.user();
            req.store.insert("feedbacks", "feedbackId", Reply.map("content", content, "contactPhone", phone,
                    "drivingSchoolId", req.str("drivingSchoolId"), "userId", user == null ? null : user.get("userId")));
            return Reply.ok(null, "感谢您的反馈！");
        });

        // A PC's log-in QR code ("prefix|ScanLogin|session") confirmed by the signed-in user.
        s.route("POST_SESSIONTOKEN_CREATE", req -> {
            Map<String, Object> user = req.requireUser();
            String[] parts = req.required("sessionId", "二维码无效").split("\\|");
            if (parts.length < 3 || !"ScanLogin".equals(parts[1].trim()) || parts[2].trim().isEmpty()) {
                throw new Reply.Refused("二维码无效");
            }
            req.store.insert("pcSessions", "id", Reply.map("sessionId", parts[2].trim(),
                    "userId", user.get("userId"), "token", req.store.newToken(user)));
            return Reply.ok(null, "电脑端登录成功");
        });

        // Whether the signed-in user is bound to a student of a school (status 0) or not yet.
        s.route("POST_SCHOOLINFO_CHECK", req -> {
            Map<String, Object> user = req.requireUser();
            if (req.store.find("schoolStudents", "userId", user.get("userId")) == null) {
                throw new Reply.Refused(102001, "您还没有绑定学员信息");
            }
            return Reply.ok(null);
        });
        // The signed-in user's enrollment contracts (PDF documents or page images).
        s.route("GET_ENROLLMENT_CONTRACT_LIST", req -> {
            Map<String, Object> user = req.requireUser();
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> c : req.store.where("contracts", "userId", user.get("userId"))) {
                Map<String, Object> item = new LinkedHashMap<>(c);
                List<Object> urls = new ArrayList<>();
                for (Object u : (List<?>) c.get("contractUrl")) {
                    urls.add(absolute(req, u));
                }
                item.put("contractUrl", urls);
                items.add(item);
            }
            return Reply.ok(Reply.map("items", items));
        });

        // The profile of the signed-in user, field by field.
        s.route("UPDATE_PROFILE_NAME", req -> profile(req, "name", req.required("name", "请输入您的姓名")));
        s.route("UPDATE_PROFILE_BIRTHDAY", req -> {
            String birthday = req.required("birthday", "请选择生日");
            if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new Reply.Refused("生日格式不正确");
            }
            return profile(req, "birthday", birthday);
        });
        s.route("UPDATE_PROFILE_GENDER", req -> {
            int gender = req.integer("gender", 0);
            if (gender != 1 && gender != 2) {
                throw new Reply.Refused("请选择性别");
            }
            req.requireUser().put("genderTxt", gender == 1 ? "男" : "女");
            return profile(req, "gender", gender);
        });
        s.route("UPDATE_PROFILE_REGION", req -> {
            String province = req.required("provinceName", "请选择省份");
            String city = req.required("cityName", "请选择城市");
            req.requireUser().put("regionTxt", province + " " + city);
            req.requireUser().put("provinceName", province);
            return profile(req, "cityName", city);
        });
        s.route("UPDATE_PROFILE_AVATAR", req -> profile(req, "avatar",
                fileUrl(req, req.required("avatarFileUploadId", "请选择头像"))));
        // The album of a user; the signed-in user adds and removes uploaded photos.
        s.route("GET_USER_PHOTO_LIST", req -> {
            String userId = req.required("userId", "缺少用户");
            return Reply.ok(Reply.map("photos", req.store.where("userPhotos", "userId", userId)));
        });
        s.route("ADD_USER_PHOTO", req -> {
            Map<String, Object> user = req.requireUser();
            List<Object> ids = req.list("fileUploadIds");
            if (ids.isEmpty()) {
                throw new Reply.Refused("请选择照片");
            }
            for (Object id : ids) {
                req.store.insert("userPhotos", null, Reply.map("userId", user.get("userId"),
                        "fileUploadId", Store.text(id), "url", fileUrl(req, Store.text(id))));
            }
            return Reply.ok(null, "上传成功");
        });
        s.route("REMOVE_USER_PHOTO", req -> {
            Map<String, Object> user = req.requireUser();
            String id = req.required("fileUploadId", "请选择照片");
            boolean removed = req.store.table("userPhotos").removeIf(p ->
                    Store.same(p.get("userId"), user.get("userId")) && Store.same(p.get("fileUploadId"), id));
            if (!removed) {
                throw new Reply.Refused("照片不存在");
            }
            return Reply.ok(null, "删除成功");
        });

        // The school's contact page and its official QR codes.
        s.route("GET_DRIVING_SCHOOL_DETAIL", req -> {
            String id = req.required("drivingSchoolId", "缺少驾校");
            Map<String, Object> school = req.store.find("drivingSchools", "drivingSchoolId", id);
            Map<String, Object> contact = req.store.find("schoolContacts", "drivingSchoolId", id);
            if (school == null || contact == null) {
                throw new Reply.Refused("驾校不存在");
            }
            Map<String, Object> detail = new LinkedHashMap<>(contact);
            detail.put("address", school.get("address"));
            return Reply.ok(detail);
        });
        s.route("GET_QRCODE", req -> {
            List<Object> codes = new ArrayList<>();
            for (Map<String, Object> q : req.store.table("qrCodes")) {
                codes.add(Reply.map("title", q.get("title"), "imgUrl", absolute(req, q.get("imgUrl"))));
            }
            return Reply.ok(Reply.map("qrCodes", codes));
        });
    }

    /** The articles of a type for the school asked (school 0 = every school), newest first. */
    private static List<Map<String, Object>> articles(Req req, String type) {
        String school = req.str("drivingSchoolId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : req.store.where("articles", "articleType", type)) {
            if (school.isEmpty() || Store.same(a.get("drivingSchoolId"), 0) || Store.same(a.get("drivingSchoolId"), school)) {
                out.add(a);
            }
        }
        out.sort((a, b) -> Double.compare(num(b.get("articleId")), num(a.get("articleId"))));
        return out;
    }

    private static Map<String, Object> article(Req req, String id) {
        Map<String, Object> a = req.store.find("articles", "articleId", id);
        if (a == null) {
            throw new Reply.Refused("文章不存在");
        }
        return a;
    }

    private static Map<String, Object> articleView(Req req, Map<String, Object> a) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        v.put("titleImg", absolute(req, a.get("titleImg")));
        v.put("videoUrl", absolute(req, a.get("videoUrl")));
        // What a share of the article carries; an empty link makes the app share its own news page.
        v.putIfAbsent("shareData", Reply.map("title", a.get("title"), "content", a.get("truncatedTitle"),
                "coverImg", v.get("titleImg"), "link", ""));
        return v;
    }

    private static Map<String, Object> myMessage(Req req, String msgId) {
        Map<String, Object> user = req.requireUser();
        Map<String, Object> msg = req.store.find("messages", "msgId", msgId);
        if (msg == null || !Store.same(msg.get("userId"), user.get("userId"))) {
            throw new Reply.Refused("消息不存在");
        }
        return msg;
    }

    private static Object profile(Req req, String field, Object value) {
        req.requireUser().put(field, value);
        return Reply.ok(null, "修改成功");
    }

    /** The address of an uploaded file by its id (an address given instead stays as it is). */
    private static String fileUrl(Req req, String idOrUrl) {
        if (idOrUrl.startsWith("http")) {
            return idOrUrl;
        }
        Map<String, Object> f = req.store.find("fileUploads", "fileUploadId", idOrUrl);
        if (f != null && f.get("url") != null) {
            return Store.text(f.get("url"));
        }
        if (req.store.file(idOrUrl) != null) {
            return req.server.baseUrl() + "files/" + idOrUrl;
        }
        throw new Reply.Refused("文件不存在");
    }

    private static double num(Object v) {
        return v == null ? 0 : Double.parseDouble(Store.text(v));
    }

    /** Enrollment order status: placed, waiting to be paid. */
    static final int PENDING_PAYMENT = 2;

    static Object postUrl(Req req) {
        Map<String, Object> post = post(req, req.required("categoryId", "缺少分类"));
        return Reply.ok(Reply.map("h5Url", req.server.baseUrl() + "h5/post/" + post.get("categoryId"),
                "title", post.get("title"), "sharingInfo", post.get("sharingInfo")));
    }

    /** The article of a category (ids compared without case: the app sends both FuWuXieYi and fuwuxieyi). */
    static Map<String, Object> post(Req req, String categoryId) {
        synchronized (req.store.table("posts")) {
            for (Map<String, Object> row : req.store.table("posts")) {
                if (Store.text(row.get("categoryId")).equalsIgnoreCase(categoryId)) {
                    return row;
                }
            }
        }
        throw new Reply.Refused("该分类下没有文章");
    }

    /** A path of the seed data made into an address on this stand-in ("" and full URLs stay). */
    static String absolute(Req req, Object path) {
        String p = path == null ? "" : Store.text(path);
        return p.isEmpty() || p.startsWith("http") ? p : req.server.baseUrl() + p;
    }
}
