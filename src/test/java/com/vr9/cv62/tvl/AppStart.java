package com.vr9.cv62.tvl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import speedtest.SpeedTestStandIn;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, with the speed-test server stand-in on 127.0.0.1 as its
 * server-list address: launches the launcher activity and saves the screen it shows as
 * target/app-start.png. Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        new SpeedTestStandIn(39.90, 116.40, new double[]{39.13, 117.20}, new double[]{31.23, 121.47}).pointAppAtIt();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The decor view has a size only after setup() has laid it out. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "app-start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
