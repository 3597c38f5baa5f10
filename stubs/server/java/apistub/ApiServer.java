package apistub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's API server: plain JDK HTTP on 127.0.0.1:8999. Every host name the app
 * calls resolves here through the hosts file (-Djdk.net.hosts.file=stubs/server/hosts), so
 * requests are told apart by path only. Data lives in memory ({@link Db}, {@link Sessions}).
 */
public final class ApiServer {

    /** 127.0.0.1, or the address of this test JVM's own stand-in (surefire fork N: 127.0.0.N). */
    public static final String HOST = System.getProperty("apistub.host", "127.0.0.1");
    public static final int PORT = 8999;
    /** Set once the server runs; read through System so every class loader of the JVM sees it. */
    static final String STARTED_PROPERTY = "apistub.started";
    /** Answers this path by reseeding the data and ending every session. */
    public static final String RESET_PATH = "/apistub/reset";
    /** Answers this path by setting one field (field, value) of one record (table, id): tests change the seed through it. */
    public static final String SET_PATH = "/apistub/set";
    private static final String BUSY_PROPERTY = "apistub.busy";
    private static final String LAST_PROPERTY = "apistub.last";

    /** The modules whose paths the server answers; add one entry per module. */
    private static final ApiModule[] MODULES = {
            new LoginApi(),
            new CommonApi(),
            new BossApi(),
            new MemberStockApi(),
            new ShopApi(),
            new StoreApi(),
            new StoreStaffApi(),
            new StoreStockApi(),
            new StaffApi(),
            new SettingApi(),
            new TrainApi(),
            new TokerApi(),
            new MvpApi(),
            new AgoApi(),
    };

    private static HttpServer server;

    /** A picture path of the file server (e.g. /group1/M00/.../x.png): answered with the placeholder picture. */
    private static final java.util.regex.Pattern IMAGE = java.util.regex.Pattern.compile("(?i).+\\.(png|jpe?g|gif)$");
    private static byte[] placeholder;

    private static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            java.io.InputStream in = ApiServer.class.getClassLoader().getResourceAsStream("apistub/image.png");
            try {
                placeholder = Request.readAll(in);
            } finally {
                in.close();
            }
        }
        return placeholder;
    }

    private ApiServer() {
    }

    /** Starts the server unless some class loader of this JVM already did. */
    public static void ensureStarted() {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED_PROPERTY) != null) {
                return;
            }
            final IOException[] failure = new IOException[1];
            // started from a daemon thread, so that the server's threads do not keep the JVM alive
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        start();
                    } catch (IOException e) {
                        failure[0] = e;
                    }
                }
            }, "apistub-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted while starting the API stand-in", e);
            }
            if (failure[0] != null) {
                throw new IllegalStateException("API stand-in cannot listen on " + HOST + ":" + PORT, failure[0]);
            }
            System.setProperty(STARTED_PROPERTY, HOST + ":" + PORT);
        }
    }

    static synchronized void start() throws IOException {
        Routes routes = new Routes();
        for (ApiModule module : MODULES) {
            module.register(routes);
        }
        Db.load();
        Sessions.clear();
        server = HttpServer.create(new InetSocketAddress(HOST, PORT), 50);
        server.createContext("/", exchange -> serve(routes, exchange));
        // one request at a time: handlers may change the data without locking
        ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "apistub-http");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    private static void serve(Routes routes, HttpExchange exchange) throws IOException {
        busy(1);
        try {
            answer(routes, exchange);
        } finally {
            busy(-1);
        }
    }

    /**
     * Counts the requests being answered and notes when the last answer went out, in System's
     * properties, which every class loader of the JVM sees.
     */
    private static void busy(int change) {
        synchronized (System.getProperties()) {
            System.setProperty(BUSY_PROPERTY, String.valueOf(Integer.getInteger(BUSY_PROPERTY, 0) + change));
            System.setProperty(LAST_PROPERTY, String.valueOf(System.currentTimeMillis()));
        }
    }

    /** Whether no request was being answered for the last {@code millis} milliseconds. */
    public static boolean quietFor(long millis) {
        synchronized (System.getProperties()) {
            return Integer.getInteger(BUSY_PROPERTY, 0) == 0
                    && System.currentTimeMillis() - Long.getLong(LAST_PROPERTY, 0L) >= millis;
        }
    }

    private static void answer(Routes routes, HttpExchange exchange) throws IOException {
        Reply reply;
        String path = exchange.getRequestURI().getPath();
        try {
            Request req = new Request(exchange);
            path = req.path;
            if (RESET_PATH.equals(req.path)) {
                Db.load();
                Sessions.clear();
                reply = Reply.ok(new JsonObject());
            } else if (SET_PATH.equals(req.path)) {
                Db.byId(req.param("table"), req.param("id")).addProperty(req.param("field"), req.param("value"));
                reply = Reply.ok(new JsonObject());
            } else {
                Handler handler = routes.find(req.path);
                if (handler == null && IMAGE.matcher(req.path).matches()) {
                    reply = Reply.image(placeholder());
                } else if (handler == null) {
                    reply = Reply.status(404, "404", "接口不存在：" + req.path);
                } else {
                    try {
                        reply = handler.handle(req);
                    } catch (ApiException e) {
                        reply = Reply.error(e.getCode(), e.getMessage());
                    }
                }
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply = Reply.status(500, "500", "服务器错误：" + e);
        }
        if (Boolean.getBoolean("apistub.log")) {
            System.err.println("apistub " + exchange.getRequestMethod() + " " + path + " -> " + reply.status);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.setProperty(STARTED_PROPERTY, HOST + ":" + PORT);
        System.out.println("API stand-in listening on http://" + HOST + ":" + PORT);
        Thread.currentThread().join();
    }
}
