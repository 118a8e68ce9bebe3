/*
 * Renders the set-up activity's decor view into an ARGB bitmap through a Canvas and saves it as a
 * PNG. NATIVE graphics mode is needed so that the draw produces actual pixels.
 */
package net.prilelio.luckynumbershaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the activity as a phone does, under Robolectric, and writes what the screen
 * shows to target/screen.png. Run it with mvn test -Dtest=ShowScreen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowScreen {

    @Test
    public void show() throws Exception {
        View screen = Robolectric.buildActivity(LuckyNumberShakerActivity.class).setup().get().getWindow().getDecorView();
        // The view's size comes from the layout done by setup(); a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect. The target directory must
            // already exist, or the stream cannot be opened.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
