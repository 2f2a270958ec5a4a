/*
 * Starts the app from its launcher splash screen and follows the started intent to MainActivity.
 * It then prints the toolbar title, the drawer rows and the visible texts, and saves a PNG of the
 * window. Native graphics mode lets decor.draw render real pixels, and the fixed qualifiers give a
 * 360 by 640 dp mdpi screen, where one dp is one pixel.
 */
package bth.media.antivirussecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.PrefsStore;

/**
 * The README's start: launches the launcher activity as Android would, follows it to MainActivity,
 * prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartAppTest {

    @Test
    public void launcherOpensAntivirusScreen() throws Exception {
        Activity0_Splash splash = Robolectric.buildActivity(Activity0_Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting MainActivity and sets "ratenumber" to 1.
        assertTrue(splash.isFinishing());
        assertEquals(1, PrefsStore.getInt(splash, "ratenumber"));

        // MainActivity is built from the splash's own intent, so it sees the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        System.out.println("Title: " + toolbar.getTitle());
        String[] rows = main.getResources().getStringArray(R.array.navigation_drawer_items_array);
        System.out.println("Drawer: " + String.join(" | ", rows) + " ("
                + ((ListView) main.findViewById(R.id.left_drawer)).getAdapter().getCount() + " rows)");
        StringBuilder texts = new StringBuilder();
        collectTexts(main.findViewById(R.id.content_frame), texts);
        System.out.println("Screen:" + texts);
        assertTrue(texts.toString().contains(main.getString(R.string.scanquick)));

        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which visible() gave it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order and appends the text of each visible TextView,
     * including buttons and edit fields, since they extend TextView. Only the view's own
     * visibility is checked, so a visible TextView inside a hidden parent is still collected.
     */
    static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
