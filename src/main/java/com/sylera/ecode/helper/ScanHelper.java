/*
 * Turns a result delivered to an activity's onActivityResult into a call on the registered
 * OnScanListener, reading the scanned text from the codedContent extra.
 */
package com.sylera.ecode.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Title: ScanHelper
 */

public class ScanHelper {

    /**
     * Must match the request code the caller passes to startActivityForResult when it launches the
     * scanner.
     */
    public static final int REQUEST_CODE_SCAN = 0;

    private OnScanListener mOnScanListener; // 扫描后的回调监听器


    public void setOnScanListener(OnScanListener onScanListener) {
        this.mOnScanListener = onScanListener;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a listener every result is dropped, so setOnScanListener must be called before
        // the scanner returns.
        if (mOnScanListener == null) return;
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                // An OK result with empty or missing text calls neither callback.
                if (!TextUtils.isEmpty(content)) {
                    mOnScanListener.onScanSuccess(content);
                }
            } else {
                mOnScanListener.onScanFail("requestCode或者resultCode无效!");
            }

        } else {
            // A cancelled scan or any other request code also reports failure.
            mOnScanListener.onScanFail("requestCode或者resultCode无效!");
        }

    }


    public interface OnScanListener {


        void onScanSuccess(String resultString);


        void onScanFail(String error);


    }


}
