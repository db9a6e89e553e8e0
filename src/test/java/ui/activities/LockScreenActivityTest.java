/*
 * Tests the lock screen that appears when the screen turns off while PlayerService runs. Each test
 * signs in, starts an item from an account page, then calls lock() to set up the service, send
 * ACTION_SCREEN_OFF and open LockScreenActivity. Controls on the lock screen and on
 * DetailPlayActivity must then show the same player state, read directly from PlayerManager's
 * shared instance. A long enough swipe on lock_unlock finishes the lock screen, and a finished one
 * must not stay reachable.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.audio.player.PlayerManager;
import com.audio.player.PlayerManager.PlayerState;
import com.talterex.heard.PlayerService;
import com.talterex.heard.R;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest extends PlayerFlow {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, read through
     * Robolectric's drawable shadow, so icons can be compared as R.mipmap ids.
     */
    private static int icon(android.app.Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The screen turns off with PlayerService running. */
    private static LockScreenActivity lock() {
        // The service is set up before the broadcast so that it is already running when the screen
        // turns off.
        Robolectric.setupService(PlayerService.class);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        return open(LockScreenActivity.class);
    }

    /**
     * Sends a down, a move to half of dx and an up at dx, all at the same y and with the same
     * timestamps, so calls differ only in horizontal distance. A dx of 5 is too short to unlock
     * and 200 is enough.
     */
    private static void swipe(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10 + dx / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
    }

    /**
     * Pausing on the lock screen sets both play icons to detail_play. lock_next moves the title
     * from 早间财经 2 to 早间财经 1 and the player's counter to 2/2, and lock_up moves both back. Back
     * does not close the lock screen, only the 200 swipe does, and afterwards the player's own
     * play and next controls still work.
     */
    @Test
    public void theLockScreenPlaysAndFollowsNextAndThePlayerHearsItAllAfterUnlocking() {
        signIn("13800001201");
        EmsActivity ems = openAccount("财经");
        press(row(ems.findViewById(R.id.heard_list), 0));
        DetailPlayActivity player = open(DetailPlayActivity.class);
        LockScreenActivity lock = lock();
        assertEquals("早间财经 2", text(lock, R.id.lock_title));
        assertEquals("早间财经", text(lock, R.id.lock_sub));
        until(() -> ((ImageView) lock.findViewById(R.id.lock_background)).getDrawable() != null); // the blurred cover
        assertTrue(text(lock, R.id.lock_time).matches("\\d\\d:\\d\\d"));
        assertFalse(text(lock, R.id.lock_day).isEmpty());
        assertFalse(text(lock, R.id.lock_week).isEmpty());

        press(lock.findViewById(R.id.lock_play_state));
        assertEquals(PlayerState.PAUSED, PlayerManager.getInstance().getState());
        assertEquals(R.mipmap.detail_play, icon(lock, R.id.lock_play_state));
        assertEquals(R.mipmap.detail_play, icon(player, R.id.play_state));
        press(lock.findViewById(R.id.lock_play_state));
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());
        press(lock.findViewById(R.id.lock_next));
        idle(0);
        assertEquals("早间财经 1", text(lock, R.id.lock_title));
        assertEquals("正在播放2/2", text(player, R.id.mid_text));
        press(lock.findViewById(R.id.lock_up));
        idle(0);
        assertEquals("早间财经 2", text(lock, R.id.lock_title));
        assertEquals("正在播放1/2", text(player, R.id.mid_text));

        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        swipe(lock.findViewById(R.id.lock_unlock), 5);
        assertFalse(lock.isFinishing());
        swipe(lock.findViewById(R.id.lock_unlock), 200);
        assertTrue(lock.isFinishing());
        press(player.findViewById(R.id.play_state));
        assertEquals(R.mipmap.detail_play, icon(player, R.id.play_state));
        press(player.findViewById(R.id.detail_next));
        idle(0);
        assertEquals("正在播放2/2", text(player, R.id.mid_text));
    }

    @Test
    public void anUnlockedScreenIsLetGo() {
        signIn("13800001203");
        EmsActivity ems = openAccount("财经");
        press(row(ems.findViewById(R.id.heard_list), 0).findViewById(R.id.item_ems_play));
        Robolectric.setupService(PlayerService.class);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        // Built by hand from the intent that the broadcast started, so the controller can later
        // pause, stop and destroy it.
        ActivityController<LockScreenActivity> unlocked = Robolectric.buildActivity(LockScreenActivity.class, next(LockScreenActivity.class)).setup();
        swipe(unlocked.get().findViewById(R.id.lock_unlock), 200);
        assertTrue(unlocked.get().isFinishing());
        unlocked.pause().stop().destroy();
        WeakReference<LockScreenActivity> gone = new WeakReference<>(unlocked.get());
        // Dropping the controller leaves only the WeakReference to the activity, so anything that
        // still reaches it must be holding it elsewhere.
        unlocked = null;
        lock(); // the screen turns off again
        assertLetGo("the player holds no unlocked screen", gone);
    }

    /**
     * With the account page destroyed, the lock screen alone must enforce the preview. After
     * lock_next, the new item 夜读 第11期 is still playing at 89 s and is stopped by 91 s, past its 90
     * s preview. The 如要继续收听请先购买 toast then shows and the lock screen finishes.
     */
    @Test
    public void afterNextTheLockScreenStopsTheNewItemNotOwnedAt90sAndCloses() {
        signIn("13800001202");
        askForAccount("情感");
        ActivityController<EmsActivity> page = Robolectric.buildActivity(EmsActivity.class, next(EmsActivity.class)).setup();
        press(row(page.get().findViewById(R.id.heard_list), 0).findViewById(R.id.item_ems_play));
        page.pause().stop().destroy(); // the account page is left: the lock screen alone watches
        LockScreenActivity lock = lock();
        assertEquals("夜读 第12期", text(lock, R.id.lock_title));
        press(lock.findViewById(R.id.lock_next));
        idle(0);
        assertEquals("夜读 第11期", text(lock, R.id.lock_title));
        idle(89_000);
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());
        idle(2_000);
        assertEquals(PlayerState.STOPPED, PlayerManager.getInstance().getState());
        assertEquals("如要继续收听请先购买", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isFinishing());
    }
}
