package com.norvania.yanruyubiz.ago.activity.Live;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Optional;

/**
 * The Redis server of the live rooms (.ci/redis.conf), at the address their code names. .ci/run puts
 * that address on the loopback and starts the server; a run in a network namespace of its own
 * (unshare -n) has neither, so the first test that needs it adds the address (if absent) and starts
 * one, which lives until Maven ends (the test JVMs that run side by side share it).
 */
final class LiveRedis {

    static final String HOST = "203.0.113.10";
    static final int PORT = 6379;

    private LiveRedis() {
    }

    static synchronized void start() throws Exception {
        // the address is only ever reached on this machine
        if (!local()) {
            new ProcessBuilder("ip", "addr", "add", HOST + "/32", "dev", "lo").inheritIO().start().waitFor();
            assertTrue(HOST + " is not on this machine (bash .ci/run puts it there)", local());
        }
        if (answers()) {
            return;
        }
        assertTrue("no redis-server (bash .ci/run installs it)", new File("/usr/bin/redis-server").canExecute());
        // of servers started side by side one gets the port; each stops when Maven (or this JVM) ends
        String run = "/usr/bin/redis-server .ci/redis.conf & r=$!; while kill -0 " + owner()
                + " 2>/dev/null && kill -0 $r 2>/dev/null; do sleep 1; done; kill $r 2>/dev/null";
        new ProcessBuilder("bash", "-c", run).redirectErrorStream(true)
                .redirectOutput(File.createTempFile("redis-live", ".log")).start();
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(50);
        }
        if (!answers()) {
            throw new IllegalStateException("redis-server did not start: see redis-live*.log in java.io.tmpdir");
        }
    }

    /** The Maven process that runs this test JVM, else this JVM. */
    private static long owner() {
        for (Optional<ProcessHandle> up = ProcessHandle.current().parent(); up.isPresent(); up = up.get().parent()) {
            if (up.get().info().commandLine().orElse("").contains("plexus.classworlds")) {
                return up.get().pid();
            }
        }
        return ProcessHandle.current().pid();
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
