/*
 * Backend stand-in: the routes of the video area (teaching videos on demand: categories, lists,
 * detail, praise, favourites, watch history, comments and replies, search, a user's uploads and the
 * upload itself; the car video feed; subject video lessons with their play streams and the coach to
 * rate from them; sharing a video into a club). Data: stubs/server/data/video.json (tables vodCategories, vodVideos, vodComments,
 * vodReplies, vodPraises, vodFavourites, vodWatches, videoLessons, videoWatched, videoStreams; the
 * live and course articles are rows of "articles", which CoreRoutes serves).
 * Lists page by takenId (the id of the last row already shown; "" for the first page) and
 * takeCount, newest first. The video server's file upload (openapi/file/upload, part "mFile") keeps
 * the file as UploadRoutes does and answers its fileUploadId.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class VideoRoutes {
    private VideoRoutes() {}

    /** Status of an uploaded video: waiting for review, and published (shown to everyone). */
    static final int AUDITING = 1;
    static final int PUBLISHED = 4;

    static void register(StubServer s) {
        // --- categories, slides, lists ------------------------------------------------------------
        // usage 0: the categories to browse (the live one too); usage 1: those a video may be uploaded to.
        s.route("GET_VOD_VIDEO_CATEGORY_LIST", req -> {
            boolean forUpload = req.integer("usage", 0) == 1;
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> c : req.store.table("vodCategories")) {
                if (forUpload && Boolean.TRUE.equals(c.get("live"))) {
                    continue;
                }
                items.add(Reply.map("categoryId", Store.text(c.get("categoryId")), "categoryName", c.get("categoryName"),
                        "live", Boolean.TRUE.equals(c.get("live"))));
            }
            return Reply.ok(Reply.map("items", items));
        });
        s.route("GET_VOD_VIDEO_SLIDES", req -> {
            Map<String, Object> c = category(req);
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> v : published(req, c.get("categoryId"))) {
                if (Boolean.TRUE.equals(v.get("isSlide"))) {
                    items.add(Reply.map("vodVideoId", Store.text(v.get("vodVideoId")), "title", v.get("title"),
                            "coverImg", CoreRoutes.absolute(req, v.get("coverImg"))));
                }
            }
            return Reply.ok(Reply.map("items", items));
        });
        s.route("GET_VOD_VIDEO_LIST_BY_CATEGORY_ID", req ->
                takenPage(req, published(req, category(req).get("categoryId")), "vodVideoId", v -> listItem(req, v)));
        s.route("POST_VOD_VIDEO_SEARCH", req -> {
            // An empty key (the screen's first list) finds every video.
            String key = req.str("searchKey").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> v : published(req, null)) {
                if (Store.text(v.get("title")).contains(key) || Store.text(v.get("summary")).contains(key)) {
                    rows.add(v);
                }
            }
            return takenPage(req, rows, "vodVideoId", v -> listItem(req, v));
        });
        // The car video feed: published videos marked as car videos.
        s.route("GET_AUTO_AUTOVIDEO_LIST", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> v : published(req, null)) {
                if (Boolean.TRUE.equals(v.get("isAuto"))) {
                    rows.add(v);
                }
            }
            return takenPage(req, rows, "vodVideoId", v -> {
                Map<String, Object> m = listItem(req, v);
                m.put("playUrl", CoreRoutes.absolute(req, v.get("playUrl")));
                m.put("commentCount", req.store.where("vodComments", "vodVideoId", v.get("vodVideoId")).size());
                m.put("user", user(req, v.get("userId")));
                m.put("sharedData", shared(req, v));
                return m;
            });
        });
        // A play of the feed counts as a visit.
        s.route("VIDEO_PLAY", req -> {
            Map<String, Object> v = video(req, false);
            v.put("visitCount", CommunityRoutes.lng(v.get("visitCount")) + 1);
            return Reply.ok(null);
        });

        // --- one video ----------------------------------------------------------------------------
        // The detail counts a visit and, for a signed-in user, goes to the top of the watch history.
        s.route("GET_VOD_VIDEO_DETAIL", req -> {
            Map<String, Object> v = video(req, false);
            Map<String, Object> me = req.user();
            v.put("visitCount", CommunityRoutes.lng(v.get("visitCount")) + 1);
            if (me != null) {
                req.store.table("vodWatches").removeIf(w -> Store.same(w.get("vodVideoId"), v.get("vodVideoId"))
                        && Store.same(w.get("userId"), me.get("userId")));
                req.store.insert("vodWatches", "id", Reply.map("vodVideoId", v.get("vodVideoId"), "userId", me.get("userId")));
            }
            List<Object> related = new ArrayList<>();
            for (Map<String, Object> r : published(req, v.get("categoryId"))) {
                if (!Store.same(r.get("vodVideoId"), v.get("vodVideoId")) && related.size() < 6) {
                    related.add(Reply.map("vodVideoId", Store.text(r.get("vodVideoId")), "title", r.get("title"),
                            "coverImg", CoreRoutes.absolute(req, r.get("coverImg"))));
                }
            }
            List<Object> assets = new ArrayList<>();
            if (v.get("assets") instanceof List) {
                for (Object a : (List<?>) v.get("assets")) {
                    Map<?, ?> am = (Map<?, ?>) a;
                    assets.add(Reply.map("name", am.get("name"), "url", CoreRoutes.absolute(req, am.get("url"))));
                }
            }
            Map<String, Object> d = listItem(req, v);
            d.put("playUrl", CoreRoutes.absolute(req, v.get("playUrl")));
            d.put("extension", v.get("extension"));
            d.put("commentCount", req.store.where("vodComments", "vodVideoId", v.get("vodVideoId")).size());
            d.put("isPraised", me != null && mine(req, "vodPraises", v, me) != null);
            d.put("isVertical", Boolean.TRUE.equals(v.get("isVertical")));
            d.put("canAddToFavourite", me == null || mine(req, "vodFavourites", v, me) == null);
            d.put("assets", assets);
            d.put("relatedVideos", related);
            d.put("user", user(req, v.get("userId")));
            d.put("sharedData", shared(req, v));
            return Reply.ok(d);
        });
        s.route("POST_VOD_VIDEO_PRAISE", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> v = video(req, false);
            if (mine(req, "vodPraises", v, me) != null) {
                throw new Reply.Refused("您已经点赞过了");
            }
            req.store.insert("vodPraises", "id", Reply.map("vodVideoId", v.get("vodVideoId"), "userId", me.get("userId")));
            return Reply.ok(null, "点赞成功");
        });
        s.route("POST_VOD_VIDEO_ADD_TO_FAVOURITE", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> v = video(req, false);
            if (mine(req, "vodFavourites", v, me) != null) {
                throw new Reply.Refused("您已收藏过该视频");
            }
            req.store.insert("vodFavourites", "id", Reply.map("vodVideoId", v.get("vodVideoId"), "userId", me.get("userId")));
            return Reply.ok(null, "收藏成功");
        });

        // --- the signed-in user's lists: favourites, watch history, uploads ------------------------
        s.route("GET_VOD_VIDEO_FAVOURITE_LIST", req -> userList(req, "vodFavourites"));
        s.route("GET_VOD_VIDEO_WATCH_LIST", req -> userList(req, "vodWatches"));
        s.route("POST_VOD_VIDEO_REMOVE_FAVOURITE", req -> removeMine(req, "vodFavourites"));
        s.route("POST_VOD_VIDEO_REMOVE_WATCH", req -> removeMine(req, "vodWatches"));
        s.route("GET_VOD_VIDEO_LIST_BY_USER_ID", req -> {
            Map<String, Object> me = req.requireUser();
            List<Map<String, Object>> rows = new ArrayList<>(req.store.where("vodVideos", "userId", me.get("userId")));
            rows.sort(Comparator.comparingLong((Map<String, Object> v) -> CommunityRoutes.lng(v.get("vodVideoId"))).reversed());
            return takenPage(req, rows, "vodVideoId", v -> {
                Map<String, Object> m = listItem(req, v);
                m.put("id", Store.text(v.get("vodVideoId")));
                m.put("status", CommunityRoutes.lng(v.get("status")));
                m.put("statusTxt", CommunityRoutes.lng(v.get("status")) == PUBLISHED ? "已发布" : "审核中");
                return m;
            });
        });
        s.route("POST_VOD_VIDEO_REMOVE", req -> {
            Map<String, Object> me = req.requireUser();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object id : ids(req)) {
                Map<String, Object> v = req.store.find("vodVideos", "vodVideoId", id);
                if (v == null || !Store.same(v.get("userId"), me.get("userId"))) {
                    throw new Reply.Refused("只能删除自己上传的视频");
                }
                rows.add(v);
            }
            req.store.table("vodVideos").removeAll(rows);
            return Reply.ok(null, "删除成功");
        });
        // An uploaded video (its file and cover from openapi/file/upload) waits for review.
        s.route("POST_VOD_VIDEO_ADD", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> file = upload(req, req.required("objectKey", "请选择视频"), "视频上传失败，请重新选择");
            Map<String, Object> cover = req.has("coverImgObjectKey")
                    ? upload(req, req.str("coverImgObjectKey"), "封面上传失败，请重新选择") : null;
            Map<String, Object> c = category(req);
            if (Boolean.TRUE.equals(c.get("live"))) {
                throw new Reply.Refused("请选择内容类别");
            }
            String title = req.required("title", "请输入标题").trim();
            String description = req.required("description", "请输入视频描述").trim();
            if (description.length() < 5) {
                throw new Reply.Refused("视频描述最少输入5个字");
            }
            req.store.insert("vodVideos", "vodVideoId", Reply.map("categoryId", c.get("categoryId"),
                    "userId", me.get("userId"), "title", title, "summary", description,
                    "coverImg", cover == null ? "" : "files/" + cover.get("fileId"),
                    "playUrl", "files/" + file.get("fileId"), "extension", "mp4", "publishTime", CommunityRoutes.now(),
                    "status", AUDITING, "visitCount", 0));
            return Reply.ok(null, "恭喜您提交成功");
        });
        s.rawRoute("openapi/file/upload", (ex, req) -> {
            Object reply;
            String type = String.valueOf(req.header("Content-Type"));
            UploadRoutes.Part part = null;
            if ("POST".equals(ex.getRequestMethod()) && type.startsWith("multipart/form-data")) {
                part = UploadRoutes.multipartPart(req.body, type, "mFile");
            }
            if (req.user() == null) {
                reply = Reply.fail(Reply.TOKEN_INVALID, "您所提供的AuthToken无效！");
            } else if (part == null || part.data.length == 0) {
                reply = Reply.fail(100000, "请选择要上传的文件");
            } else {
                Map<String, Object> row = UploadRoutes.storePart(req, part);
                reply = Reply.ok(Reply.map("files", List.of(Reply.map("fileUploadId", Store.text(row.get("fileUploadId")),
                        "url", req.server.baseUrl() + "files/" + row.get("fileId")))));
            }
            StubServer.send(ex, 200, "application/json; charset=utf-8", StubServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        });
        // A video shared into a club becomes a topic of the club (the topic text names the video),
        // with the uploaded photos (fileUploadIds) after the video.
        s.route("POST_VODVIDEO_SHARETOSNS", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> club = req.store.find("snsClubs", "snsClubId", req.required("snsClubId", "请选择社区"));
            if (club == null) {
                throw new Reply.Refused("社区不存在");
            }
            Map<String, Object> v = video(req, false);
            String content = req.required("content", "亲，说点什么吧~");
            String cover = CoreRoutes.absolute(req, v.get("coverImg"));
            List<Map<String, Object>> images = new ArrayList<>(List.of(Reply.map("url", cover, "thumbnail", cover,
                    "vodVideoId", Store.text(v.get("vodVideoId")), "auditStatus", 1, "ratio", 0.5625)));
            CommunityRoutes.addUploadedImages(req, images);
            req.store.insert("snsTopics", "snsTopicId", Reply.map("userId", me.get("userId"), "snsClubId", club.get("snsClubId"),
                    "content", content, "images", images,
                    "lbsProvince", req.str("lbsProvince"), "lbsCity", req.str("lbsCity"), "location", req.str("location"),
                    "longitude", req.str("longitude"), "latitude", req.str("latitude"),
                    "created", CommunityRoutes.now(), "isTopAtTopicPlate", false));
            return Reply.ok(null, "分享成功");
        });

        // --- comments and replies -----------------------------------------------------------------
        s.route("GET_VOD_VIDEO_COMMENTS", req -> {
            Map<String, Object> v = video(req, false);
            return takenPage(req, byIdDesc(req.store.where("vodComments", "vodVideoId", v.get("vodVideoId")), "vodVideoCommentId"),
                    "vodVideoCommentId", c -> comment(req, c));
        });
        s.route("GET_VOD_VIDEO_COMMENTS_FOR_ONE", req -> {
            Map<String, Object> c = req.store.find("vodComments", "vodVideoCommentId", req.required("vodVideoCommentId", "缺少评论"));
            List<Object> items = new ArrayList<>();
            if (c != null) {
                items.add(comment(req, c));
            }
            return Reply.ok(Reply.map("items", items, "takenId", c == null ? "" : Store.text(c.get("vodVideoCommentId"))));
        });
        s.route("POST_VOD_VIDEO_ADD_COMMENT", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> v = video(req, false);
            String content = req.required("content", "请输入评论内容").trim();
            req.store.insert("vodComments", "vodVideoCommentId", Reply.map("vodVideoId", v.get("vodVideoId"),
                    "userId", me.get("userId"), "content", content, "created", CommunityRoutes.now()));
            return Reply.ok(null, "评论成功");
        });
        // A reply to the comment (vodVideoCommentReplyId 0) or to one of its replies.
        s.route("REPLY_COMMENT", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> c = commentRow(req);
            String content = req.required("content", "请输入回复内容").trim();
            long to = req.lng("vodVideoCommentReplyId", 0);
            Object toUser = c.get("userId");
            if (to != 0) {
                Map<String, Object> r = req.store.find("vodReplies", "vodVideoCommentReplyId", to);
                if (r == null || !Store.same(r.get("vodVideoCommentId"), c.get("vodVideoCommentId"))) {
                    throw new Reply.Refused("该回复已被删除");
                }
                toUser = r.get("userId");
            }
            req.store.insert("vodReplies", "vodVideoCommentReplyId", Reply.map("vodVideoCommentId", c.get("vodVideoCommentId"),
                    "userId", me.get("userId"), "toUserId", toUser, "isReplyToComment", to == 0, "content", content,
                    "created", CommunityRoutes.now()));
            return Reply.ok(null, "回复成功");
        });
        // Replies of a comment, oldest first, after the reply id takenId.
        s.route("GET_VODVIDEO_COMMENT_COMMENT_REPLYLIST", req -> {
            Map<String, Object> c = commentRow(req);
            List<Map<String, Object>> rows = byIdDesc(req.store.where("vodReplies", "vodVideoCommentId", c.get("vodVideoCommentId")),
                    "vodVideoCommentReplyId");
            java.util.Collections.reverse(rows);
            long after = req.lng("takenId", 0);
            int count = req.integer("takeCount", 10);
            List<Object> items = new ArrayList<>();
            String last = req.str("takenId");
            for (Map<String, Object> r : rows) {
                if (items.size() < count && CommunityRoutes.lng(r.get("vodVideoCommentReplyId")) > after) {
                    items.add(reply(req, r));
                    last = Store.text(r.get("vodVideoCommentReplyId"));
                }
            }
            return Reply.ok(Reply.map("items", items, "takenId", last));
        });
        s.route("REMOVE_VIDEO_COMMENT", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> c = commentRow(req);
            if (!Store.same(c.get("userId"), me.get("userId"))) {
                throw new Reply.Refused("只能删除自己的评论");
            }
            req.store.table("vodComments").remove(c);
            req.store.table("vodReplies").removeIf(r -> Store.same(r.get("vodVideoCommentId"), c.get("vodVideoCommentId")));
            return Reply.ok(null, "删除成功");
        });
        s.route("REMOVE_VIDEO_COMMENT_REPLAY", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> r = req.store.find("vodReplies", "vodVideoCommentReplyId",
                    req.required("vodVideoCommentReplyId", "缺少回复"));
            if (r == null) {
                throw new Reply.Refused("该回复已被删除");
            }
            if (!Store.same(r.get("userId"), me.get("userId"))) {
                throw new Reply.Refused("只能删除自己的回复");
            }
            req.store.table("vodReplies").remove(r);
            return Reply.ok(null, "删除成功");
        });

        // --- subject video lessons ----------------------------------------------------------------
        // The lessons of subject 1 or 4 with what the signed-in user has watched; a lesson is learned
        // when all its videos are watched, the subject is finished when all its lessons are.
        s.route("SUBJECT_GET_BY_ID", req -> {
            Map<String, Object> me = req.requireUser();
            String subject = req.required("subjectId", "缺少科目");
            List<Object> lessons = new ArrayList<>();
            String current = "";
            int currentPos = -1;
            for (Map<String, Object> l : req.store.where("videoLessons", "subjectId", subject)) {
                boolean learned = true;
                List<Object> videos = new ArrayList<>();
                for (Object o : (List<?>) l.get("videos")) {
                    Map<String, Object> v = new LinkedHashMap<>(castMap(o));
                    boolean watched = watched(req, me, v.get("videoId"));
                    learned &= watched;
                    v.put("videoId", Store.text(v.get("videoId")));
                    v.put("playUrl", CoreRoutes.absolute(req, v.get("playUrl")));
                    v.put("videoThumbnail", CoreRoutes.absolute(req, v.get("videoThumbnail")));
                    v.put("isWatched", watched);
                    videos.add(v);
                }
                if (!learned && currentPos < 0) {
                    currentPos = lessons.size();
                    current = Store.text(l.get("lessonName"));
                }
                lessons.add(Reply.map("lessonId", Store.text(l.get("lessonId")), "lessonName", l.get("lessonName"),
                        "lessonDesc", l.get("lessonDesc"), "isLearned", learned,
                        "practice", Reply.map("questions", new ArrayList<>()), "videos", videos));
            }
            if (lessons.isEmpty()) {
                throw new Reply.Refused("该科目没有视频教学");
            }
            boolean finished = currentPos < 0;
            return Reply.ok(Reply.map("isFinished", finished,
                    "finishedMsg", finished ? "恭喜您已完成全部视频课程学习" : "",
                    "keyFinishedMsg", finished ? List.of("全部视频课程") : new ArrayList<>(),
                    "lessons", lessons, "currentLearning", current, "currentLearningLessonPos", Math.max(0, currentPos),
                    "isPracticeNext", false));
        });
        s.route("STREAM_START", req -> {
            Map<String, Object> me = req.requireUser();
            String videoId = req.required("videoId", "缺少视频");
            if (lessonVideo(req, videoId) == null) {
                throw new Reply.Refused("视频不存在");
            }
            Map<String, Object> st = req.store.insert("videoStreams", "streamId", Reply.map("videoId", videoId,
                    "userId", me.get("userId"), "beats", 0, "ended", false));
            return Reply.ok(Reply.map("streamId", Store.text(st.get("streamId"))));
        });
        s.route("STREAM_HEART_BEAT", req -> {
            Map<String, Object> st = stream(req);
            st.put("beats", CommunityRoutes.lng(st.get("beats")) + 1);
            return Reply.ok(null);
        });
        // The coach to rate from a teaching video: the student's latest training not yet rated (a
        // row of SchoolRoutes' evalTargets, which GET_EVAL_TYPE and SUBMIT_EVAL then take).
        s.route("GET_EVALUATION_VIDEOTEACHING_EVALOBJ", req -> {
            Map<String, Object> student = LearningRoutes.requireStudent(req);
            Map<String, Object> latest = null;
            for (Map<String, Object> t : req.store.where("evalTargets", "studentID", student.get("studentID"))) {
                if (Store.same(t.get("fchrEvalClass"), "1") && !Boolean.TRUE.equals(t.get("evaluated"))
                        && (latest == null || Store.text(t.get("fdtmTraining")).compareTo(Store.text(latest.get("fdtmTraining"))) > 0)) {
                    latest = t;
                }
            }
            if (latest == null) {
                throw new Reply.Refused("暂无需要评价的教练");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            for (String k : new String[]{"fchrCoachID", "fchrCoachName", "fchrDepartmentName", "fchrPhoto", "fchrLessonName",
                    "fdtmTraining", "fchrEvalClass", "fchrEvalTargetID", "fchrDatingCarID"}) {
                d.put(k, k.equals("fchrPhoto") ? CoreRoutes.absolute(req, latest.get(k)) : Store.text(latest.get(k)));
            }
            return Reply.ok(d);
        });
        // The end of a stream marks its video watched.
        s.route("STREAM_END", req -> {
            Map<String, Object> me = req.requireUser();
            Map<String, Object> st = stream(req);
            st.put("ended", true);
            if (!watched(req, me, st.get("videoId"))) {
                req.store.insert("videoWatched", null, Reply.map("userId", me.get("userId"), "videoId", st.get("videoId")));
            }
            return Reply.ok(null);
        });
    }

    // --- helpers -----------------------------------------------------------------------------------

    /** Published videos (of a category when given), newest first. */
    static List<Map<String, Object>> published(Req req, Object categoryId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : req.store.table("vodVideos")) {
            if (CommunityRoutes.lng(v.get("status")) == PUBLISHED && (categoryId == null || Store.same(v.get("categoryId"), categoryId))) {
                out.add(v);
            }
        }
        return byIdDesc(out, "vodVideoId");
    }

    static List<Map<String, Object>> byIdDesc(List<Map<String, Object>> rows, String idField) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong((Map<String, Object> r) -> CommunityRoutes.lng(r.get(idField))).reversed());
        return out;
    }

    /** A page of rows (sorted by idField, newest first) after the row id takenId, and the new takenId. */
    static Object takenPage(Req req, List<Map<String, Object>> rows, String idField,
            Function<Map<String, Object>, Object> view) {
        long after = req.has("takenId") ? req.lng("takenId", 0) : Long.MAX_VALUE;
        int count = req.integer("takeCount", 10);
        List<Object> items = new ArrayList<>();
        String last = req.str("takenId");
        for (Map<String, Object> r : rows) {
            if (items.size() < count && CommunityRoutes.lng(r.get(idField)) < after) {
                items.add(view.apply(r));
                last = Store.text(r.get(idField));
            }
        }
        return Reply.ok(Reply.map("items", items, "takenId", last));
    }

    static Map<String, Object> listItem(Req req, Map<String, Object> v) {
        return Reply.map("vodVideoId", Store.text(v.get("vodVideoId")), "title", v.get("title"), "summary", v.get("summary"),
                "coverImg", CoreRoutes.absolute(req, v.get("coverImg")), "publishTime", v.get("publishTime"),
                "praisedCount", req.store.where("vodPraises", "vodVideoId", v.get("vodVideoId")).size(),
                "visitCount", CommunityRoutes.lng(v.get("visitCount")));
    }

    static Map<String, Object> shared(Req req, Map<String, Object> v) {
        return Reply.map("title", v.get("title"), "content", v.get("summary"), "coverImg", CoreRoutes.absolute(req, v.get("coverImg")),
                "link", req.server.baseUrl() + "h5/video/" + Store.text(v.get("vodVideoId")));
    }

    static Map<String, Object> user(Req req, Object userId) {
        Map<String, Object> u = userId == null ? null : req.store.find("users", "userId", userId);
        if (u == null) {
            return Reply.map("userId", 0, "name", "", "avatar", "");
        }
        return Reply.map("userId", Store.text(u.get("userId")), "name", u.get("name"), "avatar", CoreRoutes.absolute(req, u.get("avatar")));
    }

    static Map<String, Object> category(Req req) {
        Map<String, Object> c = req.store.find("vodCategories", "categoryId", req.required("categoryId", "请选择内容类别"));
        if (c == null) {
            throw new Reply.Refused("请选择内容类别");
        }
        return c;
    }

    /** The video of the vodVideoId param; unless ownVideo, it must be published. */
    static Map<String, Object> video(Req req, boolean ownVideo) {
        Map<String, Object> v = req.store.find("vodVideos", "vodVideoId", req.required("vodVideoId", "缺少视频"));
        if (v == null || (!ownVideo && CommunityRoutes.lng(v.get("status")) != PUBLISHED)) {
            throw new Reply.Refused("该视频不存在或已下架");
        }
        return v;
    }

    static Map<String, Object> mine(Req req, String table, Map<String, Object> v, Map<String, Object> me) {
        for (Map<String, Object> r : req.store.where(table, "vodVideoId", v.get("vodVideoId"))) {
            if (Store.same(r.get("userId"), me.get("userId"))) {
                return r;
            }
        }
        return null;
    }

    /** The signed-in user's favourites or watch history, newest first, as videos with the row's id. */
    static Object userList(Req req, String table) {
        Map<String, Object> me = req.requireUser();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : byIdDesc(req.store.where(table, "userId", me.get("userId")), "id")) {
            Map<String, Object> v = req.store.find("vodVideos", "vodVideoId", r.get("vodVideoId"));
            if (v != null) {
                rows.add(r);
            }
        }
        return takenPage(req, rows, "id", r -> {
            Map<String, Object> m = listItem(req, req.store.find("vodVideos", "vodVideoId", r.get("vodVideoId")));
            m.put("id", Store.text(r.get("id")));
            return m;
        });
    }

    static Object removeMine(Req req, String table) {
        Map<String, Object> me = req.requireUser();
        List<Object> ids = ids(req);
        int removed = 0;
        for (Object id : ids) {
            Map<String, Object> row = null;
            for (Map<String, Object> r : req.store.where(table, "vodVideoId", id)) {
                if (Store.same(r.get("userId"), me.get("userId"))) {
                    row = r;
                }
            }
            if (row != null) {
                req.store.table(table).remove(row);
                removed++;
            }
        }
        if (removed == 0) {
            throw new Reply.Refused("请选择要删除的视频");
        }
        return Reply.ok(null, "删除成功");
    }

    static List<Object> ids(Req req) {
        List<Object> ids = req.list("vodVideoIds");
        if (ids.isEmpty()) {
            throw new Reply.Refused("请选择要删除的视频");
        }
        return ids;
    }

    static Map<String, Object> upload(Req req, String id, String message) {
        Map<String, Object> f = req.store.find("fileUploads", "fileUploadId", id);
        if (f == null) {
            throw new Reply.Refused(message);
        }
        return f;
    }

    static Map<String, Object> commentRow(Req req) {
        Map<String, Object> c = req.store.find("vodComments", "vodVideoCommentId", req.required("vodVideoCommentId", "缺少评论"));
        if (c == null) {
            throw new Reply.Refused("该评论已被删除");
        }
        return c;
    }

    /** A comment with its reply count and its first three replies. */
    static Map<String, Object> comment(Req req, Map<String, Object> c) {
        List<Map<String, Object>> rows = byIdDesc(req.store.where("vodReplies", "vodVideoCommentId", c.get("vodVideoCommentId")),
                "vodVideoCommentReplyId");
        java.util.Collections.reverse(rows);
        List<Object> replies = new ArrayList<>();
        for (Map<String, Object> r : rows.subList(0, Math.min(3, rows.size()))) {
            replies.add(reply(req, r));
        }
        String created = Store.text(c.get("created"));
        return Reply.map("vodVideoCommentId", Store.text(c.get("vodVideoCommentId")), "vodVideoId", Store.text(c.get("vodVideoId")),
                "content", c.get("content"), "created", created, "createdDescription", CommunityRoutes.describe(created),
                "replyCount", rows.size(), "replies", replies, "user", user(req, c.get("userId")));
    }

    static Map<String, Object> reply(Req req, Map<String, Object> r) {
        return Reply.map("vodVideoCommentReplyId", Store.text(r.get("vodVideoCommentReplyId")),
                "vodVideoCommentId", Store.text(r.get("vodVideoCommentId")), "content", r.get("content"),
                "createdDescription", CommunityRoutes.describe(Store.text(r.get("created"))),
                "isReplyToComment", Boolean.TRUE.equals(r.get("isReplyToComment")),
                "user", user(req, r.get("userId")), "toUser", user(req, r.get("toUserId")));
    }

    static boolean watched(Req req, Map<String, Object> me, Object videoId) {
        for (Map<String, Object> w : req.store.where("videoWatched", "videoId", videoId)) {
            if (Store.same(w.get("userId"), me.get("userId"))) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> lessonVideo(Req req, String videoId) {
        for (Map<String, Object> l : req.store.table("videoLessons")) {
            for (Object o : (List<?>) l.get("videos")) {
                if (Store.same(castMap(o).get("videoId"), videoId)) {
                    return castMap(o);
                }
            }
        }
        return null;
    }

    static Map<String, Object> stream(Req req) {
        Map<String, Object> me = req.requireUser();
        Map<String, Object> st = req.store.find("videoStreams", "streamId", req.required("streamId", "缺少播放记录"));
        if (st == null || !Store.same(st.get("userId"), me.get("userId")) || Boolean.TRUE.equals(st.get("ended"))) {
            throw new Reply.Refused("播放记录已结束");
        }
        return st;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }
}
