/*
 * Stand-in for the app's backend (the hosts in util/UrlHelper), which can't be had here: the data
 * of backend.json and what each URL the app calls does with it. BackendServer carries the requests
 * here; every call runs under its lock.
 */
package com.eldalia.rongxiaobao.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Backend {

    /** One answer: status code, content type, body, and whether it carries the header status: kickout. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        boolean kickout;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** Ends a request with an envelope of another status (error, kickout, quit). */
    private static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String APP = "/channel/app/";
    private static final String INVEST = APP + "customer/investment";
    private static final String TRADES = APP + "accountrecord/findMoreAccountRecord";
    private static final String RECHARGE = APP + "customer/recharge";
    private static final String WAIT_DETAIL = APP + "performance/selectCusDuein";
    private static final Map<String, String> TRADE_TYPES = new LinkedHashMap<>();
    /** Investment statuses whose money is still to come back: 投资中/回款中, 可退出, 退出中. */
    private static final Set<Integer> PENDING = new HashSet<>(Arrays.asList(2, 8, 9));
    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        TRADE_TYPES.put("102", "提现");
        TRADE_TYPES.put("103", "网关充值");
        TRADE_TYPES.put("104", "投资");
        TRADE_TYPES.put("105", "收益");
        TRADE_TYPES.put("106", "回收本金");
    }

    static JsonObject data;
    private static String message;

    private Backend() {
    }

    /** Loads the data; {M0} stands for this month (yyyy-MM), {M-2} for two months back, {M+6} for six ahead. */
    static void load(String text) {
        Matcher m = Pattern.compile("\\{M([+-]?\\d+)\\}").matcher(text);
        StringBuffer b = new StringBuffer();
        YearMonth now = YearMonth.now();
        while (m.find()) {
            m.appendReplacement(b, now.plusMonths(Integer.parseInt(m.group(1).replace("+", ""))).toString());
        }
        m.appendTail(b);
        data = JsonParser.parseString(b.toString()).getAsJsonObject();
    }

    static Reply handle(String host, String path, Map<String, String> p) {
        message = "成功";
        JsonElement none = new JsonPrimitive("");
        if (path.equals(RECHARGE) || path.equals(WAIT_DETAIL) || path.equals(INVEST)) {
            none = new JsonArray();
        } else if (path.equals(TRADES)) {
            none = obj("str", new JsonArray());
        }
        String status = "success";
        JsonElement out;
        try {
            Object r = route(host, path, p);
            if (r instanceof Reply) {
                return (Reply) r;
            }
            out = (JsonElement) r;
        } catch (Fail f) {
            status = f.status;
            message = f.getMessage();
            out = none;
        }
        JsonObject env = obj("status", status);
        env.addProperty("message", message);
        env.add("data", out);
        if (path.equals(INVEST)) {
            // RecodeFragment reads appResponse; its error toast reads the outer message.
            JsonObject wrap = obj("appResponse", env);
            wrap.addProperty("message", message);
            env = wrap;
        }
        Reply reply = new Reply(200, "application/json;charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        reply.kickout = status.equals("kickout");
        return reply;
    }

    private static Object route(String host, String path, Map<String, String> p) {
        JsonObject emp;
        switch (path) {
            case APP + "account/login":
                return login(p);
            case APP + "account/invite":
                emp = auth(p, true, "account,token");
                JsonObject inv = obj("empCode", s(emp, "empCode"));
                inv.addProperty("empName", s(emp, "name"));
                inv.addProperty("inviteUrl", "http://rxb.vendor.example/channelH5/views/register.html?code=" + s(emp, "empCode"));
                inv.addProperty("repairurlUrl", "http://rxb.vendor.example/channelH5/views/other/repair.html?from=app");
                return inv;
            case APP + "account/update/password":
                emp = auth(p, false, "account,password,token");
                String pw = p.getOrDefault("password", "");
                if (!pw.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9_]{6,16}")) {
                    throw new Fail("error", "请输入英文加数字格式");
                }
                emp.addProperty("password", pw);
                emp.addProperty("isDefaultPassword", 1);
                message = "密码修改成功";
                return new JsonPrimitive("");
            case APP + "account/update/codeflag.do":
                auth(p, false, "account,token").addProperty("isUpdateCode", "1");
                return new JsonPrimitive("");
            case APP + "account/exit":
                auth(p, false, "account,token").remove("token");
                message = "退出成功";
                return new JsonPrimitive("");
            case APP + "customer/default":
                return customers(auth(p, false, "account,token,page,pageSize,date,type,sort,order"), p);
            case APP + "customer/search":
                return search(auth(p, false, "account,username,cusName,token"), p);
            case APP + "customer/find/username":
                return detail(customer(auth(p, false, "account,username,token"), p.get("username")));
            case APP + "customer/note/find":
                return obj("note", s(customer(auth(p, false, "account,username,token"), p.get("username")), "note"));
            case APP + "customer/note/update":
                customer(auth(p, false, "account,note,username,token"), p.get("username")).addProperty("note", p.getOrDefault("note", ""));
                message = "修改成功";
                return new JsonPrimitive("");
            case APP + "customer/top":
            case APP + "customer/noTop":
                customer(auth(p, false, "account,token,username"), p.get("username"))
                        .addProperty("isTop", path.endsWith("noTop") ? "0" : "1");
                return new JsonPrimitive("");
            case INVEST:
                return investments(auth(p, false, "account,token,page,pageSize,username,amountFrom,amountTo,timeFrom,timeTo,status",
                        "account,page,pageSize,username,amountFrom,amountTo,timeFrom,timeTo,status,token"), p);
            case TRADES:
                return trades(auth(p, false, "account,page,pageSize,username,smonth,emonth,type,token",
                        "account,page,pageSize,smonth,emonth,type,username,token"), p);
            case RECHARGE: {
                JsonObject c = customer(auth(p, false, "username,account,token,page,pageSize"), p.get("username"));
                List<JsonObject> l = of("recharges", "username", s(c, "username"));
                l.sort(Comparator.comparing((JsonObject o) -> s(o, "date")).reversed());
                return page(l, p.get("page"), p.get("pageSize"), 10);
            }
            case APP + "performance/selectPerformance":
                return performance(auth(p, false, "account,pageNumber,pageSize,date,token"), p);
            case APP + "performance/selectRanking":
                return ranking(auth(p, false, "account,pageNumber,pageSize,token,date"), p);
            case APP + "performance/selectDuein":
                return pending(auth(p, false, "account,pageNumber,pageSize,date,token"), p);
            case WAIT_DETAIL:
                return pendingDetail(auth(p, false, "userName,date,token,pageNumber,pageSize,account"), p);
            case APP + "pim/selectPim": {
                emp = auth(p, false, "account,token");
                JsonObject me = obj("empName", s(emp, "name"));
                me.addProperty("account", s(emp, "account"));
                me.addProperty("empCode", s(emp, "empCode"));
                me.addProperty("customerNum", String.valueOf(of("customers", "emp", s(emp, "account")).size()));
                int unread = 0;
                for (JsonObject r : of("reminders", "account", s(emp, "account"))) {
                    unread += s(r, "m_is_read").equals("1") ? 1 : 0;
                }
                me.addProperty("remindNum", String.valueOf(unread));
                return me;
            }
            case APP + "pim/selectRemind": {
                emp = auth(p, false, "account,token,pageNumber,pageSize");
                List<JsonObject> l = of("reminders", "account", s(emp, "account"));
                l.sort(Comparator.comparing((JsonObject o) -> s(o, "m_createtime")).reversed());
                return page(l, p.get("pageNumber"), p.get("pageSize"), 10);
            }
            case APP + "pim/deleteMsg":
                data.getAsJsonArray("reminders").remove(reminder(auth(p, false, "account,token,mId"), p));
                message = "删除成功";
                return new JsonPrimitive("");
            case APP + "pim/markRead":
                reminder(auth(p, false, "account,token,mId"), p).addProperty("m_is_read", "0");
                return new JsonPrimitive("");
            case APP + "pim/markReadAll":
                for (JsonObject r : of("reminders", "account", s(auth(p, false, "account,token"), "account"))) {
                    r.addProperty("m_is_read", "0");
                }
                message = "全部已读";
                return new JsonArray();
            case APP + "pim/addFeedback": {
                emp = auth(p, false, "opinion,account,token");
                String text = p.getOrDefault("opinion", "").trim();
                if (text.isEmpty() || text.length() > 160) {
                    throw new Fail("error", "意见内容为1-160字");
                }
                JsonObject f = obj("account", s(emp, "account"));
                f.addProperty("opinion", text);
                f.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                data.getAsJsonArray("feedback").add(f);
                message = "提交成功";
                return new JsonPrimitive("");
            }
            case APP + "pim/selectVersion":
                auth(p, false, "account,token,system");
                return data.get("version");
            case APP + "pim/getMTProduct": {
                String type = p.getOrDefault("type", "");
                JsonArray a = new JsonArray();
                for (JsonObject o : rows("motou")) {
                    if (type.isEmpty() || s(o, "type").equals(type)) {
                        a.add(o);
                    }
                }
                return a;
            }
            case APP + "pim/getYYSProduct": {
                JsonArray a = new JsonArray();
                for (JsonObject o : rows("yueyue")) {
                    JsonArray rates = o.getAsJsonArray("rates");
                    JsonObject y = obj("id", s(o, "id"));
                    y.addProperty("name", s(o, "name"));
                    y.addProperty("lockingDays", s(o, "lockingDays"));
                    y.addProperty("term30", rates.get(0).getAsString());
                    y.addProperty("term360", rates.get(rates.size() - 1).getAsString());
                    a.add(y);
                }
                return a;
            }
            case "/yys/yys/api/mark/getYysMarkDetail.do": {
                JsonObject y = find("yueyue", "id", p.getOrDefault("id", ""));
                if (y == null) {
                    throw new Fail("error", "产品不存在");
                }
                JsonObject mark = obj("id", Integer.parseInt(s(y, "id")));
                mark.addProperty("name", s(y, "name"));
                mark.addProperty("lockingDays", Integer.parseInt(s(y, "lockingDays")));
                JsonObject d = obj("onlineOfOffline", "1");
                d.addProperty("isLogin", "0");
                d.add("mark", mark);
                d.add("rate", y.get("rates"));
                return d;
            }
            case "/apis/investAffort/getMonthInvestProfit.do":
                return obj("profit", profit(p));
            case "/api/index":
                return home();
            default:
                return content(path, p);
        }
    }

    private static JsonObject login(Map<String, String> p) {
        JsonObject emp = find("employees", "account", p.getOrDefault("account", ""));
        if (emp == null || !s(emp, "password").equals(p.get("password"))) {
            throw new Fail("error", "账号或密码错误");
        }
        if (s(emp, "status").equals("quit")) {
            throw new Fail("quit", "您已离职，不可登录融小宝");
        }
        // A new token replaces the earlier one, so a session elsewhere is kicked out on its next request.
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        emp.addProperty("token", hex(b));
        JsonObject d = obj("account", s(emp, "account"));
        d.addProperty("empName", s(emp, "name"));
        d.addProperty("secretKey", s(emp, "token"));
        d.addProperty("isUpdateCode", s(emp, "isUpdateCode"));
        d.addProperty("isDefaultPassword", emp.get("isDefaultPassword").getAsInt());
        message = "登录成功";
        return d;
    }

    /**
     * The employee of a request: quit answers quit; sign must be MD5 of the named values in one of
     * the given orders ("token" = the account's current token), else kickout. optional: an unsigned
     * request passes on its account alone.
     */
    private static JsonObject auth(Map<String, String> p, boolean optional, String... orders) {
        JsonObject emp = find("employees", "account", p.getOrDefault("account", ""));
        if (emp != null && s(emp, "status").equals("quit")) {
            throw new Fail("quit", "您已离职，不可登录融小宝");
        }
        if (optional && !p.containsKey("sign")) {
            if (emp == null) {
                throw new Fail("error", "账号不存在");
            }
            return emp;
        }
        String token = emp == null ? "" : s(emp, "token");
        if (!token.isEmpty()) {
            for (String order : orders) {
                StringBuilder b = new StringBuilder();
                for (String k : order.split(",")) {
                    b.append(k.equals("token") ? token : p.getOrDefault(k, ""));
                }
                if (md5(b.toString()).equals(p.get("sign"))) {
                    return emp;
                }
            }
        }
        throw new Fail("kickout", "账号在其他设备登录，请重新登录");
    }

    private static JsonObject customer(JsonObject emp, String username) {
        JsonObject c = find("customers", "username", username == null ? "" : username);
        if (c == null || !s(c, "emp").equals(s(emp, "account"))) {
            throw new Fail("error", "客户不存在");
        }
        return c;
    }

    private static JsonObject reminder(JsonObject emp, Map<String, String> p) {
        for (JsonObject r : of("reminders", "account", s(emp, "account"))) {
            if (s(r, "m_id").equals(p.get("mId"))) {
                return r;
            }
        }
        throw new Fail("error", "消息不存在");
    }

    /** 客户 tab: type 1 = invited in the month of date; sort investCount/amountCount asc/desc, else pinned first, newest first. */
    private static JsonObject customers(JsonObject emp, Map<String, String> p) {
        List<JsonObject> all = of("customers", "emp", s(emp, "account"));
        String month = ym(p.get("date"));
        List<JsonObject> rows = new ArrayList<>();
        int monthCount = 0;
        for (JsonObject c : all) {
            boolean inMonth = s(c, "registerTime").startsWith(month);
            monthCount += inMonth ? 1 : 0;
            if (inMonth || !"1".equals(p.get("type"))) {
                List<JsonObject> inv = of("investments", "username", s(c, "username"));
                double sum = 0;
                for (JsonObject i : inv) {
                    sum += d(i, "amount");
                }
                JsonObject r = obj("username", s(c, "username"));
                r.addProperty("cusName", s(c, "cusName"));
                r.addProperty("mobile", s(c, "mobile"));
                r.addProperty("isTop", s(c, "isTop"));
                r.addProperty("investCount", String.valueOf(inv.size()));
                r.addProperty("amountCount", r2(sum));
                r.addProperty("registerTime", s(c, "registerTime"));
                rows.add(r);
            }
        }
        String sort = p.getOrDefault("sort", "");
        Comparator<JsonObject> order;
        if (sort.equals("investCount") || sort.equals("amountCount")) {
            order = Comparator.comparingDouble((JsonObject r) -> d(r, sort));
            if ("desc".equals(p.get("order"))) {
                order = order.reversed();
            }
        } else {
            order = Comparator.comparing((JsonObject r) -> s(r, "isTop")).thenComparing(r -> s(r, "registerTime")).reversed();
        }
        rows.sort(order);
        JsonObject d = obj("invitedTotalCustom", String.valueOf(all.size()));
        d.addProperty("monthInviteCustomer", String.valueOf(monthCount));
        d.add("list", page(rows, p.get("page"), p.get("pageSize"), 10));
        return d;
    }

    private static JsonArray search(JsonObject emp, Map<String, String> p) {
        String a = p.getOrDefault("username", "").trim();
        String b = p.getOrDefault("cusName", "").trim();
        JsonArray out = new JsonArray();
        for (JsonObject c : of("customers", "emp", s(emp, "account"))) {
            if ((!a.isEmpty() && (s(c, "username").contains(a) || s(c, "cusName").contains(a)))
                    || (!b.isEmpty() && (s(c, "username").contains(b) || s(c, "cusName").contains(b)))) {
                JsonObject r = obj("username", s(c, "username"));
                r.addProperty("cusName", s(c, "cusName"));
                r.addProperty("mobile", s(c, "mobile"));
                out.add(r);
            }
        }
        return out;
    }

    private static JsonObject detail(JsonObject c) {
        double total = 0;
        double zhebiao = 0;
        double principal = 0;
        double profit = 0;
        String latest = "";
        String latestAmount = "0.00";
        for (JsonObject i : of("investments", "username", s(c, "username"))) {
            total += d(i, "amount");
            zhebiao += zhebiao(i);
            if (PENDING.contains(i.get("status").getAsInt())) {
                principal += d(i, "amount");
                profit += expected(i) - earned(i);
            }
            if (s(i, "time").compareTo(latest) > 0) {
                latest = s(i, "time");
                latestAmount = money(d(i, "amount"));
            }
        }
        JsonObject d = obj("isTop", s(c, "isTop"));
        for (String k : new String[]{"birthday", "registerTime", "realnameTime", "zcjbalance"}) {
            d.addProperty(k, s(c, k));
        }
        d.addProperty("latelyMmount", latestAmount);
        d.addProperty("pendingPrincipal", money(principal));
        d.addProperty("pendingProfit", r2(profit));
        d.addProperty("investmentsTotal", money(total));
        d.addProperty("zhebiaoAmountTotal", money(zhebiao));
        d.addProperty("balance", d(c, "balance"));
        d.addProperty("tranMoney", d(c, "tranMoney"));
        return d;
    }

    /** 投资记录: amount range, date range, statuses as a comma list (empty parts ignored), newest first. */
    private static JsonArray investments(JsonObject emp, Map<String, String> p) {
        JsonObject c = customer(emp, p.get("username"));
        double from = amount(p.get("amountFrom"), Double.NEGATIVE_INFINITY);
        double to = amount(p.get("amountTo"), Double.POSITIVE_INFINITY);
        Set<Integer> statuses = new HashSet<>();
        for (String part : p.getOrDefault("status", "").split(",")) {
            if (!part.trim().isEmpty()) {
                statuses.add(Integer.parseInt(part.trim()));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : of("investments", "username", s(c, "username"))) {
            double a = d(i, "amount");
            int st = i.get("status").getAsInt();
            if (a >= from && a <= to && within(s(i, "time"), p.get("timeFrom"), p.get("timeTo"))
                    && (statuses.isEmpty() || statuses.contains(st))) {
                long[] e = elapsed(i);
                JsonObject r = obj("proName", s(i, "proName"));
                r.addProperty("proPlan", s(i, "proPlan"));
                r.addProperty("time", s(i, "time"));
                r.addProperty("zhebiaoAmount", money(zhebiao(i)));
                r.addProperty("amount", money(a));
                r.addProperty("annualRate", s(i, "annualRate"));
                r.addProperty("period", s(i, "period"));
                r.addProperty("lockPeriod", s(i, "lockPeriod"));
                r.addProperty("currentDay", String.valueOf(e[0]));
                r.addProperty("currentMonth", String.valueOf(Math.min(e[1], i.get("period").getAsLong())));
                r.addProperty("currentEarnings", money(earned(i)));
                r.addProperty("interestTime", s(i, "interestTime"));
                r.addProperty("refundTime", s(i, "refundTime"));
                r.addProperty("exitTime", s(i, "exitTime"));
                r.addProperty("status", st);
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> s(r, "time")).reversed());
        return page(rows, p.get("page"), p.get("pageSize"), 10);
    }

    private static JsonObject trades(JsonObject emp, Map<String, String> p) {
        JsonObject c = customer(emp, p.get("username"));
        String type = p.getOrDefault("type", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : of("trades", "username", s(c, "username"))) {
            if ((type.isEmpty() || s(t, "type").equals(type)) && within(s(t, "date"), p.get("smonth"), p.get("emonth"))) {
                JsonObject r = obj("trantype", TRADE_TYPES.get(s(t, "type")));
                r.addProperty("amount", s(t, "amount"));
                r.addProperty("status", s(t, "status"));
                r.addProperty("date", s(t, "date"));
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> s(r, "date")).reversed());
        return obj("str", page(rows, p.get("page"), p.get("pageSize"), 10));
    }

    /** 我的业绩: the month's investments of the employee's customers, their 折标 total and the rank. */
    private static JsonObject performance(JsonObject emp, Map<String, String> p) {
        String month = ym(p.get("date"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : invested(emp, month)) {
            long[] e = elapsed(i);
            JsonObject r = obj("i_inv_id", i.get("id").getAsInt());
            r.addProperty("i_cus_name", s(find("customers", "username", s(i, "username")), "cusName"));
            r.addProperty("i_annual_rate", d(i, "annualRate"));
            r.addProperty("i_current_day", e[0]);
            r.addProperty("expire_time", s(i, "refundTime"));
            r.addProperty("i_zhebiao_amount", zhebiao(i));
            r.addProperty("i_amount", d(i, "amount"));
            r.addProperty("i_emp_code", s(emp, "empCode"));
            r.addProperty("i_status", i.get("status").getAsInt());
            r.addProperty("i_pro_name", s(i, "proName"));
            r.addProperty("i_pro_plan", s(i, "proPlan"));
            r.addProperty("i_update_time", s(i, "time"));
            r.addProperty("bearing_time", s(i, "interestTime"));
            r.addProperty("i_period", i.get("period").getAsInt());
            r.addProperty("i_lock_period", i.get("lockPeriod").getAsInt());
            r.addProperty("i_current_month", Math.min(e[1], i.get("period").getAsLong()));
            r.addProperty("i_time", s(i, "time"));
            rows.add(r);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> s(r, "i_time")).reversed());
        JsonObject zb = rank(emp, month);
        zb.addProperty("e_emp_code", s(emp, "empCode"));
        zb.addProperty("e_emp_name", s(emp, "name"));
        JsonObject d = obj("zbCount", zb);
        d.add("pfmList", page(rows, p.get("pageNumber"), p.get("pageSize"), 10));
        return d;
    }

    private static JsonObject ranking(JsonObject emp, Map<String, String> p) {
        String month = ym(p.get("date"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : ranked(month)) {
            JsonObject r = obj("ranking", String.valueOf(rows.size() + 1));
            r.addProperty("e_emp_name", s(e, "name"));
            r.addProperty("zhebiaoamounttotal", total(e, month));
            rows.add(r);
        }
        JsonObject zb = rank(emp, month);
        zb.addProperty("ranking", zb.get("ranking").getAsString());
        JsonObject d = obj("zbCount", zb);
        d.add("rankingList", page(rows, p.get("pageNumber"), p.get("pageSize"), 10));
        return d;
    }

    /** 待回款: pending investments whose money comes back in the month, summed per customer. */
    private static JsonObject pending(JsonObject emp, Map<String, String> p) {
        String month = ym(p.get("date"));
        double amount = 0;
        double earnings = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : of("customers", "emp", s(emp, "account"))) {
            double a = 0;
            double e = 0;
            List<JsonObject> due = due(c, month);
            for (JsonObject i : due) {
                a += d(i, "amount");
                e += expected(i);
            }
            if (!due.isEmpty()) {
                JsonObject r = obj("c_cus_username", s(c, "username"));
                r.addProperty("c_cus_name", s(c, "cusName"));
                r.addProperty("cusamount", r2(a));
                r.addProperty("cusearnings", r2(e));
                rows.add(r);
                amount += a;
                earnings += e;
            }
        }
        JsonObject sums = obj("sumamount", r2(amount));
        sums.addProperty("sumearnings", r2(earnings));
        JsonObject d = obj("countMap", sums);
        d.add("countList", page(rows, p.get("pageNumber"), p.get("pageSize"), 10));
        return d;
    }

    private static JsonArray pendingDetail(JsonObject emp, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : due(customer(emp, p.get("userName")), ym(p.get("date")))) {
            JsonObject r = obj("i_pro_name", s(i, "proName"));
            r.addProperty("i_amount", d(i, "amount"));
            r.addProperty("i_annual_rate", d(i, "annualRate"));
            r.addProperty("i_prospective_earnings", expected(i));
            r.addProperty("i_period", s(i, "period"));
            r.addProperty("i_lock_period", s(i, "lockPeriod"));
            r.addProperty("i_time", s(i, "time"));
            r.addProperty("bearing_time", s(i, "interestTime"));
            r.addProperty("expire_time", s(i, "refundTime"));
            r.addProperty("i_exit_time", s(i, "exitTime"));
            rows.add(r);
        }
        return page(rows, p.get("pageNumber"), p.get("pageSize"), 10);
    }

    private static List<JsonObject> due(JsonObject customer, String month) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : of("investments", "username", s(customer, "username"))) {
            if (PENDING.contains(i.get("status").getAsInt()) && s(i, "refundTime").startsWith(month)) {
                l.add(i);
            }
        }
        return l;
    }

    /** The investments made in the month by the employee's customers. */
    private static List<JsonObject> invested(JsonObject emp, String month) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : of("customers", "emp", s(emp, "account"))) {
            for (JsonObject i : of("investments", "username", s(c, "username"))) {
                if (s(i, "time").startsWith(month)) {
                    l.add(i);
                }
            }
        }
        return l;
    }

    private static double total(JsonObject emp, String month) {
        double t = 0;
        for (JsonObject i : invested(emp, month)) {
            t += zhebiao(i);
        }
        return r2(t);
    }

    /** Employees still working, by the month's 折标 total, highest first. */
    private static List<JsonObject> ranked(String month) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : rows("employees")) {
            if (!s(e, "status").equals("quit")) {
                l.add(e);
            }
        }
        l.sort(Comparator.comparingDouble((JsonObject e) -> -total(e, month)));
        return l;
    }

    private static JsonObject rank(JsonObject emp, String month) {
        JsonObject zb = obj("ranking", ranked(month).indexOf(emp) + 1);
        zb.addProperty("zhebiaoamounttotal", total(emp, month));
        return zb;
    }

    /** Profit of amount over investMonth months at the rate of the 魔投 product of that term (the one without a profit first). */
    private static String profit(Map<String, String> p) {
        double amount = amount(p.get("amount"), 0);
        String months = p.getOrDefault("investMonth", "");
        JsonObject product = null;
        for (JsonObject o : rows("motou")) {
            if (s(o, "endMonth").equals(months) && (product == null || s(o, "profit").isEmpty())) {
                product = o;
            }
        }
        if (product == null) {
            throw new Fail("error", "没有该期限的产品");
        }
        return money(amount * d(product, "incomeRate") / 100 * Integer.parseInt(months) / 12);
    }

    /** The home page in InformationBean's shape: banners, configure, newest notice, four newest news. */
    private static Reply home() {
        JsonObject h = obj("status", "success");
        h.addProperty("message", "");
        h.add("banner", data.get("banners"));
        JsonArray conf = new JsonArray();
        conf.add(obj("product_configure", s(data, "product_configure")));
        h.add("configure", conf);
        List<JsonObject> notices = newest("notices");
        JsonObject notice = obj("nid", s(notices.get(0), "nid"));
        notice.addProperty("title", s(notices.get(0), "node_title"));
        h.add("notice", notice);
        JsonArray news = new JsonArray();
        for (JsonObject n : newest("news").subList(0, 4)) {
            JsonObject r = obj("nid", s(n, "nid"));
            r.addProperty("title", s(n, "node_title"));
            r.addProperty("field_description_value", s(n, "field_description"));
            r.addProperty("created", s(n, "node_created"));
            news.add(r);
        }
        h.add("news", news);
        return new Reply(200, "application/json;charset=utf-8", GSON.toJson(h).getBytes(StandardCharsets.UTF_8));
    }

    /** CMS lists (0-based page of 10, wrapped in "(...)"), pages as HTML, images as PNG, the update as a file. */
    private static Reply content(String path, Map<String, String> p) {
        String page = String.valueOf(num(p.get("page"), 0) + 1);
        switch (path) {
            case "/channel_app/channel_app_notice":
                return jsonp(page(newest("notices"), page, "10", 10));
            case "/channel_app/channel_app_news":
                return jsonp(page(newest("news"), page, "10", 10));
            case "/channel_app_activity_manager":
            case "/channel_app_activity_user": {
                List<JsonObject> nodes = new ArrayList<>();
                for (JsonObject a : of("activities", "audience", path.endsWith("manager") ? "manager" : "user")) {
                    JsonObject n = obj("nid", s(a, "nid"));
                    for (String k : new String[]{"title", "field_slogan", "field_time"}) {
                        n.addProperty(k, s(a, k));
                    }
                    n.add("field_images", obj("src", s(a, "image")));
                    n.add("field_share", obj("src", s(a, "image")));
                    n.add("field_page", obj("src", s(a, "page")));
                    nodes.add(obj("node", n));
                }
                return jsonp(obj("nodes", page(nodes, page, "10", 10)));
            }
            default:
                break;
        }
        if (path.endsWith(".png")) {
            return new Reply(200, "image/png", png(path.hashCode()));
        }
        if (path.endsWith(".apk")) {
            byte[] apk = new byte[64 * 1024];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) (i * 31);
            }
            return new Reply(200, "application/vnd.android.package-archive", apk);
        }
        if (path.endsWith(".html")) {
            // A notice, news or activity page for its nid (query or file name), else a plain page.
            String nid = p.getOrDefault("nid", path.replaceAll(".*/", "").replace(".html", ""));
            String title = "融小宝";
            String text = path;
            for (String key : new String[]{"notices", "news", "activities"}) {
                JsonObject n = find(key, "nid", nid);
                if (n != null) {
                    title = n.has("node_title") ? s(n, "node_title") : s(n, "title");
                    text = n.has("field_description") ? s(n, "field_description") : s(n, "field_slogan");
                }
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                    + "</h3><p>" + text + "</p></body></html>";
            return new Reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static List<JsonObject> newest(String key) {
        List<JsonObject> l = rows(key);
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "node_created")).reversed());
        return l;
    }

    private static Reply jsonp(JsonElement e) {
        return new Reply(200, "text/javascript;charset=utf-8", ("(" + GSON.toJson(e) + ")").getBytes(StandardCharsets.UTF_8));
    }

    /** A 320x160 PNG of one colour chosen by seed. */
    private static byte[] png(int seed) {
        int w = 320;
        int h = 160;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int c = 0; c < 3; c++) {
                    raw[y * (1 + w * 3) + 1 + x * 3 + c] = (byte) (0x40 + ((seed >> (c * 8)) & 0x7f));
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(body, 0, body.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    // ---- investment figures ----

    private static double zhebiao(JsonObject i) {
        return r2(d(i, "amount") * d(i, "period") / 12);
    }

    private static double expected(JsonObject i) {
        return r2(d(i, "amount") * d(i, "annualRate") / 100 * d(i, "period") / 12);
    }

    /** 月月升 earns by the day, 魔投 by the month. */
    private static double earned(JsonObject i) {
        long[] e = elapsed(i);
        if (s(i, "proName").contains("月月升")) {
            return r2(d(i, "amount") * d(i, "annualRate") / 100 * e[0] / 360);
        }
        return r2(expected(i) * Math.min(e[1], d(i, "period")) / d(i, "period"));
    }

    /** Days and whole months from the start of interest to today, or to the exit or end if earlier. */
    private static long[] elapsed(JsonObject i) {
        if (s(i, "interestTime").isEmpty()) {
            return new long[]{0, 0};
        }
        LocalDate from = LocalDate.parse(s(i, "interestTime").substring(0, 10));
        LocalDate to = LocalDate.now();
        for (String k : new String[]{"exitTime", "refundTime"}) {
            if (s(i, k).length() >= 10 && LocalDate.parse(s(i, k).substring(0, 10)).isBefore(to)) {
                to = LocalDate.parse(s(i, k).substring(0, 10));
            }
        }
        if (to.isBefore(from)) {
            return new long[]{0, 0};
        }
        return new long[]{ChronoUnit.DAYS.between(from, to), ChronoUnit.MONTHS.between(from, to)};
    }

    // ---- helpers ----

    static List<JsonObject> rows(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    static List<JsonObject> of(String key, String field, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : rows(key)) {
            if (s(o, field).equals(value)) {
                l.add(o);
            }
        }
        return l;
    }

    static JsonObject find(String key, String field, String value) {
        List<JsonObject> l = of(key, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static String s(JsonObject o, String f) {
        return o == null || !o.has(f) || o.get(f).isJsonNull() ? "" : o.get(f).getAsString();
    }

    private static double d(JsonObject o, String f) {
        return o.get(f).getAsDouble();
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, (String) value);
        }
        return o;
    }

    /** Page number (from 1) and size as the caller sends them; a page past the end is empty. */
    static JsonArray page(List<JsonObject> rows, String page, String size, int defaultSize) {
        int n = num(page, 1);
        int z = num(size, defaultSize);
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, (n - 1) * z); i < Math.min(rows.size(), (long) n * z); i++) {
            a.add(rows.get(i));
        }
        return a;
    }

    static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double amount(String v, double def) {
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("error", "金额格式错误");
        }
    }

    /** "2025-3" or "2025-03" → "2025-03". */
    private static String ym(String v) {
        String[] a = v == null ? new String[0] : v.trim().split("-");
        try {
            return String.format(Locale.ROOT, "%04d-%02d", Integer.parseInt(a[0]), Integer.parseInt(a[1]));
        } catch (RuntimeException e) {
            throw new Fail("error", "日期格式错误");
        }
    }

    /** Whether a date text lies between from and to (either may be empty), compared on their length. */
    private static boolean within(String v, String from, String to) {
        if (from != null && !from.isEmpty() && v.substring(0, Math.min(v.length(), from.length())).compareTo(from) < 0) {
            return false;
        }
        return to == null || to.isEmpty() || v.substring(0, Math.min(v.length(), to.length())).compareTo(to) <= 0;
    }

    private static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder h = new StringBuilder();
        for (byte x : b) {
            h.append(String.format("%02x", x & 0xff));
        }
        return h.toString();
    }
}
