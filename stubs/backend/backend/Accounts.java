// Stands in for the xdoctor backend's account side: registration, login, SMS codes, passwords, phone binding,
// profiles, specialties, personal center, badges, bank cards, feedback, notices, agreement texts, banners and
// the RongCloud token (part of the backend stand-in, see Backend.java).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.get;
import static backend.Backend.post;
import static backend.Store.*;

final class Accounts {
    private Accounts() {
    }

    static void routes() {
        // -- login and registration
        post("/api/user/userPhoneLogin", r -> login(r, "2"));
        post("/api/doctor/doctorPhoneLogin", r -> login(r, "1"));
        get("/api/user/userWxLogin", r -> {
            String openid = r.s("openid");
            for (User u : users.values()) if (!openid.isEmpty() && openid.equals(u.openid)) return userBean(u);
            throw no("该用户还未注册");
        });
        get("/api/user/sendCodeReg", r -> {
            sendCode(r.s("phone"));
            return null;
        });
        get("/api/user/selPhone", r -> m("total", byPhone(r.s("phone")) != null ? "1" : "0"));
        post("/api/user/userPhoneReg", Accounts::register);
        post("/api/doctor/doctorPhoneRegCodeLogin", r -> {
            String phone = r.s("phone"), code = r.s("regCode"), password = r.s("password");
            checkPhone(phone);
            if (byPhone(phone) != null) throw new Refusal(LOGIN, "该手机号已注册");
            if (!regCodes.contains(code)) throw no("注册码无效");
            checkPassword(password);
            regCodes.remove(code);
            return userBean(newUser("1", phone, password));
        });
        // -- passwords
        get("/api/user/sendCodeForgetPassword", Accounts::codeToAccount);
        get("/api/doctor/sendCodeUpdatePassword", Accounts::codeToAccount);
        post("/api/user/userForgetPassword", Accounts::forgotten);
        post("/api/doctor/doctorUpdatePassword", Accounts::forgotten);
        post("/api/user/userUpdateLoginPassword", r -> {
            User u = need(r, "userId");
            if (!u.password.equals(r.s("oldPassword"))) throw no("旧密码错误");
            if (r.s("newPassword").isEmpty()) throw no("请输入新密码");
            u.password = r.s("newPassword");
            return null;
        });
        get("/api/user/selUserPayPassword", r -> m("isHavePayPass", need(r, "userId").payPassword.isEmpty() ? "2" : "1"));
        post("/api/user/userUpdatePayPassword", r -> {
            User u = need(r, "userId");
            if (!u.payPassword.isEmpty() && !u.payPassword.equals(r.s("oldPassword"))) throw no("原支付密码错误");
            if (!r.s("newPassword").matches("^\\d{6}$")) throw no("请输入6位数字密码");
            u.payPassword = r.s("newPassword");
            return null;
        });
        // -- phone: test the current one, bind a new one
        get("/api/user/sendCodeTest", Accounts::codeToAccount);
        get("/api/doctor/sendCodeTest", Accounts::codeToAccount);
        post("/api/user/userTestPhone", Accounts::testPhone);
        post("/api/doctor/doctorTestPhone", Accounts::testPhone);
        get("/api/user/sendCodeBinding", r -> {
            checkPhone(r.s("phone"));
            if (byPhone(r.s("phone")) != null) throw no("该手机号已被绑定");
            sendCode(r.s("phone"));
            return null;
        });
        post("/api/user/userBindingPhone", r -> {
            User u = need(r, "userId");
            String phone = r.s("phone");
            checkPhone(phone);
            User holder = byPhone(phone);
            if (holder != null && holder != u) throw no("该手机号已被绑定");
            checkCode(phone, r.s("code"));
            u.phone = phone;
            return null;
        });
        // -- profile
        post("/api/user/updateUser", r -> {
            profile(need(r, "id"), r);
            return null;
        });
        post("/api/doctor/updateDoctor", r -> {
            User u = need(r, "id");
            profile(u, r);
            return userBean(u);
        });
        get("/api/doctor/selAllDoctorSpecialty", r -> m("specialtyList", specialties(null)));
        post("/api/doctorHomePage/updateDoctorReturnRatio", r -> {
            User u = need(r, "userId");
            if (!u.doctor()) throw no("只有医生可以设置返现比例");
            String ratio = r.s("returnRatio");
            if (!ratio.matches("^\\d{1,2}$") || Integer.parseInt(ratio) > 30) throw no("请输入0-30位数字，不可小数");
            u.returnRatio = String.valueOf(Integer.parseInt(ratio));
            return null;
        });
        get("/api/personalCenter/selMyInfo", r -> {
            User u = need(r, "userId");
            return m("head", u.head, "introduce", u.introduce, "nickName", u.nickName, "phone", u.phone,
                    "isYearMoney", u.isYearMoney, "businessAddress", u.businessAddress, "businessName", u.businessName,
                    "doctorCard", u.doctorCard, "returnRatio", u.returnRatio, "speciality", u.speciality);
        });
        get("/api/personalCenter/selMyMainInfo", r -> {
            User u = need(r, "userId");
            return m("head", u.head, "nickName", u.nickName,
                    "articleNumber", String.valueOf(count(published(), u.id)),
                    "myCollectNumber", String.valueOf(collectCountBy(u.id)),
                    "balance", money(u.balance),
                    "myFollowNumber", String.valueOf(following(u.id)),
                    "myFansNumber", String.valueOf(fans(u.id)),
                    "myProposalNumber", String.valueOf(proposalCount(u.id)),
                    "myStarRatingNumber", String.valueOf(starsReceived(u.id, "1").size() + starsReceived(u.id, "2").size()),
                    "badge", topBadge(u));
        });
        get("/api/personalCenter/selAllBadge", r -> m("badgeList", badges(need(r, "userId"))));
        post("/api/personalCenter/insertUserFeedback", r -> {
            User u = need(r, "userId");
            if (r.s("content").isEmpty()) throw no("请输入反馈内容");
            Map<String, String> f = new LinkedHashMap<>();
            f.put("userId", u.id);
            f.put("content", r.s("content"));
            f.put("img", r.s("img"));
            f.put("time", now());
            feedback.add(f);
            return null;
        });
        // -- bank cards
        post("/api/personalCenter/insertMyBankCard", r -> {
            User u = need(r, "userId");
            String number = r.s("bankNumber").replace(" ", "");
            if (!number.matches("^\\d{12,19}$")) throw no("请输入正确的银行卡号");
            for (BankCard c : cards) if (c.userId.equals(u.id) && c.number.equals(number)) throw no("该银行卡已添加");
            BankCard c = new BankCard();
            c.id = id();
            c.userId = u.id;
            c.number = number;
            c.bankName = "银行卡";
            c.type = "4";
            for (JsonElement e : seedArray("banks")) {
                JsonObject b = e.getAsJsonObject();
                if (number.startsWith(b.get("prefix").getAsString())) {
                    c.bankName = b.get("name").getAsString();
                    c.type = b.get("type").getAsString();
                }
            }
            cards.add(c);
            return null;
        });
        get("/api/personalCenter/selMyBankCard", r -> {
            User u = need(r, "userId");
            List<Object> list = new ArrayList<>();
            for (BankCard c : cards)
                if (c.userId.equals(u.id))
                    list.add(m("bankCardId", c.id, "bankNumber", c.number, "type", c.type,
                            "bankIcon", fileUrl(seed.get("bankIcon").getAsString()), "bankName", c.bankName));
            return m("bankCardList", list);
        });
        // -- notices
        get("/api/user/selMyMessage", r -> {
            User u = need(r, "userId");
            boolean money = !"2".equals(r.s("type"));
            List<Object> rows = new ArrayList<>();
            for (Message msg : messages)
                if (msg.userId.equals(u.id) && money != "3".equals(msg.type))
                    rows.add(m("messageId", msg.id, "title", msg.title, "content", msg.content, "type", msg.type,
                            "messageTime", msg.time, "isRead", msg.isRead));
            return Backend.pageOf("messageList", Backend.page(rows, r), rows.size(), r);
        });
        post("/api/user/updateIsRead", r -> {
            for (Message msg : messages)
                if (msg.id.equals(r.s("id"))) {
                    msg.isRead = r.s("isRead").isEmpty() ? "1" : r.s("isRead");
                    return null;
                }
            throw no("消息不存在");
        });
        // -- texts and banners
        get("/api/yhContractAgreement/selUserAgreement", r -> text("agreement"));
        get("/api/yhContractAgreement/selIntroduce", r -> text("introduce"));
        get("/api/yhContractAgreement/selUserAgreementAndPrivacyPolicy", r -> text("privacy"));
        get("/api/userHomePage/selAllBanner", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : seedArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                list.add(m("img", fileUrl(b.get("img").getAsString()), "linkId", b.get("linkId").getAsString(),
                        "viewType", 1));
            }
            return m("bannerList", list);
        });
        // -- RongCloud
        post("/api/rongyun/getToken", r -> {
            User u = need(r, "userId");
            return m("token", "{\"code\":200,\"userId\":\"" + u.id + "\",\"token\":\"im-token-" + u.id + "\"}");
        });
        post("/api/rongyun/sendRongYunMessage", r -> {
            need(r, "doctorId");
            other(r.s("userId"));
            Map<String, String> sent = new LinkedHashMap<>(r.p);
            sent.put("time", now());
            imMessages.add(sent);
            return null;
        });
    }

    static Object login(Backend.Req r, String type) {
        String phone = r.s("phone"), password = r.s("password");
        if (phone.isEmpty() || password.isEmpty()) throw no("请输入手机号和密码");
        User u = byPhone(phone);
        if (u == null || !u.type.equals(type)) throw no("该手机号未注册");
        if (!u.password.equals(password)) throw no("密码错误");
        return userBean(u);
    }

    /** UserBean; isRegLuck "2" = a patient who has not drawn the luck wheel today (the app then offers it). */
    static Map<String, Object> userBean(User u) {
        return m("userId", u.id, "userType", u.type, "specialtyList", specialties(u.speciality),
                "isRegLuck", !u.doctor() && !Money.drewToday(u.id) ? "2" : "1");
    }

    /** The seed specialties; with `mine` ("A, B") only those named there, checked. */
    static List<Object> specialties(String mine) {
        List<Object> out = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (mine != null) for (String n : mine.split(",")) names.add(n.trim());
        for (JsonElement e : seedArray("specialties")) {
            JsonObject s = e.getAsJsonObject();
            String name = s.get("name").getAsString();
            if (mine == null || names.contains(name))
                out.add(m("specialtyId", s.get("specialtyId").getAsString(), "isCheck", mine != null, "name", name));
        }
        return out;
    }

    static Object register(Backend.Req r) {
        String phone = r.s("phone"), openid = r.s("openid"), password = r.s("password");
        checkPhone(phone);
        User u = byPhone(phone);
        if (u != null && openid.isEmpty()) throw new Refusal(LOGIN, "该手机号已注册");
        if (u != null && u.doctor()) throw new Refusal(LOGIN, "该手机号已注册为医生");
        if (!openid.isEmpty())
            for (User o : users.values()) if (openid.equals(o.openid) && o != u) throw no("该微信已绑定其他账号");
        if (u == null) checkPassword(password);
        checkCode(phone, r.s("code"));
        if (u == null) u = newUser("2", phone, password);
        if (!openid.isEmpty()) {
            u.openid = openid;
            if (!r.s("nickName").isEmpty()) u.nickName = r.s("nickName");
            if (!r.s("head").isEmpty()) u.head = r.s("head");
        }
        return null;
    }

    static Object codeToAccount(Backend.Req r) {
        checkPhone(r.s("phone"));
        if (byPhone(r.s("phone")) == null) throw no("该手机号未注册");
        sendCode(r.s("phone"));
        return null;
    }

    static Object forgotten(Backend.Req r) {
        String phone = r.s("phone");
        User u = byPhone(phone);
        if (u == null) throw no("该手机号未注册");
        checkPassword(r.s("newPassword"));
        checkCode(phone, r.s("code"));
        u.password = r.s("newPassword");
        return null;
    }

    static Object testPhone(Backend.Req r) {
        User u = need(r, "userId");
        if (!u.phone.equals(r.s("phone"))) throw no("手机号与当前账号不符");
        checkCode(u.phone, r.s("code"));
        return null;
    }

    /** Sets only the profile keys the request sends. */
    static void profile(User u, Backend.Req r) {
        if (r.has("nickName")) u.nickName = r.s("nickName");
        if (r.has("head")) u.head = r.s("head");
        if (r.has("introduce")) u.introduce = r.s("introduce");
        if (r.has("speciality")) u.speciality = r.s("speciality");
        if (r.has("businessName")) u.businessName = r.s("businessName");
        if (r.has("businessAddress")) u.businessAddress = r.s("businessAddress");
        if (r.has("doctorCard")) u.doctorCard = r.s("doctorCard");
    }

    static Map<String, Object> text(String key) {
        JsonObject t = seed.getAsJsonObject(key);
        return m("name", t.get("name").getAsString(), "content", t.get("content").getAsString());
    }
}
