/*
 * Drives the collections screen through Robolectric as the account each test logs in. Helpers add
 * an article to that account's collections and wait for the answer, count the server's first page,
 * find a row by its title, open the screen from the 我的 tab and tap entries of a row's popup menu.
 * closeMenu dismisses that popup after every test. The tests cover paging and pull-to-refresh,
 * playing a collected item, buying one not owned from its row, and the menu's download, share and
 * uncollect entries.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.DownLoadActivityTest.answer;
import static ui.activities.DownLoadActivityTest.articles;
import static ui.activities.DownLoadActivityTest.file;
import static ui.activities.DownLoadActivityTest.forgetStarted;
import static ui.activities.DownLoadActivityTest.idle;
import static ui.activities.DownLoadActivityTest.openFromMine;
import static ui.activities.DownLoadActivityTest.pull;
import static ui.activities.DownLoadActivityTest.text;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import api.ApiClient;
import api.ListApi;
import api.UserApi;
import bean.ArticleDetail;
import bean.DownloadManager;
import bean.list.CollectList;

import com.talterex.heard.App;
import com.talterex.heard.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.PopupMenus;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest extends AppFlow {

    /** Collects (or uncollects) the article and waits for the answer. */
    static void collect(ArticleDetail article) {
        // The callback can run off the test thread, so an AtomicBoolean carries the flag to the
        // until loop. onFailure throws, so a refused request fails the test instead of leaving the
        // wait unmet.
        AtomicBoolean done = new AtomicBoolean();
        UserApi.addCollection(article.getId(), article.getTextName(), article.getAccountId(), new ApiClient.ResultCallback() {
            public void onSuccess(Object object) {
                done.set(true);
            }

            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        });
        until(done::get);
    }

    static int collected() {
        // Counts only page 1 with 20 to a page, so an account with more than 20 collections still
        // counts as 20.
        return ((CollectList) call(callback -> ListApi.loadCollections(1, 20, callback))).getList().size();
    }

    /** The row showing this article, once the list shows it. */
    static View row(RecyclerView list, ArticleDetail article) {
        // First waits for at least one laid-out child, idling 100 ms per check. It then searches
        // only the children on screen, so an article scrolled out of view is not found and the
        // AssertionError names its title.
        until(() -> {
            idle(100);
            return list.getChildCount() > 0;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.collect_title).equals(article.getTextName())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(article.getTextName());
    }

    static CollectActivity openCollections() {
        // Goes through the 我的 tab entry, so the screen starts from the app's own intent rather
        // than being built directly.
        openFromMine(R.id.user_center_collect);
        return open(CollectActivity.class);
    }

    /** Taps an entry of the row's "more" menu. */
    static void more(RecyclerView list, ArticleDetail article, int entry) {
        // The menu is a PopupWindow outside the row, so its entry is looked up in the latest popup
        // the application shadow recorded.
        tap(row(list, article).findViewById(R.id.collect_more));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry));
    }

    /**
     * Dismisses any popup that more() left open, so it cannot linger into the next test.
     */
    @After
    public void closeMenu() {
        PopupMenus.dismissLoveMore();
    }

    @Test
    public void listsPagesAndRefreshesAndPlaysWhatTheAccountHas() throws Exception {
        App.getInstance().setUser(phoneLogin("13800001206"));
        List<ArticleDetail> night = articles("1");
        // Ten articles from account 1 plus one from account 3 make eleven collections. The list
        // first shows at least ten, and scrolling to position 9 has to bring in the eleventh as
        // the next page, so the count reaching 11 with the spinner stopped shows that paging
        // worked.
        for (ArticleDetail article : night.subList(0, 10)) {
            collect(article);
        }
        ArticleDetail free = articles("3").get(1);
        collect(free);
        CollectActivity screen = openCollections();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.SwipeRefreshLayout);
        until(() -> list.getAdapter().getItemCount() >= 10);
        list.scrollToPosition(9);
        until(() -> list.getAdapter().getItemCount() == 11 && !refresh.isRefreshing()); // the second page, footer gone

        list.scrollToPosition(0);
        // Drains the started-activity queue so that open below sees only the start caused by this
        // tap.
        forgetStarted();
        tap(row(list, free)); // 早间财经 1: the account is free for everyone
        open(DetailPlayActivity.class);
        // Checks the player's current playlist item, not only which screen opened, against the
        // tapped article.
        assertEquals(free.getId(), ((ArticleDetail) App.getInstance().getPlayer().getController().getPlaylist().getCurrent()).getId());

        // This collection is added after the list has loaded, so it shows only after the pull. It
        // is expected at row 0, which puts the newest collection first.
        collect(night.get(10));
        pull(refresh);
        until(() -> {
            idle(100);
            return text(list.getChildAt(0), R.id.collect_title).equals(night.get(10).getTextName());
        });
    }

    @Test
    public void anItemNotOwnedIsOfferedAndListedAgainOncePaid() {
        App.getInstance().setUser(phoneLogin("13800001207"));
        // Signing in first gives the account the balance that pays for the article below.
        call(callback -> UserApi.signIn(callback)); // 10 听豆
        ArticleDetail article = articles("1").get(11); // 夜读 第1期, 5 听豆
        collect(article);
        CollectActivity screen = openCollections();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        forgetStarted();
        tap(row(list, article));
        // The negative answer turns the offer down. The row is tapped again to bring back the same
        // question, and this time the positive answer leads to BuyInfoActivity, whose intent next
        // takes.
        answer(DialogInterface.BUTTON_NEGATIVE);
        tap(row(list, article));
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent order = next(BuyInfoActivity.class);
        BuyInfoActivity buy = start(BuyInfoActivity.class, order);
        tap(buy.findViewById(R.id.buy_info_pay));
        until(buy::isFinishing);
        // The buy screen was built on its own, so its result code is handed back to the
        // collections screen by hand. That result has to start a reload, which the refresh spinner
        // shows.
        shadowOf(screen).receiveResult(order, shadowOf(buy).getResultCode(), null);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.SwipeRefreshLayout);
        assertTrue(refresh.isRefreshing()); // the list is loaded again
        until(() -> !refresh.isRefreshing());
        // After the reload the same row opens the player instead of the offer.
        tap(row(list, article));
        open(DetailPlayActivity.class);
    }

    @Test
    public void theMoreMenuDownloadsUncollectsAndShares() {
        App.getInstance().setUser(phoneLogin("13800001208"));
        ArticleDetail free = articles("3").get(1);
        ArticleDetail notOwned = articles("1").get(0);
        collect(free);
        collect(notOwned);
        CollectActivity screen = openCollections();
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        // An account 1 article is not owned by this new user, so download is refused with a toast.
        // The popup is dismissed before the next more() so that the new menu is the latest one.
        more(list, notOwned, R.id.download);
        assertEquals("请先订阅或购买", ShadowToast.getTextOfLatestToast());
        PopupMenus.dismissLoveMore();
        more(list, free, R.id.download);
        // Waits for status 5, the same value download() in DownLoadActivityTest waits for. The
        // file length then shows that bytes reached the disk.
        until(() -> DownloadManager.getDownloadInfo(App.getInstance(), free) != null
                && DownloadManager.getDownloadInfo(App.getInstance(), free).getStatus() == 5);
        assertTrue(file(free).length() > 0);

        more(list, notOwned, R.id.share);
        // Only the prefix is matched, so any reward wording after it does not matter.
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享成功"));
        PopupMenus.dismissLoveMore();

        // The collect entry on a row that is already collected removes it. The adapter, the
        // server's first page and the download record all lose that article, and only the free one
        // is left.
        more(list, notOwned, R.id.collect);
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, collected());
        assertNull(DownloadManager.getDownloadInfo(App.getInstance(), notOwned));
        assertFalse(text(list.getChildAt(0), R.id.collect_title).equals(notOwned.getTextName()));
    }
}
