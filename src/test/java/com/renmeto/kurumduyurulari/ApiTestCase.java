/*
 * Base for Robolectric tests that need the HTTPS API. Before each test it copies stubs/data into a
 * temporary folder and starts ApiServer on that copy; after each test it stops the server.
 * waitUntil and runFor advance Android's main looper in small steps while real time passes, so
 * callbacks from background network threads get delivered.
 */
package com.renmeto.kurumduyurulari;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import apistub.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test with the API stand-in serving a fresh copy of stubs/data, which a test may change.
 * android-async-http 1.4.4 holds a response handler only weakly between the end of its request and
 * the main looper's turn, so a garbage collection in between drops the answer: each test starts
 * with a collection, and surefire's young generation (pom.xml) is large enough that none comes
 * during a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestCase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected File data;
    protected ApiServer server;

    @Before
    public void startApi() throws IOException {
        System.gc();
        data = folder.newFolder("data");
        // stubs/data is resolved against the working directory, and listFiles gives null if the
        // folder is absent.
        for (File file : new File("stubs/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        // Serving the copy lets tests delete or rewrite files without touching stubs/data.
        server = ApiServer.start(data);
    }

    @After
    public void stopApi() {
        server.stop();
    }

    /** Runs the main looper, its clock going on, until the condition holds, for thirty seconds at most. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock time, not the looper's clock, which idleFor moves on by 5 ms per
        // turn.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Sleeping gives background request threads real time to finish before the next turn.
            Thread.sleep(5);
        }
    }

    /** Runs the main looper for the given time, for what must not happen. */
    protected static void runFor(long millis) throws Exception {
        // millis must stay under waitUntil's 30000 ms limit, or the call fails with "timed out".
        final long end = System.currentTimeMillis() + millis;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }
}
