/*
 * Checks the splash screen's first-launch policy dialog and what follows it. On first launch the
 * dialog shows after the 2 s wait, filled from the answer, or with the built-in title if the
 * request fails. Agreeing stores the "is_agreement_legal" flag and opens home, while disagreeing
 * kills the process. With the flag already set, the splash opens home at once and shows no dialog.
 */
package com.sylera.ecode;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sylera.ecode.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchShowsThePolicyFromTheServer() throws Exception {
        HttpServer server = App.server();
        try {
            App.launch();
            Dialog dialog = App.policyDialog();
            assertEquals("Ecode用户协议与隐私政策", text(dialog, R.id.tv_title));
            // Compared trimmed, so surrounding whitespace in the shown text does not matter.
            assertEquals("欢迎使用Ecode标识查询。\n\n我们只把您输入或扫描的编码发给查询服务器。", text(dialog, R.id.tv_content).trim());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedRequestShowsTheBuiltInTitle() throws Exception {
        App.noServer();
        Activity splash = App.launch().get();
        Dialog dialog = App.policyDialog();
        assertEquals(splash.getString(R.string.private_title), text(dialog, R.id.tv_title));
        // A failed request leaves the content empty, while the title falls back to the app's
        // string resource.
        assertEquals("", text(dialog, R.id.tv_content));
    }

    @Test
    public void backingOutBeforeTheAnswerShowsNoDialog() throws Exception {
        App.noServer();
        Activity splash = App.launch().get();
        splash.onBackPressed();
        // Past the 2 s wait, the test waits until something is queued on the main looper, taken to
        // be the failed request's callback, and then runs it. The missing dialog is therefore
        // checked after the answer would have arrived.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        App.waitFor(() -> !shadowOf(getMainLooper()).isIdle());
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void agreeStoresTheFlagAndOpensHome() throws Exception {
        App.noServer();
        Activity splash = App.launch().get();
        App.policyDialog().findViewById(R.id.re_agree).performClick();
        // Later launches check this flag to skip the dialog, as laterLaunchOpensHomeAtOnce shows.
        assertTrue(SPUtils.getBoolean(splash, "is_agreement_legal"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeKillsTheProcess() throws Exception {
        App.noServer();
        App.launch();
        App.policyDialog().findViewById(R.id.re_disagree).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void laterLaunchOpensHomeAtOnce() throws Exception {
        App.noServer();
        SPUtils.setBoolean(RuntimeEnvironment.getApplication(), "is_agreement_legal", true);
        Activity splash = App.launch().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Idling past the 2 s wait shows that no dialog turns up later either.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
