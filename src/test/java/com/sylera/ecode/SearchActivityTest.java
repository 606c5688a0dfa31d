package com.sylera.ecode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.sylera.ecode.ui.SearchActivity;
import com.sylera.ecode.ui.WebViewActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * No platform is marked for code 0, which is also what the grid shows before anything is typed
     * and on the fallbacks tested below.
     */
    private static final String CODE_0 = "Ecode国家标识平台- 中国商品信息服务平台- 网路畅想信息服务平台- 网路畅想产品追溯平台-";
    /**
     * For 10002, every tile but the second is marked.
     */
    private static final String CODE_10002 = "Ecode国家标识平台+ 中国商品信息服务平台- 网路畅想信息服务平台+ 网路畅想产品追溯平台+";
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private SearchActivity search(Intent intent) throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Waits for the four tiles to be laid out, not merely for the adapter, since tiles() reads
        // the child views.
        App.waitFor(() -> grid(search).getChildCount() == 4);
        return search;
    }

    private static RecyclerView grid(SearchActivity search) {
        return search.findViewById(R.id.recyclerview_scan);
    }

    /** Each tile's name, then + where its marker shows and - where it doesn't. */
    private static String tiles(SearchActivity search) {
        StringBuilder tiles = new StringBuilder();
        for (int i = 0; i < grid(search).getChildCount(); i++) {
            View tile = grid(search).getChildAt(i);
            tiles.append(((TextView) tile.findViewById(R.id.tv_logo)).getText())
                    .append(tile.findViewById(R.id.img_green).getVisibility() == View.VISIBLE ? "+ " : "- ");
        }
        return tiles.toString().trim();
    }

    /** Runs change, then waits for the grid that the new answer fills. */
    private static void requery(SearchActivity search, Runnable change) throws InterruptedException {
        // The old grid already has four children, so the wait also needs a different adapter,
        // which each new answer is expected to install; checking the count alone would pass at
        // once.
        RecyclerView.Adapter<?> before = grid(search).getAdapter();
        change.run();
        App.waitFor(() -> grid(search).getAdapter() != before && grid(search).getChildCount() == 4);
    }

    private static String openedUrl(Activity activity) {
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("url");
    }

    /** Runs the scanner stand-in that search started, on the camera frame named, and hands its result back. */
    private static void scan(SearchActivity search, String frame) throws InterruptedException {
        ShadowActivity.IntentForResult scan = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // CaptureActivity reads this property in onCreate, and an empty path decodes to no bitmap
        // and so to RESULT_CANCELED.
        System.setProperty("ecode.cameraFrame", frame);
        Activity camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The result is handed back inside requery because the screen queries again on it, with
        // the new code or an empty one.
        requery(search, () -> shadowOf(search).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent()));
    }

    private static EditText input(SearchActivity search) {
        return search.findViewById(R.id.edit_input);
    }

    @Test
    public void gridShowsThePlatformsForCode0() throws Exception {
        server = App.server();
        assertEquals(CODE_0, tiles(search(null)));
    }

    @Test
    public void failedRequestShowsBuiltInTilesAndUrls() throws Exception {
        App.noServer();
        SearchActivity search = search(null);
        assertEquals(CODE_0, tiles(search));
        grid(search).getChildAt(1).performClick();
        // The second tile's built-in URL, compared exactly as the screen passes it.
        assertEquals(" http://gds.org.cn/", openedUrl(search));
    }

    @Test
    public void answerWithoutDataShowsBuiltInTiles() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A server that answers {} to every path, so the request succeeds but carries no data.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty("ecode.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        assertEquals(CODE_0, tiles(search(null)));
    }

    @Test
    public void typedCodeRequeriesTheGrid() throws Exception {
        server = App.server();
        SearchActivity search = search(null);
        // Padded input still yields the tiles for 10002.
        requery(search, () -> input(search).setText(" 10002 "));
        assertEquals(CODE_10002, tiles(search));
    }

    @Test
    public void searchButtonAndTileOpenTheirPages() throws Exception {
        server = App.server();
        SearchActivity search = search(null);
        requery(search, () -> input(search).setText("10001"));
        // The button brings a fresh answer as well as opening a page, and requery waits for that
        // answer before the started page is read.
        requery(search, () -> search.findViewById(R.id.img_search).performClick());
        assertEquals("http://iotroot.com/E=10001", openedUrl(search));
        grid(search).getChildAt(2).performClick();
        assertEquals("http://scan.example:8080/ecode2020/info/Ecodeinfom?eCode=10001", openedUrl(search));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedCodeIsFilteredTypedAndQueried() throws Exception {
        server = App.server();
        // Granting the camera up front lets the screen start the scanner without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The "scan" extra makes the screen start the scanner as soon as it opens, which scan()
        // then picks up.
        SearchActivity search = search(new Intent().putExtra("type", "scan"));
        scan(search, "src/test/resources/qr-10002.png");
        assertEquals("10002", input(search).getText().toString());
        // The scanned text lands in the input and drives the same query that typing would.
        assertEquals(CODE_10002, tiles(search));
    }

    @Test
    public void cancelledScanClearsTheInput() throws Exception {
        server = App.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SearchActivity search = search(null);
        requery(search, () -> input(search).setText("10002"));
        search.findViewById(R.id.img_scan).performClick();
        // An empty frame name makes the scanner cancel.
        scan(search, "");
        assertEquals("", input(search).getText().toString());
        assertEquals("请输入Ecode码编号", input(search).getHint().toString());
        // A cancel clears the code, so the grid goes back to the tiles for code 0.
        assertEquals(CODE_0, tiles(search));
    }

    @Test
    public void cameraRefusedForGoodOpensTheSettingsDialog() throws Exception {
        App.noServer();
        SearchActivity search = search(null);
        // The test expects this camera denial to count as final, so EasyPermissions starts its
        // settings-dialog holder.
        search.onRequestPermissionsResult(124, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
