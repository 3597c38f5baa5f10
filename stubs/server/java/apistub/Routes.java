package apistub;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request path → handler. Paths are compared with repeated slashes collapsed ("/web//a.do" = "/web/a.do"). */
public class Routes {

    private final Map<String, Handler> handlers = new LinkedHashMap<String, Handler>();

    public void add(String path, Handler handler) {
        String key = normalize(path);
        if (handlers.containsKey(key)) {
            throw new IllegalStateException("path registered twice: " + key);
        }
        handlers.put(key, handler);
    }

    Handler find(String path) {
        return handlers.get(normalize(path));
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p : "/" + p;
    }
}
