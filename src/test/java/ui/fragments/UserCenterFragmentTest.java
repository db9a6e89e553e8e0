/*
 * Signs a fresh phone user in and renames them through the API, then checks that the mine tab of
 * MainActivity shows the name and the balance, that the daily sign-in from the earn popup raises
 * the balance, and that each of the six entries starts its own screen.
 */
package ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import api.UserApi;

import bean.User;

import com.talterex.heard.App;
import com.talterex.heard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.activities.AppFlow;
import ui.activities.CollectActivity;
import ui.activities.DownLoadActivity;
import ui.activities.LatelyPlayActivity;
import ui.activities.MainActivity;
import ui.activities.MineAccountActivity;
import ui.activities.SettingActivity;
import ui.activities.UserInfoActivity;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest extends AppFlow {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndBalanceAndOpensEachEntry() {
        App.getInstance().setUser(phoneLogin("13800000033"));
        User named = new User();
        named.setNickname("听友");
        // The user returned by modifyUser replaces the stored one, so the tab reads the new
        // nickname.
        App.getInstance().setUser((User) call(callback -> UserApi.modifyUser(named, callback)));
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.main_linear_my));
        assertEquals("听友", text(main, R.id.user_center_name));
        assertEquals("0听豆", text(main, R.id.user_center_balance));

        // 赚听豆 → 签到: the balance follows the BalanceChangedEvent
        tap(main.findViewById(R.id.user_center_earn));
        View earn = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(earn.findViewById(R.id.earn_sign));
        // A new user starts at 0 and the test server's sign-in adds 10, so the label must become
        // 10听豆 without reopening the tab.
        until(() -> text(main, R.id.user_center_balance).equals("10听豆"));

        int[] entries = {R.id.user_center_info, R.id.user_center_account, R.id.user_center_collect,
                R.id.user_center_download, R.id.user_center_lately, R.id.user_center_setting};
        Class<?>[] screens = {UserInfoActivity.class, MineAccountActivity.class, CollectActivity.class,
                DownLoadActivity.class, LatelyPlayActivity.class, SettingActivity.class};
        // entries and screens are paired by index, so the two arrays must keep the same length and
        // order.
        for (int i = 0; i < entries.length; i++) {
            tap(main.findViewById(entries[i]));
            next(screens[i].asSubclass(Activity.class));
        }
    }
}
