/*
 * Drives both pages of the download screen through Robolectric and holds static helpers that the
 * other activity tests import, from listing an account's articles and waiting on downloads to long
 * presses, pull-to-refresh and answering dialogs. To keep downloads in progress, holdDownload puts
 * a local HttpServer between the downloader and the server the app's URLs point at. That server
 * sends half of each file, then trickles bytes until gateOpen is counted down. openTheGate counts
 * it down and stops the server after every test. The tests cover pausing, resuming, clearing,
 * cancelling and failing downloads, row reuse while scrolling, tab switching, and playing and
 * deleting finished files.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import api.ListApi;
import bean.ArticleDetail;
import bean.DownloadManager;
import bean.list.ArticleList;

import com.audio.player.AudioPlayer;
import com.audio.player.PlayerManager;
import com.talterex.heard.App;
import com.talterex.heard.AppConstants;
import com.sun.net.httpserver.HttpServer;
import com.talterex.heard.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import ui.fragments.AlreadDownloadFragment;
import ui.fragments.DownBuyFragment;
import ui.fragments.DownSubBuyFragment;
import ui.fragments.DownloadingFragment;

import util.CommonUtil;

@RunWith(RobolectricTestRunner.class)
public class DownLoadActivityTest extends AppFlow {

    /** A new user's view of an account's articles, newest first. */
    static List<ArticleDetail> articles(String accountId) {
        // Only page 1 with 20 to a page is read, so an account with more articles is cut off at
        // 20.
        return ((ArticleList) call(callback -> ListApi.loadArticles(1, 20, accountId, callback))).getArticles().getList();
    }

    /** Downloads the article as the player's download button does, and waits till it is done. */
    static void download(ArticleDetail article) {
        // getDownloadInfo needs a record by the time the first check runs, because getStatus is
        // called on its result without a null check.
        CommonUtil.addDownload(App.getInstance(), article);
        until(() -> DownloadManager.getDownloadInfo(App.getInstance(), article).getStatus() == 5);
    }

    /** Opens 我的 → this entry as the logged-in user. */
    static void openFromMine(int entry) {
        // Each call starts a fresh MainActivity, so the taps always begin from the main screen's
        // first state.
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.main_linear_my));
        tap(main.findViewById(entry));
    }

    /** Forgets the screens started so far, and the permissions asked for. */
    static void forgetStarted() {
        // getNextStartedActivity takes each intent off the queue it returns, so looping until null
        // empties the queue. A later next or open then sees only what starts afterwards.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    static <T extends Fragment> T page(FragmentManager fragments, Class<T> type) {
        // Searches only the manager's own fragments. For nested pages the caller passes a child
        // manager, as the tests do with AlreadDownloadFragment.
        for (Fragment fragment : fragments.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getName());
    }

    /** The row at this position, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        // findViewByPosition returns null for a position that is not laid out, such as one
        // scrolled off screen, so callers need the row to be visible.
        idle(100);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Presses as a person would: down, held past the long-press time, up. */
    static void longPress(View view) {
        // Both events share one down time, as a single gesture. Idling past the long-press timeout
        // lets the view's delayed long-press callback run before the up arrives.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle(100);
    }

    /**
     * Pulls the list down and lets go, as a person refreshes it. Robolectric draws no frames, so
     * the spinner's return, at whose end the layout calls its listener, is ended here.
     */
    static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves in 50-pixel steps from y=10 down to 600 so that the drag goes well past the pull
        // distance. Letting go there puts the layout into refreshing, which is asserted.
        for (int y = 50; y <= 600; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(layout.isRefreshing());
        // mListener is private, so it is reached through reflection and then called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle(100);
    }

    /** Answers the dialog on screen with this button. */
    static void answer(int button) {
        // Asserting isShowing keeps an answer from going to a dialog that was already dismissed.
        // The idle afterwards lets the work the click posted run.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle(100);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static File file(ArticleDetail article) {
        // The path tests expect for a downloaded article: its id plus .mp3 in the app's download
        // directory.
        return new File(AppConstants.DOWNLOAD_DIR + article.getId() + ".mp3");
    }

    /**
     * Created by the first holdDownload of a test and reused by its later calls. Port 0 lets the
     * system choose a free port.
     */
    private HttpServer gate;
    /**
     * A single latch for every held download, so one countDown releases them all at once.
     */
    private final CountDownLatch gateOpen = new CountDownLatch(1);

    /** Starts the article's download from the server through a gate that holds it about halfway till opened. */
    private void holdDownload(ArticleDetail article) throws IOException {
        if (gate == null) {
            gate = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            gate.setExecutor(Executors.newCachedThreadPool());
            // Each request first reads the whole file from the real server through the same path,
            // announces its full length, and writes the first half. While the latch stays shut it
            // writes one more byte every two seconds, and once the latch opens it writes the rest.
            // For a 1 000-byte file, 500 bytes go out at once, byte 501 follows after 2 s, and so
            // on.
            gate.createContext("/", exchange -> {
                byte[] body;
                try (InputStream in = new URL(server.base() + exchange.getRequestURI().getPath()).openStream()) {
                    body = in.readAllBytes();
                }
                exchange.sendResponseHeaders(200, body.length);
                // Counts the bytes already written. It starts at half the length and moves up by
                // one for each trickled byte.
                int sent = body.length / 2;
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, 0, sent);
                    out.flush();
                    while (!gateOpen.await(2, TimeUnit.SECONDS)) { // a byte now and then, before the client times out
                        out.write(body[sent++]);
                        out.flush();
                    }
                    out.write(body, sent, body.length - sent);
                } catch (IOException | InterruptedException e) {
                    return; // the download was paused or cancelled meanwhile
                }
            });
            gate.start();
        }
        // Swaps the server base in the article's URL for the gate's address and keeps the path,
        // which the handler then forwards. The method waits for status 2 before returning, so the
        // download is under way when the test continues.
        article.setAudioUrl(article.getUrl().replace(server.base(), "http://127.0.0.1:" + gate.getAddress().getPort()));
        CommonUtil.addDownload(App.getInstance(), article);
        until(() -> status(article) == 2);
    }

    @After
    public void openTheGate() {
        gateOpen.countDown();
        if (gate != null) {
            gate.stop(0);
        }
    }

    /**
     * Once a record is removed, getStatus is called on null and throws, so tests check removal
     * through getDownloadInfo instead.
     */
    static int status(ArticleDetail article) {
        return DownloadManager.getDownloadInfo(App.getInstance(), article).getStatus();
    }

    /** The row showing this article. */
    static View row(RecyclerView list, ArticleDetail article) {
        // Matches on downloading_name, so this overload works only on rows of the downloading
        // page, and only among children on screen.
        idle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.downloading_name).equals(article.getTextName())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(article.getTextName());
    }

    /** Taps the row of this downloaded article, which plays its file; answers the file's path. */
    static String play(RecyclerView list, int position, ArticleDetail article) {
        String local = file(article).getPath();
        // a player page closed in an earlier test still listens to the player; mended apart
        App.getInstance().getPlayer().getController().setPlayerListener(new AudioPlayer.PlayerListener());
        // ShadowMediaPlayer needs media info for every data source it is given, so the local path
        // is registered as 30 s of audio before the tap plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        tap(row(list, position));
        open(DetailPlayActivity.class);
        return local;
    }

    /** The article of the row at this position. */
    static ArticleDetail shown(RecyclerView list, List<ArticleDetail> articles, int position, int name) {
        // Reads the title shown at the position and looks it up among the given articles, so a
        // test learns which article the list put there instead of assuming an order. If two
        // articles share a title, the first one wins.
        for (ArticleDetail article : articles) {
            if (article.getTextName().equals(text(row(list, position), name))) {
                return article;
            }
        }
        throw new AssertionError(position);
    }

    /** Opens the downloading page. */
    static View downloading() {
        // The screen opens on the downloaded page. Tapping the downloading tab brings up the other
        // fragment, whose view is returned.
        openFromMine(R.id.user_center_download);
        DownLoadActivity screen = open(DownLoadActivity.class);
        tap(screen.findViewById(R.id.downloading));
        return page(screen.getFragmentManager(), DownloadingFragment.class).getView();
    }

    @Test
    public void theDownloadingPageShowsProgressPausesResumesAndClears() throws IOException {
        App.getInstance().setUser(phoneLogin("13800001204"));
        List<ArticleDetail> free = articles("3");
        // Both free articles of account 3 are held halfway, so their rows show a percentage and
        // stay in progress while the page is used.
        for (ArticleDetail article : free) {
            holdDownload(article);
        }
        View page = downloading();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        ArticleDetail first = free.get(0);
        assertTrue(text(row(list, first), R.id.downloading_process).matches("\\d+%"));

        // A tap on a running row gives status 4 and 已暂停. A second tap is accepted as long as the
        // status is any value other than 4.
        tap(row(list, first));
        assertEquals(4, status(first));
        assertEquals("已暂停", text(row(list, first), R.id.downloading_process));
        tap(row(list, first));
        assertTrue(status(first) != 4);

        // all_stop toggles. Its first tap sets every download to 4 and changes the label to 全部开始,
        // and its second tap starts them all again.
        tap(page.findViewById(R.id.all_stop));
        assertEquals("全部开始", text(page, R.id.all_stop_text));
        for (ArticleDetail article : free) {
            assertEquals(4, status(article));
        }
        tap(page.findViewById(R.id.all_stop));
        assertEquals("全部暂停", text(page, R.id.all_stop_text));
        for (ArticleDetail article : free) {
            assertTrue(status(article) != 4);
        }

        // Clearing asks first. The negative answer keeps both rows, and the positive one removes
        // every record and partial file.
        tap(page.findViewById(R.id.all_clear));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getItemCount());
        tap(page.findViewById(R.id.all_clear));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getItemCount());
        for (ArticleDetail article : free) {
            assertNull(DownloadManager.getDownloadInfo(App.getInstance(), article));
            assertFalse(file(article).exists());
        }
    }

    @Test
    public void aLongPressCancelsOnlyWhenConfirmedAndFinishedDownloadsMoveToTheDownloadedPage() throws Exception {
        App.getInstance().setUser(phoneLogin("13800001205"));
        // Two free articles plus one from account 1 make three held downloads.
        List<ArticleDetail> held = articles("3");
        held.add(articles("1").get(0));
        for (ArticleDetail article : held) {
            holdDownload(article);
        }
        View page = downloading();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        ArticleDetail top = shown(list, held, 0, R.id.downloading_name); // the rows below it move up when it goes
        ArticleDetail second = shown(list, held, 1, R.id.downloading_name);
        longPress(row(list, second));
        ((AlertDialog) ShadowDialog.getLatestDialog()).onBackPressed();
        idle(100);
        assertTrue(status(second) != 4); // going back from the question resumes it
        // The top row is paused by a tap before its long press, so the check below can tell a
        // refusal that keeps the earlier state from one that resumes.
        tap(row(list, top));
        longPress(row(list, top));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(4, status(top)); // paused before, paused still

        longPress(row(list, top));
        // Confirming removes the row, its record and its partial file, leaving 2 rows out of 3.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(DownloadManager.getDownloadInfo(App.getInstance(), top));
        assertFalse(file(top).exists());
        longPress(row(list, second));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(DownloadManager.getDownloadInfo(App.getInstance(), second));
        // With both cancelled articles removed, held.get(0) below is the download still being
        // held.
        held.remove(top);
        held.remove(second);

        // Opening the gate lets the last download finish. It leaves the downloading page and,
        // after a pull on the downloaded page's all tab, becomes that tab's single entry.
        gateOpen.countDown();
        until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(5, status(held.get(0)));
        DownLoadActivity screen = (DownLoadActivity) page.getContext();
        tap(screen.findViewById(R.id.downloaded));
        AlreadDownloadFragment done = page(screen.getFragmentManager(), AlreadDownloadFragment.class);
        View all = page(done.getChildFragmentManager(), DownBuyFragment.class).getView();
        pull(all.findViewById(R.id.SwipeRefreshLayout));
        assertEquals("共1条", text(all, R.id.down_buy_show));
    }

    @Test
    public void aRowScrolledOntoAnotherDownloadShowsThatOneOnly() throws Exception {
        App.getInstance().setUser(phoneLogin("13800001206"));
        // The first four downloads go through the gate and stay halfway, and the rest are queued,
        // so the list has more rows than the screen shows.
        List<ArticleDetail> all = articles("1"); // more than the page shows
        for (int i = 0; i < all.size(); i++) {
            if (i < 4) {
                holdDownload(all.get(i));
            } else {
                CommonUtil.addDownload(App.getInstance(), all.get(i)); // waits for the four held
            }
        }
        RecyclerView list = downloading().findViewById(R.id.recyclerView);
        View top = row(list, 0);
        ArticleDetail running = shown(list, all, 0, R.id.downloading_name);
        assertTrue(text(top, R.id.downloading_process).matches("\\d+%"));
        // Scrolling four row heights moves row 0 off screen, so RecyclerView reuses its view, top,
        // for a waiting item further down.
        for (int i = 0; i < 4; i++) {
            list.scrollBy(0, top.getHeight());
            idle(100);
        }
        assertEquals("等待中", text(top, R.id.downloading_process)); // the row now shows a waiting one
        // The running download keeps making progress after the reuse. The wait for its progress to
        // rise, a short sleep for the downloader thread and an idle for posted updates together
        // check that its updates do not reach the reused view.
        long progress = DownloadManager.getDownloadInfo(App.getInstance(), running).getProgress();
        until(() -> DownloadManager.getDownloadInfo(App.getInstance(), running).getProgress() > progress);
        Thread.sleep(100);
        idle(100);
        assertEquals("等待中", text(top, R.id.downloading_process));
    }

    @Test
    public void switchesItsPagesByTabAndSwipeAndOpensThePlayer() {
        App.getInstance().setUser(phoneLogin("13800001201"));
        openFromMine(R.id.user_center_download);
        DownLoadActivity screen = open(DownLoadActivity.class);
        ViewPager pages = screen.findViewById(R.id.viewPager);
        TextView downloaded = screen.findViewById(R.id.downloaded);
        TextView downloading = screen.findViewById(R.id.downloading);
        // The selected tab's text is green and the other tab's is not.
        int green = screen.getResources().getColor(R.color.green);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(green, downloaded.getCurrentTextColor());

        tap(downloading);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(green, downloading.getCurrentTextColor());
        assertFalse(green == downloaded.getCurrentTextColor());

        // A smooth setCurrentItem stands in for the settle at the end of a swipe. 600 ms of idling
        // lets the scroll finish so the tabs are recolored.
        pages.setCurrentItem(0, true); // the page a swipe back settles on
        idle(600);
        assertEquals(green, downloaded.getCurrentTextColor());
        assertFalse(green == downloading.getCurrentTextColor());

        // right_img on this screen opens the player page.
        tap(screen.findViewById(R.id.right_img));
        open(DetailPlayActivity.class);
    }

    @Test
    public void theDownloadedPagePlaysTheLocalFileAndALongPressOnlyDeletes() {
        App.getInstance().setUser(phoneLogin("13800001202"));
        List<ArticleDetail> free = articles("3");
        for (ArticleDetail article : free) {
            download(article);
        }
        openFromMine(R.id.user_center_download);
        DownLoadActivity screen = open(DownLoadActivity.class);
        AlreadDownloadFragment done = page(screen.getFragmentManager(), AlreadDownloadFragment.class);
        View all = page(done.getChildFragmentManager(), DownBuyFragment.class).getView();
        RecyclerView list = all.findViewById(R.id.recyclerView);
        assertEquals("共2条", text(all, R.id.down_buy_show));

        // The article behind row 0 is found by its title and played from its local file. The
        // playlist's current URL must be that local path.
        ArticleDetail played = shown(list, free, 0, R.id.down_buy_name);
        String local = play(list, 0, played);
        idle(100);
        assertEquals(local, App.getInstance().getPlayer().getController().getPlaylist().getCurrent().getUrl());
        assertEquals(PlayerManager.PlayerState.PLAYING, PlayerManager.getInstance().getState());

        // The long press must only ask a question: after the queue is drained, nothing new is
        // started.
        forgetStarted();
        longPress(row(list, 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(file(played).exists());

        // Confirming deletes the file and the record of the item being played, and the count label
        // drops to 共1条. The player is stopped at the end so it does not keep playing.
        longPress(row(list, 0));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("共1条", text(all, R.id.down_buy_show));
        assertFalse(file(played).exists());
        assertNull(DownloadManager.getDownloadInfo(App.getInstance(), played));
        App.getInstance().getPlayer().stop();
    }

    @Test
    public void manageModeDeletesTheSelectedOnlyWhenConfirmed() throws Exception {
        App.getInstance().setUser(phoneLogin("13800001203"));
        List<ArticleDetail> free = articles("3");
        for (ArticleDetail article : free) {
            download(article);
        }
        ArticleDetail notOwned = articles("1").get(0); // downloaded while a membership ran, say
        download(notOwned);
        openFromMine(R.id.user_center_download);
        DownLoadActivity screen = open(DownLoadActivity.class);
        AlreadDownloadFragment done = page(screen.getFragmentManager(), AlreadDownloadFragment.class);
        // The all tab counts three downloads. download_sub_has_buy moves the inner pager to page
        // 1, which lists two and leaves out the article not owned.
        assertEquals("共3条", text(page(done.getChildFragmentManager(), DownBuyFragment.class).getView(), R.id.down_buy_show));
        tap(done.getView().findViewById(R.id.download_sub_has_buy));
        assertEquals(1, ((ViewPager) done.getView().findViewById(R.id.viewPager)).getCurrentItem());
        View bought = page(done.getChildFragmentManager(), DownSubBuyFragment.class).getView();
        RecyclerView list = bought.findViewById(R.id.recyclerView);
        assertEquals("共2条", text(bought, R.id.down_buy_show));

        // In manage mode, clear with nothing selected shows a toast instead of a dialog.
        tap(bought.findViewById(R.id.down_buy_manager));
        tap(bought.findViewById(R.id.down_buy_clear));
        assertEquals("请选择要删除的文件", ShadowToast.getTextOfLatestToast());

        // Selecting row 0 and refusing the delete, then leaving manage mode and refreshing, must
        // keep both rows.
        tap(row(list, 0));
        tap(bought.findViewById(R.id.down_buy_clear));
        answer(DialogInterface.BUTTON_NEGATIVE);
        tap(bought.findViewById(R.id.down_buy_manager));
        pull(bought.findViewById(R.id.SwipeRefreshLayout));
        assertEquals(2, list.getAdapter().getItemCount());

        // Outside manage mode a long press deletes, here the item that was just played.
        ArticleDetail played = shown(list, free, 0, R.id.down_buy_name);
        play(list, 0, played);
        longPress(row(list, 0));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("共1条", text(bought, R.id.down_buy_show));
        assertNull(DownloadManager.getDownloadInfo(App.getInstance(), played));
        App.getInstance().getPlayer().stop();

        // The select-all label flips to 取消全选. After leaving and re-entering manage mode, a single
        // tap has to produce the same label again. The delete then removes every bought download
        // and leaves the file of the article not owned.
        tap(bought.findViewById(R.id.down_buy_manager));
        tap(bought.findViewById(R.id.down_buy_show));
        assertEquals("取消全选", text(bought, R.id.down_buy_show));
        tap(bought.findViewById(R.id.down_buy_manager));
        tap(bought.findViewById(R.id.down_buy_manager)); // back in manage mode, nothing is selected
        tap(bought.findViewById(R.id.down_buy_show));
        assertEquals("取消全选", text(bought, R.id.down_buy_show));
        tap(bought.findViewById(R.id.down_buy_clear));
        answer(DialogInterface.BUTTON_POSITIVE);
        until(() -> list.getAdapter().getItemCount() == 0);
        for (ArticleDetail article : free) {
            assertFalse(file(article).exists());
            assertNull(DownloadManager.getDownloadInfo(App.getInstance(), article));
        }
        assertTrue(file(notOwned).exists());
    }

    @Test
    public void aFailedDownloadStaysOnTheDownloadingPage() {
        App.getInstance().setUser(phoneLogin("13800001210"));
        ArticleDetail gone = articles("3").get(0);
        gone.setAudioUrl(server.base() + "/media/audio/gone.wav"); // the server has no such file
        CommonUtil.addDownload(App.getInstance(), gone);
        // Waits for status 6, the value this download reaches for the missing file. The row then
        // stays on the downloading page and shows the error text.
        until(() -> status(gone) == 6);
        RecyclerView list = downloading().findViewById(R.id.recyclerView);
        assertEquals("下载出错", text(row(list, gone), R.id.downloading_process));
    }
}
