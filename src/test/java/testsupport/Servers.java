package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import loopback.LoopbackServer;

/** Starts the stubs' loopback server once per test JVM and points plain HTTP at it. */
public final class Servers {
    private static LoopbackServer server;

    private Servers() {
    }

    public static synchronized LoopbackServer loopback() {
        if (server == null) {
            try {
                server = LoopbackServer.start(new File("stubs/loopback/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        server.routeHttpHere();
        return server;
    }

    /** Resets a static counter of the code under test, which outlives each test in the sandbox. */
    public static void setStatic(Class<?> owner, String field, Object value) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until condition holds, for work that finishes on other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
