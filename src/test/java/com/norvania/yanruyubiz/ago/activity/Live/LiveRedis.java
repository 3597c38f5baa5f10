/*
 * Makes sure a Redis server answers on the live rooms' host and port before a live test runs.
 * start first probes the port, and only when nothing answers launches redis-server in the
 * background and polls until it does. The launched shell watches the process found by owner, so
 * the server is killed once that process ends; start is synchronized so tests in one JVM never
 * launch twice.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Optional;

/**
 * The Redis server of the live rooms (.ci/redis.conf), on the loopback where surefire's argLine points
 * them (live.redis.host). .ci/run starts it; where none answers (a run in a network namespace of its
 * own, unshare -n), the first test that needs it starts one, which lives until Maven ends (the test
 * JVMs that run side by side share it).
 */
final class LiveRedis {

    /**
     * Read once, when the class loads, from the property the test JVM is given.
     */
    static final String HOST = System.getProperty("live.redis.host");
    static final int PORT = 6379;

    private LiveRedis() {
    }

    static synchronized void start() throws Exception {
        if (answers()) {
            return;
        }
        assertTrue("no redis-server (bash .ci/run installs it)", new File("/usr/bin/redis-server").canExecute());
        // of servers started side by side one gets the port; each stops when Maven (or this JVM) ends
        String run = "/usr/bin/redis-server .ci/redis.conf & r=$!; while kill -0 " + owner()
                + " 2>/dev/null && kill -0 $r 2>/dev/null; do sleep 1; done; kill $r 2>/dev/null";
        // The shell checks once a second that both the owner and the server are alive, and kills
        // the server once the owner is gone; output goes to a temp log for diagnosis.
        new ProcessBuilder("bash", "-c", run).redirectErrorStream(true)
                .redirectOutput(File.createTempFile("redis-live", ".log")).start();
        // Up to 100 probes, 50 ms apart, so roughly 5 seconds plus connect time before giving up.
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
            // Walks up the parent processes and takes the first whose command line names
            // plexus.classworlds; an unreadable command line counts as empty.
            if (up.get().info().commandLine().orElse("").contains("plexus.classworlds")) {
                return up.get().pid();
            }
        }
        return ProcessHandle.current().pid();
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            // A TCP connect within 300 ms counts as answering; any failure, an unresolvable host
            // included, counts as not.
            socket.connect(new InetSocketAddress(HOST, PORT), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
