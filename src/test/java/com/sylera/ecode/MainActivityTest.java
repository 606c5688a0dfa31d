package com.sylera.ecode;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.sylera.ecode.ui.SearchActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the home screen and waits until the request's answer, or its failure, has filled it. */
    private static MainActivity home() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both a served answer and a failed request leave this text non-empty, so the same wait
        // serves every test.
        App.waitFor(() -> aboutUs(home).length() > 0);
        return home;
    }

    private static String aboutUs(MainActivity home) {
        return ((TextView) home.findViewById(R.id.tv_about_us)).getText().toString();
    }

    /** Taps the banner page that shows now. */
    private static void tapBanner(Banner<?, ?> banner) {
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, and the current
        // item is used as that adapter's position.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
    }

    @Test
    public void homeShowsTheServersBannerAndText() throws Exception {
        HttpServer server = App.server();
        try {
            MainActivity home = home();
            assertEquals("    Ecode是我国自主的物联网统一编码标识体系，一码查询商品、信息与追溯数据。", aboutUs(home));
            Banner<?, ?> banner = home.findViewById(R.id.banner);
            assertEquals(2, banner.getRealCount());
            int page = banner.getCurrentItem();
            // The test counts on the banner turning exactly one page in 3 s of looper time.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(page + 1, banner.getCurrentItem());

            tapBanner(banner); // the second page shows now
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse("market://details?id=com.example.lenglian"), view.getData());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedRequestShowsBuiltInTextAndLinklessPages() throws Exception {
        App.noServer();
        MainActivity home = home();
        assertEquals("    唯一拥有我国自主知识产权的物联网编码标识体系Ecode,安全可控,一键查询,全面获取。标识互联万物，解析数据中国。", aboutUs(home));
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        assertEquals(2, banner.getRealCount());
        tapBanner(banner);
        // The built-in pages carry no link, so the tap ends in this toast instead of a started
        // activity.
        assertEquals("跳转应用市场失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchBarAndScanButtonOpenSearch() throws Exception {
        App.noServer();
        MainActivity home = home();
        home.findViewById(R.id.re_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search bar opens search with no "type" extra, and the scan button's extra "scan" is
        // what tells the two apart.
        assertNull(search.getStringExtra("type"));
        home.findViewById(R.id.img_scan).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("scan", scan.getStringExtra("type"));
    }
}
