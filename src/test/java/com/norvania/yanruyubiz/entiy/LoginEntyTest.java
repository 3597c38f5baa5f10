/*
 * Calls the login endpoint of the API server over plain HTTP and checks the answer two ways. For
 * three accounts the answer is parsed by JsonUtil into LoginEnty; for a wrong password it is read
 * as raw JSON. The server must be running before login is called, which is why setup starts it
 * before every test.
 */
package com.norvania.yanruyubiz.entiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;


/** The login answer of the API, as LoginActivity reads it through JsonUtil into LoginEnty. */
public class LoginEntyTest {

    @Before
    public void startServer() {
        Screens.startServer();
    }

    /**
     * Builds the query by plain string concatenation. It reads the whole body in 4096-byte chunks
     * until read returns -1, then decodes the collected bytes as UTF-8 so the Chinese error text
     * compares exactly.
     */
    private static String login(String phone, String password) throws Exception {
        InputStream in = new URL("http://api.example:8999/web/login_brand_biz.do?phone=" + phone
                + "&password=" + password).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void eachAccountTypeMapsIntoLoginEnty() throws Exception {
        // Each pair is a phone number and the login type the answer must carry for it, "0", "1"
        // and "2" in turn; all three use the same password.
        String[][] accounts = {{"13800000000", "0"}, {"13800000001", "1"}, {"13800000002", "2"}};
        for (String[] account : accounts) {
            LoginEnty enty = JsonUtil.fromJson(login(account[0], "123456"), LoginEnty.class);
            assertEquals(account[1], enty.getData().getLogin().getType());
            assertFalse(enty.getData().getToken().isEmpty());
            assertFalse(enty.getData().getLogin().getId().isEmpty());
        }
    }

    @Test
    public void wrongPasswordAnswersTheErrorTheScreenShows() throws Exception {
        JSONObject answer = new JSONObject(login("13800000000", "654321"));
        // The code is read as a string, so any value other than "200" counts as a refused login,
        // and the message sits under data.error.
        assertNotEquals("200", answer.getString("code"));
        assertEquals("密码错误", answer.getJSONObject("data").getString("error"));
    }
}
