package apistub;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/** Live sessions: a fresh random token per login, ended by logout. */
public final class Sessions {

    /** Who is logged in under a token. Ids are those of the account's records ("" when not tied). */
    public static class Session {
        public final String token;
        public final String accountId;
        /** "0" brand owner, "1" store manager, "2" beautician */
        public final String type;
        public final String brandId;
        public final String storeId;
        public final String staffId;
        public final String phone;
        public final long loginTime;

        Session(String token, JsonObject account) {
            this.token = token;
            this.accountId = Db.text(account, "id");
            this.type = Db.text(account, "type");
            this.brandId = Db.text(account, "brandId");
            this.storeId = Db.text(account, "storeId");
            this.staffId = Db.text(account, "staffId");
            this.phone = Db.text(account, "phone");
            this.loginTime = System.currentTimeMillis();
        }

        public JsonObject account() {
            return Db.byId("accounts", accountId);
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Session> LIVE = new LinkedHashMap<String, Session>();

    private Sessions() {
    }

    static synchronized Session open(JsonObject account) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        Session session = new Session(token.toString(), account);
        LIVE.put(session.token, session);
        return session;
    }

    public static synchronized Session find(String token) {
        return token == null ? null : LIVE.get(token.trim());
    }

    /** The session of the request's "token" parameter; the error form (code 401) without one. */
    public static Session require(Request req) throws ApiException {
        Session session = find(req.param("token"));
        if (session == null) {
            throw new ApiException(Reply.CODE_TOKEN, "登录已失效，请重新登录");
        }
        return session;
    }

    static synchronized boolean close(String token) {
        return token != null && LIVE.remove(token.trim()) != null;
    }

    static synchronized void clear() {
        LIVE.clear();
    }
}
