package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Paths that several modules' screens share (version check, unread messages, home figures).
 * Figures come from the orders (createTime, cardPrice = 耗卡, actualPrice = 实收) and members
 * (createTime = the day a customer became a member, i.e. a new customer) of the stores an
 * account sees. "Today" is the date of System property apistub.today (yyyy-MM-dd) when set,
 * else the real date; days are cut in the JVM's time zone.
 */
public class CommonApi implements ApiModule {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    @Override
    public void register(Routes routes) {
        routes.add("/web/getVersion.do", this::getVersion);
        routes.add("/web/homebiz.do", this::homebiz);
        routes.add("/web/selectBrandWares.do", this::selectBrandWares);
        routes.add("/web/selectUnreadMessage.do", this::selectUnreadMessage);
        routes.add("/web/meter.do", this::meter);
    }

    // ---- shared helpers ----

    public static LocalDate today() {
        String fixed = System.getProperty("apistub.today");
        if (fixed != null && !fixed.trim().isEmpty()) {
            return LocalDate.parse(fixed.trim(), DAY);
        }
        return LocalDate.now(ZoneId.systemDefault());
    }

    /** Unix seconds at the start of the day. */
    public static long dayStart(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** A record's time field (Unix seconds, or milliseconds when 13 digits) in seconds; -1 when absent. */
    public static long seconds(JsonObject row, String field) {
        String v = Db.str(row, field);
        if (v == null || !v.trim().matches("\\d+")) {
            return -1;
        }
        long t = Long.parseLong(v.trim());
        return v.trim().length() >= 13 ? t / 1000 : t;
    }

    /** Rows of the stores whose createTime lies in [from, to). */
    public static List<JsonObject> between(String table, List<String> storeIds, long from, long to) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : Db.whereIn(table, "storeId", storeIds)) {
            long t = seconds(row, "createTime");
            if (t >= from && t < to) {
                out.add(row);
            }
        }
        return out;
    }

    /** The stores an account sees: all of the brand's for the owner, its own otherwise. */
    public static List<String> storeIds(Sessions.Session session) {
        List<String> ids = new ArrayList<String>();
        for (JsonElement id : LoginApi.storeIds(session)) {
            ids.add(id.getAsString());
        }
        if (ids.isEmpty()) {
            ids.add("-");
        }
        return ids;
    }

    public static BigDecimal number(JsonObject row, String field) {
        try {
            return new BigDecimal(Db.text(row, field).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal sum(List<JsonObject> rows, String field) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            total = total.add(number(row, field));
        }
        return total;
    }

    /** An amount as the screens show it: "1458", "12.5". */
    public static String money(BigDecimal value) {
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    public static Set<String> distinct(List<JsonObject> rows, String field) {
        Set<String> out = new LinkedHashSet<String>();
        for (JsonObject row : rows) {
            String v = Db.str(row, field);
            if (v != null && !v.isEmpty()) {
                out.add(v);
            }
        }
        return out;
    }

    /** The store's pending stock requests (要货单, status 10) of the stores. */
    static int pendingStoreOrders(List<String> storeIds) {
        int n = 0;
        for (JsonObject order : Db.whereIn("storeOrders", "storeId", storeIds)) {
            if ("10".equals(Db.str(order, "status"))) {
                n++;
            }
        }
        return n;
    }

    /** The role's home function tabs, in their order. */
    static List<JsonObject> homeTabs(String role) {
        List<JsonObject> tabs = Db.where("homeTabs", "role", role);
        Collections.sort(tabs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return number(a, "sort").compareTo(number(b, "sort"));
            }
        });
        return tabs;
    }

    /** One column of the home summary: 耗卡, 实收, members served, new members, over [from, to). */
    static JsonObject summary(String date, List<String> storeIds, long from, long to) {
        List<JsonObject> orders = between("orders", storeIds, from, to);
        JsonObject item = new JsonObject();
        item.addProperty("date", date);
        item.addProperty("consumePrice", money(sum(orders, "cardPrice")));
        item.addProperty("actualPrice", money(sum(orders, "actualPrice")));
        item.addProperty("serviceUserNumber", String.valueOf(distinct(orders, "memberId").size()));
        item.addProperty("strangerNumber", String.valueOf(between("members", storeIds, from, to).size()));
        return item;
    }

    // ---- paths ----

    /** The newest version of an app type: data.versionNo, data.path (dialog.UpdateManager). */
    private Reply getVersion(Request req) throws ApiException {
        String type = req.require("type", "缺少应用类型");
        JsonObject newest = null;
        for (JsonObject row : Db.where("appVersions", "type", type)) {
            if (newest == null || compareVersions(Db.text(row, "versionNo"), Db.text(newest, "versionNo")) > 0) {
                newest = row;
            }
        }
        if (newest == null) {
            throw new ApiException("暂无版本信息");
        }
        JsonObject data = new JsonObject();
        data.addProperty("versionNo", Db.text(newest, "versionNo"));
        data.addProperty("path", Db.text(newest, "path"));
        return Reply.ok(data);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingInt(x[i]) : 0;
            int q = i < y.length ? leadingInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int leadingInt(String s) {
        StringBuilder digits = new StringBuilder();
        for (char c : s.trim().toCharArray()) {
            if (!Character.isDigit(c)) {
                break;
            }
            digits.append(c);
        }
        return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
    }

    /**
     * Home of the owner (type 0, the brand's stores) and the store manager (type 1, the store):
     * list = the last 7 days' total ("近7日") then each day from today back; tabs = the role's
     * function tabs (entiy.HomeBoss / entiy.StoreManager.HomeStore).
     */
    private Reply homebiz(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String type = req.param("type");
        if (type != null && !type.trim().isEmpty() && !type.trim().equals(session.type)) {
            throw new ApiException("账号类型不符");
        }
        if (!"0".equals(session.type) && !"1".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        List<String> stores = storeIds(session);
        LocalDate today = today();
        JsonArray list = new JsonArray();
        list.add(summary("近7日", stores, dayStart(today.minusDays(6)), dayStart(today.plusDays(1))));
        for (int i = 0; i < 7; i++) {
            LocalDate day = today.minusDays(i);
            list.add(summary(day.format(DAY), stores, dayStart(day), dayStart(day.plusDays(1))));
        }
        int pending = pendingStoreOrders(stores);
        JsonArray tabs = new JsonArray();
        for (JsonObject tab : homeTabs(session.type)) {
            JsonObject t = new JsonObject();
            t.addProperty("name", Db.text(tab, "name"));
            t.addProperty("imgUrl", Db.text(tab, "imgUrl"));
            t.addProperty("tabType", Db.text(tab, "tabType"));
            t.addProperty("num", "CGKC".equals(Db.str(tab, "tabType")) ? String.valueOf(pending) : "0");
            t.addProperty("lock", Db.str(tab, "lock") == null ? "N" : Db.text(tab, "lock"));
            tabs.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("tabs", tabs);
        return Reply.ok(data);
    }

    /**
     * Goods in stock: the brand's warehouse for the owner, the store's shelves for a store
     * (u=1 or a store account). type 1 low to high, 0 high to low; stock > 0 keeps goods with
     * at most that many. data.number = pending stock requests (要货单, status 10).
     */
    private Reply selectBrandWares(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        final boolean lowFirst = !"0".equals(req.param("type"));
        int limit = req.intParam("stock", 0);
        boolean store = "1".equals(req.param("u")) || !"0".equals(session.type);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        if (store) {
            for (JsonObject shelf : Db.where("storeWares", "storeId", session.storeId)) {
                JsonObject ware = Db.byId("wares", Db.str(shelf, "wareId"));
                if (ware != null) {
                    JsonObject w = ware.deepCopy();
                    w.addProperty("stock", Db.text(shelf, "stock"));
                    rows.add(w);
                }
            }
        } else {
            for (JsonObject ware : Db.where("wares", "brandId", session.brandId)) {
                rows.add(ware.deepCopy());
            }
        }
        List<JsonObject> kept = new ArrayList<JsonObject>();
        for (JsonObject w : rows) {
            if (limit <= 0 || number(w, "stock").compareTo(BigDecimal.valueOf(limit)) <= 0) {
                kept.add(w);
            }
        }
        Collections.sort(kept, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = number(a, "stock").compareTo(number(b, "stock"));
                return lowFirst ? c : -c;
            }
        });
        JsonArray wares = new JsonArray();
        for (JsonObject w : kept) {
            JsonObject out = new JsonObject();
            for (String f : new String[]{"id", "wareName", "imgUrl", "specifications", "stock", "warePrice",
                    "price", "oldPrice", "supplierName", "description", "isRise"}) {
                out.addProperty(f, Db.text(w, f));
            }
            wares.add(out);
        }
        List<String> stores = store ? Collections.singletonList(session.storeId) : storeIds(session);
        JsonObject data = new JsonObject();
        data.addProperty("number", String.valueOf(pendingStoreOrders(stores)));
        data.add("wares", wares);
        return Reply.ok(data);
    }

    /** Who a message goes to for an account: the brand (owner), the store (manager) or the beautician. */
    static String receiverId(Sessions.Session session) {
        if ("0".equals(session.type)) {
            return session.brandId;
        }
        return "1".equals(session.type) ? session.storeId : session.staffId;
    }

    /** Unread order reminders (emailType 4) and notices (emailType 5) of the account. */
    private Reply selectUnreadMessage(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String receiver = receiverId(session);
        int remind = 0;
        int notice = 0;
        for (JsonObject m : Db.where("messages", "dirUser", receiver)) {
            if (!session.type.equals(Db.str(m, "receiverType")) || Db.flag(m, "weatherRead")) {
                continue;
            }
            if ("4".equals(Db.str(m, "emailType"))) {
                remind++;
            } else if ("5".equals(Db.str(m, "emailType"))) {
                notice++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("remindNumber", String.valueOf(remind));
        data.addProperty("noticeNumber", String.valueOf(notice));
        return Reply.ok(data);
    }

    /** The home page's figure panel (a web view): this month's figures up to today. */
    private Reply meter(Request req) {
        Sessions.Session session = Sessions.find(req.param("token"));
        if (session == null) {
            return Reply.html(page("经营数据", "<p>登录已失效，请重新登录</p>"));
        }
        LocalDate today = today();
        List<String> stores = storeIds(session);
        JsonObject month = summary(today.getMonthValue() + "月", stores,
                dayStart(today.withDayOfMonth(1)), dayStart(today.plusDays(1)));
        int visits = between("orders", stores, dayStart(today.withDayOfMonth(1)), dayStart(today.plusDays(1))).size();
        String body = "<h3>" + today.getMonthValue() + "月经营数据（截至" + today.format(DAY) + "）</h3>"
                + "<table>"
                + row("实收(元)", Db.text(month, "actualPrice"))
                + row("耗卡(元)", Db.text(month, "consumePrice"))
                + row("服务人次", String.valueOf(visits))
                + row("服务人数", Db.text(month, "serviceUserNumber"))
                + row("新客", Db.text(month, "strangerNumber"))
                + "</table>"
                + "<p><a href=\"javascript:window.demo.webForAndroid('forwardnext')\">查看数据分析</a></p>";
        return Reply.html(page("经营数据", body));
    }

    static String row(String label, String value) {
        return "<tr><td>" + label + "</td><td style=\"text-align:right;color:#E5497A\">" + value + "</td></tr>";
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title><style>body{font-family:sans-serif;color:#333;margin:12px}"
                + "table{width:100%;border-collapse:collapse}td{padding:6px;border-bottom:1px solid #eee}"
                + "a{color:#E5497A}</style></head><body>" + body + "</body></html>";
    }
}
