/*
 * Opens a URL, such as an app-market link, in whatever app handles ACTION_VIEW.
 */
package com.sylera.ecode.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class LaunchUtil {
    public static void turn2Market(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "跳转应用市场失败", Toast.LENGTH_SHORT).show();
        }
    }
}
