// Stands in for the xdoctor backend's money side: orders for tips and QR payments with Alipay/WeChat order data
// (paid only by the provider's notification, given by a run through Backend.notifyPaid), cashback red packets,
// balance deductions, withdrawals, bills, receive records, statistics and the daily luck draw
// (part of the backend stand-in, see Backend.java).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Backend.get;
import static backend.Backend.page;
import static backend.Backend.post;
import static backend.Store.*;

final class Money {
    static final String ALIPAY_APP_ID = "2021000000000000", WX_APP_ID = "wx0000000000000000",
            WX_PARTNER_ID = "1600000000", WX_KEY = "xdoctor-backend-stand-in";

    private Money() {
    }

    static void routes() {
        post("/api/order/insertOrderPay", Money::createOrder);
        post("/api/order/doctorReceiveMoney", r -> {
            User doctor = need(r, "doctorId");
            Order o = order(r.s("orderId"));
            if (o == null || !"1".equals(o.orderType) || !doctor.id.equals(o.receiptId)) throw no("订单不存在");
            if (!o.paid) return m("payStatus", "2");
            o.received = true;
            return m("payStatus", "4");
        });
        // -- red packets and balance
        post("/api/userCashbackRecord/insertCashbackRecord", r -> {
            User patient = need(r, "patientId");
            User doctor = other(r.s("doctorId"));
            Order o = order(r.s("cashbackOrderId"));
            if (o == null || !patient.id.equals(o.paymentId) || !doctor.id.equals(o.receiptId)) throw no("订单不存在");
            for (Cashback c : cashbacks) if (c.cashbackOrderId.equals(o.id)) throw no("该订单已返现");
            BigDecimal amount = amount(r.s("amount"), "返现金额有误");
            if (amount.signum() <= 0 || amount.compareTo(o.payAmount) > 0) throw no("返现金额有误");
            Cashback c = new Cashback();
            c.id = id();
            c.amount = amount;
            c.cashbackOrderId = o.id;
            c.doctorId = doctor.id;
            c.patientId = patient.id;
            c.createTime = now();
            cashbacks.add(c);
            notice(patient.id, "2", "返现红包", "您获得" + doctor.nickName + "的返现红包" + money(amount) + "元，下次在该医生处付款时可抵扣。");
            return null;
        });
        get("/api/userCashbackRecord/selUserCashback", r -> {
            User u = need(r, "userId");
            List<Object> rows = new ArrayList<>();
            for (Cashback c : cashbacks)
                if (c.patientId.equals(u.id) && c.doctorId.equals(r.s("doctorId")) && "0".equals(c.status))
                    rows.add(m("id", c.id, "amount", money(c.amount), "createTime", c.createTime));
            return m("cashbackList", rows);
        });
        get("/api/userCashbackRecord/selUserAllCashback", r -> {
            User u = need(r, "userId");
            List<Object> rows = new ArrayList<>();
            for (Cashback c : cashbacks)
                if (c.patientId.equals(u.id)) {
                    User d = other(c.doctorId);
                    rows.add(0, m("id", c.id, "amount", money(c.amount), "createTime", c.createTime,
                            "cashbackOrderId", c.cashbackOrderId, "useOrderId", c.useOrderId, "doctorId", c.doctorId,
                            "head", d.head, "nickName", d.nickName, "status", c.status));
                }
            return m("cashbackList", rows);
        });
        post("/api/userCashbackRecord/useCashbackRecord", r -> {
            Cashback c = null;
            for (Cashback x : cashbacks) if (x.id.equals(r.s("id"))) c = x;
            if (c == null) throw no("红包不存在");
            if (!"0".equals(c.status)) throw no("红包已使用");
            Order o = order(r.s("useOrderId"));
            if (o == null || !c.patientId.equals(o.paymentId) || !c.doctorId.equals(o.receiptId)) throw no("红包不可用于该订单");
            c.useOrderId = o.id;
            if (o.paid) {
                c.status = "1";
                c.usedTime = now();
            }
            return null;
        });
        post("/api/userCashbackRecord/insertUserBalanceDetail", r -> {
            User u = need(r, "userId");
            Order o = order(r.s("useOrderId"));
            if (o == null || !u.id.equals(o.paymentId)) throw no("订单不存在");
            BigDecimal deduction = amountOr0(r.s("deductionBalance"));
            if (deduction.signum() < 0) throw no("抵扣金额有误");
            if (deduction.compareTo(u.balance) > 0) throw no("余额不足");
            balanceDetails.removeIf(d -> d.orderId.equals(o.id) && !d.applied);
            BalanceDetail d = new BalanceDetail();
            d.id = id();
            d.userId = u.id;
            d.orderId = o.id;
            d.deduction = deduction;
            d.time = now();
            balanceDetails.add(d);
            if (o.paid) {
                BigDecimal taken = applyDeductions(o);
                User to = user(o.receiptId);
                if (to != null) to.balance = to.balance.add(taken);
            }
            return null;
        });
        // -- withdrawal
        post("/api/payment/userApplyWithdrawal", r -> {
            User u = need(r, "userId");
            BigDecimal amount = amount(r.s("amount"), "请输入提现金额");
            if (amount.compareTo(BigDecimal.ONE) < 0) throw no("提现金额不小于1元");
            if (amount.compareTo(u.balance) > 0) throw no("提现金额不能大于余额");
            Withdrawal w = new Withdrawal();
            if ("1".equals(r.s("type"))) {
                if (r.s("bankNumber").isEmpty()) throw no("请输入提现账号");
                if (r.s("openBank").isEmpty()) throw no("请输入提现开户行");
                if (r.s("bankAccount").isEmpty()) throw no("请输入银行账户姓名");
                w.account = r.s("bankNumber");
                w.bank = r.s("openBank");
                w.name = r.s("bankAccount");
            } else if ("2".equals(r.s("type"))) {
                if (r.s("zfbAccount").isEmpty()) throw no("请输入支付宝账号");
                if (r.s("zfbName").isEmpty()) throw no("请输入姓名");
                w.account = r.s("zfbAccount");
                w.bank = "支付宝";
                w.name = r.s("zfbName");
            } else {
                throw no("请选择提现方式");
            }
            w.id = id();
            w.userId = u.id;
            w.type = r.s("type");
            w.remark = r.s("remork");
            w.amount = amount.setScale(2, RoundingMode.DOWN);
            w.fee = w.amount.multiply(new BigDecimal(seed.get("withdrawFeeRate").getAsString())).setScale(2, RoundingMode.DOWN);
            w.total = w.amount.subtract(w.fee);
            w.time = now();
            withdrawals.add(w);
            u.balance = u.balance.subtract(w.amount);
            return null;
        });
        // -- bills, records, statistics
        get("/api/userBill/selDoctorBill", r -> bill(r, true));
        get("/api/userBill/selPatientBill", r -> bill(r, false));
        get("/api/userBill/selReceivablesRecordDoctor", r -> records(r, true));
        get("/api/userBill/selReceivablesRecordPatient", r -> records(r, false));
        get("/api/personalCenter/selReceivablesRecord", r -> records(r, need(r, "userId").doctor()));
        get("/api/userBill/selAccountBookDoctor", r -> accountBook(r, true));
        get("/api/userBill/selAccountBookPatient", r -> accountBook(r, false));
        get("/api/userBill/selUserReceivablesStatistics", Money::statistics);
        get("/api/userBill/selBillDetailDoctor", Money::billDetail);
        get("/api/personalCenter/selAccountBook", r -> {
            User u = need(r, "userId");
            List<Entry> got = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (Entry e : entries(u))
                if ("order".equals(e.kind) && e.income) {
                    got.add(e);
                    sum = sum.add(e.amount);
                }
            List<Object> rows = new ArrayList<>();
            for (Entry e : page(got, r)) rows.add(orderBean(order(e.id)));
            return m("orderNumber", String.valueOf(got.size()), "totalAmount", money(sum), "total", got.size(),
                    "pageNumber", Math.max(1, r.i("offset", 1)), "orderList", rows);
        });
        get("/api/personalCenter/selUserBill", r -> {
            User u = need(r, "userId");
            List<Order> mine = new ArrayList<>();
            for (Order o : orders) if (o.paid && o.paymentId.equals(u.id)) mine.add(0, o);
            List<Object> rows = new ArrayList<>();
            for (Order o : page(mine, r)) rows.add(orderBean(o));
            return Backend.pageOf("orderList", rows, mine.size(), r);
        });
        // -- luck draw
        get("/api/user/selLuckDrawSignIn", r -> {
            User u = need(r, "userId");
            if (drewToday(u.id)) throw new Refusal(LOGIN, "该用户今天已参与过抽奖");
            List<Object> prizes = new ArrayList<>(), winners = new ArrayList<>();
            for (JsonElement e : seedArray("luckPrizes")) {
                JsonObject p = e.getAsJsonObject();
                prizes.add(m("amount", p.get("amount").getAsString(), "content", p.get("content").getAsString(),
                        "luckDrawId", p.get("luckDrawId").getAsString(), "winningRate", p.get("winningRate").getAsString()));
            }
            for (int i = luck.size() - 1; i >= 0 && winners.size() < 20; i--) {
                LuckRecord l = luck.get(i);
                if (l.amount.signum() > 0)
                    winners.add(m("content", l.content, "luckTime", l.time, "luckUserRecordId", l.id,
                            "userHead", other(l.userId).head, "userId", l.userId));
            }
            return m("luckDrawlList", prizes, "luckUserList", winners);
        });
        post("/api/user/insertLuckUserRecordSignIn", r -> {
            User u = need(r, "userId");
            if (drewToday(u.id)) throw new Refusal(LOGIN, "该用户今天已参与过抽奖");
            double total = 0;
            for (JsonElement e : seedArray("luckPrizes")) total += e.getAsJsonObject().get("winningRate").getAsDouble();
            double x = random.nextDouble() * total;
            JsonObject won = null;
            for (JsonElement e : seedArray("luckPrizes")) {
                won = e.getAsJsonObject();
                x -= won.get("winningRate").getAsDouble();
                if (x < 0) break;
            }
            LuckRecord l = new LuckRecord();
            l.id = id();
            l.userId = u.id;
            l.prizeId = won.get("luckDrawId").getAsString();
            l.content = won.get("content").getAsString();
            l.amount = new BigDecimal(won.get("amount").getAsString());
            l.time = now();
            luck.add(l);
            if (l.amount.signum() > 0) {
                u.balance = u.balance.add(l.amount);
                notice(u.id, "1", "抽奖奖励", "恭喜您在大转盘抽中" + l.content + "，" + money(l.amount) + "元已存入余额。");
            }
            return m("content", l.content);
        });
    }

    // ---- orders --------------------------------------------------------------------------------------------

    static Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    static Object createOrder(Backend.Req r) {
        User payer = need(r, "paymentId");
        String type = r.s("orderType"), mode = r.s("payMode");
        if (!type.matches("^[1-5]$")) throw no("订单类型有误");
        if (!"1".equals(mode) && !"2".equals(mode)) throw no("请选择支付方式");
        if (!"5".equals(type) && !other(r.s("receiptId")).doctor()) throw no("收款方不是医生");
        BigDecimal pay = amount(r.s("payAmount"), "请输入金额");
        if (pay.signum() <= 0) throw no("请输入金额");
        Order o = new Order();
        o.id = id();
        o.orderType = type;
        o.paymentId = payer.id;
        o.receiptId = "5".equals(type) ? "0" : r.s("receiptId");
        o.payMode = mode;
        o.payAmount = pay;
        o.sumPayable = r.s("sumPayable").isEmpty() ? pay : amount(r.s("sumPayable"), "请输入金额");
        o.deductionAmount = amountOr0(r.s("deductionAmount"));
        o.deductionBalance = amountOr0(r.s("deductionBalance"));
        o.returnRatio = r.s("returnRatio");
        o.mindComment = r.s("mindComment");
        o.created = now();
        orders.add(o);
        System.out.println("[backend] order " + o.id + " created (" + money(pay) + ", payMode " + mode
                + "); unpaid until Backend.notifyPaid(\"" + o.id + "\")");
        return m("str", "1".equals(mode) ? alipay(o) : wechat(o), "orderId", o.id);
    }

    /** An Alipay app-pay order string (signed with a stand-in digest, not a merchant key). */
    static String alipay(Order o) {
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", ALIPAY_APP_ID);
        p.put("biz_content", "{\"out_trade_no\":\"" + o.id + "\",\"total_amount\":\"" + money(o.payAmount)
                + "\",\"subject\":\"知良医订单" + o.id + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
        p.put("charset", "utf-8");
        p.put("format", "JSON");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", o.created);
        p.put("version", "1.0");
        StringBuilder plain = new StringBuilder(), encoded = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
                encoded.append('&');
            }
            plain.append(e.getKey()).append('=').append(e.getValue());
            encoded.append(e.getKey()).append('=').append(enc(e.getValue()));
        }
        // Alipay checks an RSA2 sign as an RSA signature with SHA-256, made with the app's private
        // key over this sorted plain string. This stub sends only a Base64 SHA-256 hash under
        // sign_type RSA2, so Alipay's servers would refuse the order.
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", plain.toString()));
        return encoded.append("&sign=").append(enc(sign)).toString();
    }

    /** WeChat Pay's app parameters, signed the WeChat way (MD5 over the sorted keys plus a stand-in key). */
    static Map<String, Object> wechat(Order o) {
        Map<String, String> p = new TreeMap<>();
        p.put("appid", WX_APP_ID);
        p.put("noncestr", hex(digest("MD5", o.id + ":" + random.nextLong())));
        p.put("package", "Sign=WXPay");
        p.put("partnerid", WX_PARTNER_ID);
        // WeChat Pay issues prepayid from its unified-order API, and its app SDK pays only against
        // such an id. This stub makes one locally from the digits of the creation time plus the
        // order id, so it matches no WeChat order.
        p.put("prepayid", "wx" + o.created.replaceAll("\\D", "") + o.id);
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        plain.append("key=").append(WX_KEY);
        Map<String, Object> out = new LinkedHashMap<>(p);
        out.put("sign", hex(digest("MD5", plain.toString())).toUpperCase());
        return out;
    }

    /** The provider's notification: mark paid, apply balance deductions and red packets, credit the receiver. */
    static void paid(String orderId) {
        Order o = order(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if (o.paid) return;
        o.paid = true;
        o.paidTime = now();
        applyDeductions(o);
        for (Cashback c : cashbacks)
            if (o.id.equals(c.useOrderId) && "0".equals(c.status)) {
                c.status = "1";
                c.usedTime = o.paidTime;
            }
        User to = user(o.receiptId);
        if (to != null) to.balance = to.balance.add(credit(o));
        System.out.println("[backend] order " + o.id + " paid; " + money(credit(o)) + " credited to " + o.receiptId);
    }

    /** Takes the pending balance deductions of a paid order from the payer; returns the amount taken. */
    static BigDecimal applyDeductions(Order o) {
        User payer = user(o.paymentId);
        BigDecimal taken = BigDecimal.ZERO;
        for (BalanceDetail d : balanceDetails)
            if (d.orderId.equals(o.id) && !d.applied) {
                BigDecimal take = d.deduction.min(payer.balance).max(BigDecimal.ZERO);
                payer.balance = payer.balance.subtract(take);
                o.balancePaid = o.balancePaid.add(take);
                taken = taken.add(take);
                d.applied = true;
            }
        return taken;
    }

    /** What the receiver gets: the money paid plus the payer's balance used (a red packet is the doctor's own discount). */
    static BigDecimal credit(Order o) { return o.payAmount.add(o.balancePaid); }

    static Map<String, Object> orderBean(Order o) {
        User payer = other(o.paymentId);
        return m("orderId", o.id, "payTime", o.paidTime, "paymentId", payer.id, "paymentHead", payer.head,
                "paymentNickName", payer.nickName, "payAmount", money(credit(o)));
    }

    // ---- ledger --------------------------------------------------------------------------------------------

    /** One money movement of a user, for bills, records and statistics. */
    static final class Entry {
        String kind, type, time, id, traderId;
        BigDecimal amount;
        boolean income;

        Entry(String kind, String type, String time, String id, String traderId, BigDecimal amount, boolean income) {
            this.kind = kind;
            this.type = type;
            this.time = time;
            this.id = id;
            this.traderId = traderId;
            this.amount = amount;
            this.income = income;
        }
    }

    /**
     * A user's movements, newest first. BillItem types: 1 payment (trader's avatar) or withdrawal, 2 cashback red
     * packet, 3 luck wheel, 6 QR payment received, 7 tip received.
     */
    static List<Entry> entries(User u) {
        List<Entry> out = new ArrayList<>();
        for (Order o : orders) {
            if (!o.paid) continue;
            if (o.receiptId.equals(u.id))
                out.add(new Entry("order", "4".equals(o.orderType) ? "6" : "1".equals(o.orderType) ? "7" : "1",
                        o.paidTime, o.id, o.paymentId, credit(o), true));
            if (o.paymentId.equals(u.id))
                out.add(new Entry("order", "1", o.paidTime, o.id, o.receiptId, credit(o), false));
        }
        for (Cashback c : cashbacks)
            if (c.patientId.equals(u.id)) out.add(new Entry("cashback", "2", c.createTime, c.id, c.doctorId, c.amount, true));
        for (LuckRecord l : luck)
            if (l.userId.equals(u.id) && l.amount.signum() > 0) out.add(new Entry("luck", "3", l.time, l.id, "", l.amount, true));
        for (Withdrawal w : withdrawals)
            if (w.userId.equals(u.id)) out.add(new Entry("withdrawal", "1", w.time, w.id, "", w.amount, false));
        Collections.sort(out, (x, y) -> y.time.compareTo(x.time) != 0 ? y.time.compareTo(x.time)
                : Long.compare(Long.parseLong(y.id), Long.parseLong(x.id)));
        return out;
    }

    static String traderName(Entry e) {
        if ("withdrawal".equals(e.kind)) return "提现";
        if ("luck".equals(e.kind)) return "大转盘";
        User t = user(e.traderId);
        return t == null ? "" : t.nickName;
    }

    static String traderHead(Entry e) {
        User t = user(e.traderId);
        return t == null ? "" : t.head;
    }

    static Map<String, Object> billItem(Entry e) {
        return m("type", e.type, "payTime", e.time, "payAmount", money(e.amount), "traderHead", traderHead(e),
                "traderNickName", traderName(e), "cashbackId", "cashback".equals(e.kind) ? e.id : "",
                "receiptId", "order".equals(e.kind) ? e.id : "", "traderId", e.traderId, "status", e.income ? "1" : "2");
    }

    /**
     * Bills grouped by month. type: 0 all, 1 income, 2 expenditure, 3 doctor QR payments / patient red packets,
     * 4 doctor tips / patient luck wheel.
     */
    static Object bill(Backend.Req r, boolean doctor) {
        User u = need(r, "userId");
        String type = r.s("type");
        List<Entry> all = entries(u), got = new ArrayList<>();
        for (Entry e : all) {
            boolean keep;
            switch (type) {
                case "1": keep = e.income; break;
                case "2": keep = !e.income; break;
                case "3": keep = e.type.equals(doctor ? "6" : "2"); break;
                case "4": keep = e.type.equals(doctor ? "7" : "3"); break;
                default: keep = true;
            }
            if (keep) got.add(e);
        }
        Map<String, List<Object>> months = new LinkedHashMap<>();
        for (Entry e : page(got, r)) months.computeIfAbsent(e.time.substring(0, 7), k -> new ArrayList<>()).add(billItem(e));
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<Object>> month : months.entrySet()) {
            BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
            for (Entry e : all)
                if (e.time.startsWith(month.getKey())) {
                    if (e.income) in = in.add(e.amount);
                    else out = out.add(e.amount);
                }
            groups.add(m("timeMonth", month.getKey(), "incomeMonth", money(in), "expenditureMonth", money(out),
                    "cashbackList2", doctor ? new ArrayList<>() : month.getValue(),
                    "receiptList2", doctor ? month.getValue() : new ArrayList<>()));
        }
        return m("cashbackList", doctor ? new ArrayList<>() : groups, "receiptList", doctor ? groups : new ArrayList<>(),
                "pageNumber", Math.max(1, r.i("offset", 1)), "total", got.size());
    }

    /** Doctor: payments received; patient: cashback red packets received. */
    static List<Entry> received(User u, boolean doctor) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : entries(u))
            if (doctor ? "order".equals(e.kind) && e.income : "cashback".equals(e.kind)) out.add(e);
        return out;
    }

    /** Receive records of a period (query 1 today, 2 this week, 3 this month, 4 beginTime..endTime), by day. */
    static Object records(Backend.Req r, boolean doctor) {
        User u = need(r, "userId");
        LocalDate[] range = range(r);
        List<Entry> got = new ArrayList<>();
        for (Entry e : received(u, doctor)) if (within(e.time, range)) got.add(e);
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Entry e : page(got, r)) {
            User t = user(e.traderId);
            days.computeIfAbsent(day(e.time), k -> new ArrayList<>()).add(m(
                    "receiptId", doctor ? e.id : cashback(e.id).cashbackOrderId, "traderId", e.traderId,
                    "traderHead", t == null ? "" : t.head, "traderNickName", t == null ? "" : t.nickName,
                    "payAmount", doctor ? money(e.amount) : "", "cashbackId", doctor ? "" : e.id,
                    "amount", doctor ? "" : money(e.amount), "payTime", e.time));
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<Object>> day : days.entrySet()) {
            int n = 0;
            BigDecimal sum = BigDecimal.ZERO;
            for (Entry e : got)
                if (day(e.time).equals(day.getKey())) {
                    n++;
                    sum = sum.add(e.amount);
                }
            groups.add(m("cashbackList2", doctor ? new ArrayList<>() : day.getValue(),
                    "receiptList2", doctor ? day.getValue() : new ArrayList<>(),
                    "timeGroup", day.getKey(), "dayOrderNumber", String.valueOf(n), "dayAmount", money(sum)));
        }
        return m("cashbackList", doctor ? new ArrayList<>() : groups, "receiptList", doctor ? groups : new ArrayList<>(),
                "pageNumber", Math.max(1, r.i("offset", 1)), "total", got.size());
    }

    /** Today's receipts (doctor) or cashbacks (patient): count, sum and a page of them. */
    static Object accountBook(Backend.Req r, boolean doctor) {
        User u = need(r, "userId");
        List<Entry> got = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (Entry e : received(u, doctor))
            if (day(e.time).equals(today())) {
                got.add(e);
                sum = sum.add(e.amount);
            }
        List<Object> rows = new ArrayList<>();
        for (Entry e : page(got, r)) {
            User t = user(e.traderId);
            rows.add(m("receiptId", doctor ? e.id : "", "payTime", e.time, "traderId", e.traderId,
                    "traderNickName", t == null ? "" : t.nickName, "payAmount", doctor ? money(e.amount) : "",
                    "traderHead", t == null ? "" : t.head, "cashbackId", doctor ? "" : e.id,
                    "amount", doctor ? "" : money(e.amount)));
        }
        return m("recordNumber", String.valueOf(got.size()), "totalAmount", money(sum), "total", got.size(),
                "pageNumber", Math.max(1, r.i("offset", 1)), "recordList", rows);
    }

    static Object statistics(Backend.Req r) {
        User u = need(r, "userId");
        LocalDate[] range = {date(r.s("begin"), LocalDate.now()), date(r.s("end"), LocalDate.now())};
        BigDecimal income = BigDecimal.ZERO, deduction = BigDecimal.ZERO, fxhb = BigDecimal.ZERO, dzp = BigDecimal.ZERO;
        int receipts = 0, granted = 0, used = 0, fxhbN = 0, dzpN = 0;
        List<String> payers = new ArrayList<>();
        for (Entry e : received(u, true))
            if (within(e.time, range)) {
                receipts++;
                income = income.add(e.amount);
                if (!payers.contains(e.traderId)) payers.add(e.traderId);
            }
        for (Cashback c : cashbacks) {
            if (c.doctorId.equals(u.id) && within(c.createTime, range)) granted++;
            if (c.doctorId.equals(u.id) && "1".equals(c.status) && within(c.usedTime, range)) {
                used++;
                deduction = deduction.add(c.amount);
            }
            if (c.patientId.equals(u.id) && within(c.createTime, range)) {
                fxhbN++;
                fxhb = fxhb.add(c.amount);
            }
        }
        for (LuckRecord l : luck)
            if (l.userId.equals(u.id) && within(l.time, range)) {
                dzpN++;
                dzp = dzp.add(l.amount);
            }
        return m("allIncome", money(u.doctor() ? income : fxhb.add(dzp)), "receivablesNumber", receipts,
                "payNumber", payers.size(),
                "averagePrice", money(receipts == 0 ? BigDecimal.ZERO : income.divide(new BigDecimal(receipts), 2, RoundingMode.HALF_UP)),
                "grantNumber", granted, "useNumber", used, "deductionAmount", money(deduction),
                "fxhbNumber", fxhbN, "fxhbIncome", money(fxhb), "dzpNumber", dzpN, "dzpIncome", money(dzp));
    }

    /** One bill: a payment received (?receiptId=order id) or a cashback red packet (?cashbackId=). */
    static Object billDetail(Backend.Req r) {
        if (!r.s("receiptId").isEmpty()) {
            Order o = order(r.s("receiptId"));
            if (o == null) throw no("账单不存在");
            User payer = other(o.paymentId);
            return m("deductionAmount", money(o.deductionAmount.add(o.balancePaid)), "orderNumber", o.id,
                    "payAmount", money(credit(o)), "payTime", o.paid ? o.paidTime : o.created,
                    "paymentHead", payer.head, "paymentId", payer.id, "paymentNickName", payer.nickName,
                    "receiptId", o.receiptId, "type", o.orderType, "cashbackId", "", "amount", "",
                    "status", o.paid ? "3" : "2");
        }
        Cashback c = cashback(r.s("cashbackId"));
        User doctor = other(c.doctorId);
        return m("deductionAmount", "0.00", "orderNumber", c.cashbackOrderId, "payAmount", money(c.amount),
                "payTime", c.createTime, "paymentHead", doctor.head, "paymentId", doctor.id,
                "paymentNickName", doctor.nickName, "receiptId", c.patientId, "type", "2", "cashbackId", c.id,
                "amount", money(c.amount), "status", "3");
    }

    static Cashback cashback(String id) {
        for (Cashback c : cashbacks) if (c.id.equals(id)) return c;
        throw no("账单不存在");
    }

    // ---- luck and dates ------------------------------------------------------------------------------------

    static boolean drewToday(String userId) {
        for (LuckRecord l : luck) if (l.userId.equals(userId) && day(l.time).equals(today())) return true;
        return false;
    }

    static LocalDate[] range(Backend.Req r) {
        LocalDate today = LocalDate.now();
        switch (r.s("query")) {
            case "2": return new LocalDate[]{today.with(DayOfWeek.MONDAY), today.with(DayOfWeek.SUNDAY)};
            case "3": return new LocalDate[]{today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth())};
            case "4": return new LocalDate[]{date(r.s("beginTime"), today), date(r.s("endTime"), today)};
            default: return new LocalDate[]{today, today};
        }
    }

    /** "yyyy-MM-dd" (anything after the date is ignored); empty -> the default. */
    static LocalDate date(String s, LocalDate def) {
        if (s.isEmpty()) return def;
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (RuntimeException e) {
            throw no("日期格式有误");
        }
    }

    static boolean within(String time, LocalDate[] range) {
        if (time == null || time.isEmpty()) return false;
        LocalDate d = LocalDate.parse(day(time));
        return !d.isBefore(range[0]) && !d.isAfter(range[1]);
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }
}
