/*
 * Walks a signed-in user from the main screen's mine tab into SettingActivity and exercises its
 * entries in turn: share, help with feedback, about and logout. The share reward is checked both
 * in the toast and in the balance App now holds. The help entry is driven through the permission
 * callback. The logout dialog is tried first with its negative and then with its positive button,
 * so the later steps still act on the same open SettingActivity.
 */
package ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.talterex.heard.App;
import com.talterex.heard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppFlow {

    @Test
    public void sharesGivesFeedbackShowsAboutAndLogsOut() {
        App.getInstance().setUser(phoneLogin("13800000035"));
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.main_linear_my));
        tap(main.findViewById(R.id.user_center_setting));
        SettingActivity setting = open(SettingActivity.class);

        tap(setting.findViewById(R.id.setting_share));
        // Sharing opens a popup window rather than an activity, so its content view is taken from
        // the application's shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup.findViewById(R.id.share_friend));
        until(() -> "分享成功，获得2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, App.getInstance().getCurrentUser().getBalance());

        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        tap(setting.findViewById(R.id.setting_help));
        // Tapping help must ask for camera and both storage permissions in this order, because the
        // fake results below are indexed the same way.
        assertArrayEquals(asked, shadowOf(setting).getLastRequestedPermission().requestedPermissions);
        int denied = PackageManager.PERMISSION_DENIED;
        int granted = PackageManager.PERMISSION_GRANTED;
        // The results are handed in directly with request code 2; one denied entry is enough for
        // the failure toast.
        setting.onRequestPermissionsResult(2, asked, new int[] {granted, denied, denied}); // camera only
        assertEquals("存储和相机权限获取失败", ShadowToast.getTextOfLatestToast());
        // Nothing is asserted right after it, so this only requires the handler to take an empty
        // result array without throwing.
        setting.onRequestPermissionsResult(2, asked, new int[0]); // the request was interrupted
        setting.onRequestPermissionsResult(2, asked, new int[] {denied, denied, denied});
        assertEquals("存储和相机权限获取失败", ShadowToast.getTextOfLatestToast());
        setting.onRequestPermissionsResult(2, asked, new int[] {granted, granted, granted});
        // Only when all three are granted does the feedback screen start.
        next(FeedbackActivity.class);

        tap(setting.findViewById(R.id.setting_about_us));
        AboutUsActivity about = open(AboutUsActivity.class);
        assertEquals("听", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        tap(setting.findViewById(R.id.setting_user_exit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the main looper lets the work posted by the button click finish before the user
        // and the screen state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(App.getInstance().getCurrentUser());
        assertFalse(setting.isFinishing());
        tap(setting.findViewById(R.id.setting_user_exit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(App.getInstance().getCurrentUser());
        // A confirmed logout leaves no current user, opens LoginActivity with showBack false, and
        // finishes both this screen and MainActivity.
        assertFalse(next(LoginActivity.class).getBooleanExtra("showBack", true));
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
    }
}
