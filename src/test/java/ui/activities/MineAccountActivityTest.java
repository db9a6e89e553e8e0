/*
 * Tests the beans account screen. Buying a pack goes through the pay popup and
 * FuQianLaPayActivity, and the pay helper relays that screen's answer back to MineAccountActivity.
 * The shown and stored balance stay 0 after two unanswered purchases and read 60 after the answer
 * set with answerNextForTest. The records screen pages through its orders, and a PayPopup with a
 * custom hide animator must still close on cancel.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import api.OrderApi;

import bean.Order;

import com.fuqianla.paysdk.FuQianLaPay;
import com.fuqianla.paysdk.FuQianLaPayActivity;
import com.talterex.heard.App;
import com.talterex.heard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import popup.PayPopup;

@RunWith(RobolectricTestRunner.class)
public class MineAccountActivityTest extends AppFlow {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a pack, checks the popup, confirms, and hands the pay screen's answer back. */
    private static void pay(MineAccountActivity account, int pack, String title, String subtitle) {
        tap(account.findViewById(pack));
        // The popup is read as the application's latest PopupWindow, so it has to be the one this
        // tap just opened.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(title, text(popup, R.id.pay_title));
        assertEquals(subtitle, text(popup, R.id.pay_subtitle));
        tap(popup.findViewById(R.id.pay_ok));
        Intent toPay = next(FuQianLaPayActivity.class);
        UserInfoActivityTest.relay(account, toPay, start(FuQianLaPayActivity.class, toPay));
    }

    /**
     * Packs map to beans as the subtitles state: 10 yuan gives 120, 50 gives 660 and 6 gives 60.
     * The first two purchases end without payment, so the balance stays 0, and the third leaves it
     * at 60.
     */
    @Test
    public void buysPacksShowsRecordsAndOpensThePlayer() {
        App.getInstance().setUser(phoneLogin("13800000034"));
        MineAccountActivity account = start(MineAccountActivity.class, null);
        assertEquals("0", text(account.getWindow().getDecorView(), R.id.mine_account_money));

        pay(account, R.id.buy_10, "需要支付10元", "（充值获得120听豆，当前余额：0听豆）");
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        pay(account, R.id.buy_50, "需要支付50元", "（充值获得660听豆，当前余额：0听豆）");
        assertEquals("0", text(account.getWindow().getDecorView(), R.id.mine_account_money));
        assertEquals(0, App.getInstance().getCurrentUser().getBalance());

        // The pay screen is told which answer to give next, and only the purchase made after this
        // is asserted to succeed.
        FuQianLaPay.answerNextForTest("9000");
        pay(account, R.id.buy_6, "需要支付6元", "（充值获得60听豆，当前余额：0听豆）");
        assertEquals("订单支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("60", text(account.getWindow().getDecorView(), R.id.mine_account_money));

        for (int i = 0; i < 11; i++) { // free plans of the third account: eleven paid orders
            Order plan = new Order();
            plan.setMoney("0");
            plan.setGoodsId("plan" + i);
            plan.setGoodsName("月度会员");
            plan.setAccountId("3");
            plan.setGoodsType(5);
            plan.setArticleId("");
            assertEquals(0, call(callback -> OrderApi.createOrderId(plan, callback)));
        }
        tap(account.findViewById(R.id.mine_account_deposit_list));
        BuyRecordActivity records = open(BuyRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Records arrive 10 to a page; scrolling far down must fetch the next page and bring the
        // count to 11.
        until(() -> list.getAdapter().getItemCount() == 10);
        assertFillsItsList(list.findViewHolderForAdapterPosition(0).itemView);
        list.scrollBy(0, 100000);
        until(() -> list.getAdapter().getItemCount() == 11);

        tap(account.findViewById(R.id.right_img));
        next(DetailPlayActivity.class);
    }

    /**
     * idle(400) runs past the 300 ms default duration of a ValueAnimator that has no duration set,
     * so the hide animation has ended before isShowing is checked.
     */
    @Test
    public void aPopupWithItsOwnHideAnimationClosesOnCancel() {
        App.getInstance().setUser(phoneLogin("13800002101"));
        MineAccountActivity account = start(MineAccountActivity.class, null);
        PayPopup pay = new PayPopup();
        pay.setHideAnimator(ValueAnimator.ofFloat(0, 1));
        pay.show(account.findViewById(R.id.buy_10));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(window.getContentView().findViewById(R.id.pay_cancel));
        idle(400);
        assertFalse(window.isShowing());
    }
}
