/*
 * Answers the ago live-channel and lucky-draw requests from the Db tables alone, where each route
 * reads and updates licences, broadcasts, visitors and follows, and only a room's viewer count
 * also goes to Redis. NetEase's live service is never called, so channels, streams and recordings
 * exist only as table rows.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import redis.clients.jedis.Jedis;

/**
 * The other version's own screens (ago/): the live channel (ago.activity.Live, ago.fragment.live,
 * ago.dialog.Live) and the beauticians' lucky-draw page (ago.activity.satff.LuckDrawActivity).
 * <p>
 * A live user is an account seen as (userId, userType): userType is the login type, userId the
 * brand (owner), store (manager) or beautician (staff) the account stands for. Data: liveChecks
 * (a user's live licence: profile, room number liveNumber, NetEase channel cid, status 1 approved /
 * 0 under review, channelStatus 2 when the channel is disabled, the viewer types liveWatchType and
 * the items and packages shown in the room), liveRecords (one broadcast: status 0 set up, 1 live,
 * 3 ended; chatromNum is the Redis channel of its chat room; videoKey the recording), liveVisitors,
 * liveAttentions (who follows which licence), liveTabs, liveBanners, liveNotices (announced
 * broadcasts), liveWatchTypes, luckDraws and luckDrawEntries.
 * <p>
 * The chat of a room runs over a real Redis server that the app reaches on its own; the rooms read
 * the number of viewers from the hash LiveRealInfo_&lt;chat room&gt; (field l), which entering and
 * leaving a room keep up to date here (Redis on apistub.redis.host, default 127.0.0.1; skipped
 * when no Redis answers).
 */
public class AgoApi implements ApiModule {

    /** How many items and packages a room may show. */
    private static final int RECOMMEND_UPPER = 10;

    @Override
    public void register(Routes routes) {
        routes.add("/web/findUserLiveDetails.do", this::channelHome);
        routes.add("/web/findLiveTypeList.do", this::channelList);
        routes.add("/web/getCidStatus.do", this::channelStatus);
        routes.add("/web/userLiveVerify.do", this::setUpLive);
        routes.add("/web/liveWatchUserType.do", this::watchTypes);
        routes.add("/web/upliveWatchUserType.do", this::chooseWatchTypes);
        routes.add("/web/beginuserLiveVerify.do", this::beginLive);
        routes.add("/web/liveEnd.do", this::endLive);
        routes.add("/web/findLiveRecordVisitor.do", this::visitors);
        routes.add("/web/enterLiveRoom.do", req -> enterOrExit(req, true));
        routes.add("/web/exitLiveRoom.do", req -> enterOrExit(req, false));
        routes.add("/web/LiveShare.do", this::share);
        routes.add("/web/getEndLiveWatchCount.do", this::endCounts);
        routes.add("/web/updatePlayback.do", this::deletePlayback);
        routes.add("/web/userLiveAttention.do", this::follow);
        routes.add("/web/liveAttention.do", this::following);
        routes.add("/web/liveFans.do", this::fans);
        routes.add("/web/livePersonalCenter.do", this::personalCenter);
        routes.add("/web/userLiveRecord.do", this::recordings);
        routes.add("/web/upUserliveCheck.do", this::editProfile);
        routes.add("/web/upUserliveCheckMainImg.do", this::uploadPicture);
        routes.add("/web/itemPackList.do", this::itemPackList);
        routes.add("/web/saveItemPack.do", this::saveItemPack);
        routes.add("/web/getLivePackItemList.do", this::roomGoods);
        routes.add("/web/shareGoddessIndex.do", this::luckDraw);
    }

    // ---- who is asking ----

    /** The live user of a session: {userId, userType}. */
    private static String[] user(Sessions.Session session) {
        return new String[]{CommonApi.receiverId(session), session.type};
    }

    /** The session of token; a userType sent must be the account's. */
    private static Sessions.Session viewer(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String type = req.param("userType");
        if (type != null && !type.trim().isEmpty() && !type.trim().equals(session.type)) {
            throw new ApiException("账号类型不符");
        }
        return session;
    }

    private static JsonObject checkOf(String userId, String userType) {
        for (JsonObject check : Db.where("liveChecks", "userId", userId)) {
            if (userType != null && userType.equals(Db.str(check, "userType"))) {
                return check;
            }
        }
        return null;
    }

    private static boolean approved(JsonObject check) {
        return check != null && "1".equals(Db.str(check, "status"));
    }

    /** The session's approved licence; refused when there is none. */
    private static JsonObject ownCheck(Sessions.Session session) throws ApiException {
        String[] me = user(session);
        JsonObject check = checkOf(me[0], me[1]);
        if (!approved(check)) {
            throw new ApiException("您还没有通过直播认证");
        }
        return check;
    }

    private static JsonObject record(Request req, String param) throws ApiException {
        JsonObject record = Db.byId("liveRecords", req.require(param, "缺少直播记录"));
        if (record == null) {
            throw new ApiException("直播不存在");
        }
        return record;
    }

    private static JsonObject checkOfRecord(JsonObject record) {
        return Db.byId("liveChecks", Db.str(record, "liveCheckId"));
    }

    // ---- people ----

    private static String typeName(String userType) {
        for (JsonObject t : Db.table("liveWatchTypes")) {
            if (userType != null && userType.equals(Db.str(t, "type"))) {
                return Db.text(t, "name");
            }
        }
        return "";
    }

    /** The account a live user stands for (its brand, store or beautician record). */
    private static JsonObject account(String userId, String userType) {
        String field = "0".equals(userType) ? "brandId" : "1".equals(userType) ? "storeId" : "staffId";
        for (JsonObject account : Db.where("accounts", field, userId)) {
            if (userType != null && userType.equals(Db.str(account, "type"))) {
                return account;
            }
        }
        return null;
    }

    /** {name, picture} of a live user: the licence's nickname and head, else the account's. */
    private static String[] person(Request req, String userId, String userType) {
        JsonObject check = checkOf(userId, userType);
        if (check != null) {
            return new String[]{Db.text(check, "nickName"), address(req, Db.text(check, "nickHeadUrl"))};
        }
        JsonObject account = account(userId, userType);
        JsonObject staff = account == null ? null : Db.byId("staff", Db.str(account, "staffId"));
        String name = staff != null ? Db.text(staff, "name") : Db.text(account, "name");
        String picture = staff != null ? Db.text(staff, "imgUrl") : Db.text(account, "imgUrl");
        if (picture.isEmpty()) {
            picture = "/live/img/user_" + userType + ".png";
        }
        return new String[]{name.isEmpty() ? typeName(userType) : name, address(req, picture)};
    }

    private static String typeImg(Request req, String userType) {
        return address(req, "/live/icon/usertype_" + userType + ".png");
    }

    private static String sexImg(Request req, JsonObject check) {
        return address(req, "/live/icon/" + ("男".equals(Db.str(check, "userSex")) ? "male" : "female") + ".png");
    }

    /** A path the seed keeps relative ("/live/img/x.png") as an address on the host asked. */
    private static String address(Request req, String path) {
        if (path == null || path.isEmpty() || !path.startsWith("/")) {
            return path == null ? "" : path;
        }
        String host = req.host == null || req.host.isEmpty() ? ApiServer.HOST + ":" + ApiServer.PORT : req.host;
        return "http://" + host + path;
    }

    private static boolean follows(String userId, String userType, String checkId) {
        for (JsonObject a : Db.where("liveAttentions", "liveCheckId", checkId)) {
            if (userId.equals(Db.str(a, "userId")) && userType.equals(Db.str(a, "userType"))) {
                return true;
            }
        }
        return false;
    }

    private static int fansCount(String checkId) {
        return Db.where("liveAttentions", "liveCheckId", checkId).size();
    }

    private static int followingCount(String userId, String userType) {
        int n = 0;
        for (JsonObject a : Db.where("liveAttentions", "userId", userId)) {
            if (userType.equals(Db.str(a, "userType"))) {
                n++;
            }
        }
        return n;
    }

    // ---- rooms and recordings ----

    private static boolean living(JsonObject record) {
        return "1".equals(Db.str(record, "status"));
    }

    /** An ended broadcast whose recording is kept. */
    private static boolean playback(JsonObject record) {
        return "3".equals(Db.str(record, "status")) && !Db.flag(record, "playbackDeleted")
                && !Db.text(record, "videoKey").isEmpty();
    }

    /** Whether a viewer type may watch: the record's watchType lists the types, "" for everybody. */
    private static boolean visibleTo(JsonObject record, String userType) {
        String types = Db.text(record, "watchType").trim();
        return types.isEmpty() || Arrays.asList(types.split(",")).contains(userType);
    }

    private static List<JsonObject> recordVisitors(String recordId) {
        return Db.where("liveVisitors", "liveRecordId", recordId);
    }

    private static int onlineCount(String recordId) {
        int n = 0;
        for (JsonObject v : recordVisitors(recordId)) {
            if (Db.flag(v, "online")) {
                n++;
            }
        }
        return n;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Days from the day an ended broadcast ended to today (CommonApi.today()); 0 while live. */
    private static String pastDay(JsonObject record) {
        long end = CommonApi.seconds(record, "endTime");
        return end < 0 ? "0" : String.valueOf(Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(
                LocalDate.parse(day(record, "endTime")), CommonApi.today())));
    }

    /**
     * Built from the cid alone on a placeholder host, while NetEase's channel service returns each
     * channel's own pull addresses.
     */
    private static String pullUrl(JsonObject check, String kind) {
        String cid = Db.text(check, "cid");
        if ("rtmp".equals(kind)) {
            return "rtmp://live.example/live/" + cid;
        }
        return "http://live.example:8999/live/" + cid + ("hls".equals(kind) ? "/playlist.m3u8" : ".flv");
    }

    /** A room or a recording as the channel's lists show it (ago.entity.Live.ListAll). */
    private static JsonObject listed(Request req, JsonObject record, String[] me) {
        JsonObject check = checkOfRecord(record);
        JsonObject store = Db.byId("stores", Db.str(check, "storeId"));
        String checkId = Db.text(check, "id");
        JsonObject o = new JsonObject();
        o.addProperty("checkId", checkId);
        o.addProperty("live_check_id", checkId);
        o.addProperty("liveCheckId", checkId);
        o.addProperty("live_cid", Db.text(check, "cid"));
        o.addProperty("user_id", Db.text(check, "userId"));
        o.addProperty("user_type", Db.text(check, "userType"));
        o.addProperty("nick_head_url", address(req, Db.text(check, "nickHeadUrl")));
        o.addProperty("nick_name", Db.text(check, "nickName"));
        o.addProperty("live_main_img", address(req, Db.text(check, "liveMainImg")));
        o.addProperty("user_type_img", typeImg(req, Db.text(check, "userType")));
        o.addProperty("store_id", Db.text(check, "storeId"));
        o.addProperty("storeName", Db.text(store, "name"));
        o.addProperty("province", Db.text(check, "province"));
        o.addProperty("distance", "");
        o.addProperty("live_number", Db.text(check, "liveNumber"));
        o.addProperty("love_num", String.valueOf(fansCount(checkId)));
        o.addProperty("loveLive", follows(me[0], me[1], checkId) ? "1" : "");
        o.addProperty("userLiveRecordId", Db.text(record, "id"));
        o.addProperty("user_live_title", Db.text(record, "title"));
        o.addProperty("chatrom_num", Db.text(record, "chatromNum"));
        o.addProperty("watchNumber", String.valueOf(recordVisitors(Db.text(record, "id")).size()));
        o.addProperty("create_time", Db.text(record, "createTime"));
        o.addProperty("beginTime", Db.text(record, "beginTime"));
        o.addProperty("endTime", Db.text(record, "endTime"));
        o.addProperty("live_watch_type", Db.text(record, "watchType"));
        o.addProperty("rebroadcastType", living(record) ? "1" : "2");
        o.addProperty("pastDay", pastDay(record));
        o.addProperty("videoKey", Db.text(record, "videoKey"));
        o.addProperty("vid", Db.text(record, "vid"));
        o.addProperty("http_pull_url", pullUrl(check, "http"));
        o.addProperty("hls_pull_url", pullUrl(check, "hls"));
        o.addProperty("rtmp_pull_url", pullUrl(check, "rtmp"));
        return o;
    }

    private static <T> List<T> page(Request req, List<T> rows, int size) {
        int pageNum = Math.max(0, req.intParam("pageNum", 0));
        int pageSize = Math.max(1, req.intParam("pageSize", size));
        int from = Math.min(rows.size(), pageNum * pageSize);
        return rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    private static Comparator<JsonObject> newest(String field) {
        return (a, b) -> Long.compare(CommonApi.seconds(b, field), CommonApi.seconds(a, field));
    }

    /** The channel's first screen: banners, the list tabs and the announced broadcasts still to come. */
    private Reply channelHome(Request req) throws ApiException {
        viewer(req);
        JsonArray banners = new JsonArray();
        List<JsonObject> bannerRows = new ArrayList<JsonObject>(Db.table("liveBanners"));
        bannerRows.sort(Comparator.comparingInt(b -> Integer.parseInt(Db.text(b, "sort").isEmpty() ? "0" : Db.text(b, "sort"))));
        for (JsonObject b : bannerRows) {
            JsonObject o = new JsonObject();
            o.addProperty("path", address(req, Db.text(b, "path")));
            banners.add(o);
        }
        JsonArray tabs = new JsonArray();
        for (JsonObject t : Db.table("liveTabs")) {
            JsonObject o = new JsonObject();
            o.addProperty("name", Db.text(t, "name"));
            o.addProperty("tab_type", Db.text(t, "tab_type"));
            tabs.add(o);
        }
        long today = CommonApi.dayStart(CommonApi.today());
        List<JsonObject> coming = new ArrayList<JsonObject>();
        for (JsonObject n : Db.table("liveNotices")) {
            if (CommonApi.seconds(n, "makeTime") >= today && approved(Db.byId("liveChecks", Db.str(n, "liveCheckId")))) {
                coming.add(n);
            }
        }
        coming.sort(newest("makeTime").reversed());
        JsonArray notices = new JsonArray();
        for (JsonObject n : coming) {
            JsonObject check = Db.byId("liveChecks", Db.str(n, "liveCheckId"));
            JsonObject o = new JsonObject();
            o.addProperty("nickHeadUrl", address(req, Db.text(check, "nickHeadUrl")));
            o.addProperty("nickName", Db.text(check, "nickName"));
            o.addProperty("userLiveTitle", Db.text(n, "title"));
            o.addProperty("makeTime", Db.text(n, "makeTime"));
            notices.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("tempImgList", banners);
        data.add("typeList", tabs);
        data.add("notice", notices);
        return Reply.ok(data);
    }

    /**
     * The rooms on air and the kept recordings the viewer may watch, a page at a time: tabType "1"
     * (热门) most watched first, "2" (关注) of the hosts the viewer follows only, otherwise rooms on
     * air first, then newest first.
     */
    private Reply channelList(Request req) throws ApiException {
        Sessions.Session session = viewer(req);
        String[] me = user(session);
        String tab = req.param("tabType") == null ? "" : req.param("tabType").trim();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject record : Db.table("liveRecords")) {
            JsonObject check = checkOfRecord(record);
            if (!approved(check) || !(living(record) || playback(record)) || !visibleTo(record, me[1])) {
                continue;
            }
            if ("2".equals(tab) && !follows(me[0], me[1], Db.text(check, "id"))) {
                continue;
            }
            rows.add(record);
        }
        if ("1".equals(tab)) {
            rows.sort(Comparator.comparingInt((JsonObject r) -> recordVisitors(Db.text(r, "id")).size()).reversed()
                    .thenComparing(newest("beginTime")));
        } else {
            rows.sort(Comparator.comparing((JsonObject r) -> living(r) ? 0 : 1).thenComparing(newest("beginTime")));
        }
        JsonArray list = new JsonArray();
        for (JsonObject record : page(req, rows, 10)) {
            list.add(listed(req, record, me));
        }
        JsonObject data = new JsonObject();
        data.add("liveList", list);
        return Reply.ok(data);
    }

    /** The NetEase channel's state: 0 idle, 1 on air, 2 disabled. */
    private Reply channelStatus(Request req) throws ApiException {
        // The state comes from the tables, not from NetEase, so a room counts as on air once
        // beginLive ran, even if no stream was ever pushed.
        String cid = req.require("cid", "缺少频道");
        JsonObject check = Db.first("liveChecks", "cid", cid);
        if (check == null) {
            throw new ApiException("频道不存在");
        }
        String status = "0";
        if ("2".equals(Db.str(check, "channelStatus"))) {
            status = "2";
        } else {
            for (JsonObject record : Db.where("liveRecords", "liveCheckId", Db.text(check, "id"))) {
                if (living(record)) {
                    status = "1";
                }
            }
        }
        JsonObject map = new JsonObject();
        map.addProperty("cid", cid);
        map.addProperty("status", status);
        JsonObject data = new JsonObject();
        data.add("map", map);
        return Reply.ok(data);
    }

    /**
     * 我要直播: without an approved licence liveNumber is null (the screen then opens the licence
     * page); otherwise the broadcast set up for the host (one not begun is reused) with its push
     * address.
     */
    private Reply setUpLive(Request req) throws ApiException {
        Sessions.Session session = viewer(req);
        String[] me = user(session);
        JsonObject check = checkOf(me[0], me[1]);
        JsonObject data = new JsonObject();
        data.addProperty("userId", me[0]);
        if (!approved(check)) {
            data.add("liveNumber", null);
            data.addProperty("status", check == null ? "" : Db.text(check, "status"));
            return Reply.ok(data);
        }
        if ("2".equals(Db.str(check, "channelStatus"))) {
            throw new ApiException("直播已被禁用");
        }
        JsonObject record = null;
        for (JsonObject r : Db.where("liveRecords", "liveCheckId", Db.text(check, "id"))) {
            if ("0".equals(Db.str(r, "status"))) {
                record = r;
            }
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("liveCheckId", Db.text(check, "id"));
            record.addProperty("title", "");
            record.addProperty("chatromNum", "");
            record.addProperty("resolution", Db.text(check, "resolution").isEmpty() ? "2" : Db.text(check, "resolution"));
            record.addProperty("status", "0");
            record.addProperty("createTime", String.valueOf(now()));
            record.addProperty("beginTime", "");
            record.addProperty("endTime", "");
            record.addProperty("videoKey", "");
            record.addProperty("vid", "");
            record.addProperty("playbackDeleted", "0");
            record.addProperty("watchType", "");
            Db.insert("liveRecords", record);
        }
        JsonObject liveCheck = new JsonObject();
        liveCheck.addProperty("userType", Db.text(check, "userType"));
        liveCheck.addProperty("nickHeadId", Db.text(check, "nickHeadId"));
        liveCheck.addProperty("nickHeadUrl", address(req, Db.text(check, "nickHeadUrl")));
        liveCheck.addProperty("nickName", Db.text(check, "nickName"));
        liveCheck.addProperty("liveMainImg", address(req, Db.text(check, "liveMainImg")));
        JsonObject live = new JsonObject();
        live.addProperty("id", Db.text(record, "id"));
        live.addProperty("type", "0");
        live.addProperty("status", Db.text(record, "status"));
        live.addProperty("name", Db.text(check, "cid"));
        live.addProperty("occupyTime", Db.text(record, "createTime"));
        // Built from cid and record id; nothing here registers it with NetEase.
        live.addProperty("pushUrl", "rtmp://push.live.example/live/" + Db.text(check, "cid") + "?record=" + Db.text(record, "id"));
        live.addProperty("httpPullUrl", pullUrl(check, "http"));
        live.addProperty("hlsPullUrl", pullUrl(check, "hls"));
        live.addProperty("cirtmpPullUrld", pullUrl(check, "rtmp"));
        live.addProperty("roomNumber", Db.text(check, "liveNumber"));
        live.addProperty("resolution", Db.text(record, "resolution"));
        live.add("liveCheck", liveCheck);
        data.addProperty("liveNumber", Db.text(check, "liveNumber"));
        data.addProperty("mone", Db.text(check, "nickName") + "正在直播，快来围观吧");
        data.add("userLiveRecord", live);
        return Reply.ok(data);
    }

    /** The viewer types a host may let in; the first entry stands for everybody. */
    private Reply watchTypes(Request req) {
        JsonArray li = new JsonArray();
        for (JsonObject t : Db.table("liveWatchTypes")) {
            JsonObject o = new JsonObject();
            o.addProperty("type", Db.text(t, "type"));
            o.addProperty("name", Db.text(t, "name"));
            li.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("li", li);
        return Reply.ok(data);
    }

    /** Keeps who may watch the host's next broadcast: types "2,5", "" for everybody. */
    private Reply chooseWatchTypes(Request req) throws ApiException {
        JsonObject check = ownCheck(viewer(req));
        List<String> known = new ArrayList<String>();
        for (JsonObject t : Db.table("liveWatchTypes")) {
            known.add(Db.text(t, "type"));
        }
        List<String> types = req.list("types");
        for (String type : types) {
            if (!known.contains(type)) {
                throw new ApiException("观众类型不正确");
            }
        }
        check.addProperty("liveWatchType", String.join(",", types));
        return Reply.ok(new JsonObject());
    }

    /** Puts a set-up broadcast on air with its title and chat room; the viewer types chosen go with it. */
    private Reply beginLive(Request req) throws ApiException {
        JsonObject record = record(req, "liveRecordId");
        String title = req.require("userLiveTitle", "请输入直播标题");
        String chatroom = req.require("chatromNum", "缺少聊天室");
        if (!"0".equals(Db.str(record, "status"))) {
            throw new ApiException(living(record) ? "直播已开始" : "直播已结束");
        }
        JsonObject check = checkOfRecord(record);
        if ("2".equals(Db.str(check, "channelStatus"))) {
            throw new ApiException("直播已被禁用");
        }
        String resolution = req.param("resolution");
        if (resolution != null && !resolution.trim().isEmpty()) {
            record.addProperty("resolution", resolution.trim());
        }
        record.addProperty("title", title);
        record.addProperty("chatromNum", chatroom);
        record.addProperty("status", "1");
        record.addProperty("beginTime", String.valueOf(now()));
        record.addProperty("watchType", Db.text(check, "liveWatchType"));
        roomCount(chatroom, 0);
        return Reply.ok(new JsonObject());
    }

    /** Takes a broadcast off air: its viewers leave and the recording is kept. */
    private Reply endLive(Request req) throws ApiException {
        JsonObject record = record(req, "liveRecordId");
        if (!living(record)) {
            throw new ApiException("直播已结束");
        }
        JsonObject check = checkOfRecord(record);
        record.addProperty("status", "3");
        record.addProperty("endTime", String.valueOf(now()));
        // Every ended broadcast gets a recording address and vid here, whether or not anything was
        // recorded.
        record.addProperty("videoKey", "http://live.example:8999/vod/" + Db.text(check, "cid") + "_" + Db.text(record, "id") + ".mp4");
        record.addProperty("vid", "v" + Db.text(record, "id"));
        for (JsonObject v : recordVisitors(Db.text(record, "id"))) {
            if (Db.flag(v, "online")) {
                v.addProperty("online", "0");
                v.addProperty("exitTime", String.valueOf(now()));
            }
        }
        roomCount(Db.text(record, "chatromNum"), -1);
        return Reply.ok(new JsonObject());
    }

    /** The viewers in a room on air (all who came, for an ended one), who came first first. */
    private Reply visitors(Request req) throws ApiException {
        JsonObject record = record(req, "recordId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject v : recordVisitors(Db.text(record, "id"))) {
            if (!living(record) || Db.flag(v, "online")) {
                rows.add(v);
            }
        }
        rows.sort(newest("enterTime").reversed());
        JsonArray list = new JsonArray();
        for (JsonObject v : page(req, rows, 10)) {
            String[] who = person(req, Db.text(v, "userId"), Db.text(v, "userType"));
            JsonObject o = new JsonObject();
            o.addProperty("user_id", Db.text(v, "userId"));
            o.addProperty("user_type", Db.text(v, "userType"));
            o.addProperty("nick_name", who[0]);
            o.addProperty("img_path", who[1]);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** A viewer enters or leaves a room on air; the room's viewer count follows. */
    private Reply enterOrExit(Request req, boolean enter) throws ApiException {
        JsonObject record = record(req, "liveRecordId");
        String userId = req.require("userId", "缺少观众");
        String userType = req.require("userType", "缺少观众类型");
        if (enter && !living(record)) {
            throw new ApiException("直播已结束");
        }
        JsonObject visit = null;
        for (JsonObject v : recordVisitors(Db.text(record, "id"))) {
            if (userId.equals(Db.str(v, "userId")) && userType.equals(Db.str(v, "userType"))) {
                visit = v;
            }
        }
        if (enter) {
            if (visit == null) {
                visit = new JsonObject();
                visit.addProperty("liveRecordId", Db.text(record, "id"));
                visit.addProperty("userId", userId);
                visit.addProperty("userType", userType);
                Db.insert("liveVisitors", visit);
            }
            visit.addProperty("enterTime", String.valueOf(now()));
            visit.addProperty("exitTime", "");
            visit.addProperty("online", "1");
        } else if (visit != null && Db.flag(visit, "online")) {
            visit.addProperty("online", "0");
            visit.addProperty("exitTime", String.valueOf(now()));
        }
        if (living(record)) {
            roomCount(Db.text(record, "chatromNum"), onlineCount(Db.text(record, "id")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(onlineCount(Db.text(record, "id"))));
        return Reply.ok(data);
    }

    /** A broadcast as a shared link opens it (ago.entity.Live.ShareLiveIn). */
    private Reply share(Request req) throws ApiException {
        JsonObject record = record(req, "recordId");
        JsonObject check = checkOfRecord(record);
        JsonObject store = Db.byId("stores", Db.str(check, "storeId"));
        JsonObject o = new JsonObject();
        o.addProperty("checkId", Db.text(check, "id"));
        o.addProperty("live_check_id", Db.text(check, "id"));
        o.addProperty("live_type", living(record) ? "1" : "2");
        o.addProperty("cid", Db.text(check, "cid"));
        o.addProperty("status", Db.text(record, "status"));
        o.addProperty("user_id", Db.text(check, "userId"));
        o.addProperty("user_type", Db.text(check, "userType"));
        o.addProperty("nick_head_url", address(req, Db.text(check, "nickHeadUrl")));
        o.addProperty("nick_name", Db.text(check, "nickName"));
        o.addProperty("live_main_img", address(req, Db.text(check, "liveMainImg")));
        o.addProperty("store_id", Db.text(check, "storeId"));
        o.addProperty("storeName", Db.text(store, "name"));
        o.addProperty("chatrom_num", Db.text(record, "chatromNum"));
        o.addProperty("userLiveRecordId", Db.text(record, "id"));
        o.addProperty("user_live_title", Db.text(record, "title"));
        o.addProperty("live_number", Db.text(check, "liveNumber"));
        o.addProperty("rtmp_pull_url", pullUrl(check, "rtmp"));
        o.addProperty("http_pull_url", pullUrl(check, "http"));
        o.addProperty("hls_pull_url", pullUrl(check, "hls"));
        JsonArray share = new JsonArray();
        share.add(o);
        JsonObject data = new JsonObject();
        data.add("share", share);
        return Reply.ok(data);
    }

    /** After a broadcast: how many watched it and how many started following during it. */
    private Reply endCounts(Request req) throws ApiException {
        JsonObject record = record(req, "liveRecordId");
        JsonObject data = new JsonObject();
        data.addProperty("watchCount", String.valueOf(recordVisitors(Db.text(record, "id")).size()));
        data.addProperty("attentionCount", String.valueOf(Db.where("liveAttentions", "liveRecordId", Db.text(record, "id")).size()));
        return Reply.ok(data);
    }

    /** Deletes a broadcast's recording (the broadcast must have ended). */
    private Reply deletePlayback(Request req) throws ApiException {
        JsonObject record = record(req, "liveRecordId");
        if (living(record)) {
            throw new ApiException("直播进行中，不能删除视频");
        }
        if (Db.flag(record, "playbackDeleted")) {
            throw new ApiException("视频已删除");
        }
        record.addProperty("playbackDeleted", "1");
        return Reply.ok(new JsonObject());
    }

    /** Follows a host, or stops following one already followed: love 1/0. */
    private Reply follow(Request req) throws ApiException {
        String[] me = user(viewer(req));
        JsonObject check = Db.byId("liveChecks", req.require("liveCheckId", "缺少主播"));
        if (!approved(check)) {
            throw new ApiException("主播不存在");
        }
        if (me[0].equals(Db.str(check, "userId")) && me[1].equals(Db.str(check, "userType"))) {
            throw new ApiException("不能关注自己");
        }
        JsonObject data = new JsonObject();
        for (JsonObject a : Db.where("liveAttentions", "liveCheckId", Db.text(check, "id"))) {
            if (me[0].equals(Db.str(a, "userId")) && me[1].equals(Db.str(a, "userType"))) {
                Db.delete("liveAttentions", Db.text(a, "id"));
                data.addProperty("love", "0");
                data.addProperty("mone", "已取消关注");
                return Reply.ok(data);
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("liveCheckId", Db.text(check, "id"));
        a.addProperty("userId", me[0]);
        a.addProperty("userType", me[1]);
        String recordId = req.param("liveRecordId");
        a.addProperty("liveRecordId", recordId == null ? "" : recordId.trim());
        a.addProperty("createTime", String.valueOf(now()));
        Db.insert("liveAttentions", a);
        data.addProperty("love", "1");
        data.addProperty("mone", "关注成功");
        return Reply.ok(data);
    }

    private static JsonObject loveRow(Request req, String userId, String userType) {
        JsonObject check = checkOf(userId, userType);
        String[] who = person(req, userId, userType);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", userId);
        o.addProperty("user_type", userType);
        o.addProperty("name", who[0]);
        o.addProperty("nickName", who[0]);
        o.addProperty("signature", Db.text(check, "signature"));
        o.addProperty("img_path", who[1]);
        o.addProperty("typeImg", typeImg(req, userType));
        return o;
    }

    /** The hosts the viewer follows, newest first. */
    private Reply following(Request req) throws ApiException {
        String[] me = user(viewer(req));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : Db.where("liveAttentions", "userId", me[0])) {
            if (me[1].equals(Db.str(a, "userType")) && approved(Db.byId("liveChecks", Db.str(a, "liveCheckId")))) {
                rows.add(a);
            }
        }
        rows.sort(newest("createTime"));
        JsonArray list = new JsonArray();
        for (JsonObject a : page(req, rows, 10)) {
            JsonObject check = Db.byId("liveChecks", Db.str(a, "liveCheckId"));
            list.add(loveRow(req, Db.text(check, "userId"), Db.text(check, "userType")));
        }
        JsonObject data = new JsonObject();
        data.add("Attention", list);
        return Reply.ok(data);
    }

    /** The followers of a host, newest first. */
    private Reply fans(Request req) throws ApiException {
        JsonObject check = Db.byId("liveChecks", req.require("liveCheckId", "缺少主播"));
        if (check == null) {
            throw new ApiException("主播不存在");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>(Db.where("liveAttentions", "liveCheckId", Db.text(check, "id")));
        rows.sort(newest("createTime"));
        JsonArray list = new JsonArray();
        for (JsonObject a : page(req, rows, 10)) {
            list.add(loveRow(req, Db.text(a, "userId"), Db.text(a, "userType")));
        }
        JsonObject data = new JsonObject();
        data.add("fans", list);
        return Reply.ok(data);
    }

    /** A licence as the personal pages show it (ago.entity.Live.AboutMe, LoveDetail). */
    private static JsonObject profile(Request req, JsonObject check) {
        String checkId = Db.text(check, "id");
        String userId = Db.text(check, "userId");
        String userType = Db.text(check, "userType");
        JsonObject store = Db.byId("stores", Db.str(check, "storeId"));
        int lives = 0;
        for (JsonObject r : Db.where("liveRecords", "liveCheckId", checkId)) {
            if (living(r) || playback(r)) {
                lives++;
            }
        }
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "userId", "userType", "storeId", "name", "nickName", "nickHeadId", "signature",
                "userSex", "birthday", "userIdentity", "liveNumber", "liveTypeIds", "liveWatchType", "status", "phone",
                "createTime", "auditTime", "failureReason"}) {
            o.addProperty(f, Db.text(check, f));
        }
        o.addProperty("nickHeadUrl", address(req, Db.text(check, "nickHeadUrl")));
        o.addProperty("liveMainImg", address(req, Db.text(check, "liveMainImg")));
        o.addProperty("cardImg", address(req, Db.text(check, "cardImg")));
        o.addProperty("storeName", Db.text(store, "name"));
        o.addProperty("userTypeImg", typeImg(req, userType));
        o.addProperty("userTypeText", typeName(userType));
        o.addProperty("userSexImg", sexImg(req, check));
        o.addProperty("liveNum", String.valueOf(lives));
        o.addProperty("loveNum", String.valueOf(followingCount(userId, userType)));
        o.addProperty("fansNum", String.valueOf(fansCount(checkId)));
        o.addProperty("liveStatus", Db.text(check, "channelStatus"));
        String birthday = Db.text(check, "birthday");
        String age = "";
        if (birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            age = String.valueOf(Period.between(LocalDate.parse(birthday), CommonApi.today()).getYears());
        }
        o.addProperty("age", age);
        return o;
    }

    /**
     * A personal page: the viewer's own licence, or another user's (otherUserId, otherUserType) with
     * whether the viewer follows them; check is null for a user without an approved licence.
     */
    private Reply personalCenter(Request req) throws ApiException {
        String[] me = user(viewer(req));
        String otherId = req.param("otherUserId");
        String otherType = req.param("otherUserType");
        JsonObject check;
        if (otherId != null && !otherId.trim().isEmpty()) {
            check = checkOf(otherId.trim(), otherType == null ? "" : otherType.trim());
        } else {
            check = checkOf(me[0], me[1]);
        }
        JsonObject data = new JsonObject();
        if (approved(check)) {
            data.add("check", profile(req, check));
            data.addProperty("love", follows(me[0], me[1], Db.text(check, "id")) ? "1" : "0");
        } else {
            data.add("check", null);
            data.addProperty("love", "0");
        }
        data.addProperty("liveRecommendUpper", String.valueOf(RECOMMEND_UPPER));
        return Reply.ok(data);
    }

    /** The kept recordings of the viewer (token) or of another user (userId, userType), newest first. */
    private Reply recordings(Request req) throws ApiException {
        String userId = req.param("userId");
        String userType = req.param("userType");
        if (userId == null || userId.trim().isEmpty()) {
            String[] me = user(viewer(req));
            userId = me[0];
            userType = me[1];
        }
        JsonObject check = checkOf(userId.trim(), userType == null ? "" : userType.trim());
        List<JsonObject> rows = new ArrayList<JsonObject>();
        if (approved(check)) {
            for (JsonObject r : Db.where("liveRecords", "liveCheckId", Db.text(check, "id"))) {
                if (playback(r)) {
                    rows.add(r);
                }
            }
        }
        rows.sort(newest("beginTime"));
        JsonArray list = new JsonArray();
        for (JsonObject r : page(req, rows, 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Db.text(r, "id"));
            o.addProperty("recordId", Db.text(r, "id"));
            o.addProperty("live_number", Db.text(check, "liveNumber"));
            o.addProperty("live_cid", Db.text(check, "cid"));
            o.addProperty("user_id", Db.text(check, "userId"));
            o.addProperty("user_type", Db.text(check, "userType"));
            o.addProperty("nick_name", Db.text(check, "nickName"));
            o.addProperty("nick_head_url", address(req, Db.text(check, "nickHeadUrl")));
            o.addProperty("user_type_img", typeImg(req, Db.text(check, "userType")));
            o.addProperty("user_live_title", Db.text(r, "title"));
            o.addProperty("create_time", Db.text(r, "beginTime"));
            o.addProperty("beginTime", Db.text(r, "beginTime"));
            o.addProperty("endTime", Db.text(r, "endTime"));
            o.addProperty("end_time", Db.text(r, "endTime"));
            o.addProperty("STATUS", Db.text(r, "status"));
            o.addProperty("viewNum", String.valueOf(recordVisitors(Db.text(r, "id")).size()));
            o.addProperty("videoKey", Db.text(r, "videoKey"));
            o.addProperty("vid", Db.text(r, "vid"));
            o.addProperty("pastDay", pastDay(r));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("liveList", list);
        return Reply.ok(data);
    }

    /** Changes the host's signature or nickname (an empty nickname is refused). */
    private Reply editProfile(Request req) throws ApiException {
        JsonObject check = ownCheck(viewer(req));
        String signature = req.param("signature");
        String nickName = req.param("nickName");
        if (signature == null && nickName == null) {
            throw new ApiException("没有要修改的内容");
        }
        if (nickName != null && nickName.trim().isEmpty()) {
            throw new ApiException("请输入昵称");
        }
        if (signature != null) {
            check.addProperty("signature", signature.trim());
        }
        if (nickName != null) {
            check.addProperty("nickName", nickName.trim());
        }
        return Reply.ok(new JsonObject());
    }

    /** A new room picture (type 1) or head picture (type 2) of the host: data.imgMap.path. */
    private Reply uploadPicture(Request req) throws ApiException {
        JsonObject check = ownCheck(viewer(req));
        String type = req.require("type", "缺少图片类型");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiException("图片类型不正确");
        }
        Request.FilePart part = req.file("uploadFile");
        if (part == null || part.bytes.length == 0) {
            throw new ApiException("请选择要上传的图片");
        }
        String contentType = imageType(part.bytes);
        if (contentType == null) {
            throw new ApiException("只能上传图片");
        }
        JsonObject file = new JsonObject();
        file.addProperty("id", Db.nextId("uploadFiles"));
        file.addProperty("name", part.fileName);
        file.addProperty("dir", "live");
        file.addProperty("contentType", contentType);
        file.addProperty("size", String.valueOf(part.bytes.length));
        file.addProperty("path", address(req, SettingApi.FILE_PATH + "?id=" + Db.text(file, "id")));
        file.addProperty("createTime", String.valueOf(now()));
        file.addProperty("bytes", Base64.getEncoder().encodeToString(part.bytes));
        Db.insert("uploadFiles", file);
        if ("1".equals(type)) {
            check.addProperty("liveMainImg", Db.text(file, "path"));
        } else {
            check.addProperty("nickHeadUrl", Db.text(file, "path"));
            check.addProperty("nickHeadId", Db.text(file, "id"));
        }
        JsonObject imgMap = new JsonObject();
        imgMap.addProperty("id", Db.text(file, "id"));
        imgMap.addProperty("path", Db.text(file, "path"));
        JsonObject data = new JsonObject();
        data.add("imgMap", imgMap);
        return Reply.ok(data);
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        return null;
    }

    private static List<String> ids(String joined) {
        List<String> out = new ArrayList<String>();
        for (String id : joined == null ? new String[0] : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static List<JsonObject> onSale(String table, String brandId) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : Db.where(table, "brandId", brandId)) {
            if ("0".equals(Db.text(row, "status")) || Db.text(row, "status").isEmpty()) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String picture(Request req, JsonObject row) {
        String path = Db.text(row, "logoImg");
        if (path.isEmpty()) {
            path = Db.text(row, "imgUrl");
        }
        return path.isEmpty() ? "" : address(req, path.matches("\\d+") ? SettingApi.path(path) : path);
    }

    /**
     * The items and packages of a store's brand that a host may show in the room (id = store), a
     * page at a time; livePitch marks those the host of liveNumber shows.
     */
    private Reply itemPackList(Request req) throws ApiException {
        JsonObject store = Db.byId("stores", req.require("id", "缺少门店"));
        if (store == null) {
            throw new ApiException("门店不存在");
        }
        JsonObject check = Db.first("liveChecks", "liveNumber", req.require("liveNumber", "缺少直播间号"));
        if (!approved(check)) {
            throw new ApiException("直播间不存在");
        }
        List<String> chosenItems = ids(Db.str(check, "itemIds"));
        List<String> chosenPacks = ids(Db.str(check, "packIds"));
        String brandId = Db.text(store, "brandId");
        JsonArray items = new JsonArray();
        for (JsonObject item : page(req, onSale("items", brandId), 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("itemId", Db.text(item, "id"));
            o.addProperty("name", Db.text(item, "name"));
            o.addProperty("profile", Db.text(item, "profile"));
            o.addProperty("path", picture(req, item));
            o.addProperty("nursing_time", Db.text(item, "nursingTime"));
            o.addProperty("price", Db.text(item, "price"));
            o.addProperty("livePitch", chosenItems.contains(Db.text(item, "id")));
            items.add(o);
        }
        JsonArray packs = new JsonArray();
        for (JsonObject pack : page(req, onSale("packs", brandId), 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("packId", Db.text(pack, "id"));
            o.addProperty("name", Db.text(pack, "name"));
            o.addProperty("profile", Db.text(pack, "profile"));
            o.addProperty("path", picture(req, pack));
            o.addProperty("price", Db.text(pack, "price"));
            o.addProperty("livePitch", chosenPacks.contains(Db.text(pack, "id")));
            packs.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("itemlist", items);
        data.add("packlist", packs);
        return Reply.ok(data);
    }

    /** Sets the items and packages a host shows in the room (at most RECOMMEND_UPPER together). */
    private Reply saveItemPack(Request req) throws ApiException {
        JsonObject check = Db.byId("liveChecks", req.require("liveCheckId", "缺少主播"));
        if (!approved(check)) {
            throw new ApiException("主播不存在");
        }
        List<String> items = ids(req.param("itemIds"));
        List<String> packs = ids(req.param("packIds"));
        if (items.isEmpty() && packs.isEmpty()) {
            throw new ApiException("请选择项目或套餐");
        }
        if (items.size() + packs.size() > RECOMMEND_UPPER) {
            throw new ApiException("最多只能选择" + RECOMMEND_UPPER + "条");
        }
        JsonObject store = Db.byId("stores", Db.str(check, "storeId"));
        String brandId = Db.text(store, "brandId");
        for (String id : items) {
            if (!brandId.equals(Db.str(Db.byId("items", id), "brandId"))) {
                throw new ApiException("项目不存在");
            }
        }
        for (String id : packs) {
            if (!brandId.equals(Db.str(Db.byId("packs", id), "brandId"))) {
                throw new ApiException("套餐不存在");
            }
        }
        check.addProperty("itemIds", String.join(",", items));
        check.addProperty("packIds", String.join(",", packs));
        return Reply.ok(new JsonObject());
    }

    /** The items (flag 0, to book) and packages (flag 1, to buy) a room shows. */
    private Reply roomGoods(Request req) throws ApiException {
        JsonObject check = Db.first("liveChecks", "liveNumber", req.require("liveNumber", "缺少直播间号"));
        if (!approved(check)) {
            throw new ApiException("直播间不存在");
        }
        JsonArray itemList = new JsonArray();
        for (String id : ids(Db.str(check, "itemIds"))) {
            JsonObject item = Db.byId("items", id);
            if (item != null) {
                itemList.add(good(req, item, "0"));
            }
        }
        JsonArray packList = new JsonArray();
        for (String id : ids(Db.str(check, "packIds"))) {
            JsonObject pack = Db.byId("packs", id);
            if (pack != null) {
                packList.add(good(req, pack, "1"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("itemList", itemList);
        data.add("packList", packList);
        return Reply.ok(data);
    }

    private static JsonObject good(Request req, JsonObject row, String flag) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Db.text(row, "id"));
        o.addProperty("flag", flag);
        o.addProperty("name", Db.text(row, "name"));
        o.addProperty("profile", Db.text(row, "profile"));
        o.addProperty("path", picture(req, row));
        o.addProperty("price", Db.text(row, "price"));
        o.addProperty("nursing_time", Db.text(row, "nursingTime"));
        return o;
    }

    // ---- the lucky draw page ----

    /**
     * The brand's lucky draw (a web page): its rules, prizes and photos; the page's buttons call
     * window.demo.webForAndroid ("pic", "share,#title,#text,#link,#picture", "back_android"), and an
     * uploaded photo (photo=upload id, sent back by uploadReady) joins the draw.
     */
    private Reply luckDraw(Request req) {
        Sessions.Session session = Sessions.find(req.param("token"));
        if (session == null) {
            return Reply.html(CommonApi.page("抽奖活动", "<p>登录已失效，请重新登录</p>"));
        }
        JsonObject draw = null;
        long now = now();
        for (JsonObject d : Db.where("luckDraws", "brandId", session.brandId)) {
            if (CommonApi.seconds(d, "beginTime") <= now && now < CommonApi.seconds(d, "endTime")) {
                draw = d;
            }
        }
        if (draw == null) {
            return Reply.html(CommonApi.page("抽奖活动", "<p>暂无进行中的活动</p>"
                    + "<p><a href=\"javascript:window.demo.webForAndroid('back_android')\">返回</a></p>"));
        }
        String[] me = user(session);
        String photo = req.param("photo");
        if (photo != null && !photo.trim().isEmpty() && !SettingApi.path(photo.trim()).isEmpty()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("luckDrawId", Db.text(draw, "id"));
            entry.addProperty("userId", me[0]);
            entry.addProperty("userType", me[1]);
            entry.addProperty("name", person(req, me[0], me[1])[0]);
            entry.addProperty("imgUrl", SettingApi.path(photo.trim()));
            entry.addProperty("createTime", String.valueOf(now));
            Db.insert("luckDrawEntries", entry);
        }
        List<JsonObject> entries = new ArrayList<JsonObject>(Db.where("luckDrawEntries", "luckDrawId", Db.text(draw, "id")));
        entries.sort(newest("createTime"));
        StringBuilder photos = new StringBuilder();
        boolean joined = false;
        for (JsonObject e : entries) {
            joined |= me[0].equals(Db.str(e, "userId")) && me[1].equals(Db.str(e, "userType"));
            photos.append("<li>").append(Db.text(e, "name")).append("<br><img width=\"120\" src=\"")
                    .append(address(req, Db.text(e, "imgUrl"))).append("\"></li>");
        }
        String link = address(req, "/web/shareGoddessIndex.do?type=2");
        String share = "share,#" + Db.text(draw, "shareTitle") + ",#" + Db.text(draw, "shareDesc") + ",#" + link + ",#"
                + address(req, "/live/img/goddess_share.png");
        String self = "/web/shareGoddessIndex.do?token=" + session.token + "&type=" + (req.param("type") == null ? "1" : req.param("type"));
        String body = "<h3>" + Db.text(draw, "title") + "</h3>"
                + "<p>" + Db.text(draw, "rule") + "</p>"
                + "<p>" + Db.text(draw, "prizes").replace("；", "<br>") + "</p>"
                + "<p>活动时间：" + day(draw, "beginTime") + " 至 " + day(draw, "endTime") + "</p>"
                + "<p>已有" + entries.size() + "人参加" + (joined ? "，你已参加" : "") + "</p>"
                + "<ul>" + photos + "</ul>"
                + "<p><a href=\"javascript:window.demo.webForAndroid('pic')\">上传美照</a> "
                + "<a href=\"javascript:window.demo.webForAndroid('" + share + "')\">分享</a> "
                + "<a href=\"javascript:window.demo.webForAndroid('back_android')\">返回</a></p>"
                + "<script>function uploadReady(id){location.href='" + self + "&photo='+id;}</script>";
        return Reply.html(CommonApi.page(Db.text(draw, "title"), body));
    }

    private static String day(JsonObject row, String field) {
        return java.time.Instant.ofEpochSecond(CommonApi.seconds(row, field)).atZone(java.time.ZoneId.systemDefault())
                .toLocalDate().toString();
    }

    // ---- the rooms' Redis ----

    /**
     * Writes a room's viewer count to its Redis hash (LiveRealInfo_&lt;room&gt;, field l); a negative
     * count removes the hash. Nothing happens when no Redis answers.
     */
    private static void roomCount(String chatroom, int count) {
        if (chatroom == null || chatroom.isEmpty()) {
            return;
        }
        String host = System.getProperty("apistub.redis.host", "127.0.0.1");
        int port = Integer.getInteger("apistub.redis.port", 6379);
        String password = System.getProperty("apistub.redis.password", "YOUR_REDIS_PASSWORD");
        Jedis jedis = new Jedis(host, port, 500);
        try {
            jedis.auth(password);
            String key = "LiveRealInfo_" + chatroom;
            if (count < 0) {
                jedis.del(key);
            } else {
                jedis.hset(key, "l", String.valueOf(count));
            }
        } catch (RuntimeException e) {
            if (Boolean.getBoolean("apistub.log")) {
                System.err.println("apistub: no Redis for the live rooms (" + e.getMessage() + ")");
            }
        } finally {
            try {
                jedis.close();
            } catch (RuntimeException e) {
                // the connection never opened
            }
        }
    }
}
