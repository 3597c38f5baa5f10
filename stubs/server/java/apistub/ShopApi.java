/*
 * Maps each purchasing-shop path to a handler that reads and writes the shop tables through Db and
 * answers with Reply.ok JSON, or with Reply.html for the article page. Most handlers first resolve
 * the caller's brand with Sessions.require and filter rows by brandId. Lists pass through sortBy
 * and page, and numeric fields are read through CommonApi.number. The items helper checks wareIds
 * and nums, and both settlement and createOrder use it. createOrder then drops the ordered lines
 * from the cart and stores a goods array that orderItem, findEvaluate and evaluateGoods later
 * read. Bad input ends a request with an ApiException that carries the message to show.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchasing shop (activity.Boss.purchase, fragment.purchase): the brand buys suppliers'
 * goods. Tables: suppliers, shopCategories (parentId "0" = top level), shopWares (supplierId,
 * cid = a second-level category, price, originalPrice, stock, buyNum = sold, flags seckill /
 * recommend), shopBanners (place "imgs" / "freshHome" / "purchase"; type "16" goods, "17"
 * supplier, "0" article), shopTabs, and per brand (the buyer): shopCarts, shopAddresses
 * (isDefault "10"), shopCollections (type "5" supplier, "6" goods), shopOrders (status 10 unpaid,
 * 20 paid, 30 shipped, 40 received, -1 cancelled; pjFlag "1" once every item is scored) and
 * shopScores. Payment is only applied for: the order stays unpaid. Times are Unix seconds.
 */
public class ShopApi implements ApiModule {

    /** An unpaid order is cancelled when paid for later than this after it was placed. */
    static final long PAY_WINDOW = 24 * 3600;

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Routes routes) {
        routes.add("/web/purchaseHomeNewEdition.do", this::homeNewEdition);
        routes.add("/web/purchaseHome.do", this::purchaseHome);
        routes.add("/web/purchaseHomeType.do", this::purchaseHomeType);
        routes.add("/web/purchaseSupplierType.do", this::purchaseSupplierType);
        routes.add("/web/tuwen.do", this::tuwen);
        routes.add("/web/cg/findGoods.do", this::findGoods);
        routes.add("/web/cg/findload.do", this::findload);
        routes.add("/web/selectSupplier.do", this::selectSupplier);
        routes.add("/web/selectSupplierWares.do", this::selectSupplierWares);
        routes.add("/web/selectSupplierWaresDetails.do", this::wareDetails);
        routes.add("/web/selectSupplierWareScores.do", this::wareScores);
        routes.add("/web/setCollection.do", this::setCollection);
        routes.add("/web/cg/user/myCollection.do", this::myCollection);
        routes.add("/web/cg/user/myCore.do", this::myCore);
        routes.add("/web/selectCartNumber.do", this::cartNumber);
        routes.add("/web/selectSupplierCart.do", this::selectCart);
        routes.add("/web/addSupplierCart.do", this::addCart);
        routes.add("/web/subSupplierCart.do", this::subCart);
        routes.add("/web/deleteSupplierCart.do", this::deleteCart);
        routes.add("/web/shoppSettlement.do", this::settlement);
        routes.add("/web/createOrder.do", this::createOrder);
        routes.add("/web/user/selectOrderInfo.do", this::orderInfo);
        routes.add("/web/updateOrderApply.do", this::payApply);
        routes.add("/web/user/orderOvertime.do", this::orderOvertime);
        routes.add("/web/cg/user/findload.do", this::orders);
        routes.add("/web/cg/detailsOfOrder.do", this::orderDetails);
        routes.add("/web/cg/upOrderById.do", this::updateOrder);
        routes.add("/web/cg/findevaluate.do", this::findEvaluate);
        routes.add("/web/cg/user/evaluateGoods.do", this::evaluateGoods);
        routes.add("/web/user/get_mine_address.do", this::addresses);
        routes.add("/web/user/insAddress.do", this::insertAddress);
        routes.add("/web/user/add_address.do", this::updateAddress);
        routes.add("/web/deleteAddress.do", this::deleteAddress);
        routes.add("/web/user/upAddressDefault.do", this::defaultAddress);
    }

    // ---- helpers ----

    /** Now in Unix seconds; on the day of apistub.today when that is set, at the real time of day. */
    static long now() {
        ZoneId zone = ZoneId.systemDefault();
        long secondOfDay = LocalTime.now(zone).toSecondOfDay();
        return CommonApi.dayStart(CommonApi.today()) + secondOfDay;
    }

    private static String text(JsonObject row, String field) {
        return Db.text(row, field);
    }

    private static BigDecimal num(JsonObject row, String field) {
        return CommonApi.number(row, field);
    }

    private static int intOf(JsonObject row, String field) {
        return num(row, field).intValue();
    }

    private static String money(BigDecimal value) {
        return CommonApi.money(value);
    }

    /** The rows from pageNum * pageSize (pageNum counted from first), pageSize 10 when not sent. */
    private static List<JsonObject> page(List<JsonObject> rows, Request req, int first) {
        int size = req.intParam("pageSize", 10);
        int pageNum = req.intParam("pageNum", first) - first;
        if (size <= 0 || pageNum < 0) {
            return new ArrayList<JsonObject>();
        }
        int from = pageNum * size;
        if (from >= rows.size()) {
            return new ArrayList<JsonObject>();
        }
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static void sortBy(List<JsonObject> rows, final String field, final boolean descending) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = num(a, field).compareTo(num(b, field));
                return descending ? -c : c;
            }
        });
    }

    private static JsonObject ware(String id) throws ApiException {
        JsonObject ware = Db.byId("shopWares", id);
        if (ware == null) {
            throw new ApiException("该商品不存在");
        }
        return ware;
    }

    private static JsonObject supplier(String id) throws ApiException {
        JsonObject supplier = Db.byId("suppliers", id);
        if (supplier == null) {
            throw new ApiException("该供应商不存在");
        }
        return supplier;
    }

    /** The image paths of a ware: its own list, else its main image. */
    private static List<String> images(JsonObject ware) {
        List<String> paths = new ArrayList<String>();
        JsonElement imgs = ware.get("imgs");
        if (imgs != null && imgs.isJsonArray()) {
            for (JsonElement e : imgs.getAsJsonArray()) {
                paths.add(e.getAsString());
            }
        }
        if (paths.isEmpty()) {
            paths.add(text(ware, "imgUrl"));
        }
        return paths;
    }

    /** A ware in the list form most screens read (YiQiEnty, ProviderEnty1, HomeEnty1 wares). */
    private static JsonObject wareItem(JsonObject ware) {
        JsonObject w = new JsonObject();
        w.addProperty("id", text(ware, "id"));
        w.addProperty("name", text(ware, "name"));
        w.addProperty("imgUrl", text(ware, "imgUrl"));
        w.addProperty("price", text(ware, "price"));
        w.addProperty("originalPrice", text(ware, "originalPrice"));
        w.addProperty("buyNum", text(ware, "buyNum"));
        w.addProperty("specifications", text(ware, "specifications"));
        return w;
    }

    /** A ware in the search form (SearchEnty, FindEnty, MyCollectionBean). */
    private static JsonObject searchItem(JsonObject ware) {
        JsonObject w = new JsonObject();
        w.addProperty("id", text(ware, "id"));
        w.addProperty("name", text(ware, "name"));
        w.addProperty("url", text(ware, "imgUrl"));
        w.addProperty("imgs", text(ware, "imgUrl"));
        w.addProperty("price", text(ware, "price"));
        w.addProperty("originalPrice", text(ware, "originalPrice"));
        w.addProperty("buy_num", text(ware, "buyNum"));
        w.addProperty("specifications", text(ware, "specifications"));
        return w;
    }

    private static boolean collected(Sessions.Session session, String type, String id) {
        return collection(session, type, id) != null;
    }

    private static JsonObject collection(Sessions.Session session, String type, String id) {
        for (JsonObject c : Db.where("shopCollections", "brandId", session.brandId)) {
            if (type.equals(Db.str(c, "type")) && id != null && id.equals(Db.str(c, "targetId"))) {
                return c;
            }
        }
        return null;
    }

    /** The session of the token when one is sent (screens that show collections without requiring a login). */
    private static Sessions.Session optionalSession(Request req) throws ApiException {
        String token = req.param("token");
        if (token == null || token.trim().isEmpty() || "null".equals(token.trim())) {
            return null;
        }
        return Sessions.require(req);
    }

    private static List<JsonObject> categories(String parentId) {
        List<JsonObject> rows = Db.where("shopCategories", "parentId", parentId);
        sortBy(rows, "sort", false);
        return rows;
    }

    /** A category and its sub-categories' ids. */
    private static List<String> categoryIds(String cid) {
        List<String> ids = new ArrayList<String>();
        ids.add(cid);
        for (JsonObject child : Db.where("shopCategories", "parentId", cid)) {
            ids.add(text(child, "id"));
        }
        return ids;
    }

    private static List<JsonObject> waresOfCategory(String cid) {
        return Db.whereIn("shopWares", "cid", categoryIds(cid));
    }

    private static List<JsonObject> banners(String place) {
        List<JsonObject> rows = Db.where("shopBanners", "place", place);
        sortBy(rows, "sort", false);
        return rows;
    }

    private static JsonArray bannerItems(String place) {
        JsonArray out = new JsonArray();
        for (JsonObject b : banners(place)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", text(b, "id"));
            item.addProperty("path", text(b, "path"));
            item.addProperty("type", text(b, "type"));
            item.addProperty("wareId", text(b, "wareId"));
            out.add(item);
        }
        return out;
    }

    // ---- home, categories, suppliers ----

    /**
     * The shop's home (fragment.purchase.HomeFragment1, entiy HomeEnty1): banners (imgs,
     * freshHome), the function tabs, the suppliers shown on the home page, the top categories
     * with up to four of their best-selling wares, the flash-sale wares and the seconds left in
     * today's flash sale (it ends at midnight).
     */
    private Reply homeNewEdition(Request req) {
        JsonObject map = new JsonObject();
        map.add("imgs", bannerItems("imgs"));
        map.add("freshHome", bannerItems("freshHome"));
        JsonArray tabs = new JsonArray();
        List<JsonObject> tabRows = new ArrayList<JsonObject>(Db.table("shopTabs"));
        sortBy(tabRows, "sort", false);
        for (JsonObject t : tabRows) {
            JsonObject tab = new JsonObject();
            tab.addProperty("name", text(t, "name"));
            tab.addProperty("type", text(t, "type"));
            tab.addProperty("path", text(t, "path"));
            tabs.add(tab);
        }
        map.add("tab", tabs);
        JsonArray homeSupplier = new JsonArray();
        List<JsonObject> suppliers = new ArrayList<JsonObject>(Db.table("suppliers"));
        sortBy(suppliers, "sort", false);
        for (JsonObject s : suppliers) {
            if (Db.flag(s, "home")) {
                JsonObject item = new JsonObject();
                item.addProperty("id", text(s, "id"));
                item.addProperty("name", text(s, "name"));
                item.addProperty("path", text(s, "imgUrl"));
                homeSupplier.add(item);
            }
        }
        map.add("homeSupplier", homeSupplier);
        JsonArray homeCategory = new JsonArray();
        for (JsonObject c : categories("0")) {
            List<JsonObject> wares = waresOfCategory(text(c, "id"));
            if (wares.isEmpty()) {
                continue;
            }
            sortBy(wares, "buyNum", true);
            JsonArray caWare = new JsonArray();
            for (JsonObject w : wares.subList(0, Math.min(4, wares.size()))) {
                caWare.add(wareItem(w));
            }
            JsonObject item = new JsonObject();
            item.addProperty("cid", text(c, "id"));
            item.addProperty("name", text(c, "name"));
            item.addProperty("icon", text(c, "icon"));
            item.addProperty("parent_id", text(c, "parentId"));
            item.add("caWare", caWare);
            homeCategory.add(item);
        }
        map.add("homeCategory", homeCategory);
        JsonArray seckill = new JsonArray();
        for (JsonObject w : Db.table("shopWares")) {
            if (Db.flag(w, "seckill")) {
                seckill.add(wareItem(w));
            }
        }
        map.add("wares", seckill);
        long left = CommonApi.dayStart(CommonApi.today().plusDays(1)) - now();
        map.addProperty("seckilltime", String.valueOf(Math.max(left, 0)));
        JsonObject data = new JsonObject();
        data.add("map", map);
        return Reply.ok(data);
    }

    /** The older home (HomeEnty): top categories (tabs), sub-categories and the "purchase" banners. */
    private Reply purchaseHome(Request req) throws ApiException {
        Sessions.require(req);
        JsonArray types = new JsonArray();
        JsonArray subs = new JsonArray();
        for (JsonObject c : categories("0")) {
            JsonObject t = new JsonObject();
            t.addProperty("id", text(c, "id"));
            t.addProperty("name", text(c, "name"));
            types.add(t);
            for (JsonObject sub : categories(text(c, "id"))) {
                JsonObject s = new JsonObject();
                s.addProperty("id", text(sub, "id"));
                s.addProperty("name", text(sub, "name"));
                subs.add(s);
            }
        }
        JsonArray imgs = new JsonArray();
        for (JsonObject b : banners("purchase")) {
            JsonObject item = new JsonObject();
            item.addProperty("path", text(b, "path"));
            item.addProperty("wareId", text(b, "wareId"));
            imgs.add(item);
        }
        JsonObject purchase = new JsonObject();
        purchase.add("categorysType", types);
        purchase.add("categorys", subs);
        purchase.add("imgs", imgs);
        JsonObject data = new JsonObject();
        data.add("purchase", purchase);
        return Reply.ok(data);
    }

    /** Wares of a top category (YiQiFragment): type 0 best-selling first, 1 cheapest first, 2 dearest first; pages from 0. */
    private Reply purchaseHomeType(Request req) throws ApiException {
        String cid = req.require("cId", "缺少分类");
        if (Db.byId("shopCategories", cid) == null) {
            throw new ApiException("该分类不存在");
        }
        List<JsonObject> wares = waresOfCategory(cid);
        String type = req.param("type");
        if ("1".equals(type)) {
            sortBy(wares, "price", false);
        } else if ("2".equals(type)) {
            sortBy(wares, "price", true);
        } else {
            sortBy(wares, "buyNum", true);
        }
        JsonArray out = new JsonArray();
        for (JsonObject w : page(wares, req, 0)) {
            out.add(wareItem(w));
        }
        JsonObject data = new JsonObject();
        data.add("wares", out);
        return Reply.ok(data);
    }

    /**
     * The suppliers (YiQiMoreActivity, MoreEnty): each with whether the brand collected it and up
     * to three of its wares; id = a category keeps the suppliers that sell in it.
     */
    private Reply purchaseSupplierType(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String cid = req.param("id");
        List<JsonObject> suppliers = new ArrayList<JsonObject>(Db.table("suppliers"));
        sortBy(suppliers, "sort", false);
        JsonArray out = new JsonArray();
        for (JsonObject s : suppliers) {
            List<JsonObject> wares = Db.where("shopWares", "supplierId", text(s, "id"));
            if (cid != null && !cid.trim().isEmpty() && !"null".equals(cid)) {
                List<String> cids = categoryIds(cid.trim());
                List<JsonObject> kept = new ArrayList<JsonObject>();
                for (JsonObject w : wares) {
                    if (cids.contains(text(w, "cid"))) {
                        kept.add(w);
                    }
                }
                if (kept.isEmpty()) {
                    continue;
                }
                wares = kept;
            }
            sortBy(wares, "buyNum", true);
            JsonArray items = new JsonArray();
            for (JsonObject w : wares.subList(0, Math.min(3, wares.size()))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", text(w, "id"));
                item.addProperty("imgUrl", text(w, "imgUrl"));
                items.add(item);
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", text(s, "id"));
            item.addProperty("name", text(s, "name"));
            item.addProperty("isCollection", collected(session, "5", text(s, "id")) ? "1" : "0");
            item.add("wares", items);
            out.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("suppliers", out);
        return Reply.ok(data);
    }

    /** An article of the home banners (type "0") as a page (TuWenActivity's web view). */
    private Reply tuwen(Request req) {
        JsonObject banner = Db.byId("shopBanners", req.param("id"));
        if (banner == null || !"0".equals(Db.str(banner, "type"))) {
            return Reply.html(CommonApi.page("图文详情", "<p>该内容不存在</p>"));
        }
        StringBuilder body = new StringBuilder("<h3>" + text(banner, "title") + "</h3>");
        for (String p : text(banner, "body").split("\n")) {
            body.append("<p>").append(p).append("</p>");
        }
        body.append("<p><a href=\"javascript:window.demo.webForAndroid('back')\">返回</a></p>");
        return Reply.html(CommonApi.page(text(banner, "title"), body.toString()));
    }

    /**
     * Goods search (Search_activity, Home_Sp_activity; SearchEnty): name = words in the name,
     * cid = a category; type 1 best-selling first, 2 cheapest first, 3 dearest first, 4 newest
     * first; pages from 1.
     */
    private Reply findGoods(Request req) {
        List<JsonObject> wares = new ArrayList<JsonObject>(Db.table("shopWares"));
        String cid = req.param("cid");
        if (cid != null && !cid.trim().isEmpty()) {
            wares = waresOfCategory(cid.trim());
        }
        String name = req.param("name");
        if (name != null && !name.trim().isEmpty()) {
            List<JsonObject> kept = new ArrayList<JsonObject>();
            for (JsonObject w : wares) {
                if (text(w, "name").contains(name.trim())
                        || text(Db.byId("suppliers", text(w, "supplierId")), "name").contains(name.trim())) {
                    kept.add(w);
                }
            }
            wares = kept;
        }
        String type = req.param("type");
        if ("2".equals(type)) {
            sortBy(wares, "price", false);
        } else if ("3".equals(type)) {
            sortBy(wares, "price", true);
        } else if ("4".equals(type)) {
            sortBy(wares, "createTime", true);
        } else {
            sortBy(wares, "buyNum", true);
        }
        JsonArray list = new JsonArray();
        for (JsonObject w : page(wares, req, 1)) {
            list.add(searchItem(w));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The "发现" list (SearchFragment, FindEnty): the recommended wares, best-selling first. */
    private Reply findload(Request req) {
        List<JsonObject> wares = new ArrayList<JsonObject>();
        for (JsonObject w : Db.table("shopWares")) {
            if (Db.flag(w, "recommend")) {
                wares.add(w);
            }
        }
        sortBy(wares, "buyNum", true);
        JsonArray list = new JsonArray();
        for (JsonObject w : wares) {
            list.add(searchItem(w));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** A supplier's page head (ProviderActivity, ProviderEnty). */
    private Reply selectSupplier(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject s = supplier(req.require("id", "缺少供应商"));
        JsonObject supplier = new JsonObject();
        supplier.addProperty("id", text(s, "id"));
        supplier.addProperty("name", text(s, "name"));
        supplier.addProperty("imgUrl", text(s, "imgUrl"));
        supplier.addProperty("info", text(s, "info"));
        supplier.addProperty("isCollection", collected(session, "5", text(s, "id")) ? "1" : "0");
        JsonObject data = new JsonObject();
        data.add("supplier", supplier);
        return Reply.ok(data);
    }

    /** A supplier's wares, best-selling first, pages from 0 (ProviderEnty1). */
    private Reply selectSupplierWares(Request req) throws ApiException {
        JsonObject s = supplier(req.require("supplierId", "缺少供应商"));
        List<JsonObject> wares = Db.where("shopWares", "supplierId", text(s, "id"));
        sortBy(wares, "buyNum", true);
        JsonArray out = new JsonArray();
        for (JsonObject w : page(wares, req, 0)) {
            out.add(wareItem(w));
        }
        JsonObject data = new JsonObject();
        data.add("wares", out);
        return Reply.ok(data);
    }

    /** A score as the screens show it (GoodsDetailBean.score). */
    private static JsonObject scoreItem(JsonObject score) {
        JsonObject item = new JsonObject();
        item.addProperty("buyerName", text(score, "buyerName"));
        item.addProperty("content", text(score, "content"));
        item.addProperty("createTime", text(score, "createTime"));
        item.addProperty("score", text(score, "score"));
        return item;
    }

    private static List<JsonObject> scoresOf(String wareId) {
        List<JsonObject> scores = Db.where("shopScores", "wareId", wareId);
        sortBy(scores, "createTime", true);
        return scores;
    }

    /**
     * A ware's detail (GoodsDetailActivity, GoodsDetailBean): its supplier, how many wares the
     * supplier sells (typeNumber), the three newest scores, their number and the share of scores
     * of 4 or 5 (rate, in percent), and whether the brand collected it.
     */
    private Reply wareDetails(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject w = ware(req.require("id", "缺少商品"));
        JsonObject s = Db.byId("suppliers", text(w, "supplierId"));
        JsonObject ware = wareItem(w);
        ware.addProperty("stock", text(w, "stock"));
        ware.addProperty("description", text(w, "description"));
        ware.addProperty("supplierId", text(s, "id"));
        ware.addProperty("supplierName", text(s, "name"));
        ware.addProperty("supplierImg", text(s, "imgUrl"));
        ware.addProperty("serviceTel", text(s, "serviceTel"));
        ware.addProperty("typeNumber", String.valueOf(Db.where("shopWares", "supplierId", text(s, "id")).size()));
        ware.addProperty("isCollection", collected(session, "6", text(w, "id")) ? "1" : "0");
        JsonArray imgs = new JsonArray();
        for (String path : images(w)) {
            JsonObject img = new JsonObject();
            img.addProperty("path", path);
            imgs.add(img);
        }
        ware.add("imgs", imgs);
        List<JsonObject> scores = scoresOf(text(w, "id"));
        int good = 0;
        for (JsonObject sc : scores) {
            if (intOf(sc, "score") >= 4) {
                good++;
            }
        }
        JsonArray firstScores = new JsonArray();
        for (JsonObject sc : scores.subList(0, Math.min(3, scores.size()))) {
            firstScores.add(scoreItem(sc));
        }
        ware.add("scores", firstScores);
        ware.addProperty("scoresNumber", String.valueOf(scores.size()));
        ware.addProperty("rate", scores.isEmpty() ? "100" : String.valueOf(Math.round(good * 100.0 / scores.size())));
        JsonObject data = new JsonObject();
        data.add("ware", ware);
        return Reply.ok(data);
    }

    /** All scores of a ware, newest first, pages from 0 (AllEvaluateActivity). */
    private Reply wareScores(Request req) throws ApiException {
        JsonObject w = ware(req.require("id", "缺少商品"));
        JsonArray out = new JsonArray();
        for (JsonObject sc : page(scoresOf(text(w, "id")), req, 0)) {
            out.add(scoreItem(sc));
        }
        JsonObject data = new JsonObject();
        data.add("scores", out);
        return Reply.ok(data);
    }

    /** Collects or un-collects a supplier (type 5) or a ware (type 6); data.isCollection is the new state. */
    private Reply setCollection(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String type = req.require("type", "缺少收藏类型");
        String id = req.require("id", "缺少收藏对象");
        if ("5".equals(type)) {
            supplier(id);
        } else if ("6".equals(type)) {
            ware(id);
        } else {
            throw new ApiException("收藏类型有误");
        }
        JsonObject existing = collection(session, type, id);
        String state;
        if (existing != null) {
            Db.delete("shopCollections", Db.str(existing, "id"));
            state = "0";
        } else {
            JsonObject row = new JsonObject();
            row.addProperty("brandId", session.brandId);
            row.addProperty("type", type);
            row.addProperty("targetId", id);
            row.addProperty("createTime", String.valueOf(now()));
            Db.insert("shopCollections", row);
            state = "1";
        }
        JsonObject data = new JsonObject();
        data.addProperty("isCollection", state);
        return Reply.ok(data);
    }

    /** The brand's collected wares (type 6) or suppliers (type 5, each with three ware images), newest first (MyCollectionBean). */
    private Reply myCollection(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String type = req.require("type", "缺少收藏类型");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : Db.where("shopCollections", "brandId", session.brandId)) {
            if (type.equals(Db.str(c, "type"))) {
                rows.add(c);
            }
        }
        sortBy(rows, "createTime", true);
        JsonArray list = new JsonArray();
        for (JsonObject c : rows) {
            if ("6".equals(type)) {
                JsonObject w = Db.byId("shopWares", text(c, "targetId"));
                if (w != null) {
                    JsonObject item = searchItem(w);
                    item.addProperty("supplier_name", text(Db.byId("suppliers", text(w, "supplierId")), "name"));
                    list.add(item);
                }
            } else {
                JsonObject s = Db.byId("suppliers", text(c, "targetId"));
                if (s != null) {
                    List<JsonObject> wares = Db.where("shopWares", "supplierId", text(s, "id"));
                    sortBy(wares, "buyNum", true);
                    JsonArray urls = new JsonArray();
                    for (JsonObject w : wares.subList(0, Math.min(3, wares.size()))) {
                        JsonObject u = new JsonObject();
                        u.addProperty("id", text(w, "id"));
                        u.addProperty("url", text(w, "imgUrl"));
                        urls.add(u);
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("id", text(s, "id"));
                    item.addProperty("supplier_name", text(s, "name"));
                    item.addProperty("url", text(s, "imgUrl"));
                    item.add("urls", urls);
                    list.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The brand's order counts (MyFragment): unpaid, paid (to ship), shipped, received and not yet scored. */
    private Reply myCore(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        int c10 = 0;
        int c20 = 0;
        int c30 = 0;
        int c40 = 0;
        for (JsonObject o : Db.where("shopOrders", "brandId", session.brandId)) {
            String status = text(o, "status");
            if ("10".equals(status)) {
                c10++;
            } else if ("20".equals(status)) {
                c20++;
            } else if ("30".equals(status)) {
                c30++;
            } else if ("40".equals(status) && !"1".equals(Db.str(o, "pjFlag"))) {
                c40++;
            }
        }
        JsonObject map = new JsonObject();
        map.addProperty("count10", String.valueOf(c10));
        map.addProperty("count20", String.valueOf(c20));
        map.addProperty("count30", String.valueOf(c30));
        map.addProperty("count40", String.valueOf(c40));
        JsonObject data = new JsonObject();
        data.add("map", map);
        return Reply.ok(data);
    }

    // ---- cart ----

    private static List<JsonObject> cart(Sessions.Session session) {
        return Db.where("shopCarts", "brandId", session.brandId);
    }

    private static JsonObject cartLine(Sessions.Session session, String wareId) {
        for (JsonObject line : cart(session)) {
            if (wareId.equals(Db.str(line, "wareId"))) {
                return line;
            }
        }
        return null;
    }

    /** How many pieces the brand's cart holds. */
    private Reply cartNumber(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        int pieces = 0;
        for (JsonObject line : cart(session)) {
            pieces += intOf(line, "quantity");
        }
        JsonObject data = new JsonObject();
        data.addProperty("cartNumber", String.valueOf(pieces));
        return Reply.ok(data);
    }

    /**
     * The brand's cart grouped by supplier (CartFragment, StoreBean / GoodsBean): totalPrice is
     * the unit price; price, the sum of the chosen lines, starts at 0 as nothing is chosen yet.
     */
    private Reply selectCart(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        Map<String, JsonObject> bySupplier = new LinkedHashMap<String, JsonObject>();
        List<JsonObject> lines = cart(session);
        sortBy(lines, "createTime", true);
        for (JsonObject line : lines) {
            JsonObject w = Db.byId("shopWares", text(line, "wareId"));
            if (w == null) {
                continue;
            }
            String supplierId = text(w, "supplierId");
            JsonObject group = bySupplier.get(supplierId);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("supplierId", supplierId);
                group.addProperty("supplierName", text(Db.byId("suppliers", supplierId), "name"));
                group.addProperty("price", "0");
                group.add("wares", new JsonArray());
                bySupplier.put(supplierId, group);
            }
            JsonObject item = new JsonObject();
            item.addProperty("wareId", text(w, "id"));
            item.addProperty("wareName", text(w, "name"));
            item.addProperty("specifications", text(w, "specifications"));
            item.addProperty("imgUrl", text(w, "imgUrl"));
            item.addProperty("totalPrice", text(w, "price"));
            item.addProperty("discountPrice", money(num(w, "price").multiply(num(line, "quantity"))));
            item.addProperty("quantity", text(line, "quantity"));
            item.addProperty("stock", text(w, "stock"));
            group.getAsJsonArray("wares").add(item);
        }
        JsonArray carts = new JsonArray();
        for (JsonObject group : bySupplier.values()) {
            carts.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("carts", carts);
        return Reply.ok(data);
    }

    /** Puts number (1 when not sent) pieces of a ware in the cart, within its stock; data.result = lines changed. */
    private Reply addCart(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject w = ware(req.require("id", "缺少商品"));
        int number = req.intParam("number", 1);
        if (number <= 0) {
            throw new ApiException("购买数量有误");
        }
        JsonObject line = cartLine(session, text(w, "id"));
        int have = line == null ? 0 : intOf(line, "quantity");
        if (have + number > intOf(w, "stock")) {
            throw new ApiException("库存不足");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("brandId", session.brandId);
            line.addProperty("wareId", text(w, "id"));
            line.addProperty("createTime", String.valueOf(now()));
            Db.insert("shopCarts", line);
        }
        line.addProperty("quantity", String.valueOf(have + number));
        JsonObject data = new JsonObject();
        data.addProperty("result", "1");
        return Reply.ok(data);
    }

    /** Takes one piece of a ware out of the cart; the last piece is removed with deleteSupplierCart. */
    private Reply subCart(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String id = req.require("id", "缺少商品");
        JsonObject line = cartLine(session, id);
        if (line == null) {
            throw new ApiException("购物车中没有该商品");
        }
        int have = intOf(line, "quantity");
        if (have <= 1) {
            throw new ApiException("商品数量不能少于1件");
        }
        line.addProperty("quantity", String.valueOf(have - 1));
        JsonObject data = new JsonObject();
        data.addProperty("result", "1");
        return Reply.ok(data);
    }

    /** Removes a ware from the cart, or empties the cart when no id is sent. */
    private Reply deleteCart(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String id = req.param("id");
        int removed = 0;
        for (JsonObject line : cart(session)) {
            if (id == null || id.trim().isEmpty() || id.trim().equals(Db.str(line, "wareId"))) {
                Db.delete("shopCarts", Db.str(line, "id"));
                removed++;
            }
        }
        if (removed == 0) {
            throw new ApiException(id == null || id.trim().isEmpty() ? "购物车已经是空的" : "购物车中没有该商品");
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", String.valueOf(removed));
        return Reply.ok(data);
    }

    // ---- orders ----

    /** The wares and quantities of wareIds / nums, checked: one supplier, known wares, quantities within stock. */
    private static List<JsonObject[]> items(Request req) throws ApiException {
        List<String> ids = req.list("wareIds");
        List<String> nums = req.list("nums");
        if (ids.isEmpty()) {
            throw new ApiException("请选择商品");
        }
        if (ids.size() != nums.size()) {
            throw new ApiException("商品数量有误");
        }
        List<JsonObject[]> out = new ArrayList<JsonObject[]>();
        String supplierId = null;
        for (int i = 0; i < ids.size(); i++) {
            JsonObject w = ware(ids.get(i));
            int n;
            try {
                n = Integer.parseInt(nums.get(i));
            } catch (NumberFormatException e) {
                throw new ApiException("商品数量有误");
            }
            if (n <= 0) {
                throw new ApiException("商品数量有误");
            }
            if (n > intOf(w, "stock")) {
                throw new ApiException(text(w, "name") + "库存不足");
            }
            if (supplierId != null && !supplierId.equals(text(w, "supplierId"))) {
                throw new ApiException("一个订单只能购买同一供应商的商品");
            }
            supplierId = text(w, "supplierId");
            JsonObject count = new JsonObject();
            count.addProperty("num", String.valueOf(n));
            out.add(new JsonObject[]{w, count});
        }
        return out;
    }

    private static BigDecimal total(List<JsonObject[]> items) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject[] item : items) {
            total = total.add(num(item[0], "price").multiply(num(item[1], "num")));
        }
        return total;
    }

    private static JsonObject defaultAddress(Sessions.Session session) {
        JsonObject first = null;
        for (JsonObject a : Db.where("shopAddresses", "brandId", session.brandId)) {
            if ("10".equals(Db.str(a, "isDefault"))) {
                return a;
            }
            if (first == null) {
                first = a;
            }
        }
        return first;
    }

    private static JsonObject addressItem(JsonObject a) {
        JsonObject item = new JsonObject();
        for (String f : new String[]{"id", "name", "phone", "provinceId", "cityId", "zoneId", "address", "isDefault"}) {
            item.addProperty(f, text(a, f));
        }
        return item;
    }

    /**
     * What an order of wareIds / nums holds (OrderSureActivity): each ware with its quantity, the
     * brand's default address (null when it has none) and the supplier.
     */
    private Reply settlement(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        List<JsonObject[]> items = items(req);
        JsonArray list = new JsonArray();
        for (JsonObject[] item : items) {
            JsonObject g = new JsonObject();
            g.addProperty("name", text(item[0], "name"));
            g.addProperty("imgUrl", text(item[0], "imgUrl"));
            g.addProperty("price", text(item[0], "price"));
            g.addProperty("specifications", text(item[0], "specifications"));
            g.addProperty("num", text(item[1], "num"));
            list.add(g);
        }
        JsonObject address = defaultAddress(session);
        JsonObject supplier = new JsonObject();
        supplier.addProperty("supplierName", text(Db.byId("suppliers", text(items.get(0)[0], "supplierId")), "name"));
        JsonObject shopp = new JsonObject();
        shopp.add("list", list);
        shopp.add("address", address == null ? null : addressItem(address));
        shopp.add("supplier", supplier);
        shopp.addProperty("totalPrice", money(total(items)));
        JsonObject data = new JsonObject();
        data.add("shoppWares", shopp);
        return Reply.ok(data);
    }

    /**
     * Places an unpaid order (status 10) for wareIds / nums to the brand's address receiverId;
     * totalPrice must be what the wares cost. The ordered wares leave the cart. data.orderNo.
     */
    private Reply createOrder(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        List<JsonObject[]> items = items(req);
        String receiverId = req.require("receiverId", "请先添加收货地址");
        JsonObject address = Db.byId("shopAddresses", receiverId);
        if (address == null || !session.brandId.equals(Db.str(address, "brandId"))) {
            throw new ApiException("收货地址不存在");
        }
        BigDecimal total = total(items);
        BigDecimal sent;
        try {
            sent = new BigDecimal(req.require("totalPrice", "订单金额有误").trim());
        } catch (NumberFormatException e) {
            throw new ApiException("订单金额有误");
        }
        if (sent.subtract(total).abs().compareTo(new BigDecimal("0.01")) > 0) {
            throw new ApiException("订单金额有误，请重新下单");
        }
        JsonArray goods = new JsonArray();
        for (JsonObject[] item : items) {
            JsonObject g = new JsonObject();
            g.addProperty("wareId", text(item[0], "id"));
            g.addProperty("num", text(item[1], "num"));
            g.addProperty("price", text(item[0], "price"));
            goods.add(g);
            JsonObject line = cartLine(session, text(item[0], "id"));
            if (line != null) {
                Db.delete("shopCarts", Db.str(line, "id"));
            }
        }
        long time = now();
        String id = Db.nextId("shopOrders");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderNo", "CG" + DateTimeFormatter.ofPattern("yyyyMMdd")
                .format(Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault())) + String.format("%04d", Integer.parseInt(id)));
        order.addProperty("brandId", session.brandId);
        order.addProperty("supplierId", text(items.get(0)[0], "supplierId"));
        order.addProperty("status", "10");
        order.addProperty("pjFlag", "0");
        order.addProperty("totalPrice", money(total));
        order.addProperty("channel", "");
        order.addProperty("addressId", receiverId);
        order.addProperty("receiver", text(address, "name"));
        order.addProperty("receiverPhone", text(address, "phone"));
        order.addProperty("receiverAddress", text(address, "address"));
        order.addProperty("express", "");
        order.addProperty("expressNo", "");
        order.add("goods", goods);
        order.addProperty("createTime", String.valueOf(time));
        Db.insert("shopOrders", order);
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", text(order, "orderNo"));
        return Reply.ok(data);
    }

    private static JsonObject order(String orderNo) throws ApiException {
        JsonObject order = Db.first("shopOrders", "orderNo", orderNo == null ? null : orderNo.trim());
        if (order == null) {
            throw new ApiException("订单不存在");
        }
        return order;
    }

    private static JsonObject ownOrder(Sessions.Session session, String orderNo) throws ApiException {
        JsonObject order = order(orderNo);
        if (!session.brandId.equals(Db.str(order, "brandId"))) {
            throw new ApiException("订单不存在");
        }
        return order;
    }

    /** The order to pay (PayMethodActivity): data.order.totalPrice. */
    private Reply orderInfo(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject o = ownOrder(session, req.require("orderNo", "缺少订单号"));
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", text(o, "orderNo"));
        order.addProperty("status", text(o, "status"));
        order.addProperty("totalPrice", text(o, "totalPrice"));
        JsonObject data = new JsonObject();
        data.add("order", order);
        return Reply.ok(data);
    }

    /**
     * Applies for paying an unpaid order through channel ALIPAY (payInfo = the order string),
     * WECHAT (payInfo = the JSON the WeChat client is called with) or UPMP (tn = the transaction
     * number); price must be the order's. The order stays unpaid: no payment service answers.
     */
    private Reply payApply(Request req) throws ApiException {
        String orderNo = req.require("orderNo", "缺少订单号");
        JsonObject o = order(orderNo);
        if (!"10".equals(Db.str(o, "status"))) {
            throw new ApiException("该订单不是待付款订单");
        }
        String channel = req.require("channel", "请选择支付方式");
        BigDecimal price;
        try {
            price = new BigDecimal(req.require("price", "支付金额有误").trim());
        } catch (NumberFormatException e) {
            throw new ApiException("支付金额有误");
        }
        if (price.compareTo(num(o, "totalPrice")) != 0) {
            throw new ApiException("支付金额有误");
        }
        String amount = price.setScale(2, RoundingMode.HALF_UP).toPlainString();
        String nonce = nonce();
        JsonObject data = new JsonObject();
        if ("ALIPAY".equals(channel)) {
            String info = "out_trade_no=" + orderNo + "&subject=商品&total_amount=" + amount + "&nonce=" + nonce;
            data.addProperty("payInfo", info + "&sign=" + sign(info));
        } else if ("WECHAT".equals(channel)) {
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", "wx" + sign("appid").substring(0, 16));
            pay.addProperty("partnerid", sign("partner").substring(0, 10));
            pay.addProperty("prepayid", "wx" + sign(orderNo + nonce).substring(0, 30));
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("noncestr", nonce);
            pay.addProperty("timestamp", String.valueOf(now()));
            pay.addProperty("sign", sign(pay.toString()).toUpperCase());
            data.addProperty("payInfo", pay.toString());
        } else if ("UPMP".equals(channel)) {
            data.addProperty("tn", String.valueOf(now()) + sign(orderNo + nonce).substring(0, 11).replaceAll("[a-f]", "0"));
        } else {
            throw new ApiException("不支持该支付方式");
        }
        return Reply.ok(data);
    }

    private static String nonce() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    private static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : digest) {
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether an order may still be paid: an unpaid order placed less than PAY_WINDOW ago. An
     * unpaid order placed earlier is cancelled here and refused.
     */
    private Reply orderOvertime(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject o = ownOrder(session, req.require("orderNo", "缺少订单号"));
        if (!"10".equals(Db.str(o, "status"))) {
            throw new ApiException("该订单不是待付款订单");
        }
        if (now() - CommonApi.seconds(o, "createTime") > PAY_WINDOW) {
            o.addProperty("status", "-1");
            throw new ApiException("订单已超时，已自动取消");
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", text(o, "orderNo"));
        return Reply.ok(data);
    }

    /** An order as the screens show it (AllOrderBean). */
    private static JsonObject orderItem(JsonObject o) {
        JsonObject s = Db.byId("suppliers", text(o, "supplierId"));
        JsonObject item = new JsonObject();
        item.addProperty("order_no", text(o, "orderNo"));
        item.addProperty("status", text(o, "status"));
        item.addProperty("pj_flag", text(o, "pjFlag"));
        item.addProperty("total_price", text(o, "totalPrice"));
        item.addProperty("price", text(o, "totalPrice"));
        item.addProperty("receiver", text(o, "receiver"));
        item.addProperty("receiver_phone", text(o, "receiverPhone"));
        item.addProperty("receiver_address", text(o, "receiverAddress"));
        item.addProperty("channel", text(o, "channel"));
        item.addProperty("supplier_id", text(s, "id"));
        item.addProperty("supplier_name", text(s, "name"));
        item.addProperty("express", text(o, "express"));
        item.addProperty("express_no", text(o, "expressNo"));
        int pieces = 0;
        JsonArray goods = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject w = Db.byId("shopWares", text(g, "wareId"));
            JsonObject line = new JsonObject();
            line.addProperty("id", text(g, "wareId"));
            line.addProperty("name", text(w, "name"));
            line.addProperty("url", text(w, "imgUrl"));
            line.addProperty("price", text(g, "price"));
            line.addProperty("specifications", text(w, "specifications"));
            line.addProperty("num", text(g, "num"));
            goods.add(line);
            pieces += intOf(g, "num");
        }
        item.addProperty("sumAll", String.valueOf(pieces));
        item.add("goods", goods);
        return item;
    }

    /** The brand's orders, newest first; status "" all, 10 / 20 / 30 / 40 those of that status. */
    private Reply orders(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String status = req.param("status");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : Db.where("shopOrders", "brandId", session.brandId)) {
            if (status == null || status.trim().isEmpty() || status.trim().equals(Db.str(o, "status"))) {
                rows.add(o);
            }
        }
        sortBy(rows, "createTime", true);
        JsonArray list = new JsonArray();
        for (JsonObject o : rows) {
            list.add(orderItem(o));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** One order by its number (OrderDetailActivity): data.map. */
    private Reply orderDetails(Request req) throws ApiException {
        JsonObject o = order(req.require("orderId", "缺少订单号"));
        JsonObject data = new JsonObject();
        data.add("map", orderItem(o));
        return Reply.ok(data);
    }

    /**
     * Changes an order: status -1 cancels an unpaid order, status 40 confirms a shipped one is
     * received; delete 1 removes a cancelled or finished order.
     */
    private Reply updateOrder(Request req) throws ApiException {
        JsonObject o = order(req.require("orderId", "缺少订单号"));
        String current = text(o, "status");
        if ("1".equals(req.param("delete"))) {
            if (!"-1".equals(current) && !"40".equals(current)) {
                throw new ApiException("只能删除已取消或已完成的订单");
            }
            Db.delete("shopOrders", text(o, "id"));
        } else {
            String status = req.require("status", "缺少订单状态");
            if ("-1".equals(status)) {
                if (!"10".equals(current)) {
                    throw new ApiException("只能取消待付款的订单");
                }
            } else if ("40".equals(status)) {
                if (!"30".equals(current)) {
                    throw new ApiException("只能确认收货待收货的订单");
                }
            } else {
                throw new ApiException("订单状态有误");
            }
            o.addProperty("status", status);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", text(o, "orderNo"));
        return Reply.ok(data);
    }

    /** The wares of a received order that have no score yet (EvaluateActivity, EvaluateBean). */
    private Reply findEvaluate(Request req) throws ApiException {
        JsonObject o = order(req.require("orderId", "缺少订单号"));
        if (!"40".equals(Db.str(o, "status"))) {
            throw new ApiException("确认收货后才能评价");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (scored(text(o, "orderNo"), text(g, "wareId"))) {
                continue;
            }
            JsonObject w = Db.byId("shopWares", text(g, "wareId"));
            JsonObject item = new JsonObject();
            item.addProperty("id", text(g, "wareId"));
            item.addProperty("name", text(w, "name"));
            item.addProperty("url", text(w, "imgUrl"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private static boolean scored(String orderNo, String wareId) {
        for (JsonObject sc : Db.where("shopScores", "orderNo", orderNo)) {
            if (wareId.equals(Db.str(sc, "wareId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scores wares of the brand's received orders: json = [{wareId, orderId, score 1..5, content,
     * imgs}]. The buyer is shown by the login phone. An order whose every ware is scored is done
     * (pjFlag 1).
     */
    private Reply evaluateGoods(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String json = req.require("json", "请完善评价信息");
        JsonArray items;
        try {
            items = JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiException("评价信息有误");
        }
        if (items.size() == 0) {
            throw new ApiException("请完善评价信息");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        List<JsonObject> orders = new ArrayList<JsonObject>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject o = ownOrder(session, Db.str(item, "orderId"));
            if (!"40".equals(Db.str(o, "status"))) {
                throw new ApiException("确认收货后才能评价");
            }
            String wareId = text(item, "wareId");
            boolean inOrder = false;
            for (JsonElement g : o.getAsJsonArray("goods")) {
                inOrder |= wareId.equals(Db.str(g.getAsJsonObject(), "wareId"));
            }
            if (!inOrder) {
                throw new ApiException("该订单中没有此商品");
            }
            if (scored(text(o, "orderNo"), wareId)) {
                throw new ApiException("该商品已评价");
            }
            int score;
            try {
                score = Integer.parseInt(text(item, "score").trim());
            } catch (NumberFormatException ex) {
                throw new ApiException("请给商品打分");
            }
            if (score < 1 || score > 5) {
                throw new ApiException("请给商品打分");
            }
            JsonObject row = new JsonObject();
            row.addProperty("wareId", wareId);
            row.addProperty("orderNo", text(o, "orderNo"));
            row.addProperty("brandId", session.brandId);
            row.addProperty("buyerName", session.phone);
            row.addProperty("score", String.valueOf(score));
            row.addProperty("content", text(item, "content").trim());
            row.addProperty("imgs", text(item, "imgs"));
            row.addProperty("createTime", String.valueOf(now()));
            rows.add(row);
            if (!orders.contains(o)) {
                orders.add(o);
            }
        }
        for (JsonObject row : rows) {
            Db.insert("shopScores", row);
        }
        for (JsonObject o : orders) {
            boolean all = true;
            for (JsonElement g : o.getAsJsonArray("goods")) {
                all &= scored(text(o, "orderNo"), Db.str(g.getAsJsonObject(), "wareId"));
            }
            if (all) {
                o.addProperty("pjFlag", "1");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", String.valueOf(rows.size()));
        return Reply.ok(data);
    }

    // ---- addresses ----

    /** The brand's delivery addresses, the default (isDefault "10") first (AddressActivity, AddRessEn). */
    private Reply addresses(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        List<JsonObject> rows = Db.where("shopAddresses", "brandId", session.brandId);
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                boolean da = "10".equals(Db.str(a, "isDefault"));
                boolean db = "10".equals(Db.str(b, "isDefault"));
                if (da != db) {
                    return da ? -1 : 1;
                }
                return num(b, "id").compareTo(num(a, "id"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject a : rows) {
            list.add(addressItem(a));
        }
        JsonObject data = new JsonObject();
        data.add("addressList", list);
        return Reply.ok(data);
    }

    /** The fields of an address form, checked. */
    private static JsonObject addressFields(Request req) throws ApiException {
        JsonObject row = new JsonObject();
        row.addProperty("name", req.require("name", "请输入姓名"));
        String phone = req.require("phone", "请输入手机号码");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException("请输入正确的手机号码");
        }
        row.addProperty("phone", phone);
        String province = req.require("provinceId", "请选择所在城区");
        String city = req.require("cityId", "请选择所在城区");
        String zone = req.require("zoneId", "请选择所在城区");
        for (String code : new String[]{province, city, zone}) {
            if (!code.matches("\\d+")) {
                throw new ApiException("请选择所在城区");
            }
        }
        row.addProperty("provinceId", province);
        row.addProperty("cityId", city);
        row.addProperty("zoneId", zone);
        row.addProperty("address", req.require("address", "请输入详细地址"));
        return row;
    }

    /** Adds an address; the brand's first address becomes its default. */
    private Reply insertAddress(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject row = addressFields(req);
        row.addProperty("brandId", session.brandId);
        row.addProperty("isDefault", Db.where("shopAddresses", "brandId", session.brandId).isEmpty() ? "10" : "20");
        Db.insert("shopAddresses", row);
        JsonObject data = new JsonObject();
        data.addProperty("id", text(row, "id"));
        return Reply.ok(data);
    }

    private static JsonObject ownAddress(Sessions.Session session, String id) throws ApiException {
        JsonObject a = Db.byId("shopAddresses", id);
        if (a == null || !session.brandId.equals(Db.str(a, "brandId"))) {
            throw new ApiException("收货地址不存在");
        }
        return a;
    }

    /** Changes an address. */
    private Reply updateAddress(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject a = ownAddress(session, req.require("id", "缺少地址"));
        JsonObject fields = addressFields(req);
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            a.add(e.getKey(), e.getValue());
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", text(a, "id"));
        return Reply.ok(data);
    }

    /** Removes an address; when it was the default, the newest other one becomes the default. */
    private Reply deleteAddress(Request req) throws ApiException {
        JsonObject a = Db.byId("shopAddresses", req.require("id", "缺少地址"));
        if (a == null) {
            throw new ApiException("收货地址不存在");
        }
        Db.delete("shopAddresses", text(a, "id"));
        if ("10".equals(Db.str(a, "isDefault"))) {
            JsonObject next = null;
            for (JsonObject other : Db.where("shopAddresses", "brandId", text(a, "brandId"))) {
                if (next == null || num(other, "id").compareTo(num(next, "id")) > 0) {
                    next = other;
                }
            }
            if (next != null) {
                next.addProperty("isDefault", "10");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", text(a, "id"));
        return Reply.ok(data);
    }

    /** Makes an address the brand's default. */
    private Reply defaultAddress(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject a = ownAddress(session, req.require("id", "缺少地址"));
        for (JsonObject other : Db.where("shopAddresses", "brandId", session.brandId)) {
            other.addProperty("isDefault", other == a ? "10" : "20");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", text(a, "id"));
        return Reply.ok(data);
    }
}
