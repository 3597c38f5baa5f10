package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.MonthDay;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The store manager's staff, schedules, members and targets (activity.StoreManager.StaffManage*,
 * PbManage/Addpb, StaffFundefined, BeauticionDetail, SendEvaluate, AddMember, LookMore, Porgress,
 * Target*, StoreData); the owner's and the beautician's screens read several of these paths too.
 * <p>
 * Staff are the staff table (position 店长 or 美容师; birthday, lijia 离家时间 as yyyy-MM-dd,
 * jiguan 籍贯, goodAt 擅长 joined by 、, salary 月薪). Evaluations a manager writes are staffScores.
 * <p>
 * Schedules: workSchemes are a store's 排班 (d_start_day..d_end_day, t_start_time-t_end_time,
 * beauticianIds the staff put on it, d_default "1" for the store's default one); restDays mark a
 * beautician's day off. On a day a beautician works the newest scheme that holds her and the
 * day, else the store's default scheme.
 * <p>
 * Targets: goals are monthly 耗卡/收现/人次 targets (month yyyy-MM) of a store (staffId "") or of
 * one of its beauticians; ownTargets are the number an account sets itself for a month
 * (目标设定), reached by the month's order totals of its store (manager) or its own (beautician).
 * Figures: orders' cardPrice = 耗卡, actualPrice = 收现, totalPrice = 业绩.
 */
public class StoreStaffApi implements ApiModule {

    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    private static final DateTimeFormatter MONTH_TITLE = DateTimeFormatter.ofPattern("yyyy年MM月");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("H:mm");

    @Override
    public void register(Routes routes) {
        routes.add("/web/selectStoreBeauticians.do", this::storeBeauticians);
        routes.add("/web/storeBeauticianList.do", this::staffBook);
        routes.add("/web/selectBeauticianDetails.do", this::beauticianDetails);
        routes.add("/web/insertBeauticianScore.do", this::insertScore);
        routes.add("/web/work/WorkforceManagement.do", this::schemes);
        routes.add("/web/work/addWorkforce.do", this::addScheme);
        routes.add("/web/work/joinName.do", this::schemeStaff);
        routes.add("/web/work/upRelation.do", this::assignScheme);
        routes.add("/web/work/defaultDay.do", this::defaultScheme);
        routes.add("/web/work/delworkday.do", this::deleteScheme);
        routes.add("/web/staffWorkMonth.do", this::workMonths);
        routes.add("/web/staffWorkTime.do", this::workDays);
        routes.add("/web/booking/beauticianrest.do", this::restDay);
        routes.add("/web/user/add_user_store.do", this::addMember);
        routes.add("/web/member/membercard.do", this::memberCards);
        routes.add("/web/user/achievements.do", this::achievements);
        routes.add("/web/get_beautician_target_by_store.do", this::storeTargets);
        routes.add("/web/user/beauticiantarget.do", this::ownTargets);
        routes.add("/web/user/chaxun.do", this::ownTarget);
        routes.add("/web/user/baocun.do", this::saveOwnTarget);
        routes.add("/web/homebiz_week.do", this::week);
    }

    // ---- helpers ----

    /** The session of an owner or a store manager. */
    static Sessions.Session manager(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if (!"0".equals(session.type) && !"1".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        return session;
    }

    /** The session of a store manager. */
    static Sessions.Session storeManager(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if (!"1".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        return session;
    }

    static boolean isBeautician(JsonObject staff) {
        return "美容师".equals(Db.str(staff, "position"));
    }

    /** The beauticians of the stores, as the staff table lists them. */
    static List<JsonObject> beauticians(List<String> storeIds) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject staff : Db.whereIn("staff", "storeId", storeIds)) {
            if (isBeautician(staff)) {
                out.add(staff);
            }
        }
        return out;
    }

    /** A staff member of the stores the account sees, or the error form. */
    static JsonObject ownStaff(Sessions.Session session, String id) throws ApiException {
        JsonObject staff = id == null ? null : Db.byId("staff", id.trim());
        if (staff == null || !CommonApi.storeIds(session).contains(Db.str(staff, "storeId"))) {
            throw new ApiException("员工不存在");
        }
        return staff;
    }

    static LocalDate day(String text) {
        if (text == null || !text.trim().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return null;
        }
        String[] p = text.trim().split("-");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A yyyy-MM-dd date as Unix seconds of its start; "" without one. */
    static String daySeconds(String text) {
        LocalDate d = day(text);
        return d == null ? "" : String.valueOf(CommonApi.dayStart(d));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Orders of the rows' field value (storeId or staffId) in [from, to). */
    static List<JsonObject> orders(String field, String value, long from, long to) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject order : Db.where("orders", field, value)) {
            long t = CommonApi.seconds(order, "createTime");
            if (t >= from && t < to) {
                out.add(order);
            }
        }
        return out;
    }

    static long monthStart(YearMonth month) {
        return CommonApi.dayStart(month.atDay(1));
    }

    static long monthEnd(YearMonth month) {
        return CommonApi.dayStart(month.plusMonths(1).atDay(1));
    }

    /** part / whole as a fraction with two decimals ("0.43"); "0" without a target. */
    static String ratio(BigDecimal part, BigDecimal whole) {
        if (whole.signum() <= 0) {
            return "0";
        }
        return part.divide(whole, 2, RoundingMode.DOWN).toPlainString();
    }

    /** The month's goal of a store (staffId "") or of a beautician, or null. */
    static JsonObject goal(String storeId, String staffId, YearMonth month) {
        for (JsonObject g : Db.where("goals", "storeId", storeId)) {
            if (Db.text(g, "staffId").equals(staffId) && month.format(MONTH).equals(Db.str(g, "month"))) {
                return g;
            }
        }
        return null;
    }

    /**
     * A store's or a beautician's month so far: cardPrice (耗卡), cashPrice (收现), their targets and
     * ratios, yesterday's 耗卡 and 收现, times (orders) and the target of times.
     */
    static JsonObject progress(String field, String id, JsonObject goal) {
        LocalDate today = CommonApi.today();
        YearMonth month = YearMonth.from(today);
        List<JsonObject> done = orders(field, id, monthStart(month), CommonApi.dayStart(today.plusDays(1)));
        List<JsonObject> yesterday = orders(field, id, CommonApi.dayStart(today.minusDays(1)), CommonApi.dayStart(today));
        BigDecimal card = CommonApi.sum(done, "cardPrice");
        BigDecimal cash = CommonApi.sum(done, "actualPrice");
        JsonObject row = new JsonObject();
        row.addProperty("cardPrice", CommonApi.money(card));
        row.addProperty("cashPrice", CommonApi.money(cash));
        row.addProperty("targetCard", goal == null ? "" : CommonApi.money(CommonApi.number(goal, "targetCard")));
        row.addProperty("targetCash", goal == null ? "" : CommonApi.money(CommonApi.number(goal, "targetCash")));
        row.addProperty("cardRaito", ratio(card, CommonApi.number(goal, "targetCard")));
        row.addProperty("cashRaito", ratio(cash, CommonApi.number(goal, "targetCash")));
        row.addProperty("yestadatCard", CommonApi.money(CommonApi.sum(yesterday, "cardPrice")));
        row.addProperty("yestadayCash", CommonApi.money(CommonApi.sum(yesterday, "actualPrice")));
        row.addProperty("times", String.valueOf(done.size()));
        row.addProperty("targetTimes", goal == null ? "" : Db.text(goal, "times"));
        return row;
    }

    static JsonObject beauticianProgress(JsonObject staff) {
        YearMonth month = YearMonth.from(CommonApi.today());
        JsonObject row = progress("staffId", Db.text(staff, "id"),
                goal(Db.text(staff, "storeId"), Db.text(staff, "id"), month));
        row.addProperty("beauticianId", Db.text(staff, "id"));
        row.addProperty("name", Db.text(staff, "name"));
        row.addProperty("storeId", Db.text(staff, "storeId"));
        row.addProperty("brandId", Db.text(staff, "brandId"));
        return row;
    }

    // ---- staff ----

    /** The store's beauticians for the schedule and attendance tabs (entiy.StoreManager.BeauticionListEnty). */
    private Reply storeBeauticians(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonArray list = new JsonArray();
        for (JsonObject staff : beauticians(Collections.singletonList(session.storeId))) {
            JsonObject row = new JsonObject();
            row.addProperty("beauticianId", Db.text(staff, "id"));
            row.addProperty("beauticianName", Db.text(staff, "name"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("beauticians", list);
        return Reply.ok(data);
    }

    /**
     * The staff book (entiy.StoreManager.BookEnty): everyone of the store (manager) or of the
     * brand's stores (owner) but the account itself; beauticianEntry = days since entry,
     * consumeCartPrice = this month's 耗卡, type "1" manager, "2" beautician.
     */
    private Reply staffBook(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        LocalDate today = CommonApi.today();
        YearMonth month = YearMonth.from(today);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject staff : Db.whereIn("staff", "storeId", BossApi.bookStores(req, session))) {
            if (Db.text(staff, "id").equals(session.staffId)) {
                continue;
            }
            LocalDate entry = day(Db.str(staff, "entryTime"));
            JsonObject row = new JsonObject();
            row.addProperty("beauticianId", Db.text(staff, "id"));
            row.addProperty("beauticianName", Db.text(staff, "name"));
            row.addProperty("beauticianUrl", Db.text(staff, "imgUrl"));
            row.addProperty("beauticianEntry", entry == null ? "" : String.valueOf(ChronoUnit.DAYS.between(entry, today)));
            row.addProperty("beauticianBirthday", daySeconds(Db.str(staff, "birthday")));
            row.addProperty("consumeCartPrice", CommonApi.money(CommonApi.sum(
                    orders("staffId", Db.text(staff, "id"), monthStart(month), monthEnd(month)), "cardPrice")));
            row.addProperty("type", isBeautician(staff) ? "2" : "1");
            rows.add(row);
        }
        BossApi.bookSort(req, rows);
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** Days from today to the next birthday (0 = today); -1 without a birthday. */
    static int daysToBirthday(JsonObject row, LocalDate today) {
        LocalDate birthday = day(Db.str(row, "birthday"));
        if (birthday == null) {
            return -1;
        }
        MonthDay md = MonthDay.from(birthday);
        LocalDate next = md.atYear(today.getYear());
        if (next.isBefore(today)) {
            next = md.atYear(today.getYear() + 1);
        }
        return (int) ChronoUnit.DAYS.between(today, next);
    }

    /**
     * One staff member (entiy.StoreManager.BeauticionEnty, Boss.BeautyData): beauticianDetail
     * (entryTime in days, serviceNumber = orders served, shengyu = days to the birthday),
     * beauticianSalary of this month, beauticianItems from goodAt, beauticianScores newest first.
     */
    private Reply beauticianDetails(Request req) throws ApiException {
        JsonObject staff = Db.byId("staff", req.require("id", "缺少员工"));
        if (staff == null) {
            throw new ApiException("员工不存在");
        }
        LocalDate today = CommonApi.today();
        LocalDate entry = day(Db.str(staff, "entryTime"));
        int toBirthday = daysToBirthday(staff, today);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", Db.text(staff, "id"));
        detail.addProperty("name", Db.text(staff, "name"));
        detail.addProperty("imgUrl", Db.text(staff, "imgUrl"));
        detail.addProperty("phone", Db.text(staff, "phone"));
        detail.addProperty("birthday", daySeconds(Db.str(staff, "birthday")));
        detail.addProperty("lijia", daySeconds(Db.str(staff, "lijia")));
        detail.addProperty("jiguan", Db.text(staff, "jiguan"));
        detail.addProperty("entryTime", entry == null ? "" : String.valueOf(ChronoUnit.DAYS.between(entry, today)));
        detail.addProperty("serviceNumber", String.valueOf(Db.where("orders", "staffId", Db.text(staff, "id")).size()));
        detail.addProperty("shengyu", toBirthday < 0 ? "" : String.valueOf(toBirthday));
        JsonObject salary = new JsonObject();
        salary.addProperty("year", String.valueOf(today.getYear()));
        salary.addProperty("month", String.valueOf(today.getMonthValue()));
        salary.addProperty("salary", Db.text(staff, "salary"));
        JsonArray items = new JsonArray();
        int n = 0;
        for (String name : Db.text(staff, "goodAt").split("[、,，]")) {
            if (!name.trim().isEmpty()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(++n));
                item.addProperty("name", name.trim());
                items.add(item);
            }
        }
        List<JsonObject> scores = Db.where("staffScores", "staffId", Db.text(staff, "id"));
        Collections.sort(scores, (a, b) -> Long.compare(CommonApi.seconds(b, "createTime"), CommonApi.seconds(a, "createTime")));
        JsonArray remarks = new JsonArray();
        for (JsonObject s : scores) {
            JsonObject r = new JsonObject();
            r.addProperty("content", Db.text(s, "content"));
            r.addProperty("createTime", Db.text(s, "createTime"));
            remarks.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("beauticianDetail", detail);
        data.add("beauticianSalary", salary);
        data.add("beauticianItems", items);
        data.add("beauticianScores", remarks);
        return Reply.ok(data);
    }

    /** A manager's evaluation of one of the store's staff: data.a = "1". */
    private Reply insertScore(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject staff = ownStaff(session, req.require("beauticianId", "缺少员工"));
        String content = req.require("content", "请输入内容");
        if (content.length() > 200) {
            throw new ApiException("评价不能超过200字");
        }
        JsonObject score = new JsonObject();
        score.addProperty("staffId", Db.text(staff, "id"));
        score.addProperty("content", content);
        score.addProperty("createUser", session.accountId);
        score.addProperty("createTime", String.valueOf(now()));
        Db.insert("staffScores", score);
        JsonObject data = new JsonObject();
        data.addProperty("a", "1");
        return Reply.ok(data);
    }

    // ---- schedules ----

    private static JsonObject scheme(String id) throws ApiException {
        JsonObject scheme = id == null ? null : Db.byId("workSchemes", id.trim());
        if (scheme == null) {
            throw new ApiException("排班不存在");
        }
        return scheme;
    }

    private static List<String> ids(JsonObject scheme) {
        List<String> out = new ArrayList<String>();
        for (String id : Db.text(scheme, "beauticianIds").split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** The store's schemes (entiy.StoreManager.PBManEnty), the default first, then the newest; pageNum from 0. */
    private Reply schemes(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        List<JsonObject> all = new ArrayList<JsonObject>(Db.where("workSchemes", "storeId", session.storeId));
        Collections.sort(all, (a, b) -> {
            int c = Db.text(b, "d_default").compareTo(Db.text(a, "d_default"));
            return c != 0 ? c : Long.compare(Long.parseLong(Db.text(b, "id")), Long.parseLong(Db.text(a, "id")));
        });
        int pageSize = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.max(0, req.intParam("pageNum", 0)) * pageSize;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            JsonObject s = all.get(i);
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "d_start_day", "d_end_day", "t_start_time", "t_end_time", "d_default"}) {
                row.addProperty(f, Db.text(s, f));
            }
            row.addProperty("d_beautician_id", Db.text(s, "beauticianIds"));
            row.addProperty("d_beautician_count", String.valueOf(ids(s).size()));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private static LocalTime clock(String text) {
        try {
            return text == null ? null : LocalTime.parse(text.trim(), CLOCK);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** A new scheme of the store; the store's first becomes its default. data.id */
    private Reply addScheme(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        LocalDate start = day(req.require("startDay", "请选择开始日期"));
        LocalDate end = day(req.require("endDay", "请选择结束日期"));
        if (start == null || end == null) {
            throw new ApiException("日期格式不正确");
        }
        if (end.isBefore(start)) {
            throw new ApiException("结束日期不能早于开始日期");
        }
        LocalTime startTime = clock(req.require("startTime", "请选择上班时间"));
        LocalTime endTime = clock(req.require("endTime", "请选择上班时间"));
        if (startTime == null || endTime == null) {
            throw new ApiException("时间格式不正确");
        }
        if (!startTime.isBefore(endTime)) {
            throw new ApiException("开始时间必须小于结束时间");
        }
        JsonObject scheme = new JsonObject();
        scheme.addProperty("storeId", session.storeId);
        scheme.addProperty("d_start_day", start.format(CommonApi.DAY));
        scheme.addProperty("d_end_day", end.format(CommonApi.DAY));
        scheme.addProperty("t_start_time", startTime.format(CLOCK));
        scheme.addProperty("t_end_time", endTime.format(CLOCK));
        scheme.addProperty("d_default", Db.where("workSchemes", "storeId", session.storeId).isEmpty() ? "1" : "0");
        scheme.addProperty("beauticianIds", "");
        scheme.addProperty("createTime", String.valueOf(now()));
        Db.insert("workSchemes", scheme);
        JsonObject data = new JsonObject();
        data.addProperty("id", Db.text(scheme, "id"));
        return Reply.ok(data);
    }

    /** The store's beauticians to put on a scheme (entiy.StoreManager.PBEnty). */
    private Reply schemeStaff(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonArray list = new JsonArray();
        for (JsonObject staff : beauticians(Collections.singletonList(session.storeId))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Db.text(staff, "id"));
            row.addProperty("name", Db.text(staff, "name"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** Puts the beauticians of beauIds (of the scheme's store) on the scheme dayId. */
    private Reply assignScheme(Request req) throws ApiException {
        JsonObject scheme = scheme(req.require("dayId", "缺少排班"));
        List<String> staffIds = req.list("beauIds");
        if (staffIds.isEmpty()) {
            throw new ApiException("请选择一个上班人员");
        }
        Set<String> kept = new LinkedHashSet<String>();
        for (String id : staffIds) {
            JsonObject staff = Db.byId("staff", id);
            if (staff == null || !isBeautician(staff) || !Db.text(scheme, "storeId").equals(Db.str(staff, "storeId"))) {
                throw new ApiException("美容师不存在");
            }
            kept.add(id);
        }
        scheme.addProperty("beauticianIds", String.join(",", kept));
        JsonObject data = new JsonObject();
        data.addProperty("prompt", "已安排" + kept.size() + "位美容师");
        return Reply.ok(data);
    }

    /** Makes the scheme its store's default. */
    private Reply defaultScheme(Request req) throws ApiException {
        JsonObject scheme = scheme(req.require("id", "缺少排班"));
        for (JsonObject s : Db.where("workSchemes", "storeId", Db.text(scheme, "storeId"))) {
            s.addProperty("d_default", s == scheme ? "1" : "0");
        }
        return Reply.ok(new JsonObject());
    }

    /** Deletes a scheme other than the store's default. */
    private Reply deleteScheme(Request req) throws ApiException {
        JsonObject scheme = scheme(req.require("id", "缺少排班"));
        if ("1".equals(Db.str(scheme, "d_default"))) {
            throw new ApiException("默认排班不能删除");
        }
        Db.delete("workSchemes", Db.text(scheme, "id"));
        return Reply.ok(new JsonObject());
    }

    /** The months a schedule can be looked at (entiy.StoreManager.DataEnty): this one and the next. */
    private Reply workMonths(Request req) throws ApiException {
        Sessions.require(req);
        YearMonth month = YearMonth.from(CommonApi.today());
        JsonArray list = new JsonArray();
        for (YearMonth m : new YearMonth[]{month, month.plusMonths(1)}) {
            JsonObject row = new JsonObject();
            row.addProperty("date", m.atDay(1).format(CommonApi.DAY));
            row.addProperty("value", m.format(MONTH_TITLE));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("listMaps", list);
        return Reply.ok(data);
    }

    /** The scheme a beautician works on that day: the newest holding her and the day, else the default. */
    static JsonObject schemeOn(JsonObject staff, LocalDate day) {
        JsonObject found = null;
        JsonObject fallback = null;
        for (JsonObject s : Db.where("workSchemes", "storeId", Db.text(staff, "storeId"))) {
            if ("1".equals(Db.str(s, "d_default"))) {
                fallback = s;
            }
            LocalDate from = day(Db.str(s, "d_start_day"));
            LocalDate to = day(Db.str(s, "d_end_day"));
            if (ids(s).contains(Db.text(staff, "id")) && from != null && to != null
                    && !day.isBefore(from) && !day.isAfter(to)
                    && (found == null || Long.parseLong(Db.text(s, "id")) > Long.parseLong(Db.text(found, "id")))) {
                found = s;
            }
        }
        return found != null ? found : fallback;
    }

    static boolean resting(String staffId, LocalDate day) {
        for (JsonObject r : Db.where("restDays", "staffId", staffId)) {
            if (day.format(CommonApi.DAY).equals(Db.str(r, "day"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A beautician's month (entiy.StoreManager.DaEnty): dayLists, one per day, with the work
     * time of the day's scheme and userstatus "1" on a day off; dayShangBan, the month's work
     * times. day = the month's first day. A beautician (Staff.ArrangeWorkActivity) sends no
     * beauticianId: her own month.
     */
    private Reply workDays(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject staff = ownStaff(session, "2".equals(session.type) && req.param("beauticianId") == null
                ? session.staffId : req.require("beauticianId", "缺少美容师"));
        LocalDate first = day(req.require("day", "请选择月份"));
        if (first == null) {
            throw new ApiException("日期格式不正确");
        }
        YearMonth month = YearMonth.from(first);
        JsonArray days = new JsonArray();
        Set<String> times = new LinkedHashSet<String>();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            LocalDate date = month.atDay(d);
            JsonObject scheme = schemeOn(staff, date);
            JsonObject value = new JsonObject();
            value.addProperty("id", Db.text(scheme, "id"));
            value.addProperty("starttime", Db.text(scheme, "t_start_time"));
            value.addProperty("endtime", Db.text(scheme, "t_end_time"));
            value.addProperty("userstatus", resting(Db.text(staff, "id"), date) ? "1" : "0");
            value.addProperty("name", Db.text(staff, "name"));
            if (scheme != null) {
                times.add(Db.text(scheme, "t_start_time") + "-" + Db.text(scheme, "t_end_time"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("day", String.valueOf(d));
            row.add("value", value);
            days.add(row);
        }
        JsonArray shangBan = new JsonArray();
        for (String t : times) {
            JsonObject row = new JsonObject();
            row.addProperty("time", t);
            shangBan.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("dayLists", days);
        data.add("dayShangBan", shangBan);
        return Reply.ok(data);
    }

    /** Gives beautician id the day off on time (yyyy-MM-dd). */
    private Reply restDay(Request req) throws ApiException {
        JsonObject staff = Db.byId("staff", req.require("id", "缺少美容师"));
        if (staff == null || !isBeautician(staff)) {
            throw new ApiException("美容师不存在");
        }
        LocalDate date = day(req.require("time", "请选择一个时间"));
        if (date == null) {
            throw new ApiException("日期格式不正确");
        }
        if (date.isBefore(CommonApi.today())) {
            throw new ApiException("不能设置今天以前的休息");
        }
        if (resting(Db.text(staff, "id"), date)) {
            throw new ApiException("该日已是休息");
        }
        JsonObject rest = new JsonObject();
        rest.addProperty("staffId", Db.text(staff, "id"));
        rest.addProperty("day", date.format(CommonApi.DAY));
        Db.insert("restDays", rest);
        return Reply.ok(new JsonObject());
    }

    // ---- members ----

    /** Orders of a member in the last `days` days up to today. */
    private static int visits(String memberId, int days) {
        LocalDate today = CommonApi.today();
        long from = CommonApi.dayStart(today.minusDays(days - 1));
        long to = CommonApi.dayStart(today.plusDays(1));
        int n = 0;
        for (JsonObject order : Db.where("orders", "memberId", memberId)) {
            long t = CommonApi.seconds(order, "createTime");
            if (t >= from && t < to) {
                n++;
            }
        }
        return n;
    }

    private static BigDecimal spent(String memberId) {
        List<JsonObject> orders = Db.where("orders", "memberId", memberId);
        return CommonApi.sum(orders, "cardPrice").add(CommonApi.sum(orders, "actualPrice"));
    }

    /**
     * The store manager's member list (activity.StoreManager.VipManagerActivity, entiy.Boss.BMember),
     * answered for /web/user/members.do when a store account asks: the store's members, newest
     * first; sortFlag 1/2 储值卡余额 high/low first, 3/4 消费金额 (耗卡 + 现金) high/low first,
     * 5/6 members who came fewer than 2 times in the last 30/90 days. registerLock = the store's
     * (Y: the manager may register members). pageNum from 0.
     */
    static Reply storeMembers(Request req, Sessions.Session session) throws ApiException {
        JsonObject store = Db.byId("stores", session.storeId);
        final String sort = req.param("sortFlag") == null ? "" : req.param("sortFlag").trim();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject m : Db.where("members", "storeId", session.storeId)) {
            String id = Db.text(m, "id");
            if ("5".equals(sort) && visits(id, 30) >= 2 || "6".equals(sort) && visits(id, 90) >= 2) {
                continue;
            }
            list.add(m);
        }
        Collections.sort(list, (a, b) -> Long.compare(CommonApi.seconds(b, "createTime"), CommonApi.seconds(a, "createTime")));
        if ("1".equals(sort) || "2".equals(sort)) {
            Collections.sort(list, (a, b) -> CommonApi.number(a, "cardValue").compareTo(CommonApi.number(b, "cardValue")));
        } else if ("3".equals(sort) || "4".equals(sort)) {
            Collections.sort(list, (a, b) -> spent(Db.text(a, "id")).compareTo(spent(Db.text(b, "id"))));
        }
        if ("1".equals(sort) || "3".equals(sort)) {
            Collections.reverse(list);
        }
        int pageSize = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.max(0, req.intParam("pageNum", 0)) * pageSize;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + pageSize); i++) {
            JsonObject m = list.get(i);
            List<JsonObject> orders = Db.where("orders", "memberId", Db.text(m, "id"));
            JsonObject row = new JsonObject();
            row.addProperty("userId", Db.text(m, "id"));
            row.addProperty("name", Db.text(m, "name"));
            row.addProperty("path", Db.text(m, "imgUrl"));
            row.addProperty("cardPrice", CommonApi.money(CommonApi.sum(orders, "cardPrice")));
            row.addProperty("cashPrice", CommonApi.money(CommonApi.sum(orders, "actualPrice")));
            row.addProperty("cardValue", CommonApi.money(CommonApi.number(m, "cardValue")));
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(list.size()));
        data.addProperty("registerLock", "Y".equals(Db.str(store, "registerLock")) ? "Y" : "N");
        data.add("members", page);
        return Reply.ok(data);
    }

    /**
     * A wish (type 5) or a reminder (type 4) sent to staff (activity.Boss.SendWishActivity,
     * StoreManager.SendWishActivity), answered for /web/user/zhufu.do: one message per staff
     * member of ids, to her as a beautician (receiverType 2).
     */
    static Reply staffWish(Request req, Sessions.Session session) throws ApiException {
        String type = req.param("type");
        if (!"4".equals(type) && !"5".equals(type)) {
            throw new ApiException("消息类型不正确");
        }
        List<String> ids = req.list("ids");
        if (ids.isEmpty()) {
            throw new ApiException("请选择一位员工");
        }
        String content = req.require("secEmail", "请输入内容");
        List<JsonObject> staff = new ArrayList<JsonObject>();
        for (String id : ids) {
            staff.add(ownStaff(session, id));
        }
        String sender = req.param("userNo") == null || req.param("userNo").trim().isEmpty()
                ? session.phone : req.param("userNo").trim();
        for (JsonObject s : staff) {
            JsonObject message = new JsonObject();
            message.addProperty("receiverType", "2");
            message.addProperty("dirUser", Db.text(s, "id"));
            message.addProperty("emailType", type);
            message.addProperty("title", "5".equals(type) ? "祝福" : "提醒");
            message.addProperty("emailInfo", content);
            message.addProperty("createUser", sender);
            message.addProperty("createTime", String.valueOf(now()));
            message.addProperty("weatherRead", "0");
            message.addProperty("readTime", "");
            Db.insert("messages", message);
        }
        JsonObject data = new JsonObject();
        data.addProperty("number", String.valueOf(staff.size()));
        return Reply.ok(data);
    }

    /** A member the store manager registers: sex 0 女, 1 男; birthday in seconds; the store's, its manager's. */
    private Reply addMember(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        String phone = req.require("phone", "请输入会员手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException("手机号格式不正确");
        }
        String password = req.require("password", "请输入会员密码");
        if (password.length() < 6) {
            throw new ApiException("密码不能少于6位");
        }
        for (JsonObject m : Db.where("members", "phone", phone)) {
            if (session.brandId.equals(Db.str(m, "brandId"))) {
                throw new ApiException("该手机号已是会员");
            }
        }
        String sex = req.param("sex");
        String birthday = "";
        String seconds = req.param("birthday");
        if (seconds != null && seconds.trim().matches("\\d+")) {
            birthday = Instant.ofEpochSecond(Long.parseLong(seconds.trim()))
                    .atZone(ZoneId.systemDefault()).toLocalDate().format(CommonApi.DAY);
        }
        String name = req.param("name") == null || req.param("name").trim().isEmpty() ? phone : req.param("name").trim();
        JsonObject member = new JsonObject();
        member.addProperty("brandId", session.brandId);
        member.addProperty("storeId", session.storeId);
        member.addProperty("staffId", session.staffId);
        member.addProperty("name", name);
        member.addProperty("phone", phone);
        member.addProperty("password", password);
        member.addProperty("sex", "1".equals(sex) ? "男" : "0".equals(sex) ? "女" : "");
        member.addProperty("imgUrl", "");
        member.addProperty("birthday", birthday);
        member.addProperty("createTime", String.valueOf(now()));
        member.addProperty("cardValue", "0");
        Db.insert("members", member);
        JsonObject data = new JsonObject();
        data.addProperty("id", Db.text(member, "id"));
        return Reply.ok(data);
    }

    /** A member's package cards (entiy.MemberCard): packName and c_card_times (剩余次数). */
    private Reply memberCards(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject member = Db.byId("members", req.require("user_id", "缺少会员"));
        if (member == null || !CommonApi.storeIds(session).contains(Db.str(member, "storeId"))) {
            throw new ApiException("会员不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject card : Db.where("memberCards", "memberId", Db.text(member, "id"))) {
            JsonObject c = new JsonObject();
            c.addProperty("packName", Db.text(card, "packName"));
            c.addProperty("c_card_times", Db.text(card, "times"));
            list.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    // ---- targets and figures ----

    /**
     * This month's progress: list = per store (owner: every store; manager: its store), with
     * beauticians = the store's beauticians (manager) or the beautician herself with her ranks
     * in the store and the brand by 耗卡 + 收现 (beautician).
     */
    private Reply achievements(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String type = req.param("type");
        if (type != null && !type.trim().isEmpty() && !type.trim().equals(session.type)) {
            throw new ApiException("账号类型不符");
        }
        YearMonth month = YearMonth.from(CommonApi.today());
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        JsonArray people = new JsonArray();
        if ("2".equals(session.type)) {
            JsonObject self = Db.byId("staff", session.staffId);
            people.add(beauticianProgress(self));
            data.addProperty("rankingStroe", String.valueOf(rank(self, Collections.singletonList(session.storeId))));
            List<String> brandStores = new ArrayList<String>();
            for (JsonObject store : Db.where("stores", "brandId", session.brandId)) {
                brandStores.add(Db.text(store, "id"));
            }
            data.addProperty("rankingBrand", String.valueOf(rank(self, brandStores)));
        } else {
            for (String storeId : CommonApi.storeIds(session)) {
                JsonObject store = Db.byId("stores", storeId);
                if (store == null) {
                    continue;
                }
                JsonObject row = progress("storeId", storeId, goal(storeId, "", month));
                row.addProperty("storeId", storeId);
                row.addProperty("name", Db.text(store, "name"));
                list.add(row);
            }
            if ("1".equals(session.type)) {
                for (JsonObject staff : beauticians(Collections.singletonList(session.storeId))) {
                    people.add(beauticianProgress(staff));
                }
            }
        }
        data.add("list", list);
        data.add("beauticians", people);
        return Reply.ok(data);
    }

    /** The beautician's place among the stores' beauticians by this month's 耗卡 + 收现 (1 = first). */
    private static int rank(JsonObject self, List<String> storeIds) {
        BigDecimal mine = monthTotal(self);
        int place = 1;
        for (JsonObject other : beauticians(storeIds)) {
            if (monthTotal(other).compareTo(mine) > 0) {
                place++;
            }
        }
        return place;
    }

    private static BigDecimal monthTotal(JsonObject staff) {
        YearMonth month = YearMonth.from(CommonApi.today());
        List<JsonObject> done = orders("staffId", Db.text(staff, "id"), monthStart(month), monthEnd(month));
        return CommonApi.sum(done, "cardPrice").add(CommonApi.sum(done, "actualPrice"));
    }

    /** The beauticians' progress of one store (entiy.Performance), best 耗卡 first. */
    private Reply storeTargets(Request req) throws ApiException {
        String storeId = req.require("storeId", "请选择门店");
        if (Db.byId("stores", storeId) == null) {
            throw new ApiException("门店不存在");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject staff : beauticians(Collections.singletonList(storeId))) {
            JsonObject p = beauticianProgress(staff);
            JsonObject row = new JsonObject();
            row.addProperty("id", Db.text(staff, "id"));
            row.addProperty("name", Db.text(staff, "name"));
            row.addProperty("path", Db.text(staff, "imgUrl"));
            for (String f : new String[]{"cashPrice", "targetCash", "cashRaito", "cardPrice", "targetCard", "cardRaito"}) {
                row.addProperty(f, Db.text(p, f));
            }
            rows.add(row);
        }
        Collections.sort(rows, (a, b) -> CommonApi.number(b, "cardPrice").compareTo(CommonApi.number(a, "cardPrice")));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** What an account's own target counts: its store's order totals (manager), its own (beautician). */
    private static BigDecimal reached(Sessions.Session session, YearMonth month) {
        List<JsonObject> done = "1".equals(session.type)
                ? orders("storeId", session.storeId, monthStart(month), monthEnd(month))
                : orders("staffId", session.staffId, monthStart(month), monthEnd(month));
        return CommonApi.sum(done, "totalPrice");
    }

    private static Sessions.Session targetOwner(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if (!"1".equals(session.type) && !"2".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        String type = req.param("type");
        if (type != null && !type.trim().isEmpty() && !type.trim().equals(session.type)) {
            throw new ApiException("账号类型不符");
        }
        return session;
    }

    private static List<JsonObject> ownTargetRows(Sessions.Session session) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject t : Db.where("ownTargets", "staffId", session.staffId)) {
            if (session.type.equals(Db.str(t, "type"))) {
                rows.add(t);
            }
        }
        return rows;
    }

    /** The account's own targets by month, newest first (entiy.Staff.TargetEnty): finish, rate. */
    private Reply ownTargets(Request req) throws ApiException {
        Sessions.Session session = targetOwner(req);
        List<JsonObject> rows = ownTargetRows(session);
        Collections.sort(rows, (a, b) -> Db.text(b, "month").compareTo(Db.text(a, "month")));
        JsonArray list = new JsonArray();
        for (JsonObject t : rows) {
            YearMonth month = YearMonth.parse(Db.text(t, "month"), MONTH);
            BigDecimal finish = reached(session, month);
            BigDecimal target = CommonApi.number(t, "targetNum");
            JsonObject row = new JsonObject();
            row.addProperty("month", Db.text(t, "month"));
            row.addProperty("finish", CommonApi.money(finish));
            row.addProperty("targetNum", CommonApi.money(target));
            row.addProperty("rate", target.signum() <= 0 ? "0%"
                    : finish.multiply(BigDecimal.valueOf(100)).divide(target, 0, RoundingMode.DOWN) + "%");
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** This month's own target (entiy.Staff.Target1Enty): data.target, empty when not set. */
    private Reply ownTarget(Request req) throws ApiException {
        Sessions.Session session = targetOwner(req);
        String month = YearMonth.from(CommonApi.today()).format(MONTH);
        JsonArray target = new JsonArray();
        for (JsonObject t : ownTargetRows(session)) {
            if (month.equals(Db.str(t, "month"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Db.text(t, "id"));
                row.addProperty("targetNum", Db.text(t, "targetNum"));
                row.addProperty("beauticianId", Db.text(t, "staffId"));
                target.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("target", target);
        return Reply.ok(data);
    }

    /** Sets this month's own target (id: the one to change). */
    private Reply saveOwnTarget(Request req) throws ApiException {
        Sessions.Session session = targetOwner(req);
        String num = req.require("targetNum", "请输入目标");
        BigDecimal value;
        try {
            value = new BigDecimal(num);
        } catch (NumberFormatException e) {
            throw new ApiException("目标应为数字");
        }
        if (value.signum() <= 0) {
            throw new ApiException("目标应大于0");
        }
        String month = YearMonth.from(CommonApi.today()).format(MONTH);
        JsonObject target = null;
        String id = req.param("id");
        for (JsonObject t : ownTargetRows(session)) {
            if (id != null && !id.trim().isEmpty() ? id.trim().equals(Db.str(t, "id")) : month.equals(Db.str(t, "month"))) {
                target = t;
            }
        }
        if (target == null && id != null && !id.trim().isEmpty()) {
            throw new ApiException("目标不存在");
        }
        if (target == null) {
            target = new JsonObject();
            target.addProperty("staffId", session.staffId);
            target.addProperty("type", session.type);
            target.addProperty("month", month);
            Db.insert("ownTargets", target);
        }
        target.addProperty("targetNum", CommonApi.money(value));
        JsonObject data = new JsonObject();
        data.addProperty("id", Db.text(target, "id"));
        return Reply.ok(data);
    }

    /**
     * One figure of the last 7 days per store (entiy.BStore) and their total (data.brand):
     * type 0 收入 (收现), 2 耗卡 as consumePrice; 1 服务人次 (orders), 3 新客人次 (new members) as serviceNumber.
     */
    private Reply week(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        String type = req.require("type", "请选择统计项");
        if (!type.matches("[0-3]")) {
            throw new ApiException("统计项不正确");
        }
        LocalDate today = CommonApi.today();
        long from = CommonApi.dayStart(today.minusDays(6));
        long to = CommonApi.dayStart(today.plusDays(1));
        BigDecimal total = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (String storeId : CommonApi.storeIds(session)) {
            JsonObject store = Db.byId("stores", storeId);
            if (store == null) {
                continue;
            }
            List<String> one = Collections.singletonList(storeId);
            List<JsonObject> orders = CommonApi.between("orders", one, from, to);
            BigDecimal value;
            if ("0".equals(type)) {
                value = CommonApi.sum(orders, "actualPrice");
            } else if ("2".equals(type)) {
                value = CommonApi.sum(orders, "cardPrice");
            } else if ("1".equals(type)) {
                value = BigDecimal.valueOf(orders.size());
            } else {
                value = BigDecimal.valueOf(CommonApi.between("members", one, from, to).size());
            }
            total = total.add(value);
            JsonObject row = new JsonObject();
            row.addProperty("storeId", storeId);
            row.addProperty("storeName", Db.text(store, "name"));
            if ("0".equals(type) || "2".equals(type)) {
                row.addProperty("consumePrice", CommonApi.money(value));
            } else {
                row.addProperty("serviceNumber", CommonApi.money(value));
            }
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("brand", CommonApi.money(total));
        data.add("list", list);
        return Reply.ok(data);
    }
}
