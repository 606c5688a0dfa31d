/*
 * Checks two small rules without a server: which URL prefixes FilterUrls strips from a scanned
 * string, and which activity results ScanHelper turns into success or failure.
 */
package com.sylera.ecode;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.sylera.ecode.helper.ScanHelper;
import com.sylera.ecode.utils.FilterUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void filterUrlsStripsEachKnownPrefixOnly() {
        assertEquals("10001", FilterUrls.filterString("http://www.iotroot.com/E=10001"));
        assertEquals("10002", FilterUrls.filterString("http://scan.example:8080/ecode2020/info/Ecodeinfom?eCode=10002"));
        // A URL ending in E= on any other host stays whole, so only the known prefixes are cut.
        assertEquals("http://other.example/E=10003", FilterUrls.filterString("http://other.example/E=10003"));
    }

    @Test
    public void scanHelperPassesOnlyAnOkResultWithContent() {
        List<String> calls = new ArrayList<>();
        ScanHelper helper = new ScanHelper();
        helper.setOnScanListener(new ScanHelper.OnScanListener() {
            @Override
            public void onScanSuccess(String resultString) {
                calls.add("success " + resultString);
            }

            @Override
            public void onScanFail(String error) {
                calls.add("fail");
            }
        });
        Intent scanned = new Intent().putExtra("codedContent", "10001");
        helper.onActivityResult(ScanHelper.REQUEST_CODE_SCAN, Activity.RESULT_OK, scanned);
        helper.onActivityResult(ScanHelper.REQUEST_CODE_SCAN + 1, Activity.RESULT_OK, scanned);
        helper.onActivityResult(ScanHelper.REQUEST_CODE_SCAN, Activity.RESULT_CANCELED, scanned);
        helper.onActivityResult(ScanHelper.REQUEST_CODE_SCAN, Activity.RESULT_OK, null);
        helper.onActivityResult(ScanHelper.REQUEST_CODE_SCAN, Activity.RESULT_OK, new Intent());
        // Five results give four calls. Only the OK result with "codedContent" succeeds, and the
        // one with another request code makes no call at all. A cancel, a null intent and an
        // intent without the extra each fail.
        assertEquals(List.of("success 10001", "fail", "fail", "fail"), calls);
    }
}
