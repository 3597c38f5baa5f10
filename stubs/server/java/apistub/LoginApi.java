/*
 * Maps each login-related path to a handler that reads request parameters, looks up records
 * through Db and answers through Reply or an ApiException. Password login finds the account by
 * phone and compares the stored password exactly, while experience login takes the first account
 * of the requested type that is flagged experience. Both then open a session and build the screen
 * view of the account, whose id is the brand for type 0, the store for type 1 and the staff member
 * otherwise. A password reset first passes the phone and code to BossApi.checkCode and only then
 * overwrites the password in the live record.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Login, experience login, user view, token check, logout and the forgotten password's reset
 * (activity.LoginActivity, the role main screens, Boss.SettingActivity / ChangePassActivity,
 * Boss.ForGetPassActivity).
 * Account types: "0" brand owner, "1" store manager, "2" beautician.
 */
public class LoginApi implements ApiModule {

    @Override
    public void register(Routes routes) {
        routes.add("/web/login_brand_biz.do", this::login);
        routes.add("/web/login_experience_biz.do", this::loginExperience);
        routes.add("/web/userView.do", this::userView);
        routes.add("/web/token_check.do", this::tokenCheck);
        routes.add("/web/biz_logout.do", this::logout);
        routes.add("/web/biz_reset_password.do", this::resetPassword);
        routes.add("/web/bizserviceagreement.do", req -> page("agreement"));
        routes.add("/web/about_us.do", req -> page("about"));
        routes.add("/web/jieshao.do", req -> page("intro_" + req.param("type")));
    }

    /** A page of text from the pages table, as the web views before login show it. */
    private Reply page(String key) throws ApiException {
        JsonObject page = Db.first("pages", "key", key);
        if (page == null) {
            throw new ApiException("页面不存在");
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + Db.text(page, "title")
                + "</title></head><body><h3>" + Db.text(page, "title") + "</h3><p>" + Db.text(page, "body")
                + "</p></body></html>");
    }

    private Reply login(Request req) throws ApiException {
        String phone = req.require("phone", "请输入手机号");
        String password = req.require("password", "请输入密码");
        JsonObject account = Db.first("accounts", "phone", phone);
        if (account == null) {
            throw new ApiException("该账号不存在");
        }
        if (!password.equals(Db.str(account, "password"))) {
            throw new ApiException("密码错误");
        }
        return Reply.ok(loginData(account));
    }

    /** Sets an account's new password after the SMS code that biz_validCode.do sent to its phone. */
    private Reply resetPassword(Request req) throws ApiException {
        String phone = req.require("phoneNum", "手机号为空,请输入手机号");
        String code = req.require("validateCode", "验证码为空，请重新输入！");
        String password = req.require("password", "密码为空，请重新输入！");
        JsonObject account = Db.first("accounts", "phone", phone);
        if (account == null) {
            throw new ApiException("该手机号未注册");
        }
        BossApi.checkCode(phone, code);
        account.addProperty("password", password);
        JsonObject data = new JsonObject();
        data.addProperty("msg", "密码重置成功");
        return Reply.ok(data);
    }

    private Reply loginExperience(Request req) throws ApiException {
        String type = req.require("type", "请选择体验账号类型");
        for (JsonObject account : Db.where("accounts", "type", type)) {
            if (Db.flag(account, "experience")) {
                return Reply.ok(loginData(account));
            }
        }
        throw new ApiException("暂无该类型的体验账号");
    }

    /** Opens a session: data.token, data.tel (the brand's phone), data.phone (the login phone), data.login. */
    private JsonObject loginData(JsonObject account) {
        Sessions.Session session = Sessions.open(account);
        JsonObject brand = Db.byId("brands", session.brandId);
        JsonObject data = new JsonObject();
        data.addProperty("token", session.token);
        data.addProperty("tel", Db.text(brand, "tel"));
        data.addProperty("phone", session.phone);
        data.add("login", loginView(session));
        return data;
    }

    /**
     * The account as the screens show it: id is the brand (owner), the store (manager) or the
     * beautician (staff); name is the brand or store name shown as title; manageName the person.
     */
    static JsonObject loginView(Sessions.Session session) {
        JsonObject account = session.account();
        JsonObject brand = Db.byId("brands", session.brandId);
        JsonObject store = Db.byId("stores", session.storeId);
        JsonObject staff = Db.byId("staff", session.staffId);
        JsonObject login = new JsonObject();
        login.addProperty("type", session.type);
        if ("0".equals(session.type)) {
            login.addProperty("id", session.brandId);
            login.addProperty("name", Db.text(brand, "name"));
            login.addProperty("manageName", Db.text(account, "name"));
            login.addProperty("imgUrl", Db.text(account, "imgUrl"));
        } else {
            login.addProperty("id", "1".equals(session.type) ? session.storeId : session.staffId);
            login.addProperty("name", Db.text(store, "name"));
            login.addProperty("manageName", Db.text(staff, "name"));
            login.addProperty("imgUrl", Db.text(staff, "imgUrl"));
        }
        login.addProperty("phone", session.phone);
        login.addProperty("brandId", session.brandId);
        login.addProperty("storeId", session.storeId);
        login.addProperty("staffId", session.staffId);
        return login;
    }

    /** The stores an account may see: every store of the brand for the owner, its own store otherwise. */
    static JsonArray storeIds(Sessions.Session session) {
        JsonArray ids = new JsonArray();
        if ("0".equals(session.type)) {
            for (JsonObject store : Db.where("stores", "brandId", session.brandId)) {
                ids.add(Db.text(store, "id"));
            }
        } else if (!session.storeId.isEmpty()) {
            ids.add(session.storeId);
        }
        return ids;
    }

    private Reply userView(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        String type = req.require("type", "缺少账号类型");
        if (!type.equals(session.type)) {
            throw new ApiException("账号类型不符");
        }
        JsonObject data = loginView(session);
        data.add("storeIds", storeIds(session));
        return Reply.ok(data);
    }

    private Reply tokenCheck(Request req) throws ApiException {
        Sessions.Session session = Sessions.require(req);
        JsonObject data = new JsonObject();
        data.addProperty("type", session.type);
        return Reply.ok(data);
    }

    private Reply logout(Request req) throws ApiException {
        String token = req.require("token", "登录已失效，请重新登录");
        if (!Sessions.close(token)) {
            throw new ApiException(Reply.CODE_TOKEN, "登录已失效，请重新登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("msg", "退出成功");
        return Reply.ok(data);
    }
}
