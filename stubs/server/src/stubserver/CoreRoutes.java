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

    /** Enrollment order status: placed, waiting to be paid. */
    static final int PENDING_PAYMENT = 2;

    static Object postUrl(Req req) {
        Map<String, Object> post = post(req, req.required("categoryId", "缺少分类"));
        return Reply.ok(Reply.map("h5Url", req.server.baseUrl() + "h5/post/" + post.get("categoryId"),
                "title", post.get("title")));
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
