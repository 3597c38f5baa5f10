package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Collator;
import java.time.Instant;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The brand owner's members and stock screens (activity.Boss.Member*, GukeInformation,
 * ConSumedRecord_Activity, Stock*); the store manager's screens call several of these paths too
 * (u=1 or a store account: the own store instead of the brand).
 * <p>
 * Members (members) belong to a store; their consumption is the orders (cardPrice = 耗卡,
 * actualPrice = 现金), their stored-value card is cardName / cardLevel / cardTime / cardValue
 * (余额) and their package cards are memberCards (times = 剩余次数). Wishes and reminders sent to
 * members are messages with receiverType "3" (emailType 2 祝福, 3 提醒).
 * <p>
 * Stock: the brand's warehouse is wares.stock, a store's shelves storeWares. stockRecords are
 * the movements (status 1 入库, 2 出库; isManual 0 from a supplier or to a store, 1 by hand;
 * storeId "" for the warehouse). storeOrders are the stores' stock requests (要货单: status 10
 * 待处理, 30 已发货, 40 已完成, -1 已拒绝): shipping takes the goods out of the warehouse,
 * receiving puts them on the store's shelves.
 */
public class MemberStockApi implements ApiModule {

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    @Override
    public void register(Routes routes) {
        routes.add("/web/user/members.do", this::members);
        routes.add("/web/brandStoreList.do", this::brandStoreList);
        routes.add("/web/user/member_info.do", this::memberInfo);
        routes.add("/web/cardall.do", this::cardAll);
        routes.add("/web/user/zhufu.do", this::zhufu);
        routes.add("/web/user/spend_notes.do", this::spendNotes);
        routes.add("/web/selectStoreServiceNumber.do", this::storeServiceNumber);
        routes.add("/web/selectStoreServiceDetails.do", this::storeServiceDetails);
        routes.add("/web/findBrandWare.do", this::findBrandWare);
        routes.add("/web/selectStores.do", this::selectStores);
        routes.add("/web/selectStoreStocks.do", this::selectStoreStocks);
        routes.add("/web/selectBrandWareDetails.do", this::wareDetails);
        routes.add("/web/updateStock.do", this::updateStock);
        routes.add("/web/selectBrandWareRecord.do", this::wareRecords);
        routes.add("/web/selectStoreOrderNumber.do", this::storeOrderNumber);
        routes.add("/web/selectStoreOrders.do", this::storeOrders);
        routes.add("/web/updateStoreOrder.do", this::updateStoreOrder);
        routes.add("/web/selectOrderStoresDetails.do", this::storeOrderDetails);
    }

    // ---- helpers ----

    /** The session of an owner or a store manager. */
    private static Sessions.Session manager(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if (!"0".equals(session.type) && !"1".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        return session;
    }

    /** Whether the request works on a store (u=1 or a store account) rather than the brand. */
    private static boolean storeSide(Request req, Sessions.Session session) {
        return "1".equals(req.param("u")) || !"0".equals(session.type);
    }

    /** A member of the stores the account sees, or the error form. */
    private static JsonObject member(Sessions.Session session, String id) throws ApiException {
        JsonObject member = Db.byId("members", id);
        if (member == null || !CommonApi.storeIds(session).contains(Db.str(member, "storeId"))) {
            throw new ApiException("会员不存在");
        }
        return member;
    }

    private static List<JsonObject> ordersOf(String memberId) {
        return Db.where("orders", "memberId", memberId);
    }

    private static long lastOrderTime(String memberId) {
        long last = -1;
        for (JsonObject order : ordersOf(memberId)) {
            last = Math.max(last, CommonApi.seconds(order, "createTime"));
        }
        return last;
    }

    /** Days from today to the next birthday (0 = today); -1 without a birthday. */
    static int daysToBirthday(JsonObject member, LocalDate today) {
        String birthday = Db.str(member, "birthday");
        if (birthday == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return -1;
        }
        MonthDay md = MonthDay.from(LocalDate.parse(birthday, CommonApi.DAY));
        LocalDate next = md.atYear(today.getYear());
        if (next.isBefore(today)) {
            next = md.atYear(today.getYear() + 1);
        }
        return (int) ChronoUnit.DAYS.between(today, next);
    }

    /** A yyyy-MM-dd date as the screens read dates: Unix seconds of its start. */
    private static String dateSeconds(String day) {
        if (day == null || !day.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return "";
        }
        return String.valueOf(CommonApi.dayStart(LocalDate.parse(day, CommonApi.DAY)));
    }

    private static String minute(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).format(MINUTE);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A whole number above 0, or the error form with the message. */
    private static int positive(String value, String message) throws ApiException {
        try {
            int n = Integer.parseInt(value == null ? "" : value.trim());
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // falls through to the error
        }
        throw new ApiException(message);
    }

    private static int count(JsonObject row, String field) {
        return CommonApi.number(row, field).intValue();
    }

    // ---- members ----

    /**
     * The owner's member list (entiy.Boss.BMember): the brand's members (storeId narrows to one
     * store); a store manager's list is StoreStaffApi's. sortFlag: 0 card name, 1 card level
     * (high first), 2 newest card, 3 oldest card, 4 birthday today, 5 birthday within 30 days
     * (nearest first), 6 latest consumption, 7 highest balance; none: as they joined. pageNum
     * from 0.
     */
    private Reply members(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        if ("1".equals(session.type)) {
            return StoreStaffApi.storeMembers(req, session);
        }
        List<String> stores = CommonApi.storeIds(session);
        String storeId = req.param("storeId");
        if (storeId != null && !storeId.trim().isEmpty()) {
            if (!stores.contains(storeId.trim())) {
                throw new ApiException("门店不存在");
            }
            stores = Collections.singletonList(storeId.trim());
        }
        final String sort = req.param("sortFlag") == null ? "" : req.param("sortFlag").trim();
        final LocalDate today = CommonApi.today();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject m : Db.whereIn("members", "storeId", stores)) {
            int days = daysToBirthday(m, today);
            if ("4".equals(sort) && days != 0 || "5".equals(sort) && (days < 0 || days > 30)) {
                continue;
            }
            list.add(m);
        }
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Comparator<JsonObject> order = null;
        switch (sort) {
            case "0":
                order = (a, b) -> collator.compare(Db.text(a, "cardName"), Db.text(b, "cardName"));
                break;
            case "1":
                order = (a, b) -> CommonApi.number(b, "cardLevel").compareTo(CommonApi.number(a, "cardLevel"));
                break;
            case "2":
                order = (a, b) -> Long.compare(CommonApi.seconds(b, "cardTime"), CommonApi.seconds(a, "cardTime"));
                break;
            case "3":
                order = (a, b) -> Long.compare(CommonApi.seconds(a, "cardTime"), CommonApi.seconds(b, "cardTime"));
                break;
            case "5":
                order = (a, b) -> Integer.compare(daysToBirthday(a, today), daysToBirthday(b, today));
                break;
            case "6":
                order = (a, b) -> Long.compare(lastOrderTime(Db.text(b, "id")), lastOrderTime(Db.text(a, "id")));
                break;
            case "7":
                order = (a, b) -> CommonApi.number(b, "cardValue").compareTo(CommonApi.number(a, "cardValue"));
                break;
            default:
                break;
        }
        if (order != null) {
            Collections.sort(list, order);
        }
        int pageSize = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.max(0, req.intParam("pageNum", 0)) * pageSize;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + pageSize); i++) {
            JsonObject m = list.get(i);
            List<JsonObject> orders = ordersOf(Db.text(m, "id"));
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
        data.add("members", page);
        return Reply.ok(data);
    }

    /** The stores of the account (entiy.BrankStoreEnty): storeList of storeId, storeName, soreFlag (the store's status). */
    private Reply brandStoreList(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonArray list = new JsonArray();
        for (String id : CommonApi.storeIds(session)) {
            JsonObject store = Db.byId("stores", id);
            if (store == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("storeId", id);
            row.addProperty("storeName", Db.text(store, "name"));
            row.addProperty("soreFlag", Db.text(store, "status"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("storeList", list);
        return Reply.ok(data);
    }

    private static JsonArray cards(String memberId) {
        JsonArray cards = new JsonArray();
        for (JsonObject card : Db.where("memberCards", "memberId", memberId)) {
            JsonObject c = new JsonObject();
            c.addProperty("packName", Db.text(card, "packName"));
            c.addProperty("c_card_times", Db.text(card, "times"));
            cards.add(c);
        }
        return cards;
    }

    /** One member (entiy.Boss.BMemberDeatils): data.memberInfo with the consumption sums and package cards. */
    private Reply memberInfo(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject m = member(session, req.require("userId", "缺少会员"));
        List<JsonObject> orders = ordersOf(Db.text(m, "id"));
        JsonArray cards = cards(Db.text(m, "id"));
        JsonObject info = new JsonObject();
        info.addProperty("name", Db.text(m, "name"));
        info.addProperty("phone", Db.text(m, "phone"));
        info.addProperty("imgPath", Db.text(m, "imgUrl"));
        info.addProperty("birthday", dateSeconds(Db.str(m, "birthday")));
        info.addProperty("address", Db.text(m, "address"));
        info.addProperty("hobby", Db.text(m, "hobby"));
        info.addProperty("skin", Db.text(m, "skin"));
        info.addProperty("size", String.valueOf(cards.size()));
        info.addProperty("cardValue", CommonApi.money(CommonApi.number(m, "cardValue")));
        info.addProperty("cardPrice", CommonApi.money(CommonApi.sum(orders, "cardPrice")));
        info.addProperty("cashPrice", CommonApi.money(CommonApi.sum(orders, "actualPrice")));
        info.add("cards", cards);
        JsonObject data = new JsonObject();
        data.add("memberInfo", info);
        return Reply.ok(data);
    }

    /** Every package card of a member (entiy.MemberCard); buyInfoId is the member. */
    private Reply cardAll(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject m = member(session, req.require("buyInfoId", "缺少会员"));
        JsonObject data = new JsonObject();
        data.add("list", cards(Db.text(m, "id")));
        return Reply.ok(data);
    }

    /**
     * Sends a wish (type 2) or a reminder (type 3) to each member of ids: stored as their messages.
     * Types 4 and 5 go to staff (StoreStaffApi).
     */
    private Reply zhufu(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        String type = req.param("type");
        if ("4".equals(type) || "5".equals(type)) {
            return StoreStaffApi.staffWish(req, session);
        }
        if (!"2".equals(type) && !"3".equals(type)) {
            throw new ApiException("消息类型不正确");
        }
        List<String> ids = req.list("ids");
        if (ids.isEmpty()) {
            throw new ApiException("请选择会员");
        }
        String content = req.require("secEmail", "请输入内容");
        List<JsonObject> members = new ArrayList<JsonObject>();
        for (String id : ids) {
            members.add(member(session, id));
        }
        String sender = req.param("userNo") == null || req.param("userNo").trim().isEmpty()
                ? session.phone : req.param("userNo").trim();
        for (JsonObject m : members) {
            JsonObject message = new JsonObject();
            message.addProperty("receiverType", "3");
            message.addProperty("dirUser", Db.text(m, "id"));
            message.addProperty("emailType", type);
            message.addProperty("title", "2".equals(type) ? "祝福" : "提醒");
            message.addProperty("emailInfo", content);
            message.addProperty("createUser", sender);
            message.addProperty("createTime", String.valueOf(now()));
            message.addProperty("weatherRead", "0");
            message.addProperty("readTime", "");
            Db.insert("messages", message);
        }
        JsonObject data = new JsonObject();
        data.addProperty("number", String.valueOf(members.size()));
        return Reply.ok(data);
    }

    /** A member's consumption (entiy.Boss.BMemberRecord), newest first: theway CARD 耗卡, CASH 现金. */
    private Reply spendNotes(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject m = member(session, req.require("userId", "缺少会员"));
        String way = req.param("theway");
        String field = "CARD".equals(way) ? "cardPrice" : "CASH".equals(way) ? "actualPrice" : null;
        if (field == null) {
            throw new ApiException("消费类型不正确");
        }
        List<JsonObject> orders = new ArrayList<JsonObject>();
        for (JsonObject order : ordersOf(Db.text(m, "id"))) {
            if (CommonApi.number(order, field).signum() > 0) {
                orders.add(order);
            }
        }
        Collections.sort(orders, (a, b) -> Long.compare(CommonApi.seconds(b, "createTime"), CommonApi.seconds(a, "createTime")));
        int pageSize = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.max(0, req.intParam("pageNum", 0)) * pageSize;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(orders.size(), from + pageSize); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("name", Db.text(orders.get(i), "itemName"));
            row.addProperty("createTime", minute(CommonApi.seconds(orders.get(i), "createTime")));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The last `days` days up to today: [from, to) in seconds. */
    private static long[] lastDays(Request req) throws ApiException {
        String days = req.param("days");
        int n = days == null || days.trim().isEmpty() ? 7 : positive(days, "统计天数不正确");
        LocalDate today = CommonApi.today();
        return new long[]{CommonApi.dayStart(today.minusDays(n - 1)), CommonApi.dayStart(today.plusDays(1))};
    }

    /** Members served per store over the last days (entiy.Customer); storeServiceNumber = their sum. */
    private Reply storeServiceNumber(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        long[] range = lastDays(req);
        JsonArray stores = new JsonArray();
        int total = 0;
        for (String id : CommonApi.storeIds(session)) {
            JsonObject store = Db.byId("stores", id);
            if (store == null) {
                continue;
            }
            List<String> one = Collections.singletonList(id);
            int served = CommonApi.distinct(CommonApi.between("orders", one, range[0], range[1]), "memberId").size();
            total += served;
            JsonObject row = new JsonObject();
            row.addProperty("storeId", id);
            row.addProperty("storeName", Db.text(store, "name"));
            row.addProperty("serviceNumber", String.valueOf(served));
            stores.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("stores", stores);
        data.addProperty("storeServiceNumber", String.valueOf(total));
        return Reply.ok(data);
    }

    /**
     * The members one store served over the last days (entiy.CustomerData), old members (oldMaps)
     * and those who joined in these days (newMaps), each with orders, 耗卡 and 现金 and the
     * beauticians who served them; with the store's totals. storeId, else the account's store.
     */
    private Reply storeServiceDetails(Request req) throws ApiException {
        String storeId = req.param("storeId");
        if (storeId == null || storeId.trim().isEmpty()) {
            Sessions.Session session = Sessions.require(req);
            storeId = session.storeId;
        }
        JsonObject store = Db.byId("stores", storeId == null ? null : storeId.trim());
        if (store == null) {
            throw new ApiException("门店不存在");
        }
        long[] range = lastDays(req);
        List<JsonObject> orders = CommonApi.between("orders", Collections.singletonList(Db.text(store, "id")), range[0], range[1]);
        Map<String, List<JsonObject>> byMember = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject order : orders) {
            String memberId = Db.text(order, "memberId");
            if (!byMember.containsKey(memberId)) {
                byMember.put(memberId, new ArrayList<JsonObject>());
            }
            byMember.get(memberId).add(order);
        }
        JsonArray oldMaps = new JsonArray();
        JsonArray newMaps = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byMember.entrySet()) {
            JsonObject m = Db.byId("members", e.getKey());
            long joined = CommonApi.seconds(m, "createTime");
            JsonObject row = new JsonObject();
            row.addProperty("userId", e.getKey());
            row.addProperty("userName", Db.text(m, "name"));
            row.addProperty("serivceNumber", String.valueOf(e.getValue().size()));
            row.addProperty("cardPrice", CommonApi.money(CommonApi.sum(e.getValue(), "cardPrice")));
            row.addProperty("cashPrice", CommonApi.money(CommonApi.sum(e.getValue(), "actualPrice")));
            row.addProperty("totalPrice", CommonApi.money(CommonApi.sum(e.getValue(), "totalPrice")));
            Map<String, Integer> byStaff = new LinkedHashMap<String, Integer>();
            for (JsonObject order : e.getValue()) {
                String staffId = Db.text(order, "staffId");
                byStaff.put(staffId, byStaff.containsKey(staffId) ? byStaff.get(staffId) + 1 : 1);
            }
            JsonArray beauticians = new JsonArray();
            for (Map.Entry<String, Integer> s : byStaff.entrySet()) {
                JsonObject staff = Db.byId("staff", s.getKey());
                JsonObject b = new JsonObject();
                b.addProperty("beauticianId", s.getKey());
                b.addProperty("beauticianName", Db.text(staff, "name"));
                b.addProperty("beauticianHead", Db.text(staff, "imgUrl"));
                b.addProperty("serivceNumber", String.valueOf(s.getValue()));
                beauticians.add(b);
            }
            row.add("beauticians", beauticians);
            (joined >= range[0] && joined < range[1] ? newMaps : oldMaps).add(row);
        }
        JsonObject data = new JsonObject();
        data.add("oldMaps", oldMaps);
        data.add("newMaps", newMaps);
        data.addProperty("serviceNumber", String.valueOf(byMember.size()));
        data.addProperty("totalCardPrice", CommonApi.money(CommonApi.sum(orders, "cardPrice")));
        data.addProperty("totalCashPrice", CommonApi.money(CommonApi.sum(orders, "actualPrice")));
        return Reply.ok(data);
    }

    // ---- stock ----

    /** A ware as the stock lists show it (entiy.StockManageData), with the given stock. */
    private static JsonObject wareView(JsonObject ware, String stock) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"id", "wareName", "imgUrl", "specifications", "warePrice", "price", "oldPrice",
                "supplierName", "description", "isRise"}) {
            out.addProperty(f, Db.text(ware, f));
        }
        out.addProperty("stock", stock);
        return out;
    }

    /** A ware of the account's brand, or the error form. */
    private static JsonObject brandWare(Sessions.Session session, String id) throws ApiException {
        JsonObject ware = Db.byId("wares", id);
        if (ware == null || !session.brandId.equals(Db.str(ware, "brandId"))) {
            throw new ApiException("商品不存在");
        }
        return ware;
    }

    private static JsonObject shelf(String storeId, String wareId) {
        for (JsonObject row : Db.where("storeWares", "storeId", storeId)) {
            if (wareId.equals(Db.str(row, "wareId"))) {
                return row;
            }
        }
        return null;
    }

    /** Goods whose name holds `name`: the brand's warehouse, or the store's shelves (u=1 / a store account). */
    private Reply findBrandWare(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        String name = req.require("name", "请输入商品名称");
        JsonArray wares = new JsonArray();
        if (storeSide(req, session)) {
            for (JsonObject row : Db.where("storeWares", "storeId", session.storeId)) {
                JsonObject ware = Db.byId("wares", Db.str(row, "wareId"));
                if (ware != null && Db.text(ware, "wareName").contains(name)) {
                    wares.add(wareView(ware, Db.text(row, "stock")));
                }
            }
        } else {
            for (JsonObject ware : Db.where("wares", "brandId", session.brandId)) {
                if (Db.text(ware, "wareName").contains(name)) {
                    wares.add(wareView(ware, Db.text(ware, "stock")));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("wares", wares);
        return Reply.ok(data);
    }

    /** The stores of the account (entiy.StockStoresData: id, name). */
    private Reply selectStores(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonArray stores = new JsonArray();
        for (String id : CommonApi.storeIds(session)) {
            JsonObject store = Db.byId("stores", id);
            if (store != null) {
                JsonObject row = new JsonObject();
                row.addProperty("id", id);
                row.addProperty("name", Db.text(store, "name"));
                stores.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("stores", stores);
        return Reply.ok(data);
    }

    /** A ware line of a store's shelves or of a stock request (entiy.StockOrderData.item). */
    private static JsonObject itemView(String wareId, String stock) {
        JsonObject ware = Db.byId("wares", wareId);
        JsonObject item = new JsonObject();
        item.addProperty("wareId", wareId);
        item.addProperty("wareName", Db.text(ware, "wareName"));
        item.addProperty("imgUrl", Db.text(ware, "imgUrl"));
        item.addProperty("specifications", Db.text(ware, "specifications"));
        item.addProperty("stock", stock);
        return item;
    }

    /** The goods on one store's shelves. */
    private Reply selectStoreStocks(Request req) throws ApiException {
        String storeId = req.require("storeId", "缺少门店");
        if (Db.byId("stores", storeId) == null) {
            throw new ApiException("门店不存在");
        }
        JsonArray wares = new JsonArray();
        for (JsonObject row : Db.where("storeWares", "storeId", storeId)) {
            wares.add(itemView(Db.text(row, "wareId"), Db.text(row, "stock")));
        }
        JsonObject data = new JsonObject();
        data.add("wares", wares);
        return Reply.ok(data);
    }

    /**
     * One ware (data.ware): price is the purchase price (进价), oldPrice the one before it; stock
     * is the warehouse's, or the store's shelf with u=1 and a store account's token.
     */
    private Reply wareDetails(Request req) throws ApiException {
        JsonObject ware = Db.byId("wares", req.require("id", "缺少商品"));
        if (ware == null) {
            throw new ApiException("商品不存在");
        }
        String stock = Db.text(ware, "stock");
        Sessions.Session session = Sessions.find(req.param("token"));
        if (session != null && storeSide(req, session)) {
            JsonObject row = shelf(session.storeId, Db.text(ware, "id"));
            stock = row == null ? "0" : Db.text(row, "stock");
        }
        JsonObject out = wareView(ware, stock);
        out.addProperty("price", Db.text(ware, "warePrice"));
        out.addProperty("oldPrice", Db.text(ware, "lastWarePrice"));
        JsonObject data = new JsonObject();
        data.add("ware", out);
        return Reply.ok(data);
    }

    private static void record(String brandId, String storeId, String wareId, int num, boolean in, boolean manual,
                               String supplierName, String storeName) {
        JsonObject r = new JsonObject();
        r.addProperty("brandId", brandId);
        r.addProperty("storeId", storeId);
        r.addProperty("wareId", wareId);
        r.addProperty("num", String.valueOf(num));
        r.addProperty("status", in ? "1" : "2");
        r.addProperty("isManual", manual ? "1" : "0");
        r.addProperty("supplierName", supplierName);
        r.addProperty("storeName", storeName);
        r.addProperty("createTime", String.valueOf(now()));
        Db.insert("stockRecords", r);
    }

    /**
     * Puts goods in (type 0) or takes them out (type 1) by hand: the warehouse, or the store's
     * shelf (u=1 / a store account). data.stock = the stock now.
     */
    private Reply updateStock(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject ware = brandWare(session, req.require("id", "缺少商品"));
        String type = req.param("type");
        if (!"0".equals(type) && !"1".equals(type)) {
            throw new ApiException("操作类型不正确");
        }
        boolean in = "0".equals(type);
        int num = positive(req.param("stock"), in ? "入库数量须大于0" : "出库数量须大于0");
        JsonObject holder = ware;
        String storeId = "";
        if (storeSide(req, session)) {
            storeId = session.storeId;
            holder = shelf(storeId, Db.text(ware, "id"));
            if (holder == null) {
                if (!in) {
                    throw new ApiException("出库数量不能超过库存");
                }
                holder = new JsonObject();
                holder.addProperty("storeId", storeId);
                holder.addProperty("wareId", Db.text(ware, "id"));
                holder.addProperty("stock", "0");
                Db.insert("storeWares", holder);
            }
        }
        int stock = count(holder, "stock");
        if (!in && num > stock) {
            throw new ApiException("出库数量不能超过库存");
        }
        stock = in ? stock + num : stock - num;
        holder.addProperty("stock", String.valueOf(stock));
        record(session.brandId, storeId, Db.text(ware, "id"), num, in, true, "", "");
        JsonObject data = new JsonObject();
        data.addProperty("stock", String.valueOf(stock));
        return Reply.ok(data);
    }

    /** The movements of a ware (entiy.StockInOutData), newest first: type 0 all, 1 in, 2 out. */
    private Reply wareRecords(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject ware = brandWare(session, req.require("id", "缺少商品"));
        String type = req.param("type") == null ? "0" : req.param("type").trim();
        String storeId = storeSide(req, session) ? session.storeId : "";
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : Db.where("stockRecords", "wareId", Db.text(ware, "id"))) {
            if (storeId.equals(Db.text(r, "storeId")) && ("0".equals(type) || type.isEmpty() || type.equals(Db.str(r, "status")))) {
                rows.add(r);
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(CommonApi.seconds(b, "createTime"), CommonApi.seconds(a, "createTime")));
        JsonArray records = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject out = new JsonObject();
            for (String f : new String[]{"num", "status", "isManual", "createTime", "supplierName", "storeName"}) {
                out.addProperty(f, Db.text(r, f));
            }
            records.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        return Reply.ok(data);
    }

    /** The stores whose requests the account handles: the brand's, or the own store (u=1 / a store account). */
    private static List<String> orderStores(Request req, Sessions.Session session) {
        return storeSide(req, session) ? Collections.singletonList(session.storeId) : CommonApi.storeIds(session);
    }

    /** How many stock requests are pending (10), shipped (30) and done (40): data.number of status, number. */
    private Reply storeOrderNumber(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        List<JsonObject> orders = Db.whereIn("storeOrders", "storeId", orderStores(req, session));
        JsonArray number = new JsonArray();
        for (String status : new String[]{"10", "30", "40"}) {
            int n = 0;
            for (JsonObject order : orders) {
                if (status.equals(Db.str(order, "status"))) {
                    n++;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("status", status);
            row.addProperty("number", String.valueOf(n));
            number.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("number", number);
        return Reply.ok(data);
    }

    private static JsonObject orderView(JsonObject order) {
        JsonObject store = Db.byId("stores", Db.str(order, "storeId"));
        JsonObject out = new JsonObject();
        out.addProperty("id", Db.text(order, "id"));
        out.addProperty("storeName", Db.text(store, "name"));
        out.addProperty("storeAddress", Db.text(store, "address"));
        for (String f : new String[]{"status", "createTime", "distributionTime", "finishTime"}) {
            out.addProperty(f, Db.text(order, f));
        }
        JsonArray wares = new JsonArray();
        JsonElement lines = order.get("wares");
        if (lines != null && lines.isJsonArray()) {
            for (JsonElement line : lines.getAsJsonArray()) {
                JsonObject l = line.getAsJsonObject();
                JsonObject item = itemView(Db.text(l, "wareId"), Db.text(l, "number"));
                // the store manager's order screens read the quantity as num
                item.addProperty("num", Db.text(l, "number"));
                wares.add(item);
            }
        }
        out.add("wares", wares);
        return out;
    }

    /** The stock requests (entiy.StockOrderData), newest first; status narrows to one state. */
    private Reply storeOrders(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        String status = req.param("status") == null ? "" : req.param("status").trim();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject order : Db.whereIn("storeOrders", "storeId", orderStores(req, session))) {
            if (status.isEmpty() || status.equals(Db.str(order, "status"))) {
                rows.add(order);
            }
        }
        Collections.sort(rows, (a, b) -> Long.compare(CommonApi.seconds(b, "createTime"), CommonApi.seconds(a, "createTime")));
        JsonArray orders = new JsonArray();
        for (JsonObject order : rows) {
            orders.add(orderView(order));
        }
        JsonObject data = new JsonObject();
        data.add("orders", orders);
        return Reply.ok(data);
    }

    private static List<JsonObject> lines(JsonObject order) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonElement lines = order.get("wares");
        if (lines != null && lines.isJsonArray()) {
            for (JsonElement line : lines.getAsJsonArray()) {
                out.add(line.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * Handles a stock request: -1 refuse or 30 ship a pending one (shipping takes the goods out
     * of the warehouse), 40 receive a shipped one (onto the store's shelves), 0 delete a done or
     * refused one. With a token, only the account's stores' requests.
     */
    private Reply updateStoreOrder(Request req) throws ApiException {
        JsonObject order = Db.byId("storeOrders", req.require("id", "缺少订单"));
        Sessions.Session session = Sessions.find(req.param("token"));
        if (order == null || session != null && !CommonApi.storeIds(session).contains(Db.str(order, "storeId"))) {
            throw new ApiException("订单不存在");
        }
        String status = req.require("status", "缺少订单状态");
        String current = Db.text(order, "status");
        JsonObject store = Db.byId("stores", Db.str(order, "storeId"));
        switch (status) {
            case "-1":
            case "30":
                if (!"10".equals(current)) {
                    throw new ApiException("该订单已处理");
                }
                if ("30".equals(status)) {
                    for (JsonObject line : lines(order)) {
                        JsonObject ware = Db.byId("wares", Db.str(line, "wareId"));
                        if (ware == null || count(ware, "stock") < count(line, "number")) {
                            throw new ApiException("库存不足：" + Db.text(ware, "wareName"));
                        }
                    }
                    for (JsonObject line : lines(order)) {
                        JsonObject ware = Db.byId("wares", Db.str(line, "wareId"));
                        int num = count(line, "number");
                        ware.addProperty("stock", String.valueOf(count(ware, "stock") - num));
                        record(Db.text(order, "brandId"), "", Db.text(ware, "id"), num, false, false, "", Db.text(store, "name"));
                    }
                    order.addProperty("distributionTime", String.valueOf(now()));
                }
                break;
            case "40":
                if (!"30".equals(current)) {
                    throw new ApiException("该订单未发货");
                }
                for (JsonObject line : lines(order)) {
                    String storeId = Db.text(order, "storeId");
                    String wareId = Db.text(line, "wareId");
                    JsonObject row = shelf(storeId, wareId);
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("storeId", storeId);
                        row.addProperty("wareId", wareId);
                        row.addProperty("stock", "0");
                        Db.insert("storeWares", row);
                    }
                    int num = count(line, "number");
                    row.addProperty("stock", String.valueOf(count(row, "stock") + num));
                    record(Db.text(order, "brandId"), storeId, wareId, num, true, false,
                            Db.text(Db.byId("brands", Db.str(order, "brandId")), "name"), "");
                }
                order.addProperty("finishTime", String.valueOf(now()));
                break;
            case "0":
                if (!"40".equals(current) && !"-1".equals(current)) {
                    throw new ApiException("该订单不能删除");
                }
                Db.delete("storeOrders", Db.text(order, "id"));
                return Reply.ok(new JsonObject());
            default:
                throw new ApiException("订单状态不正确");
        }
        order.addProperty("status", status);
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        return Reply.ok(data);
    }

    /** One stock request (entiy.StockOrderDetailData): data.order with the store's name and address. */
    private Reply storeOrderDetails(Request req) throws ApiException {
        JsonObject order = Db.byId("storeOrders", req.require("id", "缺少订单"));
        if (order == null) {
            throw new ApiException("订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("order", orderView(order));
        return Reply.ok(data);
    }
}
