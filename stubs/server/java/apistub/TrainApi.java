/*
 * Handles the training routes that register binds, reading and changing rows through Db, with each
 * handler either returning Reply.ok or throwing ApiException with the message to show. Handlers
 * that need a signed-in account call Sessions.require, while the browsing handlers use
 * Sessions.find and only adjust flags such as isBuy or payStatus. All time checks go through
 * now(), which keeps the real time of day but moves it onto the day CommonApi.today() names, so
 * lecture status, order status and code freshness all follow that day. Orders for Alipay, WeChat
 * or UnionPay are inserted with status 10, and payment builds the channel parameters without
 * contacting any channel. Nothing in this file moves those orders to a paid status. Only the 颜币
 * video purchase (orderScoreTrade) and a confirmed withdrawal (gotoWithdraw) change balances. They
 * edit the pxWallets row in place first and then call log, which copies the balance after the
 * trade from that row, so the two calls must stay in that order.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Training: courses, organisations, lecturers, videos, documents, wallet and payments
 * (activity.train, fragment.train). The training user is the signed-in account, whatever its
 * role. Tables: pxOrganizations, pxLecturers (ids apart from the organisations', since the video
 * lists take either as their source), pxVideoCategories, pxVideos, pxVideoComments,
 * pxVideoOrders, pxLectures (siteId: a row of sites), pxTrainOrders (status 10 unpaid,
 * 20 signed up, 55 waiting for refund, 60 refunded; a paid order of a lecture that has ended reads
 * 40), pxCollections, pxWordCategories, pxWords, pxWordPraises (type 1 praise, 2 comment),
 * pxMessages, pxWallets (per account: wallet_balance, score_balance = 颜币, frozen_fund,
 * payPassword), pxWalletLogs (kind 1 wallet, 2 颜币; tradeType 1 income, 0 expense; balance after
 * the trade), pxRecharges, pxWithdrawals, pxBanners, pxHomeTabs. Verification codes go to
 * validCodes, which BossApi's SMS gateway shows.
 * Payments by Alipay, WeChat or UnionPay only create the unpaid order and the channel's pay
 * parameters; 颜币 purchases and withdrawals are booked here.
 */
public class TrainApi implements ApiModule {

    /** How long a verification code stays valid, in seconds. */
    static final long CODE_LIFE = 600;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter NO_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final List<String> PAID = Arrays.asList("20", "55");

    @Override
    public void register(Routes routes) {
        routes.add("/web/px/pxhomeImg.do", this::home);
        routes.add("/web/px/findOrganization.do", this::findOrganization);
        routes.add("/web/px/organizationDetails.do", this::organizationDetails);
        routes.add("/web/px/findPersonal.do", this::findPersonal);
        routes.add("/web/px/personalDetails.do", this::personalDetails);
        routes.add("/web/px/loadVideo.do", this::loadVideo);
        routes.add("/web/px/videoDetails.do", this::videoDetails);
        routes.add("/web/px/videoComment.do", this::videoComment);
        routes.add("/web/px/user/commentByVideo.do", this::commentByVideo);
        routes.add("/web/px/user/createVideoOrder.do", this::createVideoOrder);
        routes.add("/web/px/user/orderScoreTrade.do", this::orderScoreTrade);
        routes.add("/web/px/loadLectures.do", this::loadLectures);
        routes.add("/web/px/loadLectureCities.do", this::loadLectureCities);
        routes.add("/web/px/loadLectureInfo.do", this::loadLectureInfo);
        routes.add("/web/px/loadLectureLector.do", this::loadLectureLector);
        routes.add("/web/px/loadSignedUp.do", this::loadSignedUp);
        routes.add("/web/px/user/collectionLector.do", this::collectionLector);
        routes.add("/web/px/user/findCollection.do", this::findCollection);
        routes.add("/web/px/user/addTrainOrder.do", this::addTrainOrder);
        routes.add("/web/px/user/loadTrainOrders.do", this::loadTrainOrders);
        routes.add("/web/px/user/loadTrainOrderInfo.do", this::loadTrainOrderInfo);
        routes.add("/web/px/wordCategory.do", this::wordCategory);
        routes.add("/web/px/findWords.do", this::findWords);
        routes.add("/web/px/loadWord.do", this::loadWord);
        routes.add("/web/px/user/wordPraise.do", this::wordPraise);
        routes.add("/web/px/pxShare.do", this::share);
        routes.add("/web/px/user/findEmail.do", this::findEmail);
        routes.add("/web/px/user/emailEmpty.do", this::emailEmpty);
        routes.add("/web/px/user/findBalance.do", this::findBalance);
        routes.add("/web/px/user/findWalletLog.do", this::findWalletLog);
        routes.add("/web/px/walletLogById.do", this::walletLogById);
        routes.add("/web/px/user/rechargeScore.do", this::rechargeScore);
        routes.add("/web/px/user/createWithdrawals.do", this::createWithdrawals);
        routes.add("/web/px/user/gotoWithdraw.do", this::gotoWithdraw);
        routes.add("/web/px/user/upPaymentPW.do", this::upPaymentPW);
        routes.add("/web/px/user/forgetPW.do", this::forgetPW);
        routes.add("/web/user_validCode.do", this::validCode);
        routes.add("/web/px/phoneVerification.do", this::phoneVerification);
    }

    // ---- shared helpers ----

    /** The current time in Unix seconds, on the day CommonApi.today() names. */
    static long now() {
        long real = System.currentTimeMillis() / 1000;
        return real - CommonApi.dayStart(LocalDate.now(ZoneId.systemDefault())) + CommonApi.dayStart(CommonApi.today());
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, final String field, final boolean ascending) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = CommonApi.number(a, field).compareTo(CommonApi.number(b, field));
                return ascending ? c : -c;
            }
        });
        return out;
    }

    /** One page: start is the page number (from 0), the size parameter the rows per page. */
    private static List<JsonObject> page(List<JsonObject> rows, Request req, String sizeParam) {
        int size = req.intParam(sizeParam, 10);
        int start = Math.max(0, req.intParam("start", 0));
        if (size <= 0) {
            return rows;
        }
        long from = (long) start * size;
        if (from >= rows.size()) {
            return new ArrayList<JsonObject>();
        }
        return rows.subList((int) from, (int) Math.min(rows.size(), from + size));
    }

    private static JsonObject copy(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            out.addProperty(f, Db.text(row, f));
        }
        return out;
    }

    private static JsonObject data(String name, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(name, value);
        return data;
    }

    private static boolean contains(JsonObject row, String field, String text) {
        return text == null || text.trim().isEmpty() || Db.text(row, field).contains(text.trim());
    }

    /** A positive amount with at most two decimals, or the error form with the message. */
    private static BigDecimal amount(String value, String message) throws ApiException {
        try {
            BigDecimal v = new BigDecimal(value == null ? "" : value.trim());
            if (v.signum() <= 0 || v.stripTrailingZeros().scale() > 2) {
                throw new ApiException(message);
            }
            return v;
        } catch (NumberFormatException e) {
            throw new ApiException(message);
        }
    }

    /** The name an account shows under its comments: the owner's name, else the staff member's, else the phone. */
    static String displayName(String accountId) {
        JsonObject account = Db.byId("accounts", accountId);
        String name = Db.text(account, "name");
        if (name.isEmpty()) {
            name = Db.text(Db.byId("staff", Db.str(account, "staffId")), "name");
        }
        return name.isEmpty() ? Db.text(account, "phone") : name;
    }

    private static String number(String prefix) {
        String no;
        do {
            no = prefix + LocalDateTime.now().format(NO_TIME) + String.format("%04d", RANDOM.nextInt(10000));
        } while (!Db.where("pxTrainOrders", "order_no", no).isEmpty() || !Db.where("pxVideoOrders", "orderNo", no).isEmpty()
                || !Db.where("pxRecharges", "orderNo", no).isEmpty() || !Db.where("pxWithdrawals", "orderNo", no).isEmpty());
        return no;
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the app hands to the payment channel for an unpaid order: payInfo (Alipay's order
     * string, WeChat's pay request as JSON) or tn (UnionPay's transaction number). The order
     * number goes under the key the calling screen reads.
     */
    private static JsonObject payment(String channel, String orderNo, String orderKey, String subject, BigDecimal money)
            throws ApiException {
        JsonObject data = new JsonObject();
        long time = now();
        if ("ALIPAY".equals(channel)) {
            data.addProperty(orderKey, orderNo);
            // Alipay's SDK expects a signed order string with partner, seller and sign fields.
            // This string has none of them and is only the order's fields in Alipay's quoted
            // key=value form, so it works only with a client that does not hand it to the real
            // SDK.
            data.addProperty("payInfo", "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + subject
                    + "\"&total_fee=\"" + money.setScale(2).toPlainString() + "\"&payment_type=\"1\"&_input_charset=\"utf-8\""
                    + "&it_b_pay=\"30m\"&timestamp=\"" + time + "\"");
        } else if ("WECHAT".equals(channel)) {
            byte[] nonce = new byte[16];
            RANDOM.nextBytes(nonce);
            JsonObject req = new JsonObject();
            req.addProperty("partnerid", "apistub");
            req.addProperty("prepayid", "wx" + orderNo);
            req.addProperty("package", "Sign=WXPay");
            req.addProperty("noncestr", hex(nonce));
            req.addProperty("timestamp", String.valueOf(time));
            // The WeChat Pay client SDK checks a request signed by the merchant with its key,
            // where the key is appended to the sorted fields before hashing. This sign is an
            // uppercase MD5 of the fields alone under a fixed partnerid, and the prepayid is built
            // from the order number rather than taken from WeChat's unified order, so WeChat Pay
            // would not accept it.
            req.addProperty("sign", md5("noncestr=" + hex(nonce) + "&package=Sign=WXPay&partnerid=apistub&prepayid=wx"
                    + orderNo + "&timestamp=" + time));
            data.addProperty(orderKey, orderNo);
            data.addProperty("payInfo", req.toString());
        } else if ("UPMP".equals(channel)) {
            StringBuilder tn = new StringBuilder();
            // A real UnionPay tn is issued by UnionPay's server for the order. This one is 21
            // random digits made locally and is not linked to orderNo anywhere.
            for (int i = 0; i < 21; i++) {
                tn.append(RANDOM.nextInt(10));
            }
            data.addProperty(orderKey, orderNo);
            data.addProperty("tn", tn.toString());
        } else {
            throw new ApiException("请选择支付方式");
        }
        return data;
    }

    // ---- organisations and lecturers ----

    private static String organizationName(String id) {
        return Db.text(Db.byId("pxOrganizations", id), "name");
    }

    private static JsonObject organizationView(JsonObject org) {
        return copy(org, "id", "name", "img_url", "profile");
    }

    private static JsonObject lecturerView(JsonObject person) {
        JsonObject p = copy(person, "id", "name", "title", "img_url", "profile", "phone");
        p.addProperty("organization_id", Db.text(person, "organizationId"));
        p.addProperty("organizationName", organizationName(Db.str(person, "organizationId")));
        return p;
    }

    /** Organisations whose name holds the name parameter, in their order, one page (start, count). */
    private Reply findOrganization(Request req) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject org : sorted(Db.table("pxOrganizations"), "sort", true)) {
            if (contains(org, "name", req.param("name"))) {
                rows.add(org);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject org : page(rows, req, "count")) {
            list.add(organizationView(org));
        }
        return Reply.ok(data("list", list));
    }

    private Reply organizationDetails(Request req) throws ApiException {
        JsonObject org = Db.byId("pxOrganizations", req.param("organizationId"));
        if (org == null) {
            throw new ApiException("该机构不存在");
        }
        return Reply.ok(data("map", organizationView(org)));
    }

    /** Lecturers of an organisation (organizationId) or all, whose name holds name; one page. */
    private Reply findPersonal(Request req) {
        String org = req.param("organizationId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject person : Db.table("pxLecturers")) {
            if ((org == null || org.trim().isEmpty() || org.trim().equals(Db.str(person, "organizationId")))
                    && contains(person, "name", req.param("name"))) {
                rows.add(person);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject person : page(rows, req, "count")) {
            list.add(lecturerView(person));
        }
        return Reply.ok(data("list", list));
    }

    /** data.map: details (name, img_url, profile) and honor (the certificates' pictures). */
    private Reply personalDetails(Request req) throws ApiException {
        JsonObject person = Db.byId("pxLecturers", req.param("personalId"));
        if (person == null) {
            throw new ApiException("该讲师不存在");
        }
        JsonArray honor = new JsonArray();
        JsonElement paths = person.get("honors");
        if (paths != null && paths.isJsonArray()) {
            for (JsonElement path : paths.getAsJsonArray()) {
                JsonObject h = new JsonObject();
                h.addProperty("path", path.isJsonNull() ? "" : path.getAsString());
                honor.add(h);
            }
        }
        JsonObject map = new JsonObject();
        map.add("details", copy(person, "name", "title", "img_url", "profile"));
        map.add("honor", honor);
        return Reply.ok(data("map", map));
    }

    // ---- videos ----

    private static int commentCount(String videoId) {
        return Db.where("pxVideoComments", "videoId", videoId).size();
    }

    private static JsonObject videoView(JsonObject video) {
        JsonObject v = copy(video, "id", "img", "title", "url", "isCost", "cost", "yb_cost", "browse");
        v.addProperty("name", Db.text(Db.byId("pxLecturers", Db.str(video, "personalId")), "name"));
        v.addProperty("organizationName", organizationName(Db.str(video, "organizationId")));
        v.addProperty("commentCount", String.valueOf(commentCount(Db.str(video, "id"))));
        return v;
    }

    private static boolean bought(String accountId, String videoId) {
        for (JsonObject order : Db.where("pxVideoOrders", "videoId", videoId)) {
            if (accountId.equals(Db.str(order, "accountId")) && "20".equals(Db.str(order, "status"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Videos, newest first, of a category (categoryId) and, with sourceType 1, of one source
     * (sourceId: the organisation, or the lecturer, that the video comes from); one page (start,
     * end = rows per page). data.category: every category.
     */
    private Reply loadVideo(Request req) {
        String category = req.param("categoryId");
        String source = "1".equals(req.param("sourceType")) ? req.param("sourceId") : null;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject video : sorted(Db.table("pxVideos"), "createTime", false)) {
            if (Db.flag(video, "isDisable")) {
                continue;
            }
            if (category != null && !category.trim().isEmpty() && !category.trim().equals(Db.str(video, "categoryId"))) {
                continue;
            }
            if (source != null && !source.equals(Db.str(video, "organizationId")) && !source.equals(Db.str(video, "personalId"))) {
                continue;
            }
            rows.add(video);
        }
        JsonArray list = new JsonArray();
        for (JsonObject video : page(rows, req, "end")) {
            list.add(videoView(video));
        }
        JsonArray categories = new JsonArray();
        for (JsonObject c : sorted(Db.table("pxVideoCategories"), "sort", true)) {
            categories.add(copy(c, "id", "category"));
        }
        JsonObject data = data("list", list);
        data.add("category", categories);
        return Reply.ok(data);
    }

    /** data.map: the video; data.isBuy: 1 when the signed-in account has paid for it. Counts a view. */
    private Reply videoDetails(Request req) throws ApiException {
        JsonObject video = Db.byId("pxVideos", req.param("videoId"));
        if (video == null || Db.flag(video, "isDisable")) {
            throw new ApiException("该视频不存在");
        }
        video.addProperty("browse", String.valueOf(CommonApi.number(video, "browse").intValue() + 1));
        Sessions.Session session = Sessions.find(req.param("token"));
        JsonObject map = copy(video, "id", "title", "brief", "img", "url", "urlType", "isCost", "cost", "yb_cost",
                "browse", "createTime", "isRecommend", "isDisable", "organizationId");
        String person = Db.text(video, "personalId");
        map.addProperty("sourceType", person.isEmpty() ? "1" : "2");
        map.addProperty("sourceId", person.isEmpty() ? Db.text(video, "organizationId") : person);
        map.addProperty("name", Db.text(Db.byId("pxLecturers", person), "name"));
        map.addProperty("organizationName", organizationName(Db.str(video, "organizationId")));
        JsonObject data = data("map", map);
        data.addProperty("isBuy", session != null && bought(session.accountId, Db.text(video, "id")) ? "1" : "0");
        return Reply.ok(data);
    }

    /** The video's comments, newest first; one page (start, count). */
    private Reply videoComment(Request req) throws ApiException {
        String videoId = req.require("videoId", "视频为空");
        JsonArray list = new JsonArray();
        for (JsonObject c : page(sorted(Db.where("pxVideoComments", "videoId", videoId), "comment_time", false), req, "count")) {
            JsonObject out = copy(c, "context", "type", "comment_time");
            out.addProperty("user_id", Db.text(c, "accountId"));
            out.addProperty("video_id", videoId);
            out.addProperty("user_phone", Db.text(Db.byId("accounts", Db.str(c, "accountId")), "phone"));
            list.add(out);
        }
        return Reply.ok(data("list", list));
    }

    private Reply commentByVideo(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject video = Db.byId("pxVideos", req.param("videoId"));
        if (video == null) {
            throw new ApiException("该视频不存在");
        }
        String context = req.require("context", "请输入评论内容");
        if (context.length() > 200) {
            throw new ApiException("评论不能超过200字");
        }
        JsonObject c = new JsonObject();
        c.addProperty("videoId", Db.text(video, "id"));
        c.addProperty("accountId", session.accountId);
        c.addProperty("type", session.type);
        c.addProperty("context", context);
        c.addProperty("comment_time", String.valueOf(now()));
        Db.insert("pxVideoComments", c);
        return Reply.ok(data("msg", new JsonPrimitive("评论成功")));
    }

    /**
     * An unpaid order for a paid video: money is the price in yuan (channels ALIPAY, WECHAT,
     * UPMP) or in 颜币 (SCORE). SCORE answers orderNo only; orderScoreTrade pays it.
     */
    private Reply createVideoOrder(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject video = Db.byId("pxVideos", req.param("videoId"));
        if (video == null || Db.flag(video, "isDisable")) {
            throw new ApiException("该视频不存在");
        }
        if (!"1".equals(Db.str(video, "isCost"))) {
            throw new ApiException("该视频免费，无需购买");
        }
        if (bought(session.accountId, Db.text(video, "id"))) {
            throw new ApiException("您已购买过该视频");
        }
        String channel = req.require("channel", "请选择支付方式");
        boolean score = "SCORE".equals(channel);
        String priceField = score ? "yb_cost" : "cost";
        if (Db.text(video, priceField).isEmpty()) {
            throw new ApiException(score ? "该视频不支持颜币购买" : "该视频不支持人民币购买");
        }
        BigDecimal money = amount(req.param("money"), "支付金额有误");
        if (money.compareTo(CommonApi.number(video, priceField)) != 0) {
            throw new ApiException("支付金额有误");
        }
        String orderNo = number("SP");
        JsonObject data;
        if (score) {
            data = new JsonObject();
            data.addProperty("orderNo", orderNo);
        } else {
            data = payment(channel, orderNo, "orderNo", Db.text(video, "title"), money);
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("accountId", session.accountId);
        order.addProperty("videoId", Db.text(video, "id"));
        order.addProperty("channel", channel);
        order.addProperty("money", CommonApi.money(money));
        order.addProperty("status", "10");
        order.addProperty("createTime", String.valueOf(now()));
        Db.insert("pxVideoOrders", order);
        return Reply.ok(data);
    }

    /** Pays a 颜币 video order from the account's 颜币 balance. */
    private Reply orderScoreTrade(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject order = Db.first("pxVideoOrders", "orderNo", req.require("orderNo", "订单号为空"));
        if (order == null || !session.accountId.equals(Db.str(order, "accountId")) || !"SCORE".equals(Db.str(order, "channel"))) {
            throw new ApiException("订单不存在");
        }
        if (!"10".equals(Db.str(order, "status"))) {
            throw new ApiException("该订单已支付");
        }
        BigDecimal money = amount(req.param("money"), "支付金额有误");
        if (money.compareTo(CommonApi.number(order, "money")) != 0) {
            throw new ApiException("支付金额有误");
        }
        JsonObject wallet = wallet(session.accountId);
        BigDecimal balance = CommonApi.number(wallet, "score_balance");
        if (balance.compareTo(money) < 0) {
            throw new ApiException("颜币余额不足");
        }
        wallet.addProperty("score_balance", CommonApi.money(balance.subtract(money)));
        order.addProperty("status", "20");
        log(session.accountId, "2", "0", money, "购买视频", order.get("orderNo").getAsString());
        return Reply.ok(data("msg", new JsonPrimitive("支付成功")));
    }

    // ---- lectures ----

    /** Seats taken: the people of the lecture's paid orders that are not refunded. */
    static int enrolled(String lectureId) {
        int n = 0;
        for (JsonObject order : Db.where("pxTrainOrders", "lectureId", lectureId)) {
            if (PAID.contains(Db.text(order, "status"))) {
                n += CommonApi.number(order, "person_num").intValue();
            }
        }
        return n;
    }

    /**
     * 0 recruiting (before the start), 1 running, 2 ended; -1 when the group deadline passed
     * with fewer people than the group needs.
     */
    static String lectureStatus(JsonObject lecture) {
        long now = now();
        if (now >= CommonApi.seconds(lecture, "group_time")
                && enrolled(Db.text(lecture, "id")) < CommonApi.number(lecture, "low_num").intValue()) {
            return "-1";
        }
        if (now < CommonApi.seconds(lecture, "start_time")) {
            return "0";
        }
        return now < CommonApi.seconds(lecture, "end_time") ? "1" : "2";
    }

    private static JsonObject lectureView(JsonObject lecture) {
        JsonObject v = copy(lecture, "id", "title", "img_url", "price", "low_num", "up_num", "start_time", "end_time", "view_num");
        v.addProperty("employer", organizationName(Db.str(lecture, "organizationId")));
        v.addProperty("name", Db.text(Db.byId("sites", Db.str(lecture, "siteId")), "name"));
        v.addProperty("enroll_num", String.valueOf(enrolled(Db.text(lecture, "id"))));
        v.addProperty("status", lectureStatus(lecture));
        return v;
    }

    /** Lectures for the home page: those recruiting, soonest first. */
    private static JsonArray recruiting(int max) {
        JsonArray out = new JsonArray();
        for (JsonObject lecture : sorted(Db.table("pxLectures"), "start_time", true)) {
            if (out.size() < max && "0".equals(lectureStatus(lecture))) {
                out.add(lectureView(lecture));
            }
        }
        return out;
    }

    /**
     * The training home: banners (img), function tabs (tab), recommended videos, recruiting
     * lectures, recommended lecturers (personal) and the first organisation.
     */
    private Reply home(Request req) {
        JsonArray img = new JsonArray();
        for (JsonObject b : sorted(Db.table("pxBanners"), "sort", true)) {
            img.add(copy(b, "path", "type", "temp_id"));
        }
        JsonArray tab = new JsonArray();
        for (JsonObject t : sorted(Db.table("pxHomeTabs"), "sort", true)) {
            tab.add(copy(t, "path", "name", "tab_type"));
        }
        JsonArray video = new JsonArray();
        for (JsonObject v : sorted(Db.table("pxVideos"), "browse", false)) {
            if (Db.flag(v, "isRecommend") && !Db.flag(v, "isDisable")) {
                video.add(videoView(v));
            }
        }
        JsonArray personal = new JsonArray();
        for (JsonObject p : Db.table("pxLecturers")) {
            if (Db.flag(p, "recommend")) {
                personal.add(lecturerView(p));
            }
        }
        JsonArray organization = new JsonArray();
        List<JsonObject> orgs = sorted(Db.table("pxOrganizations"), "sort", true);
        if (!orgs.isEmpty()) {
            organization.add(copy(orgs.get(0), "id", "name", "img_url"));
        }
        JsonObject data = new JsonObject();
        data.add("img", img);
        data.add("tab", tab);
        data.add("video", video);
        data.add("lecture", recruiting(4));
        data.add("personal", personal);
        data.add("organization", organization);
        return Reply.ok(data);
    }

    /**
     * Every lecture split into recruitData (0), runningData (1) and endedData (2, -1); filtered
     * by city (siteid) and group size (low_num..up_num against the lecture's low_num), ordered
     * by price (ASC, DESC) or by start time.
     */
    private Reply loadLectures(Request req) {
        String site = req.param("siteid");
        int low = req.intParam("low_num", Integer.MIN_VALUE);
        int up = req.intParam("up_num", Integer.MAX_VALUE);
        String order = req.param("price");
        List<JsonObject> rows = "ASC".equals(order) ? sorted(Db.table("pxLectures"), "price", true)
                : "DESC".equals(order) ? sorted(Db.table("pxLectures"), "price", false)
                : sorted(Db.table("pxLectures"), "start_time", false);
        JsonArray recruit = new JsonArray();
        JsonArray running = new JsonArray();
        JsonArray ended = new JsonArray();
        for (JsonObject lecture : rows) {
            int size = CommonApi.number(lecture, "low_num").intValue();
            if ((site != null && !site.trim().isEmpty() && !site.trim().equals(Db.str(lecture, "siteId"))) || size < low || size > up) {
                continue;
            }
            JsonObject v = lectureView(lecture);
            String status = Db.text(v, "status");
            ("0".equals(status) ? recruit : "1".equals(status) ? running : ended).add(v);
        }
        JsonObject data = new JsonObject();
        data.add("recruitData", recruit);
        data.add("runningData", running);
        data.add("endedData", ended);
        return Reply.ok(data);
    }

    /** The cities (sites) that have lectures. */
    private Reply loadLectureCities(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject site : Db.table("sites")) {
            if (!Db.where("pxLectures", "siteId", Db.str(site, "id")).isEmpty()) {
                list.add(copy(site, "id", "name"));
            }
        }
        return Reply.ok(data("lectureCityList", list));
    }

    private static JsonObject lecture(Request req) throws ApiException {
        JsonObject lecture = Db.byId("pxLectures", req.param("lectureID"));
        if (lecture == null) {
            throw new ApiException("该讲座不存在");
        }
        return lecture;
    }

    /**
     * One lecture; payStatus 立即支付 until the signed-in account holds a paid order for it,
     * isCollection true when it has collected it. Counts a view.
     */
    private Reply loadLectureInfo(Request req) throws ApiException {
        JsonObject lecture = lecture(req);
        lecture.addProperty("view_num", String.valueOf(CommonApi.number(lecture, "view_num").intValue() + 1));
        Sessions.Session session = Sessions.find(req.param("token"));
        String id = Db.text(lecture, "id");
        JsonObject info = lectureView(lecture);
        for (String f : new String[]{"content", "service_tel", "address", "latitude", "longitude", "group_time"}) {
            info.addProperty(f, Db.text(lecture, f));
        }
        boolean paid = false;
        boolean collected = false;
        if (session != null) {
            for (JsonObject order : Db.where("pxTrainOrders", "lectureId", id)) {
                paid |= session.accountId.equals(Db.str(order, "accountId")) && PAID.contains(Db.text(order, "status"));
            }
            collected = collection(session.accountId, "1", id) != null;
        }
        info.addProperty("payStatus", paid ? "已支付" : "立即支付");
        info.addProperty("isCollection", collected ? "true" : "false");
        return Reply.ok(data("loadLectureInfo", info));
    }

    private Reply loadLectureLector(Request req) throws ApiException {
        JsonArray list = new JsonArray();
        JsonElement ids = lecture(req).get("lecturerIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject person = Db.byId("pxLecturers", id.getAsString());
                if (person != null) {
                    list.add(copy(person, "id", "name", "title", "profile", "img_url"));
                }
            }
        }
        return Reply.ok(data("loadLectureLector", list));
    }

    /** Who signed up: the contact (name, phone) of each paid order, newest first. */
    private Reply loadSignedUp(Request req) throws ApiException {
        JsonObject lecture = lecture(req);
        JsonArray list = new JsonArray();
        for (JsonObject order : sorted(Db.where("pxTrainOrders", "lectureId", Db.text(lecture, "id")), "createTime", false)) {
            if (PAID.contains(Db.text(order, "status"))) {
                JsonObject p = copy(order, "name", "phone");
                p.addProperty("path", Db.text(Db.byId("accounts", Db.str(order, "accountId")), "imgUrl"));
                list.add(p);
            }
        }
        return Reply.ok(data("loadSignedUp", list));
    }

    private static JsonObject collection(String accountId, String type, String id) {
        for (JsonObject c : Db.where("pxCollections", "accountId", accountId)) {
            if (type.equals(Db.str(c, "collectionType")) && id.equals(Db.str(c, "collectionId"))) {
                return c;
            }
        }
        return null;
    }

    /** Collects the lecture (collectionType 1) or, when collected, removes it; data.data tells which. */
    private Reply collectionLector(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if (!"1".equals(req.param("collectionType"))) {
            throw new ApiException("收藏类型有误");
        }
        JsonObject lecture = Db.byId("pxLectures", req.param("collectionId"));
        if (lecture == null) {
            throw new ApiException("该讲座不存在");
        }
        JsonObject c = collection(session.accountId, "1", Db.text(lecture, "id"));
        JsonObject data = new JsonObject();
        if (c != null) {
            Db.delete("pxCollections", Db.str(c, "id"));
            data.addProperty("data", "取消收藏成功");
        } else {
            c = new JsonObject();
            c.addProperty("accountId", session.accountId);
            c.addProperty("collectionType", "1");
            c.addProperty("collectionId", Db.text(lecture, "id"));
            Db.insert("pxCollections", c);
            data.addProperty("data", "收藏成功");
        }
        return Reply.ok(data);
    }

    /** data.map.lectors: the lectures the account collected, latest collected first. */
    private Reply findCollection(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonArray lectors = new JsonArray();
        List<JsonObject> mine = sorted(Db.where("pxCollections", "accountId", session.accountId), "id", false);
        for (JsonObject c : mine) {
            JsonObject lecture = Db.byId("pxLectures", Db.str(c, "collectionId"));
            if ("1".equals(Db.str(c, "collectionType")) && lecture != null) {
                lectors.add(lectureView(lecture));
            }
        }
        return Reply.ok(data("map", data("lectors", lectors)));
    }

    /**
     * An unpaid order to join a recruiting lecture: person_num people (within the seats left),
     * contact name and phone, money = price × people, and the channel's pay parameters.
     */
    private Reply addTrainOrder(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject lecture = Db.byId("pxLectures", req.param("lecture_id"));
        if (lecture == null) {
            throw new ApiException("该讲座不存在");
        }
        if (!"0".equals(lectureStatus(lecture))) {
            throw new ApiException("该讲座已停止报名");
        }
        int people = req.intParam("person_num", 0);
        if (people <= 0) {
            throw new ApiException("参团人数不能为空");
        }
        int left = CommonApi.number(lecture, "up_num").intValue() - enrolled(Db.text(lecture, "id"));
        if (people > left) {
            throw new ApiException("剩余名额不足，最多还可报名" + Math.max(0, left) + "人");
        }
        String name = req.require("name", "名字不能为空");
        String phone = req.require("phone", "电话不能为空");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException("请输入正确的手机号");
        }
        BigDecimal money = amount(req.param("money"), "支付金额有误");
        if (money.compareTo(CommonApi.number(lecture, "price").multiply(BigDecimal.valueOf(people))) != 0) {
            throw new ApiException("支付金额有误");
        }
        String channel = req.require("channel", "请选择支付方式");
        String orderNo = number("PX");
        JsonObject data = payment(channel, orderNo, "order_no", Db.text(lecture, "title"), money);
        JsonObject order = new JsonObject();
        order.addProperty("order_no", orderNo);
        order.addProperty("accountId", session.accountId);
        order.addProperty("lectureId", Db.text(lecture, "id"));
        order.addProperty("person_num", String.valueOf(people));
        order.addProperty("name", name);
        order.addProperty("phone", phone);
        order.addProperty("channel", channel);
        order.addProperty("money", CommonApi.money(money));
        order.addProperty("status", "10");
        order.addProperty("ticket_no", "");
        order.addProperty("createTime", String.valueOf(now()));
        Db.insert("pxTrainOrders", order);
        return Reply.ok(data);
    }

    /** A signed-up order reads 40 once its lecture has ended. */
    static String orderStatus(JsonObject order) {
        String status = Db.text(order, "status");
        JsonObject lecture = Db.byId("pxLectures", Db.str(order, "lectureId"));
        if ("20".equals(status) && lecture != null && now() >= CommonApi.seconds(lecture, "end_time")) {
            return "40";
        }
        return status;
    }

    /** The account's paid orders, newest first: type 0 all, 1 signed up (20), 2 ended (40), 3 refunds (55, 60). */
    private Reply loadTrainOrders(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String type = req.param("type") == null ? "0" : req.param("type").trim();
        List<String> wanted = "1".equals(type) ? Arrays.asList("20") : "2".equals(type) ? Arrays.asList("40")
                : "3".equals(type) ? Arrays.asList("55", "60") : Arrays.asList("20", "40", "55", "60");
        JsonArray orders = new JsonArray();
        for (JsonObject order : sorted(Db.where("pxTrainOrders", "accountId", session.accountId), "createTime", false)) {
            String status = orderStatus(order);
            JsonObject lecture = Db.byId("pxLectures", Db.str(order, "lectureId"));
            if (!wanted.contains(status) || lecture == null) {
                continue;
            }
            JsonObject o = copy(order, "order_no");
            o.addProperty("status", status);
            o.addProperty("lecture_id", Db.text(lecture, "id"));
            o.addProperty("title", Db.text(lecture, "title"));
            o.addProperty("employer", organizationName(Db.str(lecture, "organizationId")));
            o.addProperty("start_time", Db.text(lecture, "start_time"));
            o.addProperty("price", Db.text(order, "money"));
            o.addProperty("img_url", Db.text(lecture, "img_url"));
            orders.add(o);
        }
        return Reply.ok(data("orders", orders));
    }

    /** The ticket of one of the account's orders. */
    private Reply loadTrainOrderInfo(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject order = Db.first("pxTrainOrders", "order_no", req.require("order_no", "订单号为空！"));
        if (order == null || !session.accountId.equals(Db.str(order, "accountId"))) {
            throw new ApiException("订单不存在");
        }
        JsonObject lecture = Db.byId("pxLectures", Db.str(order, "lectureId"));
        JsonObject info = copy(order, "order_no", "ticket_no");
        for (String f : new String[]{"title", "address", "service_tel", "start_time", "end_time", "latitude", "longitude"}) {
            info.addProperty(f, Db.text(lecture, f));
        }
        return Reply.ok(data("loadTrainOrderInfo", info));
    }

    // ---- documents ----

    private Reply wordCategory(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : sorted(Db.table("pxWordCategories"), "sort", true)) {
            list.add(copy(c, "id", "name", "category_id"));
        }
        return Reply.ok(data("list", list));
    }

    private Reply findWords(Request req) throws ApiException {
        String category = req.require("categoryId", "请选择文档类别");
        JsonArray list = new JsonArray();
        for (JsonObject w : sorted(Db.where("pxWords", "categoryId", category), "createTime", false)) {
            list.add(copy(w, "id", "title"));
        }
        return Reply.ok(data("list", list));
    }

    /**
     * data.map: word (id, title, contest = the text as HTML), comment (newest first) and
     * commentCount, praise and praiseCount, isPraise (20 when the signed-in account praised it,
     * else 10).
     */
    private Reply loadWord(Request req) throws ApiException {
        JsonObject word = Db.byId("pxWords", req.param("id"));
        if (word == null) {
            throw new ApiException("该文档不存在");
        }
        Sessions.Session session = Sessions.find(req.param("token"));
        JsonArray comments = new JsonArray();
        JsonArray praises = new JsonArray();
        boolean praised = false;
        for (JsonObject p : sorted(Db.where("pxWordPraises", "wordId", Db.text(word, "id")), "createTime", false)) {
            String account = Db.text(p, "accountId");
            if ("2".equals(Db.str(p, "type"))) {
                JsonObject c = copy(p, "context");
                c.addProperty("comment_time", Db.text(p, "createTime"));
                c.addProperty("name", displayName(account));
                c.addProperty("path", Db.text(Db.byId("accounts", account), "imgUrl"));
                comments.add(c);
            } else {
                JsonObject c = new JsonObject();
                c.addProperty("path", Db.text(Db.byId("accounts", account), "imgUrl"));
                praises.add(c);
                praised |= session != null && session.accountId.equals(account);
            }
        }
        JsonObject map = new JsonObject();
        map.add("word", copy(word, "id", "title", "contest"));
        map.addProperty("commentCount", String.valueOf(comments.size()));
        map.add("comment", comments);
        map.addProperty("praiseCount", String.valueOf(praises.size()));
        map.add("praise", praises);
        map.addProperty("isPraise", praised ? "20" : "10");
        return Reply.ok(data("map", map));
    }

    /** type 1 praises the document, or takes the praise back (data.isPraise 20 / 10); type 2 comments. */
    private Reply wordPraise(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject word = Db.byId("pxWords", req.param("word_id"));
        if (word == null) {
            throw new ApiException("该文档不存在");
        }
        String wordId = Db.text(word, "id");
        String type = req.param("type");
        JsonObject data = new JsonObject();
        if ("1".equals(type)) {
            JsonObject mine = null;
            for (JsonObject p : Db.where("pxWordPraises", "wordId", wordId)) {
                if ("1".equals(Db.str(p, "type")) && session.accountId.equals(Db.str(p, "accountId"))) {
                    mine = p;
                }
            }
            if (mine != null) {
                Db.delete("pxWordPraises", Db.str(mine, "id"));
                data.addProperty("isPraise", "10");
                return Reply.ok(data);
            }
            data.addProperty("isPraise", "20");
        } else if (!"2".equals(type)) {
            throw new ApiException("操作类型有误");
        }
        String context = "2".equals(type) ? req.require("context", "请输入评论信息") : "";
        if (context.length() > 200) {
            throw new ApiException("评论不能超过200字");
        }
        JsonObject p = new JsonObject();
        p.addProperty("wordId", wordId);
        p.addProperty("accountId", session.accountId);
        p.addProperty("type", type);
        p.addProperty("context", context);
        p.addProperty("createTime", String.valueOf(now()));
        Db.insert("pxWordPraises", p);
        return Reply.ok(data);
    }

    /** The page a shared link opens: a document (type 1) or a lecture (type 2). */
    private Reply share(Request req) {
        String id = req.param("objId");
        if ("1".equals(req.param("type")) && Db.byId("pxWords", id) != null) {
            JsonObject word = Db.byId("pxWords", id);
            return Reply.html(CommonApi.page(Db.text(word, "title"), "<h3>" + Db.text(word, "title") + "</h3>" + Db.text(word, "contest")));
        }
        if ("2".equals(req.param("type")) && Db.byId("pxLectures", id) != null) {
            JsonObject lecture = Db.byId("pxLectures", id);
            JsonObject v = lectureView(lecture);
            String body = "<h3>" + Db.text(lecture, "title") + "</h3><table>"
                    + CommonApi.row("主办", Db.text(v, "employer"))
                    + CommonApi.row("地址", Db.text(lecture, "address"))
                    + CommonApi.row("价格(元/人)", Db.text(lecture, "price"))
                    + CommonApi.row("已报名", Db.text(v, "enroll_num") + "人")
                    + "</table>" + Db.text(lecture, "content");
            return Reply.html(CommonApi.page(Db.text(lecture, "title"), body));
        }
        return Reply.html(CommonApi.page("分享", "<p>内容不存在或已下架</p>"));
    }

    // ---- messages ----

    /** The account's messages of a kind (emailType 0 system, 1 booking), newest first; one page. */
    private Reply findEmail(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String type = req.require("emailType", "消息类型为空");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : sorted(Db.where("pxMessages", "accountId", session.accountId), "create_time", false)) {
            if (type.equals(Db.str(m, "emailType"))) {
                rows.add(m);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : page(rows, req, "count")) {
            list.add(copy(m, "title", "create_time", "email_info"));
        }
        return Reply.ok(data("list", list));
    }

    private Reply emailEmpty(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String type = req.require("emailType", "消息类型为空");
        int n = 0;
        for (JsonObject m : Db.where("pxMessages", "accountId", session.accountId)) {
            if (type.equals(Db.str(m, "emailType"))) {
                Db.delete("pxMessages", Db.str(m, "id"));
                n++;
            }
        }
        return Reply.ok(data("count", new JsonPrimitive(String.valueOf(n))));
    }

    // ---- wallet ----

    /** The account's wallet; an account without one starts empty. */
    static JsonObject wallet(String accountId) {
        JsonObject wallet = Db.first("pxWallets", "accountId", accountId);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("id", accountId);
            wallet.addProperty("accountId", accountId);
            wallet.addProperty("wallet_balance", "0");
            wallet.addProperty("score_balance", "0");
            wallet.addProperty("user_total_scores", "0");
            wallet.addProperty("frozen_fund", "0");
            wallet.addProperty("payPassword", "");
            Db.insert("pxWallets", wallet);
        }
        return wallet;
    }

    /** Books a trade: kind 1 wallet, 2 颜币; tradeType 1 income, 0 expense; balance = the balance after it. */
    private static void log(String accountId, String kind, String tradeType, BigDecimal money, String memo, String tradeNo) {
        JsonObject wallet = wallet(accountId);
        JsonObject row = new JsonObject();
        row.addProperty("accountId", accountId);
        row.addProperty("kind", kind);
        row.addProperty("tradeType", tradeType);
        row.addProperty("money", CommonApi.money(money));
        row.addProperty("balance", Db.text(wallet, "1".equals(kind) ? "wallet_balance" : "score_balance"));
        row.addProperty("trade_no", tradeNo);
        row.addProperty("record_memo", memo);
        row.addProperty("record_time", String.valueOf(now()));
        Db.insert("pxWalletLogs", row);
    }

    /** data.map: wallet_balance, score_balance (颜币), user_total_scores, frozen_fund, as numbers. */
    private Reply findBalance(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject wallet = wallet(session.accountId);
        JsonObject map = new JsonObject();
        map.addProperty("id", CommonApi.number(wallet, "id"));
        map.addProperty("wallet_balance", CommonApi.number(wallet, "wallet_balance"));
        map.addProperty("score_balance", CommonApi.number(wallet, "score_balance"));
        map.addProperty("user_total_scores", CommonApi.number(wallet, "user_total_scores"));
        map.addProperty("frozen_fund", CommonApi.number(wallet, "frozen_fund"));
        return Reply.ok(data("map", map));
    }

    /** The account's trades of a kind (type 1 wallet, 2 颜币), of one direction when tradeType is sent, newest first; one page. */
    private Reply findWalletLog(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String kind = req.require("type", "明细类型为空");
        String trade = req.param("tradeType");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : sorted(Db.where("pxWalletLogs", "accountId", session.accountId), "id", false)) {
            if (kind.equals(Db.str(row, "kind")) && (trade == null || trade.trim().isEmpty() || trade.trim().equals(Db.str(row, "tradeType")))) {
                rows.add(row);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : page(rows, req, "count")) {
            JsonObject out = copy(row, "id", "money", "record_time");
            out.addProperty("type", Db.text(row, "tradeType"));
            list.add(out);
        }
        return Reply.ok(data("list", list));
    }

    private Reply walletLogById(Request req) throws ApiException {
        JsonObject row = Db.byId("pxWalletLogs", req.param("id"));
        if (row == null) {
            throw new ApiException("该明细不存在");
        }
        JsonObject map = copy(row, "balance", "trade_no", "record_time", "money", "record_memo");
        map.addProperty("type", Db.text(row, "tradeType"));
        return Reply.ok(data("map", map));
    }

    /** An unpaid order to top up the wallet (recordType WALLET, yuan) or buy 颜币 (SCORE, 100 颜币 a yuan). */
    private Reply rechargeScore(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String record = req.param("recordType");
        if (!"WALLET".equals(record) && !"SCORE".equals(record)) {
            throw new ApiException("充值类型有误");
        }
        BigDecimal money = amount(req.param("money"), "充值金额有误");
        String channel = req.require("channel", "请选择支付方式");
        String orderNo = number("CZ");
        JsonObject data = payment(channel, orderNo, "orderNo", "WALLET".equals(record) ? "钱包充值" : "颜币充值", money);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("accountId", session.accountId);
        order.addProperty("recordType", record);
        order.addProperty("money", CommonApi.money(money));
        order.addProperty("channel", channel);
        order.addProperty("status", "10");
        order.addProperty("createTime", String.valueOf(now()));
        Db.insert("pxRecharges", order);
        return Reply.ok(data);
    }

    /**
     * Starts a withdrawal of money (at most the wallet balance) to an Alipay account or a bank
     * card: data.orderNo, data.password 1 when the account has a pay password (0: set one first).
     */
    private Reply createWithdrawals(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        BigDecimal money = amount(req.param("money"), "请输入正确的提现金额");
        JsonObject wallet = wallet(session.accountId);
        if (money.compareTo(CommonApi.number(wallet, "wallet_balance")) > 0) {
            throw new ApiException("提现金额不能大于账户余额");
        }
        String channel = req.param("channel");
        if (!"ALIPAY".equals(channel) && !"UPMP".equals(channel)) {
            throw new ApiException("请选择提现方式");
        }
        String orderNo = number("TX");
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("accountId", session.accountId);
        order.addProperty("money", CommonApi.money(money));
        order.addProperty("channel", channel);
        order.addProperty("account", req.param("userPhone") == null ? "" : req.param("userPhone").trim());
        order.addProperty("status", "0");
        order.addProperty("createTime", String.valueOf(now()));
        Db.insert("pxWithdrawals", order);
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", orderNo);
        data.addProperty("password", Db.text(wallet, "payPassword").isEmpty() ? "0" : "1");
        return Reply.ok(data);
    }

    /**
     * Confirms a withdrawal with the pay password: the money leaves the wallet balance and stays
     * in frozen_fund until the transfer to the account (number, name) is made.
     */
    private Reply gotoWithdraw(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject order = Db.first("pxWithdrawals", "orderNo", req.require("orderNo", "提现单号为空"));
        if (order == null || !session.accountId.equals(Db.str(order, "accountId"))) {
            throw new ApiException("提现单不存在");
        }
        if (!"0".equals(Db.str(order, "status"))) {
            throw new ApiException("该提现单已提交");
        }
        JsonObject wallet = wallet(session.accountId);
        String password = Db.text(wallet, "payPassword");
        if (password.isEmpty()) {
            throw new ApiException("请先设置支付密码");
        }
        if (!password.equals(req.param("password"))) {
            throw new ApiException("支付密码错误");
        }
        BigDecimal money = CommonApi.number(order, "money");
        BigDecimal balance = CommonApi.number(wallet, "wallet_balance");
        if (money.compareTo(balance) > 0) {
            throw new ApiException("提现金额不能大于账户余额");
        }
        String number = req.require("number", "请输入提现账号");
        String name = req.require("name", "请输入姓名");
        wallet.addProperty("wallet_balance", CommonApi.money(balance.subtract(money)));
        wallet.addProperty("frozen_fund", CommonApi.money(CommonApi.number(wallet, "frozen_fund").add(money)));
        order.addProperty("account", number);
        order.addProperty("name", name);
        order.addProperty("status", "10");
        log(session.accountId, "1", "0", money, "提现", Db.text(order, "orderNo"));
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", Db.text(order, "orderNo"));
        data.addProperty("money", CommonApi.money(money));
        return Reply.ok(data);
    }

    private static String checkedPassword(Request req) throws ApiException {
        String password = req.require("password", "请输入支付密码");
        if (!password.matches("\\d{6}")) {
            throw new ApiException("支付密码须为6位数字");
        }
        return password;
    }

    /** Sets the pay password (none set yet) or, with thePassword (the current one), changes it. */
    private Reply upPaymentPW(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject wallet = wallet(session.accountId);
        String current = Db.text(wallet, "payPassword");
        String old = req.param("thePassword");
        if (old != null) {
            if (current.isEmpty()) {
                throw new ApiException("您还未设置支付密码");
            }
            if (!current.equals(old)) {
                throw new ApiException("原密码错误");
            }
        } else if (!current.isEmpty()) {
            throw new ApiException("您已设置过支付密码");
        }
        wallet.addProperty("payPassword", checkedPassword(req));
        return Reply.ok(data("msg", new JsonPrimitive("设置成功")));
    }

    /** Resets the pay password after the account's phone (phoneNum) passed a verification code. */
    private Reply forgetPW(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String phone = req.require("phoneNum", "请输入手机号");
        if (!phone.equals(session.phone)) {
            throw new ApiException("手机号与登录账号不符");
        }
        useCode(phone, req.require("validateCode", "请输入验证码"));
        wallet(session.accountId).addProperty("payPassword", checkedPassword(req));
        return Reply.ok(data("msg", new JsonPrimitive("重置成功")));
    }

    // ---- verification codes ----

    /** The newest code sent to the phone (validCodes: phone, code, createTime; shared with BossApi's SMS gateway). */
    private static JsonObject newestCode(String phone) {
        JsonObject newest = null;
        for (JsonObject row : Db.where("validCodes", "phone", phone)) {
            if (newest == null || CommonApi.number(row, "id").compareTo(CommonApi.number(newest, "id")) > 0) {
                newest = row;
            }
        }
        return newest;
    }

    /**
     * Sends a verification code to phoneNum: the SMS lands in validCodes, where the stand-in's SMS
     * gateway (BossApi.SMS_PATH) shows it. While the last code is fresh the same code is sent again.
     */
    private Reply validCode(Request req) throws ApiException {
        String phone = req.require("phoneNum", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException("请输入正确的手机号");
        }
        JsonObject last = newestCode(phone);
        if (last == null || now() - CommonApi.seconds(last, "createTime") > CODE_LIFE) {
            JsonObject row = new JsonObject();
            row.addProperty("phone", phone);
            row.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            row.addProperty("createTime", String.valueOf(now()));
            Db.insert("validCodes", row);
        }
        return Reply.ok(data("msg", new JsonPrimitive("验证码已发送")));
    }

    /** Checks the phone's newest code while it is fresh; a code is good for one check. */
    private static void useCode(String phone, String code) throws ApiException {
        JsonObject sms = newestCode(phone);
        if (sms == null || !Db.text(sms, "code").equals(code)) {
            throw new ApiException("验证码错误");
        }
        if (now() - CommonApi.seconds(sms, "createTime") > CODE_LIFE) {
            throw new ApiException("验证码已失效，请重新获取");
        }
        Db.delete("validCodes", Db.str(sms, "id"));
    }

    private Reply phoneVerification(Request req) throws ApiException {
        String phone = req.require("phoneNum", "手机号码为空");
        useCode(phone, req.require("validateCode", "验证码为空，请输入验证码"));
        return Reply.ok(data("msg", new JsonPrimitive("验证成功")));
    }
}
