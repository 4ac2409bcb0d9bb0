/* Backend stand-in: the routes of the repair area (accident reports, duty confirmation and rulings,
 * loss quotations, repair bookings and repairs, followed drivers and their licence points) and the
 * OSS request signing (ALI_OSS_SIGN). Data: stubs/server/data/repair.json.
 *
 * An accident goes through processStatus 1 待确认 (coaches confirm the duty) -> 2 待复议 (a coach
 * disagreed; the security dept rules) -> 3 待报价 (the repair dept quotes each own-side vehicle)
 * -> 4 待判定 (the security dept records the fault) -> 5 已完成. Finishing creates one repair
 * appointment per own-side vehicle: repairStatus 1 可预约 -> 2 待维修 (booked) -> 3 维修中 -> 4 已完成. */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class RepairRoutes {
    private RepairRoutes() {}

    /** The stand-in's OSS key pair: ALI_OSS_SIGN signs with it, an OSS stand-in can check with it. */
    static final String OSS_ACCESS_KEY_ID = "STANDIN-OSS-KEY";
    /**
     * The key pair is fixed, so a signature made with it can be checked only by a service that
     * holds this same secret; Alibaba Cloud OSS checks a request against the secret of the
     * AccessKey it names, and it would reject these signatures.
     */
    static final String OSS_ACCESS_KEY_SECRET = "standin-oss-secret";

    private static final String[] PROCESS_STATUS = {"", "待确认", "待复议", "待报价", "待判定", "已完成"};
    private static final String[] REPAIR_STATUS = {"", "待预约", "待维修", "维修中", "维修完成"};
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] SLOT_HOURS = {"09:00", "14:00"};
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Evaluation trigger type of a finished repair (GET_EVALUATION_OBJECT_LIST's triggerType). */
    static final int TRIGGER_REPAIR = 4;
    /** User types of the staff (users.userType): the security dept rules on accidents, the repair dept quotes and repairs. */
    static final int SECURITY = 3, REPAIR_DEPT = 4;

    static void register(StubServer s) {
        // --- OSS signing: the app's OSS client signs each request through this ----------------------
        s.route("ALI_OSS_SIGN", req -> {
            req.requireUser();
            return Reply.ok(Reply.map("signature", ossSign(req.required("content", "缺少签名内容"))));
        });

        // --- upload notices: where each announced file is to be put (the stand-in's OSS) -------------
        s.route("UPLOAD_NOTIFY", req -> {
            req.requireUser();
            List<Object> announced = req.list("fileUploads");
            if (announced.isEmpty()) {
                throw new Reply.Refused("请选择要上传的文件");
            }
            List<Object> files = new ArrayList<>();
            for (Object o : announced) {
                Map<String, Object> f = asMap(o);
                String name = f.get("fileName") == null ? "" : Store.text(f.get("fileName")).replaceAll("[^A-Za-z0-9._-]", "_");
                if (name.isEmpty()) {
                    throw new Reply.Refused("文件名不能为空");
                }
                String key = UploadRoutes.newObjectKey(req.store, name);
                Map<String, Object> row = req.store.insert("fileUploads", "fileUploadId", Reply.map("objectKey", key,
                        "url", UploadRoutes.objectUrl(key), "imgWidth", num(f.get("imgWidth")), "imgHeight", num(f.get("imgHeight"))));
                files.add(Reply.map("fileUploadId", Store.text(row.get("fileUploadId")), "endPoint", UploadRoutes.ossEndpoint(),
                        "bucketName", UploadRoutes.ossBucket(), "objectKey", key, "url", row.get("url"),
                        "imgWidth", row.get("imgWidth"), "imgHeight", row.get("imgHeight")));
            }
            return Reply.ok(Reply.map("files", files));
        });

        // --- option lists, vehicle and coach lookups -----------------------------------------------
        s.route("GET_OPTION_LIST", req -> {
            String type = req.required("optionType", "缺少选项类型");
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> o : req.store.where("options", "optionType", type)) {
                if (Store.same(o.get("drivingSchoolId"), 0) || Store.same(o.get("drivingSchoolId"), req.str("drivingSchoolId"))) {
                    items.add(Reply.map("optionText", o.get("optionText"), "optionValue", Store.text(o.get("optionValue"))));
                }
            }
            return Reply.ok(Reply.map("items", items));
        });
        s.route("GET_VEHICLE_BY_PLATE_NUM", req -> {
            String plate = req.required("vehiclePlateNum", "请输入车辆号牌");
            Map<String, Object> v = inSchool(req, "schoolVehicles", "vehiclePlateNum", plate);
            if (v == null) {
                throw new Reply.Refused("未找到该车辆");
            }
            return Reply.ok(pick(v, "vehicleSchoolNum", "vehicleBrand", "vehicleModel", "vehicleMadeDate", "vin",
                    "gearBoxType", "annualInspectionDate", "insuranceType"));
        });
        s.route("GET_COACHEMPLOYEE_NUM", req -> {
            String num = req.required("employeeNum", "请输入教练员编号");
            Map<String, Object> e = inSchool(req, "coachEmployees", "employeeNum", num);
            if (e == null) {
                throw new Reply.Refused("未找到该教练员");
            }
            return Reply.ok(pick(e, "name", "phoneNum"));
        });

        // --- accident lists ------------------------------------------------------------------------
        s.route("GET_ACCIDENT_LIST_FOR_SECURITYDEPT", req -> accidentPage(staff(req, SECURITY), schoolAccidents(req), "security"));
        s.route("GET_ACCIDENT_LIST_FOR_SECURITYDEPT_FOR_ONE", req -> accidentOne(staff(req, SECURITY), schoolAccidents(req), "security"));
        s.route("GET_ACCIDENT_LIST_FOR_COACH", req -> accidentPage(req, coachAccidents(req), "coach"));
        s.route("GET_ACCIDENT_LIST_FOR_COACH_FOR_ONE", req -> accidentOne(req, coachAccidents(req), "coach"));
        s.route("GET_ACCIDENT_LIST_FOR_REPAIRDEPT", req -> accidentPage(staff(req, REPAIR_DEPT), repairDeptAccidents(req), "repair"));
        s.route("GET_ACCIDENT_LIST_FOR_REPAIRDEPT_FOR_ONE", req -> accidentOne(staff(req, REPAIR_DEPT), repairDeptAccidents(req), "repair"));
        s.route("GET_ACCIDENT_LIST_FOR_EMPLOYEES", req -> {
            staff(req, REPAIR_DEPT);
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> e : req.store.table("repairStaff")) {
                if (Store.same(e.get("drivingSchoolId"), req.str("drivingSchoolId"))) {
                    items.add(Reply.map("userId", e.get("userId"), "name", e.get("name")));
                }
            }
            return Reply.ok(Reply.map("items", items));
        });
        s.route("POST_ACCIDENT_QUOTATION_ASSIGN", req -> {
            Map<String, Object> a = accident(staff(req, REPAIR_DEPT));
            Map<String, Object> staff = req.store.find("repairStaff", "userId", req.required("userId", "请选择维修员"));
            if (staff == null) {
                throw new Reply.Refused("该维修员不存在");
            }
            a.put("quotationUserId", staff.get("userId"));
            return Reply.ok(null, "已分配给" + staff.get("name"));
        });
        s.route("POST_ACCIDENT_REMOVE", req -> {
            Map<String, Object> a = accident(staff(req, SECURITY));
            if (num(a.get("processStatus")) != 1) {
                throw new Reply.Refused("该事故已在处理中，不能删除");
            }
            req.store.table("accidents").remove(a);
            return Reply.ok(null, "删除成功");
        });

        // --- one accident file (all detail screens) ------------------------------------------------
        s.route("GET_ACCIDENT_DETAIL", req -> {
            Map<String, Object> a = accident(req);
            Map<String, Object> appt = null;
            if (req.has("repairApptId")) {
                appt = req.store.find("repairAppts", "repairApptId", req.str("repairApptId"));
                if (appt == null || !Store.same(appt.get("accidentId"), a.get("accidentId"))) {
                    throw new Reply.Refused("维修单不存在");
                }
            }
            return Reply.ok(detail(req, a, appt));
        });

        // --- report an accident --------------------------------------------------------------------
        s.route("POST_ACCIDENT_CREATE", req -> {
            staff(req, SECURITY);
            String num = req.required("accidentNum", "请输入事故单编号");
            for (Map<String, Object> a : req.store.where("accidents", "accidentNum", num)) {
                if (Store.same(a.get("drivingSchoolId"), req.str("drivingSchoolId"))) {
                    throw new Reply.Refused("事故单编号已存在");
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("drivingSchoolId", num(req.required("drivingSchoolId", "缺少驾校")));
            row.put("accidentNum", num);
            row.put("accidentTime", req.required("accidentTime", "请选择事故时间"));
            row.put("accidentAddress", req.required("accidentAddress", "请选择事故地点"));
            boolean inPrivate = req.bool("settleInPrivate");
            row.put("settleInPrivate", inPrivate);
            row.put("settleAmountInPrivate", inPrivate ? amount(req.required("settleAmountInPrivate", "请输入私了金额"), "私了金额") : 0);
            List<Object> types = req.list("accidentTypes");
            String other = req.str("otherAccidentTypeRemark");
            if (types.isEmpty() && other.isEmpty()) {
                throw new Reply.Refused("请选择事故类型");
            }
            row.put("accidentTypes", types);
            row.put("otherAccidentTypeRemark", other);
            row.put("isRecorded", req.bool("isRecorded"));
            row.put("accidentDetail", req.required("accidentDetail", "请输入事故详情"));
            row.put("accidentLoss", req.required("accidentLoss", "请输入事故损失情况"));
            row.put("remark", req.str("remark"));
            row.put("processor", req.required("processor", "请输入处理人"));
            List<Object> images = imageUrls(req, req.list("images"));
            if (images.isEmpty()) {
                throw new Reply.Refused("请上传事故照片");
            }
            row.put("images", images);
            List<Object> mine = req.list("mySides");
            if (mine.isEmpty()) {
                throw new Reply.Refused("请添加我方信息");
            }
            for (Object o : mine) {
                if (Store.text(asMap(o).get("vehiclePlateNum")).isEmpty() || Store.text(asMap(o).get("coachEmployeeNum")).isEmpty()) {
                    throw new Reply.Refused("我方信息不完整");
                }
            }
            boolean offSite = "场外".equals(row.get("accidentAddress"));
            List<Object> theirs = req.list("oppositeSides");
            if (offSite && theirs.isEmpty()) {
                throw new Reply.Refused("请添加对方信息");
            }
            row.put("processStatus", 1);
            row.put("created", LocalDateTime.now().format(MINUTE));
            row.put("coachConfirmDuties", new ArrayList<>());
            row = req.store.insert("accidents", "accidentId", row);
            for (Object o : mine) {
                Map<String, Object> side = new LinkedHashMap<>(asMap(o));
                side.remove("mySideId");
                side.put("accidentId", row.get("accidentId"));
                req.store.insert("accidentMySides", "mySideId", side);
            }
            for (Object o : theirs) {
                Map<String, Object> side = new LinkedHashMap<>(asMap(o));
                side.put("accidentId", row.get("accidentId"));
                req.store.insert("accidentOppositeSides", null, side);
            }
            return Reply.ok(null, "提交成功");
        });

        // --- a coach confirms or disputes the duty -------------------------------------------------
        s.route("POST_ACCIDENT_COACHCONFIRMDUTY", req -> {
            Map<String, Object> a = accident(req);
            Map<String, Object> coach = employeeOf(req);
            if (num(a.get("processStatus")) != 1) {
                throw new Reply.Refused("该事故不在待确认状态");
            }
            List<String> coaches = coachNums(req.store, a);
            if (!coaches.contains(Store.text(coach.get("employeeNum")))) {
                throw new Reply.Refused("您不是该事故的当事教练");
            }
            List<Map<String, Object>> duties = duties(a);
            for (Map<String, Object> d : duties) {
                if (Store.same(d.get("employeeNum"), coach.get("employeeNum"))) {
                    throw new Reply.Refused("您已确认过该事故");
                }
            }
            boolean approved = req.bool("isApproved");
            String reason = req.str("reason").trim();
            if (!approved && reason.isEmpty()) {
                throw new Reply.Refused("请输入您不同意的原因");
            }
            duties.add(Reply.map("employeeNum", coach.get("employeeNum"), "coachName", coach.get("name"),
                    "isApproved", approved, "reason", approved ? "" : reason));
            if (duties.size() >= coaches.size()) {
                boolean disputed = duties.stream().anyMatch(d -> !Boolean.TRUE.equals(d.get("isApproved")));
                a.put("processStatus", disputed ? 2 : 3);
            }
            return Reply.ok(null, approved ? "已确认事故责任" : "已提交复议申请");
        });

        // --- the security dept changes duty levels -------------------------------------------------
        s.route("POST_ACCIDENT_UPDATEMYSIDE", req -> {
            staff(req, SECURITY);
            List<Object> sides = req.list("mySides");
            if (sides.isEmpty()) {
                throw new Reply.Refused("请选择要调整的车辆");
            }
            applyDuties(req.store, sides, null);
            return Reply.ok(null, "修改成功");
        });

        // --- the security dept rules on a reconsideration ------------------------------------------
        s.route("POST_ACCIDENT_POST_RECONSIDERATION", req -> {
            Map<String, Object> a = accident(staff(req, SECURITY));
            if (num(a.get("processStatus")) != 2) {
                throw new Reply.Refused("该事故不在待复议状态");
            }
            String ruling = req.required("reconsiderationResult", "请选择复议结果");
            String remark = req.required("reconsiderationResultRemark", "请填写陈述原因");
            List<Object> images = imageUrls(req, req.list("images"));
            if (images.isEmpty()) {
                throw new Reply.Refused("请上传照片");
            }
            applyDuties(req.store, req.list("mySides"), a);
            a.put("reconsiderationResult", ruling);
            a.put("reconsiderationResultRemark", remark);
            a.put("reconsiderationResultImgs", images);
            a.put("processStatus", 3);
            return Reply.ok(null, "提交成功");
        });

        // --- quotations of one own-side vehicle -----------------------------------------------------
        s.route("GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID", req -> Reply.ok(quotationInfo(req, mySide(req))));
        s.route("POST_ACCIDENT_QUOTATION_POST", req -> {
            req.requireUser();
            Map<String, Object> side = mySide(req);
            Object id = side.get("mySideId");
            for (Object o : req.list("quotations")) {
                Map<String, Object> q = asMap(o);
                long qid = num(q.get("mySideQuotationId"));
                Map<String, Object> row = qid > 0 ? req.store.find("quotations", "mySideQuotationId", qid) : null;
                if (qid > 0 && (row == null || !Store.same(row.get("mySideId"), id))) {
                    throw new Reply.Refused("报价项不存在");
                }
                if (Boolean.TRUE.equals(q.get("deleted"))) {
                    if (row != null) {
                        req.store.table("quotations").remove(row);
                    }
                    continue;
                }
                String name = Store.text(q.get("partName") == null ? "" : q.get("partName"));
                if (name.isEmpty()) {
                    throw new Reply.Refused("请选择部件");
                }
                double price = amount(q.get("partPrice"), "单价");
                long count = num(q.get("partCount"));
                long type = num(q.get("partType"));
                if (count < 1 || count > 1000 || type < 0 || type > 3) {
                    throw new Reply.Refused("报价数量或类型不正确");
                }
                Map<String, Object> values = Reply.map("mySideId", id, "partName", name, "partPrice", price,
                        "partCount", count, "partType", type);
                if (row == null) {
                    req.store.insert("quotations", "mySideQuotationId", values);
                } else {
                    row.putAll(values);
                }
            }
            for (Object o : req.list("quotationImgs")) {
                Map<String, Object> img = asMap(o);
                long iid = num(img.get("mySideQuotationImgId"));
                if (iid > 0) {
                    Map<String, Object> row = req.store.find("quotationImgs", "mySideQuotationImgId", iid);
                    if (row == null || !Store.same(row.get("mySideId"), id)) {
                        throw new Reply.Refused("照片不存在");
                    }
                    if (Boolean.TRUE.equals(img.get("deleted"))) {
                        req.store.table("quotationImgs").remove(row);
                    }
                } else if (!Boolean.TRUE.equals(img.get("deleted"))) {
                    String key = Store.text(img.get("objectKey") == null ? "" : img.get("objectKey"));
                    if (key.isEmpty()) {
                        throw new Reply.Refused("照片未上传");
                    }
                    req.store.insert("quotationImgs", "mySideQuotationImgId",
                            Reply.map("mySideId", id, "objectKey", key, "imgUrl", urlOf(req, null, key)));
                }
            }
            return Reply.ok(quotationInfo(req, side), "保存成功");
        });
        s.route("POST_ACCIDENT_QUOTATION_FINISH", req -> {
            Map<String, Object> a = accident(staff(req, REPAIR_DEPT));
            if (num(a.get("processStatus")) != 3 && num(a.get("processStatus")) != 4) {
                throw new Reply.Refused("该事故不在待报价状态");
            }
            for (Map<String, Object> side : req.store.where("accidentMySides", "accidentId", a.get("accidentId"))) {
                if (req.store.where("quotations", "mySideId", side.get("mySideId")).isEmpty()) {
                    throw new Reply.Refused("您有未填写报价的车辆");
                }
                if (req.store.where("quotationImgs", "mySideId", side.get("mySideId")).isEmpty()) {
                    throw new Reply.Refused("您有未上传照片的报价的车辆");
                }
            }
            a.put("processStatus", 4);
            return Reply.ok(null, "报价已完成");
        });

        // --- the security dept records the fault of each own-side vehicle ----------------------------
        s.route("POST_ACCIDENT_POSTFAULT_RESULT", req -> {
            Map<String, Object> a = accident(staff(req, SECURITY));
            if (num(a.get("processStatus")) != 4) {
                throw new Reply.Refused("该事故不在待判定状态");
            }
            Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
            for (Object o : req.list("mySides")) {
                Map<String, Object> c = asMap(o);
                byId.put(Store.text(c.get("mySideId")), c);
            }
            List<Map<String, Object>> sides = req.store.where("accidentMySides", "accidentId", a.get("accidentId"));
            for (Map<String, Object> side : sides) {
                Map<String, Object> c = byId.get(Store.text(side.get("mySideId")));
                if (c == null || Store.text(c.get("faultLevel") == null ? "" : c.get("faultLevel")).isEmpty()
                        || Store.text(c.get("faultTerms") == null ? "" : c.get("faultTerms")).isEmpty()) {
                    throw new Reply.Refused("有未处理的过失判定");
                }
            }
            for (Map<String, Object> side : sides) {
                Map<String, Object> c = byId.get(Store.text(side.get("mySideId")));
                side.put("faultLevel", c.get("faultLevel"));
                side.put("faultTerms", c.get("faultTerms"));
                side.put("faultRemark", c.get("faultRemark"));
                side.put("realPayAmount", amount(c.get("realPayAmount"), "实际扣款金额"));
                if (c.get("duty") != null && !Store.text(c.get("duty")).isEmpty()) {
                    side.put("duty", c.get("duty"));
                }
                req.store.insert("repairAppts", "repairApptId", Reply.map("accidentId", a.get("accidentId"),
                        "mySideId", side.get("mySideId"), "coachEmployeeNum", side.get("coachEmployeeNum"),
                        "apptNum", "WX" + a.get("accidentNum") + "-" + Store.text(side.get("mySideId")), "repairStatus", 1,
                        "evaluationStatus", 0));
            }
            a.put("postFaultResultTime", LocalDateTime.now().format(MINUTE));
            a.put("processStatus", 5);
            return Reply.ok(null, "提交成功");
        });

        // --- repair appointments ---------------------------------------------------------------------
        s.route("GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH", req -> apptPage(req, coachAppts(req), true));
        s.route("GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH_FOR_ONE", req -> apptOne(req, coachAppts(req), true));
        s.route("GET_ACCIDENT_REPAIRAPPT_LISTFOR_REPAIRDEPT", req -> apptPage(req, shopAppts(req), false));
        s.route("GET_ACCIDENT_REPAIRAPPT_LISTFOR_REPAIRDEPT_FOR_ONE", req -> apptOne(req, shopAppts(req), false));
        s.route("GET_ACCIDENT_REPAIRAPPT_DATERANGE", req -> {
            req.requireUser();
            return Reply.ok(Reply.map("startDate", firstDay().toString(), "endDate", lastDay().toString()));
        });
        s.route("GET_ACCIDENT_REPAIRAPPT_SCHEDULE", req -> {
            req.requireUser();
            LocalDate from = date(req.required("startDate", "请选择开始日期"));
            LocalDate to = date(req.required("endDate", "请选择结束日期"));
            if (from.isBefore(firstDay())) {
                from = firstDay();
            }
            if (to.isAfter(lastDay())) {
                to = lastDay();
            }
            long after = req.lng("takenId", 0);
            int take = req.integer("takeCount", 10);
            List<Object> items = new ArrayList<>();
            for (LocalDate d = from; !d.isAfter(to) && items.size() < take; d = d.plusDays(1)) {
                for (String hour : SLOT_HOURS) {
                    long id = slotId(d, hour);
                    if (id > after && items.size() < take && req.store.find("repairAppts", "repairScheduleId", id) == null) {
                        items.add(Reply.map("repairScheduleId", id, "scheduleTime", d + " " + hour,
                                "scheduleTimeDayOfWeek", WEEK[d.getDayOfWeek().getValue() - 1]));
                    }
                }
            }
            String taken = items.isEmpty() ? "" : Store.text(((Map<?, ?>) items.get(items.size() - 1)).get("repairScheduleId"));
            return Reply.ok(Reply.map("items", items, "takenId", taken));
        });
        s.route("POST_ACCIDENT_REPAIRAPPT_APPT", req -> {
            Map<String, Object> appt = appt(req);
            Map<String, Object> coach = employeeOf(req);
            if (!Store.same(appt.get("coachEmployeeNum"), coach.get("employeeNum"))) {
                throw new Reply.Refused("这不是您的维修单");
            }
            if (num(appt.get("repairStatus")) != 1) {
                throw new Reply.Refused("该维修单已预约");
            }
            long id = req.lng("repairScheduleId", 0);
            LocalDateTime at = slotTime(id);
            if (at == null || at.toLocalDate().isBefore(firstDay()) || at.toLocalDate().isAfter(lastDay())) {
                throw new Reply.Refused("请选择可预约的时间");
            }
            if (req.store.find("repairAppts", "repairScheduleId", id) != null) {
                throw new Reply.Refused("该时段已被预约，请选择其他时间");
            }
            appt.put("repairScheduleId", id);
            appt.put("scheduleTime", at.format(MINUTE));
            appt.put("repairStatus", 2);
            return Reply.ok(null, "预约成功");
        });
        s.route("POST_ACCIDENT_REPAIRAPPT_REPAIR_START", req -> {
            staff(req, REPAIR_DEPT);
            Map<String, Object> appt = appt(req);
            if (num(appt.get("repairStatus")) != 2) {
                throw new Reply.Refused("该维修单不在待维修状态");
            }
            appt.put("repairStatus", 3);
            return Reply.ok(null, "已开始维修");
        });
        s.route("POST_ACCIDENT_REPAIRAPPT_REPAIR_COMPLETED", req -> {
            staff(req, REPAIR_DEPT);
            Map<String, Object> appt = appt(req);
            if (num(appt.get("repairStatus")) != 3) {
                throw new Reply.Refused("该维修单不在维修中");
            }
            boolean internal = req.bool("isInternalRepair");
            appt.put("isInternalRepair", internal);
            if (!internal) {
                appt.put("repairAddress", req.required("repairAddress", "请输入修理地点"));
                appt.put("repairAmount", amount(req.required("repairAmount", "请填写金额"), "金额"));
            }
            appt.put("repairStatus", 4);
            appt.put("evaluationStatus", 1);
            req.store.insert("evaluationObjects", null, repairEvaluationObject(appt));
            return Reply.ok(null, "维修完成");
        });
        // What the user may review after a service (here a finished repair); rows of evaluationObjects.
        s.route("GET_EVALUATION_OBJECT_LIST", req -> {
            req.requireUser();
            String type = req.required("triggerType", "缺少评价类型");
            String by = req.required("triggerBy", "缺少评价对象");
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> o : req.store.where("evaluationObjects", "triggerBy", by)) {
                if (Store.same(o.get("triggerType"), type)) {
                    items.add(pick(o, "objectId", "objectType", "objectName", "evaluationDepartment", "evaluationAvatar",
                            "serviceItem", "serviceTime"));
                }
            }
            return Reply.ok(Reply.map("items", items));
        });

        // --- drivers whose licence points the user follows --------------------------------------------
        s.route("GET_AUTO_AUTODRVINGLICENSE_LIST", req -> {
            Map<String, Object> user = req.requireUser();
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> d : req.store.where("followedDrivers", "userId", user.get("userId"))) {
                Map<String, Object> m = pick(d, "autoDrivingLicenseId", "drivingLicenseNum", "drivingDocumentNum",
                        "driverName", "provinceName", "provinceOrCityName");
                m.put("drivingLicenseNumMask", mask(Store.text(d.get("drivingLicenseNum"))));
                m.put("drivingDocumentNumMask", mask(Store.text(d.get("drivingDocumentNum"))));
                items.add(m);
            }
            return Reply.ok(Reply.map("items", items));
        });
        s.route("GET_AUTO_AUTODRIVINGLICENSE_CITY", req -> Reply.ok(Reply.map("items", req.store.table("licenceProvinces"))));
        s.route("GET_AUTO_AUTODRVINGLICENCE_POST", req -> {
            Map<String, Object> user = req.requireUser();
            String name = req.required("driverName", "请输入姓名");
            String province = req.required("provinceName", "请选择驾驶证核发省市");
            String city = req.required("provinceOrCityName", "请选择驾驶证核发省市");
            String licence = req.required("drivingLicenseNum", "请输入驾驶证号码");
            String document = req.required("drivingDocumentNum", "请输入驾驶证档案编号");
            if (!licence.matches("[0-9]{17}[0-9Xx]")) {
                throw new Reply.Refused("驾驶证号码格式不正确");
            }
            if (!document.matches("[0-9]{12}")) {
                throw new Reply.Refused("驾驶证档案编号应为12位数字");
            }
            if (!knownCity(req.store, province, city)) {
                throw new Reply.Refused("请选择驾驶证核发省市");
            }
            Map<String, Object> row = null;
            if (req.has("autoDrivingLicenseId")) {
                row = req.store.find("followedDrivers", "autoDrivingLicenseId", req.str("autoDrivingLicenseId"));
                if (row == null || !Store.same(row.get("userId"), user.get("userId"))) {
                    throw new Reply.Refused("驾驶人不存在");
                }
            }
            for (Map<String, Object> d : req.store.where("followedDrivers", "userId", user.get("userId"))) {
                if (d != row && licence.equalsIgnoreCase(Store.text(d.get("drivingLicenseNum")))) {
                    throw new Reply.Refused("该驾驶人已添加");
                }
            }
            Map<String, Object> values = Reply.map("userId", user.get("userId"), "driverName", name,
                    "drivingLicenseNum", licence, "drivingDocumentNum", document, "provinceName", province,
                    "provinceOrCityName", city);
            if (row == null) {
                req.store.insert("followedDrivers", "autoDrivingLicenseId", values);
                return Reply.ok(null, "添加成功");
            }
            row.putAll(values);
            return Reply.ok(null, "保存成功");
        });
        s.route("GET_AUTO_AUTODRIVING_REMOVE", req -> {
            Map<String, Object> user = req.requireUser();
            Map<String, Object> row = req.store.find("followedDrivers", "autoDrivingLicenseId",
                    req.required("autoDrivingLicenseId", "请选择驾驶人"));
            if (row == null || !Store.same(row.get("userId"), user.get("userId"))) {
                throw new Reply.Refused("驾驶人不存在");
            }
            req.store.table("followedDrivers").remove(row);
            return Reply.ok(null, "删除成功");
        });
        s.route("GET_AUTO_AUTODRIVING_QUERYSCORE", req -> {
            req.requireUser();
            String licence = req.required("drivingLicenseNum", "请输入驾驶证号码");
            String document = req.required("drivingDocumentNum", "请输入驾驶证档案编号");
            String name = req.required("driverName", "请输入姓名");
            Map<String, Object> rec = req.store.find("licenceRecords", "drivingLicenseNum", licence);
            if (rec == null || !Store.same(rec.get("drivingDocumentNum"), document) || !Store.same(rec.get("driverName"), name)) {
                throw new Reply.Refused("未查询到该驾驶证的记分信息，请核对驾驶证信息");
            }
            long points = 0;
            for (Object p : (List<?>) rec.get("penalties")) {
                points += num(asMap(p).get("points"));
            }
            return Reply.ok(Reply.map("score", String.valueOf(points)));
        });
    }

    // --- accidents -----------------------------------------------------------------------------------

    /** Refuses a user who is not of the staff type (userType 3 security dept, 4 repair dept); returns the request. */
    static Req staff(Req req, int userType) {
        if (num(req.requireUser().get("userType")) != userType) {
            throw new Reply.Refused(userType == SECURITY ? "仅保卫处人员可操作" : "仅维修厂人员可操作");
        }
        return req;
    }

    static Map<String, Object> accident(Req req) {
        req.requireUser();
        Map<String, Object> a = req.store.find("accidents", "accidentId", req.required("accidentId", "缺少事故"));
        if (a == null) {
            throw new Reply.Refused("事故不存在");
        }
        return a;
    }

    static List<Map<String, Object>> schoolAccidents(Req req) {
        req.requireUser();
        return req.store.where("accidents", "drivingSchoolId", req.str("drivingSchoolId"));
    }

    static List<Map<String, Object>> coachAccidents(Req req) {
        Map<String, Object> coach = employeeOf(req);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : req.store.where("accidents", "drivingSchoolId", coach.get("drivingSchoolId"))) {
            if (coachNums(req.store, a).contains(Store.text(coach.get("employeeNum")))) {
                out.add(a);
            }
        }
        return out;
    }

    static List<Map<String, Object>> repairDeptAccidents(Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : schoolAccidents(req)) {
            if (num(a.get("processStatus")) >= 3) {
                out.add(a);
            }
        }
        return out;
    }

    /** A page of the list after the takenId cursor (ids below it, newest first). */
    static Object accidentPage(Req req, List<Map<String, Object>> all, String role) {
        all.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get("accidentId"))).reversed());
        long before = req.has("takenId") ? req.lng("takenId", 0) : Long.MAX_VALUE;
        int take = req.integer("takeCount", 10);
        List<Object> items = new ArrayList<>();
        String taken = req.str("takenId");
        for (Map<String, Object> a : all) {
            if (num(a.get("accidentId")) < before && items.size() < take) {
                items.add(accidentItem(a, role));
                taken = Store.text(a.get("accidentId"));
            }
        }
        return Reply.ok(Reply.map("items", items, "takenId", taken));
    }

    static Object accidentOne(Req req, List<Map<String, Object>> all, String role) {
        String id = req.required("accidentId", "缺少事故");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> a : all) {
            if (Store.same(a.get("accidentId"), id)) {
                items.add(accidentItem(a, role));
            }
        }
        return Reply.ok(Reply.map("items", items, "takenId", id));
    }

    static Map<String, Object> accidentItem(Map<String, Object> a, String role) {
        int status = (int) num(a.get("processStatus"));
        Map<String, Object> m = Reply.map("accidentId", a.get("accidentId"), "processStatus", status,
                "accidentNum", a.get("accidentNum"), "created", a.get("created"),
                "processStatusTxt", PROCESS_STATUS[status]);
        if (role.equals("security")) {
            m.put("canDelete", status == 1);
            m.put("canUpdateDuty", status < 4);
        } else if (role.equals("repair")) {
            m.put("canUpdateQuotation", status == 4);
        }
        return m;
    }

    static Map<String, Object> detail(Req req, Map<String, Object> a, Map<String, Object> appt) {
        Store store = req.store;
        Map<String, Object> d = pick(a, "accidentNum", "accidentTime", "accidentAddress", "created", "settleInPrivate",
                "settleAmountInPrivate", "reconsiderationResult", "reconsiderationResultRemark",
                "reconsiderationResultImgs", "postFaultResultTime", "accidentTypes", "otherAccidentTypeRemark",
                "accidentDetail", "accidentLoss", "remark", "processor", "images");
        d.put("images", absolute(req, a.get("images")));
        d.put("reconsiderationResultImgs", absolute(req, a.get("reconsiderationResultImgs")));
        d.put("isRecorded", Boolean.TRUE.equals(a.get("isRecorded")));
        d.put("coachConfirmDuties", duties(a));
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> side : store.where("accidentMySides", "accidentId", a.get("accidentId"))) {
            Map<String, Object> m = new LinkedHashMap<>(side);
            m.remove("accidentId");
            m.put("quotationInfo", quotationInfo(req, side));
            mine.add(m);
        }
        d.put("mySides", mine);
        List<Object> theirs = new ArrayList<>();
        for (Map<String, Object> side : store.where("accidentOppositeSides", "accidentId", a.get("accidentId"))) {
            theirs.add(pick(side, "vehiclePlateNum", "oppositeSidePhoneNum", "oppositeSideName", "oppositeSideInsuranceType"));
        }
        d.put("oppositeSides", theirs);
        if (appt != null) {
            d.put("scheduleTime", appt.get("scheduleTime"));
            d.put("isInternalRepair", !Boolean.FALSE.equals(appt.get("isInternalRepair")));
            d.put("repairAddress", appt.get("repairAddress"));
            d.put("repairAmount", appt.get("repairAmount") == null ? 0 : appt.get("repairAmount"));
        }
        return d;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> duties(Map<String, Object> a) {
        Object d = a.get("coachConfirmDuties");
        if (!(d instanceof List)) {
            d = new ArrayList<>();
            a.put("coachConfirmDuties", d);
        }
        return (List<Map<String, Object>>) d;
    }

    /** Employee numbers of the coaches of an accident's own-side vehicles. */
    static List<String> coachNums(Store store, Map<String, Object> a) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> side : store.where("accidentMySides", "accidentId", a.get("accidentId"))) {
            String n = Store.text(side.get("coachEmployeeNum"));
            if (!out.contains(n)) {
                out.add(n);
            }
        }
        return out;
    }

    /** Sets the duty of the own-side vehicles listed ({mySideId, duty}); of one accident when given. */
    static void applyDuties(Store store, List<Object> sides, Map<String, Object> of) {
        for (Object o : sides) {
            Map<String, Object> m = asMap(o);
            Map<String, Object> side = store.find("accidentMySides", "mySideId", Store.text(m.get("mySideId")));
            if (side == null || (of != null && !Store.same(side.get("accidentId"), of.get("accidentId")))) {
                throw new Reply.Refused("车辆信息不存在");
            }
            String duty = m.get("duty") == null ? "" : Store.text(m.get("duty")).trim();
            if (duty.isEmpty()) {
                throw new Reply.Refused("请选择事故责任");
            }
            side.put("duty", duty);
        }
    }

    static Map<String, Object> mySide(Req req) {
        Map<String, Object> side = req.store.find("accidentMySides", "mySideId", req.required("mySideId", "缺少车辆"));
        if (side == null) {
            throw new Reply.Refused("车辆信息不存在");
        }
        return side;
    }

    static Map<String, Object> quotationInfo(Req req, Map<String, Object> side) {
        Store store = req.store;
        List<Object> qs = new ArrayList<>();
        for (Map<String, Object> q : store.where("quotations", "mySideId", side.get("mySideId"))) {
            qs.add(pick(q, "mySideQuotationId", "partName", "partPrice", "partCount", "partType"));
        }
        List<Object> imgs = new ArrayList<>();
        for (Map<String, Object> i : store.where("quotationImgs", "mySideId", side.get("mySideId"))) {
            Map<String, Object> m = pick(i, "mySideQuotationImgId", "objectKey", "imgUrl");
            m.put("imgUrl", absolute(req, i.get("imgUrl")));
            imgs.add(m);
        }
        return Reply.map("quotations", qs, "quotationImgs", imgs);
    }

    // --- repair appointments ------------------------------------------------------------------------

    static Map<String, Object> appt(Req req) {
        Map<String, Object> appt = req.store.find("repairAppts", "repairApptId", req.required("repairApptId", "缺少维修单"));
        if (appt == null) {
            throw new Reply.Refused("维修单不存在");
        }
        return appt;
    }

    static List<Map<String, Object>> coachAppts(Req req) {
        Map<String, Object> coach = employeeOf(req);
        return new ArrayList<>(req.store.where("repairAppts", "coachEmployeeNum", coach.get("employeeNum")));
    }

    /** The repair shop sees the appointments of its school that have been booked. */
    static List<Map<String, Object>> shopAppts(Req req) {
        staff(req, REPAIR_DEPT);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> appt : req.store.table("repairAppts")) {
            Map<String, Object> a = req.store.find("accidents", "accidentId", appt.get("accidentId"));
            if (a != null && Store.same(a.get("drivingSchoolId"), req.str("drivingSchoolId")) && num(appt.get("repairStatus")) >= 2) {
                out.add(appt);
            }
        }
        return out;
    }

    static Object apptPage(Req req, List<Map<String, Object>> all, boolean coach) {
        all.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get("repairApptId"))).reversed());
        long before = req.has("takenId") ? req.lng("takenId", 0) : Long.MAX_VALUE;
        int take = req.integer("takeCount", 10);
        List<Object> items = new ArrayList<>();
        String taken = req.str("takenId");
        for (Map<String, Object> appt : all) {
            if (num(appt.get("repairApptId")) < before && items.size() < take) {
                items.add(apptItem(req.store, appt, coach));
                taken = Store.text(appt.get("repairApptId"));
            }
        }
        return Reply.ok(Reply.map("items", items, "takenId", taken));
    }

    static Object apptOne(Req req, List<Map<String, Object>> all, boolean coach) {
        String id = req.required("repairApptId", "缺少维修单");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> appt : all) {
            if (Store.same(appt.get("repairApptId"), id)) {
                items.add(apptItem(req.store, appt, coach));
            }
        }
        return Reply.ok(Reply.map("items", items, "takenId", id));
    }

    static Map<String, Object> apptItem(Store store, Map<String, Object> appt, boolean coach) {
        Map<String, Object> a = store.find("accidents", "accidentId", appt.get("accidentId"));
        int status = (int) num(appt.get("repairStatus"));
        Map<String, Object> m = Reply.map("repairApptId", appt.get("repairApptId"), "accidentId", appt.get("accidentId"),
                "apptNum", appt.get("apptNum"), "scheduleTime", appt.get("scheduleTime") == null ? "" : appt.get("scheduleTime"),
                "accidentNum", a == null ? "" : a.get("accidentNum"), "repairStatus", status,
                "repairStatusTxt", REPAIR_STATUS[status]);
        if (coach) {
            m.put("evaluationStatus", num(appt.get("evaluationStatus")));
            m.put("evaluationInfo", Reply.map("triggerBy", Store.text(appt.get("repairApptId")), "triggerByType", TRIGGER_REPAIR));
        }
        return m;
    }

    /** What a coach evaluates after a repair (a row of table evaluationObjects, read by GET_EVALUATION_OBJECT_LIST). */
    static Map<String, Object> repairEvaluationObject(Map<String, Object> appt) {
        return Reply.map("triggerType", TRIGGER_REPAIR, "triggerBy", Store.text(appt.get("repairApptId")),
                "objectId", "4001", "objectType", TRIGGER_REPAIR, "objectName", "驾校维修厂", "evaluationDepartment", "维修部",
                "evaluationAvatar", "", "serviceItem", "事故维修", "serviceTime", appt.get("scheduleTime"));
    }

    static LocalDate firstDay() {
        return LocalDate.now().plusDays(1);
    }

    static LocalDate lastDay() {
        return LocalDate.now().plusDays(14);
    }

    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim());
        } catch (RuntimeException e) {
            throw new Reply.Refused("日期格式不正确");
        }
    }

    /** A slot's id is its date and hour: 2026121809 is 2026-12-18 09:00. */
    static long slotId(LocalDate d, String hour) {
        return Long.parseLong(d.toString().replace("-", "") + hour.substring(0, 2));
    }

    static LocalDateTime slotTime(long id) {
        String t = String.valueOf(id);
        if (t.length() != 10) {
            return null;
        }
        try {
            LocalDateTime at = LocalDateTime.of(LocalDate.parse(t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8)),
                    java.time.LocalTime.of(Integer.parseInt(t.substring(8)), 0));
            for (String hour : SLOT_HOURS) {
                if (at.toLocalTime().toString().equals(hour)) {
                    return at;
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    // --- people and helpers --------------------------------------------------------------------------

    /** The coach record (employees table) of the signed-in user. */
    static Map<String, Object> employeeOf(Req req) {
        Map<String, Object> user = req.requireUser();
        Map<String, Object> e = req.store.find("coachEmployees", "userId", user.get("userId"));
        if (e == null) {
            throw new Reply.Refused("您不是本校教练员");
        }
        return e;
    }

    static Map<String, Object> inSchool(Req req, String table, String field, String value) {
        for (Map<String, Object> r : req.store.where(table, field, value)) {
            if (Store.same(r.get("drivingSchoolId"), req.str("drivingSchoolId"))) {
                return r;
            }
        }
        return null;
    }

    static boolean knownCity(Store store, String province, String city) {
        Map<String, Object> p = store.find("licenceProvinces", "provinceName", province);
        if (p == null) {
            return false;
        }
        for (Object c : (List<?>) p.get("provinceOrCityList")) {
            if (Store.same(asMap(c).get("provinceOrCityName"), city)) {
                return true;
            }
        }
        return false;
    }

    /** The URLs of uploaded photos ({fileUploadId, objectKey}); an unknown photo is refused. */
    static List<Object> imageUrls(Req req, List<Object> images) {
        List<Object> out = new ArrayList<>();
        for (Object o : images) {
            Map<String, Object> img = asMap(o);
            String key = img.get("objectKey") == null ? "" : Store.text(img.get("objectKey"));
            if (key.isEmpty()) {
                throw new Reply.Refused("照片未上传");
            }
            out.add(urlOf(req, img.get("fileUploadId"), key));
        }
        return out;
    }

    /** Where an uploaded object is served: the upload stand-in's record of it, else the OSS path. */
    static String urlOf(Req req, Object fileUploadId, String objectKey) {
        for (Map<String, Object> f : req.store.where("fileUploads", "objectKey", objectKey)) {
            if (f.get("url") != null) {
                return Store.text(f.get("url"));
            }
        }
        return req.server.baseUrl() + "oss/" + objectKey;
    }

    /** Seed files are kept as paths on the stand-in (static/...): the reply carries full URLs. */
    static Object absolute(Req req, Object urls) {
        if (urls instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object u : (List<?>) urls) {
                out.add(absolute(req, u));
            }
            return out;
        }
        if (urls == null || Store.text(urls).startsWith("http")) {
            return urls;
        }
        return req.server.baseUrl() + Store.text(urls);
    }

    static String ossSign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(OSS_ACCESS_KEY_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] sig = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return "OSS " + OSS_ACCESS_KEY_ID + ":" + Base64.getEncoder().encodeToString(sig);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String mask(String s) {
        return s.length() <= 8 ? s : s.substring(0, 4) + "*".repeat(s.length() - 8) + s.substring(s.length() - 4);
    }

    static double amount(Object v, String what) {
        try {
            double d = Double.parseDouble(Store.text(v));
            if (d < 0) {
                throw new NumberFormatException();
            }
            return d;
        } catch (RuntimeException e) {
            throw new Reply.Refused(what + "不正确");
        }
    }

    static long num(Object v) {
        if (v == null || Store.text(v).isEmpty()) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(Store.text(v));
        } catch (NumberFormatException e) {
            throw new Reply.Refused("参数不正确");
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        if (!(o instanceof Map)) {
            throw new Reply.Refused("参数不正确");
        }
        return (Map<String, Object>) o;
    }

    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, row.get(k));
        }
        return m;
    }
}
