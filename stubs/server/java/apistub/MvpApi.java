/*
 * Serves a fixed set of paths from the local tables: each JSON path's answer is wrapped so that a
 * thrown ApiException becomes its state code and message instead of data, while the help paths
 * return a bare HTML page. Every path past sign-in first resolves the session from the "token"
 * header, falling back to a "token" parameter, and refuses with Reply.CODE_TOKEN when none
 * matches. The manager figures first turn the session's account type into a list of store ids,
 * with "-" standing in when the list would be empty. They then sum orders and count members over
 * half-open day ranges, from the start of the first day up to the start of the day after the last.
 * The menu is rebuilt as a tree by recursing on parentId, starting from rows whose parentId is
 * empty and sorting each level by "sort".
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The service paths of the app's other version (the mvp role main screens, retrofit.ApiPost):
 * sign-in, the role's menu, the dashboard figures, and the help pages of HelpDetailActivity. Requests send a JSON body and the session's
 * token in a "token" header; every answer is the envelope that mvp.model.BaseModel reads:
 * {"stateCode":"100","message":...,"data":...}, or another state code and the reason.
 * Account types: "0" owner (the brand's stores), "1" store manager (the store), "2" beautician,
 * "3" regional manager (the stores listed in the account's storeIds). Figures come from the
 * orders (cardPrice = 耗卡, actualPrice = 现金) and members as in {@link CommonApi}.
 */
public class MvpApi implements ApiModule {

    static final String STATE_OK = "100";

    @Override
    public void register(Routes routes) {
        routes.add("/service/account/merchant_login", envelope(this::login));
        routes.add("/service/account/merchant_experience_login", envelope(this::experienceLogin));
        routes.add("/service/menu/list", envelope(this::menu));
        routes.add("/service/kpi/manager_dashboard", envelope(this::managerDashboard));
        routes.add("/service/kpi/sevendays_situation", envelope(this::sevenDays));
        routes.add("/service/kpi/employee_dashboard", envelope(this::employeeDashboard));
        // mvp.activity.HelpDetailActivity: the help page of each role (lb owner, dz store manager,
        // yg beautician, jl regional manager)
        for (String role : new String[]{"lb", "dz", "yg", "jl"}) {
            final String key = "help_" + role;
            routes.add("/bz/" + role, req -> helpPage(key));
        }
    }

    /** A help page of the pages table as HTML. */
    private static Reply helpPage(String key) throws ApiException {
        JsonObject page = Db.first("pages", "key", key);
        if (page == null) {
            throw new ApiException("页面不存在");
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + Db.text(page, "title")
                + "</title></head><body><h3>" + Db.text(page, "title") + "</h3><p>" + Db.text(page, "body")
                + "</p></body></html>");
    }

    private interface Answer {
        JsonElement data(Request req) throws ApiException;
    }

    /** The answer's data in the envelope; a refusal as its code and message. */
    private static Handler envelope(final Answer answer) {
        return req -> {
            JsonObject root = new JsonObject();
            try {
                JsonElement data = answer.data(req);
                root.addProperty("stateCode", STATE_OK);
                root.addProperty("message", "成功");
                root.add("data", data);
            } catch (ApiException e) {
                root.addProperty("stateCode", e.getCode());
                root.addProperty("message", e.getMessage());
            }
            return Reply.json(root);
        };
    }

    /** The session of the "token" header (or parameter). */
    private static Sessions.Session session(Request req) throws ApiException {
        String token = req.header("token");
        Sessions.Session session = Sessions.find(token != null ? token : req.param("token"));
        if (session == null) {
            throw new ApiException(Reply.CODE_TOKEN, "登录已失效，请重新登录");
        }
        return session;
    }

    // ---- sign-in ----

    private JsonElement login(Request req) throws ApiException {
        String phone = req.require("phone", "请输入手机号");
        String password = req.require("password", "请输入密码");
        JsonObject account = Db.first("accounts", "phone", phone);
        if (account == null) {
            throw new ApiException("该账号不存在");
        }
        if (!password.equals(Db.str(account, "password"))) {
            throw new ApiException("密码错误");
        }
        return signedIn(account);
    }

    /** Signs in the experience accounts (of the type asked for, or all), one session each. */
    private JsonElement experienceLogin(Request req) throws ApiException {
        String type = req.param("type");
        JsonArray list = new JsonArray();
        for (JsonObject account : Db.table("accounts")) {
            if (Db.flag(account, "experience") && (type == null || type.trim().isEmpty() || type.trim().equals(Db.str(account, "type")))) {
                list.add(signedIn(account));
            }
        }
        if (list.size() == 0) {
            throw new ApiException("暂无该类型的体验账号");
        }
        return list;
    }

    private static JsonObject signedIn(JsonObject account) {
        Sessions.Session session = Sessions.open(account);
        JsonObject data = LoginApi.loginView(session);
        data.addProperty("token", session.token);
        return data;
    }

    // ---- menu ----

    /** The role's menu (table mvpMenus): the entries without parent, each with its submenu. */
    private JsonElement menu(Request req) throws ApiException {
        Sessions.Session session = session(req);
        List<JsonObject> rows = Db.where("mvpMenus", "role", session.type);
        return entries(rows, "");
    }

    private static JsonArray entries(List<JsonObject> rows, String parentId) {
        List<JsonObject> level = new ArrayList<JsonObject>();
        for (JsonObject row : rows) {
            if (parentId.equals(Db.text(row, "parentId"))) {
                level.add(row);
            }
        }
        Collections.sort(level, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return CommonApi.number(a, "sort").compareTo(CommonApi.number(b, "sort"));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject row : level) {
            JsonObject entry = new JsonObject();
            entry.addProperty("code", Db.text(row, "code"));
            entry.addProperty("name", Db.text(row, "name"));
            entry.addProperty("description", Db.text(row, "description"));
            entry.addProperty("iconURL", Db.text(row, "iconURL"));
            entry.addProperty("complete", Db.flag(row, "complete"));
            JsonArray submenu = entries(rows, Db.text(row, "id"));
            if (submenu.size() > 0) {
                entry.add("submenu", submenu);
            }
            out.add(entry);
        }
        return out;
    }

    // ---- figures ----

    /** The stores whose figures a manager account sees. */
    private static List<String> managedStores(Sessions.Session session) throws ApiException {
        List<String> ids = new ArrayList<String>();
        if ("0".equals(session.type)) {
            for (JsonObject store : Db.where("stores", "brandId", session.brandId)) {
                ids.add(Db.text(store, "id"));
            }
        } else if ("1".equals(session.type)) {
            ids.add(session.storeId);
        } else if ("3".equals(session.type)) {
            for (String id : Db.text(session.account(), "storeIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        } else {
            throw new ApiException("该账号没有此权限");
        }
        if (ids.isEmpty()) {
            ids.add("-");
        }
        return ids;
    }

    private static List<JsonObject> orders(List<String> stores, LocalDate from, LocalDate to) {
        return CommonApi.between("orders", stores, CommonApi.dayStart(from), CommonApi.dayStart(to));
    }

    /** Part of the target as a whole percent ("85%"); "" when there is no target. */
    private static String completion(BigDecimal done, BigDecimal target) {
        if (target.signum() <= 0) {
            return "";
        }
        return done.multiply(BigDecimal.valueOf(100)).divide(target, 0, RoundingMode.DOWN).toPlainString() + "%";
    }

    /** This month against last month, the last 7 days, and this month's part of the stores' goals. */
    private JsonElement managerDashboard(Request req) throws ApiException {
        List<String> stores = managedStores(session(req));
        LocalDate today = CommonApi.today();
        LocalDate monthStart = today.withDayOfMonth(1);
        List<JsonObject> month = orders(stores, monthStart, today.plusDays(1));
        List<JsonObject> lastMonth = orders(stores, monthStart.minusMonths(1), monthStart);
        List<JsonObject> seven = orders(stores, today.minusDays(6), today.plusDays(1));
        BigDecimal targetCard = BigDecimal.ZERO;
        BigDecimal targetCash = BigDecimal.ZERO;
        String monthKey = today.toString().substring(0, 7);
        for (JsonObject goal : Db.whereIn("goals", "storeId", stores)) {
            if (Db.text(goal, "staffId").isEmpty() && monthKey.equals(Db.str(goal, "month"))) {
                targetCard = targetCard.add(CommonApi.number(goal, "targetCard"));
                targetCash = targetCash.add(CommonApi.number(goal, "targetCash"));
            }
        }
        BigDecimal card = CommonApi.sum(month, "cardPrice");
        BigDecimal cash = CommonApi.sum(month, "actualPrice");
        JsonObject data = new JsonObject();
        data.addProperty("monthConsumption", CommonApi.money(card));
        data.addProperty("monthCash", CommonApi.money(cash));
        data.addProperty("monthServicePeople", String.valueOf(month.size()));
        data.addProperty("lastMonthConsumption", CommonApi.money(CommonApi.sum(lastMonth, "cardPrice")));
        data.addProperty("lastmonthCash", CommonApi.money(CommonApi.sum(lastMonth, "actualPrice")));
        data.addProperty("lastmonthServicePeople", String.valueOf(lastMonth.size()));
        data.addProperty("inSevenDaysConsumption", CommonApi.money(CommonApi.sum(seven, "cardPrice")));
        data.addProperty("inSevenDaysCash", CommonApi.money(CommonApi.sum(seven, "actualPrice")));
        data.addProperty("ConsumptionCompletion", completion(card, targetCard));
        data.addProperty("CashCompletion", completion(cash, targetCash));
        return data;
    }

    /** Each of the last 7 days, today first: 耗卡, 现金, 服务人次, 新客. */
    private JsonElement sevenDays(Request req) throws ApiException {
        List<String> stores = managedStores(session(req));
        LocalDate today = CommonApi.today();
        JsonArray list = new JsonArray();
        for (int i = 0; i < 7; i++) {
            LocalDate day = today.minusDays(i);
            List<JsonObject> orders = orders(stores, day, day.plusDays(1));
            JsonObject row = new JsonObject();
            row.addProperty("date", day.format(CommonApi.DAY));
            row.addProperty("consumption", CommonApi.money(CommonApi.sum(orders, "cardPrice")));
            row.addProperty("cash", CommonApi.money(CommonApi.sum(orders, "actualPrice")));
            row.addProperty("servicePeople", String.valueOf(orders.size()));
            row.addProperty("newMember", String.valueOf(CommonApi.between("members", stores,
                    CommonApi.dayStart(day), CommonApi.dayStart(day.plusDays(1))).size()));
            list.add(row);
        }
        return list;
    }

    /** The beautician's figures over period 1 today, 2 yesterday, 3 the last 7 days, 4 this month. */
    private JsonElement employeeDashboard(Request req) throws ApiException {
        Sessions.Session session = session(req);
        if (!"2".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        LocalDate today = CommonApi.today();
        LocalDate from;
        LocalDate to = today.plusDays(1);
        String period = req.require("period", "请选择统计时间");
        if ("1".equals(period)) {
            from = today;
        } else if ("2".equals(period)) {
            from = today.minusDays(1);
            to = today;
        } else if ("3".equals(period)) {
            from = today.minusDays(6);
        } else if ("4".equals(period)) {
            from = today.withDayOfMonth(1);
        } else {
            throw new ApiException("统计时间不正确");
        }
        List<String> store = Collections.singletonList(session.storeId);
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject order : orders(store, from, to)) {
            if (session.staffId.equals(Db.str(order, "staffId"))) {
                mine.add(order);
            }
        }
        int newMembers = 0;
        for (JsonObject member : CommonApi.between("members", store, CommonApi.dayStart(from), CommonApi.dayStart(to))) {
            if (session.staffId.equals(Db.str(member, "staffId"))) {
                newMembers++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("consumption", CommonApi.money(CommonApi.sum(mine, "cardPrice")));
        data.addProperty("cash", CommonApi.money(CommonApi.sum(mine, "actualPrice")));
        data.addProperty("servicePeople", String.valueOf(mine.size()));
        data.addProperty("newMember", String.valueOf(newMembers));
        return data;
    }
}
