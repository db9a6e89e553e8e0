/*
 * Drives the 听 tab of MainActivity through Robolectric. Each test creates a user from a phone
 * number, a bean balance and item ids, starts MainActivity, then taps, swipes, pulls and scrolls
 * the real views. It checks pager positions, label colours, row counts, popups, toasts and the
 * user's balance. The column page and the three listening pages (now, bought and test) are found
 * by looking up their fragments in MainActivity. Tests on the listening pages tap love_uncast
 * before reading any rows.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import api.ListApi;
import bean.ArticleDetail;
import bean.list.CollectList;
import bean.user.UserSubscribe;

import com.audio.player.PlayerManager;
import com.audio.player.PlayerManager.PlayerState;
import com.e.util.DataCache;
import com.talterex.heard.App;

import com.talterex.heard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ui.adapter.SubscribeAdapter;
import ui.fragments.LoveColumnSubFragment;
import ui.fragments.LoveFragment;
import ui.fragments.LoveUnicastBuyFragment;
import ui.fragments.LoveUnicastFragment;
import ui.fragments.LoveUnicastNowFragment;
import ui.fragments.LoveUnicastTestFragment;

/** The 听 tab of MainActivity: the column page and the listening pages. */
@RunWith(RobolectricTestRunner.class)
public class ListeningTabTest extends ListeningFlow {

    /**
     * Resolves a colour resource to its ARGB value through the view's Resources, so it can be
     * compared directly with getCurrentTextColor().
     */
    private static int color(View view, int id) {
        return view.getResources().getColor(id);
    }

    /**
     * The label colours must follow the pager's page, not only the tab taps. The selected label is
     * green and the other _333333, whether the page changed by a tap on either label or by
     * setCurrentItem(1, true).
     */
    @Test
    public void switchesColumnAndListeningPagesByTabAndBySwipe() {
        user("13800001001", 0);
        MainActivity main = start(MainActivity.class, null);
        View love = fragment(main, LoveFragment.class).getView();
        ViewPager pager = love.findViewById(R.id.viewPager);
        TextView column = love.findViewById(R.id.love_column);
        TextView listening = love.findViewById(R.id.love_uncast);
        assertEquals(0, pager.getCurrentItem());

        tap(listening);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(color(love, R.color.green), listening.getCurrentTextColor());
        assertEquals(color(love, R.color._333333), column.getCurrentTextColor());
        tap(column);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(color(love, R.color.green), column.getCurrentTextColor());

        pager.setCurrentItem(1, true); // where a swipe ends
        assertEquals(color(love, R.color.green), listening.getCurrentTextColor());
        assertEquals(color(love, R.color._333333), column.getCurrentTextColor());
    }

    /**
     * Detaching and re-attaching LoveFragment with commitNow tears down and rebuilds its view at
     * once. The rebuilt pager must still hold both pages, and the listening page must still load
     * the user's one id "101" into a single visible row.
     */
    @Test
    public void theTabShowsItsTwoPagesAgainWhenItsViewIsBuiltAgain() {
        user("13800001007", 0, "101");
        MainActivity main = start(MainActivity.class, null);
        LoveFragment love = fragment(main, LoveFragment.class);
        main.getFragmentManager().beginTransaction().detach(love).commitNow();
        main.getFragmentManager().beginTransaction().attach(love).commitNow();
        assertEquals(2, ((ViewPager) love.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
        tap(love.getView().findViewById(R.id.love_uncast));
        View now = page(main, LoveUnicastNowFragment.class);
        until(() -> rows(now) == 1);
        assertTrue(now.isShown());
    }

    /**
     * Two types load, with the first, 情感, shown green, and its one account row 夜读 shows no sub_vip
     * badge until a membership is bought and the list is pulled. Tapping the second type swaps the
     * list to the single 史话 row. Tapping that row starts EmsActivity carrying the row's
     * UserSubscribe, whose public account id is "2".
     */
    @Test
    public void columnPageListsTheHighlightedTypeThenATappedOneAndOpensARow() {
        user("13800001002", 30);
        MainActivity main = start(MainActivity.class, null);
        RecyclerView types = main.findViewById(R.id.column_types);
        View sub = fragment(main, LoveColumnSubFragment.class).getView();
        RecyclerView accounts = sub.findViewById(R.id.recyclerView);
        until(() -> types.getAdapter().getItemCount() == 2 && rows(sub) == 1);
        TextView first = (TextView) row(types, 0, R.id.item_hot_type);
        assertEquals("情感", first.getText().toString());
        assertEquals(color(first, R.color.green), first.getCurrentTextColor());
        assertEquals("夜读", ((TextView) row(accounts, 0, R.id.sub_title)).getText().toString());
        assertEquals("12篇文章", ((TextView) row(accounts, 0, R.id.sub_name)).getText().toString());
        assertEquals(View.GONE, row(accounts, 0, R.id.sub_vip).getVisibility());
        assertFillsItsList(row(accounts, 0));
        // The footer a further page's load shows and then takes away is a row of the list.
        SubscribeAdapter adapter = (SubscribeAdapter) accounts.getAdapter();
        adapter.setShowFooter(true);
        assertNotNull(row(accounts, 1));
        adapter.setShowFooter(false);
        until(() -> accounts.getChildCount() == 1);

        // A membership bought elsewhere shows on the row after a pull.
        assertEquals(-30, buy(5, "1", "all"));
        pull(sub.findViewById(R.id.SwipeRefreshLayout));
        until(() -> row(accounts, 0, R.id.sub_vip).getVisibility() == View.VISIBLE);

        tap(row(types, 1, R.id.item_hot_type));
        // Selecting the second type replaces the account list's rows rather than adding to them,
        // so exactly one row is left.
        until(() -> "史话".equals(((TextView) row(accounts, 0, R.id.sub_title)).getText().toString()));
        assertEquals(1, rows(sub));

        tap(accounts.findViewHolderForAdapterPosition(0).itemView);
        UserSubscribe subscribe = next(EmsActivity.class).getParcelableExtra("subscribe");
        assertEquals("2", subscribe.getPublicAccountId());
    }

    private static View page(MainActivity main, Class<? extends android.app.Fragment> type) {
        return fragment(main, type).getView();
    }

    /**
     * The pager holds now at 0, bought at 1 and test at 2, as the getCurrentItem checks after
     * tapping test_tv, swiping to 1 and tapping now_tv show. Each tab label has an underline
     * (now_line, buy_line, test_line) that is visible for the selected page and invisible for the
     * others.
     */
    @Test
    public void listeningPagesSwitchByTabAndBySwipeAndEachIsToldWhenSelectedAndLeft() {
        user("13800001003", 10, "101", "102");
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.love_uncast));
        View now = page(main, LoveUnicastNowFragment.class);
        View test = page(main, LoveUnicastTestFragment.class);
        View bought = page(main, LoveUnicastBuyFragment.class);
        View tabs = fragment(main, LoveUnicastFragment.class).getView();
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        until(() -> rows(now) == 2 && rows(test) == 2);
        // The user owns nothing yet, so the bought page starts empty; it gains its one row only
        // after the buy below and after being swiped to.
        assertEquals(0, rows(bought));

        RecyclerView nowList = now.findViewById(R.id.recyclerView);
        // Playing row 0 highlights its title green; the buy popup that this opens is closed before
        // the colour is read.
        tap(row(nowList, 0, R.id.unicast_play));
        tap(popup(R.id.menu_buy_close));
        TextView playing = (TextView) row(nowList, 0, R.id.unicast_content_name);
        assertEquals(color(playing, R.color.green), playing.getCurrentTextColor());

        // Heard and bought elsewhere meanwhile: each page shows it once it is selected.
        listen("103");
        until(() -> history().equals("103 102 101"));
        assertEquals(-5, buy(4, "1", "101"));
        tap(tabs.findViewById(R.id.test_tv));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.test_line).getVisibility());
        assertEquals(View.INVISIBLE, tabs.findViewById(R.id.now_line).getVisibility());
        // Leaving the now page resets its playing row's title to _333333, so the highlight is
        // cleared when the page is left.
        playing = (TextView) row(nowList, 0, R.id.unicast_content_name);
        assertEquals(color(playing, R.color._333333), playing.getCurrentTextColor());
        until(() -> rows(test) == 2 && "夜读 第3期".equals(((TextView) row(test.findViewById(R.id.recyclerView), 0, R.id.unicast_content_name)).getText().toString()));

        pager.setCurrentItem(1, true); // where a swipe ends
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.buy_line).getVisibility());
        until(() -> rows(bought) == 1);
        tap(tabs.findViewById(R.id.now_tv));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, tabs.findViewById(R.id.buy_line).getVisibility());
    }

    /**
     * Thirteen ids give the now and test pages a first page of 10 rows each, and scrolling to the
     * end brings in the remaining 3, for 13. Selecting a page again after leaving it reloads it
     * from the top. The test page therefore drops from 13 back to 10 after the bought tab is
     * visited, and the now page does the same when re-selected.
     */
    @Test
    public void recentPageListsTheHistoryOnFirstShowThenPagesOnAndReloadsFromTheTop() {
        user("13800001004", 0, "101", "102", "103", "104", "105", "106", "107", "108", "109", "110", "111", "112", "201");
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.love_uncast));
        View now = page(main, LoveUnicastNowFragment.class);
        View test = page(main, LoveUnicastTestFragment.class);
        View tabs = fragment(main, LoveUnicastFragment.class).getView();
        until(() -> rows(now) == 10 && rows(test) == 10);
        assertEquals("史话 第1讲", ((TextView) row(now.findViewById(R.id.recyclerView), 0, R.id.unicast_content_name)).getText().toString());
        scrollToEnd(now.findViewById(R.id.recyclerView));
        until(() -> rows(now) == 13);

        tap(tabs.findViewById(R.id.test_tv));
        until(() -> rows(test) == 10);
        scrollToEnd(test.findViewById(R.id.recyclerView));
        until(() -> rows(test) == 13);
        tap(tabs.findViewById(R.id.buy_tv));
        tap(tabs.findViewById(R.id.test_tv));
        until(() -> rows(test) == 10);
        tap(tabs.findViewById(R.id.now_tv));
        until(() -> rows(now) == 10);
    }

    /**
     * The second page of the now list is requested with a token the server no longer accepts, so
     * the 登录超时 toast shows and the list stays at 10 rows. Once the fresh login is set as the
     * current user, reaching the end again must request the same page and grow the list to 13.
     */
    @Test
    public void aNextPageThatFailedIsAskedForAgain() {
        user("13800001008", 0, "101", "102", "103", "104", "105", "106", "107", "108", "109", "110", "111", "112", "201");
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.love_uncast));
        View now = page(main, LoveUnicastNowFragment.class);
        RecyclerView list = now.findViewById(R.id.recyclerView);
        until(() -> rows(now) == 10);
        bean.User again = phoneLogin("13800001008"); // meanwhile the server refuses this session's token
        scrollToEnd(list);
        until(() -> "登录超时".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, rows(now));

        App.getInstance().setUser(again);
        // Scrolling up 200 px first means the next scrollToEnd really moves the list and reaches
        // its end anew, instead of starting from the end it already sits at.
        list.scrollBy(0, -200);
        scrollToEnd(list);
        until(() -> rows(now) == 13);
    }

    /**
     * Row 0 costs 5 beans against a balance of 10, and the pay popup states both numbers.
     * Confirming leaves 10 − 5 = 5; row 0's label turns from 试听 to 已购 while row 1 keeps 试听, and no
     * earn_friend panel is shown.
     */
    @Test
    public void payBuysFromTheBalanceWithEnoughBeansElseOpensTheEarnBeansPanel() {
        user("13800001005", 10, "102", "101");
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.love_uncast));
        View now = page(main, LoveUnicastNowFragment.class);
        RecyclerView nowList = now.findViewById(R.id.recyclerView);
        until(() -> rows(now) == 2);
        assertEquals("试听", ((TextView) row(nowList, 0, R.id.unicast_buy)).getText().toString());

        tap(row(nowList, 0, R.id.unicast_play));
        assertEquals("5听豆收听完整版", ((TextView) popup(R.id.menu_buy_pay)).getText().toString());
        tap(popup(R.id.menu_buy_pay));
        assertEquals("你需要支付5听豆", ((TextView) popup(R.id.pay_title)).getText().toString());
        assertEquals("（1元=10听豆，当前余额：10听豆）", ((TextView) popup(R.id.pay_subtitle)).getText().toString());
        tap(popup(R.id.pay_ok));
        until(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, App.getInstance().getCurrentUser().getBalance());
        until(() -> "已购".equals(((TextView) row(nowList, 0, R.id.unicast_buy)).getText().toString()));
        assertEquals("试听", ((TextView) row(nowList, 1, R.id.unicast_buy)).getText().toString());
        assertNull(shown(R.id.earn_friend));

        // 10 beans for 夜读 第2期, with 5 left: the earn-beans panel instead.
        View tabs = fragment(main, LoveUnicastFragment.class).getView();
        tap(tabs.findViewById(R.id.test_tv));
        View test = page(main, LoveUnicastTestFragment.class);
        until(() -> rows(test) == 1);
        tap(row(test.findViewById(R.id.recyclerView), 0, R.id.unicast_play));
        tap(popup(R.id.menu_buy_pay));
        popup(R.id.earn_friend);
        assertNull(shown(R.id.pay_ok));
        assertEquals(5, App.getInstance().getCurrentUser().getBalance());
    }

    /**
     * The history helper lists the most recently played id first: "101 301" after row 1 is played,
     * then "301 101" after row 0. idle(91_000) runs past the 90 s preview, so the preview label
     * and the player state are read after it has ended. Collect toggles, taking the server's
     * collection count to 1 and then back to 0. Download stores the item under "301" in the
     * "download" DataCache, and sharing to a friend raises the balance from 0 to 2.
     */
    @Test
    public void rowsPlayPauseOpenPreviewAndShareDownloadCollect() {
        user("13800001006", 0, "101", "301");
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.love_uncast));
        View now = page(main, LoveUnicastNowFragment.class);
        RecyclerView list = now.findViewById(R.id.recyclerView);
        until(() -> rows(now) == 2);

        // Not owned: a 90 s preview, then 试听完毕 and the player stops.
        tap(row(list, 1, R.id.unicast_play));
        idle(0);
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());
        assertEquals("免费试听90s", ((TextView) popup(R.id.menu_buy_time)).getText().toString());
        until(() -> history().equals("101 301"));
        idle(91_000);
        assertEquals("试听完毕", ((TextView) popup(R.id.menu_buy_time)).getText().toString());
        assertEquals(PlayerState.STOPPED, PlayerManager.getInstance().getState());
        tap(popup(R.id.menu_buy_close));

        // 早间财经 is free: play, pause, open.
        tap(row(list, 0, R.id.unicast_play));
        idle(0);
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());
        assertNull(shown(R.id.menu_buy_time));
        until(() -> history().equals("301 101"));
        // A second tap on the same play button pauses the item rather than starting it again.
        tap(row(list, 0, R.id.unicast_play));
        assertEquals(PlayerState.PAUSED, PlayerManager.getInstance().getState());
        tap(row(list, 0, R.id.unicast_content));
        next(DetailPlayActivity.class);

        tap(row(list, 0, R.id.unicast_more));
        tap(popup(R.id.collect));
        until(() -> "成功收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The count is read from the server through ListApi rather than from the page, so the
        // collect request itself is what gets checked.
        assertEquals(1, ((CollectList) call(callback -> ListApi.loadCollections(1, 10, callback))).getList().size());
        tap(row(list, 0, R.id.unicast_more));
        tap(popup(R.id.collect));
        until(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((CollectList) call(callback -> ListApi.loadCollections(1, 10, callback))).getList().size());

        tap(row(list, 0, R.id.unicast_more));
        tap(popup(R.id.download));
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        assertNotNull(new DataCache(main, "download").get("301", ArticleDetail.class));

        tap(row(list, 0, R.id.unicast_more));
        tap(popup(R.id.share));
        tap(popup(R.id.share_friend));
        until(() -> "分享成功，获得2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, App.getInstance().getCurrentUser().getBalance());
    }
}
