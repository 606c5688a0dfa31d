package com.sylera.ecode;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backinfo.BackinfoServer;

/** What the tests and Launch share: the app's start, the Backinfo stand-in, and waiting for answers. */
public final class App {

    /** Starts the Backinfo stand-in on this machine with stubs/backinfo.json and points the app at it. */
    public static HttpServer server() throws IOException {
        HttpServer server = BackinfoServer.start(0, Paths.get("stubs/backinfo.json"));
        System.setProperty("ecode.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/ecode2020/client/");
        return server;
    }

    /** Points the app at a port of this machine where nothing listens, so that every request fails. */
    public static void noServer() {
        System.setProperty("ecode.baseUrl", "http://127.0.0.1:1/ecode2020/client/");
    }

    /** Starts the activity that the manifest names for Android's launcher. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sylera.ecode");
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** Waits past the splash's 2 s for the privacy-policy dialog that its request's answer shows. */
    public static Dialog policyDialog() throws InterruptedException {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Turns the main looper, where the answers to requests arrive, until done holds (10 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
