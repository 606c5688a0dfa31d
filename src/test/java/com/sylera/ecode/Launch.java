package com.sylera.ecode;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start, not a test (Surefire runs it only when named): the Backinfo stand-in on this
 * machine, then the launcher activity under Robolectric, the host. Past the splash's 2 s it prints
 * what the policy dialog shows and saves it as target/splash.png.
 * Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        HttpServer server = App.server();
        try {
            App.launch();
            Dialog dialog = App.policyDialog();
            System.out.println("Dialog title: " + ((TextView) dialog.findViewById(R.id.tv_title)).getText());
            System.out.println("Dialog text: " + ((TextView) dialog.findViewById(R.id.tv_content)).getText());
            View screen = dialog.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            try (OutputStream out = new FileOutputStream("target/splash.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/splash.png");
        } finally {
            server.stop(0);
        }
    }
}
