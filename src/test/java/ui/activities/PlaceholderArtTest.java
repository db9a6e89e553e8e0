/*
 * Inflates the app's layouts under Robolectric and checks which mipmap each image view was given,
 * then compares one pixel of the play and pause bitmaps. Layout names come from listing
 * src/main/res/layout on disk, so the run must start in the module root; a missing folder makes
 * list() return null and the loop throw. Every layout holding a left_img view must show the back
 * art, and exactly sixteen such layouts are expected, so adding or dropping a title bar changes
 * that count.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talterex.heard.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderArtTest {

    private static int art(View root, int id) {
        // Asks the drawable's Robolectric shadow which resource it was created from; the view must
        // be an ImageView with a drawable set.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void imageButtonsCarryTheirWordAndStatesDifferInColour() {
        Context context = RuntimeEnvironment.getApplication();
        int titleBars = 0;
        for (String layout : new File("src/main/res/layout").list()) {
            String name = layout.replace(".xml", "");
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            View root = LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
            if (root.findViewById(R.id.left_img) != null) {
                assertEquals(name, R.mipmap.back, art(root, R.id.left_img));
                titleBars++;
            }
        }
        assertEquals(16, titleBars);
        View lock = LayoutInflater.from(context).inflate(R.layout.activity_lock, null);
        assertEquals(R.mipmap.lock_prev, art(lock, R.id.lock_up));
        assertEquals(R.mipmap.lock_next, art(lock, R.id.lock_next));
        assertEquals(R.mipmap.more, art(LayoutInflater.from(context).inflate(R.layout.item_unicast_now, null), R.id.unicast_more));

        int play = BitmapFactory.decodeResource(context.getResources(), R.mipmap.detail_play).getPixel(2, 24);
        int pause = BitmapFactory.decodeResource(context.getResources(), R.mipmap.detail_pause).getPixel(2, 24);
        assertNotEquals(play, pause);
    }
}
