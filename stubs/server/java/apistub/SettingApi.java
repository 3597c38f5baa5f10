package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Settings management (activity.SettingManage): the menu, stores, beauticians, projects with their
 * steps and products, products, packages with their projects, recharge cards, and file uploads.
 * <p>
 * Data: stores (siteId, tel = 客服电话, dobusinessTime, profile, mainImg/imgs = upload ids, status
 * 11 operating, 0 stopped, 10 in review, 1 refused) with the store manager as the store's staff row
 * (position 店长) and its type-1 account; beauticians are staff rows (position 美容师, status 0
 * enabled, 1 disabled) with a type-2 account; items (单次项目, status 0 enabled, 1 disabled) with
 * itemSteps and itemProducts; products are the brand's wares; packs (套餐) with packItems;
 * rechargeCards; sites (cities); notices (购买须知, noticeType 1 project, 2 package); projectTypes
 * (美容/美体/养生, also the package types); cardTypes; uploadFiles (bytes in base64).
 * <p>
 * The manager paths answer {"code":"200","data":{"data":{...}}} where the screens read data.data,
 * and refuse with {"code":"400","data":{"error":m,"data":{"error":m}}}: some screens read the
 * message at data.error, others at data.data.error.
 */
public class SettingApi implements ApiModule {

    /** Where the stand-in serves an uploaded file: ?id=<upload id>. */
    static final String FILE_PATH = "/apistub/file";

    @Override
    public void register(Routes routes) {
        add(routes, "/web/findManagerTab.do", this::findManagerTab);
        add(routes, "/web/store_details2.do", this::storeDetails);
        add(routes, "/web/findSites.do", this::findSites);
        add(routes, "/web/upload_file_enter.do", this::upload);
        add(routes, FILE_PATH, this::file);

        add(routes, "/web/manager/storeList.do", this::storeList);
        add(routes, "/web/manager/addStore.do", this::storeDetail);
        add(routes, "/web/manager/submitStore.do", this::submitStore);
        add(routes, "/web/manager/editStore.do", this::editStore);

        add(routes, "/web/manager/beauticianList.do", this::beauticianList);
        add(routes, "/web/manager/addBeautician.do", this::beauticianDetail);
        add(routes, "/web/manager/submitBeautician.do", this::submitBeautician);
        add(routes, "/web/manager/editBeautician.do", this::editBeautician);
        add(routes, "/web/manager/deleteBeautician.do", this::deleteBeautician);

        add(routes, "/web/manager/itemList.do", this::itemList);
        add(routes, "/web/manager/get_notice_list.do", this::noticeList);
        add(routes, "/web/manager/submitItem.do", this::submitItem);
        add(routes, "/web/manager/editItem.do", this::editItem);
        add(routes, "/web/manager/item_stepsList.do", this::stepList);
        add(routes, "/web/manager/submitItem_steps.do", this::submitStep);
        add(routes, "/web/manager/deleteItem_steps.do", this::deleteStep);
        add(routes, "/web/manager/item_productList.do", this::itemProductList);
        add(routes, "/web/manager/addItemProduct.do", this::addItemProduct);
        add(routes, "/web/manager/deleteItem_product.do", this::deleteItemProduct);

        add(routes, "/web/manager/productList.do", this::productList);
        add(routes, "/web/manager/submitProduct.do", this::submitProduct);
        add(routes, "/web/manager/deleteProduct.do", this::deleteProduct);

        add(routes, "/web/manager/get_pack_list.do", this::packList);
        add(routes, "/web/manager/topPack.do", this::topPack);
        add(routes, "/web/manager/addPack.do", this::packDetail);
        add(routes, "/web/manager/submitPack.do", this::submitPack);
        add(routes, "/web/manager/editPackStatus.do", this::editPackStatus);
        add(routes, "/web/manager/packTypeList.do", req -> typeList(req, "projectTypes"));
        add(routes, "/web/manager/cardTypeList.do", req -> typeList(req, "cardTypes"));
        add(routes, "/web/manager/pack_itemList.do", this::packItemList);
        add(routes, "/web/manager/addPack_item.do", this::packItemDetail);
        add(routes, "/web/manager/submitPack_item.do", this::submitPackItem);
        add(routes, "/web/manager/deletePack_item.do", this::deletePackItem);

        add(routes, "/web/manager/findBrandRechargeCardList.do", this::cardList);
        add(routes, "/web/getBrandRechargeCard.do", this::cardDetail);
        add(routes, "/web/manager/saveBrandRechargeCard.do", this::saveCard);
        add(routes, "/web/manager/delBrandRechargeCardList.do", this::deleteCard);
    }

    private static void add(Routes routes, String path, Handler handler) {
        routes.add(path, req -> {
            try {
                return handler.handle(req);
            } catch (ApiException e) {
                return error(e.getCode(), e.getMessage());
            }
        });
    }

    // ---- answers ----

    static Reply error(String code, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("error", message);
        JsonObject data = new JsonObject();
        data.addProperty("error", message);
        data.add("data", inner);
        JsonObject root = new JsonObject();
        root.addProperty("code", code);
        root.add("data", data);
        return Reply.json(root);
    }

    /** {"code":"200","data":{"data":inner}} */
    private static Reply wrapped(JsonObject inner) {
        JsonObject data = new JsonObject();
        data.add("data", inner);
        return Reply.ok(data);
    }

    private static Reply done(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("msg", message);
        return Reply.ok(data);
    }

    // ---- requests ----

    /** The session of an owner (type 0) or a store manager (type 1). */
    private static Sessions.Session manager(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        if (!"0".equals(session.type) && !"1".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        return session;
    }

    private static Sessions.Session owner(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        if (!"0".equals(session.type)) {
            throw new ApiException("该账号没有此权限");
        }
        return session;
    }

    /** A parameter holding a JSON object. */
    private static JsonObject json(Request req, String name) throws ApiException {
        String text = req.require(name, "缺少参数" + name);
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new ApiException("参数" + name + "格式不正确");
    }

    /** A field of a sent object, trimmed; null when absent or blank. */
    private static String field(JsonObject o, String name) {
        String v = Db.str(o, name);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private static String need(JsonObject o, String name, String message) throws ApiException {
        String v = field(o, name);
        if (v == null) {
            throw new ApiException(message);
        }
        return v;
    }

    private static String amount(String value, String message) throws ApiException {
        try {
            BigDecimal d = new BigDecimal(value.trim());
            if (d.signum() < 0) {
                throw new ApiException(message);
            }
            return CommonApi.money(d);
        } catch (NumberFormatException e) {
            throw new ApiException(message);
        }
    }

    private static String count(String value, String message) throws ApiException {
        if (value == null || !value.trim().matches("\\d{1,6}") || Integer.parseInt(value.trim()) <= 0) {
            throw new ApiException(message);
        }
        return String.valueOf(Integer.parseInt(value.trim()));
    }

    private static String phone(String value) throws ApiException {
        if (!value.matches("1\\d{10}")) {
            throw new ApiException("请输入正确的手机号码");
        }
        return value;
    }

    /** The phone must not sign in another account than this one (null: a new account). */
    private static void phoneFree(String phone, JsonObject own) throws ApiException {
        JsonObject other = Db.first("accounts", "phone", phone);
        if (other != null && other != own) {
            throw new ApiException("该手机号已被注册");
        }
    }

    private static void password(String password) throws ApiException {
        if (password.length() < 6 || password.length() > 16) {
            throw new ApiException("密码长度应为6-16位");
        }
    }

    /** Rows pageNum (0-based) of pageSize rows each. */
    private static <T> List<T> page(List<T> rows, int pageNum, int pageSize) {
        if (pageSize <= 0) {
            return rows;
        }
        int from = Math.max(0, pageNum) * pageSize;
        if (from >= rows.size()) {
            return new ArrayList<T>();
        }
        return rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    private static boolean contains(JsonObject row, String field, String part) {
        return part == null || part.trim().isEmpty() || Db.text(row, field).contains(part.trim());
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return CommonApi.number(b, "id").compareTo(CommonApi.number(a, "id"));
            }
        });
        return out;
    }

    private static JsonObject brandRow(Sessions.Session session, String table, String id, String missing)
            throws ApiException {
        JsonObject row = Db.byId(table, id);
        if (row == null || !session.brandId.equals(Db.str(row, "brandId"))) {
            throw new ApiException(missing);
        }
        return row;
    }

    // ---- dates: staff rows keep yyyy-MM-dd, the screens send and read Unix seconds ----

    private static String toSeconds(String day) {
        if (day == null || day.isEmpty()) {
            return "";
        }
        try {
            return String.valueOf(CommonApi.dayStart(LocalDate.parse(day, CommonApi.DAY)));
        } catch (DateTimeParseException e) {
            return day;
        }
    }

    private static String toDay(String seconds, String message) throws ApiException {
        if (seconds == null || !seconds.matches("-?\\d{1,13}")) {
            throw new ApiException(message);
        }
        long t = Long.parseLong(seconds);
        if (seconds.replace("-", "").length() >= 12) {
            t /= 1000;
        }
        return Instant.ofEpochSecond(t).atZone(ZoneId.systemDefault()).toLocalDate().format(CommonApi.DAY);
    }

    // ---- files ----

    /** The address of an uploaded file, "" for none. */
    static String path(String fileId) {
        JsonObject file = fileId == null || fileId.isEmpty() ? null : Db.byId("uploadFiles", fileId);
        return file == null ? "" : Db.text(file, "path");
    }

    /** {id, absolutePath} of an uploaded file. */
    private static JsonObject fileView(String fileId) {
        JsonObject f = new JsonObject();
        f.addProperty("id", fileId == null ? "" : fileId);
        f.addProperty("absolutePath", path(fileId));
        return f;
    }

    private static JsonArray fileViews(String ids) {
        JsonArray out = new JsonArray();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty() && Db.byId("uploadFiles", id.trim()) != null) {
                    out.add(fileView(id.trim()));
                }
            }
        }
        return out;
    }

    /** An upload id sent with a record: "" when none, refused when no such file. */
    private static String fileId(String id, String missing) throws ApiException {
        if (id == null) {
            return "";
        }
        if (Db.byId("uploadFiles", id) == null) {
            throw new ApiException(missing);
        }
        return id;
    }

    private static String fileIds(String ids) throws ApiException {
        List<String> kept = new ArrayList<String>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty() && !"null".equals(id.trim())) {
                    kept.add(fileId(id.trim(), "图片不存在"));
                }
            }
        }
        return String.join(",", kept);
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "image/webp";
        }
        return null;
    }

    /** Stores the multipart file uploadFile: data.uploadFile = {uploadFileId, path}. */
    private Reply upload(Request req) throws ApiException {
        Request.FilePart part = req.file("uploadFile");
        if (part == null) {
            throw new ApiException("请选择要上传的文件");
        }
        if (part.bytes.length == 0) {
            throw new ApiException("上传的文件是空的");
        }
        String type = imageType(part.bytes);
        if (type == null) {
            throw new ApiException("只能上传图片");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", Db.nextId("uploadFiles"));
        row.addProperty("name", part.fileName);
        row.addProperty("dir", req.param("dir") == null ? "" : req.param("dir"));
        row.addProperty("contentType", type);
        row.addProperty("size", String.valueOf(part.bytes.length));
        row.addProperty("path", address(req, FILE_PATH + "?id=" + Db.text(row, "id")));
        row.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        row.addProperty("bytes", Base64.getEncoder().encodeToString(part.bytes));
        Db.insert("uploadFiles", row);
        JsonObject file = new JsonObject();
        file.addProperty("uploadFileId", Db.text(row, "id"));
        file.addProperty("path", Db.text(row, "path"));
        JsonObject data = new JsonObject();
        data.add("uploadFile", file);
        return Reply.ok(data);
    }

    /** An uploaded file (?id=) or one of the stand-in's own pictures in apistub/files (?name=). */
    private Reply file(Request req) throws ApiException {
        String name = req.param("name");
        if (name != null) {
            if (!name.matches("[a-z0-9_]+\\.png")) {
                throw new ApiException("文件不存在");
            }
            InputStream in = SettingApi.class.getClassLoader().getResourceAsStream("apistub/files/" + name);
            if (in == null) {
                throw new ApiException("文件不存在");
            }
            try {
                try {
                    return Reply.bytes("image/png", Request.readAll(in));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new ApiException("文件读取失败");
            }
        }
        JsonObject row = Db.byId("uploadFiles", req.require("id", "缺少文件编号"));
        if (row == null) {
            throw new ApiException("文件不存在");
        }
        return Reply.bytes(Db.text(row, "contentType"), Base64.getDecoder().decode(Db.text(row, "bytes")));
    }

    /** A path the seed keeps relative ("/apistub/file?name=...") as an address on the host asked. */
    private static String address(Request req, String path) {
        if (!path.startsWith("/")) {
            return path;
        }
        String host = req.host == null || req.host.isEmpty() ? ApiServer.HOST + ":" + ApiServer.PORT : req.host;
        return "http://" + host + path;
    }

    // ---- menu, cities ----

    /** The setting menu of an account type: data.list = [{tab_type, path}] in their order. */
    private Reply findManagerTab(Request req) throws ApiException {
        String userType = req.require("userType", "缺少用户类型");
        List<JsonObject> tabs = Db.where("managerTabs", "userType", userType);
        if (tabs.isEmpty()) {
            throw new ApiException("该账号类型没有管理设置");
        }
        Collections.sort(tabs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return CommonApi.number(a, "sort").compareTo(CommonApi.number(b, "sort"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject tab : tabs) {
            JsonObject t = new JsonObject();
            t.addProperty("tab_type", Db.text(tab, "tabType"));
            t.addProperty("name", Db.text(tab, "name"));
            t.addProperty("path", address(req, Db.text(tab, "path")));
            list.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private Reply findSites(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject site : Db.table("sites")) {
            list.add(site(Db.text(site, "id")));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private static JsonObject site(String siteId) {
        JsonObject s = new JsonObject();
        s.addProperty("id", siteId == null ? "" : siteId);
        s.addProperty("name", Db.text(Db.byId("sites", siteId), "name"));
        return s;
    }

    private static String siteId(String id) throws ApiException {
        if (id == null || Db.byId("sites", id) == null) {
            throw new ApiException("请选择城市");
        }
        return id;
    }

    // ---- stores ----

    /** The store manager's account of a store (type 1), or null. */
    private static JsonObject managerAccount(String storeId) {
        for (JsonObject account : Db.where("accounts", "storeId", storeId)) {
            if ("1".equals(Db.str(account, "type"))) {
                return account;
            }
        }
        return null;
    }

    /** A store the account may manage: any of the brand's for the owner, its own for a manager. */
    private static JsonObject ownStore(Sessions.Session session, String storeId) throws ApiException {
        JsonObject store = storeId == null ? null : Db.byId("stores", storeId);
        if (store == null || !CommonApi.storeIds(session).contains(storeId)) {
            throw new ApiException("门店不存在");
        }
        return store;
    }

    /** A store as the setting screens read it (entiy.SettingManage.StoreList.AaData). */
    private static JsonObject storeView(JsonObject store) {
        JsonObject account = managerAccount(Db.text(store, "id"));
        JsonObject managerStaff = account == null ? null : Db.byId("staff", Db.str(account, "staffId"));
        JsonObject brand = Db.byId("brands", Db.str(store, "brandId"));
        JsonObject s = new JsonObject();
        s.addProperty("id", Db.text(store, "id"));
        s.addProperty("name", Db.text(store, "name"));
        s.addProperty("brandId", Db.text(store, "brandId"));
        s.addProperty("siteId", Db.text(store, "siteId"));
        s.add("site", site(Db.str(store, "siteId")));
        s.addProperty("manager", Db.text(managerStaff, "name"));
        s.addProperty("managerPhone", Db.text(account, "phone"));
        s.addProperty("serviceTel", Db.text(store, "tel"));
        s.addProperty("address", Db.text(store, "address"));
        s.addProperty("dobusinessTime", Db.text(store, "dobusinessTime"));
        s.addProperty("profile", Db.text(store, "profile"));
        s.addProperty("status", Db.text(store, "status"));
        s.addProperty("mainImg", Db.text(store, "mainImg"));
        s.addProperty("imgs", Db.text(store, "imgs"));
        s.add("mainImgFile", fileView(Db.str(store, "mainImg")));
        s.add("imgList", fileViews(Db.str(store, "imgs")));
        JsonObject b = new JsonObject();
        b.addProperty("id", Db.text(brand, "id"));
        b.addProperty("name", Db.text(brand, "name"));
        s.add("brand", b);
        return s;
    }

    /** The store of a store manager: data.store = {id, name, brandId, siteId, site}. */
    private Reply storeDetails(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject store = Db.byId("stores", session.storeId);
        if (store == null) {
            throw new ApiException("该账号没有门店");
        }
        JsonObject data = new JsonObject();
        data.add("store", storeView(store));
        return Reply.ok(data);
    }

    /** The stores an account manages, storeName filtering by part of the name, paged. */
    private Reply storeList(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        List<JsonObject> stores = new ArrayList<JsonObject>();
        for (JsonObject store : Db.whereIn("stores", "id", CommonApi.storeIds(session))) {
            if (contains(store, "name", req.param("storeName"))) {
                stores.add(store);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject store : page(stores, req.intParam("pageNum", 0), req.intParam("pageSize", 10))) {
            rows.add(storeView(store));
        }
        JsonObject inner = new JsonObject();
        inner.add("aaData", rows);
        inner.addProperty("iTotalRecords", String.valueOf(stores.size()));
        return wrapped(inner);
    }

    private Reply storeDetail(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject inner = new JsonObject();
        inner.add("store", storeView(ownStore(session, req.require("id", "缺少门店编号"))));
        return wrapped(inner);
    }

    /**
     * Adds (owner only; no id) or edits a store. A new store gets its manager: a staff row
     * (店长) and a type-1 account that signs in with managerPhone and password.
     */
    private Reply submitStore(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject s = json(req, "store");
        String id = field(s, "id");
        JsonObject store = null;
        JsonObject account = null;
        if (id == null) {
            if (!"0".equals(session.type)) {
                throw new ApiException("该账号没有此权限");
            }
        } else {
            store = ownStore(session, id);
            account = managerAccount(id);
        }
        String siteId = siteId(field(s, "siteId"));
        String name = need(s, "name", "请输入门店名称");
        String manager = need(s, "manager", "请输入店长名称");
        String managerPhone = phone(need(s, "managerPhone", "请输入用户名称"));
        phoneFree(managerPhone, account);
        String password = field(s, "password");
        if (password != null) {
            password(password);
        } else if (account == null) {
            throw new ApiException("请输入密码");
        }
        String tel = need(s, "serviceTel", "请输入客服电话");
        String address = need(s, "address", "请输入美容院地址");
        String time = need(s, "dobusinessTime", "请选择营业时间");
        String mainImg = fileId(need(s, "mainImg", "门头照片不能为空"), "门头照片不存在");
        // the add screen sends the other pictures' ids under absolutePath
        String imgs = fileIds(field(s, "imgs") != null ? field(s, "imgs") : field(s, "absolutePath"));

        if (store == null) {
            store = new JsonObject();
            store.addProperty("id", Db.nextId("stores"));
            store.addProperty("brandId", session.brandId);
            store.addProperty("status", "11");
            Db.insert("stores", store);
        }
        store.addProperty("name", name);
        store.addProperty("siteId", siteId);
        store.addProperty("tel", tel);
        store.addProperty("address", address);
        store.addProperty("dobusinessTime", time);
        store.addProperty("profile", field(s, "profile") == null ? "" : field(s, "profile"));
        store.addProperty("mainImg", mainImg);
        store.addProperty("imgUrl", path(mainImg));
        store.addProperty("imgs", imgs);
        String storeId = Db.text(store, "id");

        JsonObject staff = account == null ? null : Db.byId("staff", Db.str(account, "staffId"));
        if (staff == null) {
            staff = new JsonObject();
            staff.addProperty("id", Db.nextId("staff"));
            staff.addProperty("brandId", Db.text(store, "brandId"));
            staff.addProperty("storeId", storeId);
            staff.addProperty("position", "店长");
            staff.addProperty("sex", "");
            staff.addProperty("imgUrl", "");
            staff.addProperty("entryTime", CommonApi.today().format(CommonApi.DAY));
            Db.insert("staff", staff);
        }
        staff.addProperty("name", manager);
        staff.addProperty("phone", managerPhone);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("id", Db.nextId("accounts"));
            account.addProperty("type", "1");
            account.addProperty("brandId", Db.text(store, "brandId"));
            account.addProperty("storeId", storeId);
            account.addProperty("experience", false);
            Db.insert("accounts", account);
        }
        account.addProperty("staffId", Db.text(staff, "id"));
        account.addProperty("phone", managerPhone);
        if (password != null) {
            account.addProperty("password", password);
        }
        JsonObject inner = new JsonObject();
        inner.add("store", storeView(store));
        return wrapped(inner);
    }

    /** Stops (status 0) or reopens (status 11) a store. */
    private Reply editStore(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject store = ownStore(session, req.require("id", "缺少门店编号"));
        String status = req.require("status", "缺少门店状态");
        if (!"0".equals(status) && !"11".equals(status)) {
            throw new ApiException("门店状态不正确");
        }
        String now = Db.text(store, "status");
        if (!"0".equals(now) && !"11".equals(now)) {
            throw new ApiException("10".equals(now) ? "门店审核中" : "门店审核未通过");
        }
        store.addProperty("status", status);
        JsonObject inner = new JsonObject();
        inner.add("store", storeView(store));
        return wrapped(inner);
    }

    // ---- beauticians ----

    private static boolean isBeautician(JsonObject staff) {
        return "美容师".equals(Db.str(staff, "position"));
    }

    /** A beautician as the setting screens read it (entiy.SettingManage.BeauticianList.AaDataEntity). */
    private static JsonObject beauticianView(JsonObject staff) {
        JsonObject store = Db.byId("stores", Db.str(staff, "storeId"));
        JsonObject brand = Db.byId("brands", Db.str(staff, "brandId"));
        String siteId = Db.str(staff, "siteId") != null ? Db.str(staff, "siteId") : Db.str(store, "siteId");
        JsonObject b = new JsonObject();
        b.addProperty("id", Db.text(staff, "id"));
        b.addProperty("name", Db.text(staff, "name"));
        b.addProperty("managerPhone", Db.text(staff, "phone"));
        b.addProperty("brandId", Db.text(staff, "brandId"));
        JsonObject br = new JsonObject();
        br.addProperty("id", Db.text(brand, "id"));
        br.addProperty("name", Db.text(brand, "name"));
        b.add("brand", br);
        b.addProperty("storeId", Db.text(staff, "storeId"));
        JsonObject st = new JsonObject();
        st.addProperty("id", Db.text(store, "id"));
        st.addProperty("name", Db.text(store, "name"));
        st.addProperty("siteId", Db.text(store, "siteId"));
        st.addProperty("address", Db.text(store, "address"));
        st.addProperty("serviceTel", Db.text(store, "tel"));
        st.addProperty("status", Db.text(store, "status"));
        b.add("store", st);
        b.addProperty("siteId", siteId == null ? "" : siteId);
        b.add("site", site(siteId));
        b.addProperty("entryTime", toSeconds(Db.str(staff, "entryTime")));
        b.addProperty("birthday", toSeconds(Db.str(staff, "birthday")));
        for (String f : new String[]{"age", "serviceNumber", "serviceYear", "goodAt", "penetrationScore",
                "useScore", "operationScore", "profile", "mainImg", "imgs"}) {
            b.addProperty(f, Db.text(staff, f));
        }
        b.addProperty("status", Db.str(staff, "status") == null ? "0" : Db.text(staff, "status"));
        b.add("mainImgFile", fileView(Db.str(staff, "mainImg")));
        b.add("imgList", fileViews(Db.str(staff, "imgs")));
        return b;
    }

    private static JsonObject ownBeautician(Sessions.Session session, String id) throws ApiException {
        JsonObject staff = id == null ? null : Db.byId("staff", id);
        if (staff == null || !isBeautician(staff) || !CommonApi.storeIds(session).contains(Db.text(staff, "storeId"))) {
            throw new ApiException("美容师不存在");
        }
        return staff;
    }

    /**
     * The beauticians of a store (beautician.storeId; all the account's stores without one),
     * beautician.name filtering by part of the name; param = {iDisplayStart, iDisplayLength}.
     */
    private Reply beauticianList(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject filter = req.param("beautician") == null ? new JsonObject() : json(req, "beautician");
        List<String> stores = CommonApi.storeIds(session);
        String storeId = field(filter, "storeId");
        if (storeId != null) {
            ownStore(session, storeId);
            stores = Collections.singletonList(storeId);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject staff : Db.whereIn("staff", "storeId", stores)) {
            if (isBeautician(staff) && contains(staff, "name", field(filter, "name"))) {
                found.add(staff);
            }
        }
        JsonObject paging = req.param("param") == null ? new JsonObject() : json(req, "param");
        int start = 0;
        int length = 10;
        try {
            start = Math.max(0, Integer.parseInt(Db.text(paging, "iDisplayStart").trim()));
            length = Integer.parseInt(Db.text(paging, "iDisplayLength").trim());
        } catch (NumberFormatException ignored) {
            // the defaults
        }
        JsonArray rows = new JsonArray();
        for (int i = start; i < found.size() && (length <= 0 || i < start + length); i++) {
            rows.add(beauticianView(found.get(i)));
        }
        JsonObject inner = new JsonObject();
        inner.add("aaData", rows);
        inner.addProperty("iTotalRecords", String.valueOf(found.size()));
        return wrapped(inner);
    }

    /** The stores a beautician may be put in (storeMap) and, with id, the beautician. */
    private Reply beauticianDetail(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject staff = req.param("id") == null || req.param("id").trim().isEmpty()
                ? null : ownBeautician(session, req.param("id").trim());
        JsonArray storeMap = new JsonArray();
        for (JsonObject store : Db.whereIn("stores", "id", CommonApi.storeIds(session))) {
            JsonObject m = new JsonObject();
            m.addProperty("storeId", Db.text(store, "id"));
            m.addProperty("storeName", Db.text(store, "name"));
            m.addProperty("soreFlag", staff != null && Db.text(store, "id").equals(Db.str(staff, "storeId")) ? "1" : "0");
            storeMap.add(m);
        }
        JsonObject inner = new JsonObject();
        inner.add("storeMap", storeMap);
        if (staff != null) {
            inner.add("beautician", beauticianView(staff));
        }
        return wrapped(inner);
    }

    /** Adds (no id) or edits a beautician: the staff row and the type-2 account it signs in with. */
    private Reply submitBeautician(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject b = json(req, "beautician");
        String id = field(b, "id");
        JsonObject staff = id == null ? null : ownBeautician(session, id);
        JsonObject account = staff == null ? null : Db.first("accounts", "staffId", Db.text(staff, "id"));
        JsonObject store = ownStore(session, field(b, "storeId"));
        String siteId = field(b, "siteId") == null ? null : siteId(field(b, "siteId"));
        String name = need(b, "name", "美容师姓名不能为空");
        String phone = phone(need(b, "managerPhone", "用户名不能为空"));
        phoneFree(phone, account);
        String password = field(b, "password");
        if (password != null) {
            password(password);
        } else if (account == null) {
            throw new ApiException("密码不能为空");
        }
        String entryTime = toDay(field(b, "entryTime"), "入职时间不能为空");
        String birthday = toDay(field(b, "birthday"), "生日不能为空");
        String mainImg = fileId(need(b, "mainImg", "头像不能为空"), "头像不存在");
        String imgs = fileIds(field(b, "imgs"));
        for (String score : new String[]{"penetrationScore", "useScore", "operationScore"}) {
            String v = field(b, score);
            if (v != null && !v.matches("[0-5]")) {
                throw new ApiException("评分应为0-5分");
            }
        }

        if (staff == null) {
            staff = new JsonObject();
            staff.addProperty("id", Db.nextId("staff"));
            staff.addProperty("position", "美容师");
            staff.addProperty("sex", "");
            staff.addProperty("status", "0");
            Db.insert("staff", staff);
        }
        staff.addProperty("brandId", Db.text(store, "brandId"));
        staff.addProperty("storeId", Db.text(store, "id"));
        if (siteId != null) {
            staff.addProperty("siteId", siteId);
        }
        staff.addProperty("name", name);
        staff.addProperty("phone", phone);
        staff.addProperty("entryTime", entryTime);
        staff.addProperty("birthday", birthday);
        for (String f : new String[]{"age", "serviceNumber", "serviceYear", "goodAt", "penetrationScore",
                "useScore", "operationScore", "profile"}) {
            staff.addProperty(f, field(b, f) == null ? "" : field(b, f));
        }
        staff.addProperty("mainImg", mainImg);
        staff.addProperty("imgUrl", path(mainImg));
        staff.addProperty("imgs", imgs);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("id", Db.nextId("accounts"));
            account.addProperty("type", "2");
            account.addProperty("experience", false);
            Db.insert("accounts", account);
        }
        account.addProperty("brandId", Db.text(store, "brandId"));
        account.addProperty("storeId", Db.text(store, "id"));
        account.addProperty("staffId", Db.text(staff, "id"));
        account.addProperty("phone", phone);
        if (password != null) {
            account.addProperty("password", password);
        }
        JsonObject inner = new JsonObject();
        inner.add("beautician", beauticianView(staff));
        return wrapped(inner);
    }

    /** Enables (status 0) or disables (status 1) a beautician: beautician = {id, status}. */
    private Reply editBeautician(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject b = json(req, "beautician");
        JsonObject staff = ownBeautician(session, field(b, "id"));
        String status = field(b, "status");
        if (!"0".equals(status) && !"1".equals(status)) {
            throw new ApiException("状态不正确");
        }
        staff.addProperty("status", status);
        return done("0".equals(status) ? "已启用" : "已禁用");
    }

    /** Removes a beautician and the account it signed in with. */
    private Reply deleteBeautician(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject staff = ownBeautician(session, field(json(req, "beautician"), "id"));
        String staffId = Db.text(staff, "id");
        for (Iterator<JsonObject> it = Db.table("accounts").iterator(); it.hasNext(); ) {
            if (staffId.equals(Db.str(it.next(), "staffId"))) {
                it.remove();
            }
        }
        Db.delete("staff", staffId);
        return done("删除成功");
    }

    // ---- projects (items), their steps and products ----

    private static JsonObject itemView(JsonObject item) {
        JsonObject i = new JsonObject();
        for (String f : new String[]{"id", "name", "price", "nursingTime", "type", "apply", "profile", "logoImg",
                "noticeId", "brandId"}) {
            i.addProperty(f, Db.text(item, f));
        }
        i.addProperty("status", Db.str(item, "status") == null ? "0" : Db.text(item, "status"));
        JsonObject logo = new JsonObject();
        logo.addProperty("absolutePath", image(item, "logoImg"));
        i.add("logo", logo);
        return i;
    }

    /** The picture of a record: its upload, or the address it was seeded with (imgUrl). */
    private static String image(JsonObject row, String idField) {
        String p = path(Db.str(row, idField));
        return p.isEmpty() ? Db.text(row, "imgUrl") : p;
    }

    /** The brand's projects, name filtering by part of the name, paged; typelist = the project types. */
    private Reply itemList(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject item : newestFirst(Db.where("items", "brandId", session.brandId))) {
            if (contains(item, "name", req.param("name"))) {
                found.add(item);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject item : page(found, req.intParam("pageNum", 0), req.intParam("pageSize", 10))) {
            rows.add(itemView(item));
        }
        JsonArray types = new JsonArray();
        for (JsonObject type : Db.table("projectTypes")) {
            JsonObject t = new JsonObject();
            t.addProperty("id", Db.text(type, "id"));
            t.addProperty("title", Db.text(type, "name"));
            types.add(t);
        }
        JsonObject inner = new JsonObject();
        inner.add("rows", rows);
        inner.add("typelist", types);
        inner.addProperty("total", String.valueOf(found.size()));
        return wrapped(inner);
    }

    /** The brand's purchase notes of a kind (noticeType 1 projects, 2 packages): data.noticelist. */
    private Reply noticeList(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        String kind = req.require("noticeType", "缺少须知类型");
        JsonArray list = new JsonArray();
        for (JsonObject notice : Db.where("notices", "brandId", session.brandId)) {
            if (kind.equals(Db.str(notice, "noticeType"))) {
                JsonObject n = new JsonObject();
                n.addProperty("id", Db.text(notice, "id"));
                n.addProperty("title", Db.text(notice, "title"));
                n.addProperty("content", Db.text(notice, "content"));
                list.add(n);
            }
        }
        JsonObject data = new JsonObject();
        data.add("noticelist", list);
        return Reply.ok(data);
    }

    private static String notice(Sessions.Session session, String id, String kind) throws ApiException {
        if (id == null) {
            return "";
        }
        JsonObject notice = Db.byId("notices", id);
        if (notice == null || !session.brandId.equals(Db.str(notice, "brandId")) || !kind.equals(Db.str(notice, "noticeType"))) {
            throw new ApiException("购买须知不存在");
        }
        return id;
    }

    private static String type(String table, String id, String message) throws ApiException {
        if (id == null || Db.byId(table, id) == null) {
            throw new ApiException(message);
        }
        return id;
    }

    /** Adds (no id) or edits a project: item = {id, name, price, nursingTime, type, noticeId, apply, profile, logoImg, status}. */
    private Reply submitItem(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject i = json(req, "item");
        String id = field(i, "id");
        JsonObject item = id == null ? null : brandRow(session, "items", id, "项目不存在");
        String name = need(i, "name", "请输入项目名称");
        String price = amount(need(i, "price", "请输入项目费用"), "项目费用不正确");
        String time = count(need(i, "nursingTime", "请输入护理时长"), "护理时长应为整数分钟");
        String type = type("projectTypes", field(i, "type"), "请选择项目类型");
        String logo = fileId(need(i, "logoImg", "请上传图片"), "图片不存在");
        String noticeId = notice(session, field(i, "noticeId"), "1");
        if (item == null) {
            item = new JsonObject();
            item.addProperty("id", Db.nextId("items"));
            item.addProperty("brandId", session.brandId);
            item.addProperty("status", "0");
            Db.insert("items", item);
        }
        item.addProperty("name", name);
        item.addProperty("price", price);
        item.addProperty("nursingTime", time);
        item.addProperty("type", type);
        item.addProperty("noticeId", noticeId);
        item.addProperty("apply", field(i, "apply") == null ? "" : field(i, "apply"));
        item.addProperty("profile", field(i, "profile") == null ? "" : field(i, "profile"));
        item.addProperty("logoImg", logo);
        item.addProperty("imgUrl", path(logo));
        JsonObject inner = new JsonObject();
        inner.add("item", itemView(item));
        return wrapped(inner);
    }

    /** Enables (status 0) or disables (status 1) a project. */
    private Reply editItem(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject item = brandRow(session, "items", req.require("itemId", "缺少项目编号"), "项目不存在");
        String status = req.require("status", "缺少项目状态");
        if (!"0".equals(status) && !"1".equals(status)) {
            throw new ApiException("项目状态不正确");
        }
        item.addProperty("status", status);
        return done("0".equals(status) ? "已启用" : "已禁用");
    }

    private static JsonObject stepView(JsonObject step) {
        JsonObject s = new JsonObject();
        for (String f : new String[]{"id", "itemId", "name", "effect", "mainImg"}) {
            s.addProperty(f, Db.text(step, f));
        }
        s.addProperty("status", Db.str(step, "status") == null ? "0" : Db.text(step, "status"));
        JsonObject file = fileView(Db.str(step, "mainImg"));
        file.addProperty("absolutePath", image(step, "mainImg"));
        s.add("mainImgFile", file);
        return s;
    }

    private static List<JsonObject> inOrder(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<JsonObject>(rows);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return CommonApi.number(a, "id").compareTo(CommonApi.number(b, "id"));
            }
        });
        return out;
    }

    /** The steps of a project, in the order they were added. */
    private Reply stepList(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject item = brandRow(session, "items", req.require("itemId", "缺少项目编号"), "项目不存在");
        JsonArray rows = new JsonArray();
        for (JsonObject step : inOrder(Db.where("itemSteps", "itemId", Db.text(item, "id")))) {
            rows.add(stepView(step));
        }
        JsonObject inner = new JsonObject();
        inner.add("rows", rows);
        return wrapped(inner);
    }

    /** Adds (no id) or edits a step: itemSteps = {id, itemId, name, effect, mainImg, status}. */
    private Reply submitStep(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject s = json(req, "itemSteps");
        String id = field(s, "id");
        JsonObject step = id == null ? null : Db.byId("itemSteps", id);
        if (id != null && step == null) {
            throw new ApiException("步骤不存在");
        }
        JsonObject item = brandRow(session, "items",
                step != null ? Db.str(step, "itemId") : field(s, "itemId"), "项目不存在");
        String name = need(s, "name", "请输入项目步骤名称");
        String mainImg = fileId(need(s, "mainImg", "请上传照片"), "照片不存在");
        if (step == null) {
            step = new JsonObject();
            step.addProperty("id", Db.nextId("itemSteps"));
            step.addProperty("itemId", Db.text(item, "id"));
            Db.insert("itemSteps", step);
        }
        step.addProperty("name", name);
        step.addProperty("effect", field(s, "effect") == null ? "" : field(s, "effect"));
        step.addProperty("mainImg", mainImg);
        step.addProperty("imgUrl", path(mainImg));
        step.addProperty("status", "1".equals(field(s, "status")) ? "1" : "0");
        JsonObject inner = new JsonObject();
        inner.add("itemSteps", stepView(step));
        return wrapped(inner);
    }

    private Reply deleteStep(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject step = Db.byId("itemSteps", req.require("id", "缺少步骤编号"));
        if (step == null) {
            throw new ApiException("步骤不存在");
        }
        brandRow(session, "items", Db.str(step, "itemId"), "步骤不存在");
        Db.delete("itemSteps", Db.text(step, "id"));
        return done("删除成功");
    }

    /** The products a project uses: rows = [{productId, product}]. */
    private Reply itemProductList(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject item = brandRow(session, "items", req.require("itemId", "缺少项目编号"), "项目不存在");
        JsonArray rows = new JsonArray();
        for (JsonObject link : inOrder(Db.where("itemProducts", "itemId", Db.text(item, "id")))) {
            JsonObject ware = Db.byId("wares", Db.str(link, "productId"));
            if (ware == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", Db.text(link, "id"));
            row.addProperty("itemId", Db.text(item, "id"));
            row.addProperty("productId", Db.text(ware, "id"));
            row.add("product", productView(ware));
            rows.add(row);
        }
        JsonObject inner = new JsonObject();
        inner.add("rows", rows);
        return wrapped(inner);
    }

    /** Sets the products of a project to productIds (comma-separated; none when absent). */
    private Reply addItemProduct(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject item = brandRow(session, "items", req.require("itemId", "缺少项目编号"), "项目不存在");
        Set<String> ids = new LinkedHashSet<String>(req.list("productIds"));
        for (String productId : ids) {
            brandRow(session, "wares", productId, "产品不存在");
        }
        String itemId = Db.text(item, "id");
        Set<String> kept = new LinkedHashSet<String>();
        for (Iterator<JsonObject> it = Db.table("itemProducts").iterator(); it.hasNext(); ) {
            JsonObject link = it.next();
            if (itemId.equals(Db.str(link, "itemId"))) {
                if (ids.contains(Db.str(link, "productId"))) {
                    kept.add(Db.str(link, "productId"));
                } else {
                    it.remove();
                }
            }
        }
        for (String productId : ids) {
            if (!kept.contains(productId)) {
                JsonObject link = new JsonObject();
                link.addProperty("itemId", itemId);
                link.addProperty("productId", productId);
                Db.insert("itemProducts", link);
            }
        }
        return done("保存成功");
    }

    private Reply deleteItemProduct(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject item = brandRow(session, "items", req.require("itemId", "缺少项目编号"), "项目不存在");
        String productId = req.require("productId", "缺少产品编号");
        for (JsonObject link : Db.where("itemProducts", "itemId", Db.text(item, "id"))) {
            if (productId.equals(Db.str(link, "productId"))) {
                Db.delete("itemProducts", Db.text(link, "id"));
                return done("删除成功");
            }
        }
        throw new ApiException("该项目没有这个产品");
    }

    // ---- products: the brand's wares ----

    private static JsonObject productView(JsonObject ware) {
        JsonObject p = new JsonObject();
        p.addProperty("id", Db.text(ware, "id"));
        p.addProperty("name", Db.text(ware, "wareName"));
        p.addProperty("price", Db.text(ware, "price"));
        p.addProperty("specifications", Db.text(ware, "specifications"));
        p.addProperty("effect", Db.text(ware, "description"));
        p.addProperty("mainImg", Db.text(ware, "mainImg"));
        String path = image(ware, "mainImg");
        p.addProperty("mainAbsolutelyImg", path);
        JsonObject file = new JsonObject();
        file.addProperty("id", Db.text(ware, "mainImg"));
        file.addProperty("absolutePath", path);
        p.add("mainImgFile", file);
        return p;
    }

    /**
     * The brand's products, productName filtering by part of the name, paged; itemProduct = the
     * ids of the products that project itemId uses.
     */
    private Reply productList(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonArray used = new JsonArray();
        String itemId = req.param("itemId");
        if (itemId != null && !itemId.trim().isEmpty() && !"0".equals(itemId.trim())) {
            JsonObject item = brandRow(session, "items", itemId.trim(), "项目不存在");
            for (JsonObject link : Db.where("itemProducts", "itemId", Db.text(item, "id"))) {
                used.add(Db.text(link, "productId"));
            }
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject ware : newestFirst(Db.where("wares", "brandId", session.brandId))) {
            if (contains(ware, "wareName", req.param("productName"))) {
                found.add(ware);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject ware : page(found, req.intParam("pageNum", 0), req.intParam("pageSize", 10))) {
            rows.add(productView(ware));
        }
        JsonObject inner = new JsonObject();
        inner.add("aaData", rows);
        inner.addProperty("iTotalRecords", String.valueOf(found.size()));
        JsonObject data = new JsonObject();
        data.add("itemProduct", used);
        data.add("data", inner);
        return Reply.ok(data);
    }

    /** Adds (no id) or edits a product: product = {id, name, price, specifications, effect, mainImg}. */
    private Reply submitProduct(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject p = json(req, "product");
        String id = field(p, "id");
        JsonObject ware = id == null ? null : brandRow(session, "wares", id, "产品不存在");
        String name = need(p, "name", "产品名称不能为空");
        if (name.length() > 40) {
            throw new ApiException("产品名称最多只能输入40个字符");
        }
        String price = amount(need(p, "price", "价格不能为空"), "价格不正确");
        String mainImg = fileId(need(p, "mainImg", "请上传产品图片"), "产品图片不存在");
        if (ware == null) {
            ware = new JsonObject();
            ware.addProperty("id", Db.nextId("wares"));
            ware.addProperty("brandId", session.brandId);
            ware.addProperty("stock", "0");
            ware.addProperty("warePrice", price);
            ware.addProperty("oldPrice", price);
            ware.addProperty("supplierName", "");
            ware.addProperty("isRise", "0");
            Db.insert("wares", ware);
        }
        ware.addProperty("wareName", name);
        ware.addProperty("price", price);
        ware.addProperty("specifications", field(p, "specifications") == null ? "" : field(p, "specifications"));
        ware.addProperty("description", field(p, "effect") == null ? "" : field(p, "effect"));
        ware.addProperty("mainImg", mainImg);
        ware.addProperty("imgUrl", path(mainImg));
        JsonObject inner = new JsonObject();
        inner.add("product", productView(ware));
        return wrapped(inner);
    }

    /** Removes a product that nothing holds in stock, and takes it out of the projects. */
    private Reply deleteProduct(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject ware = brandRow(session, "wares", field(json(req, "product"), "id"), "产品不存在");
        String id = Db.text(ware, "id");
        boolean stocked = CommonApi.number(ware, "stock").signum() > 0;
        for (JsonObject shelf : Db.where("storeWares", "wareId", id)) {
            stocked |= CommonApi.number(shelf, "stock").signum() > 0;
        }
        if (stocked) {
            throw new ApiException("该产品还有库存，不能删除");
        }
        for (Iterator<JsonObject> it = Db.table("itemProducts").iterator(); it.hasNext(); ) {
            if (id.equals(Db.str(it.next(), "productId"))) {
                it.remove();
            }
        }
        Db.delete("wares", id);
        return done("删除成功");
    }

    // ---- packages ----

    private static JsonObject packView(JsonObject pack) {
        JsonObject p = new JsonObject();
        for (String f : new String[]{"id", "name", "price", "effect", "totalNumber", "profile", "useRemark", "cardType",
                "packType", "logoImg", "mainImg", "noticeId", "brandId", "hotSort", "sales"}) {
            p.addProperty(f, Db.text(pack, f));
        }
        p.addProperty("status", Db.str(pack, "status") == null ? "0" : Db.text(pack, "status"));
        JsonObject logo = new JsonObject();
        logo.addProperty("id", Db.text(pack, "logoImg"));
        logo.addProperty("absolutePath", image(pack, "logoImg"));
        p.add("logo", logo);
        p.addProperty("notice", Db.text(Db.byId("notices", Db.str(pack, "noticeId")), "title"));
        p.addProperty("brandName", Db.text(Db.byId("brands", Db.str(pack, "brandId")), "name"));
        return p;
    }

    /** The brand's packages, packName filtering, the last put on top first, then the newest; page/rows. */
    private Reply packList(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject pack : newestFirst(Db.where("packs", "brandId", session.brandId))) {
            if (contains(pack, "name", req.param("packName"))) {
                found.add(pack);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return CommonApi.number(b, "topTime").compareTo(CommonApi.number(a, "topTime"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject pack : page(found, req.intParam("page", 0), req.intParam("rows", 10))) {
            list.add(packView(pack));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private Reply topPack(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject pack = brandRow(session, "packs", req.require("id", "缺少套餐编号"), "套餐不存在");
        long top = 0;
        for (JsonObject p : Db.table("packs")) {
            top = Math.max(top, CommonApi.number(p, "topTime").longValue());
        }
        pack.addProperty("topTime", String.valueOf(Math.max(top + 1, System.currentTimeMillis() / 1000)));
        return done("置顶成功");
    }

    /** A package to edit: data.map = {pack, noticeList (its purchase note)}. */
    private Reply packDetail(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject pack = brandRow(session, "packs", req.require("id", "缺少套餐编号"), "套餐不存在");
        JsonObject map = new JsonObject();
        map.add("pack", packView(pack));
        JsonObject notice = Db.byId("notices", Db.str(pack, "noticeId"));
        if (notice != null) {
            JsonObject n = new JsonObject();
            n.addProperty("id", Db.text(notice, "id"));
            n.addProperty("title", Db.text(notice, "title"));
            map.add("noticeList", n);
        }
        JsonObject data = new JsonObject();
        data.add("map", map);
        return Reply.ok(data);
    }

    /**
     * Adds (no id) or edits a package: pack = {id, name, price, totalNumber, hotSort, status,
     * packType, logoImg, useRemark, noticeId, profile, cardType}.
     */
    private Reply submitPack(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject p = json(req, "pack");
        String id = field(p, "id");
        JsonObject pack = id == null ? null : brandRow(session, "packs", id, "套餐不存在");
        String name = need(p, "name", "请输入套餐名称");
        String price = amount(need(p, "price", "请输入价格"), "价格不正确");
        if (new BigDecimal(price).signum() <= 0) {
            throw new ApiException("价格要大于0");
        }
        String packType = type("projectTypes", field(p, "packType"), "请选择套餐类型");
        String cardType = type("cardTypes", field(p, "cardType"), "请选择套餐卡类型");
        String logo = fileId(need(p, "logoImg", "请上传图片"), "图片不存在");
        String total = field(p, "totalNumber") == null ? "" : count(field(p, "totalNumber"), "总次数应为正整数");
        String hot = field(p, "hotSort") == null ? "" : count(field(p, "hotSort"), "热度应为正整数");
        String noticeId = notice(session, field(p, "noticeId"), "2");
        if (pack == null) {
            pack = new JsonObject();
            pack.addProperty("id", Db.nextId("packs"));
            pack.addProperty("brandId", session.brandId);
            pack.addProperty("status", "0");
            pack.addProperty("sales", "0");
            Db.insert("packs", pack);
        }
        pack.addProperty("name", name);
        pack.addProperty("price", price);
        pack.addProperty("totalNumber", total);
        pack.addProperty("hotSort", hot);
        pack.addProperty("packType", packType);
        pack.addProperty("cardType", cardType);
        pack.addProperty("logoImg", logo);
        pack.addProperty("imgUrl", path(logo));
        pack.addProperty("noticeId", noticeId);
        pack.addProperty("useRemark", field(p, "useRemark") == null ? "" : field(p, "useRemark"));
        pack.addProperty("profile", field(p, "profile") == null ? "" : field(p, "profile"));
        JsonObject inner = new JsonObject();
        inner.add("pack", packView(pack));
        return wrapped(inner);
    }

    /** Enables (status 0) or disables (status 1) a package. */
    private Reply editPackStatus(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject pack = brandRow(session, "packs", req.require("packId", "缺少套餐编号"), "套餐不存在");
        String status = req.require("status", "缺少套餐状态");
        if (!"0".equals(status) && !"1".equals(status)) {
            throw new ApiException("套餐状态不正确");
        }
        pack.addProperty("status", status);
        return done("0".equals(status) ? "已启用" : "已禁用");
    }

    /** data.typelist = [{id, name}] of a table of kinds (package types, card types). */
    private Reply typeList(Request req, String table) throws ApiException {
        manager(req);
        JsonArray list = new JsonArray();
        for (JsonObject type : Db.table(table)) {
            JsonObject t = new JsonObject();
            t.addProperty("id", Db.text(type, "id"));
            t.addProperty("name", Db.text(type, "name"));
            list.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("typelist", list);
        return Reply.ok(data);
    }

    private static JsonObject packItemView(JsonObject link) {
        JsonObject item = Db.byId("items", Db.str(link, "itemId"));
        JsonObject pack = Db.byId("packs", Db.str(link, "packId"));
        JsonObject row = new JsonObject();
        for (String f : new String[]{"id", "packId", "itemId", "itemNumber", "brandId"}) {
            row.addProperty(f, Db.text(link, f));
        }
        if (item != null) {
            JsonObject i = new JsonObject();
            for (String f : new String[]{"id", "name", "nursingTime", "profile", "apply", "type", "logoImg", "noticeId",
                    "brandId"}) {
                i.addProperty(f, Db.text(item, f));
            }
            i.addProperty("status", Db.str(item, "status") == null ? "0" : Db.text(item, "status"));
            i.addProperty("price", CommonApi.number(item, "price"));
            JsonObject file = new JsonObject();
            file.addProperty("id", Db.text(item, "logoImg"));
            file.addProperty("absolutePath", image(item, "logoImg"));
            i.add("mainImgFile", file);
            row.add("item", i);
        }
        if (pack != null) {
            JsonObject p = new JsonObject();
            p.addProperty("id", Db.text(pack, "id"));
            p.addProperty("name", Db.text(pack, "name"));
            p.addProperty("price", CommonApi.number(pack, "price"));
            row.add("pack", p);
        }
        return row;
    }

    /** The projects of a package: data.data = [{id, packId, itemId, itemNumber, item, pack}], paged. */
    private Reply packItemList(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject pack = brandRow(session, "packs", req.require("packId", "缺少套餐编号"), "套餐不存在");
        JsonArray rows = new JsonArray();
        for (JsonObject link : page(inOrder(Db.where("packItems", "packId", Db.text(pack, "id"))),
                req.intParam("pageNum", 0), req.intParam("pageSize", 10))) {
            rows.add(packItemView(link));
        }
        JsonObject data = new JsonObject();
        data.add("data", rows);
        return Reply.ok(data);
    }

    /** The projects a package may hold (list: the brand's enabled projects) and, with id, the package's project row. */
    private Reply packItemDetail(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject data = new JsonObject();
        String id = req.param("id");
        if (id != null && !id.trim().isEmpty()) {
            JsonObject link = Db.byId("packItems", id.trim());
            if (link == null) {
                throw new ApiException("套餐项目不存在");
            }
            brandRow(session, "packs", Db.str(link, "packId"), "套餐项目不存在");
            data.add("packItem", packItemView(link));
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : newestFirst(Db.where("items", "brandId", session.brandId))) {
            if (!"1".equals(Db.str(item, "status"))) {
                JsonObject i = new JsonObject();
                for (String f : new String[]{"id", "name", "nursingTime", "price", "profile", "type", "status", "brandId"}) {
                    i.addProperty(f, Db.text(item, f));
                }
                list.add(i);
            }
        }
        data.add("list", list);
        return Reply.ok(data);
    }

    /** Adds (no id) or edits a package's project: packItem = {id, packId, itemId, itemNumber}. */
    private Reply submitPackItem(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject p = json(req, "packItem");
        String id = field(p, "id");
        JsonObject link = id == null ? null : Db.byId("packItems", id);
        if (id != null && link == null) {
            throw new ApiException("套餐项目不存在");
        }
        JsonObject pack = brandRow(session, "packs", link != null ? Db.str(link, "packId") : field(p, "packId"), "套餐不存在");
        JsonObject item = brandRow(session, "items", need(p, "itemId", "请选择项目"), "项目不存在");
        String number = count(need(p, "itemNumber", "请填写项目次数"), "项目次数应为正整数");
        for (JsonObject other : Db.where("packItems", "packId", Db.text(pack, "id"))) {
            if (other != link && Db.text(item, "id").equals(Db.str(other, "itemId"))) {
                throw new ApiException("套餐里已有该项目");
            }
        }
        if (link == null) {
            link = new JsonObject();
            link.addProperty("id", Db.nextId("packItems"));
            link.addProperty("packId", Db.text(pack, "id"));
            link.addProperty("brandId", session.brandId);
            Db.insert("packItems", link);
        }
        link.addProperty("itemId", Db.text(item, "id"));
        link.addProperty("itemNumber", number);
        JsonObject inner = new JsonObject();
        inner.add("packItem", packItemView(link));
        return wrapped(inner);
    }

    /** Takes a project out of a package: itemId = the package's project row. */
    private Reply deletePackItem(Request req) throws ApiException {
        Sessions.Session session = manager(req);
        JsonObject link = Db.byId("packItems", req.require("itemId", "缺少套餐项目编号"));
        if (link == null) {
            throw new ApiException("套餐项目不存在");
        }
        brandRow(session, "packs", Db.str(link, "packId"), "套餐项目不存在");
        Db.delete("packItems", Db.text(link, "id"));
        return done("删除成功");
    }

    // ---- recharge cards (the owner's) ----

    private static JsonObject cardView(JsonObject card) {
        JsonObject c = new JsonObject();
        for (String f : new String[]{"id", "name", "price", "synopsis", "imgUrl", "brandId"}) {
            c.addProperty(f, Db.text(card, f));
        }
        return c;
    }

    private Reply cardList(Request req) throws ApiException {
        Sessions.Session session = owner(req);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject card : newestFirst(Db.where("rechargeCards", "brandId", session.brandId))) {
            if (contains(card, "name", req.param("cardName"))) {
                found.add(card);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject card : page(found, req.intParam("pageNum", 0), req.intParam("pageSize", 10))) {
            list.add(cardView(card));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** One card: data.map (the screen asks with the card id only). */
    private Reply cardDetail(Request req) throws ApiException {
        JsonObject card = Db.byId("rechargeCards", req.require("cardId", "缺少充值卡编号"));
        if (card == null) {
            throw new ApiException("充值卡不存在");
        }
        JsonObject data = new JsonObject();
        data.add("map", cardView(card));
        return Reply.ok(data);
    }

    /** Adds (no cardId) or edits a card: card = {name, price, synopsis, imgUrl (an uploaded file's address)}. */
    private Reply saveCard(Request req) throws ApiException {
        Sessions.Session session = owner(req);
        String id = req.param("cardId");
        JsonObject card = id == null || id.trim().isEmpty() ? null
                : brandRow(session, "rechargeCards", id.trim(), "充值卡不存在");
        JsonObject c = json(req, "card");
        String name = need(c, "name", "请输入充值卡名称");
        String price = amount(need(c, "price", "请输入金额"), "金额不正确");
        if (new BigDecimal(price).signum() <= 0) {
            throw new ApiException("金额要大于0");
        }
        String img = need(c, "imgUrl", "请上传充值卡图片");
        if (card == null) {
            card = new JsonObject();
            card.addProperty("id", Db.nextId("rechargeCards"));
            card.addProperty("brandId", session.brandId);
            Db.insert("rechargeCards", card);
        }
        card.addProperty("name", name);
        card.addProperty("price", price);
        card.addProperty("synopsis", field(c, "synopsis") == null ? "" : field(c, "synopsis"));
        card.addProperty("imgUrl", img);
        JsonObject inner = new JsonObject();
        inner.add("card", cardView(card));
        return wrapped(inner);
    }

    private Reply deleteCard(Request req) throws ApiException {
        Sessions.Session session = owner(req);
        JsonObject card = brandRow(session, "rechargeCards", req.require("cardId", "缺少充值卡编号"), "充值卡不存在");
        Db.delete("rechargeCards", Db.text(card, "id"));
        return done("删除成功");
    }
}
