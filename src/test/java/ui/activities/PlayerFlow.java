package ui.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import api.ListApi;

import bean.ArticleDetail;
import bean.list.ArticleList;
import bean.list.SubscribeList;
import bean.user.UserSubscribe;

import com.audio.player.AudioPlayer;
import com.talterex.heard.App;
import com.talterex.heard.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player screens' way in: a user, an account's page (EmsActivity) and its audio, known to Robolectric's MediaPlayer. */
public abstract class PlayerFlow extends AppFlow {

    /** A tap after the 500 ms asked between taps, on the wall clock (ImageCheckUtils) and the looper's (EmsActivity). */
    public static void press(View view) {
        LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(510));
        idle(510);
        assertTrue(view.performClick());
        idle(0);
    }

    /** The row for this adapter position, once the list has laid it out. */
    public static View row(RecyclerView list, int position) {
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Signs a new user in with this phone. */
    public static void signIn(String phone) {
        App.getInstance().setUser(phoneLogin(phone));
    }

    /** Opens the page of the first account of this type and lets its audio play. */
    public static EmsActivity openAccount(String type) {
        askForAccount(type);
        EmsActivity ems = open(EmsActivity.class);
        row(ems.findViewById(R.id.heard_list), 0);
        return ems;
    }

    /** Asks for the page of the first account of this type, as its row in the column list does. */
    public static void askForAccount(String type) {
        UserSubscribe subscribe = ((SubscribeList) call(cb -> ListApi.loadAccountsByType(type, 1, 10, cb))).getList().get(0);
        ArticleList articles = (ArticleList) call(cb -> ListApi.loadArticles(1, 20, subscribe.getPublicAccountId(), cb));
        for (Object item : articles.getArticles().getList()) {
            ArticleDetail article = (ArticleDetail) item;
            String[] mmss = article.getDuration().split(":");
            int ms = (Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1])) * 1000;
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(article.getUrl()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
        EmsActivity.start(RuntimeEnvironment.getApplication(), subscribe, subscribe.getArticleAndAudio().isSuscribe());
    }

    public static ArticleDetail playing() {
        return (ArticleDetail) AudioPlayer.getInstance().getController().getPlaylist().getCurrent();
    }

    /** Collects garbage until the screen is gone: nothing, the player included, holds it. */
    public static void assertLetGo(String message, WeakReference<?> gone) {
        for (int i = 0; i < 10 && gone.get() != null; i++) {
            System.gc();
            idle(100);
        }
        assertNull(message, gone.get());
    }
}
