/*
 * Tests MainActivity's two bottom tabs and its start-up check of the stored session. The shown
 * helper reports whether the first fragment of a given type in the activity's FragmentManager is
 * visible. It returns false when there is no such fragment, so a tab fragment that was never added
 * counts as hidden.
 */
package ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;

import bean.User;

import com.e.util.DataCache;
import com.talterex.heard.App;
import com.talterex.heard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.fragments.LoveFragment;
import ui.fragments.UserCenterFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppFlow {

    private static boolean shown(Activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.isVisible();
            }
        }
        return false;
    }

    @Test
    public void switchesItsTwoTabsAndOpensThePlayer() {
        App.getInstance().setUser(phoneLogin("13800000003"));
        MainActivity main = start(MainActivity.class, null);
        assertTrue(shown(main, LoveFragment.class));
        tap(main.findViewById(R.id.main_linear_my));
        assertTrue(shown(main, UserCenterFragment.class));
        assertFalse(shown(main, LoveFragment.class));
        tap(main.findViewById(R.id.main_linear_devote_voice));
        assertTrue(shown(main, LoveFragment.class));
        assertFalse(shown(main, UserCenterFragment.class));

        tap(main.findViewById(R.id.right_play));
        open(DetailPlayActivity.class);
    }

    /**
     * The user is stored with the first token, then a second login is made for the same number.
     * Starting MainActivity must then open LoginActivity with showBack true and clear both App's
     * current user and the cached "user" entry.
     */
    @Test
    public void anExpiredTokenSignsTheUserOutToLogin() {
        App.getInstance().setUser(phoneLogin("13800000004"));
        phoneLogin("13800000004"); // logging in again elsewhere gives the account a new token
        start(MainActivity.class, null);
        assertTrue(next(LoginActivity.class).getBooleanExtra("showBack", false));
        assertNull(App.getInstance().getCurrentUser());
        assertNull(new DataCache(App.getInstance()).get("user", User.class));
    }
}
