/*
 * Exercises the full-screen player through Robolectric using the app's shared player and download
 * singletons. Each test starts playback from an account's list or from the listening page, opens
 * DetailPlayActivity, and checks one area: the header and controls, the 90-second limit on items
 * not owned and buying through the pay popup, speed and collecting, the sleep timer, the playlist
 * menu, or going back. Small helpers read a TextView, the resource a play-state image was created
 * from, and the media player's position. For one test the class subscribes itself to EventBus and
 * records page positions in pages. nowPage walks nested fragment managers to find the shown
 * LoveUnicastNowFragment.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import api.ListApi;
import api.OrderApi;
import api.UserApi;

import bean.ArticleDetail;
import bean.DownloadManager;
import bean.Order;
import bean.list.ArticleList;
import bean.list.CollectList;
import bean.list.ListenHistoryList;
import bean.user.HistoryArticleDetail;

import cn.woblog.android.downloader.DownloadService;

import com.audio.player.AudioPlayer;
import com.audio.player.PlayerManager;
import com.audio.player.PlayerManager.PlayerState;
import com.talterex.heard.App;
import com.talterex.heard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import event.PageSelectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ui.fragments.LoveUnicastNowFragment;

@RunWith(RobolectricTestRunner.class)
public class DetailPlayActivityTest extends PlayerFlow {

    private static String text(DetailPlayActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * Drawables cannot be compared as objects, so the icon is identified by the resource id
     * Robolectric's shadow recorded it was created from.
     */
    private static int icon(DetailPlayActivity player) {
        return shadowOf(((ImageView) player.findViewById(R.id.play_state)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Milliseconds, read from the shared AudioPlayer's MediaPlayer, which Robolectric backs with
     * ShadowMediaPlayer.
     */
    private static int position() {
        return AudioPlayer.getInstance().getMediaPlayer().getCurrentPosition();
    }

    @Test
    public void aRowOpensThePlayerWithItsHeaderAndControls() {
        signIn("13800001101");
        EmsActivity ems = openAccount("财经");
        // Tapping the row itself, not its play button, opens the player with this account's two
        // items as the playlist, and row 0 becomes item 1/2.
        press(row(ems.findViewById(R.id.heard_list), 0));
        DetailPlayActivity player = open(DetailPlayActivity.class);
        idle(0);
        assertEquals("正在播放1/2", text(player, R.id.mid_text));
        assertEquals("早间财经 2", text(player, R.id.detail_name));
        assertEquals("早间财经", text(player, R.id.detail_sub_name));
        until(() -> ((ImageView) player.findViewById(R.id.detail_head_img)).getDrawable() != null); // the cover
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());
        assertEquals(R.mipmap.detail_pause, icon(player));

        press(player.findViewById(R.id.play_state));
        assertEquals(PlayerState.PAUSED, PlayerManager.getInstance().getState());
        assertEquals(R.mipmap.detail_play, icon(player));
        press(player.findViewById(R.id.play_state));
        assertEquals(R.mipmap.detail_pause, icon(player));

        // Trace of the skips: forward 15 s from near the start must reach at least 15 000 ms, and
        // back 15 s from there must land under 5 000 ms.
        press(player.findViewById(R.id.advance_15));
        assertTrue(position() >= 15_000);
        press(player.findViewById(R.id.back_15));
        assertTrue(position() < 5_000);
        SeekBar seek = player.findViewById(R.id.sk);
        seek.setProgress(20_000);
        // setProgress alone does not seek, so the listener's onStopTrackingTouch is called as when
        // a finger lifts. A second of idling then lets the labels catch up: 20 000 ms reads 00:20
        // against the 30 000 ms length.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle(1_000);
        assertEquals(30_000, seek.getMax());
        assertEquals("00:20", text(player, R.id.play_time_tv));
        assertEquals("00:30", text(player, R.id.duration_tv));

        // Next moves to item 2/2. Previous returns to 1/2, and playing() confirms that the player
        // itself switched back, not only the label.
        press(player.findViewById(R.id.detail_next));
        idle(0);
        assertEquals("正在播放2/2", text(player, R.id.mid_text));
        assertEquals("早间财经 1", text(player, R.id.detail_name));
        press(player.findViewById(R.id.detail_up));
        idle(0);
        assertEquals("正在播放1/2", text(player, R.id.mid_text));
        assertEquals("早间财经 2", playing().getTextName());
    }

    @Test
    public void anItemNotOwnedStopsAt90sAndIsBoughtFromTheBalanceThroughThePayPopup() {
        signIn("13800001102");
        // The server-side sign-in falls between two phone sign-ins, so the second one loads the
        // balance it credited.
        call(cb -> UserApi.signIn(cb));
        signIn("13800001102"); // the balance now holds the sign-in's 10 听豆
        MainActivity main = start(MainActivity.class, null);
        EmsActivity ems = openAccount("情感");
        // The play button of row 1 starts the item without opening the player, which is then
        // reached through the main screen's right_play.
        press(row(ems.findViewById(R.id.heard_list), 1).findViewById(R.id.item_ems_play));
        press(main.findViewById(R.id.right_play));
        DetailPlayActivity player = open(DetailPlayActivity.class);
        assertEquals("夜读 第11期", text(player, R.id.detail_name));

        // At 89 s the item is still playing. Two more seconds pass the 90-second mark, where an
        // item not owned stops with a toast asking the user to buy it.
        idle(89_000);
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());
        idle(2_000);
        assertEquals(PlayerState.STOPPED, PlayerManager.getInstance().getState());
        assertEquals("如要继续收听请先购买", ShadowToast.getTextOfLatestToast());

        // For an item not owned, detail_source asks a question first. Accepting it shows the pay
        // popup, which is found as the application's latest PopupWindow.
        press(player.findViewById(R.id.detail_source));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup states the price of 5 and the balance of 10. Paying leaves 10 − 5 = 5 and
        // marks the playing item as owned.
        assertEquals("你需要支付5听豆", ((TextView) pay.findViewById(R.id.pay_title)).getText().toString());
        assertEquals("（1元=10听豆，当前余额：10听豆）", ((TextView) pay.findViewById(R.id.pay_subtitle)).getText().toString());
        press(pay.findViewById(R.id.pay_ok));
        until(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, App.getInstance().getCurrentUser().getBalance());
        assertTrue(playing().isOwn());

        // After the purchase, play resumes from where it stopped at about 91 s. Eight more seconds
        // must carry it past 95 000 ms, so the old limit no longer applies.
        press(player.findViewById(R.id.play_state));
        idle(8_000);
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());
        assertTrue(position() > 95_000);
    }

    @Test
    public void theSpeedLabelNamesTheSpeedSetAndCollectKeepsIt() {
        signIn("13800001103");
        EmsActivity ems = openAccount("财经");
        // One press of the account page's speed button gives x1.2 for the item of row 1. Row 0 is
        // then opened in the player.
        press(row(ems.findViewById(R.id.heard_list), 1).findViewById(R.id.item_ems_play));
        press(ems.findViewById(R.id.ems_has_buy_playback));
        assertEquals("x1.2", ((TextView) ems.findViewById(R.id.ems_has_buy_playback_text)).getText().toString());
        press(row(ems.findViewById(R.id.heard_list), 0));
        DetailPlayActivity player = open(DetailPlayActivity.class);
        assertEquals("x1.0", text(player, R.id.detail_playback)); // another item, at the normal speed
        // Two presses starting from x1.0 reach x1.5, so by this trace the label steps 1.0, 1.2,
        // 1.5. Playback has to keep going across the change.
        press(player.findViewById(R.id.detail_playback));
        press(player.findViewById(R.id.detail_playback));
        assertEquals("x1.5", text(player, R.id.detail_playback));
        idle(2_000);
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());

        // Collecting must not reset the chosen speed, and it must switch the collect icon. The
        // server's first collections page then holds this item, and a second press removes it
        // again, leaving the page empty.
        press(player.findViewById(R.id.detail_collect));
        until(() -> "成功收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("x1.5", text(player, R.id.detail_playback));
        assertEquals(R.mipmap.icon_collect_yes, shadowOf(((ImageView) player.findViewById(R.id.detail_collect_img)).getDrawable()).getCreatedFromResId());
        CollectList collected = (CollectList) call(cb -> ListApi.loadCollections(1, 10, cb));
        assertEquals("早间财经 2", collected.getList().get(0).getArticleTitle());
        press(player.findViewById(R.id.detail_collect));
        until(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((CollectList) call(cb -> ListApi.loadCollections(1, 10, cb))).getList().isEmpty());
    }

    @Test
    public void theSleepTimerStopsAfterThisEpisodeOrInMinutesOrNotAtAll() {
        signIn("13800001104");
        EmsActivity ems = openAccount("财经");
        press(row(ems.findViewById(R.id.heard_list), 0));
        DetailPlayActivity player = open(DetailPlayActivity.class);
        // detail_timing shows the cut-time menu as a view inside the player.
        press(player.findViewById(R.id.detail_timing));
        assertEquals(View.VISIBLE, player.findViewById(R.id.detail_cut_time_menu).getVisibility());
        ImageView current = player.findViewById(R.id.menu_cut_time_cur);
        // With stop-after-this-episode chosen, 31 s of idling passes the end of the 30 s item. The
        // player is then idle rather than moving on, and the header still says 1/2.
        press(current);
        assertEquals(R.mipmap.down_yes_check, shadowOf(current.getDrawable()).getCreatedFromResId());
        idle(31_000);
        assertEquals(PlayerState.IDLE, PlayerManager.getInstance().getState());
        assertEquals("正在播放1/2", text(player, R.id.mid_text));

        press(player.findViewById(R.id.play_state));
        idle(0);
        // The 10-minute choice schedules a future held in App's private scheduledTask field, read
        // by reflection. Its delay must fall in (590, 600] seconds.
        press(player.findViewById(R.id.menu_cut_time_10));
        ScheduledFuture<?> stop = ReflectionHelpers.getField(App.getInstance(), "scheduledTask");
        assertTrue(stop.getDelay(TimeUnit.SECONDS) > 590 && stop.getDelay(TimeUnit.SECONDS) <= 600);
        // The 0 choice cancels that same future. Another 31 s then reaches the end of the item and
        // playback goes on to 2/2, so no stop rule remains.
        press(player.findViewById(R.id.menu_cut_time_0));
        assertTrue(stop.isCancelled());
        idle(31_000);
        assertEquals("正在播放2/2", text(player, R.id.mid_text));
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());
    }

    @Test
    public void thePlaylistMenuDownloadsAndSharesAndShowsTheText() {
        signIn("13800001105");
        EmsActivity ems = openAccount("财经");
        press(row(ems.findViewById(R.id.heard_list), 0));
        DetailPlayActivity player = open(DetailPlayActivity.class);
        press(player.findViewById(R.id.detail_list));
        assertEquals(View.VISIBLE, player.findViewById(R.id.detail_list_menu).getVisibility());
        RecyclerView list = player.findViewById(R.id.detail_list_recycler);
        // A short idle lets the playlist RecyclerView lay out before its second row is checked.
        idle(20);
        assertFillsItsList(list.findViewHolderForAdapterPosition(1).itemView);
        // Picking a row in the playlist closes the menu and plays that item.
        press(row(list, 1));
        idle(0);
        assertEquals(View.GONE, player.findViewById(R.id.detail_list_menu).getVisibility());
        assertEquals("正在播放2/2", text(player, R.id.mid_text));
        assertEquals("早间财经 1", text(player, R.id.detail_name));
        // Removing the record through DownloadService directly leaves the service and the app's
        // store out of step. A second press must still end with a download record for the item.
        press(player.findViewById(R.id.detail_download));
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        DownloadService.getDownloadManager(player).remove(DownloadManager.getDownloadInfo(player, playing())); // the store keeps it
        press(player.findViewById(R.id.detail_download));
        assertNotNull(DownloadManager.getDownloadInfo(player, playing())); // queued again

        press(player.findViewById(R.id.detail_list));
        // In manage mode the manager label reads 取消, select all flips its own label, and start
        // queues the selection. Reopening the list and starting again with nothing new to fetch
        // gives the all-downloaded toast.
        press(player.findViewById(R.id.detail_list_manager));
        assertEquals("取消", text(player, R.id.detail_list_manager_tv));
        press(player.findViewById(R.id.detail_list_status));
        assertEquals("取消全选", text(player, R.id.detail_list_status_text));
        press(player.findViewById(R.id.detail_list_start));
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        press(player.findViewById(R.id.detail_list));
        press(player.findViewById(R.id.detail_list_start));
        assertEquals("选择音频均已下载", ShadowToast.getTextOfLatestToast());

        // Each of the two share buttons earns 2, as the toast says. The toast is reset between
        // them so the second wait cannot pass on the first toast. Starting from this new user's 0,
        // two shares make 4.
        press(player.findViewById(R.id.detail_share));
        press(player.findViewById(R.id.share_friend));
        until(() -> "分享成功，获得2".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        press(player.findViewById(R.id.share_friends));
        until(() -> "分享成功，获得2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, App.getInstance().getCurrentUser().getBalance());

        // For this item detail_source opens the text page directly, with no buy question, and
        // left_img finishes that page.
        press(player.findViewById(R.id.detail_source));
        CastContentActivity text = open(CastContentActivity.class);
        assertEquals("原文", ((TextView) text.findViewById(R.id.mid_text)).getText().toString());
        assertEquals("早间财经 1", ((TextView) text.findViewById(R.id.cast_content_name)).getText().toString());
        assertEquals("早间财经第1期的文字稿。", ((TextView) text.findViewById(R.id.cast_content_text)).getText().toString());
        press(text.findViewById(R.id.left_img));
        assertTrue(text.isFinishing());
    }

    /**
     * Positions received from PageSelectedEvent while this test object is registered. It is a
     * per-instance list, and JUnit creates a new instance for each test.
     */
    private final List<Integer> pages = new ArrayList<>();

    @Subscribe
    public void onPage(PageSelectedEvent event) {
        pages.add(event.getPosition());
    }

    /**
     * Depth-first search. A LoveUnicastNowFragment is taken as it is, and any other fragment is
     * searched through its child manager. A match counts only once it has a view, so pages a pager
     * keeps without a view are skipped. null means none was found.
     */
    private static Fragment nowPage(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            Fragment now = fragment instanceof LoveUnicastNowFragment ? fragment : nowPage(fragment.getChildFragmentManager());
            if (now != null && now.getView() != null) {
                return now;
            }
        }
        return null;
    }

    @Test
    public void backToAListeningPageTellsItsPage() {
        signIn("13800001106");
        EmsActivity ems = openAccount("财经");
        // Playing from the list's play button gives the listening page a history row to open the
        // player from.
        press(row(ems.findViewById(R.id.heard_list), 0).findViewById(R.id.item_ems_play));
        MainActivity main = start(MainActivity.class, null);
        idle(100); // a frame: the pagers make their pages
        RecyclerView history = nowPage(main.getFragmentManager()).getView().findViewById(R.id.recyclerView);
        press(row(history, 0).findViewById(R.id.unicast_content));
        DetailPlayActivity player = open(DetailPlayActivity.class);
        // Registration wraps only onBackPressed and is undone in finally, so a failing back press
        // cannot leave this object subscribed for later tests. Exactly one event, for page 1, has
        // to be posted.
        EventBus.getDefault().register(this);
        try {
            player.onBackPressed();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(List.of(1), pages);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aClosedPlayerPageLeavesThePlayerToTheOpenOne() {
        signIn("13800001107");
        EmsActivity ems = openAccount("财经");
        press(row(ems.findViewById(R.id.heard_list), 0));
        // A first player page is built from the intent the row tap started, closed with back, and
        // taken through to destroy. A WeakReference to it, with the controller dropped, lets the
        // final check see whether anything still holds that page.
        ActivityController<DetailPlayActivity> closed = Robolectric.buildActivity(DetailPlayActivity.class, next(DetailPlayActivity.class)).setup();
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        WeakReference<DetailPlayActivity> gone = new WeakReference<>(closed.get());
        closed = null;
        press(row(ems.findViewById(R.id.heard_list), 0));
        DetailPlayActivity player = open(DetailPlayActivity.class);

        // Next on the second page must still drive the shared player, so the player reports to the
        // open page and not to the destroyed one.
        press(player.findViewById(R.id.detail_next));
        idle(0);
        assertEquals("正在播放2/2", text(player, R.id.mid_text));
        assertEquals("早间财经 1", playing().getTextName());
        assertLetGo("the player holds no closed page", gone);
    }

    @Test
    public void backOnTheListeningPageItsPlayAllGoesOnRowByRow() {
        signIn("13800001108");
        call(cb -> UserApi.signIn(cb));
        // Creates an order for item 101 with the sign-in's credit in place, before that item is
        // listened to.
        Order order = new Order();
        order.setAccountId("1");
        order.setGoodsId("101");
        order.setGoodsName("夜读 第1期");
        order.setMoney("1");
        order.setGoodsType(4);
        order.setArticleId("101");
        call(cb -> OrderApi.createOrderId(order, cb));
        List<Object> rows = new ArrayList<>(((ArticleList) call(cb -> ListApi.loadArticles(1, 20, "1", cb))).getArticles().getList());
        rows.addAll(((ArticleList) call(cb -> ListApi.loadArticles(1, 20, "3", cb))).getArticles().getList());
        // Each id is recorded and then the history is polled until it heads the list, so the three
        // land in a known order. With 302 recorded last it becomes row 0, 301 row 1 and 101 row 2.
        for (String id : new String[] {"101", "301", "302"}) { // listened to in this order: newest first on the page
            for (Object row : rows) {
                if (((ArticleDetail) row).getId().equals(id)) {
                    UserApi.recordHistory((ArticleDetail) row);
                    until(() -> {
                        List<HistoryArticleDetail> listened = ((ListenHistoryList) call(cb -> ListApi.loadListenHistory(1, 10, cb))).getList();
                        return !listened.isEmpty() && listened.get(0).getArticleDetail().getId().equals(id);
                    });
                }
            }
        }
        // next drops the EmsActivity that askForAccount started.
        askForAccount("情感"); // its audio is known to the MediaPlayer
        next(EmsActivity.class);
        EmsActivity ems = openAccount("财经"); // something was listened to before
        press(row(ems.findViewById(R.id.heard_list), 0).findViewById(R.id.item_ems_play));
        // MainActivity is built through a controller so its lifecycle can be driven by hand later.
        // row(history, 2) waits for the third row to be laid out before the page's play-all button
        // is pressed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        Fragment now = nowPage(main.get().getFragmentManager());
        RecyclerView history = now.getView().findViewById(R.id.recyclerView);
        row(history, 2);
        press(now.getView().findViewById(R.id.play));
        idle(0);
        assertEquals("早间财经 2", playing().getTextName());
        press(row(history, 0).findViewById(R.id.unicast_content));
        // The listening page's row 0 opens a player page. main is paused and stopped as it would
        // be under a new activity, the player goes back and is destroyed, and main is restarted
        // and resumed, then paused and resumed once more.
        ActivityController<DetailPlayActivity> player = Robolectric.buildActivity(DetailPlayActivity.class, next(DetailPlayActivity.class)).setup();
        main.pause().stop();
        player.get().onBackPressed();
        player.pause().stop().destroy();
        main.restart().start().resume();
        main.pause().resume();

        // 31 s lets the current 30 s item end. The next item must be 早间财经 1, so play-all still
        // advances row by row after the round trip through the player page.
        idle(31_000);
        assertEquals("早间财经 1", playing().getTextName());
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());
        main.pause().stop().destroy();
    }
}
