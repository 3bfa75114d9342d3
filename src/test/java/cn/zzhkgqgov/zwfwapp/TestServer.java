package cn.zzhkgqgov.zwfwapp;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Starts the stand-in server once per test run on a free loopback port and points the app at it.
 */
public final class TestServer {

    public static void start() throws Exception {
        if (System.getProperty("zwfw.serviceUrl") == null) {
            System.setProperty("zwfw.serviceUrl", new StandInServer(new File("stubs/server/data")).start(0));
        }
    }

    /** Runs the main looper until the condition holds (answers come from the server on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
