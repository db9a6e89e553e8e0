/*
 * Robolectric test of the 我的 tab's earn panel. Each popup tap goes to the stub server, and the
 * test waits on the balance label or the latest toast. It checks, in order, ten shares of 2 beans,
 * a refused eleventh share, one sign-in of 10, a refused second sign-in and the recharge route.
 * Last, a freshly created App must still refuse a share. The steps must run in this order because
 * the balance builds up on one account.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import com.talterex.heard.App;
import com.talterex.heard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** MainActivity's earn-beans panel, opened by 我的's 赚听豆. */
@RunWith(RobolectricTestRunner.class)
public class EarnBeansTest extends ListeningFlow {

    @Test
    public void invitesUpToTheDailyCapSignsInOnceAndOpensRecharge() {
        user("13800004001", 0);
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.main_linear_my));
        TextView balance = main.findViewById(R.id.user_center_balance);
        View earn = main.findViewById(R.id.user_center_earn);

        // Odd and even passes alternate the two share buttons, so both count toward one cap; after
        // i shares the balance is 2*i, e.g. 6听豆 after the third.
        for (int i = 1; i <= 10; i++) {
            tap(earn);
            tap(popup(i % 2 == 0 ? R.id.earn_friend : R.id.earn_friends));
            // i changes every pass, so the expected total goes into a local that the lambda can
            // capture.
            int beans = 2 * i;
            until(() -> (beans + "听豆").equals(balance.getText().toString()));
            assertEquals("分享成功，获得2", ShadowToast.getTextOfLatestToast());
        }
        tap(earn);
        tap(popup(R.id.earn_friend));
        // The eleventh share, at 20 beans, only shows this toast; the balance check below proves
        // nothing was added.
        assertEquals("已达每日分享上限，将不会获得额外听豆", ShadowToast.getTextOfLatestToast());
        assertEquals(20, App.getInstance().getCurrentUser().getBalance());

        tap(earn);
        tap(popup(R.id.earn_sign));
        until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // 20 from shares plus the sign-in's 10.
        assertEquals("30听豆", balance.getText().toString());
        tap(earn);
        tap(popup(R.id.earn_sign));
        assertEquals("您已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(30, App.getInstance().getCurrentUser().getBalance());

        tap(earn);
        tap(popup(R.id.earn_recharge));
        next(MineAccountActivity.class);

        // The app started again on the same day still has no shares left; the panel is still open.
        App restarted = new App();
        // attachBaseContext is protected, so it is called by reflection with the running App's
        // base context before onCreate, letting a second App start up as a restart would.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ClassParameter.from(Context.class, App.getInstance().getBaseContext()));
        restarted.onCreate();
        // Clearing the toasts makes the assertion below see only this tap's toast, not the one
        // left from the earlier cap.
        ShadowToast.reset();
        tap(popup(R.id.earn_friend));
        assertEquals("已达每日分享上限，将不会获得额外听豆", ShadowToast.getTextOfLatestToast());
    }
}
