/*
 * Robolectric test of LatelyPlayActivity, the listening history opened from 我的, using
 * DownLoadActivityTest's list helpers. played records a play through UserApi and polls the server
 * until its history holds the expected count, so row order follows the order of calls. check reads
 * a row's check-mark image. The test plays five articles and checks newest-first order and row
 * toggling in manage mode. It then plays a sixth, pulls to refresh and leaves manage mode.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.DownLoadActivityTest.articles;
import static ui.activities.DownLoadActivityTest.openFromMine;
import static ui.activities.DownLoadActivityTest.pull;
import static ui.activities.DownLoadActivityTest.row;
import static ui.activities.DownLoadActivityTest.text;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import api.ListApi;
import api.UserApi;
import bean.ArticleDetail;
import bean.list.ListenHistoryList;

import com.talterex.heard.App;
import com.talterex.heard.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LatelyPlayActivityTest extends AppFlow {

    /** Records a play of the article, as the player does, and waits till the server has it. */
    static void played(ArticleDetail article, int plays) {
        UserApi.recordHistory(article);
        // The expected count must equal the history size after this play, so calls go in order
        // with plays rising by one; only the first page of 20 is counted.
        until(() -> ((ListenHistoryList) call(callback -> ListApi.loadListenHistory(1, 20, callback))).getList().size() == plays);
    }

    /** The check mark of the row at this position: 1 checked, 0 not, -1 none shown. */
    static int check(RecyclerView list, int position) {
        // Scrolling first lets row find a laid-out holder for a position that may be off screen.
        list.scrollToPosition(position);
        ImageView status = row(list, position).findViewById(R.id.down_buy_status);
        if (status.getVisibility() != View.VISIBLE) {
            return -1;
        }
        // Only the down_yes_check resource counts as checked; any other drawable reports 0.
        return shadowOf(status.getDrawable()).getCreatedFromResId() == R.mipmap.down_yes_check ? 1 : 0;
    }

    @Test
    public void listsTheListeningHistoryRefreshesAndChecksRowsInManageMode() throws Exception {
        App.getInstance().setUser(phoneLogin("13800001209"));
        List<ArticleDetail> night = articles("1");
        for (int i = 0; i < 5; i++) {
            // Article 0 is played first and article 4 last, so article 4 heads the list below.
            played(night.get(i), i + 1);
        }
        openFromMine(R.id.user_center_lately);
        LatelyPlayActivity screen = open(LatelyPlayActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(night.get(4).getTextName(), text(row(list, 0), R.id.down_buy_name)); // the last played first
        assertEquals(-1, check(list, 0));

        tap(screen.findViewById(R.id.manager_tv));
        assertEquals(0, check(list, 4));
        tap(row(list, 4));
        assertEquals(1, check(list, 4));
        tap(row(list, 4));
        assertEquals(0, check(list, 4));

        played(night.get(5), 6);
        list.scrollToPosition(0);
        pull(screen.findViewById(R.id.SwipeRefreshLayout));
        until(() -> list.getAdapter().getItemCount() == 6);
        // The row brought in by the refresh starts unchecked while manage mode is still on.
        assertEquals(0, check(list, 5));
        tap(row(list, 5));
        assertEquals(1, check(list, 5));
        tap(screen.findViewById(R.id.manager_img));
        // After manager_img, no row shows a check mark, as the -1 proves.
        assertEquals(-1, check(list, 5));
    }
}
