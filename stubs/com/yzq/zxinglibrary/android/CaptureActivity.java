/*
 * Stand-in for com.yzq.zxinglibrary.android.CaptureActivity, which no registry here serves; the
 * camera is a device that this machine lacks. The camera frame is the PNG file that the system
 * property "ecode.cameraFrame" names: the code in it is decoded with zxing, and the screen finishes
 * with RESULT_OK and the text as "codedContent", or RESULT_CANCELED with no frame or no code in it.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        Bitmap frame = BitmapFactory.decodeFile(System.getProperty("ecode.cameraFrame", ""));
        if (frame != null) {
            int width = frame.getWidth();
            int height = frame.getHeight();
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(width, height, pixels)))).getText();
                setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
            } catch (NotFoundException e) {
                // no code in the frame
            }
        }
        finish();
    }
}
