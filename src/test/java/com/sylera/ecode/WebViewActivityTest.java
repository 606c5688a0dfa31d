/*
 * Checks the page screen. It loads the URL from the "url" extra with a loading indicator and
 * registers itself as the page's "android" script object. The back key steps back through web
 * history, and the back image closes the screen.
 */
package com.sylera.ecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.sylera.ecode.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pageLoadsWithIndicatorGoesBackAndCloses() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "http://iotroot.com/E=10001")).setup().get();
        WebView web = page.findViewById(R.id.webview);
        View loading = page.findViewById(R.id.loading_view);
        assertEquals("http://iotroot.com/E=10001", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Calling the screen's WebViewClient directly stands in for the engine finishing the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://iotroot.com/E=10001");
        assertEquals(View.GONE, loading.getVisibility());
        assertSame(page, shadowOf(web).getJavascriptInterface("android"));

        // The engine's history after a link in the page was followed
        shadowOf(web).pushEntryToHistory("http://iotroot.com/E=10001");
        // With two entries the view can go back, so the back key is taken by the web view instead
        // of closing the screen.
        shadowOf(web).pushEntryToHistory("http://iotroot.com/E=10001#more");
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // The back image closes the screen even with history left.
        page.findViewById(R.id.img_back).performClick();
        assertTrue(page.isFinishing());
    }
}
