package com.norvania.yanruyubiz.ago.activity.Live;

import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;

/**
 * The Redis server of the live rooms (.ci/redis.conf), at the address their code names. .ci/run puts
 * that address on the loopback and starts the server; a run in a network namespace of its own
 * (unshare -n) has neither, so the first test that needs it adds the address (if absent) and starts one.
 */
final class LiveRedis {

    static final String HOST = "203.0.113.10";
    static final int PORT = 6379;

    private static Process server;

    private LiveRedis() {
    }

    static synchronized void start() throws Exception {
        // the address is only ever reached on this machine
        if (!local()) {
            assumeTrue(HOST + " is not on this machine (bash .ci/run puts it there)",
                    new ProcessBuilder("ip", "addr", "add", HOST + "/32", "dev", "lo").inheritIO().start().waitFor() == 0);
        }
        if (answers()) {
            return;
        }
        assumeTrue("no redis-server (bash .ci/run installs it)", new File("/usr/bin/redis-server").canExecute());
        server = new ProcessBuilder("/usr/bin/redis-server", ".ci/redis.conf")
                .redirectErrorStream(true).redirectOutput(File.createTempFile("redis-live", ".log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(50);
        }
        if (!answers()) {
            throw new IllegalStateException("redis-server did not start: see redis-live*.log in java.io.tmpdir");
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(HOST, PORT), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean local() throws Exception {
        return NetworkInterface.getByInetAddress(InetAddress.getByName(HOST)) != null;
    }
}
