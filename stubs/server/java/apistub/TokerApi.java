/*
 * Serves the toker paths for an owner (session type "0") or a store manager ("1"). checkType also
 * compares an optional type parameter with the account, mapping the owner to "1" and a manager to
 * "2" unless raw is set. complete inserts a tokers row only when Db.first finds none for the
 * store; otherwise it overwrites that row from the eight comma-separated parms. It takes the
 * project text from the enabled item, or keeps the campaign's own copy when the same item id is no
 * longer enabled. Team members are the tokerUsers rows of the account's stores, and an empty
 * parentId marks a member who came straight from the store. index and wareDetails answer with HTML
 * pages rather than errors, and delivery moves a paid postal order from "20" to "30".
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Customer acquisition (拓客宝: activity.Toker, fragment.Toker). A brand that has toker goods
 * (tokerGoods: the offer shared through the QR code) has the service opened. Each store runs one
 * campaign (tokers: the goods with one of the brand's enabled projects, from items, and its number
 * of services). Customers who joined through a campaign are tokerUsers: a member (members), the
 * campaign, and parentId = the member who brought them ("" when they came straight from the
 * store). tokerOrders are their orders of the goods (status 10 unpaid, 20 paid, 30 shipped;
 * receiverType 0 served in the store, 1 sent by post); tokerReplaceApplies the requests to
 * replace a team member. The owner (type 0) sees every store of the brand, a store manager
 * (type 1) the own store; most screens send type "1" for the owner and "2" for a manager.
 */
public class TokerApi implements ApiModule {

    static final String PREVIEW_URL = "http://www.beauty-app.example:8999/web/tkwareDetails.do";

    @Override
    public void register(Routes routes) {
        routes.add("/web/toker/judgeAuthority.do", this::judgeAuthority);
        routes.add("/web/tkbindex.do", this::index);
        routes.add("/web/tkwareDetails.do", this::wareDetails);
        routes.add("/web/toker/saveQRcode.do", this::saveQRcode);
        routes.add("/web/toker/Merchant/findGoods.do", this::findGoods);
        routes.add("/web/toker/Merchant/initStore.do", this::initStore);
        routes.add("/web/toker/Merchant/initItem.do", this::initItem);
        routes.add("/web/toker/Merchant/initStoreItemDetail.do", this::initStoreItemDetail);
        routes.add("/web/toker/Merchant/complete.do", this::complete);
        routes.add("/web/toker/Merchant/findDownOneLine.do", this::findDownOneLine);
        routes.add("/web/toker/Merchant/replacePersion.do", this::replacePersion);
        routes.add("/web/toker/Merchant/psersionTotalPreview.do", this::personTotalPreview);
        routes.add("/web/toker/Merchant/findOrder.do", this::findOrder);
        routes.add("/web/toker/Merchant/delivery.do", this::delivery);
    }

    // ---- helpers ----

    /** The session of an owner or a store manager. */
    private static Sessions.Session session(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if (!"0".equals(session.type) && !"1".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        return session;
    }

    /** Refuses a type parameter that is not the account's: "1" owner / "2" manager, or the login type when raw. */
    private static void checkType(Request req, Sessions.Session session, boolean raw) throws ApiException {
        String type = req.param("type");
        if (type == null || type.trim().isEmpty()) {
            return;
        }
        String expected = raw ? session.type : ("0".equals(session.type) ? "1" : "2");
        if (!expected.equals(type.trim())) {
            throw new ApiException("账号类型不符");
        }
    }

    static JsonObject goods(String brandId) {
        return Db.first("tokerGoods", "brandId", brandId);
    }

    /** A store the account sees, or the error form. */
    private static JsonObject store(Sessions.Session session, String storeId) throws ApiException {
        if (storeId == null || !CommonApi.storeIds(session).contains(storeId.trim())) {
            throw new ApiException("门店不存在");
        }
        return Db.byId("stores", storeId.trim());
    }

    static JsonObject toker(String storeId) {
        return Db.first("tokers", "storeId", storeId);
    }

    private static List<JsonObject> users(Sessions.Session session) {
        return Db.whereIn("tokerUsers", "storeId", CommonApi.storeIds(session));
    }

    /** The team member (by member id) among the account's, or the error form. */
    private static JsonObject user(Sessions.Session session, String memberId) throws ApiException {
        for (JsonObject u : users(session)) {
            if (Db.text(u, "memberId").equals(memberId)) {
                return u;
            }
        }
        throw new ApiException("团员不存在");
    }

    private static int children(String memberId) {
        return Db.where("tokerUsers", "parentId", memberId).size();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(CommonApi.seconds(b, "createTime"), CommonApi.seconds(a, "createTime"));
            }
        });
        return out;
    }

    /** An enabled project (items, status 0) of the brand, or null. */
    private static JsonObject item(String brandId, String id) {
        JsonObject item = Db.byId("items", id);
        if (item == null || !brandId.equals(Db.str(item, "brandId")) || "1".equals(Db.str(item, "status"))) {
            return null;
        }
        return item;
    }

    /** A campaign's project as the screens show it (entiy.toker.TokerProject). */
    private static JsonObject project(JsonObject toker) {
        JsonObject p = new JsonObject();
        p.addProperty("id", Db.text(toker, "itemId"));
        p.addProperty("name", Db.text(toker, "itemName"));
        p.addProperty("profile", Db.text(toker, "itemProfile"));
        p.addProperty("path", Db.text(toker, "itemPath"));
        p.addProperty("price", Db.text(toker, "price"));
        p.addProperty("number", Db.text(toker, "number"));
        p.addProperty("brand_id", Db.text(toker, "brandId"));
        return p;
    }

    private static boolean paid(JsonObject order) {
        String s = Db.text(order, "status");
        return "20".equals(s) || "30".equals(s);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static JsonObject result(String key, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(key, value);
        return data;
    }

    // ---- paths ----

    /** Whether the brand has the service opened: data.data "1", or "0" (the main screens then ask to call). */
    private Reply judgeAuthority(Request req) throws ApiException {
        Sessions.Session session = session(req);
        checkType(req, session, true);
        JsonObject data = new JsonObject();
        data.addProperty("data", goods(session.brandId) == null ? "0" : "1");
        return Reply.ok(data);
    }

    /** The brand's toker goods (entiy.toker.TokerGoods). */
    private Reply findGoods(Request req) throws ApiException {
        Sessions.Session session = session(req);
        checkType(req, session, false);
        JsonObject goods = goods(session.brandId);
        if (goods == null) {
            throw new ApiException("尚未开通拓客宝，请联系客服");
        }
        JsonObject g = new JsonObject();
        g.addProperty("id", Db.text(goods, "id"));
        g.addProperty("name", Db.text(goods, "name"));
        g.addProperty("description", Db.text(goods, "description"));
        g.addProperty("mainImgUrl", Db.text(goods, "mainImgUrl"));
        return Reply.ok(result("resultData", g));
    }

    /** The stores the account may run a campaign for (entiy.toker.StoreBean). */
    private Reply initStore(Request req) throws ApiException {
        Sessions.Session session = session(req);
        checkType(req, session, false);
        JsonArray list = new JsonArray();
        for (String id : CommonApi.storeIds(session)) {
            JsonObject store = Db.byId("stores", id);
            if (store == null) {
                continue;
            }
            JsonObject s = new JsonObject();
            s.addProperty("storeId", id);
            s.addProperty("storeName", Db.text(store, "name"));
            s.addProperty("path", Db.text(store, "imgUrl"));
            list.add(s);
        }
        return Reply.ok(result("resultData", list));
    }

    /** The brand's projects that a campaign may offer (entiy.toker.ChooseProject). */
    private Reply initItem(Request req) throws ApiException {
        Sessions.Session session = session(req);
        checkType(req, session, false);
        JsonArray list = new JsonArray();
        for (JsonObject item : Db.where("items", "brandId", session.brandId)) {
            if ("1".equals(Db.str(item, "status"))) {
                continue;
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", Db.text(item, "id"));
            p.addProperty("name", Db.text(item, "name"));
            p.addProperty("profile", Db.text(item, "profile"));
            p.addProperty("path", Db.text(item, "imgUrl"));
            p.addProperty("price", Db.text(item, "price"));
            p.addProperty("brand_id", Db.text(item, "brandId"));
            list.add(p);
        }
        return Reply.ok(result("resultData", list));
    }

    /** The project of the store's campaign (searchUserId = store id); resultData null when none. */
    private Reply initStoreItemDetail(Request req) throws ApiException {
        Sessions.Session session = session(req);
        String storeId = req.param("searchUserId");
        if (storeId == null || storeId.trim().isEmpty() || "null".equals(storeId.trim())) {
            return Reply.ok(result("resultData", JsonNull.INSTANCE));
        }
        store(session, storeId);
        JsonObject toker = toker(storeId.trim());
        if (toker == null) {
            return Reply.ok(result("resultData", JsonNull.INSTANCE));
        }
        JsonArray list = new JsonArray();
        list.add(project(toker));
        return Reply.ok(result("resultData", list));
    }

    /**
     * Starts (or changes) the store's campaign. parms = goodsId,brandId,storeId,storeName,
     * storeLogo,projectId,price,number; the store's name and logo are read from the store.
     */
    private Reply complete(Request req) throws ApiException {
        Sessions.Session session = session(req);
        String parms = req.require("parms", "拓客信息不完整");
        String[] p = parms.split(",", -1);
        if (p.length != 8) {
            throw new ApiException("拓客信息不完整");
        }
        JsonObject goods = Db.byId("tokerGoods", p[0].trim());
        if (goods == null || !session.brandId.equals(Db.str(goods, "brandId"))) {
            throw new ApiException("拓客商品不存在");
        }
        JsonObject store = store(session, p[2]);
        String storeId = Db.text(store, "id");
        String itemId = p[5].trim();
        JsonObject toker = toker(storeId);
        JsonObject item = item(session.brandId, itemId);
        String name;
        String profile;
        String path;
        if (item != null) {
            name = Db.text(item, "name");
            profile = Db.text(item, "profile");
            path = Db.text(item, "imgUrl");
        } else if (toker != null && itemId.equals(Db.str(toker, "itemId"))) {
            name = Db.text(toker, "itemName");
            profile = Db.text(toker, "itemProfile");
            path = Db.text(toker, "itemPath");
        } else {
            throw new ApiException("请选择项目");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(p[6].trim());
        } catch (NumberFormatException e) {
            throw new ApiException("项目价格有误");
        }
        int number;
        try {
            number = Integer.parseInt(p[7].trim());
        } catch (NumberFormatException e) {
            throw new ApiException("请输入服务次数");
        }
        if (number < 1 || number > 100) {
            throw new ApiException("服务次数应为1到100次");
        }
        if (toker == null) {
            toker = new JsonObject();
            toker.addProperty("brandId", session.brandId);
            toker.addProperty("storeId", storeId);
            Db.insert("tokers", toker);
        }
        toker.addProperty("goodsId", Db.text(goods, "id"));
        toker.addProperty("itemId", itemId);
        toker.addProperty("itemName", name);
        toker.addProperty("itemProfile", profile);
        toker.addProperty("itemPath", path);
        toker.addProperty("price", CommonApi.money(price));
        toker.addProperty("number", String.valueOf(number));
        toker.addProperty("createTime", now());
        return Reply.ok(result("resultData", new JsonPrimitive(Db.text(toker, "id"))));
    }

    /** The store's campaign for its QR code: data.toker (entiy.toker.Wealth), data.link (what the code holds). */
    private Reply saveQRcode(Request req) throws ApiException {
        Sessions.Session session = session(req);
        checkType(req, session, true);
        JsonObject store = store(session, req.require("storeId", "请选择门店"));
        JsonObject toker = toker(Db.text(store, "id"));
        if (toker == null) {
            throw new ApiException("该门店尚未发起拓客");
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", Db.text(toker, "id"));
        w.addProperty("storeName", Db.text(store, "name"));
        w.addProperty("storeLogImg", Db.text(store, "imgUrl"));
        w.addProperty("tokerWareId", Db.text(toker, "goodsId"));
        JsonObject data = new JsonObject();
        data.add("toker", w);
        data.addProperty("link", PREVIEW_URL + "?tokerid=" + Db.text(toker, "id") + "&tokerWareId=" + Db.text(toker, "goodsId"));
        data.addProperty("type", session.type);
        return Reply.ok(data);
    }

    /** The campaign page that the QR code opens and the preview shows. */
    private Reply wareDetails(Request req) {
        JsonObject toker = Db.byId("tokers", req.param("tokerid"));
        JsonObject goods = toker == null ? null : Db.byId("tokerGoods", Db.str(toker, "goodsId"));
        if (goods == null || !Db.text(goods, "id").equals(req.param("tokerWareId"))) {
            return Reply.html(CommonApi.page("拓客内容", "<p>拓客内容不存在</p>"));
        }
        JsonObject store = Db.byId("stores", Db.str(toker, "storeId"));
        StringBuilder body = new StringBuilder();
        body.append("<h3>").append(Db.text(goods, "name")).append("</h3>");
        if (!Db.text(goods, "mainImgUrl").isEmpty()) {
            body.append("<img style=\"width:100%\" src=\"").append(Db.text(goods, "mainImgUrl")).append("\"/>");
        }
        body.append("<p>").append(Db.text(goods, "description")).append("</p><table>")
                .append(CommonApi.row("门店", Db.text(store, "name")))
                .append(CommonApi.row("项目", Db.text(toker, "itemName")))
                .append(CommonApi.row("服务次数", Db.text(toker, "number") + "次"))
                .append(CommonApi.row("价格(元)", Db.text(toker, "price")))
                .append(CommonApi.row("地址", Db.text(store, "address")))
                .append(CommonApi.row("电话", Db.text(store, "tel")))
                .append("</table>");
        return Reply.html(CommonApi.page(Db.text(goods, "name"), body.toString()));
    }

    /** The toker home page (a web view): the account's campaigns, team and orders. */
    private Reply index(Request req) {
        Sessions.Session session = Sessions.find(req.param("token"));
        if (session == null || (!"0".equals(session.type) && !"1".equals(session.type))) {
            return Reply.html(CommonApi.page("拓客宝首页", "<p>登录已失效，请重新登录</p>"));
        }
        List<String> stores = CommonApi.storeIds(session);
        List<JsonObject> users = users(session);
        List<JsonObject> orders = Db.whereIn("tokerOrders", "storeId", stores);
        int campaigns = 0;
        int direct = 0;
        int toShip = 0;
        List<JsonObject> paidOrders = new ArrayList<JsonObject>();
        for (JsonObject u : users) {
            if (Db.text(u, "parentId").isEmpty()) {
                direct++;
            }
        }
        for (JsonObject o : orders) {
            if (paid(o)) {
                paidOrders.add(o);
            }
            if ("20".equals(Db.str(o, "status")) && !"0".equals(Db.str(o, "receiverType"))) {
                toShip++;
            }
        }
        StringBuilder perStore = new StringBuilder("<table><tr><td>门店</td><td>项目</td><td>团员</td><td>订单</td></tr>");
        for (String id : stores) {
            JsonObject store = Db.byId("stores", id);
            if (store == null) {
                continue;
            }
            JsonObject toker = toker(id);
            if (toker != null) {
                campaigns++;
            }
            perStore.append("<tr><td>").append(Db.text(store, "name")).append("</td><td>")
                    .append(toker == null ? "未发起" : Db.text(toker, "itemName") + " " + Db.text(toker, "number") + "次")
                    .append("</td><td>").append(Db.where("tokerUsers", "storeId", id).size())
                    .append("</td><td>").append(Db.where("tokerOrders", "storeId", id).size()).append("</td></tr>");
        }
        perStore.append("</table>");
        String body = "<h3>拓客宝</h3><table>"
                + CommonApi.row("发起拓客的门店", campaigns + "/" + (stores.contains("-") ? 0 : stores.size()))
                + CommonApi.row("团员总数", String.valueOf(users.size()))
                + CommonApi.row("直推团员", String.valueOf(direct))
                + CommonApi.row("拓客订单", String.valueOf(orders.size()))
                + CommonApi.row("成交金额(元)", CommonApi.money(CommonApi.sum(paidOrders, "totalPrice")))
                + CommonApi.row("待发货", String.valueOf(toShip))
                + "</table>" + perStore;
        return Reply.html(CommonApi.page("拓客宝首页", body));
    }

    /** The account's direct team, or (searchUserId) the members that one member brought (entiy.toker.MyMembers). */
    private Reply findDownOneLine(Request req) throws ApiException {
        Sessions.Session session = session(req);
        String parent = req.param("searchUserId");
        if (parent != null && !parent.trim().isEmpty()) {
            parent = Db.text(user(session, parent.trim()), "memberId");
        } else {
            checkType(req, session, false);
            parent = "";
        }
        JsonArray list = new JsonArray();
        for (JsonObject u : newestFirst(users(session))) {
            if (!parent.equals(Db.text(u, "parentId"))) {
                continue;
            }
            JsonObject member = Db.byId("members", Db.str(u, "memberId"));
            JsonObject m = new JsonObject();
            m.addProperty("user_id", Db.text(u, "memberId"));
            m.addProperty("name", Db.text(member, "name"));
            m.addProperty("img_path", Db.text(member, "imgUrl"));
            m.addProperty("createtime", Db.text(u, "createTime"));
            m.addProperty("downPersionNum", String.valueOf(children(Db.text(u, "memberId"))));
            list.add(m);
        }
        return Reply.ok(result("resultData", list));
    }

    /** Asks for a direct team member to be replaced, with the reason (at most 100 characters). */
    private Reply replacePersion(Request req) throws ApiException {
        Sessions.Session session = session(req);
        String memberId = req.require("replacePersionId", "请选择要更换的团员");
        String reason = req.require("reason", "请输入换人理由");
        if (reason.length() > 100) {
            throw new ApiException("换人理由最多100个字");
        }
        JsonObject u = user(session, memberId);
        if (!Db.text(u, "parentId").isEmpty()) {
            throw new ApiException("只能为直推团员申请换人");
        }
        for (JsonObject apply : Db.where("tokerReplaceApplies", "memberId", memberId)) {
            if ("0".equals(Db.str(apply, "status"))) {
                throw new ApiException("该团员的换人申请正在审核中");
            }
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("memberId", memberId);
        apply.addProperty("storeId", Db.text(u, "storeId"));
        apply.addProperty("accountId", session.accountId);
        apply.addProperty("reason", reason);
        apply.addProperty("status", "0");
        apply.addProperty("createTime", now());
        Db.insert("tokerReplaceApplies", apply);
        return Reply.ok(result("result", new JsonPrimitive("申请已提交，等待审核")));
    }

    /** Everyone in the account's team with their number of orders; phone narrows it to that number (entiy.toker.SearchPhone). */
    private Reply personTotalPreview(Request req) throws ApiException {
        Sessions.Session session = session(req);
        checkType(req, session, false);
        String phone = req.param("phone");
        phone = phone == null ? "" : phone.trim();
        if (!phone.isEmpty() && !phone.matches("1\\d{10}")) {
            throw new ApiException("请输入正确的手机号");
        }
        JsonArray list = new JsonArray();
        for (JsonObject u : newestFirst(users(session))) {
            JsonObject member = Db.byId("members", Db.str(u, "memberId"));
            if (!phone.isEmpty() && !phone.equals(Db.str(member, "phone"))) {
                continue;
            }
            JsonObject s = new JsonObject();
            s.addProperty("yiUserId", Db.text(u, "memberId"));
            s.addProperty("yiName", Db.text(member, "name"));
            s.addProperty("phone", Db.text(member, "phone"));
            s.addProperty("createTime", Db.text(u, "createTime"));
            s.addProperty("orderNum", String.valueOf(Db.where("tokerOrders", "memberId", Db.text(u, "memberId")).size()));
            list.add(s);
        }
        return Reply.ok(result("resultData", list));
    }

    /** A team member's orders of the goods: data.resultData.totalOrder.order (entiy.toker.SearchDetail). */
    private Reply findOrder(Request req) throws ApiException {
        Sessions.Session session = session(req);
        String memberId = Db.text(user(session, req.require("searchUserId", "请选择团员")), "memberId");
        JsonArray list = new JsonArray();
        for (JsonObject o : newestFirst(Db.where("tokerOrders", "memberId", memberId))) {
            JsonObject order = new JsonObject();
            order.addProperty("orderId", Db.text(o, "id"));
            order.addProperty("name", Db.text(o, "name"));
            order.addProperty("address", Db.text(o, "address"));
            order.addProperty("totalPrice", Db.text(o, "totalPrice"));
            order.addProperty("status", Db.text(o, "status"));
            order.addProperty("receiver_type", Db.text(o, "receiverType"));
            JsonArray items = new JsonArray();
            if (o.has("items") && o.get("items").isJsonArray()) {
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject i = new JsonObject();
                    i.addProperty("name", Db.text(item, "name"));
                    i.addProperty("serTotaleCount", Db.text(item, "serTotaleCount"));
                    items.add(i);
                }
            }
            order.add("orderItems", items);
            list.add(order);
        }
        JsonObject totalOrder = result("order", list);
        return Reply.ok(result("resultData", result("totalOrder", totalOrder)));
    }

    /** Ships a paid order that goes by post: params = orderId,express company,express number. */
    private Reply delivery(Request req) throws ApiException {
        Sessions.Session session = session(req);
        String[] p = req.require("params", "请填写物流信息").split(",", 3);
        if (p.length < 3 || p[1].trim().isEmpty() || p[2].trim().isEmpty()) {
            throw new ApiException("请填写快递公司和快递单号");
        }
        JsonObject order = Db.byId("tokerOrders", p[0].trim());
        if (order == null || !CommonApi.storeIds(session).contains(Db.text(order, "storeId"))) {
            throw new ApiException("订单不存在");
        }
        if ("0".equals(Db.str(order, "receiverType"))) {
            throw new ApiException("到店服务的订单无需发货");
        }
        if ("30".equals(Db.str(order, "status"))) {
            throw new ApiException("该订单已发货");
        }
        if (!"20".equals(Db.str(order, "status"))) {
            throw new ApiException("该订单尚未付款，不能发货");
        }
        order.addProperty("status", "30");
        order.addProperty("expressCompany", p[1].trim());
        order.addProperty("expressNo", p[2].trim());
        order.addProperty("deliveryTime", now());
        return Reply.ok(result("resultData", new JsonPrimitive("发货成功")));
    }
}
