/*
 * Backend stand-in: the routes of the community area (clubs, topics, replies and votes, friends,
 * chat, interaction messages, a user's zone, campus zones, service reviews, sign-up helpers).
 * Data: stubs/server/data/community.json -- tables snsClubs, snsClubMembers, snsTopics, snsReplies,
 * snsTopicVotes, snsReplyVotes, snsFriends, snsChatMsgs, snsTopicPlateOptions, campusZones;
 * evaluationQuestions for repairs (objectType 4) and evalTargets for the canteen; trainPriceDiscounts
 * and school 4, whose sign-up form (template 4) needs the ID photos only (enrollmentForms, trainPrices,
 * admissionDepartments, as in transport.json). Members are rows of "users"; recommended videos are the published rows of
 * video.json's vodVideos; the objects to review are rows of evaluationObjects, written by other
 * areas' routes.
 * Lists page by takenId (the id of the last row already shown; "" for the first page) and
 * takeCount, newest first.
 */
package stubserver;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers named request handlers on the StubServer that read and change in-memory tables through
 * req.store, answering with Reply.ok maps or refusing with a Reply.Refused message. Every list
 * handler funnels its rows through page. clubPage first numbers clubs by position, so rank and
 * search order survive the id sort. Views such as club, topic, reply and friend turn rows into
 * response maps, counting members, votes, replies and unread messages anew on each call.
 * Interaction messages are built on each call from votes and replies by other users, skipping
 * those at or before the user's clear time. GET_INTERACTION_MSGS builds its page before stamping
 * the read time that unreadInteractions compares against. Chat pages mark the messages sent to the
 * caller as read.
 */
final class CommunityRoutes {
    private CommunityRoutes() {}

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StubServer s) {
        // --- start data, clubs ------------------------------------------------------------------
        s.route("GET_INIT_DATA", req -> {
            Map<String, Object> me = req.user();
            List<Map<String, Object>> options = new ArrayList<>();
            List<Map<String, Object>> recommended = new ArrayList<>();
            for (Map<String, Object> c : req.store.table("snsClubs")) {
                if (Boolean.TRUE.equals(c.get("isOption"))) {
                    options.add(club(req, c, me));
                }
                if (Boolean.TRUE.equals(c.get("isRecommended"))) {
                    recommended.add(club(req, c, me));
                }
            }
            recommended.sort(Comparator.comparingLong(c -> lng(c.get("recommendationRank"))));
            List<Map<String, Object>> mine = me == null ? new ArrayList<>() : userClubs(req, me.get("userId"), me);
            int unread = me == null ? 0 : unreadInteractions(req.store, me.get("userId")) + unreadChats(req.store, me.get("userId"));
            return Reply.ok(Reply.map("clubOptions", options, "userPartClubs", mine.subList(0, Math.min(4, mine.size())),
                    "userTotalClubCnt", mine.size(), "recommendedClubs", recommended,
                    "unreadTotalMsgCnt", unread, "unreadTotalMsgCntTxt", countTxt(unread)));
        });
        s.route("GET_CLUB", req -> Reply.ok(club(req, clubRow(req), req.user())));
        s.route("CLUB_RANK_LIST", req -> {
            List<Map<String, Object>> rows = new ArrayList<>(req.store.table("snsClubs"));
            rows.sort(Comparator.comparingLong((Map<String, Object> c) -> popularity(req.store, c)).reversed());
            return clubPage(req, rows);
        });
        s.route("SEARCH_CLUBS", req -> {
            String key = req.str("key").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : req.store.table("snsClubs")) {
                if (String.valueOf(c.get("name")).contains(key)) {
                    rows.add(c);
                }
            }
            return clubPage(req, rows);
        });
        s.route("GET_USER_CLUBS", req -> {
            Map<String, Object> user = userRow(req, req.required("userId", "请选择用户"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : req.store.where("snsClubMembers", "userId", user.get("userId"))) {
                Map<String, Object> c = req.store.find("snsClubs", "snsClubId", m.get("snsClubId"));
                if (c != null) {
                    rows.add(c);
                }
            }
            return clubPage(req, rows);
        });
        s.route("JOIN_CLUB", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> c = clubRow(req);
            if (isMember(req.store, c.get("snsClubId"), me.get("userId"))) {
                throw new Reply.Refused("您已关注该社区");
            }
            req.store.insert("snsClubMembers", null, Reply.map("snsClubId", c.get("snsClubId"), "userId", me.get("userId")));
            return Reply.ok(null, "关注成功");
        });
        s.route("EXIT_CLUB", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> c = clubRow(req);
            if (!req.store.table("snsClubMembers").removeIf(m -> Store.same(m.get("snsClubId"), c.get("snsClubId"))
                    && Store.same(m.get("userId"), me.get("userId")))) {
                throw new Reply.Refused("您未关注该社区");
            }
            return Reply.ok(null, "已取消关注");
        });

        // --- topics ------------------------------------------------------------------------------
        s.route("GET_TOPICS", req -> {
            Map<String, Object> me = req.user();
            String clubId = req.str("snsClubId");
            boolean followedOnly = clubId.isEmpty() && me != null && topicPlateConfig(req.store, me.get("userId")) == 2;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : req.store.table("snsTopics")) {
                if (!clubId.isEmpty() && !Store.same(t.get("snsClubId"), clubId)) {
                    continue;
                }
                if (followedOnly && !isMember(req.store, t.get("snsClubId"), me.get("userId"))) {
                    continue;
                }
                rows.add(t);
            }
            if (!clubId.isEmpty() && req.store.find("snsClubs", "snsClubId", clubId) == null) {
                throw new Reply.Refused("该社区不存在");
            }
            return topicPage(req, rows, me);
        });
        s.route("GET_USER_TOPICS", req -> {
            Map<String, Object> user = userRow(req, req.required("userId", "请选择用户"));
            return topicPage(req, new ArrayList<>(req.store.where("snsTopics", "userId", user.get("userId"))), req.user());
        });
        s.route("GET_TOPIC", req -> Reply.ok(topic(req, topicRow(req, "snsTopicId"), req.user())));
        s.route("ADD_TOPIC", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> c = clubRow(req);
            String content = req.str("content");
            List<Map<String, Object>> images = new ArrayList<>();
            addUploadedImages(req, images);
            if (req.has("videoObjectKey")) {
                Map<String, Object> cover = req.store.find("fileUploads", "fileUploadId", req.str("videoThumailObjectKey"));
                String coverUrl = cover == null ? "" : fileUrl(req, cover);
                long w = req.lng("videoThumailWidth", 0);
                long h = req.lng("videoThumailHeight", 0);
                images.add(Reply.map("url", coverUrl, "thumbnail", coverUrl, "vodVideoId", req.str("videoObjectKey"),
                        "auditStatus", 0, "ratio", w > 0 ? (double) h / w : 0.5625));
            }
            if (content.trim().isEmpty() && images.isEmpty()) {
                throw new Reply.Refused("亲，说点什么吧~");
            }
            Map<String, Object> row = req.store.insert("snsTopics", "snsTopicId", Reply.map(
                    "userId", me.get("userId"), "snsClubId", c.get("snsClubId"), "content", content, "images", images,
                    "lbsProvince", req.str("lbsProvince"), "lbsCity", req.str("lbsCity"), "location", req.str("location"),
                    "longitude", req.str("longitude"), "latitude", req.str("latitude"),
                    "created", now(), "isTopAtTopicPlate", false));
            return Reply.ok(topic(req, row, me), "发表成功");
        });
        s.route("REMOVE_TOPIC", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> t = topicRow(req, "snsTopicId");
            if (!Store.same(t.get("userId"), me.get("userId"))) {
                throw new Reply.Refused("只能删除自己发表的话题");
            }
            Object id = t.get("snsTopicId");
            req.store.table("snsTopics").remove(t);
            for (Map<String, Object> r : req.store.where("snsReplies", "snsTopicId", id)) {
                req.store.table("snsReplyVotes").removeIf(v -> Store.same(v.get("snsReplyId"), r.get("snsReplyId")));
            }
            req.store.table("snsReplies").removeIf(r -> Store.same(r.get("snsTopicId"), id));
            req.store.table("snsTopicVotes").removeIf(v -> Store.same(v.get("snsTopicId"), id));
            return Reply.ok(null, "删除成功");
        });
        s.route("VOTE_TOPIC", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> t = topicRow(req, "snsTopicId");
            if (!req.bool("isSupport")) {
                return cancelVote(req, "snsTopicVotes", "snsTopicId", t.get("snsTopicId"), me);
            }
            return vote(req, "snsTopicVotes", "snsTopicId", t.get("snsTopicId"), me);
        });
        s.route("VOTE_CANCEL_TOPIC_PRAISE", req -> {
            Map<String, Object> me = req.requireUser();
            return cancelVote(req, "snsTopicVotes", "snsTopicId", topicRow(req, "snsTopicId").get("snsTopicId"), me);
        });
        s.route("SHARE_COMPLETE", req -> {
            Map<String, Object> me = req.requireUser();
            if (req.integer("shareIdType", 0) == 1) {
                topicRow(req, "shareId");
            }
            req.store.insert("snsShares", null, Reply.map("userId", me.get("userId"), "shareIdType", req.str("shareIdType"),
                    "shareId", req.required("shareId", "分享内容不存在"), "shareTo", req.str("shareTo"), "created", now()));
            return Reply.ok(null, "分享成功");
        });

        // --- replies -----------------------------------------------------------------------------
        s.route("GET_REPLIES", req -> {
            Map<String, Object> t = topicRow(req, "snsTopicId");
            List<Map<String, Object>> rows = new ArrayList<>(req.store.where("snsReplies", "snsTopicId", t.get("snsTopicId")));
            return page(req, rows, "snsReplyId", "replies", "takenId", r -> reply(req, r, req.user(), t));
        });
        s.route("REPLY", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> t = topicRow(req, "snsTopicId");
            return addReply(req, me, t, null);
        });
        s.route("TO_REPLY", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> to = replyRow(req, "tosnsReplyId");
            Map<String, Object> t = req.store.find("snsTopics", "snsTopicId", to.get("snsTopicId"));
            if (t == null) {
                throw new Reply.Refused("该话题已被删除");
            }
            return addReply(req, me, t, to);
        });
        s.route("REMOVE_REPLY", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> r = replyRow(req, "snsReplyId");
            Map<String, Object> t = req.store.find("snsTopics", "snsTopicId", r.get("snsTopicId"));
            if (!canRemoveReply(r, t, me)) {
                throw new Reply.Refused("只能删除自己的回复");
            }
            req.store.table("snsReplies").remove(r);
            req.store.table("snsReplyVotes").removeIf(v -> Store.same(v.get("snsReplyId"), r.get("snsReplyId")));
            return Reply.ok(null, "删除成功");
        });
        s.route("VOTE_REPLY", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> r = replyRow(req, "snsReplyId");
            if (!req.bool("isSupport")) {
                return cancelVote(req, "snsReplyVotes", "snsReplyId", r.get("snsReplyId"), me);
            }
            return vote(req, "snsReplyVotes", "snsReplyId", r.get("snsReplyId"), me);
        });
        s.route("VOTE_CANCEL_REPLY_PRAISE", req -> {
            Map<String, Object> me = req.requireUser();
            return cancelVote(req, "snsReplyVotes", "snsReplyId", replyRow(req, "snsReplyId").get("snsReplyId"), me);
        });

        // --- a user's zone -----------------------------------------------------------------------
        s.route("GET_USER_CLUB_INFO", req -> {
            Map<String, Object> me = req.user();
            Map<String, Object> user = userRow(req, req.required("userId", "请选择用户"));
            Object uid = user.get("userId");
            boolean self = me != null && Store.same(me.get("userId"), uid);
            int clubs = req.store.where("snsClubMembers", "userId", uid).size();
            int topics = req.store.where("snsTopics", "userId", uid).size();
            int interactions = self ? unreadInteractions(req.store, uid) : 0;
            int chats = self ? unreadChats(req.store, uid) : 0;
            Map<String, Object> profile = profile(req, user);
            profile.put("isFriend", me != null && areFriends(req.store, me.get("userId"), uid));
            return Reply.ok(Reply.map("userProfile", profile,
                    "userTotalClubCnt", clubs, "userTotalClubCntTxt", countTxt(clubs),
                    "totalTopicCnt", topics, "totalTopicCntTxt", countTxt(topics),
                    "unreadInteractionMsgCnt", interactions, "unreadInteractionMsgCntTxt", countTxt(interactions),
                    "unreadFriendMsgCnt", chats, "unreadFriendMsgCntTxt", countTxt(chats),
                    "topicPlateConfig", Reply.map("configOptions", topicPlateOptions(req.store),
                            "configValue", self ? topicPlateConfig(req.store, uid) : 1)));
        });
        s.route("CONFIG_TOPIC_PLATE", req -> {
            Map<String, Object> me = req.requireUser();
            int value = req.integer("configValue", 0);
            if (req.store.find("snsTopicPlateOptions", "value", value) == null) {
                throw new Reply.Refused("请选择正确的选项");
            }
            req.store.table("snsTopicPlateConfigs").removeIf(c -> Store.same(c.get("userId"), me.get("userId")));
            req.store.insert("snsTopicPlateConfigs", null, Reply.map("userId", me.get("userId"), "configValue", value));
            return Reply.ok(null, "设置成功");
        });
        s.route("GET_PROFILE", req -> Reply.ok(profile(req, userRow(req, req.required("userId", "请选择用户")))));
        s.route("GET_ZONE_LIST", req -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> z : req.store.where("campusZones", "drivingSchoolId", req.required("drivingSchoolId", "请先选择驾校"))) {
                items.add(Reply.map("areaType", lng(z.get("areaType")), "areaTypeName", z.get("areaTypeName")));
            }
            return Reply.ok(Reply.map("items", items));
        });

        // --- friends -----------------------------------------------------------------------------
        s.route("GET_FRIEND_LIST", req -> {
            Map<String, Object> me = req.requireUser();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : req.store.table("snsFriends")) {
                if (Boolean.TRUE.equals(f.get("agreed")) && (Store.same(f.get("userId"), me.get("userId"))
                        || Store.same(f.get("friendUserId"), me.get("userId")))) {
                    Object other = Store.same(f.get("userId"), me.get("userId")) ? f.get("friendUserId") : f.get("userId");
                    Map<String, Object> u = req.store.find("users", "userId", other);
                    if (u != null) {
                        rows.add(u);
                    }
                }
            }
            return page(req, rows, "userId", "friends", "takendId", u -> friend(req, u, me));
        });
        s.route("GET_FRIEND_REQ_LIST", req -> {
            Map<String, Object> me = req.requireUser();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : req.store.where("snsFriends", "friendUserId", me.get("userId"))) {
                Map<String, Object> u = req.store.find("users", "userId", f.get("userId"));
                if (!Boolean.TRUE.equals(f.get("agreed")) && u != null) {
                    rows.add(u);
                }
            }
            return page(req, rows, "userId", "friends", "takendId", u -> friend(req, u, me));
        });
        s.route("GET_FRIEND_UNREAD_REQ_CNT", req -> {
            Map<String, Object> me = req.requireUser();
            int n = 0;
            for (Map<String, Object> f : req.store.where("snsFriends", "friendUserId", me.get("userId"))) {
                if (!Boolean.TRUE.equals(f.get("agreed"))) {
                    n++;
                }
            }
            return Reply.ok(Reply.map("unreadReqCnt", n, "unreadReqCntTxt", countTxt(n)));
        });
        s.route("GET_USER_MEMBERPROFILE", req -> {
            req.requireUser();
            String key = req.required("mobileOrStudentNum", "请输入会员号").trim();
            for (Map<String, Object> u : req.store.table("users")) {
                if (key.equals(String.valueOf(u.get("memberNum"))) || key.equals(String.valueOf(u.get("phoneNum")))) {
                    return Reply.ok(Reply.map("userId", lng(u.get("userId")), "name", u.get("name"),
                            "cityName", u.get("cityName"), "avatar", url(req, u.get("avatar"))));
                }
            }
            return Reply.ok(null, "没有搜索到该用户");
        });
        s.route("ADD_FRIEND", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> other = userRow(req, req.required("friendUserId", "请选择用户"));
            if (Store.same(other.get("userId"), me.get("userId"))) {
                throw new Reply.Refused("不能添加自己为好友");
            }
            if (areFriends(req.store, me.get("userId"), other.get("userId"))) {
                throw new Reply.Refused("你们已经是好友了");
            }
            Map<String, Object> theirs = friendRow(req.store, other.get("userId"), me.get("userId"));
            if (theirs != null) {
                theirs.put("agreed", true);
                return Reply.ok(null, "已添加为好友");
            }
            if (friendRow(req.store, me.get("userId"), other.get("userId")) != null) {
                throw new Reply.Refused("已发送过好友请求，请等待对方同意");
            }
            req.store.insert("snsFriends", null, Reply.map("userId", me.get("userId"), "friendUserId", other.get("userId"),
                    "agreed", false, "created", now()));
            return Reply.ok(null, "请求发送成功");
        });
        s.route("AGREE_FRIEND", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> f = friendRow(req.store, req.required("friendUserId", "请选择用户"), me.get("userId"));
            if (f == null || Boolean.TRUE.equals(f.get("agreed"))) {
                throw new Reply.Refused("没有该好友请求");
            }
            f.put("agreed", true);
            return Reply.ok(null, "已添加为好友");
        });
        s.route("REMOVE_FRIEND", req -> {
            Map<String, Object> me = req.requireUser();
            String other = req.required("friendUserId", "请选择用户");
            if (!req.store.table("snsFriends").removeIf(f -> Boolean.TRUE.equals(f.get("agreed"))
                    && (Store.same(f.get("userId"), me.get("userId")) && Store.same(f.get("friendUserId"), other)
                    || Store.same(f.get("userId"), other) && Store.same(f.get("friendUserId"), me.get("userId"))))) {
                throw new Reply.Refused("你们还不是好友");
            }
            return Reply.ok(null, "已删除好友");
        });

        // --- chat --------------------------------------------------------------------------------
        s.route("CHAT_MSG_HISTORIES", req -> chatMsgs(req, 0));
        s.route("CHAT_MSG_MORE_HISTORIES", req -> chatMsgs(req, -1));
        s.route("CHAT_MSG_LATEST", req -> chatMsgs(req, 1));
        s.route("SEND_CHAT_MSG", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> to = userRow(req, req.required("toUserId", "请选择好友"));
            String msg = req.str("msg");
            if (msg.trim().isEmpty()) {
                throw new Reply.Refused("请输入消息内容");
            }
            if (!areFriends(req.store, me.get("userId"), to.get("userId"))) {
                throw new Reply.Refused("对方还不是您的好友");
            }
            Map<String, Object> row = req.store.insert("snsChatMsgs", "chatMsgId", Reply.map("fromUserId", me.get("userId"),
                    "toUserId", to.get("userId"), "msg", msg, "created", now(), "read", false));
            return Reply.ok(chatMsg(req, row));
        });

        // --- interaction messages ----------------------------------------------------------------
        s.route("GET_INTERACTION_MSGS", req -> {
            Map<String, Object> me = req.requireUser();
            List<Map<String, Object>> all = interactions(req.store, me.get("userId"));
            Map<String, Object> reply = page(req, all, "seq", "msgs", "takenId", m -> interaction(req, m));
            markInteractionsRead(req.store, me.get("userId"));
            return reply;
        });
        s.route("CLEAR_INTERACTION_MSG", req -> {
            Map<String, Object> me = req.requireUser();
            req.store.table("snsInteractionClears").removeIf(c -> Store.same(c.get("userId"), me.get("userId")));
            req.store.insert("snsInteractionClears", null, Reply.map("userId", me.get("userId"), "clearedAt", now()));
            return Reply.ok(null, "已清空");
        });

        // --- videos shown above the topic feed ---------------------------------------------------
        s.route("GET_RECOMMENDED_VIDEOS", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> v : req.store.table("vodVideos")) {
                if (lng(v.get("status")) == 4) {
                    rows.add(v);
                }
            }
            rows.sort(Comparator.comparingLong((Map<String, Object> v) -> lng(v.get("visitCount"))).reversed());
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> v : rows.subList(0, Math.min(4, rows.size()))) {
                items.add(Reply.map("vodVideoId", lng(v.get("vodVideoId")), "coverImg", url(req, v.get("coverImg")),
                        "title", v.get("title"), "summary", v.get("summary")));
            }
            return Reply.ok(Reply.map("items", items));
        });

        // --- reviewing a service: the questions of an object and the answers ----------------------
        s.route("GET_EVALUATION_QUESTION_LIST", req -> {
            req.requireUser();
            Map<String, Object> o = evaluationObject(req);
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> q : req.store.where("evaluationQuestions", "objectType", lng(o.get("objectType")))) {
                items.add(Reply.map("evaluationQuestionId", lng(q.get("evaluationQuestionId")),
                        "questionName", q.get("questionName"), "options", q.get("options")));
            }
            return Reply.ok(Reply.map("items", items));
        });
        s.route("SUBMIT_EVAL_REVIEW", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> o = evaluationObject(req);
            List<Object> options = req.list("options");
            if (options.isEmpty()) {
                throw new Reply.Refused("请选择评价选项");
            }
            for (Object a : options) {
                Object optionId = a instanceof Map ? ((Map<?, ?>) a).get("evaluationQuestionOptionId") : null;
                Object questionId = a instanceof Map ? ((Map<?, ?>) a).get("evaluationQuestionId") : null;
                Map<String, Object> q = req.store.find("evaluationQuestions", "evaluationQuestionId", questionId);
                if (q == null || !Store.same(q.get("objectType"), o.get("objectType")) || !hasOption(q, optionId)) {
                    throw new Reply.Refused("评价选项不存在");
                }
            }
            req.store.insert("evaluationReviews", "evaluationReviewId", Reply.map("userId", me.get("userId"),
                    "triggerBy", o.get("triggerBy"), "triggerType", o.get("triggerType"), "objectId", o.get("objectId"),
                    "objectType", o.get("objectType"), "options", options, "comment", req.str("comment"), "created", now()));
            return Reply.ok(null, "评价成功，感谢您的反馈");
        });

        // --- sign-up with ID photos: points usable on the fee, and a class's discount --------------
        s.route("GET_POINTSHOP_AVAIL_PAYMENT_POINT", req -> {
            Map<String, Object> me = req.requireUser();
            double amount = Double.parseDouble(req.required("goodsAmount", "缺少金额"));
            if (amount < 0) {
                throw new Reply.Refused("金额不正确");
            }
            Map<String, Object> acc = req.store.find("pointAccounts", "userId", me.get("userId"));
            long left = acc == null ? 0 : lng(acc.get("leftPoint"));
            // Points pay up to a tenth of the fee, 100 points for 1 yuan.
            long avail = Math.min(left, (long) Math.floor(amount * 0.1) * 100);
            return Reply.ok(Reply.map("availPoint", avail, "availPointEqualMoney", avail / 100.0));
        });
        s.route("GET_DISCOUNT_AMOUNT", req -> {
            String school = req.required("drivingSchoolId", "请先选择驾校");
            String price = req.required("fchrTrainPriceID", "请选择班型");
            String cer = req.required("cerNum", "请输入证件号码").trim();
            if (!cer.matches("\\d{17}[0-9Xx]")) {
                throw new Reply.Refused("请输入正确的身份证号");
            }
            double discount = 0;
            for (Map<String, Object> d : req.store.where("trainPriceDiscounts", "fchrTrainPriceID", price)) {
                if (Store.same(d.get("drivingSchoolId"), school)) {
                    discount = Double.parseDouble(String.valueOf(d.get("discountAmount")));
                }
            }
            return Reply.ok(Reply.map("discountAmount", discount));
        });
    }

    // --- paging ----------------------------------------------------------------------------------

    interface View {
        Object of(Map<String, Object> row);
    }

    /** Rows newest first (by idField); the page after takenId, takeCount long. */
    static Map<String, Object> page(Req req, List<Map<String, Object>> rows, String idField, String listName,
            String takenName, View view) {
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> lng(r.get(idField))).reversed());
        String takenId = req.str("takenId");
        int count = req.integer("takeCount", 10);
        if (count <= 0) {
            throw new Reply.Refused("参数takeCount不正确");
        }
        List<Object> out = new ArrayList<>();
        String last = takenId;
        for (Map<String, Object> r : rows) {
            if (out.size() == count) {
                break;
            }
            if (!takenId.isEmpty() && lng(r.get(idField)) >= (long) Double.parseDouble(takenId)) {
                continue;
            }
            out.add(view.of(r));
            last = String.valueOf(lng(r.get(idField)));
        }
        return Reply.ok(Reply.map(listName, out, takenName, last));
    }

    static Map<String, Object> topicPage(Req req, List<Map<String, Object>> rows, Map<String, Object> me) {
        return page(req, rows, "snsTopicId", "topics", "takenId", t -> topic(req, t, me));
    }

    /** Clubs keep the order given; takenId is then the position reached. */
    static Map<String, Object> clubPage(Req req, List<Map<String, Object>> rows) {
        Map<String, Object> me = req.user();
        List<Map<String, Object>> indexed = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            Map<String, Object> r = new LinkedHashMap<>(rows.get(i));
            r.put("seq", rows.size() - i);
            indexed.add(r);
        }
        return page(req, indexed, "seq", "clubs", "takenId", c -> club(req, c, me));
    }

    // --- views of rows ---------------------------------------------------------------------------

    static Map<String, Object> user(Req req, Object userId) {
        Map<String, Object> u = req.store.find("users", "userId", userId);
        if (u == null) {
            return Reply.map("userId", lng(userId), "name", "", "avatar", null, "gender", 0);
        }
        return Reply.map("userId", lng(u.get("userId")), "name", u.get("name"), "avatar", url(req, u.get("avatar")),
                "gender", lng(u.get("gender")));
    }

    static Map<String, Object> profile(Req req, Map<String, Object> u) {
        Map<String, Object> p = user(req, u.get("userId"));
        long gender = lng(u.get("gender"));
        p.put("genderTxt", u.get("genderTxt") != null ? u.get("genderTxt") : gender == 1 ? "男" : gender == 2 ? "女" : "");
        p.put("birthday", u.get("birthday"));
        p.put("provinceName", u.get("provinceName"));
        p.put("cityName", u.get("cityName"));
        p.put("memberNum", u.get("memberNum"));
        return p;
    }

    static Map<String, Object> club(Req req, Map<String, Object> c, Map<String, Object> me) {
        Object id = c.get("snsClubId");
        long popularity = popularity(req.store, c);
        int users = req.store.where("snsClubMembers", "snsClubId", id).size();
        List<Map<String, Object>> topics = req.store.where("snsTopics", "snsClubId", id);
        String latest = "";
        long latestId = -1;
        for (Map<String, Object> t : topics) {
            if (lng(t.get("snsTopicId")) > latestId) {
                latestId = lng(t.get("snsTopicId"));
                latest = String.valueOf(t.get("content"));
            }
        }
        boolean joined = me != null && isMember(req.store, id, me.get("userId"));
        return Reply.map("snsClubId", lng(id), "name", c.get("name"), "icon", url(req, c.get("icon")),
                "description", c.get("description"), "latestContent", latest,
                "popularity", popularity, "popularityTxt", "人气 " + popularity,
                "userCount", users, "userCountTxt", countTxt(users),
                "topicCount", topics.size(), "topicCountTxt", countTxt(topics.size()),
                "loginUserJoined", joined, "loginUserCanExit", joined,
                "isRecommended", Boolean.TRUE.equals(c.get("isRecommended")), "recommendationRank", lng(c.get("recommendationRank")));
    }

    static Map<String, Object> topic(Req req, Map<String, Object> t, Map<String, Object> me) {
        Object id = t.get("snsTopicId");
        Map<String, Object> c = req.store.find("snsClubs", "snsClubId", t.get("snsClubId"));
        List<Map<String, Object>> votes = req.store.where("snsTopicVotes", "snsTopicId", id);
        List<Map<String, Object>> replies = req.store.where("snsReplies", "snsTopicId", id);
        replies.sort(Comparator.comparingLong((Map<String, Object> r) -> lng(r.get("snsReplyId"))).reversed());
        List<Object> partReplies = new ArrayList<>();
        for (Map<String, Object> r : replies.subList(0, Math.min(3, replies.size()))) {
            partReplies.add(reply(req, r, me, t));
        }
        List<Object> supporters = new ArrayList<>();
        boolean voted = false;
        for (Map<String, Object> v : votes) {
            supporters.add(user(req, v.get("userId")));
            voted |= me != null && Store.same(v.get("userId"), me.get("userId"));
        }
        List<Object> images = new ArrayList<>();
        Object rawImages = t.get("images");
        if (rawImages instanceof List) {
            for (Object o : (List<?>) rawImages) {
                @SuppressWarnings("unchecked")
                Map<String, Object> img = new LinkedHashMap<>((Map<String, Object>) o);
                img.put("url", url(req, img.get("url")));
                img.put("thumbnail", url(req, img.get("thumbnail")));
                img.putIfAbsent("vodVideoId", null);
                img.put("auditStatus", lng(img.get("auditStatus")));
                images.add(img);
            }
        }
        Map<String, Object> author = user(req, t.get("userId"));
        String content = String.valueOf(t.get("content"));
        return Reply.map("snsTopicId", lng(id), "user", author,
                "club", c == null ? null : Reply.map("snsClubId", lng(c.get("snsClubId")), "name", c.get("name")),
                "content", content, "images", images, "lbsProvince", t.get("lbsProvince"), "lbsCity", t.get("lbsCity"),
                "location", t.get("location"), "modifiedDescription", describe(String.valueOf(t.get("created"))),
                "canRemove", me != null && Store.same(t.get("userId"), me.get("userId")),
                "isVotedByLoginUser", voted, "isTopAtTopicPlate", Boolean.TRUE.equals(t.get("isTopAtTopicPlate")),
                "supportCount", votes.size(), "supportCountTxt", countTxt(votes.size()),
                "replyCount", replies.size(), "replyCountTxt", countTxt(replies.size()),
                "partReplies", partReplies, "partSupportUsers", supporters,
                "sharedData", Reply.map("title", author.get("name") + "的话题", "content", content,
                        "coverImg", images.isEmpty() ? "" : ((Map<?, ?>) images.get(0)).get("thumbnail"),
                        "link", req.server.baseUrl() + "h5/topic/" + lng(id)));
    }

    static Map<String, Object> reply(Req req, Map<String, Object> r, Map<String, Object> me, Map<String, Object> t) {
        Object id = r.get("snsReplyId");
        List<Map<String, Object>> votes = req.store.where("snsReplyVotes", "snsReplyId", id);
        boolean voted = false;
        for (Map<String, Object> v : votes) {
            voted |= me != null && Store.same(v.get("userId"), me.get("userId"));
        }
        // A reply to the topic itself names no one: toUser is {userId 0, name ""}.
        Map<String, Object> to = lng(r.get("toUserId")) == 0 ? Reply.map("userId", 0L, "name", "", "avatar", null, "gender", 0)
                : user(req, r.get("toUserId"));
        return Reply.map("snsReplyId", lng(id), "snsTopicId", lng(r.get("snsTopicId")), "user", user(req, r.get("userId")),
                "toUser", to, "content", r.get("content"), "createdDescription", describe(String.valueOf(r.get("created"))),
                "canRemove", canRemoveReply(r, t, me), "isVotedByLoginUser", voted,
                "supportCount", votes.size(), "supportCountTxt", countTxt(votes.size()));
    }

    static Map<String, Object> friend(Req req, Map<String, Object> u, Map<String, Object> me) {
        Map<String, Object> latest = null;
        int unread = 0;
        for (Map<String, Object> m : req.store.table("snsChatMsgs")) {
            if (between(m, u.get("userId"), me.get("userId"))) {
                if (latest == null || lng(m.get("chatMsgId")) > lng(latest.get("chatMsgId"))) {
                    latest = m;
                }
                if (Store.same(m.get("toUserId"), me.get("userId")) && !Boolean.TRUE.equals(m.get("read"))) {
                    unread++;
                }
            }
        }
        return Reply.map("userId", lng(u.get("userId")), "name", u.get("name"), "avatar", url(req, u.get("avatar")),
                "provinceName", u.get("provinceName"), "latestMsg", latest == null ? "" : latest.get("msg"),
                "unreadMsgCnt", unread, "unreadMsgCntTxt", countTxt(unread));
    }

    static Map<String, Object> chatMsg(Req req, Map<String, Object> m) {
        return Reply.map("chatMsgId", lng(m.get("chatMsgId")), "fromUser", user(req, m.get("fromUserId")),
                "created", String.valueOf(m.get("created")).substring(5, 16), "msg", m.get("msg"));
    }

    /**
     * A chat page with the friend: direction 0 the newest (newest first), -1 those before chatMsgId
     * (newest first), 1 those after chatMsgId (oldest first). The messages read are marked read.
     */
    static Map<String, Object> chatMsgs(Req req, int direction) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> friend = userRow(req, req.required("friendUserId", "请选择好友"));
        long from = direction == 0 ? Long.MAX_VALUE : req.lng("chatMsgId", direction < 0 ? Long.MAX_VALUE : 0);
        int count = req.integer("takeCount", 10);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : req.store.table("snsChatMsgs")) {
            long id = lng(m.get("chatMsgId"));
            if (between(m, me.get("userId"), friend.get("userId")) && (direction > 0 ? id > from : id < from)) {
                rows.add(m);
            }
        }
        Comparator<Map<String, Object>> byId = Comparator.comparingLong(m -> lng(m.get("chatMsgId")));
        rows.sort(direction > 0 ? byId : byId.reversed());
        rows = rows.subList(0, Math.min(count, rows.size()));
        List<Object> msgs = new ArrayList<>();
        long max = direction > 0 ? from : 0;
        long min = direction < 0 ? from : Long.MAX_VALUE;
        for (Map<String, Object> m : rows) {
            long id = lng(m.get("chatMsgId"));
            max = Math.max(max, id);
            min = Math.min(min, id);
            if (Store.same(m.get("toUserId"), me.get("userId"))) {
                m.put("read", true);
            }
            msgs.add(chatMsg(req, m));
        }
        if (min == Long.MAX_VALUE) {
            min = 0;
        }
        return Reply.ok(Reply.map("msgs", msgs, "maxChatMsgId", max, "minChatMsgId", min));
    }

    // --- interactions: likes and replies others made on my topics and replies ---------------------

    static List<Map<String, Object>> interactions(Store store, Object userId) {
        String cleared = "";
        Map<String, Object> clear = store.find("snsInteractionClears", "userId", userId);
        if (clear != null) {
            cleared = String.valueOf(clear.get("clearedAt"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : store.where("snsTopics", "userId", userId)) {
            for (Map<String, Object> v : store.where("snsTopicVotes", "snsTopicId", t.get("snsTopicId"))) {
                add(out, cleared, userId, 1, t, null, v.get("userId"), v.get("created"));
            }
            for (Map<String, Object> r : store.where("snsReplies", "snsTopicId", t.get("snsTopicId"))) {
                if (lng(r.get("toUserId")) == 0) {
                    add(out, cleared, userId, 2, t, r, r.get("userId"), r.get("created"));
                }
            }
        }
        for (Map<String, Object> mine : store.where("snsReplies", "userId", userId)) {
            Map<String, Object> t = store.find("snsTopics", "snsTopicId", mine.get("snsTopicId"));
            for (Map<String, Object> v : store.where("snsReplyVotes", "snsReplyId", mine.get("snsReplyId"))) {
                add(out, cleared, userId, 3, t, mine, v.get("userId"), v.get("created"));
            }
        }
        for (Map<String, Object> r : store.where("snsReplies", "toUserId", userId)) {
            Map<String, Object> t = store.find("snsTopics", "snsTopicId", r.get("snsTopicId"));
            add(out, cleared, userId, 4, t, r, r.get("userId"), r.get("created"));
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("created"))));
        for (int i = 0; i < out.size(); i++) {
            out.get(i).put("seq", i + 1);
        }
        return out;
    }

    private static void add(List<Map<String, Object>> out, String cleared, Object me, int type, Map<String, Object> topic,
            Map<String, Object> reply, Object invoker, Object created) {
        if (topic == null || Store.same(invoker, me) || String.valueOf(created).compareTo(cleared) <= 0) {
            return;
        }
        out.add(Reply.map("type", type, "topic", topic, "reply", reply, "invokeUserId", invoker, "created", String.valueOf(created)));
    }

    static Map<String, Object> interaction(Req req, Map<String, Object> m) {
        @SuppressWarnings("unchecked")
        Map<String, Object> t = (Map<String, Object>) m.get("topic");
        @SuppressWarnings("unchecked")
        Map<String, Object> r = (Map<String, Object>) m.get("reply");
        Object img = null;
        if (t.get("images") instanceof List && !((List<?>) t.get("images")).isEmpty()) {
            img = Reply.map("url", url(req, ((Map<?, ?>) ((List<?>) t.get("images")).get(0)).get("thumbnail")));
        }
        return Reply.map("topic", Reply.map("snsTopicId", lng(t.get("snsTopicId")), "content", t.get("content"), "oneOfImgs", img),
                "invokeUser", user(req, m.get("invokeUserId")),
                "reply", r == null ? null : Reply.map("snsReplyId", lng(r.get("snsReplyId")), "content", r.get("content")),
                "interactionType", m.get("type"), "createdDescription", describe(String.valueOf(m.get("created"))));
    }

    static int unreadInteractions(Store store, Object userId) {
        Map<String, Object> read = store.find("snsInteractionReads", "userId", userId);
        String readAt = read == null ? "" : String.valueOf(read.get("readAt"));
        int n = 0;
        for (Map<String, Object> m : interactions(store, userId)) {
            if (String.valueOf(m.get("created")).compareTo(readAt) > 0) {
                n++;
            }
        }
        return n;
    }

    static void markInteractionsRead(Store store, Object userId) {
        store.table("snsInteractionReads").removeIf(r -> Store.same(r.get("userId"), userId));
        store.insert("snsInteractionReads", null, Reply.map("userId", userId, "readAt", now()));
    }

    static int unreadChats(Store store, Object userId) {
        int n = 0;
        for (Map<String, Object> m : store.where("snsChatMsgs", "toUserId", userId)) {
            if (!Boolean.TRUE.equals(m.get("read"))) {
                n++;
            }
        }
        return n;
    }

    // --- shared steps ----------------------------------------------------------------------------

    static Map<String, Object> addReply(Req req, Map<String, Object> me, Map<String, Object> t, Map<String, Object> to) {
        String content = req.str("content");
        if (content.trim().isEmpty()) {
            throw new Reply.Refused("请输入回复内容");
        }
        Map<String, Object> row = req.store.insert("snsReplies", "snsReplyId", Reply.map("snsTopicId", t.get("snsTopicId"),
                "userId", me.get("userId"), "toUserId", to == null ? 0 : to.get("userId"), "content", content,
                "lbsProvince", req.str("lbsProvince"), "lbsCity", req.str("lbsCity"), "location", req.str("location"),
                "created", now()));
        return Reply.ok(reply(req, row, me, t), "回复成功");
    }

    static Map<String, Object> vote(Req req, String table, String idField, Object id, Map<String, Object> me) {
        for (Map<String, Object> v : req.store.where(table, idField, id)) {
            if (Store.same(v.get("userId"), me.get("userId"))) {
                throw new Reply.Refused("您已经赞过了");
            }
        }
        req.store.insert(table, null, Reply.map(idField, id, "userId", me.get("userId"), "created", now()));
        return Reply.ok(null, "点赞成功");
    }

    static Map<String, Object> cancelVote(Req req, String table, String idField, Object id, Map<String, Object> me) {
        if (!req.store.table(table).removeIf(v -> Store.same(v.get(idField), id) && Store.same(v.get("userId"), me.get("userId")))) {
            throw new Reply.Refused("您还没有赞过");
        }
        return Reply.ok(null, "已取消点赞");
    }

    static boolean canRemoveReply(Map<String, Object> r, Map<String, Object> t, Map<String, Object> me) {
        return me != null && (Store.same(r.get("userId"), me.get("userId"))
                || t != null && Store.same(t.get("userId"), me.get("userId")));
    }

    /** The object under review (a row of evaluationObjects) named by triggerBy/triggerType/objectId; refused once reviewed. */
    static Map<String, Object> evaluationObject(Req req) {
        String by = req.required("triggerBy", "缺少评价对象");
        String type = req.required("triggerType", "缺少评价类型");
        String objectId = req.required("objectId", "缺少评价对象");
        for (Map<String, Object> o : req.store.where("evaluationObjects", "triggerBy", by)) {
            if (Store.same(o.get("triggerType"), type) && Store.same(o.get("objectId"), objectId)) {
                for (Map<String, Object> r : req.store.where("evaluationReviews", "triggerBy", by)) {
                    if (Store.same(r.get("objectId"), objectId) && Store.same(r.get("triggerType"), type)) {
                        throw new Reply.Refused("您已评价过了");
                    }
                }
                return o;
            }
        }
        throw new Reply.Refused("该评价对象不存在");
    }

    static boolean hasOption(Map<String, Object> question, Object optionId) {
        if (question.get("options") instanceof List) {
            for (Object o : (List<?>) question.get("options")) {
                if (o instanceof Map && Store.same(((Map<?, ?>) o).get("evaluationQuestionOptionId"), optionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean isMember(Store store, Object clubId, Object userId) {
        for (Map<String, Object> m : store.where("snsClubMembers", "snsClubId", clubId)) {
            if (Store.same(m.get("userId"), userId)) {
                return true;
            }
        }
        return false;
    }

    static List<Map<String, Object>> userClubs(Req req, Object userId, Map<String, Object> me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : req.store.where("snsClubMembers", "userId", userId)) {
            Map<String, Object> c = req.store.find("snsClubs", "snsClubId", m.get("snsClubId"));
            if (c != null) {
                out.add(club(req, c, me));
            }
        }
        return out;
    }

    /** The seed's popularity plus one per member and one per topic. */
    static long popularity(Store store, Map<String, Object> c) {
        return lng(c.get("popularity")) + store.where("snsClubMembers", "snsClubId", c.get("snsClubId")).size()
                + store.where("snsTopics", "snsClubId", c.get("snsClubId")).size();
    }

    static Map<String, Object> friendRow(Store store, Object from, Object to) {
        for (Map<String, Object> f : store.where("snsFriends", "userId", from)) {
            if (Store.same(f.get("friendUserId"), to)) {
                return f;
            }
        }
        return null;
    }

    static boolean areFriends(Store store, Object a, Object b) {
        Map<String, Object> f = friendRow(store, a, b);
        if (f == null) {
            f = friendRow(store, b, a);
        }
        return f != null && Boolean.TRUE.equals(f.get("agreed"));
    }

    static boolean between(Map<String, Object> m, Object a, Object b) {
        return Store.same(m.get("fromUserId"), a) && Store.same(m.get("toUserId"), b)
                || Store.same(m.get("fromUserId"), b) && Store.same(m.get("toUserId"), a);
    }

    static List<Object> topicPlateOptions(Store store) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : store.table("snsTopicPlateOptions")) {
            out.add(Reply.map("value", lng(o.get("value")), "name", o.get("name")));
        }
        return out;
    }

    static int topicPlateConfig(Store store, Object userId) {
        Map<String, Object> c = store.find("snsTopicPlateConfigs", "userId", userId);
        return c == null ? 1 : (int) lng(c.get("configValue"));
    }

    static Map<String, Object> clubRow(Req req) {
        Map<String, Object> c = req.store.find("snsClubs", "snsClubId", req.required("snsClubId", "请选择社区"));
        if (c == null) {
            throw new Reply.Refused("该社区不存在");
        }
        return c;
    }

    static Map<String, Object> topicRow(Req req, String param) {
        Map<String, Object> t = req.store.find("snsTopics", "snsTopicId", req.required(param, "请选择话题"));
        if (t == null) {
            throw new Reply.Refused("该话题已被删除");
        }
        return t;
    }

    static Map<String, Object> replyRow(Req req, String param) {
        Map<String, Object> r = req.store.find("snsReplies", "snsReplyId", req.required(param, "请选择回复"));
        if (r == null) {
            throw new Reply.Refused("该回复已被删除");
        }
        return r;
    }

    static Map<String, Object> userRow(Req req, Object userId) {
        Map<String, Object> u = req.store.find("users", "userId", userId);
        if (u == null) {
            throw new Reply.Refused("该用户不存在");
        }
        return u;
    }

    /** Where an uploaded file (a row of "fileUploads", see UploadRoutes) is served from. */
    /** Adds the photos named by the request's fileUploadIds to the topic's images, in their order. */
    static void addUploadedImages(Req req, List<Map<String, Object>> images) {
        for (Object id : req.list("fileUploadIds")) {
            Map<String, Object> f = req.store.find("fileUploads", "fileUploadId", id);
            if (f == null) {
                throw new Reply.Refused("图片上传失败，请重新选择");
            }
            String url = fileUrl(req, f);
            images.add(Reply.map("url", url, "thumbnail", url, "ratio", ratio(f)));
        }
    }

    static String fileUrl(Req req, Map<String, Object> file) {
        Object url = file.get("url");
        return url != null ? String.valueOf(url) : req.server.baseUrl() + "files/" + file.get("fileId");
    }

    static double ratio(Map<String, Object> file) {
        double w = lng(file.get("imgWidth"));
        double h = lng(file.get("imgHeight"));
        return w > 0 && h > 0 ? h / w : 0.75;
    }

    /** A path of the stand-in ("static/...") made absolute; full addresses stay as they are. */
    static String url(Req req, Object path) {
        if (path == null || String.valueOf(path).isEmpty()) {
            return null;
        }
        String p = String.valueOf(path);
        return p.startsWith("http") ? p : req.server.baseUrl() + p;
    }

    static String countTxt(long n) {
        return n >= 10000 ? String.format("%.1f万", n / 10000.0) : String.valueOf(n);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** "刚刚", "5分钟前", "3小时前", or the date and time (MM-dd HH:mm). */
    static String describe(String created) {
        try {
            LocalDateTime t = LocalDateTime.parse(created, TIME);
            long minutes = Duration.between(t, LocalDateTime.now()).toMinutes();
            if (minutes < 1) {
                return "刚刚";
            }
            if (minutes < 60) {
                return minutes + "分钟前";
            }
            if (minutes < 24 * 60) {
                return minutes / 60 + "小时前";
            }
            return t.format(DateTimeFormatter.ofPattern("MM-dd HH:mm"));
        } catch (RuntimeException e) {
            return created;
        }
    }

    static long lng(Object v) {
        if (v == null || String.valueOf(v).isEmpty()) {
            return 0;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return (long) Double.parseDouble(String.valueOf(v));
    }
}
