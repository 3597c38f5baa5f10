/*
 * Serves the store manager's purchasing paths over the Db tables. Every path first requires a
 * session of type "1", then reads or changes the store's purchaseCarts lines, keyed by storeId and
 * wareId, against the wares of the session's brand. Adding a piece is refused once the cart
 * quantity would go past the ware's stock, and taking the last piece away deletes the line.
 * Submitting a purchase pairs each chosen line with nums in the same order and checks them all
 * before writing. It then inserts one storeOrders row with status "10", deletes those cart lines
 * and inserts a messages notice for the brand.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The store manager's purchasing (activity.StoreManager.PurchaseManagerActivity, ShopDetailActivity,
 * PurchaseCartActivity, OrderSureActivity). A store buys the goods of its brand's warehouse
 * (wares, stock = what the warehouse holds): the purchase cart is purchaseCarts (storeId, wareId,
 * quantity), and a submitted purchase is a stock request of the store (storeOrders, status 10),
 * which the brand ships and the store receives through the paths of {@link MemberStockApi}.
 * The store's stock screens read the shelves (storeWares) through CommonApi and MemberStockApi.
 */
public class StoreStockApi implements ApiModule {

    static final String CARTS = "purchaseCarts";

    @Override
    public void register(Routes routes) {
        routes.add("/web/user/selectStoreWare.do", this::selectStoreWare);
        routes.add("/web/fuzzyQuery.do", this::fuzzyQuery);
        routes.add("/web/user/selectCartNumber1.do", this::cartNumber);
        routes.add("/web/user/insertCart11.do", this::insertCart);
        routes.add("/web/user/updateSubCart1.do", this::subCart);
        routes.add("/web/user/deleteCart1.do", this::deleteCart);
        routes.add("/web/user/selectCaiGouWare.do", this::purchaseWare);
        routes.add("/web/user/selectStoreIdWare.do", this::cart);
        routes.add("/web/user/selecetStoreAddress.do", this::storeAddress);
        routes.add("/web/user/addPurchaseOrder.do", this::addPurchaseOrder);
    }

    // ---- helpers ----

    /** The session of a store manager. */
    private static Sessions.Session storeManager(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if (!"1".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        return session;
    }

    /** A ware of the brand's warehouse, or the error form. */
    private static JsonObject ware(Sessions.Session session, String id) throws ApiException {
        JsonObject ware = Db.byId("wares", id);
        if (ware == null || !session.brandId.equals(Db.str(ware, "brandId"))) {
            throw new ApiException("商品不存在");
        }
        return ware;
    }

    /** The store's cart line of a ware, or null. */
    private static JsonObject cartLine(Sessions.Session session, String wareId) {
        for (JsonObject line : Db.where(CARTS, "storeId", session.storeId)) {
            if (wareId.equals(Db.str(line, "wareId"))) {
                return line;
            }
        }
        return null;
    }

    private static int count(JsonObject row, String field) {
        return CommonApi.number(row, field).intValue();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The brand's wares in id order, those whose name holds `name` when it is not empty. */
    private static List<JsonObject> brandWares(Sessions.Session session, String name) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject ware : Db.where("wares", "brandId", session.brandId)) {
            if (name == null || name.isEmpty() || Db.text(ware, "wareName").contains(name)) {
                out.add(ware);
            }
        }
        Collections.sort(out, (a, b) -> CommonApi.number(a, "id").compareTo(CommonApi.number(b, "id")));
        return out;
    }

    /** A ware as the purchase list shows it (entiy.StoreManager.PurchaseEnty): quantity = in the cart. */
    private static JsonObject purchaseView(Sessions.Session session, JsonObject ware) {
        JsonObject line = cartLine(session, Db.text(ware, "id"));
        JsonObject out = new JsonObject();
        out.addProperty("id", Db.text(ware, "id"));
        out.addProperty("name", Db.text(ware, "wareName"));
        out.addProperty("stock", Db.text(ware, "stock"));
        out.addProperty("specifications", Db.text(ware, "specifications"));
        out.addProperty("imgUrl", Db.text(ware, "imgUrl"));
        out.addProperty("quantity", line == null ? "0" : Db.text(line, "quantity"));
        return out;
    }

    /** A cart line with its ware (entiy.StoreManager.ShopEnty carts, OSEnty list). */
    private static JsonObject lineView(JsonObject line) {
        JsonObject ware = Db.byId("wares", Db.str(line, "wareId"));
        JsonObject out = new JsonObject();
        out.addProperty("wareId", Db.text(line, "wareId"));
        out.addProperty("wareName", Db.text(ware, "wareName"));
        out.addProperty("imgUrl", Db.text(ware, "imgUrl"));
        out.addProperty("specifications", Db.text(ware, "specifications"));
        out.addProperty("stock", Db.text(ware, "stock"));
        out.addProperty("quantity", Db.text(line, "quantity"));
        out.addProperty("createTime", Db.text(line, "createTime"));
        out.addProperty("totalPrice", CommonApi.money(CommonApi.number(ware, "warePrice")
                .multiply(BigDecimal.valueOf(count(line, "quantity")))));
        return out;
    }

    private static Reply wares(Sessions.Session session, List<JsonObject> wares) {
        JsonArray rows = new JsonArray();
        for (JsonObject ware : wares) {
            rows.add(purchaseView(session, ware));
        }
        JsonObject data = new JsonObject();
        data.add("wares", rows);
        return Reply.ok(data);
    }

    // ---- paths ----

    /** The goods the store can buy, a page at a time (pageNum from 0, pageSize rows). */
    private Reply selectStoreWare(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        int pageNum = Math.max(0, req.intParam("pageNum", 0));
        int pageSize = req.intParam("pageSize", 10);
        if (pageSize <= 0) {
            pageSize = 10;
        }
        List<JsonObject> all = brandWares(session, null);
        int from = Math.min(all.size(), pageNum * pageSize);
        return wares(session, all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** The goods the store can buy whose name holds `name` (all of them for an empty name). */
    private Reply fuzzyQuery(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        String name = req.param("name") == null ? "" : req.param("name").trim();
        return wares(session, brandWares(session, name));
    }

    /** cartNumber = the pieces in the cart, orderNum = the store's purchases not yet received (10, 30). */
    private Reply cartNumber(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        int pieces = 0;
        for (JsonObject line : Db.where(CARTS, "storeId", session.storeId)) {
            pieces += count(line, "quantity");
        }
        int orders = 0;
        for (JsonObject order : Db.where("storeOrders", "storeId", session.storeId)) {
            String status = Db.text(order, "status");
            if ("10".equals(status) || "30".equals(status)) {
                orders++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("cartNumber", String.valueOf(pieces));
        data.addProperty("orderNum", String.valueOf(orders));
        return Reply.ok(data);
    }

    /** One more piece of a ware in the cart, up to what the warehouse holds. */
    private Reply insertCart(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonObject ware = ware(session, req.require("id", "缺少商品"));
        JsonObject line = cartLine(session, Db.text(ware, "id"));
        int quantity = (line == null ? 0 : count(line, "quantity")) + 1;
        if (quantity > count(ware, "stock")) {
            throw new ApiException("库存不足");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("storeId", session.storeId);
            line.addProperty("wareId", Db.text(ware, "id"));
            line.addProperty("createTime", String.valueOf(now()));
            Db.insert(CARTS, line);
        }
        line.addProperty("quantity", String.valueOf(quantity));
        JsonObject data = new JsonObject();
        data.addProperty("quantity", String.valueOf(quantity));
        return Reply.ok(data);
    }

    /** One piece less of a ware in the cart; the line goes when none is left. */
    private Reply subCart(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonObject line = cartLine(session, req.require("id", "缺少商品"));
        if (line == null) {
            throw new ApiException("采购车中没有该商品");
        }
        int quantity = count(line, "quantity") - 1;
        if (quantity <= 0) {
            Db.delete(CARTS, Db.text(line, "id"));
            quantity = 0;
        } else {
            line.addProperty("quantity", String.valueOf(quantity));
        }
        JsonObject data = new JsonObject();
        data.addProperty("quantity", String.valueOf(quantity));
        return Reply.ok(data);
    }

    /** Takes a ware (id) out of the cart, or empties the cart without an id. */
    private Reply deleteCart(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        String id = req.param("id");
        if (id == null || id.trim().isEmpty()) {
            for (JsonObject line : Db.where(CARTS, "storeId", session.storeId)) {
                Db.delete(CARTS, Db.text(line, "id"));
            }
        } else {
            JsonObject line = cartLine(session, id.trim());
            if (line == null) {
                throw new ApiException("采购车中没有该商品");
            }
            Db.delete(CARTS, Db.text(line, "id"));
        }
        return Reply.ok(new JsonObject());
    }

    /** One ware to buy (entiy.StoreManager.ShopDEnty): price = purchase price, quantity = in the cart. */
    private Reply purchaseWare(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonObject ware = ware(session, req.require("id", "缺少商品"));
        JsonObject line = cartLine(session, Db.text(ware, "id"));
        JsonObject out = new JsonObject();
        out.addProperty("id", Db.text(ware, "id"));
        out.addProperty("price", Db.text(ware, "warePrice"));
        out.addProperty("stock", Db.text(ware, "stock"));
        out.addProperty("wareName", Db.text(ware, "wareName"));
        out.addProperty("description", Db.text(ware, "description"));
        out.addProperty("main_img_url", Db.text(ware, "imgUrl"));
        out.addProperty("brand_id", Db.text(ware, "brandId"));
        out.addProperty("brandName", Db.text(Db.byId("brands", session.brandId), "name"));
        out.addProperty("specifications", Db.text(ware, "specifications"));
        out.addProperty("quantity", line == null ? "0" : Db.text(line, "quantity"));
        JsonObject data = new JsonObject();
        data.add("ware", out);
        return Reply.ok(data);
    }

    /** The store's cart, oldest line first. */
    private Reply cart(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        List<JsonObject> lines = Db.where(CARTS, "storeId", session.storeId);
        Collections.sort(lines, (a, b) -> Long.compare(CommonApi.seconds(a, "createTime"), CommonApi.seconds(b, "createTime")));
        JsonArray carts = new JsonArray();
        for (JsonObject line : lines) {
            carts.add(lineView(line));
        }
        JsonObject data = new JsonObject();
        data.add("carts", carts);
        return Reply.ok(data);
    }

    /** The cart lines of the wares named in wareIds, or the error form. */
    private static List<JsonObject> chosenLines(Request req, Sessions.Session session) throws ApiException {
        req.require("wareIds", "请选择要采购的商品");
        List<JsonObject> lines = new ArrayList<JsonObject>();
        for (String id : req.list("wareIds")) {
            JsonObject line = cartLine(session, id);
            if (line == null) {
                throw new ApiException("采购车中没有该商品");
            }
            lines.add(line);
        }
        return lines;
    }

    /** The order to confirm (entiy.StoreManager.OSEnty): order = the store it goes to, list = the chosen lines. */
    private Reply storeAddress(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonObject store = Db.byId("stores", session.storeId);
        JsonArray list = new JsonArray();
        for (JsonObject line : chosenLines(req, session)) {
            list.add(lineView(line));
        }
        JsonObject order = new JsonObject();
        order.addProperty("name", Db.text(store, "name"));
        order.addProperty("address", Db.text(store, "address"));
        order.addProperty("storeUrl", Db.text(store, "imgUrl"));
        JsonObject data = new JsonObject();
        data.add("order", order);
        data.add("list", list);
        return Reply.ok(data);
    }

    /**
     * Submits the purchase: nums[i] pieces of wareIds[i] become a stock request of the store
     * (storeOrders, status 10 待发货), the lines leave the cart and the brand gets a notice.
     */
    private Reply addPurchaseOrder(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        List<JsonObject> lines = chosenLines(req, session);
        List<String> nums = req.list("nums");
        if (nums.size() != lines.size()) {
            throw new ApiException("商品与数量不符");
        }
        JsonArray wares = new JsonArray();
        for (int i = 0; i < lines.size(); i++) {
            JsonObject ware = ware(session, Db.text(lines.get(i), "wareId"));
            int num;
            try {
                num = Integer.parseInt(nums.get(i));
            } catch (NumberFormatException e) {
                num = 0;
            }
            if (num <= 0) {
                throw new ApiException("采购数量须大于0");
            }
            if (num > count(ware, "stock")) {
                throw new ApiException("库存不足：" + Db.text(ware, "wareName"));
            }
            JsonObject w = new JsonObject();
            w.addProperty("wareId", Db.text(ware, "id"));
            w.addProperty("number", String.valueOf(num));
            wares.add(w);
        }
        String time = String.valueOf(now());
        JsonObject order = new JsonObject();
        order.addProperty("brandId", session.brandId);
        order.addProperty("storeId", session.storeId);
        order.addProperty("status", "10");
        order.addProperty("createTime", time);
        order.addProperty("distributionTime", "");
        order.addProperty("finishTime", "");
        order.add("wares", wares);
        Db.insert("storeOrders", order);
        for (JsonObject line : lines) {
            Db.delete(CARTS, Db.text(line, "id"));
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("receiverType", "0");
        notice.addProperty("dirUser", session.brandId);
        notice.addProperty("emailType", "5");
        notice.addProperty("title", "系统通知");
        notice.addProperty("emailInfo", Db.text(Db.byId("stores", session.storeId), "name") + "提交了要货单，待品牌处理。");
        notice.addProperty("createUser", "系统");
        notice.addProperty("createTime", time);
        notice.addProperty("weatherRead", "0");
        notice.addProperty("readTime", "");
        Db.insert("messages", notice);
        JsonObject data = new JsonObject();
        data.addProperty("id", Db.text(order, "id"));
        return Reply.ok(data);
    }
}
