// Stands in for the xdoctor backend's database: the in-memory state of the backend stand-in (Backend.java),
// its seed data (seed.json beside it) and the views that several endpoints share (article rows, counts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds all state in static lists and maps with no locking of its own, so it relies on callers
 * holding Backend.LOCK, as Backend's entry points do. reset empties every collection and restarts
 * the shared id counter at 10000, so the first id is "10001". It reads seed.json only once and
 * reuses it, then reloads the registration codes and decodes the seeded images as PNG files. The
 * checks throw Refusal, whose code and message Backend.serve puts into the reply envelope; need
 * uses the LOGIN code for a missing or unknown user id. newestFirst orders by the time string,
 * then by the numeric id, both descending.
 */
final class Store {
    static final String OK = "0000000", FAIL = "0000001", LOGIN = "0000013";

    static final class User {
        String id, type, phone, password, payPassword = "", openid = "", nickName, head = "", introduce = "",
                speciality = "", businessName = "", businessAddress = "", doctorCard = "", returnRatio = "",
                isYearMoney = "2", created;
        BigDecimal balance = BigDecimal.ZERO;
        boolean doctor() { return "1".equals(type); }
    }

    static final class Article {
        String id, userId, userType, title = "", simpleDescribe = "", mainSymptoms = "", img = "", isAnonymous = "2",
                isDraft = "2", content = "", time;
        int reads;
    }

    static final class Proposal { String id, articleId, userId, content, time; }
    static final class Collect { String userId, articleId, time; }
    static final class Follow { String userId, followId, time; }
    static final class Star { String id, userId, targetId, type, time; int stars; }
    static final class Message { String id, userId, type, title, content, time, isRead = "2"; }

    static final class Order {
        String id, orderType, paymentId, receiptId, payMode, mindComment = "", returnRatio = "", created,
                paidTime = "";
        BigDecimal payAmount, sumPayable, deductionAmount, deductionBalance, balancePaid = BigDecimal.ZERO;
        boolean paid, received;
    }

    static final class Cashback {
        String id, cashbackOrderId, doctorId, patientId, createTime, useOrderId = "", usedTime = "",
                status = "0"; // "0" unused, "1" used
        BigDecimal amount;
    }

    static final class BalanceDetail {
        String id, userId, orderId, time;
        BigDecimal deduction;
        boolean applied;
    }

    static final class Withdrawal {
        String id, userId, type, account, name, bank, remark, time, status = "1"; // "1" under review
        BigDecimal amount, fee, total;
    }

    static final class BankCard { String id, userId, number, bankName, type; }
    static final class LuckRecord { String id, userId, prizeId, content, time; BigDecimal amount; }

    static JsonObject seed;
    static long seq;
    static final Random random = new Random();
    static final Map<String, User> users = new LinkedHashMap<>();
    static final List<Article> articles = new ArrayList<>();
    static final List<Proposal> proposals = new ArrayList<>();
    static final List<Collect> collects = new ArrayList<>();
    static final List<Follow> follows = new ArrayList<>();
    static final List<Star> stars = new ArrayList<>();
    static final List<Message> messages = new ArrayList<>();
    static final List<Order> orders = new ArrayList<>();
    static final List<Cashback> cashbacks = new ArrayList<>();
    static final List<BalanceDetail> balanceDetails = new ArrayList<>();
    static final List<Withdrawal> withdrawals = new ArrayList<>();
    static final List<BankCard> cards = new ArrayList<>();
    static final List<LuckRecord> luck = new ArrayList<>();
    static final List<Map<String, String>> feedback = new ArrayList<>();
    static final List<Map<String, String>> imMessages = new ArrayList<>();
    static final List<String> regCodes = new ArrayList<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final Map<String, String> fileTypes = new HashMap<>();

    /** Empties every store and loads the seed again. */
    static void reset() {
        if (seed == null) seed = loadSeed();
        seq = 10000;
        for (List<?> l : new List<?>[]{articles, proposals, collects, follows, stars, messages, orders, cashbacks,
                balanceDetails, withdrawals, cards, luck, feedback, imMessages, regCodes}) l.clear();
        users.clear();
        smsCodes.clear();
        files.clear();
        fileTypes.clear();
        for (JsonElement e : seed.getAsJsonArray("regCodes")) regCodes.add(e.getAsString());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
            fileTypes.put(e.getKey(), "image/png");
        }
    }

    private static JsonObject loadSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("backend/seed.json is not on the classpath");
            return Backend.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray seedArray(String key) { return seed.getAsJsonArray(key); }

    // ---- small helpers -------------------------------------------------------------------------------------

    static String id() { return String.valueOf(++seq); }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static String now() { return LocalDateTime.now().format(TIME); }

    static String today() { return LocalDate.now().toString(); }

    /** The day ("yyyy-MM-dd") of a stored time. */
    static String day(String time) { return time.substring(0, 10); }

    static Refusal no(String msg) { return new Refusal(FAIL, msg); }

    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Refusal(String code, String msg) { super(msg); this.code = code; }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static BigDecimal amount(String s, String msg) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            throw no(msg);
        }
    }

    static BigDecimal amountOr0(String s) {
        try {
            return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String str(String s) { return s == null ? "" : s; }

    static String fileUrl(String name) { return Backend.base + "/files/" + name; }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- users ---------------------------------------------------------------------------------------------

    /** The user a call needs, named by the request key: "用户id不能为空" / "用户信息不存在" send the app to Login. */
    static User need(Backend.Req r, String key) {
        String id = r.s(key);
        if (id.isEmpty()) throw new Refusal(LOGIN, "用户id不能为空");
        User u = users.get(id);
        if (u == null) throw new Refusal(LOGIN, "用户信息不存在");
        return u;
    }

    static User user(String id) { return id == null ? null : users.get(id); }

    /** A user named by a request key that is not the caller (e.g. the author or doctor of something). */
    static User other(String id) {
        User u = user(id);
        if (u == null) throw no("该用户不存在");
        return u;
    }

    static User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    static User newUser(String type, String phone, String password) {
        User u = new User();
        u.id = id();
        u.type = type;
        u.phone = phone;
        u.password = password;
        u.nickName = ("1".equals(type) ? "医生" : "用户") + phone.substring(phone.length() - 4);
        u.created = now();
        users.put(u.id, u);
        notice(u.id, "3", "欢迎加入知良医", "您的账号已注册成功，欢迎使用知良医。");
        return u;
    }

    static void notice(String userId, String type, String title, String content) {
        Message msg = new Message();
        msg.id = id();
        msg.userId = userId;
        msg.type = type;
        msg.title = title;
        msg.content = content;
        msg.time = now();
        messages.add(0, msg);
    }

    static boolean follows(String userId, String followId) {
        for (Follow f : follows) if (f.userId.equals(userId) && f.followId.equals(followId)) return true;
        return false;
    }

    static int fans(String userId) {
        int n = 0;
        for (Follow f : follows) if (f.followId.equals(userId)) n++;
        return n;
    }

    static int following(String userId) {
        int n = 0;
        for (Follow f : follows) if (f.userId.equals(userId)) n++;
        return n;
    }

    /** "1" when viewer follows user, "2" otherwise. */
    static String isFollow(String viewerId, String userId) { return follows(viewerId, userId) ? "1" : "2"; }

    // ---- articles, proposals, stars ------------------------------------------------------------------------

    static Article article(String id) {
        for (Article a : articles) if (a.id.equals(id)) return a;
        return null;
    }

    static Proposal proposal(String id) {
        for (Proposal p : proposals) if (p.id.equals(id)) return p;
        return null;
    }

    static List<Article> published() {
        List<Article> out = new ArrayList<>();
        for (Article a : articles) if ("2".equals(a.isDraft)) out.add(a);
        return newestFirst(out);
    }

    static List<Article> newestFirst(List<Article> list) {
        List<Article> out = new ArrayList<>(list);
        Collections.sort(out, (x, y) -> y.time.compareTo(x.time) != 0 ? y.time.compareTo(x.time)
                : Long.compare(Long.parseLong(y.id), Long.parseLong(x.id)));
        return out;
    }

    static int collectCount(String articleId) {
        int n = 0;
        for (Collect c : collects) if (c.articleId.equals(articleId)) n++;
        return n;
    }

    static boolean collected(String userId, String articleId) {
        for (Collect c : collects) if (c.userId.equals(userId) && c.articleId.equals(articleId)) return true;
        return false;
    }

    static List<Proposal> proposalsOf(String articleId) {
        List<Proposal> out = new ArrayList<>();
        for (Proposal p : proposals) if (p.articleId.equals(articleId)) out.add(0, p);
        return out;
    }

    static Star starOf(String userId, String targetId, String type) {
        for (Star s : stars)
            if (s.userId.equals(userId) && s.targetId.equals(targetId) && s.type.equals(type)) return s;
        return null;
    }

    /** The rounded average of the stars given to a target, as an integer string ("0" when none). */
    static String starAverage(String targetId, String type) {
        int sum = 0, n = 0;
        for (Star s : stars)
            if (s.targetId.equals(targetId) && s.type.equals(type)) { sum += s.stars; n++; }
        return n == 0 ? "0" : String.valueOf(Math.round((double) sum / n));
    }

    /** Star ratings received on a user's articles (type "1") or proposals (type "2"), newest first. */
    static List<Star> starsReceived(String userId, String type) {
        List<Star> out = new ArrayList<>();
        for (Star s : stars) {
            if (!s.type.equals(type)) continue;
            String owner;
            if ("1".equals(type)) {
                Article a = article(s.targetId);
                owner = a == null ? null : a.userId;
            } else {
                Proposal p = proposal(s.targetId);
                owner = p == null ? null : p.userId;
            }
            if (userId.equals(owner)) out.add(0, s);
        }
        return out;
    }

    static int count(List<Article> list, String userId) {
        int n = 0;
        for (Article a : list) if (a.userId.equals(userId)) n++;
        return n;
    }

    static int proposalCount(String userId) {
        int n = 0;
        for (Proposal p : proposals) if (p.userId.equals(userId)) n++;
        return n;
    }

    static int collectCountBy(String userId) {
        int n = 0;
        for (Collect c : collects) if (c.userId.equals(userId) && article(c.articleId) != null) n++;
        return n;
    }

    static boolean anonymous(Article a, String viewerId) {
        return "1".equals(a.isAnonymous) && !a.userId.equals(viewerId);
    }

    /** Author name as others see it. */
    static String authorName(Article a, String viewerId) {
        return anonymous(a, viewerId) ? "匿名" : other(a.userId).nickName;
    }

    static String authorHead(Article a, String viewerId) {
        return anonymous(a, viewerId) ? "" : other(a.userId).head;
    }

    /** ArticleItemBean: userHead is null for patient posts and mainSymptoms null when the post has none. */
    static Map<String, Object> articleItem(Article a, String viewerId) {
        User author = other(a.userId);
        return m("isFollow", isFollow(viewerId, a.userId),
                "userIntroduce", anonymous(a, viewerId) ? "" : author.introduce,
                "proposalNumber", String.valueOf(proposalsOf(a.id).size()),
                "articleId", a.id,
                "collectNumber", String.valueOf(collectCount(a.id)),
                "content", a.content,
                "userType", a.userType,
                "img", a.img,
                "isCollect", collected(viewerId, a.id) ? "1" : "2",
                "isStarRating", starOf(viewerId, a.id, "1") != null ? "1" : "2",
                "mainSymptoms", a.mainSymptoms.isEmpty() ? null : a.mainSymptoms,
                "readNumber", String.valueOf(a.reads),
                "starRatingNumber", starAverage(a.id, "1"),
                "time", a.time,
                "title", a.title,
                "userHead", "1".equals(a.userType) ? authorHead(a, viewerId) : null,
                "userId", a.userId,
                "userNickName", authorName(a, viewerId),
                "simpleDescribe", a.simpleDescribe,
                "video", "");
    }

    static List<Object> articleItems(List<Article> list, String viewerId) {
        List<Object> out = new ArrayList<>();
        for (Article a : list) out.add(articleItem(a, viewerId));
        return out;
    }

    // ---- badges --------------------------------------------------------------------------------------------

    /** BadgeBean list: types 1..4 (stars received, followers, published articles, advice given) x levels 1..4. */
    static List<Object> badges(User u) {
        JsonObject def = seed.getAsJsonObject("badges");
        JsonArray levels = def.getAsJsonArray("levels");
        List<Object> out = new ArrayList<>();
        for (JsonElement t : def.getAsJsonArray("types")) {
            String type = t.getAsJsonObject().get("type").getAsString();
            int have;
            switch (type) {
                case "1": have = starsReceived(u.id, "1").size() + starsReceived(u.id, "2").size(); break;
                case "2": have = fans(u.id); break;
                case "3": have = count(published(), u.id); break;
                default: have = proposalCount(u.id);
            }
            for (int level = 1; level <= levels.size(); level++) {
                out.add(m("isGet", have >= levels.get(level - 1).getAsInt() ? "1" : "2",
                        "img", fileUrl(t.getAsJsonObject().get("img").getAsString()),
                        "badgeId", type + level,
                        "level", String.valueOf(level),
                        "type", type));
            }
        }
        return out;
    }

    /** The image of the user's highest badge ("" when none). */
    @SuppressWarnings("unchecked")
    static String topBadge(User u) {
        String img = "";
        int best = 0;
        for (Object o : badges(u)) {
            Map<String, Object> b = (Map<String, Object>) o;
            int level = Integer.parseInt((String) b.get("level"));
            if ("1".equals(b.get("isGet")) && level > best) {
                best = level;
                img = (String) b.get("img");
            }
        }
        return img;
    }

    // ---- sms -----------------------------------------------------------------------------------------------

    static void sendCode(String phone) {
        checkPhone(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
    }

    /** Checks (and uses up) the code last sent to the phone. */
    static void checkCode(String phone, String code) {
        if (code.isEmpty()) throw no("请输入验证码");
        if (!code.equals(smsCodes.get(phone))) throw no("验证码错误");
        smsCodes.remove(phone);
    }

    static void checkPhone(String phone) {
        if (!phone.matches("^1\\d{10}$")) throw no("请输入正确的手机号");
    }

    static void checkPassword(String password) {
        if (password.isEmpty()) throw no("请输入密码");
        if (!password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,14}$")) throw no("密码为6-14位字母数字组合");
    }
}
