/*
 * Checks BitmapUtils on a square picture written to a temporary folder and on a content URI the
 * media provider has no row for.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSquarePictureIsScaledDownLikeAnyOther() throws IOException {
        File square = folder.newFile("square.png");
        try (FileOutputStream out = new FileOutputStream(square)) {
            Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 1200 by 1200 PNG must come back 600 wide, scaled down as a non-square picture would
        // be.
        assertEquals(600, BitmapUtils.decodeScaled(square.getPath()).getWidth());
    }

    @Test
    public void aPictureWithNoRowInTheProviderHasNoPath() {
        // Robolectric's content resolver has no row for this URI, so the path lookup must give
        // null rather than throw.
        assertNull(BitmapUtils.getPathFromUri(RuntimeEnvironment.getApplication(), Uri.parse("content://media/external/images/media/1")));
    }
}
