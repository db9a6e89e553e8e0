/*
 * Robolectric tests of where GuideActivity sends the user at launch. One resolves a browsable
 * invite link through the package manager and checks that the splash passes the link's from
 * parameter on to LoginActivity. The other caches a user whose token a second login replaced and
 * expects exactly one login screen and no current user. Both idle the main looper 1500 ms before
 * reading the next started activity.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import bean.User;

import com.e.util.DataCache;
import com.talterex.heard.App;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityLaunchTest extends AppFlow {

    @Test
    public void aTappedInviteOpensTheAppThroughTheLinkRoute() {
        Intent invite = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.share-site.example/app/share/7?appid=&v=1.0&sign=abc&from=singlemessage"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the intent with flags 0 tests that the manifest's filter matches the share
        // URL, not just that GuideActivity can be started directly.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(invite, 0);
        assertEquals(GuideActivity.class.getName(), found.activityInfo.name);

        start(GuideActivity.class, invite);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("singlemessage", next(LoginActivity.class).getStringExtra("from"));
    }

    @Test
    public void anExpiredTokenAtLaunchOpensOneLoginScreen() {
        User stale = phoneLogin("13800000032");
        phoneLogin("13800000032"); // logging in again elsewhere gives the account a new token
        // The cache now holds the first login's user, whose token the second login superseded.
        new DataCache(App.getInstance()).put("user", stale);
        GuideActivity guide = start(GuideActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        next(LoginActivity.class);
        until(guide::isFinishing);
        // Beyond the one LoginActivity taken by next, nothing else was started, so the stale token
        // produces a single login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(App.getInstance().getCurrentUser());
    }
}
