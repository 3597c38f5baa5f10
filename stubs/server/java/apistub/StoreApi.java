package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The store manager's main screen, orders, cashier and cards (activity.StoreManager.MainActivity,
 * StoreOrderManageActivity with its two fragments, CheckStandActivity, the project and card
 * pickers, MessageActivity, OrderPayCardActivity and the deal screens, MyQRCodeActivity).
 * <p>
 * Recharge orders (rechargeOrders, status 11 待确认, 20 已确认) are also handled by the brand owner.
 * Bookings (bookings) of a store: status 10 待确认, 20 待付款 (confirmed, waiting at the cashier),
 * 30 已付款 (paid online, waiting at the cashier), 40 已完成, -1 已取消; items [{id = cashId,
 * itemId, itemName, price, nursingTime}]; tcFlag "0" single projects, "1" projects of the member's
 * card cardId (memberCards: times = 剩余次数, total, items [{itemId, number}]); remark = 客户要求.
 * Cashing a booking stores an order (orders) and takes the card amount from the member's stored
 * value (members.cardValue). One-key requests (onekeys): status 1 新请求, 0 受理中, 2 已预约, -1
 * 已取消, times = the customer's wished start times. Beauticians' notes on members: memberRemarks.
 * Package orders of members (packOrders): status 10 待确认, 20 已完成, -1 已取消. Messages of the
 * manager are the store's (receiverType 1, dirUser = storeId): its screens ask for kind 10 (order
 * reminders, emailType 4) and 11 (notices, emailType 5).
 */
public class StoreApi implements ApiModule {

    private static final DateTimeFormatter NO_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    @Override
    public void register(Routes routes) {
        routes.add("/web/user/handle_not.do", this::handleNot);

        routes.add("/web/booking/findbytime.do", this::bookingDays);
        routes.add("/web/booking/toconfirm.do", this::bookings);
        routes.add("/web/booking/orderoperation.do", this::operateBooking);
        routes.add("/web/updataBeauticianOrder.do", this::updateBooking);
        routes.add("/web/booking/cash_check.do", this::cashCheck);
        routes.add("/web/booking/moneyCash.do", this::moneyCash);
        routes.add("/web/booking/confirmCash.do", this::confirmCash);
        routes.add("/web/item_list.do", this::itemList);
        routes.add("/web/booking/findItemCategory.do", this::itemCategories);

        routes.add("/web/selectOenkey.do", this::onekeys);
        routes.add("/web/cancelOenkey.do", req -> onekeyStatus(req, "1", "-1", "该预约不能取消"));
        routes.add("/web/acceptanceOenkey.do", req -> onekeyStatus(req, "1", "0", "该预约不能受理"));
        routes.add("/web/deleteOenkey.do", this::deleteOnekey);
        routes.add("/web/set_make.do", this::setMake);
        routes.add("/web/selectOenkeyBeauticians.do", this::beauticians);
        routes.add("/web/selectOenkeyItems.do", this::items);
        routes.add("/web/selectOenkeyPack.do", this::memberPacks);
        routes.add("/web/selectBeauticianRemark.do", this::beauticianRemarks);

        routes.add("/web/selectStaffMessage.do", this::messages);
        routes.add("/web/updateUnreadMessage.do", this::readMessages);

        routes.add("/web/rechargeOrderDetails.do", this::rechargeOrder);
        routes.add("/web/confirmRechargeOrder.do", this::confirmRecharge);
        routes.add("/web/user/storeGetPackOrder.do", this::packOrders);
        routes.add("/web/user/storeGetPackOrderItems.do", this::packOrderItems);
        routes.add("/web/user/setOrderCashPrice.do", this::setPackOrderPrice);
        routes.add("/web/page_order_cancel.do", this::cancelPackOrder);
        routes.add("/web/page_order_delete.do", this::deletePackOrder);

        routes.add("/web/saveStoreQRcode.do", this::qrCode);
        routes.add("/web/member/consumptionrecord.do", this::consumption);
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

    /** Now on the stand-in's day ("today" of CommonApi at the real time of day), Unix seconds. */
    static long now() {
        return CommonApi.dayStart(CommonApi.today()) + LocalTime.now(ZoneId.systemDefault()).toSecondOfDay();
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static Reply done(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("msg", message);
        return Reply.ok(data);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String field) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, (a, b) -> Long.compare(CommonApi.seconds(b, field), CommonApi.seconds(a, field)));
        return out;
    }

    private static <T> List<T> page(Request req, List<T> rows) {
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.min(rows.size(), Math.max(0, req.intParam("pageNum", 0)) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The session of the brand owner or a store manager (their screens share the recharge orders). */
    private static Sessions.Session ownerOrManager(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if (!"0".equals(session.type) && !"1".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        return session;
    }

    /** A row of the table with this id, or the error form with the message. */
    private static JsonObject row(String table, String id, String message) throws ApiException {
        JsonObject row = id == null ? null : Db.byId(table, id.trim());
        if (row == null) {
            throw new ApiException(message);
        }
        return row;
    }

    /** A row of the table that belongs to the manager's store. */
    private static JsonObject own(Sessions.Session session, String table, String id, String message) throws ApiException {
        JsonObject row = row(table, id, message);
        if (!session.storeId.equals(Db.str(row, "storeId"))) {
            throw new ApiException(message);
        }
        return row;
    }

    private static JsonObject member(Sessions.Session session, String id) throws ApiException {
        return own(session, "members", id, "会员不存在");
    }

    /** A beautician of the store (position 美容师, not disabled). */
    private static JsonObject beautician(String storeId, String id) throws ApiException {
        JsonObject staff = id == null ? null : Db.byId("staff", id.trim());
        if (staff == null || !storeId.equals(Db.str(staff, "storeId")) || !"美容师".equals(Db.str(staff, "position"))
                || "1".equals(Db.str(staff, "status"))) {
            throw new ApiException("美容师不存在");
        }
        return staff;
    }

    /** An amount of money sent as text: a number of at most two decimals, not below 0. */
    private static BigDecimal amount(String value, String message) throws ApiException {
        try {
            BigDecimal v = new BigDecimal(value == null ? "" : value.trim());
            if (v.signum() < 0 || v.scale() > 2) {
                throw new ApiException(message);
            }
            return v;
        } catch (NumberFormatException e) {
            throw new ApiException(message);
        }
    }

    private static long seconds(String value, String message) throws ApiException {
        if (value == null || !value.trim().matches("\\d{9,13}")) {
            throw new ApiException(message);
        }
        long t = Long.parseLong(value.trim());
        return value.trim().length() >= 13 ? t / 1000 : t;
    }

    /** The values of a {"values":[...]} form the cashier sends; empty when nothing was sent. */
    private static List<JsonObject> values(Request req, String name) throws ApiException {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String text = req.param(name);
        if (text == null || text.trim().isEmpty()) {
            return out;
        }
        try {
            JsonElement values = JsonParser.parseString(text).getAsJsonObject().get("values");
            if (values != null && values.isJsonArray()) {
                for (JsonElement v : values.getAsJsonArray()) {
                    out.add(v.getAsJsonObject());
                }
            }
        } catch (RuntimeException e) {
            throw new ApiException("收银数据格式不正确");
        }
        return out;
    }

    private static JsonObject catalogItem(String brandId, String id) throws ApiException {
        JsonObject item = id == null ? null : Db.byId("items", id.trim());
        if (item == null || !brandId.equals(Db.str(item, "brandId")) || "1".equals(Db.str(item, "status"))) {
            throw new ApiException("项目不存在");
        }
        return item;
    }

    /** The next id of the items inside the bookings (the cashier's cashId). */
    private static String nextCashId() {
        long max = 0;
        for (JsonObject booking : Db.table("bookings")) {
            for (JsonObject item : bookingItems(booking)) {
                try {
                    max = Math.max(max, Long.parseLong(Db.text(item, "id")));
                } catch (NumberFormatException e) {
                    // ids that are not numbers do not take part
                }
            }
        }
        return String.valueOf(max + 1);
    }

    private static List<JsonObject> bookingItems(JsonObject booking) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonElement items = booking.get("items");
        if (items != null && items.isJsonArray()) {
            for (JsonElement e : items.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A booking item made from a catalog project. */
    private static JsonObject bookingItem(JsonObject item, String cashId) {
        JsonObject out = new JsonObject();
        out.addProperty("id", cashId);
        out.addProperty("itemId", Db.text(item, "id"));
        out.addProperty("itemName", Db.text(item, "name"));
        out.addProperty("price", Db.text(item, "price"));
        out.addProperty("nursingTime", Db.text(item, "nursingTime"));
        return out;
    }

    /** Replaces a booking's projects and its totals (total_time in minutes, total_price). */
    private static void setItems(JsonObject booking, List<JsonObject> catalog) {
        JsonArray items = new JsonArray();
        long next = Long.parseLong(nextCashId());
        BigDecimal price = BigDecimal.ZERO;
        BigDecimal time = BigDecimal.ZERO;
        for (JsonObject item : catalog) {
            items.add(bookingItem(item, String.valueOf(next++)));
            price = price.add(CommonApi.number(item, "price"));
            time = time.add(CommonApi.number(item, "nursingTime"));
        }
        booking.add("items", items);
        booking.addProperty("totalPrice", CommonApi.money(price));
        booking.addProperty("totalTime", CommonApi.money(time));
    }

    /** The catalog projects of comma-separated ids (at least one). */
    private static List<JsonObject> catalog(String brandId, List<String> ids) throws ApiException {
        if (ids.isEmpty()) {
            throw new ApiException("请选择项目");
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String id : ids) {
            out.add(catalogItem(brandId, id));
        }
        return out;
    }

    /** A member's card of the store's member, with enough times left for each of the projects. */
    private static JsonObject card(String memberId, String cardId, List<String> itemIds) throws ApiException {
        JsonObject card = cardId == null ? null : Db.byId("memberCards", cardId.trim());
        if (card == null || !memberId.equals(Db.str(card, "memberId"))) {
            throw new ApiException("会员卡不存在");
        }
        for (String itemId : itemIds) {
            JsonObject left = cardItem(card, itemId);
            if (left == null) {
                throw new ApiException("卡内没有该项目");
            }
            if (CommonApi.number(left, "number").signum() <= 0) {
                throw new ApiException("此项目剩余次数是0");
            }
        }
        return card;
    }

    private static JsonObject cardItem(JsonObject card, String itemId) {
        JsonElement items = card.get("items");
        if (items != null && items.isJsonArray()) {
            for (JsonElement e : items.getAsJsonArray()) {
                if (itemId.equals(Db.str(e.getAsJsonObject(), "itemId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static List<String> itemIds(JsonObject booking) {
        List<String> ids = new ArrayList<String>();
        for (JsonObject item : bookingItems(booking)) {
            ids.add(Db.text(item, "itemId"));
        }
        return ids;
    }

    // ---- main screen ----

    /**
     * The store manager's to-do counts (main screen): handleNot = the store's bookings waiting to
     * be confirmed (status 10), cashNot = those waiting at the cashier (status 20 and 30).
     */
    private Reply handleNot(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        int handle = 0;
        int cash = 0;
        for (JsonObject booking : Db.where("bookings", "storeId", session.storeId)) {
            String status = Db.text(booking, "status");
            if ("10".equals(status)) {
                handle++;
            } else if ("20".equals(status) || "30".equals(status)) {
                cash++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("handleNot", String.valueOf(handle));
        data.addProperty("cashNot", String.valueOf(cash));
        return Reply.ok(data);
    }

    // ---- bookings ----

    /** The days (yyyy-MM-dd, earliest first) on which the store has bookings or wished one-key times. */
    private Reply bookingDays(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        TreeSet<String> days = new TreeSet<String>();
        for (JsonObject booking : Db.where("bookings", "storeId", session.storeId)) {
            long t = CommonApi.seconds(booking, "startTime");
            if (t > 0) {
                days.add(day(t).format(CommonApi.DAY));
            }
        }
        for (JsonObject onekey : Db.where("onekeys", "storeId", session.storeId)) {
            for (long t : onekeyTimes(onekey)) {
                days.add(day(t).format(CommonApi.DAY));
            }
        }
        JsonArray list = new JsonArray();
        for (String d : days) {
            list.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private static boolean onDay(long seconds, String day) {
        return day == null || day.trim().isEmpty() || day(seconds).format(CommonApi.DAY).equals(day.trim());
    }

    /** A booking as the order lists show it (entiy.StoreManager.StoreOrderManagerData). */
    private static JsonObject bookingView(JsonObject booking) {
        JsonObject member = Db.byId("members", Db.str(booking, "memberId"));
        JsonObject staff = Db.byId("staff", Db.str(booking, "staffId"));
        String status = Db.text(booking, "status");
        JsonObject out = new JsonObject();
        out.addProperty("id", Db.text(booking, "id"));
        out.addProperty("deal_no", Db.text(booking, "dealNo"));
        out.addProperty("deal_status", "20".equals(status) ? "待付款" : "30".equals(status) ? "已付款"
                : "-1".equals(status) ? "已取消" : status);
        out.addProperty("name", Db.text(member, "name"));
        out.addProperty("phone", Db.text(member, "phone"));
        out.addProperty("userLoginId", Db.text(booking, "memberId"));
        out.addProperty("beauticianName", Db.text(staff, "name"));
        out.addProperty("start_time", Db.text(booking, "startTime"));
        out.addProperty("total_time", Db.text(booking, "totalTime"));
        out.addProperty("total_price", Db.text(booking, "totalPrice"));
        if ("40".equals(status)) {
            out.addProperty("actualPrice", Db.text(booking, "actualPrice"));
            out.addProperty("cardPrice", Db.text(booking, "cardPrice"));
        }
        out.addProperty("tcFlag", Db.str(booking, "tcFlag") == null ? "0" : Db.text(booking, "tcFlag"));
        out.addProperty("cardId", Db.text(booking, "cardId"));
        out.addProperty("remark", Db.text(booking, "remark"));
        JsonArray remarks = new JsonArray();
        for (JsonObject r : newestFirst(Db.where("memberRemarks", "memberId", Db.text(booking, "memberId")), "createTime")) {
            if (Db.text(booking, "staffId").equals(Db.str(r, "staffId"))) {
                remarks.add(Db.text(r, "remark"));
            }
        }
        out.add("remarkList", remarks);
        JsonArray items = new JsonArray();
        for (JsonObject item : bookingItems(booking)) {
            JsonObject i = new JsonObject();
            i.addProperty("itemId", Db.text(item, "itemId"));
            i.addProperty("itemName", Db.text(item, "itemName"));
            i.addProperty("price", Db.text(item, "price"));
            items.add(i);
        }
        out.add("items", items);
        out.add("itemList", items.deepCopy());
        return out;
    }

    /**
     * The store's bookings of a list (status 10, 20 = 待付款 and 已付款, 40, -1), on one day when
     * time is sent, by start time, a page at a time.
     */
    private Reply bookings(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        String status = req.require("status", "缺少订单状态");
        List<String> statuses = "20".equals(status) ? Arrays.asList("20", "30")
                : Collections.singletonList(status);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject booking : Db.where("bookings", "storeId", session.storeId)) {
            if (statuses.contains(Db.text(booking, "status"))
                    && onDay(CommonApi.seconds(booking, "startTime"), req.param("time"))) {
                rows.add(booking);
            }
        }
        rows.sort((a, b) -> Long.compare(CommonApi.seconds(a, "startTime"), CommonApi.seconds(b, "startTime")));
        if ("40".equals(status) || "-1".equals(status)) {
            Collections.reverse(rows);
        }
        JsonArray list = new JsonArray();
        for (JsonObject booking : page(req, rows)) {
            list.add(bookingView(booking));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** status 1 cancels (待确认, 待付款), 2 confirms (待确认), 3 deletes (已完成, 已取消) a booking. */
    private Reply operateBooking(Request req) throws ApiException {
        JsonObject booking = row("bookings", req.require("dealid", "缺少订单"), "订单不存在");
        String op = req.require("status", "缺少操作");
        String status = Db.text(booking, "status");
        if ("1".equals(op)) {
            if (!"10".equals(status) && !"20".equals(status)) {
                throw new ApiException("该订单不能取消");
            }
            booking.addProperty("status", "-1");
            return done("取消订单成功");
        } else if ("2".equals(op)) {
            if (!"10".equals(status)) {
                throw new ApiException("该订单已确认");
            }
            booking.addProperty("status", "20");
            return done("确认订单成功");
        } else if ("3".equals(op)) {
            if (!"40".equals(status) && !"-1".equals(status)) {
                throw new ApiException("该订单不能删除");
            }
            Db.delete("bookings", Db.text(booking, "id"));
            return done("删除订单成功");
        }
        throw new ApiException("操作不正确");
    }

    /** Changes a waiting booking: uptype 1 start time, 2 single projects, 3 projects of a card, 4 beautician. */
    private Reply updateBooking(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonObject booking = null;
        String dealNo = req.require("dealNo", "缺少订单号");
        for (JsonObject b : Db.where("bookings", "dealNo", dealNo)) {
            booking = b;
        }
        if (booking == null || !session.storeId.equals(Db.str(booking, "storeId"))) {
            throw new ApiException("订单不存在");
        }
        String status = Db.text(booking, "status");
        if (!"10".equals(status) && !"20".equals(status)) {
            throw new ApiException("该订单不能修改");
        }
        String type = req.require("uptype", "缺少修改类型");
        if ("1".equals(type)) {
            long start = seconds(req.param("startTime"), "请选择预约时间");
            if (start < now()) {
                throw new ApiException("预约时间不能早于当前时间");
            }
            booking.addProperty("startTime", String.valueOf(start));
        } else if ("2".equals(type)) {
            setItems(booking, catalog(session.brandId, req.list("ids")));
            booking.addProperty("tcFlag", "0");
            booking.addProperty("cardId", "");
        } else if ("3".equals(type)) {
            List<String> ids = req.list("ids");
            List<JsonObject> items = catalog(session.brandId, ids);
            JsonObject card = card(Db.text(booking, "memberId"), req.param("cardId"), ids);
            setItems(booking, items);
            booking.addProperty("tcFlag", "1");
            booking.addProperty("cardId", Db.text(card, "id"));
        } else if ("4".equals(type)) {
            JsonObject staff = beautician(session.storeId, req.param("beauticianId"));
            booking.addProperty("staffId", Db.text(staff, "id"));
        } else {
            throw new ApiException("修改类型不正确");
        }
        return done("修改成功");
    }

    /** May the booking (dealId) be cashed now: it waits at the cashier. */
    private Reply cashCheck(Request req) throws ApiException {
        JsonObject booking = row("bookings", req.require("dealId", "缺少订单"), "订单不存在");
        String status = Db.text(booking, "status");
        if (!"20".equals(status) && !"30".equals(status)) {
            throw new ApiException("该订单不能收银");
        }
        return done("可以收银");
    }

    /**
     * The cashier's view of a booking (entiy.StoreManager.CheckStand under data.map): its projects
     * with what was paid online (已付款: single projects at their price, card projects 0 cash).
     */
    private Reply moneyCash(Request req) throws ApiException {
        JsonObject booking = row("bookings", req.require("id", "缺少订单"), "订单不存在");
        String status = Db.text(booking, "status");
        if (!"20".equals(status) && !"30".equals(status)) {
            throw new ApiException("该订单不能收银");
        }
        boolean paid = "30".equals(status);
        boolean card = "1".equals(Db.str(booking, "tcFlag"));
        JsonObject member = Db.byId("members", Db.str(booking, "memberId"));
        JsonObject map = new JsonObject();
        map.addProperty("dealId", Db.text(booking, "id"));
        map.addProperty("deal_no", Db.text(booking, "dealNo"));
        map.addProperty("deal_status", status);
        map.addProperty("userId", Db.text(booking, "memberId"));
        map.addProperty("name", Db.text(member, "name"));
        JsonArray list = new JsonArray();
        for (JsonObject item : bookingItems(booking)) {
            JsonObject p = new JsonObject();
            p.addProperty("cashId", Db.text(item, "id"));
            p.addProperty("item_name", Db.text(item, "itemName"));
            p.addProperty("nursing_time", Db.text(item, "nursingTime"));
            p.addProperty("actual_price", paid ? (card ? "0" : Db.text(item, "price")) : "");
            p.addProperty("card_price", paid && !card ? "0" : "");
            list.add(p);
        }
        map.add("list", list);
        JsonObject data = new JsonObject();
        data.add("map", map);
        return Reply.ok(data);
    }

    /**
     * Cashes a booking: cashJson = the booking's projects with 实收 (actualPrice) and 耗卡
     * (cardPrice) by cashId (not sent for a single-project booking paid online: what was paid
     * stands), addJson = projects of the catalog added at the cashier, newJson = new projects made
     * at the cashier (cid = category, status 0 shown in the catalog, 1 not). The card amount is
     * taken from the member's stored value, a card booking takes one time of each project from the
     * card; the booking is done (40) and an order records it.
     */
    private Reply confirmCash(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonObject booking = own(session, "bookings", req.require("dealId", "缺少订单"), "订单不存在");
        String status = Db.text(booking, "status");
        if (!"20".equals(status) && !"30".equals(status)) {
            throw new ApiException("该订单不能收银");
        }
        boolean card = "1".equals(Db.str(booking, "tcFlag"));
        boolean paidAtPrice = "30".equals(status) && !card;
        JsonObject member = Db.byId("members", Db.str(booking, "memberId"));

        Map<String, JsonObject> cash = new LinkedHashMap<String, JsonObject>();
        for (JsonObject v : values(req, "cashJson")) {
            cash.put(Db.text(v, "id"), v);
        }
        BigDecimal cardTotal = BigDecimal.ZERO;
        BigDecimal actualTotal = BigDecimal.ZERO;
        List<String> names = new ArrayList<String>();
        List<JsonObject> done = new ArrayList<JsonObject>();
        for (JsonObject item : bookingItems(booking)) {
            JsonObject d = item.deepCopy();
            BigDecimal actual;
            BigDecimal consumed;
            if (paidAtPrice) {
                actual = CommonApi.number(item, "price");
                consumed = BigDecimal.ZERO;
            } else {
                JsonObject v = cash.get(Db.text(item, "id"));
                if (v == null) {
                    throw new ApiException("请填写耗卡金额");
                }
                consumed = amount(Db.str(v, "cardPrice"), "请填写耗卡金额");
                String a = Db.str(v, "actualPrice");
                actual = a == null || a.trim().isEmpty() ? BigDecimal.ZERO : amount(a, "实收金额不正确");
            }
            d.addProperty("actualPrice", CommonApi.money(actual));
            d.addProperty("cardPrice", CommonApi.money(consumed));
            cardTotal = cardTotal.add(consumed);
            actualTotal = actualTotal.add(actual);
            names.add(Db.text(item, "itemName"));
            done.add(d);
        }
        List<JsonObject> added = values(req, "addJson");
        List<JsonObject> created = values(req, "newJson");
        long next = Long.parseLong(nextCashId());
        List<JsonObject> newItems = new ArrayList<JsonObject>();
        for (JsonObject v : added) {
            JsonObject d = bookingItem(catalogItem(session.brandId, Db.str(v, "itemId")), String.valueOf(next++));
            done.add(d);
        }
        for (JsonObject v : created) {
            String name = Db.text(v, "itemName").trim();
            if (name.isEmpty()) {
                throw new ApiException("请输入项目名称");
            }
            if (Db.byId("projectTypes", Db.str(v, "cid")) == null) {
                throw new ApiException("项目分类不存在");
            }
            JsonObject item = new JsonObject();
            item.addProperty("brandId", session.brandId);
            item.addProperty("name", name);
            item.addProperty("price", "0");
            item.addProperty("nursingTime", Db.str(v, "nursingTime") == null ? "60" : Db.text(v, "nursingTime"));
            item.addProperty("type", Db.text(v, "cid"));
            item.addProperty("apply", "");
            item.addProperty("profile", "");
            item.addProperty("noticeId", "");
            item.addProperty("logoImg", "");
            item.addProperty("imgUrl", "");
            item.addProperty("status", "0".equals(Db.str(v, "status")) ? "0" : "1");
            newItems.add(item);
            done.add(bookingItem(item, String.valueOf(next++)));
        }
        List<JsonObject> sent = new ArrayList<JsonObject>(added);
        sent.addAll(created);
        for (int i = 0; i < sent.size(); i++) {
            JsonObject v = sent.get(i);
            JsonObject d = done.get(done.size() - sent.size() + i);
            BigDecimal consumed = amount(Db.str(v, "cardPrice"), "请填写耗卡金额");
            String a = Db.str(v, "actualPrice");
            BigDecimal actual = a == null || a.trim().isEmpty() ? BigDecimal.ZERO : amount(a, "实收金额不正确");
            d.addProperty("price", CommonApi.money(consumed.add(actual)));
            d.addProperty("actualPrice", CommonApi.money(actual));
            d.addProperty("cardPrice", CommonApi.money(consumed));
            cardTotal = cardTotal.add(consumed);
            actualTotal = actualTotal.add(actual);
            names.add(Db.text(d, "itemName"));
        }
        BigDecimal balance = CommonApi.number(member, "cardValue");
        if (cardTotal.compareTo(balance) > 0) {
            throw new ApiException("会员卡余额不足，余额" + CommonApi.money(balance) + "元");
        }
        JsonObject usedCard = card ? card(Db.text(booking, "memberId"), Db.str(booking, "cardId"), itemIds(booking)) : null;

        for (JsonObject item : newItems) {
            Db.insert("items", item);
        }
        for (int i = 0; i < newItems.size(); i++) {
            done.get(done.size() - created.size() + i).addProperty("itemId", Db.text(newItems.get(i), "id"));
        }
        if (usedCard != null) {
            for (String itemId : itemIds(booking)) {
                JsonObject left = cardItem(usedCard, itemId);
                left.addProperty("number", CommonApi.money(CommonApi.number(left, "number").subtract(BigDecimal.ONE)));
            }
            usedCard.addProperty("times", CommonApi.money(
                    CommonApi.number(usedCard, "times").subtract(BigDecimal.valueOf(itemIds(booking).size())).max(BigDecimal.ZERO)));
        }
        member.addProperty("cardValue", CommonApi.money(balance.subtract(cardTotal)));
        JsonArray items = new JsonArray();
        for (JsonObject d : done) {
            items.add(d);
        }
        long now = now();
        booking.add("items", items);
        booking.addProperty("status", "40");
        booking.addProperty("totalPrice", CommonApi.money(cardTotal.add(actualTotal)));
        booking.addProperty("actualPrice", CommonApi.money(actualTotal));
        booking.addProperty("cardPrice", CommonApi.money(cardTotal));
        booking.addProperty("finishTime", String.valueOf(now));

        JsonObject order = new JsonObject();
        order.addProperty("id", Db.nextId("orders"));
        order.addProperty("orderNo", "XF" + day(now).format(NO_DAY) + String.format("%04d", Long.parseLong(Db.text(order, "id"))));
        order.addProperty("brandId", session.brandId);
        order.addProperty("storeId", session.storeId);
        order.addProperty("staffId", Db.text(booking, "staffId"));
        order.addProperty("memberId", Db.text(booking, "memberId"));
        order.addProperty("itemName", String.join("、", names));
        order.addProperty("totalPrice", CommonApi.money(cardTotal.add(actualTotal)));
        order.addProperty("cardPrice", CommonApi.money(cardTotal));
        order.addProperty("actualPrice", CommonApi.money(actualTotal));
        order.addProperty("createTime", String.valueOf(now));
        Db.insert("orders", order);
        return done("收银成功");
    }

    /** The brand's projects for the cashier's picker (entiy.StoreManager.Project): storeId carries the brand, or a store. */
    private Reply itemList(Request req) throws ApiException {
        String id = req.require("storeId", "缺少门店");
        JsonObject store = Db.byId("stores", id);
        String brandId = store != null ? Db.text(store, "brandId") : id;
        if (Db.byId("brands", brandId) == null) {
            throw new ApiException("门店不存在");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject item : Db.where("items", "brandId", brandId)) {
            if (!"1".equals(Db.str(item, "status"))) {
                rows.add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : page(req, rows)) {
            JsonObject i = new JsonObject();
            i.addProperty("id", Db.text(item, "id"));
            i.addProperty("name", Db.text(item, "name"));
            i.addProperty("profile", Db.text(item, "profile"));
            i.addProperty("nursingTime", Db.text(item, "nursingTime"));
            JsonObject logo = new JsonObject();
            logo.addProperty("absolutePath", Db.text(item, "imgUrl"));
            i.add("logo", logo);
            list.add(i);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The project categories (美容/美体/养生) a new project goes under. */
    private Reply itemCategories(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject type : Db.table("projectTypes")) {
            JsonObject c = new JsonObject();
            c.addProperty("cid", Db.text(type, "id"));
            c.addProperty("name", Db.text(type, "name"));
            c.addProperty("icon", Db.text(type, "icon"));
            c.addProperty("icon_id", Db.text(type, "icon"));
            list.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    // ---- one-key requests ----

    private static List<Long> onekeyTimes(JsonObject onekey) {
        List<Long> out = new ArrayList<Long>();
        JsonElement times = onekey.get("times");
        if (times != null && times.isJsonArray()) {
            for (JsonElement t : times.getAsJsonArray()) {
                out.add(Long.parseLong(t.getAsString()));
            }
        }
        return out;
    }

    /** Has the member a card with times left for a project: it may book projects of its cards. */
    private static boolean hasCardItems(String memberId) {
        for (JsonObject card : Db.where("memberCards", "memberId", memberId)) {
            JsonElement items = card.get("items");
            if (items != null && items.isJsonArray()) {
                for (JsonElement e : items.getAsJsonArray()) {
                    if (CommonApi.number(e.getAsJsonObject(), "number").signum() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The store's one-key requests of a status (1, 0, -1), on one day when time is sent, newest first. */
    private Reply onekeys(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        String status = req.require("status", "缺少预约状态");
        String time = req.param("time");
        JsonArray list = new JsonArray();
        for (JsonObject onekey : newestFirst(Db.where("onekeys", "storeId", session.storeId), "createTime")) {
            if (!status.equals(Db.str(onekey, "status"))) {
                continue;
            }
            boolean day = time == null || time.trim().isEmpty();
            JsonArray times = new JsonArray();
            for (long t : onekeyTimes(onekey)) {
                day |= onDay(t, time);
                JsonObject o = new JsonObject();
                o.addProperty("time", String.valueOf(t));
                times.add(o);
            }
            if (!day) {
                continue;
            }
            JsonObject member = Db.byId("members", Db.str(onekey, "memberId"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Db.text(onekey, "id"));
            o.addProperty("userId", Db.text(onekey, "memberId"));
            o.addProperty("userName", Db.text(member, "name"));
            o.addProperty("phone", Db.text(member, "phone"));
            o.addProperty("status", status);
            o.addProperty("isItems", hasCardItems(Db.text(onekey, "memberId")) ? "1" : "0");
            o.add("onekeysTimes", times);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("onekeys", list);
        return Reply.ok(data);
    }

    private Reply onekeyStatus(Request req, String from, String to, String message) throws ApiException {
        JsonObject onekey = row("onekeys", req.require("id", "缺少预约"), "预约不存在");
        if (!from.equals(Db.str(onekey, "status"))) {
            throw new ApiException(message);
        }
        onekey.addProperty("status", to);
        return done("-1".equals(to) ? "取消成功" : "受理成功");
    }

    private Reply deleteOnekey(Request req) throws ApiException {
        JsonObject onekey = row("onekeys", req.require("id", "缺少预约"), "预约不存在");
        if (!"-1".equals(Db.str(onekey, "status"))) {
            throw new ApiException("该预约不能删除");
        }
        Db.delete("onekeys", Db.text(onekey, "id"));
        return done("删除成功");
    }

    /**
     * Makes an accepted one-key request (biz) into a booking waiting to be confirmed: userId,
     * beauticianId, startTime, itemIds (single projects) or itemIds with cardId (projects of the
     * member's card), remark = 客户要求.
     */
    private Reply setMake(Request req) throws ApiException {
        JsonObject onekey = row("onekeys", req.require("biz", "缺少预约"), "预约不存在");
        if (!"0".equals(Db.str(onekey, "status"))) {
            throw new ApiException("该预约已处理");
        }
        String storeId = Db.text(onekey, "storeId");
        JsonObject store = Db.byId("stores", storeId);
        String memberId = req.require("userId", "缺少顾客");
        if (!memberId.equals(Db.str(onekey, "memberId"))) {
            throw new ApiException("顾客与预约不符");
        }
        JsonObject staff = beautician(storeId, req.require("beauticianId", "请选择美容师"));
        long start = seconds(req.param("startTime"), "请选择时间");
        if (start < now()) {
            throw new ApiException("您选择的时间已失效，请重新选择~");
        }
        List<String> ids = req.list("itemIds");
        List<JsonObject> items = catalog(Db.text(store, "brandId"), ids);
        String cardId = req.param("cardId");
        JsonObject card = cardId == null || cardId.trim().isEmpty() ? null : card(memberId, cardId, ids);

        JsonObject booking = new JsonObject();
        booking.addProperty("id", Db.nextId("bookings"));
        booking.addProperty("dealNo", "YY" + day(start).format(NO_DAY) + String.format("%04d", Long.parseLong(Db.text(booking, "id"))));
        booking.addProperty("brandId", Db.text(store, "brandId"));
        booking.addProperty("storeId", storeId);
        booking.addProperty("memberId", memberId);
        booking.addProperty("staffId", Db.text(staff, "id"));
        booking.addProperty("status", "10");
        booking.addProperty("startTime", String.valueOf(start));
        setItems(booking, items);
        booking.addProperty("tcFlag", card == null ? "0" : "1");
        booking.addProperty("cardId", card == null ? "" : Db.text(card, "id"));
        booking.addProperty("remark", req.param("remark") == null ? "" : req.param("remark").trim());
        booking.addProperty("createTime", String.valueOf(now()));
        Db.insert("bookings", booking);
        onekey.addProperty("status", "2");
        onekey.addProperty("bookingId", Db.text(booking, "id"));
        return done("受理成功");
    }

    /** The beauticians one can book: of the manager's store, of every store of the owner's brand. */
    private Reply beauticians(Request req) throws ApiException {
        Sessions.Session session = ownerOrManager(req);
        JsonArray list = new JsonArray();
        for (JsonObject staff : Db.whereIn("staff", "storeId", CommonApi.storeIds(session))) {
            if ("美容师".equals(Db.str(staff, "position")) && !"1".equals(Db.str(staff, "status"))) {
                JsonObject b = new JsonObject();
                b.addProperty("beauticianId", Db.text(staff, "id"));
                b.addProperty("beauticianName", Db.text(staff, "name"));
                list.add(b);
            }
        }
        JsonObject data = new JsonObject();
        data.add("beauticians", list);
        return Reply.ok(data);
    }

    /** The brand's single projects one can book (entiy.StoreManager.ProjectEnty). */
    private Reply items(Request req) throws ApiException {
        Sessions.Session session = ownerOrManager(req);
        JsonArray list = new JsonArray();
        for (JsonObject item : Db.where("items", "brandId", session.brandId)) {
            if ("1".equals(Db.str(item, "status"))) {
                continue;
            }
            JsonObject i = new JsonObject();
            i.addProperty("itemId", Db.text(item, "id"));
            i.addProperty("itemName", Db.text(item, "name"));
            i.addProperty("itemPrice", Db.text(item, "price"));
            i.addProperty("nursingTime", Db.text(item, "nursingTime"));
            i.addProperty("path", Db.text(item, "imgUrl"));
            list.add(i);
        }
        JsonObject data = new JsonObject();
        data.add("items", list);
        return Reply.ok(data);
    }

    /** A member's cards with the times left of each project (entiy.StoreManager.CardProjectEnty). */
    private Reply memberPacks(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonObject member = member(session, req.require("userId", "缺少顾客"));
        JsonArray packs = new JsonArray();
        for (JsonObject card : Db.where("memberCards", "memberId", Db.text(member, "id"))) {
            JsonObject p = new JsonObject();
            p.addProperty("id", Db.text(card, "id"));
            p.addProperty("packId", Db.text(card, "packId"));
            p.addProperty("packName", Db.text(card, "packName"));
            p.addProperty("number", Db.text(card, "times"));
            p.addProperty("numberAll", Db.str(card, "total") == null ? Db.text(card, "times") : Db.text(card, "total"));
            JsonArray items = new JsonArray();
            JsonElement left = card.get("items");
            if (left != null && left.isJsonArray()) {
                for (JsonElement e : left.getAsJsonArray()) {
                    JsonObject item = Db.byId("items", Db.str(e.getAsJsonObject(), "itemId"));
                    JsonObject i = new JsonObject();
                    i.addProperty("itemId", Db.text(e.getAsJsonObject(), "itemId"));
                    i.addProperty("itemName", Db.text(item, "name"));
                    i.addProperty("number", Db.text(e.getAsJsonObject(), "number"));
                    items.add(i);
                }
            }
            p.add("items", items);
            packs.add(p);
        }
        JsonObject data = new JsonObject();
        data.add("packs", packs);
        return Reply.ok(data);
    }

    /** A beautician's notes on a member, newest first. */
    private Reply beauticianRemarks(Request req) throws ApiException {
        String memberId = req.require("userId", "缺少顾客");
        String staffId = req.require("beauticianId", "请选择美容师");
        JsonArray list = new JsonArray();
        for (JsonObject r : newestFirst(Db.where("memberRemarks", "memberId", memberId), "createTime")) {
            if (staffId.equals(Db.str(r, "staffId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Db.text(r, "id"));
                o.addProperty("createTime", Db.text(r, "createTime"));
                o.addProperty("remark", Db.text(r, "remark"));
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("remarks", list);
        return Reply.ok(data);
    }

    // ---- messages ----

    /** The emailType a screen's kind of message stands for: the manager's 10 and 11 are 4 and 5. */
    private static String kind(String type) {
        return "10".equals(type) ? "4" : "11".equals(type) ? "5" : type;
    }

    private static List<JsonObject> ownMessages(Sessions.Session session, String type) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : Db.where("messages", "dirUser", CommonApi.receiverId(session))) {
            if (session.type.equals(Db.str(m, "receiverType")) && kind(type).equals(Db.str(m, "emailType"))) {
                rows.add(m);
            }
        }
        return rows;
    }

    /** The account's messages of a kind, newest first, a page at a time (entiy.StoreManager.MessageEntiy, entiy.Staff.MessEnty). */
    private Reply messages(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String type = req.require("type", "缺少消息类型");
        JsonArray list = new JsonArray();
        for (JsonObject m : page(req, newestFirst(ownMessages(session, type), "createTime"))) {
            JsonObject o = new JsonObject();
            o.addProperty("msgId", Db.text(m, "id"));
            o.addProperty("title", Db.text(m, "title"));
            o.addProperty("emailInfo", Db.text(m, "emailInfo"));
            o.addProperty("content", Db.text(m, "emailInfo"));
            o.addProperty("createTime", Db.text(m, "createTime"));
            o.addProperty("weatherRead", Db.flag(m, "weatherRead") ? "1" : "0");
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("messages", list);
        return Reply.ok(data);
    }

    /** Marks the account's messages of a kind read. */
    private Reply readMessages(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String type = req.require("type", "缺少消息类型");
        int n = 0;
        for (JsonObject m : ownMessages(session, type)) {
            if (!Db.flag(m, "weatherRead")) {
                m.addProperty("weatherRead", "1");
                m.addProperty("readTime", String.valueOf(now()));
                n++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("number", String.valueOf(n));
        return Reply.ok(data);
    }

    // ---- recharge and package orders ----

    private static JsonObject rechargeOrderOf(Sessions.Session session, String orderNo) throws ApiException {
        JsonObject order = Db.first("rechargeOrders", "orderNo", orderNo);
        if (order == null || !CommonApi.storeIds(session).contains(Db.str(order, "storeId"))) {
            throw new ApiException("订单不存在");
        }
        return order;
    }

    /** A recharge order (entiy.StoreManager.PayOrderDeatils under data.map). */
    private Reply rechargeOrder(Request req) throws ApiException {
        Sessions.Session session = ownerOrManager(req);
        JsonObject order = rechargeOrderOf(session, req.require("orderNo", "缺少订单号"));
        JsonObject member = Db.byId("members", Db.str(order, "memberId"));
        JsonObject map = new JsonObject();
        for (String f : new String[]{"id", "orderNo", "memberId", "actualPrice", "presentPrice", "status", "createTime"}) {
            map.addProperty(f, Db.text(order, f));
        }
        map.addProperty("userName", Db.text(member, "name"));
        JsonObject data = new JsonObject();
        data.add("map", map);
        return Reply.ok(data);
    }

    /**
     * Confirms a recharge waiting at the store (status 11): the member's stored value grows by the
     * amount and the gift (presentPrice); gifted projects (item = {"items":[{id, number}]}) become
     * cards of the member.
     */
    private Reply confirmRecharge(Request req) throws ApiException {
        Sessions.Session session = ownerOrManager(req);
        JsonObject order = rechargeOrderOf(session, req.require("orderNo", "缺少订单号"));
        if (!"11".equals(Db.str(order, "status"))) {
            throw new ApiException("该订单已处理");
        }
        String present = req.param("presentPrice");
        BigDecimal gift = present == null || present.trim().isEmpty() ? BigDecimal.ZERO
                : amount(present, "赠送金额不正确");
        String beauticianId = req.param("beauticianId");
        JsonObject staff = beauticianId == null || beauticianId.trim().isEmpty() ? null
                : beautician(Db.text(order, "storeId"), beauticianId);
        List<JsonObject> cards = new ArrayList<JsonObject>();
        String item = req.param("item");
        if (item != null && !item.trim().isEmpty()) {
            JsonArray items;
            try {
                items = JsonParser.parseString(item).getAsJsonObject().getAsJsonArray("items");
            } catch (RuntimeException e) {
                throw new ApiException("赠送项目格式不正确");
            }
            for (JsonElement e : items) {
                JsonObject p = e.getAsJsonObject();
                JsonObject project = catalogItem(session.brandId, Db.str(p, "id"));
                int number;
                try {
                    number = Integer.parseInt(Db.text(p, "number").trim());
                } catch (NumberFormatException ex) {
                    throw new ApiException("赠送次数不正确");
                }
                if (number <= 0) {
                    throw new ApiException("赠送次数不正确");
                }
                JsonObject card = new JsonObject();
                card.addProperty("memberId", Db.text(order, "memberId"));
                card.addProperty("packName", "充值赠送·" + Db.text(project, "name"));
                card.addProperty("times", String.valueOf(number));
                card.addProperty("total", String.valueOf(number));
                JsonArray left = new JsonArray();
                JsonObject l = new JsonObject();
                l.addProperty("itemId", Db.text(project, "id"));
                l.addProperty("number", String.valueOf(number));
                left.add(l);
                card.add("items", left);
                card.addProperty("createTime", String.valueOf(now()));
                cards.add(card);
            }
        }
        for (JsonObject card : cards) {
            Db.insert("memberCards", card);
        }
        JsonObject member = Db.byId("members", Db.str(order, "memberId"));
        if (member != null) {
            member.addProperty("cardValue", CommonApi.money(CommonApi.number(member, "cardValue")
                    .add(CommonApi.number(order, "actualPrice")).add(gift)));
        }
        order.addProperty("presentPrice", CommonApi.money(gift));
        order.addProperty("status", "20");
        order.addProperty("staffId", staff == null ? "" : Db.text(staff, "id"));
        order.addProperty("confirmTime", String.valueOf(now()));
        return done("处理成功");
    }

    /** The store's package orders, newest first (entiy.StoreManager.CardOrder). */
    private Reply packOrders(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonArray list = new JsonArray();
        for (JsonObject o : page(req, newestFirst(Db.where("packOrders", "storeId", session.storeId), "createTime"))) {
            JsonObject pack = Db.byId("packs", Db.str(o, "packId"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Db.text(o, "id"));
            row.addProperty("orderNo", Db.text(o, "orderNo"));
            row.addProperty("name", Db.text(pack, "name"));
            row.addProperty("price", Db.text(pack, "price"));
            row.addProperty("num", Db.text(pack, "totalNumber"));
            row.addProperty("path", Db.text(pack, "imgUrl"));
            row.addProperty("status", Db.text(o, "status"));
            row.addProperty("cashPrice", Db.text(o, "cashPrice"));
            row.addProperty("createTime", Db.text(o, "createTime"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private static JsonObject packOrderOf(Sessions.Session session, String orderNo) throws ApiException {
        JsonObject order = Db.first("packOrders", "orderNo", orderNo);
        if (order == null || !session.storeId.equals(Db.str(order, "storeId"))) {
            throw new ApiException("订单不存在");
        }
        return order;
    }

    /** The projects of an ordered package (entiy.StoreManager.Cardproject). */
    private Reply packOrderItems(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonObject order = packOrderOf(session, req.require("orderNo", "缺少订单号"));
        JsonArray items = new JsonArray();
        for (JsonObject p : Db.where("packItems", "packId", Db.text(order, "packId"))) {
            JsonObject item = Db.byId("items", Db.str(p, "itemId"));
            JsonObject i = new JsonObject();
            i.addProperty("name", Db.text(item, "name"));
            i.addProperty("price", Db.text(item, "price"));
            i.addProperty("num", Db.text(p, "itemNumber"));
            i.addProperty("path", Db.text(item, "imgUrl"));
            items.add(i);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return Reply.ok(data);
    }

    /** Completes a package order at the price paid: the member gets the package's card. */
    private Reply setPackOrderPrice(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonObject order = packOrderOf(session, req.require("orderNo", "缺少订单号"));
        BigDecimal price = amount(req.require("price", "请设置实付金额"), "实付金额不正确");
        if (!"10".equals(Db.str(order, "status"))) {
            throw new ApiException("该订单已处理");
        }
        String beauticianId = req.param("beauticianId");
        JsonObject staff = beauticianId == null || beauticianId.trim().isEmpty() ? null
                : beautician(session.storeId, beauticianId);
        JsonObject pack = row("packs", Db.str(order, "packId"), "套餐不存在");
        JsonObject card = new JsonObject();
        card.addProperty("memberId", Db.text(order, "memberId"));
        card.addProperty("packId", Db.text(pack, "id"));
        card.addProperty("packName", Db.text(pack, "name"));
        card.addProperty("times", Db.text(pack, "totalNumber"));
        card.addProperty("total", Db.text(pack, "totalNumber"));
        JsonArray items = new JsonArray();
        for (JsonObject p : Db.where("packItems", "packId", Db.text(pack, "id"))) {
            JsonObject l = new JsonObject();
            l.addProperty("itemId", Db.text(p, "itemId"));
            l.addProperty("number", Db.text(p, "itemNumber"));
            items.add(l);
        }
        card.add("items", items);
        card.addProperty("createTime", String.valueOf(now()));
        Db.insert("memberCards", card);
        order.addProperty("status", "20");
        order.addProperty("cashPrice", CommonApi.money(price));
        order.addProperty("staffId", staff == null ? "" : Db.text(staff, "id"));
        order.addProperty("cardId", Db.text(card, "id"));
        return done("处理成功");
    }

    private Reply cancelPackOrder(Request req) throws ApiException {
        JsonObject order = row("packOrders", req.require("id", "缺少订单"), "订单不存在");
        if (!"10".equals(Db.str(order, "status"))) {
            throw new ApiException("该订单不能取消");
        }
        order.addProperty("status", "-1");
        return done("取消成功");
    }

    private Reply deletePackOrder(Request req) throws ApiException {
        JsonObject order = row("packOrders", req.require("id", "缺少订单"), "订单不存在");
        if ("10".equals(Db.str(order, "status"))) {
            throw new ApiException("该订单不能删除");
        }
        Db.delete("packOrders", Db.text(order, "id"));
        return done("删除成功");
    }

    // ---- store ----

    /** The store's QR code: its name, picture and the address customers open to join it. */
    private Reply qrCode(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonObject store = row("stores", session.storeId, "门店不存在");
        String host = req.host == null || req.host.isEmpty() ? "www.shop.example:8999" : req.host;
        JsonObject data = new JsonObject();
        data.addProperty("storeId", Db.text(store, "id"));
        data.addProperty("storeName", Db.text(store, "name"));
        data.addProperty("storeMainImg", Db.text(store, "imgUrl"));
        data.addProperty("type", "1");
        data.addProperty("link", "http://" + host + "/web/user/storeqrcode.do?storeId=" + Db.text(store, "id"));
        return Reply.ok(data);
    }

    /** A member's consumption at the store, newest first (entiy.StoreManager.ConsumptionRewordData). */
    private Reply consumption(Request req) throws ApiException {
        Sessions.Session session = storeManager(req);
        JsonObject member = member(session, req.require("user_id", "缺少会员"));
        JsonArray list = new JsonArray();
        for (JsonObject o : newestFirst(Db.where("orders", "memberId", Db.text(member, "id")), "createTime")) {
            JsonObject row = new JsonObject();
            row.addProperty("name", Db.text(o, "itemName"));
            row.addProperty("price", Db.text(o, "totalPrice"));
            row.addProperty("createTime", Instant.ofEpochSecond(CommonApi.seconds(o, "createTime"))
                    .atZone(ZoneId.systemDefault()).format(MINUTE));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }
}
