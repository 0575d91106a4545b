// Stands in for the xdoctor backend's content side: articles and help posts, drafts, details and reads,
// collects, follows and follow lists, star ratings, advice (proposals), search, recommendations, profiles
// and uploads (part of the backend stand-in, see Backend.java).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.get;
import static backend.Backend.page;
import static backend.Backend.pageOf;
import static backend.Backend.post;
import static backend.Store.*;

final class Articles {
    private Articles() {
    }

    static void routes() {
        // -- lists, search, details
        get("/api/userHomePage/selArticleByType", r -> {
            String viewer = r.s("userId"), type = r.s("userType"), word = r.s("search");
            List<Article> found = new ArrayList<>();
            for (Article a : published())
                if ((type.isEmpty() || type.equals(a.userType)) && matches(a, word)) found.add(a);
            List<Object> people = new ArrayList<>();
            if (!word.isEmpty() && r.i("offset", 1) <= 1)
                for (User u : users.values())
                    if (u.nickName.toLowerCase().contains(word.toLowerCase()))
                        people.add(m("userId", u.id, "userHead", u.head, "userIntroduce", u.introduce,
                                "isFollow", isFollow(viewer, u.id), "isAnonymous", "2", "userNickName", u.nickName));
            Map<String, Object> out = pageOf("articleList", articleItems(page(found, r), viewer), found.size(), r);
            out.put("userList", people);
            return out;
        });
        get("/api/userHomePage/selRecommendArticle", r -> {
            List<Article> hot = published();
            Collections.sort(hot, (x, y) -> x.reads != y.reads ? y.reads - x.reads : collectCount(y.id) - collectCount(x.id));
            List<Object> rows = new ArrayList<>();
            for (Article a : page(hot, r))
                rows.add(m("articleId", a.id, "title", a.title, "content", a.content, "img", a.img, "video", "",
                        "readNumber", String.valueOf(a.reads), "collectNumber", String.valueOf(collectCount(a.id)),
                        "proposalNumber", String.valueOf(proposalsOf(a.id).size()), "time", a.time));
            return pageOf("recommendArticleList", rows, hot.size(), r);
        });
        get("/api/userHomePage/selArticleDetail", r -> {
            Article a = find(r.s("articleId"));
            String viewer = r.s("userId");
            a.reads++;
            List<Object> advice = new ArrayList<>();
            if ("2".equals(a.userType)) for (Proposal p : proposalsOf(a.id)) advice.add(proposalItem(p));
            return m("articleId", a.id, "collectNumber", String.valueOf(collectCount(a.id)), "content", a.content,
                    "img", a.img, "isCollect", collected(viewer, a.id) ? "1" : "2",
                    "isFollow", a.userId.equals(viewer) || anonymous(a, viewer) ? "3" : isFollow(viewer, a.userId),
                    "proposalList", advice, "readNumber", String.valueOf(a.reads), "time", a.time, "title", a.title,
                    "userHead", authorHead(a, viewer), "userId", a.userId, "userNickName", authorName(a, viewer),
                    "userType", a.userType, "video", "", "isAnonymous", a.isAnonymous,
                    "simpleDescribe", a.simpleDescribe, "isStarRating", starOf(viewer, a.id, "1") != null ? "1" : "2",
                    "mainSymptoms", a.mainSymptoms, "starRatingNumber", starAverage(a.id, "1"),
                    "proposalNumber", String.valueOf(proposalsOf(a.id).size()));
        });
        // -- publish and drafts
        post("/api/userHomePage/insertUserArticle", r -> {
            User u = need(r, "userId");
            Article a = new Article();
            a.id = id();
            a.userId = u.id;
            a.userType = u.type;
            a.isDraft = "1".equals(r.s("isDraft")) ? "1" : "2";
            fill(a, r);
            if ("2".equals(a.isDraft)) checkComplete(a);
            a.time = now();
            articles.add(a);
            return m("articleId", a.id);
        });
        post("/api/userHomePage/updateDraftArticleRelease", r -> {
            User u = need(r, "userId");
            Article a = find(r.s("id"));
            if (!a.userId.equals(u.id)) throw no("只能发布自己的草稿");
            if ("1".equals(a.isDraft)) {
                checkComplete(a);
                a.isDraft = "2";
                a.time = now();
            }
            return m("articleId", a.id);
        });
        get("/api/userHomePage/selArticleDraft", r -> {
            User u = need(r, "userId");
            List<Object> rows = new ArrayList<>();
            for (Article a : newestFirst(articles))
                if (a.userId.equals(u.id) && "1".equals(a.isDraft))
                    rows.add(m("articleId", a.id, "content", a.content, "time", a.time,
                            "simpleDescribe", a.simpleDescribe, "title", a.title));
            return m("articleDraftList", rows);
        });
        get("/api/userHomePage/selArticleDraftDetail", r -> {
            Article a = find(r.s("articleId"));
            return m("articleId", a.id, "content", a.content, "img", a.img, "mainSymptoms", a.mainSymptoms,
                    "isAnonymous", a.isAnonymous, "simpleDescribe", a.simpleDescribe, "title", a.title);
        });
        post("/api/userHomePage/updateArticleDraft", r -> {
            Article a = find(r.s("id"));
            fill(a, r);
            a.time = now();
            return null;
        });
        post("/api/userHomePage/deleteArticleDraft", r -> {
            Article a = find(r.s("articleId"));
            if (!"1".equals(a.isDraft)) throw no("草稿不存在");
            delete(a);
            return null;
        });
        post("/api/userHomePage/deleteMyArticle", r -> {
            delete(find(r.s("id")));
            return null;
        });
        // -- advice, collects, stars, follows
        post("/api/userHomePage/insertUserProposal", r -> {
            User u = need(r, "userId");
            Article a = find(r.s("proposalId"));
            if (r.s("content").isEmpty()) throw no("请输入建议内容");
            Proposal p = new Proposal();
            p.id = id();
            p.articleId = a.id;
            p.userId = u.id;
            p.content = r.s("content");
            p.time = now();
            proposals.add(p);
            return null;
        });
        post("/api/userHomePage/insertUserColler", r -> {
            User u = need(r, "userId");
            Article a = find(r.s("collectId"));
            if (!collected(u.id, a.id)) {
                Collect c = new Collect();
                c.userId = u.id;
                c.articleId = a.id;
                c.time = now();
                collects.add(c);
            }
            return null;
        });
        post("/api/userHomePage/cancelUserCollect", r -> {
            User u = need(r, "userId");
            collects.removeIf(c -> c.userId.equals(u.id) && c.articleId.equals(r.s("collectId")));
            return null;
        });
        post("/api/userHomePage/insertUserStarRating", r -> {
            User u = need(r, "userId");
            String type = r.s("type"), target = r.s("starRatingId"), owner;
            if ("1".equals(type)) owner = find(target).userId;
            else if ("2".equals(type)) owner = findProposal(target).userId;
            else throw no("评星类型有误");
            if (owner.equals(u.id)) throw no("不能给自己评星");
            if (!r.s("content").matches("^[1-5]$")) throw no("请选择1-5星");
            if (starOf(u.id, target, type) != null) throw no("您已经评过星了");
            Star s = new Star();
            s.id = id();
            s.userId = u.id;
            s.targetId = target;
            s.type = type;
            s.stars = Integer.parseInt(r.s("content"));
            s.time = now();
            stars.add(s);
            return null;
        });
        post("/api/doctorHomePage/insertUserFollow", r -> {
            User u = need(r, "userId");
            User o = other(r.s("followId"));
            if (o == u) throw no("不能关注自己");
            if (!follows(u.id, o.id)) {
                Follow f = new Follow();
                f.userId = u.id;
                f.followId = o.id;
                f.time = now();
                follows.add(f);
            }
            return null;
        });
        post("/api/doctorHomePage/cancelUserFollow", r -> {
            User u = need(r, "userId");
            follows.removeIf(f -> f.userId.equals(u.id) && f.followId.equals(r.s("followId")));
            return null;
        });
        get("/api/personalCenter/selUserFollow", Articles::followList);
        // -- personal lists and profiles
        get("/api/personalCenter/selMyArticle", r -> {
            User u = need(r, "userId");
            List<Article> mine = new ArrayList<>();
            for (Article a : published()) if (a.userId.equals(u.id)) mine.add(a);
            return pageOf("articleList", articleItems(page(mine, r), u.id), mine.size(), r);
        });
        get("/api/personalCenter/selMyCollect", r -> {
            User u = need(r, "userId");
            String type = r.s("userType");
            List<Article> list = new ArrayList<>();
            for (int i = collects.size() - 1; i >= 0; i--) {
                Collect c = collects.get(i);
                Article a = article(c.articleId);
                if (c.userId.equals(u.id) && a != null && "2".equals(a.isDraft)
                        && (type.isEmpty() || type.equals(a.userType))) list.add(a);
            }
            List<Object> rows = new ArrayList<>();
            for (Article a : page(list, r))
                rows.add(m("articleId", a.id, "title", a.title, "content", a.content, "img", a.img, "video", "",
                        "time", a.time, "readNumber", String.valueOf(a.reads),
                        "collectNumber", String.valueOf(collectCount(a.id)), "userType", a.userType,
                        "mainSymptoms", a.mainSymptoms, "userId", a.userId, "userHead", authorHead(a, u.id),
                        "userNickName", authorName(a, u.id), "starRatingNumber", starAverage(a.id, "1"),
                        "proposalNumber", String.valueOf(proposalsOf(a.id).size()),
                        "simpleDescribe", a.simpleDescribe));
            return pageOf("collectArticleList", rows, list.size(), r);
        });
        get("/api/personalCenter/selMyProposal", r -> {
            User u = need(r, "userId");
            List<Proposal> mine = new ArrayList<>();
            for (Proposal p : proposals) if (p.userId.equals(u.id)) mine.add(0, p);
            List<Object> rows = new ArrayList<>();
            for (Proposal p : page(mine, r)) {
                Article a = find(p.articleId);
                rows.add(m("proposalId", p.id, "articleTitle", a.title, "articleContent", a.simpleDescribe,
                        "content", p.content, "userHead", u.head, "userNickName", u.nickName,
                        "starRatingNumber", starAverage(p.id, "2"), "time", p.time));
            }
            return pageOf("proposalList", rows, mine.size(), r);
        });
        get("/api/personalCenter/selDoctorProposalDetail", r -> {
            Proposal p = findProposal(r.s("proposalId"));
            Article a = find(p.articleId);
            User by = other(p.userId);
            String viewer = r.s("userId");
            return m("userHead", by.head, "userNickName", by.nickName, "createTime", p.time,
                    "starRatingNumber", starAverage(p.id, "2"), "proposalContent", p.content,
                    "articleId", a.id, "articleUserId", a.userId, "articleHead", authorHead(a, viewer),
                    "articleNickName", authorName(a, viewer), "title", a.title, "time", a.time,
                    "readNumber", String.valueOf(a.reads), "collectNumber", String.valueOf(collectCount(a.id)),
                    "simpleDescribe", a.simpleDescribe, "isCollect", collected(viewer, a.id) ? "1" : "2",
                    "isStarRating", starOf(viewer, p.id, "2") != null ? "1" : "2",
                    "isFollow", a.userId.equals(viewer) || anonymous(a, viewer) ? "3" : isFollow(viewer, a.userId));
        });
        get("/api/personalCenter/selMyStarRating", r -> {
            User u = need(r, "userId");
            String type = "2".equals(r.s("type")) ? "2" : "1";
            List<Star> got = starsReceived(u.id, type);
            List<Object> rows = new ArrayList<>();
            for (Star s : page(got, r)) {
                Article a = find("1".equals(type) ? s.targetId : findProposal(s.targetId).articleId);
                User by = other(s.userId);
                rows.add(m("articleTitle", a.title, "articleContent", a.simpleDescribe,
                        "content", String.valueOf(s.stars), "userHead", by.head, "userNickName", by.nickName,
                        "starRatingId", a.id, "type", s.type, "time", s.time));
            }
            return pageOf("starRatingList", rows, got.size(), r);
        });
        get("/api/personalCenter/selUserDetail", r -> {
            User o = other(r.s("otherId"));
            String viewer = r.s("userId");
            List<Article> theirs = new ArrayList<>();
            for (Article a : published()) if (a.userId.equals(o.id) && !anonymous(a, viewer)) theirs.add(a);
            return m("head", o.head, "nickName", o.nickName, "starRatingNumber", userStars(o.id),
                    "speciality", o.speciality, "introduce", o.introduce, "followHe", fans(o.id),
                    "simpleDescribe", o.introduce, "isFollow", isFollow(viewer, o.id), "heFollow", following(o.id),
                    "userType", o.type, "articleList", articleItems(page(theirs, r), viewer));
        });
        // -- uploads
        post("/upload/uploadFile", r -> {
            for (Backend.Part part : r.parts)
                if ("file".equals(part.name)) {
                    String name = store(part);
                    return m("uploadFileName", name, "uri", "/files/" + name, "uploadFilePath", fileUrl(name));
                }
            throw no("请选择文件");
        });
        post("/upload/uploadFileList", r -> {
            List<String> urls = new ArrayList<>();
            for (Backend.Part part : r.parts) if ("files".equals(part.name)) urls.add(fileUrl(store(part)));
            if (urls.isEmpty()) throw no("请选择文件");
            return m("urls", String.join(",", urls));
        });
    }

    static Article find(String id) {
        Article a = article(id);
        if (a == null) throw no("文章不存在");
        return a;
    }

    static Proposal findProposal(String id) {
        Proposal p = proposal(id);
        if (p == null) throw no("建议不存在");
        return p;
    }

    static boolean matches(Article a, String word) {
        if (word.isEmpty()) return true;
        String w = word.toLowerCase();
        return a.title.toLowerCase().contains(w) || a.simpleDescribe.toLowerCase().contains(w)
                || a.mainSymptoms.toLowerCase().contains(w);
    }

    /** Sets only the article keys the request sends; img accepts "a, b" and stray commas. */
    static void fill(Article a, Backend.Req r) {
        if (r.has("title")) a.title = r.s("title");
        if (r.has("simpleDescribe")) a.simpleDescribe = r.s("simpleDescribe");
        if (r.has("mainSymptoms")) a.mainSymptoms = r.s("mainSymptoms");
        if (r.has("content")) a.content = r.s("content");
        if (r.has("isAnonymous")) a.isAnonymous = "1".equals(r.s("isAnonymous")) ? "1" : "2";
        if (r.has("img")) {
            List<String> urls = new ArrayList<>();
            for (String u : r.s("img").split(",")) if (!u.trim().isEmpty()) urls.add(u.trim());
            a.img = String.join(",", urls);
        }
    }

    static void checkComplete(Article a) {
        if (a.title.isEmpty() || a.simpleDescribe.isEmpty()) throw no("请完善发布内容");
    }

    static void delete(Article a) {
        articles.remove(a);
        collects.removeIf(c -> c.articleId.equals(a.id));
        stars.removeIf(s -> "1".equals(s.type) && s.targetId.equals(a.id));
        for (Proposal p : proposalsOf(a.id)) stars.removeIf(s -> "2".equals(s.type) && s.targetId.equals(p.id));
        proposals.removeIf(p -> p.articleId.equals(a.id));
    }

    static Map<String, Object> proposalItem(Proposal p) {
        User by = other(p.userId);
        return m("proposalUserId", by.id, "proposalUserHead", by.head, "proposalUserNickName", by.nickName,
                "proposalTime", p.time, "content", p.content, "proposalId", p.id, "isAnonymous", "2",
                "starRatingNumber", starAverage(p.id, "2"));
    }

    /** The rounded average of all stars on a user's articles and proposals ("0" when none). */
    static String userStars(String userId) {
        int sum = 0, n = 0;
        for (String type : new String[]{"1", "2"})
            for (Star s : starsReceived(userId, type)) {
                sum += s.stars;
                n++;
            }
        return n == 0 ? "0" : String.valueOf(Math.round((double) sum / n));
    }

    /**
     * Follow lists: type 1 followers of otherId, 2 whom otherId follows, 3 my followers, 4 whom I follow,
     * 5 a doctor's users (patients who follow them or paid them); isFollow is relative to userId.
     */
    static Object followList(Backend.Req r) {
        User me = need(r, "userId");
        String type = r.s("type");
        User subject = "1".equals(type) || "2".equals(type) ? other(r.s("otherId")) : me;
        Map<String, String> latest = new LinkedHashMap<>(); // user id -> time of the tie
        for (Follow f : follows) {
            if (("1".equals(type) || "3".equals(type) || "5".equals(type)) && f.followId.equals(subject.id))
                latest.put(f.userId, f.time);
            else if (("2".equals(type) || "4".equals(type)) && f.userId.equals(subject.id))
                latest.put(f.followId, f.time);
        }
        if ("5".equals(type)) {
            for (Order o : orders)
                if (o.paid && subject.id.equals(o.receiptId)) {
                    String seen = latest.get(o.paymentId);
                    if (seen == null || seen.compareTo(o.paidTime) < 0) latest.put(o.paymentId, o.paidTime);
                }
            latest.keySet().removeIf(id -> other(id).doctor());
        } else if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type) && !"4".equals(type)) {
            throw no("关注类型有误");
        }
        List<String> ids = new ArrayList<>(latest.keySet());
        Collections.reverse(ids);
        Collections.sort(ids, (x, y) -> latest.get(y).compareTo(latest.get(x)));
        List<Object> rows = new ArrayList<>();
        for (String id : page(ids, r)) {
            User u = other(id);
            rows.add(m("userId", u.id, "userType", u.type, "head", u.head, "nickName", u.nickName,
                    "introduce", u.introduce, "isCheck", false, "isAnonymous", "2", "isFollow", isFollow(me.id, u.id),
                    "isSendMessage", false));
        }
        return pageOf("followList", rows, ids.size(), r);
    }

    /** Keeps an uploaded file in memory under a new name; it is served at base URL + /files/<name>. */
    static String store(Backend.Part part) {
        String ext = "";
        String original = part.fileName == null ? "" : part.fileName;
        int dot = original.lastIndexOf('.');
        if (dot >= 0) ext = original.substring(dot).toLowerCase().replaceAll("[^a-z0-9.]", "");
        String name = id() + ext;
        String type = part.contentType != null && !part.contentType.startsWith("multipart/") ? part.contentType
                : ext.equals(".png") ? "image/png" : ext.equals(".gif") ? "image/gif" : ext.equals(".webp") ? "image/webp"
                : ext.equals(".jpg") || ext.equals(".jpeg") ? "image/jpeg" : "application/octet-stream";
        files.put(name, part.bytes);
        fileTypes.put(name, type);
        return name;
    }
}
