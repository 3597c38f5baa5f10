/*
 * Answers the beautician's screens of the app from the stub tables: each route handler except
 * zhexiantu and clockMonths first checks that the session is of type "2", and zhexiantu checks the
 * same through its token parameter. The home, chart, income and customer handlers read her orders
 * of the last days through recentOrders and group them by member or by item. A LinkedHashMap keeps
 * each group in the order it was first met, and commission is an order's totalPrice times her
 * rate, rounded to 2 places. For punches, clock and confirmClock both call punch, which works out
 * the next punch from leave, schedule, rest day and the day's staffClocks row. confirmClock writes
 * a punch only if the date is today and the type still matches what punch gives now, so clock is
 * meant to run before it on the same day. The time of day comes from timeNow, which the
 * apistub.time property can fix.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The beautician's main screen and its screens (activity.Staff.*, Boss.PunchCardDeatilsActivity).
 * <p>
 * Her customers are the members of the orders she served (orders.staffId); her notes on a member
 * are memberRemarks (memberId, staffId, remark, createTime). Her bookings are the bookings with
 * her staffId; remark = 客户要求. Her income is her commission: commissionRates.rate (a fraction)
 * of the total of each order she served.
 * <p>
 * Attendance: staffClocks hold one row a day (day yyyy-MM-dd, startTime / endTime H:mm of the
 * 上班 and 下班 punches); staffLeaves the days she is on leave (请假). The work time of a day is
 * that of her schedule (StoreStaffApi.schemeOn); restDays are days off. A punch needs a position
 * (longitude, latitude not 0). The time of day is System property apistub.time (H:mm) when set,
 * else the real time.
 */
public class StaffApi implements ApiModule {

    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("H:mm");
    private static final DateTimeFormatter SHOWN_CLOCK = DateTimeFormatter.ofPattern("HH:mm");
    private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};

    @Override
    public void register(Routes routes) {
        routes.add("/web/staffMiddle.do", this::staffMiddle);
        routes.add("/web/zhexiantu.do", this::zhexiantu);
        routes.add("/web/staffIncome.do", this::income);
        routes.add("/web/selectStaffCustomer.do", this::customers);
        routes.add("/web/selectUserRemark.do", this::remarks);
        routes.add("/web/insertUserRemark.do", this::addRemark);
        routes.add("/web/user/dealalltime.do", this::bookings);
        routes.add("/web/staffClock.do", this::clock);
        routes.add("/web/staffConfirmClock.do", this::confirmClock);
        routes.add("/web/selectBeauticianClock.do", this::clockMonth);
        routes.add("/web/selectAllMonth.do", this::clockMonths);
    }

    /** The session of a beautician. */
    private static Sessions.Session beautician(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if (!"2".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        return session;
    }

    /** The beautician's orders of the last `days` days (today included). */
    private static List<JsonObject> recentOrders(Sessions.Session session, int days) {
        LocalDate today = CommonApi.today();
        return StoreStaffApi.orders("staffId", session.staffId,
                CommonApi.dayStart(today.minusDays(days - 1)), CommonApi.dayStart(today.plusDays(1)));
    }

    /** The beautician's orders of the last 7 days (today included). */
    private static List<JsonObject> lastWeekOrders(Sessions.Session session) {
        return recentOrders(session, 7);
    }

    /**
     * Per member of the orders: userId, userName, serviceNumber (orders), totalPrice (sum of the
     * price field; none when priceField is null); only orders whose price is above 0 when onlyPaid.
     */
    private static JsonArray perMember(List<JsonObject> orders, String priceField, boolean onlyPaid) {
        Map<String, JsonObject> byMember = new LinkedHashMap<String, JsonObject>();
        for (JsonObject order : orders) {
            BigDecimal price = priceField == null ? BigDecimal.ZERO : CommonApi.number(order, priceField);
            if (onlyPaid && price.signum() <= 0) {
                continue;
            }
            String memberId = Db.text(order, "memberId");
            JsonObject row = byMember.get(memberId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", memberId);
                row.addProperty("userName", Db.text(Db.byId("members", memberId), "name"));
                row.addProperty("serviceNumber", "0");
                if (priceField != null) {
                    row.addProperty("totalPrice", "0");
                }
                byMember.put(memberId, row);
            }
            row.addProperty("serviceNumber", String.valueOf(Integer.parseInt(Db.text(row, "serviceNumber")) + 1));
            if (priceField != null) {
                row.addProperty("totalPrice", CommonApi.money(CommonApi.number(row, "totalPrice").add(price)));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : byMember.values()) {
            out.add(row);
        }
        return out;
    }

    /**
     * The beautician's home (entiy.Staff.MainEnty): tabs, and over the last 7 days consume
     * (耗卡 per member), service (服务 per member), stranger (members who joined in those days),
     * with consumePrice (耗卡 total), serviceNumber (服务人次) and strangerNumber (新客).
     */
    private Reply staffMiddle(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if (!"2".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        List<JsonObject> orders = lastWeekOrders(session);
        LocalDate today = CommonApi.today();
        long from = CommonApi.dayStart(today.minusDays(6));
        long to = CommonApi.dayStart(today.plusDays(1));
        List<JsonObject> newOrders = new ArrayList<JsonObject>();
        for (JsonObject order : orders) {
            long joined = CommonApi.seconds(Db.byId("members", Db.str(order, "memberId")), "createTime");
            if (joined >= from && joined < to) {
                newOrders.add(order);
            }
        }
        JsonArray stranger = perMember(newOrders, null, false);
        JsonArray tabs = new JsonArray();
        for (JsonObject tab : CommonApi.homeTabs("2")) {
            JsonObject t = new JsonObject();
            t.addProperty("id", Db.text(tab, "id"));
            t.addProperty("name", Db.text(tab, "name"));
            t.addProperty("imgId", Db.text(tab, "id"));
            t.addProperty("type", Db.text(tab, "role"));
            t.addProperty("tabType", Db.text(tab, "tabType"));
            t.addProperty("imgUrl", Db.text(tab, "imgUrl"));
            tabs.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("tabs", tabs);
        data.add("consume", perMember(orders, "cardPrice", true));
        data.add("service", perMember(orders, "totalPrice", false));
        data.add("stranger", stranger);
        data.addProperty("consumePrice", CommonApi.money(CommonApi.sum(orders, "cardPrice")));
        data.addProperty("serviceNumber", String.valueOf(orders.size()));
        data.addProperty("strangerNumber", String.valueOf(stranger.size()));
        return Reply.ok(data);
    }

    /** The beautician's home chart (a web view): her income (commission) per day of the last 7 days. */
    private Reply zhexiantu(Request req) {
        Sessions.Session session = Sessions.find(req.param("token"));
        if (session == null || !"2".equals(session.type)) {
            return Reply.html(CommonApi.page("近7天收入", "<p>登录已失效，请重新登录</p>"));
        }
        LocalDate today = CommonApi.today();
        List<JsonObject> orders = lastWeekOrders(session);
        BigDecimal[] perDay = new BigDecimal[7];
        BigDecimal max = BigDecimal.ONE;
        StringBuilder table = new StringBuilder("<table>");
        for (int i = 0; i < 7; i++) {
            LocalDate day = today.minusDays(6 - i);
            long from = CommonApi.dayStart(day);
            long to = CommonApi.dayStart(day.plusDays(1));
            List<JsonObject> those = new ArrayList<JsonObject>();
            for (JsonObject order : orders) {
                long t = CommonApi.seconds(order, "createTime");
                if (t >= from && t < to) {
                    those.add(order);
                }
            }
            perDay[i] = commission(CommonApi.sum(those, "totalPrice"), rate(session.staffId));
            max = max.max(perDay[i]);
            table.append(CommonApi.row(day.getMonthValue() + "/" + day.getDayOfMonth(), CommonApi.money(perDay[i])));
        }
        table.append("</table>");
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            int x = 20 + i * 50;
            int y = 110 - perDay[i].multiply(BigDecimal.valueOf(100)).divide(max, 0, java.math.RoundingMode.HALF_UP).intValue();
            points.append(x).append(',').append(y).append(' ');
        }
        String svg = "<svg width=\"100%\" viewBox=\"0 0 340 120\"><polyline fill=\"none\" stroke=\"#E5497A\" stroke-width=\"2\" points=\""
                + points.toString().trim() + "\"/></svg>";
        String body = "<h3>近7天收入（元）</h3>" + svg + table
                + "<p><a href=\"javascript:window.demo.webForAndroid('forwardnext')\">查看收入明细</a></p>";
        return Reply.html(CommonApi.page("近7天收入", body));
    }

    // ---- income and customers ----

    /** The beautician's commission rate (a fraction, 0 without one). */
    private static BigDecimal rate(String staffId) {
        return CommonApi.number(Db.first("commissionRates", "staffId", staffId), "rate");
    }

    private static BigDecimal commission(BigDecimal price, BigDecimal rate) {
        return price.multiply(rate).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Her income of the last 7 days (entiy.Staff.SevenIncomeEnty): per item count, commission and
     * the time of its latest order; countAll = services, commission = her rate, commissionAll =
     * the commission of them all.
     */
    private Reply income(Request req) throws ApiException {
        Sessions.Session session = beautician(req);
        BigDecimal rate = rate(session.staffId);
        Map<String, JsonObject> byItem = new LinkedHashMap<String, JsonObject>();
        BigDecimal all = BigDecimal.ZERO;
        List<JsonObject> orders = lastWeekOrders(session);
        Collections.sort(orders, (a, b) -> Long.compare(CommonApi.seconds(b, "createTime"), CommonApi.seconds(a, "createTime")));
        for (JsonObject order : orders) {
            String name = Db.text(order, "itemName");
            JsonObject row = byItem.get(name);
            if (row == null) {
                JsonObject item = null;
                for (JsonObject i : Db.where("items", "name", name)) {
                    if (session.brandId.equals(Db.str(i, "brandId"))) {
                        item = i;
                    }
                }
                row = new JsonObject();
                row.addProperty("itemId", Db.text(item, "id"));
                row.addProperty("itemName", name);
                row.addProperty("startTime", Db.text(order, "createTime"));
                row.addProperty("count", "0");
                row.addProperty("commission", "0");
                byItem.put(name, row);
            }
            BigDecimal part = commission(CommonApi.number(order, "totalPrice"), rate);
            all = all.add(part);
            row.addProperty("count", String.valueOf(Integer.parseInt(Db.text(row, "count")) + 1));
            row.addProperty("commission", CommonApi.money(CommonApi.number(row, "commission").add(part)));
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : byItem.values()) {
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("countAll", String.valueOf(orders.size()));
        data.addProperty("commission", CommonApi.money(rate.multiply(BigDecimal.valueOf(100))) + "%");
        data.addProperty("commissionAll", CommonApi.money(all));
        data.add("list", list);
        return Reply.ok(data);
    }

    /**
     * The members she served in the last `day` days (entiy.Staff.ServiceEnty), the latest served
     * first, each with the items she did and how often.
     */
    private Reply customers(Request req) throws ApiException {
        Sessions.Session session = beautician(req);
        int days = req.intParam("day", 0);
        if (days < 1 || days > 366) {
            throw new ApiException("请选择时间范围");
        }
        List<JsonObject> orders = recentOrders(session, days);
        Collections.sort(orders, (a, b) -> Long.compare(CommonApi.seconds(b, "createTime"), CommonApi.seconds(a, "createTime")));
        Map<String, Map<String, Integer>> byMember = new LinkedHashMap<String, Map<String, Integer>>();
        for (JsonObject order : orders) {
            Map<String, Integer> items = byMember.get(Db.text(order, "memberId"));
            if (items == null) {
                items = new LinkedHashMap<String, Integer>();
                byMember.put(Db.text(order, "memberId"), items);
            }
            String name = Db.text(order, "itemName");
            items.put(name, items.containsKey(name) ? items.get(name) + 1 : 1);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Map<String, Integer>> e : byMember.entrySet()) {
            JsonArray maps = new JsonArray();
            for (Map.Entry<String, Integer> item : e.getValue().entrySet()) {
                JsonObject m = new JsonObject();
                m.addProperty("itemName", item.getKey());
                m.addProperty("count", String.valueOf(item.getValue()));
                maps.add(m);
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", e.getKey());
            row.addProperty("userName", Db.text(Db.byId("members", e.getKey()), "name"));
            row.add("maps", maps);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** A member of her store, or the error form. */
    private static JsonObject member(Sessions.Session session, String id) throws ApiException {
        JsonObject member = Db.byId("members", id);
        if (member == null || !session.storeId.equals(Db.str(member, "storeId"))) {
            throw new ApiException("顾客不存在");
        }
        return member;
    }

    /** Her notes on a member, newest first. */
    private static List<JsonObject> notes(String memberId, String staffId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : Db.where("memberRemarks", "memberId", memberId)) {
            if (staffId.equals(Db.str(r, "staffId"))) {
                out.add(r);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(CommonApi.seconds(b, "createTime"), CommonApi.seconds(a, "createTime")));
        return out;
    }

    /** Her notes on the member userId (entiy.Staff.RemarkEnty), newest first. */
    private Reply remarks(Request req) throws ApiException {
        Sessions.Session session = beautician(req);
        JsonObject member = member(session, req.require("userId", "缺少顾客"));
        JsonArray list = new JsonArray();
        for (JsonObject r : notes(Db.text(member, "id"), session.staffId)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Db.text(r, "id"));
            row.addProperty("remark", Db.text(r, "remark"));
            row.addProperty("createTime", Db.text(r, "createTime"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("remark", list);
        return Reply.ok(data);
    }

    /** A new note on the member userId. */
    private Reply addRemark(Request req) throws ApiException {
        Sessions.Session session = beautician(req);
        JsonObject member = member(session, req.require("userId", "缺少顾客"));
        String remark = req.require("remark", "请输入备注内容");
        if (remark.length() > 200) {
            throw new ApiException("备注不能超过200字");
        }
        JsonObject note = new JsonObject();
        note.addProperty("memberId", Db.text(member, "id"));
        note.addProperty("staffId", session.staffId);
        note.addProperty("remark", remark);
        note.addProperty("createTime", String.valueOf(StoreStaffApi.now()));
        Db.insert("memberRemarks", note);
        JsonObject data = new JsonObject();
        data.addProperty("id", Db.text(note, "id"));
        return Reply.ok(data);
    }

    // ---- bookings ----

    private static String dayOf(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate().format(CommonApi.DAY);
    }

    /**
     * Her bookings but the cancelled (entiy.Staff.OrderManagerData), the latest start first, a page
     * at a time (pageNum from 0), no list past the last page; startTime (yyyy-MM-dd) keeps those of
     * that day. dates = the days that have bookings.
     */
    private Reply bookings(Request req) throws ApiException {
        Sessions.Session session = beautician(req);
        String day = req.param("startTime");
        if (day != null && !day.trim().isEmpty() && StoreStaffApi.day(day) == null) {
            throw new ApiException("日期格式不正确");
        }
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject b : Db.where("bookings", "staffId", session.staffId)) {
            if (!"-1".equals(Db.str(b, "status"))) {
                all.add(b);
            }
        }
        Collections.sort(all, (a, b) -> Long.compare(CommonApi.seconds(b, "startTime"), CommonApi.seconds(a, "startTime")));
        List<String> dates = new ArrayList<String>();
        List<JsonObject> kept = new ArrayList<JsonObject>();
        for (JsonObject b : all) {
            String d = dayOf(CommonApi.seconds(b, "startTime"));
            if (!dates.contains(d)) {
                dates.add(d);
            }
            if (day == null || day.trim().isEmpty() || StoreStaffApi.day(day).format(CommonApi.DAY).equals(d)) {
                kept.add(b);
            }
        }
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.max(0, req.intParam("pageNum", 0)) * size;
        JsonObject staff = Db.byId("staff", session.staffId);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(kept.size(), from + size); i++) {
            JsonObject b = kept.get(i);
            JsonObject member = Db.byId("members", Db.str(b, "memberId"));
            JsonArray names = new JsonArray();
            if (b.has("items") && b.get("items").isJsonArray()) {
                for (JsonElement item : b.getAsJsonArray("items")) {
                    names.add(Db.text(item.getAsJsonObject(), "itemName"));
                }
            }
            JsonObject items = new JsonObject();
            items.add("names", names);
            JsonArray likes = new JsonArray();
            for (JsonObject r : notes(Db.text(member, "id"), session.staffId)) {
                JsonObject like = new JsonObject();
                like.addProperty("remark", Db.text(r, "remark"));
                likes.add(like);
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", Db.text(member, "name"));
            row.addProperty("phone", Db.text(member, "phone"));
            row.addProperty("beauticianName", Db.text(staff, "name"));
            row.addProperty("start_time", Db.text(b, "startTime"));
            row.addProperty("totalTime", Db.text(b, "totalTime"));
            row.addProperty("total_price", Db.text(b, "totalPrice"));
            row.addProperty("builder", Db.text(b, "remark"));
            row.add("items", items);
            row.add("likes", likes);
            list.add(row);
        }
        JsonArray days = new JsonArray();
        for (String d : dates) {
            days.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("dates", days);
        if (list.size() > 0) {
            data.add("list", list);
        }
        return Reply.ok(data);
    }

    // ---- attendance ----

    /** The time of day now (System property apistub.time, H:mm, when set). */
    static LocalTime timeNow() {
        String fixed = System.getProperty("apistub.time");
        if (fixed != null && !fixed.trim().isEmpty()) {
            return LocalTime.parse(fixed.trim(), CLOCK);
        }
        return LocalTime.now(ZoneId.systemDefault()).withSecond(0).withNano(0);
    }

    private static LocalTime clockOf(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : LocalTime.parse(text.trim(), CLOCK);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean onLeave(String staffId, LocalDate day) {
        for (JsonObject l : Db.where("staffLeaves", "staffId", staffId)) {
            if (day.format(CommonApi.DAY).equals(Db.str(l, "day"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject clockRow(String staffId, LocalDate day) {
        for (JsonObject c : Db.where("staffClocks", "staffId", staffId)) {
            if (day.format(CommonApi.DAY).equals(Db.str(c, "day"))) {
                return c;
            }
        }
        return null;
    }

    /**
     * What a punch now would be: [type, content]. 0 上班 on time, 1 上班 late, 2 下班, 3 下班 early,
     * 5 nothing to punch (a day off, leave, or both punches done).
     */
    private static String[] punch(JsonObject staff, LocalDate day, LocalTime now) {
        String staffId = Db.text(staff, "id");
        JsonObject scheme = StoreStaffApi.schemeOn(staff, day);
        if (onLeave(staffId, day)) {
            return new String[]{"5", "今天请假，无需打卡"};
        }
        if (scheme == null || StoreStaffApi.resting(staffId, day)) {
            return new String[]{"5", "今天休息，无需打卡"};
        }
        JsonObject row = clockRow(staffId, day);
        LocalTime start = clockOf(Db.str(scheme, "t_start_time"));
        LocalTime end = clockOf(Db.str(scheme, "t_end_time"));
        if (row == null || Db.text(row, "startTime").isEmpty()) {
            return start != null && now.isAfter(start)
                    ? new String[]{"1", "上班打卡（迟到，上班时间" + Db.text(scheme, "t_start_time") + "）"}
                    : new String[]{"0", "上班打卡"};
        }
        if (Db.text(row, "endTime").isEmpty()) {
            return end != null && now.isBefore(end)
                    ? new String[]{"3", "下班打卡（早退，下班时间" + Db.text(scheme, "t_end_time") + "）"}
                    : new String[]{"2", "下班打卡"};
        }
        return new String[]{"5", "今天已完成打卡"};
    }

    private static String position(Request req, String name) throws ApiException {
        String v = req.param(name);
        try {
            if (v != null && new BigDecimal(v.trim()).signum() != 0) {
                return v.trim();
            }
        } catch (NumberFormatException e) {
            // not a position
        }
        throw new ApiException("未获取到您的位置，请开启定位后重试");
    }

    /** What a punch now would be (entiy.Staff.PunchCardEnty, data.staffClock); needs a position. */
    private Reply clock(Request req) throws ApiException {
        Sessions.Session session = beautician(req);
        position(req, "longitude");
        position(req, "latitude");
        LocalDate today = CommonApi.today();
        LocalTime now = timeNow();
        String[] punch = punch(Db.byId("staff", session.staffId), today, now);
        JsonObject clock = new JsonObject();
        clock.addProperty("type", punch[0]);
        clock.addProperty("content", punch[1]);
        clock.addProperty("date", today.format(CommonApi.DAY));
        clock.addProperty("week", "星期" + WEEK[today.getDayOfWeek().getValue() - 1]);
        clock.addProperty("time", now.format(SHOWN_CLOCK));
        JsonObject data = new JsonObject();
        data.add("staffClock", clock);
        return Reply.ok(data);
    }

    /** Records the punch that staffClock offered (type, date), if it still is the one due. */
    private Reply confirmClock(Request req) throws ApiException {
        Sessions.Session session = beautician(req);
        String type = req.require("type", "缺少打卡类型");
        LocalDate today = CommonApi.today();
        if (!today.format(CommonApi.DAY).equals(req.param("date"))) {
            throw new ApiException("打卡日期已过，请重新打卡");
        }
        LocalTime now = timeNow();
        String[] punch = punch(Db.byId("staff", session.staffId), today, now);
        if ("5".equals(punch[0])) {
            throw new ApiException(punch[1]);
        }
        boolean in = "0".equals(punch[0]) || "1".equals(punch[0]);
        boolean asked = "0".equals(type) || "1".equals(type);
        if (in != asked || (!asked && !"2".equals(type) && !"3".equals(type))) {
            throw new ApiException("打卡状态已变化，请重新打卡");
        }
        JsonObject row = clockRow(session.staffId, today);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("staffId", session.staffId);
            row.addProperty("day", today.format(CommonApi.DAY));
            row.addProperty("startTime", "");
            row.addProperty("endTime", "");
            Db.insert("staffClocks", row);
        }
        row.addProperty(in ? "startTime" : "endTime", now.format(CLOCK));
        JsonObject data = new JsonObject();
        data.addProperty("msg", "打卡成功");
        return Reply.ok(data);
    }

    private static JsonObject clockStaff(Request req) throws ApiException {
        JsonObject staff = Db.byId("staff", req.require("beauticianId", "请选择美容师"));
        if (staff == null || !StoreStaffApi.isBeautician(staff)) {
            throw new ApiException("美容师不存在");
        }
        return staff;
    }

    /**
     * A beautician's attendance of a month (entiy.Staff.PunchData): time = the month's first
     * second (the current month when empty); one row a day up to today, type 0 正常, 1 迟到,
     * 2 休息, 3 未打卡, 4 请假, time = her punches; day = "yyyy年MM".
     */
    private Reply clockMonth(Request req) throws ApiException {
        JsonObject staff = clockStaff(req);
        String staffId = Db.text(staff, "id");
        LocalDate today = CommonApi.today();
        YearMonth month = YearMonth.from(today);
        String time = req.param("time");
        if (time != null && !time.trim().isEmpty()) {
            if (!time.trim().matches("\\d+")) {
                throw new ApiException("月份不正确");
            }
            month = YearMonth.from(Instant.ofEpochSecond(Long.parseLong(time.trim())).atZone(ZoneId.systemDefault()).toLocalDate());
        }
        int late = 0;
        int missed = 0;
        int leave = 0;
        JsonArray list = new JsonArray();
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()) && !d.isAfter(today); d = d.plusDays(1)) {
            JsonObject scheme = StoreStaffApi.schemeOn(staff, d);
            JsonObject row = clockRow(staffId, d);
            String start = Db.text(row, "startTime");
            String type;
            if (onLeave(staffId, d)) {
                type = "4";
                leave++;
            } else if (scheme == null || StoreStaffApi.resting(staffId, d)) {
                type = "2";
            } else if (start.isEmpty()) {
                type = "3";
                missed++;
            } else if (clockOf(start) != null && clockOf(Db.str(scheme, "t_start_time")) != null
                    && clockOf(start).isAfter(clockOf(Db.str(scheme, "t_start_time")))) {
                type = "1";
                late++;
            } else {
                type = "0";
            }
            String end = Db.text(row, "endTime");
            JsonObject card = new JsonObject();
            card.addProperty("day", d.format(CommonApi.DAY));
            card.addProperty("time", start.isEmpty() ? "" : end.isEmpty() ? start : start + "-" + end);
            card.addProperty("type", type);
            list.add(card);
        }
        JsonObject data = new JsonObject();
        data.addProperty("day", month.getYear() + "年" + String.format("%02d", month.getMonthValue()));
        data.addProperty("lateNumber", String.valueOf(late));
        data.addProperty("notPunchNumber", String.valueOf(missed));
        data.addProperty("leaveNumber", String.valueOf(leave));
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The months of a beautician's attendance, oldest first, as their first second: from her first punch to this month. */
    private Reply clockMonths(Request req) throws ApiException {
        Sessions.require(req);
        JsonObject staff = clockStaff(req);
        YearMonth now = YearMonth.from(CommonApi.today());
        YearMonth first = now;
        for (JsonObject c : Db.where("staffClocks", "staffId", Db.text(staff, "id"))) {
            LocalDate d = StoreStaffApi.day(Db.str(c, "day"));
            if (d != null && YearMonth.from(d).isBefore(first)) {
                first = YearMonth.from(d);
            }
        }
        JsonArray list = new JsonArray();
        for (YearMonth m = first; !m.isAfter(now); m = m.plusMonths(1)) {
            list.add(String.valueOf(StoreStaffApi.monthStart(m)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }
}
