/*
 * Robolectric tests of GuideActivity's routing after the splash. With no cached user it opens
 * LoginActivity, and with a user saved under "user" in DataCache it restores that user and opens
 * MainActivity. A link intent passes its query parameters to LoginActivity. splash starts the
 * screen and idles the main looper 1500 ms before the next activity is read.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import bean.User;

import com.e.util.DataCache;
import com.talterex.heard.App;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends AppFlow {

    private static void splash(Intent intent) {
        start(GuideActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void sendsANewcomerToLoginAndLogsACachedUserInAgain() {
        splash(null);
        // The default of true makes a missing extra fail, so the screen must pass showBack false
        // explicitly.
        assertFalse(next(LoginActivity.class).getBooleanExtra("showBack", true));

        User user = phoneLogin("13800000001");
        new DataCache(App.getInstance()).put("user", user);
        splash(null);
        next(MainActivity.class);
        assertEquals(user.getId(), App.getInstance().getCurrentUser().getId());
    }

    @Test
    public void routesALinkToLoginWithItsParameters() {
        splash(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/a/mLinktings_201754203323?accountId=2")));
        assertEquals("2", next(LoginActivity.class).getStringExtra("accountId"));
    }
}
