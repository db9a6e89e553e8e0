/*
 * Robolectric tests of EmsActivity, a column's episode page, with users funded through
 * ListeningFlow's user and buy helpers against the stub server. ems loads the first column of a
 * type and starts the page with it and a member flag. press idles 510 ms before each tap so the
 * page's 500 ms guard keeps it. The tests cover the subscription's parcel round trip, prices and
 * paged episodes, buying one episode, subscribing through BuyInfoActivity, playback controls, and
 * the bottom bar for a column paid for beforehand.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import api.ListApi;
import api.UserApi;
import bean.Account;
import bean.Order;
import bean.User;
import bean.list.SubscribeList;
import bean.user.UserSubscribe;

import com.audio.player.PlayerManager;
import com.audio.player.PlayerManager.PlayerState;
import com.talterex.heard.App;
import com.talterex.heard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** EmsActivity, a column's page, as a row of the column page opens it. */
@RunWith(RobolectricTestRunner.class)
public class ListeningEmsActivityTest extends ListeningFlow {

    private static EmsActivity ems(String type, boolean member) {
        // Only the first column on the first page of ten is used; for 情感 that is 夜读, as asserted
        // below.
        UserSubscribe subscribe = ((SubscribeList) call(callback -> ListApi.loadAccountsByType(type, 1, 10, callback))).getList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmsActivity.class);
        intent.putExtra("subscribe", subscribe);
        // The member argument travels as the isBuy extra beside the subscription.
        intent.putExtra("isBuy", member);
        return start(EmsActivity.class, intent);
    }

    /** EmsActivity drops taps closer than 500 ms on the looper's clock. */
    private static void press(View view) {
        // 510 ms is just past the 500 ms window, so two presses in a row are never dropped.
        idle(510);
        tap(view);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theSubscriptionKeepsItsAccountThroughTheParcelThatStartingTheScreenMakes() {
        UserSubscribe subscribe = new UserSubscribe();
        subscribe.setAccount(new Account());
        // Writing and reading back through a Parcel is what putting the subscription in an intent
        // does to it; its account must survive.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(subscribe, 0);
        // The position must go back to 0 before reading, or the read would start after the written
        // data.
        parcel.setDataPosition(0);
        UserSubscribe back = parcel.readParcelable(UserSubscribe.class.getClassLoader());
        parcel.recycle();
        assertNotNull(back.getAccount());
    }

    @Test
    public void headerPricesAndPagedEpisodesAndABoughtEpisodeStaysInPlace() {
        // 10 beans is one sign-in and exactly the price of the episode bought below.
        user("13800002001", 10);
        EmsActivity ems = ems("情感", false);
        RecyclerView list = ems.findViewById(R.id.heard_list);
        until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("夜读", text(ems.findViewById(R.id.mid_text)));
        assertEquals("包月：30听豆/月", text(ems.findViewById(R.id.ems_buy_month)));
        assertEquals("包年：300听豆/年", text(ems.findViewById(R.id.ems_buy_year)));
        assertEquals(View.GONE, ems.findViewById(R.id.ems_vip_info).getVisibility());
        assertFillsItsList(row(list, 0));
        // The first page holds 10 episodes; scrolling to the end loads the rest, making 12.
        scrollToEnd(list);
        until(() -> list.getAdapter().getItemCount() == 12);

        press(row(list, 0));
        press(popup(R.id.menu_buy_pay));
        assertEquals("你需要支付10听豆", text(popup(R.id.pay_title)));
        press(popup(R.id.pay_ok));
        until(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the purchase the list reloads to its first page of 10, and the bought episode,
        // 第12期, stays at row 0 marked 已购 while row 1 still reads 试听.
        until(() -> list.getAdapter().getItemCount() == 10 && "已购".equals(text(row(list, 0, R.id.item_ems_buy))));
        assertEquals("夜读 第12期", text(row(list, 0, R.id.item_ems_account_name)));
        assertEquals("试听", text(row(list, 1, R.id.item_ems_buy)));
        // 10 beans minus the 10 paid leaves 0.
        assertEquals(0, App.getInstance().getCurrentUser().getBalance());
    }

    @Test
    public void subscribingChecksTheBindingThenTheBeansThenPaysAndReopensAsMember() {
        // 30 beans is exactly the month price shown as 30听豆.
        user("13800002002", 30);
        EmsActivity ems = ems("情感", false);
        press(ems.findViewById(R.id.ems_buy_month));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without a bound WeChat account, subscribing stops at this prompt; binding through
        // UserApi then makes the returned user current.
        assertEquals("您还未绑定微信，是否绑定？", text(prompt.findViewById(android.R.id.message)));
        prompt.dismiss();
        App.getInstance().setUser((User) call(callback -> UserApi.bindWeixin("wx-2002", "听友", "1", "", callback)));

        // The year costs 300 against 30 held, so the earn popup must appear, which popup asserts.
        press(ems.findViewById(R.id.ems_buy_year));
        popup(R.id.earn_friend);
        press(ems.findViewById(R.id.ems_buy_month));
        Intent pay = next(BuyInfoActivity.class);
        Order order = (Order) pay.getSerializableExtra("order");
        // Goods type 5 with account "1" is what the month order carries; the bottom-bar test pays
        // the same pair through buy.
        assertEquals(5, order.getGoodsType());
        assertEquals("1", order.getAccountId());
        BuyInfoActivity buy = start(BuyInfoActivity.class, pay);
        assertEquals("当前余额：30听豆", text(buy.findViewById(R.id.buy_info_balance)));
        press(buy.findViewById(R.id.buy_info_pay));
        until(buy::isFinishing);
        assertEquals(BuyInfoActivity.RESULT_PAID, shadowOf(buy).getResultCode());

        // Robolectric does not pass results between activities on its own, so the test delivers
        // the paid result to the page's pending request. The page then finishes, and a new
        // EmsActivity is opened as a member's.
        shadowOf(ems).receiveResult(shadowOf(ems).getNextStartedActivityForResult().intent, BuyInfoActivity.RESULT_PAID, null);
        assertTrue(ems.isFinishing());
        EmsActivity member = open(EmsActivity.class);
        assertEquals(View.VISIBLE, member.findViewById(R.id.ems_vip_info).getVisibility());
        assertEquals("夜读有声版会员", text(member.findViewById(R.id.ems_vip_info_text)));
        assertEquals(View.GONE, member.findViewById(R.id.ems_buy_layout).getVisibility());
        RecyclerView list = member.findViewById(R.id.heard_list);
        until(() -> list.getAdapter().getItemCount() == 10);
        // As a member, even the last row of the first page reads 已购.
        assertEquals("已购", text(row(list, 9, R.id.item_ems_buy)));
    }

    /** A column row loaded before the user subscribed opens the page as it was then, not as a member's. */
    @Test
    public void aSubscriberPlayingFromAPageOpenedAsBeforeGetsTheBottomBar() {
        user("13800002004", 30);
        // A change of -30 shows the subscription was paid before the page loaded, yet the page is
        // still opened with isBuy false.
        assertEquals(-30, buy(5, "1", "all"));
        EmsActivity ems = ems("情感", false);
        RecyclerView list = ems.findViewById(R.id.heard_list);
        until(() -> list.getAdapter().getItemCount() == 10);
        press(row(list, 0, R.id.item_ems_play));
        assertEquals(View.VISIBLE, ems.findViewById(R.id.activity_ems_has_buy).getVisibility());
        // No buy menu appears, since the user already owns the column.
        assertNull(shown(R.id.menu_buy_pay));
    }

    @Test
    public void rowsPlayPauseAndOpenPlayAllAndTheBottomBar() {
        user("13800002003", 0);
        EmsActivity ems = ems("财经", false);
        RecyclerView list = ems.findViewById(R.id.heard_list);
        // The 财经 column has two episodes.
        until(() -> list.getAdapter().getItemCount() == 2);

        press(row(list, 0, R.id.item_ems_play));
        // Idling runs what the tap posted before the player state is read.
        idle(0);
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());
        assertEquals(View.VISIBLE, ems.findViewById(R.id.activity_ems_has_buy).getVisibility());
        // Playing records history on the server; the wait holds until 302 is its only entry.
        until(() -> history().equals("302"));
        press(row(list, 0, R.id.item_ems_play));
        assertEquals(PlayerState.PAUSED, PlayerManager.getInstance().getState());
        // Each ems_play tap toggles the player, so three taps go playing, paused, playing.
        press(ems.findViewById(R.id.ems_play));
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());
        press(ems.findViewById(R.id.ems_play));
        assertEquals(PlayerState.PAUSED, PlayerManager.getInstance().getState());
        press(ems.findViewById(R.id.ems_play));
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());

        press(ems.findViewById(R.id.ems_has_buy_collect));
        until(() -> "成功收藏".equals(ShadowToast.getTextOfLatestToast()));
        press(ems.findViewById(R.id.ems_has_buy_share));
        assertEquals(View.VISIBLE, ems.findViewById(R.id.activity_ems_share).getVisibility());
        press(ems.findViewById(R.id.ems_has_buy_source));
        // The source button opens CastContentActivity with the playing article, 302.
        assertEquals("302", ((bean.ArticleDetail) next(CastContentActivity.class).getParcelableExtra("article")).getId());
        press(row(list, 1));
        next(DetailPlayActivity.class);
        // Opening DetailPlayActivity from the second row brings up no buy menu, even with a
        // balance of 0.
        assertNull(shown(R.id.menu_buy_pay));
    }
}
