/*
 * Tests LoginActivity's phone and WeChat sign-in. The activity is started in a field initializer,
 * and JUnit makes a new test instance for each test method, so each test gets its own
 * LoginActivity. A successful sign-in is checked both on App's current user and on the "user"
 * entry of DataCache.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.TextView;

import bean.User;

import com.e.util.DataCache;
import com.talterex.heard.App;
import com.talterex.heard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppFlow {

    private final LoginActivity login = start(LoginActivity.class, null);

    /**
     * Empty and short numbers are refused by toast before any code is sent. A valid number starts
     * the 重新发送 countdown, whose label must show a two-digit count beginning with 5.
     */
    @Test
    public void phoneLoginChecksTheNumberCountsDownAndTakesOnlyTheSentCode() {
        TextView send = login.findViewById(R.id.login_send);
        EditText phone = login.findViewById(R.id.login_phone);
        EditText code = login.findViewById(R.id.login_code);
        tap(send);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000");
        tap(send);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000002");
        tap(send);
        until(() -> send.getText().toString().matches("重新发送5\\ds"));
        String sent = server.smsCode("13800000002");
        // Picks a code that is sure to differ from the one sent: 1111 when the server sent 0000,
        // otherwise 0000.
        code.setText(sent.equals("0000") ? "1111" : "0000");
        tap(login.findViewById(R.id.login_enter));
        until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(sent);
        tap(login.findViewById(R.id.login_enter));
        next(MainActivity.class);
        assertEquals("13800000002", App.getInstance().getCurrentUser().getPhonenum());
        assertEquals("13800000002", new DataCache(App.getInstance()).get("user", User.class).getPhonenum());
    }

    @Test
    public void weixinLoginSignsInTheWeChatUser() {
        tap(login.findViewById(R.id.login_wx));
        next(MainActivity.class);
        User user = App.getInstance().getCurrentUser();
        assertNotNull(user.getOpenid());
        assertEquals(user.getToken(), new DataCache(App.getInstance()).get("user", User.class).getToken());
    }
}
