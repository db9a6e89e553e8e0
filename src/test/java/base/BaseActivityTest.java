/*
 * Drives the account-binding prompts and the confirm dialog through real screens, against the
 * backend replacement that AppFlow starts once per class. Both binding tests sign a user in, open
 * a column's EmsActivity, tap the month purchase and accept the prompt that appears. They then
 * open the binding screen the app asked for, and check that the new binding leads back to the same
 * account id when logging in the other way. The dialog test uses one LoginActivity as the context
 * for two fresh dialogs.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import api.ListApi;
import api.UserApi;
import bean.User;
import bean.list.SubscribeList;

import com.talterex.heard.App;
import com.talterex.heard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ui.activities.AppFlow;
import ui.activities.BindPhoneActivity;
import ui.activities.BindWeixinActivity;
import ui.activities.EmsActivity;
import ui.activities.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends AppFlow {

    /** Signs the user in, asks to buy a month of a column and accepts the binding prompt. */
    private static void acceptPrompt(User user, String message) {
        App.getInstance().setUser(user);
        // Loads the first page of up to 10 columns in that category from the server and buys the
        // first one, so the server must return at least one column.
        SubscribeList columns = (SubscribeList) call(callback -> ListApi.loadAccountsByType("情感", 1, 10, callback));
        Intent column = new Intent().putExtra("subscribe", columns.getList().get(0));
        EmsActivity ems = start(EmsActivity.class, column);
        tap(ems.findViewById(R.id.ems_buy_month));
        // The latest dialog is the one the buy tap just showed, and the cast fails if it is not an
        // AlertDialog.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aWeChatUserIsAskedForAPhoneAndBindsIt() {
        User user = (User) call(callback -> UserApi.weixinLogin("wx-13800000005", "微信用户", "男", "", callback));
        acceptPrompt(user, "您还未绑定手机号，是否绑定？");
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.bind_phone)).setText("13800000005");
        tap(bind.findViewById(R.id.bind_send));
        // The code arrives asynchronously, so the looper runs until the server has recorded a code
        // for this phone.
        until(() -> server.smsCode("13800000005") != null);
        ((EditText) bind.findViewById(R.id.bind_code)).setText(server.smsCode("13800000005"));
        tap(bind.findViewById(R.id.bind_enter));
        until(() -> "13800000005".equals(App.getInstance().getCurrentUser().getPhonenum()));
        // A later phone login with the bound number must land on the same account as the WeChat
        // login, not on a new one.
        assertEquals(user.getId(), phoneLogin("13800000005").getId());
    }

    @Test
    public void aPhoneUserIsAskedForWeChatAndBindsIt() {
        User user = phoneLogin("13800000006");
        acceptPrompt(user, "您还未绑定微信，是否绑定？");
        tap(open(BindWeixinActivity.class).findViewById(R.id.bind_wx));
        until(() -> App.getInstance().getCurrentUser().getOpenid() != null);
        String openid = App.getInstance().getCurrentUser().getOpenid();
        User again = (User) call(callback -> UserApi.weixinLogin(openid, "", "男", "", callback));
        assertEquals(user.getId(), again.getId());
    }

    @Test
    public void aConfirmDialogShowsItsTextsAndEitherButtonClosesIt() {
        LoginActivity login = start(LoginActivity.class, null);
        // A new dialog is made for each button, because each tap is expected to dismiss the dialog
        // it was on.
        for (int button : new int[] {R.id.confirm_cancel, R.id.confirm_ok}) {
            Dialog confirm = DialogUtils.createConfirmDialog(login, "删除", "确定删除下载的音频？", false);
            confirm.show();
            assertEquals("删除", ((TextView) confirm.findViewById(R.id.confirm_title)).getText().toString());
            assertEquals("确定删除下载的音频？", ((TextView) confirm.findViewById(R.id.confirm_message)).getText().toString());
            tap(confirm.findViewById(button));
            assertFalse(confirm.isShowing());
        }
    }
}
