package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The brand owner's main screen, analysis, rankings, staff, messages, settings and goals
 * (activity.Boss.*, AnalysisDataActivity, GoalSettingActivity, KitGoalActivity, BForumActivity);
 * the store manager's and the beautician's screens read several of these paths too.
 * <p>
 * Figures come from the orders of the stores an account sees (totalPrice = 业绩, cardPrice = 耗卡,
 * actualPrice = 收现; one order = one visit) and from the members (createTime = 新客). Card sales
 * (售卡) are the confirmed rechargeOrders (status 11 待确认, 20 已确认). Goals are the goals table
 * (month yyyy-MM of a store with staffId "" or of a beautician). The purchase password of a brand
 * is purchasePasswords; SMS codes are validCodes (phone, code, createTime), kept until the reset.
 * Messages of the owner are messages with receiverType "0" to the brand, emailType 6 商品, 7 员工,
 * 8 门店, 9 服务. The goal and analysis paths refuse with data.erroe, where their screens read it.
 */
public class BossApi implements ApiModule {

    /** Where the stand-in's SMS gateway shows the last code sent to a phone: ?phone=. */
    public static final String SMS_PATH = "/apistub/sms";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_SECONDS = 10 * 60;

    @Override
    public void register(Routes routes) {
        routes.add("/web/verifyPassword.do", this::verifyPassword);
        routes.add("/web/biz_validCode.do", this::validCode);
        routes.add("/web/ChangePassword.do", this::changePurchasePassword);
        routes.add(SMS_PATH, this::sms);

        routes.add("/web/homebiz_week_previously_new.do", erroe(this::analysis));
        routes.add("/web/customerRanking.do", this::customerRanking);
        routes.add("/web/itemRanking.do", this::itemRanking);
        routes.add("/web/selectCustomerNotStore.do", this::customersAway);
        routes.add("/web/reslist/salelist.do", req -> report(req, "营业额"));
        routes.add("/web/reslist/servicecount.do", req -> report(req, "服务统计"));
        routes.add("/web/reslist/cardsaleuse.do", req -> report(req, "售卡耗卡"));

        routes.add("/web/yejibang_biz.do", this::stars);
        routes.add("/web/rankingBeauticianList.do", this::beauticianRanking);
        routes.add("/web/selectBeauticianScore.do", this::scores);
        routes.add("/web/selectClockStore.do", this::clockStores);
        routes.add("/web/user/phoneUpdate.do", this::phoneUpdate);

        routes.add("/web/user/messages.do", this::messages);
        routes.add("/web/user/delmessage.do", this::deleteMessage);
        routes.add("/web/user/biz_change_pwd.do", this::changePassword);

        routes.add("/web/user/target_get.do", erroe(this::goals));
        routes.add("/web/user/target_set.do", erroe(this::setGoal));
        routes.add("/web/user/get_dates.do", erroe(this::goalMonths));

        routes.add("/web/platform.do", this::platform);
        routes.add("/web/platforminfo.do", this::platformInfo);
        routes.add("/web/meidaoindex.do", this::forum);
        routes.add("/web/ruzhu.do", this::settleIn);
        routes.add("/web/rechargeOrderList.do", this::rechargeOrders);
    }

    // ---- answers and requests ----

    /** Refusals as {"code":..,"data":{"error":m,"erroe":m}}: these screens read data.erroe. */
    private static Handler erroe(Handler handler) {
        return req -> {
            try {
                return handler.handle(req);
            } catch (ApiException e) {
                JsonObject data = new JsonObject();
                data.addProperty("error", e.getMessage());
                data.addProperty("erroe", e.getMessage());
                JsonObject root = new JsonObject();
                root.addProperty("code", e.getCode());
                root.add("data", data);
                return Reply.json(root);
            }
        };
    }

    private static Reply done(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("msg", message);
        return Reply.ok(data);
    }

    /** The session of an owner or a store manager. */
    private static Sessions.Session manager(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if (!"0".equals(session.type) && !"1".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        return session;
    }

    /** The stores an account sees, narrowed to one of them by storeId when sent. */
    private static List<String> stores(Sessions.Session session, String storeId) throws ApiException {
        List<String> all = CommonApi.storeIds(session);
        if (storeId == null || storeId.trim().isEmpty()) {
            return all;
        }
        if (!all.contains(storeId.trim())) {
            throw new ApiException("门店不存在");
        }
        return Collections.singletonList(storeId.trim());
    }

    private static int page(Request req, String name, int first) {
        return Math.max(0, req.intParam(name, first) - first);
    }

    private static <T> List<T> slice(List<T> rows, int page, int size) {
        int from = Math.min(rows.size(), page * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, (a, b) -> Long.compare(CommonApi.seconds(b, "createTime"), CommonApi.seconds(a, "createTime")));
        return out;
    }

    private static String storeName(String storeId) {
        return Db.text(Db.byId("stores", storeId), "name");
    }

    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

    private static boolean isBeautician(JsonObject staff) {
        return "美容师".equals(Db.str(staff, "position"));
    }

    /** The beauticians of the stores. */
    private static List<JsonObject> beauticians(List<String> storeIds) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject staff : Db.whereIn("staff", "storeId", storeIds)) {
            if (isBeautician(staff)) {
                out.add(staff);
            }
        }
        return out;
    }

    /** A staff member of the stores the account sees, or the error form. */
    private static JsonObject ownStaff(Sessions.Session session, String id) throws ApiException {
        JsonObject staff = Db.byId("staff", id);
        if (staff == null || !CommonApi.storeIds(session).contains(Db.str(staff, "storeId"))) {
            throw new ApiException("员工不存在");
        }
        return staff;
    }

    /** Orders whose field (storeId or staffId) is the value, in [from, to). */
    private static List<JsonObject> orders(String field, String value, long from, long to) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject order : Db.where("orders", field, value)) {
            long t = CommonApi.seconds(order, "createTime");
            if (t >= from && t < to) {
                out.add(order);
            }
        }
        return out;
    }

    private static BigDecimal money(JsonObject order) {
        return CommonApi.number(order, "cardPrice").add(CommonApi.number(order, "actualPrice"));
    }

    // ---- purchase password ----

    private static JsonObject purchasePassword(Sessions.Session session) {
        return Db.first("purchasePasswords", "brandId", session.brandId);
    }

    /** The purchase password that opens the locked functions of the main screen. */
    private Reply verifyPassword(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        String password = req.require("purchasePassword", "密码为空");
        JsonObject row = purchasePassword(session);
        if (row == null) {
            throw new ApiException("尚未设置采购密码");
        }
        if (!password.equals(Db.str(row, "purchasePassword"))) {
            throw new ApiException("采购密码错误");
        }
        return done("验证成功");
    }

    /** Sends a 6-digit code to a phone that has an account (the SMS lands in validCodes). */
    private Reply validCode(Request req) throws ApiException {
        String phone = req.require("phoneNum", "手机号为空,请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException("请输入正确的手机号码");
        }
        if (Db.first("accounts", "phone", phone) == null) {
            throw new ApiException("该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("code", code);
        row.addProperty("createTime", String.valueOf(now()));
        Db.insert("validCodes", row);
        return done("验证码已发送");
    }

    /** Whether the code is the newest one sent to the phone and still fresh; the error form otherwise. */
    static void checkCode(String phone, String code) throws ApiException {
        JsonObject newest = null;
        for (JsonObject row : Db.where("validCodes", "phone", phone)) {
            if (newest == null || CommonApi.seconds(row, "createTime") >= CommonApi.seconds(newest, "createTime")) {
                newest = row;
            }
        }
        if (newest == null || !newest.get("code").getAsString().equals(code)) {
            throw new ApiException("验证码错误");
        }
        if (now() - CommonApi.seconds(newest, "createTime") > CODE_SECONDS) {
            throw new ApiException("验证码已过期，请重新获取");
        }
        Db.delete("validCodes", Db.text(newest, "id"));
    }

    /** Sets the brand's purchase password after the SMS code sent to the account's phone. */
    private Reply changePurchasePassword(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        String password = req.require("purchasePassword", "密码为空");
        String phone = req.require("phoneNum", "手机号为空,请输入手机号");
        String code = req.require("validateCode", "验证码为空");
        if (!phone.equals(session.phone)) {
            throw new ApiException("手机号与登录账号不符");
        }
        if (password.length() < 4 || password.length() > 16) {
            throw new ApiException("密码长度为4-16位");
        }
        checkCode(phone, code);
        JsonObject row = purchasePassword(session);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("brandId", session.brandId);
            Db.insert("purchasePasswords", row);
        }
        row.addProperty("purchasePassword", password);
        return done("密码修改成功");
    }

    /** The stand-in's SMS gateway: the newest code sent to ?phone=. */
    private Reply sms(Request req) throws ApiException {
        String phone = req.require("phone", "缺少手机号");
        JsonObject newest = null;
        for (JsonObject row : Db.where("validCodes", "phone", phone)) {
            if (newest == null || Long.parseLong(Db.text(row, "id")) > Long.parseLong(Db.text(newest, "id"))) {
                newest = row;
            }
        }
        if (newest == null) {
            throw new ApiException("没有发给该手机号的短信");
        }
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        data.addProperty("code", Db.text(newest, "code"));
        return Reply.ok(data);
    }

    // ---- analysis ----

    /**
     * Each day's figures (entiy.Analysis), newest first, from today back to the first day with an
     * order or a new member; pageNow counts from 1. The owner may narrow it to one store.
     */
    private Reply analysis(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        List<String> stores = stores(session, "0".equals(session.type) ? req.param("storeId") : null);
        LocalDate today = CommonApi.today();
        long first = Long.MAX_VALUE;
        for (String table : new String[]{"orders", "members"}) {
            for (JsonObject row : Db.whereIn(table, "storeId", stores)) {
                long t = CommonApi.seconds(row, "createTime");
                if (t >= 0) {
                    first = Math.min(first, t);
                }
            }
        }
        List<LocalDate> days = new ArrayList<LocalDate>();
        for (LocalDate day = today; first != Long.MAX_VALUE && CommonApi.dayStart(day.plusDays(1)) > first; day = day.minusDays(1)) {
            days.add(day);
        }
        int size = Math.max(1, req.intParam("pageSize", 20));
        JsonArray list = new JsonArray();
        for (LocalDate day : slice(days, page(req, "pageNow", 1), size)) {
            long from = CommonApi.dayStart(day);
            long to = CommonApi.dayStart(day.plusDays(1));
            List<JsonObject> orders = CommonApi.between("orders", stores, from, to);
            JsonObject row = new JsonObject();
            row.addProperty("date", day.format(CommonApi.DAY));
            row.addProperty("consumePrice", CommonApi.money(CommonApi.sum(orders, "totalPrice")));
            row.addProperty("cardPrice", CommonApi.money(CommonApi.sum(orders, "cardPrice")));
            row.addProperty("actualPrice", CommonApi.money(CommonApi.sum(orders, "actualPrice")));
            row.addProperty("serviceUserNumber", String.valueOf(orders.size()));
            row.addProperty("strangerNumber", String.valueOf(CommonApi.between("members", stores, from, to).size()));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** A period [from, to) in seconds and its name. */
    private static final class Period {
        final long from;
        final long to;
        final String name;

        Period(long from, long to, String name) {
            this.from = from;
            this.to = to;
            this.name = name;
        }
    }

    private static long seconds(String text) {
        try {
            return text == null || text.trim().isEmpty() ? -1 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String day(long seconds) {
        return java.time.Instant.ofEpochSecond(seconds).atZone(java.time.ZoneId.systemDefault()).toLocalDate().format(CommonApi.DAY);
    }

    /** A chosen range: start (day start) to end (23:59:59 of the last day), in seconds. */
    private static Period range(String start, String end) throws ApiException {
        long from = seconds(start);
        long to = seconds(end);
        if (from < 0 || to < 0) {
            throw new ApiException("请选择统计时间");
        }
        if (to < from) {
            throw new ApiException("开始时间不能大于结束时间");
        }
        return new Period(from, to + 1, day(from) + "至" + day(to));
    }

    /** The last n days up to today. */
    private static Period lastDays(int n) {
        LocalDate today = CommonApi.today();
        return new Period(CommonApi.dayStart(today.minusDays(n - 1)), CommonApi.dayStart(today.plusDays(1)), "近" + n + "天");
    }

    /** days (7, 30, 60, 365) or startTime/endTime, as the ranking pages send them. */
    private static Period days(Request req) throws ApiException {
        String days = req.param("days");
        if (days != null && !days.trim().isEmpty()) {
            int n = req.intParam("days", 0);
            if (n <= 0) {
                throw new ApiException("统计天数不正确");
            }
            return lastDays(n);
        }
        return range(req.param("startTime"), req.param("endTime"));
    }

    /** daytype seven (last 7 days), month, season, year (so far), or startday/endday. */
    private static Period dayType(Request req) throws ApiException {
        String type = req.param("daytype");
        LocalDate today = CommonApi.today();
        long to = CommonApi.dayStart(today.plusDays(1));
        if ("seven".equals(type)) {
            return lastDays(7);
        } else if ("month".equals(type)) {
            return new Period(CommonApi.dayStart(today.withDayOfMonth(1)), to, "本月");
        } else if ("season".equals(type)) {
            LocalDate start = LocalDate.of(today.getYear(), (today.getMonthValue() - 1) / 3 * 3 + 1, 1);
            return new Period(CommonApi.dayStart(start), to, "本季度");
        } else if ("year".equals(type)) {
            return new Period(CommonApi.dayStart(today.withDayOfYear(1)), to, "本年");
        } else if (type != null && !type.trim().isEmpty()) {
            throw new ApiException("统计时间不正确");
        }
        return range(req.param("startday"), req.param("endday"));
    }

    /** A page of the ranking pages; an expired session or a bad request shows as its text. */
    private interface PageBody {
        String body(Sessions.Session session) throws ApiException;
    }

    private static Reply html(Request req, String title, PageBody body) {
        Sessions.Session session = Sessions.find(req.param("token"));
        if (session == null) {
            return Reply.html(CommonApi.page(title, "<p>登录已失效，请重新登录</p>"));
        }
        try {
            return Reply.html(CommonApi.page(title, body.body(session)));
        } catch (ApiException e) {
            return Reply.html(CommonApi.page(title, "<p>" + e.getMessage() + "</p>"));
        }
    }

    private static String table(String[] heads, List<String[]> rows, String empty) {
        if (rows.isEmpty()) {
            return "<p>" + empty + "</p>";
        }
        StringBuilder out = new StringBuilder("<table><tr>");
        for (String h : heads) {
            out.append("<th>").append(h).append("</th>");
        }
        out.append("</tr>");
        for (String[] row : rows) {
            out.append("<tr>");
            for (String cell : row) {
                out.append("<td>").append(cell).append("</td>");
            }
            out.append("</tr>");
        }
        return out.append("</table>").toString();
    }

    /** Totals per key, in the order the keys first appear. */
    private static final class Tally {
        final Map<String, BigDecimal[]> rows = new LinkedHashMap<String, BigDecimal[]>();

        BigDecimal[] of(String key) {
            BigDecimal[] row = rows.get(key);
            if (row == null) {
                row = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
                rows.put(key, row);
            }
            return row;
        }

        /** Keys by the column, largest first. */
        List<String> ranked(final int column) {
            List<String> keys = new ArrayList<String>(rows.keySet());
            Collections.sort(keys, (a, b) -> rows.get(b)[column].compareTo(rows.get(a)[column]));
            return keys;
        }
    }

    /** Customers ranked by what they spent (type 0, 耗卡 + 收现) or by their visits (type 1). */
    private Reply customerRanking(Request req) {
        return html(req, "客户排行", session -> {
            Period period = days(req);
            final int column = "1".equals(req.param("type")) ? 1 : 0;
            Tally tally = new Tally();
            for (JsonObject order : CommonApi.between("orders", CommonApi.storeIds(session), period.from, period.to)) {
                BigDecimal[] row = tally.of(Db.text(order, "memberId"));
                row[0] = row[0].add(money(order));
                row[1] = row[1].add(BigDecimal.ONE);
            }
            List<String[]> rows = new ArrayList<String[]>();
            for (String memberId : tally.ranked(column)) {
                JsonObject member = Db.byId("members", memberId);
                BigDecimal[] v = tally.rows.get(memberId);
                rows.add(new String[]{String.valueOf(rows.size() + 1), Db.text(member, "name"),
                        storeName(Db.text(member, "storeId")), CommonApi.money(v[0]), v[1].toPlainString()});
            }
            return "<h3>" + period.name + (column == 0 ? "客户消费金额排行" : "客户到店次数排行") + "</h3>"
                    + table(new String[]{"排名", "客户", "门店", "消费金额(元)", "到店次数"}, rows, "该时间段暂无到店客户");
        });
    }

    /** Projects ranked by their sales (type 0, 业绩) or by how many times they were done (type 1). */
    private Reply itemRanking(Request req) {
        return html(req, "项目排行", session -> {
            Period period = days(req);
            final int column = "1".equals(req.param("type")) ? 1 : 0;
            Tally tally = new Tally();
            for (JsonObject order : CommonApi.between("orders", CommonApi.storeIds(session), period.from, period.to)) {
                BigDecimal[] row = tally.of(Db.text(order, "itemName"));
                row[0] = row[0].add(CommonApi.number(order, "totalPrice"));
                row[1] = row[1].add(BigDecimal.ONE);
            }
            List<String[]> rows = new ArrayList<String[]>();
            for (String item : tally.ranked(column)) {
                BigDecimal[] v = tally.rows.get(item);
                rows.add(new String[]{String.valueOf(rows.size() + 1), item, CommonApi.money(v[0]), v[1].toPlainString()});
            }
            return "<h3>" + period.name + (column == 0 ? "项目业绩排行" : "项目人次排行") + "</h3>"
                    + table(new String[]{"排名", "项目", "业绩(元)", "人次"}, rows, "该时间段暂无消费项目");
        });
    }

    /**
     * Members with no visit (type 1) or nothing spent (type 0) in the last 30 days
     * (entiy.WarnRecord): userNumber = all their visits, totalPrice = all they spent.
     */
    private Reply customersAway(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        boolean visits = "1".equals(req.param("type"));
        Period period = lastDays(30);
        List<JsonObject> away = new ArrayList<JsonObject>();
        for (JsonObject member : Db.whereIn("members", "storeId", CommonApi.storeIds(session))) {
            boolean seen = false;
            for (JsonObject order : Db.where("orders", "memberId", Db.text(member, "id"))) {
                long t = CommonApi.seconds(order, "createTime");
                if (t >= period.from && t < period.to && (visits || money(order).signum() > 0)) {
                    seen = true;
                }
            }
            if (!seen && CommonApi.seconds(member, "createTime") < period.from) {
                away.add(member);
            }
        }
        int size = Math.max(1, req.intParam("pageSize", 10));
        JsonArray list = new JsonArray();
        for (JsonObject member : slice(away, page(req, "pageNum", 0), size)) {
            List<JsonObject> orders = Db.where("orders", "memberId", Db.text(member, "id"));
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject order : orders) {
                total = total.add(money(order));
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", Db.text(member, "id"));
            row.addProperty("userName", Db.text(member, "name"));
            row.addProperty("userNumber", String.valueOf(orders.size()));
            row.addProperty("totalPrice", CommonApi.money(total));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("customerNotStore", list);
        return Reply.ok(data);
    }

    /** The performance pages per store: 营业额 (收现, 耗卡), 服务统计 (人次, 人数, 新客), 售卡耗卡. */
    private Reply report(Request req, String title) {
        return html(req, title, session -> {
            Period period = dayType(req);
            List<String[]> rows = new ArrayList<String[]>();
            BigDecimal[] total = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            for (String storeId : CommonApi.storeIds(session)) {
                List<String> one = Collections.singletonList(storeId);
                List<JsonObject> orders = CommonApi.between("orders", one, period.from, period.to);
                BigDecimal[] v;
                if ("营业额".equals(title)) {
                    v = new BigDecimal[]{CommonApi.sum(orders, "actualPrice"), CommonApi.sum(orders, "cardPrice"),
                            CommonApi.sum(orders, "totalPrice")};
                } else if ("服务统计".equals(title)) {
                    v = new BigDecimal[]{BigDecimal.valueOf(orders.size()),
                            BigDecimal.valueOf(CommonApi.distinct(orders, "memberId").size()),
                            BigDecimal.valueOf(CommonApi.between("members", one, period.from, period.to).size())};
                } else {
                    List<JsonObject> sold = new ArrayList<JsonObject>();
                    for (JsonObject order : CommonApi.between("rechargeOrders", one, period.from, period.to)) {
                        if ("20".equals(Db.str(order, "status"))) {
                            sold.add(order);
                        }
                    }
                    v = new BigDecimal[]{BigDecimal.valueOf(sold.size()), CommonApi.sum(sold, "actualPrice"),
                            CommonApi.sum(orders, "cardPrice")};
                }
                String[] row = {storeName(storeId), "", "", ""};
                for (int i = 0; i < 3; i++) {
                    total[i] = total[i].add(v[i]);
                    row[i + 1] = CommonApi.money(v[i]);
                }
                rows.add(row);
            }
            String[] sum = {"合计", CommonApi.money(total[0]), CommonApi.money(total[1]), CommonApi.money(total[2])};
            rows.add(sum);
            String[] heads = "营业额".equals(title) ? new String[]{"门店", "收现(元)", "耗卡(元)", "合计(元)"}
                    : "服务统计".equals(title) ? new String[]{"门店", "服务人次", "服务人数", "新客"}
                    : new String[]{"门店", "售卡(张)", "售卡金额(元)", "耗卡(元)"};
            return "<h3>" + period.name + title + "</h3>" + table(heads, rows, "");
        });
    }

    // ---- staff rankings ----

    /** Every beautician of the stores with this month's totals: 0 业绩, 1 人次, 2 耗卡. */
    private static Map<JsonObject, BigDecimal[]> month(List<String> storeIds) {
        LocalDate today = CommonApi.today();
        long from = CommonApi.dayStart(today.withDayOfMonth(1));
        long to = CommonApi.dayStart(today.plusDays(1));
        Map<JsonObject, BigDecimal[]> out = new LinkedHashMap<JsonObject, BigDecimal[]>();
        for (JsonObject staff : beauticians(storeIds)) {
            BigDecimal[] v = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            for (JsonObject order : Db.where("orders", "staffId", Db.text(staff, "id"))) {
                long t = CommonApi.seconds(order, "createTime");
                if (t >= from && t < to) {
                    v[0] = v[0].add(CommonApi.number(order, "totalPrice"));
                    v[1] = v[1].add(BigDecimal.ONE);
                    v[2] = v[2].add(CommonApi.number(order, "cardPrice"));
                }
            }
            out.put(staff, v);
        }
        return out;
    }

    private static List<JsonObject> ranked(final Map<JsonObject, BigDecimal[]> totals, final int column) {
        List<JsonObject> staff = new ArrayList<JsonObject>(totals.keySet());
        Collections.sort(staff, (a, b) -> totals.get(b)[column].compareTo(totals.get(a)[column]));
        return staff;
    }

    private static JsonObject beautician(JsonObject staff, BigDecimal[] v) {
        JsonObject row = new JsonObject();
        row.addProperty("beauticianId", Db.text(staff, "id"));
        row.addProperty("beauticianName", Db.text(staff, "name"));
        row.addProperty("beauticianUrl", Db.text(staff, "imgUrl"));
        row.addProperty("storeId", Db.text(staff, "storeId"));
        row.addProperty("storeName", storeName(Db.text(staff, "storeId")));
        row.addProperty("consumeCartPrice", CommonApi.money(v[2]));
        row.addProperty("serviceNumber", v[1].toPlainString());
        return row;
    }

    /**
     * This month's stars (entiy.PresonManageEnty): overallModel by 业绩, serviceNumberModel by
     * visits, cartPriceModel by 耗卡 (none while nobody served), and the stores of the account.
     */
    private Reply stars(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        List<String> storeIds = CommonApi.storeIds(session);
        Map<JsonObject, BigDecimal[]> totals = month(storeIds);
        JsonObject data = new JsonObject();
        String[] models = {"overallModel", "serviceNumberModel", "cartPriceModel"};
        int[] columns = {0, 1, 2};
        for (int i = 0; i < models.length; i++) {
            List<JsonObject> best = ranked(totals, columns[i]);
            if (!best.isEmpty() && totals.get(best.get(0))[columns[i]].signum() > 0) {
                data.add(models[i], beautician(best.get(0), totals.get(best.get(0))));
            }
        }
        JsonArray list = new JsonArray();
        for (String id : storeIds) {
            JsonObject store = Db.byId("stores", id);
            if (store != null) {
                JsonObject row = new JsonObject();
                row.addProperty("storeId", id);
                row.addProperty("storeName", Db.text(store, "name"));
                row.addProperty("soreFlag", Db.text(store, "status"));
                list.add(row);
            }
        }
        data.add("storeList", list);
        return Reply.ok(data);
    }

    /** This month's beauticians by visits (rankingType 0) or by 耗卡 (rankingType 1). */
    private Reply beauticianRanking(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        String type = req.param("rankingType");
        if (!"0".equals(type) && !"1".equals(type)) {
            throw new ApiException("排行类型不正确");
        }
        Map<JsonObject, BigDecimal[]> totals = month(CommonApi.storeIds(session));
        JsonArray list = new JsonArray();
        for (JsonObject staff : ranked(totals, "0".equals(type) ? 1 : 2)) {
            list.add(beautician(staff, totals.get(staff)));
        }
        JsonObject data = new JsonObject();
        data.add("beauticianList", list);
        return Reply.ok(data);
    }

    /** A beautician's evaluations (staffScores), newest first, a page at a time. */
    private Reply scores(Request req) throws ApiException {
        String staffId = req.require("beauticianId", "缺少员工");
        if (Db.byId("staff", staffId) == null) {
            throw new ApiException("员工不存在");
        }
        int size = Math.max(1, req.intParam("pageSize", 10));
        JsonArray list = new JsonArray();
        for (JsonObject s : slice(newestFirst(Db.where("staffScores", "staffId", staffId)), page(req, "pageNum", 0), size)) {
            JsonObject row = new JsonObject();
            row.addProperty("content", Db.text(s, "content"));
            row.addProperty("createTime", Db.text(s, "createTime"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("beauticianScores", list);
        return Reply.ok(data);
    }

    /** The stores (all, or the one of storeId) with their beauticians, for the attendance list. */
    private Reply clockStores(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonArray list = new JsonArray();
        for (String storeId : stores(session, req.param("storeId"))) {
            JsonObject store = Db.byId("stores", storeId);
            if (store == null) {
                continue;
            }
            JsonArray people = new JsonArray();
            for (JsonObject staff : beauticians(Collections.singletonList(storeId))) {
                JsonObject b = new JsonObject();
                b.addProperty("beauticianId", Db.text(staff, "id"));
                b.addProperty("beauticianName", Db.text(staff, "name"));
                b.addProperty("beauticianHead", Db.text(staff, "imgUrl"));
                b.addProperty("serivceNumber", String.valueOf(Db.where("orders", "staffId", Db.text(staff, "id")).size()));
                people.add(b);
            }
            JsonObject row = new JsonObject();
            row.addProperty("storeId", storeId);
            row.addProperty("storeName", Db.text(store, "name"));
            row.add("beauticians", people);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("stores", list);
        return Reply.ok(data);
    }

    /** A staff member's sign-in: the phone and the password of the account tied to her (data.phone). */
    private Reply phoneUpdate(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject staff = ownStaff(session, req.require("id", "缺少员工"));
        String phone = req.require("phone", "请输入手机号");
        String password = req.require("password", "请输入新密码");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException("请输入正确的手机号");
        }
        if (password.length() < 4 || password.length() > 16) {
            throw new ApiException("密码长度为4-16位");
        }
        JsonObject account = Db.first("accounts", "staffId", Db.text(staff, "id"));
        JsonObject holder = Db.first("accounts", "phone", phone);
        if (holder != null && holder != account) {
            throw new ApiException("该手机号已被其他账号使用");
        }
        if (account == null) {
            account = new JsonObject();
            account.addProperty("type", isBeautician(staff) ? "2" : "1");
            account.addProperty("brandId", Db.text(staff, "brandId"));
            account.addProperty("storeId", Db.text(staff, "storeId"));
            account.addProperty("staffId", Db.text(staff, "id"));
            account.addProperty("experience", false);
            Db.insert("accounts", account);
        }
        account.addProperty("phone", phone);
        account.addProperty("password", password);
        staff.addProperty("phone", phone);
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        return Reply.ok(data);
    }

    // ---- for a path of another module: the staff book (storeBeauticianList.do) ----

    /** The stores whose staff the book lists: the one of storeId when sent (BookActivity), else all. */
    static List<String> bookStores(Request req, Sessions.Session session) throws ApiException {
        return stores(session, req.param("storeId"));
    }

    /**
     * The staff book's order (rows as entiy.StoreBeauEnty lists them): entryType 0 longest
     * employed first, 1 newest first; serviceType 0 most orders served first, 1 fewest;
     * cartType 0 most 耗卡 this month first, 1 least. 111, 222, 333 or none: as they are.
     */
    static void bookSort(Request req, List<JsonObject> rows) {
        final String field;
        final boolean high;
        if (req.param("entryType") != null && req.param("entryType").matches("[01]")) {
            field = "beauticianEntry";
            high = "0".equals(req.param("entryType"));
        } else if (req.param("serviceType") != null && req.param("serviceType").matches("[01]")) {
            field = "serviceNumber";
            high = "0".equals(req.param("serviceType"));
        } else if (req.param("cartType") != null && req.param("cartType").matches("[01]")) {
            field = "consumeCartPrice";
            high = "0".equals(req.param("cartType"));
        } else {
            return;
        }
        Collections.sort(rows, (a, b) -> {
            BigDecimal x = "serviceNumber".equals(field)
                    ? BigDecimal.valueOf(Db.where("orders", "staffId", Db.text(a, "beauticianId")).size()) : CommonApi.number(a, field);
            BigDecimal y = "serviceNumber".equals(field)
                    ? BigDecimal.valueOf(Db.where("orders", "staffId", Db.text(b, "beauticianId")).size()) : CommonApi.number(b, field);
            return high ? y.compareTo(x) : x.compareTo(y);
        });
    }

    // ---- messages and the account ----

    private static boolean mine(Sessions.Session session, JsonObject message) {
        return session.type.equals(Db.str(message, "receiverType"))
                && CommonApi.receiverId(session).equals(Db.str(message, "dirUser"));
    }

    /** The account's messages of one kind (type = emailType), newest first, a page at a time. */
    private Reply messages(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String type = req.require("type", "缺少消息类型");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : Db.where("messages", "emailType", type)) {
            if (mine(session, m)) {
                rows.add(m);
            }
        }
        int size = Math.max(1, req.intParam("pageSize", 10));
        JsonArray list = new JsonArray();
        for (JsonObject m : slice(newestFirst(rows), page(req, "pageNum", 0), size)) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "emailType", "title", "emailInfo", "createTime", "createUser", "dirUser",
                    "weatherRead", "readTime"}) {
                row.addProperty(f, Db.text(m, f));
            }
            row.addProperty("emailShowAll", "0");
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("messages", list);
        return Reply.ok(data);
    }

    private Reply deleteMessage(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject message = Db.byId("messages", req.require("id", "缺少消息"));
        if (message == null || !mine(session, message)) {
            throw new ApiException("消息不存在");
        }
        Db.delete("messages", Db.text(message, "id"));
        return done("删除成功");
    }

    /** The signed-in account's own password: oldPwd must match, newPwd 6-16 characters. */
    private Reply changePassword(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String type = req.param("type");
        if (type != null && !type.trim().isEmpty() && !type.trim().equals(session.type)) {
            throw new ApiException("账号类型不符");
        }
        String oldPwd = req.require("oldPwd", "原密码为空，请输入原密码");
        String newPwd = req.require("newPwd", "新密码为空，请输入新密码");
        JsonObject account = session.account();
        if (account == null || !oldPwd.equals(Db.str(account, "password"))) {
            throw new ApiException("原密码错误");
        }
        if (newPwd.length() < 6 || newPwd.length() > 16) {
            throw new ApiException("密码长度为6-16位");
        }
        account.addProperty("password", newPwd);
        return done("密码修改成功");
    }

    // ---- goals ----

    /** Whose goals an account works on: [storeId, staffId] (staffId "" for a store's own goals). */
    private static String[] goalOwner(Request req, Sessions.Session session) throws ApiException {
        String type = req.param("type");
        if ("0".equals(session.type)) {
            if (!"1".equals(type)) {
                throw new ApiException("该账号没有此权限");
            }
            return new String[]{stores(session, req.require("storeId", "请选择门店")).get(0), ""};
        }
        if (type != null && !type.trim().isEmpty() && !type.trim().equals(session.type)) {
            throw new ApiException("账号类型不符");
        }
        return new String[]{session.storeId, "1".equals(session.type) ? "" : session.staffId};
    }

    private static List<JsonObject> goalRows(String[] owner) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : Db.where("goals", "storeId", owner[0])) {
            if (owner[1].equals(Db.text(g, "staffId"))) {
                rows.add(g);
            }
        }
        return rows;
    }

    private static String ratio(BigDecimal part, BigDecimal whole) {
        return whole.signum() <= 0 ? "0" : part.divide(whole, 2, RoundingMode.DOWN).toPlainString();
    }

    /** Goals by month, newest first (entiy.Goal), with what the month reached; monthNow = this month. */
    private Reply goals(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String[] owner = goalOwner(req, session);
        List<JsonObject> rows = goalRows(owner);
        Collections.sort(rows, (a, b) -> Db.text(b, "month").compareTo(Db.text(a, "month")));
        int size = Math.max(1, req.intParam("pageSize", 10));
        JsonArray list = new JsonArray();
        for (JsonObject g : slice(rows, page(req, "pageNum", 0), size)) {
            YearMonth month;
            try {
                month = YearMonth.parse(Db.text(g, "month"), MONTH);
            } catch (DateTimeParseException e) {
                continue;
            }
            List<JsonObject> orders = orders(owner[1].isEmpty() ? "storeId" : "staffId",
                    owner[1].isEmpty() ? owner[0] : owner[1], CommonApi.dayStart(month.atDay(1)), CommonApi.dayStart(month.plusMonths(1).atDay(1)));
            BigDecimal card = CommonApi.sum(orders, "cardPrice");
            BigDecimal cash = CommonApi.sum(orders, "actualPrice");
            BigDecimal times = BigDecimal.valueOf(orders.size());
            JsonObject row = new JsonObject();
            row.addProperty("id", Db.text(g, "id"));
            row.addProperty("dast", Db.text(g, "month"));
            row.addProperty("tarcard", CommonApi.money(CommonApi.number(g, "targetCard")));
            row.addProperty("tarcash", CommonApi.money(CommonApi.number(g, "targetCash")));
            row.addProperty("tartimes", CommonApi.money(CommonApi.number(g, "times")));
            row.addProperty("cardPrice", CommonApi.money(card));
            row.addProperty("cashPrice", CommonApi.money(cash));
            row.addProperty("times", times.toPlainString());
            row.addProperty("cardRaito", ratio(card, CommonApi.number(g, "targetCard")));
            row.addProperty("cashRaito", ratio(cash, CommonApi.number(g, "targetCash")));
            row.addProperty("timesRaito", ratio(times, CommonApi.number(g, "times")));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("monthNow", YearMonth.from(CommonApi.today()).format(MONTH));
        data.add("list", list);
        return Reply.ok(data);
    }

    /** Months a store manager or a beautician may still set: this one and the next five without a goal. */
    private Reply goalMonths(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if ("0".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        String[] owner = goalOwner(req, session);
        List<String> taken = new ArrayList<String>();
        for (JsonObject g : goalRows(owner)) {
            taken.add(Db.text(g, "month"));
        }
        JsonArray months = new JsonArray();
        YearMonth month = YearMonth.from(CommonApi.today());
        for (int i = 0; i < 6; i++, month = month.plusMonths(1)) {
            if (!taken.contains(month.format(MONTH))) {
                months.add(month.format(MONTH));
            }
        }
        JsonObject data = new JsonObject();
        data.add("string", months);
        return Reply.ok(data);
    }

    private static BigDecimal amount(Request req, String name, String label) throws ApiException {
        String text = req.require(name, "请填写" + label);
        try {
            BigDecimal value = new BigDecimal(text);
            if (value.signum() < 0) {
                throw new ApiException(label + "不能小于0");
            }
            return value;
        } catch (NumberFormatException e) {
            throw new ApiException(label + "应为数字");
        }
    }

    /** Sets (or with id changes) a month's goal of the manager's store or of the beautician herself. */
    private Reply setGoal(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if ("0".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        String[] owner = goalOwner(req, session);
        YearMonth month;
        try {
            month = YearMonth.parse(req.require("datestr", "请选择设定月份"), MONTH);
        } catch (DateTimeParseException e) {
            throw new ApiException("设定月份不正确");
        }
        if (month.isBefore(YearMonth.from(CommonApi.today()))) {
            throw new ApiException("不能设定过去月份的目标");
        }
        BigDecimal card = amount(req, "targetCard", "耗卡目标");
        BigDecimal cash = amount(req, "targetCash", "收现目标");
        BigDecimal times = amount(req, "times", "人次目标");
        String id = req.param("id");
        JsonObject goal = null;
        for (JsonObject g : goalRows(owner)) {
            if (id != null && !id.trim().isEmpty() ? id.trim().equals(Db.str(g, "id"))
                    : month.format(MONTH).equals(Db.str(g, "month"))) {
                goal = g;
            }
        }
        if (id != null && !id.trim().isEmpty()) {
            if (goal == null) {
                throw new ApiException("目标不存在");
            }
        } else if (goal != null) {
            throw new ApiException("该月目标已设定");
        } else {
            goal = new JsonObject();
            goal.addProperty("storeId", owner[0]);
            goal.addProperty("staffId", owner[1]);
            Db.insert("goals", goal);
        }
        goal.addProperty("month", month.format(MONTH));
        goal.addProperty("targetCard", CommonApi.money(card));
        goal.addProperty("targetCash", CommonApi.money(cash));
        goal.addProperty("times", CommonApi.money(times));
        JsonObject data = new JsonObject();
        data.addProperty("id", Db.text(goal, "id"));
        return Reply.ok(data);
    }

    // ---- platform pages ----

    /**
     * The platform at a glance (entiy.BBrandData), sent without a token: operating stores, what
     * all orders came to, the store and the customer that spent the most.
     */
    private Reply platform(Request req) {
        Tally stores = new Tally();
        Tally members = new Tally();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject order : Db.table("orders")) {
            total = total.add(CommonApi.number(order, "totalPrice"));
            stores.of(Db.text(order, "storeId"))[0] = stores.of(Db.text(order, "storeId"))[0].add(CommonApi.number(order, "totalPrice"));
            members.of(Db.text(order, "memberId"))[0] = members.of(Db.text(order, "memberId"))[0].add(CommonApi.number(order, "totalPrice"));
        }
        int operating = 0;
        for (JsonObject store : Db.table("stores")) {
            if ("11".equals(Db.str(store, "status"))) {
                operating++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("storeNumber", String.valueOf(operating));
        data.addProperty("platformConsumePrice", CommonApi.money(total));
        if (!stores.rows.isEmpty()) {
            String storeId = stores.ranked(0).get(0);
            JsonObject store = new JsonObject();
            store.addProperty("storeId", storeId);
            store.addProperty("storeName", storeName(storeId));
            store.addProperty("consumePrice", CommonApi.money(stores.rows.get(storeId)[0]));
            data.add("store", store);
            JsonObject user = new JsonObject();
            user.addProperty("userName", Db.text(Db.byId("members", members.ranked(0).get(0)), "name"));
            data.add("user", user);
        }
        return Reply.ok(data);
    }

    /** The purchase platform's introduction (data.data.info): its text and what it holds now. */
    private Reply platformInfo(Request req) throws ApiException {
        JsonObject page = Db.first("pages", "key", "platform");
        if (page == null) {
            throw new ApiException("页面不存在");
        }
        List<String> suppliers = new ArrayList<String>(CommonApi.distinct(Db.table("wares"), "supplierName"));
        JsonObject info = new JsonObject();
        info.addProperty("info", Db.text(page, "body") + "\n\n平台现有商品" + Db.table("wares").size() + "种，来自"
                + suppliers.size() + "家供应商：" + String.join("、", suppliers) + "。");
        JsonObject data = new JsonObject();
        data.add("data", info);
        return Reply.ok(data);
    }

    /**
     * 美容院入驻 (the forum page of the main screen): the brand's stores and their state, with the
     * page's buttons calling window.demo.webForAndroid ("pic", "share,#...", "back_android").
     */
    private Reply forum(Request req) {
        return html(req, "美容院入驻", session -> {
            JsonObject brand = Db.byId("brands", session.brandId);
            List<String[]> rows = new ArrayList<String[]>();
            for (JsonObject store : Db.where("stores", "brandId", session.brandId)) {
                String status = Db.text(store, "status");
                rows.add(new String[]{Db.text(store, "name"), Db.text(store, "address"),
                        "11".equals(status) ? "已入驻" : "10".equals(status) ? "审核中" : "1".equals(status) ? "未通过" : "已停业"});
            }
            String host = req.host == null || req.host.isEmpty() ? ApiServer.HOST + ":" + ApiServer.PORT : req.host;
            String share = "share,#入驻示例共享云平台,#" + Db.text(brand, "name") + "邀您入驻,#http://" + host
                    + "/web/ruzhu.do,#";
            return "<h3>" + Db.text(brand, "name") + "</h3>"
                    + table(new String[]{"门店", "地址", "状态"}, rows, "还没有门店入驻")
                    + "<p id=\"license\"></p>"
                    + "<p><a href=\"javascript:window.demo.webForAndroid('pic')\">上传营业执照</a> "
                    + "<a href=\"javascript:window.demo.webForAndroid('" + share + "')\">邀请入驻</a> "
                    + "<a href=\"javascript:window.demo.webForAndroid('back_android')\">返回</a></p>"
                    + "<script>function uploadReady(id){document.getElementById('license').innerHTML="
                    + "'营业执照已上传（编号'+id+'），等待审核';}</script>";
        });
    }

    /** The page the forum shares: how many brands and stores settled in. */
    private Reply settleIn(Request req) {
        int operating = 0;
        for (JsonObject store : Db.table("stores")) {
            if ("11".equals(Db.str(store, "status"))) {
                operating++;
            }
        }
        return Reply.html(CommonApi.page("入驻示例共享云平台", "<h3>让天下没有难做的美容院</h3><p>已有"
                + Db.table("brands").size() + "个品牌、" + operating + "家门店入驻。</p>"));
    }

    /** Recharge orders (entiy.StoreManager.PayOrder), newest first: of a member (userId) or of the stores. */
    private Reply rechargeOrders(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        if (!"1".equals(req.param("type"))) {
            throw new ApiException("查询类型不正确");
        }
        List<String> storeIds = CommonApi.storeIds(session);
        String userId = req.param("userId");
        List<JsonObject> rows;
        if (userId != null && !userId.trim().isEmpty()) {
            JsonObject member = Db.byId("members", userId.trim());
            if (member == null || !storeIds.contains(Db.str(member, "storeId"))) {
                throw new ApiException("会员不存在");
            }
            rows = Db.where("rechargeOrders", "memberId", userId.trim());
        } else {
            rows = Db.whereIn("rechargeOrders", "storeId", storeIds);
        }
        int size = Math.max(1, req.intParam("pageSize", 10));
        JsonArray list = new JsonArray();
        for (JsonObject o : slice(newestFirst(rows), page(req, "pageNum", 0), size)) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "orderNo", "memberId", "status", "actualPrice", "presentPrice", "createTime"}) {
                row.addProperty(f, Db.text(o, f));
            }
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }
}
