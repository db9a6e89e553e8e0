/*
 * Pays for a column's month plan from the balance through BuyInfoActivity, against the backend
 * replacement. For one account the server refuses the payment: the screen stays open and the
 * balance is unchanged. For another the payment succeeds, the screen finishes with RESULT_PAID and
 * the balance goes from 30 to 0.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import bean.Order;

import com.talterex.heard.App;
import com.talterex.heard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyInfoActivityTest extends ListeningFlow {

    /** The order as EmsActivity makes it for a column's month plan. */
    private static BuyInfoActivity buyInfo(String accountId, String name) {
        // Sets the same fields that EmsActivity sets for a month plan, passed to the screen as the
        // order extra; the goods type and article id are used as they stand.
        Order order = new Order();
        order.setAccountId(accountId);
        order.setGoodsName(name);
        order.setGoodsId("plan");
        order.setMoney("30");
        order.setGoodsType(5);
        order.setArticleId("all");
        return start(BuyInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuyInfoActivity.class).putExtra("order", order));
    }

    @Test
    public void paysFromTheBalanceOrStaysWhenTheServerRefuses() {
        user("13800003001", 30);
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.main_linear_my));
        // This user-center view is kept so the test can check that it refreshes after the later
        // payment.
        TextView balance = main.findViewById(R.id.user_center_balance);
        assertEquals("30听豆", balance.getText().toString());

        BuyInfoActivity refused = buyInfo("2", "史话");
        tap(refused.findViewById(R.id.buy_info_pay));
        // Waits for the refusal toast; the screen must stay open and the local balance must stay
        // at 30.
        until(() -> "听豆余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        assertEquals(30, App.getInstance().getCurrentUser().getBalance());

        BuyInfoActivity paid = buyInfo("1", "夜读");
        assertEquals("夜读", ((TextView) paid.findViewById(R.id.buy_info_name)).getText().toString());
        tap(paid.findViewById(R.id.buy_info_pay));
        // A successful payment finishes the screen; a balance of 30 minus the plan's 30 leaves 0,
        // and the user center shows it too.
        until(paid::isFinishing);
        assertEquals(BuyInfoActivity.RESULT_PAID, shadowOf(paid).getResultCode());
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.getInstance().getCurrentUser().getBalance());
        assertEquals("0听豆", balance.getText().toString());
    }
}
