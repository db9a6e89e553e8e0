/*
 * Exercises AudioPlayer and the PlayerManager state machine under Robolectric, where
 * ShadowMediaPlayer plays registered media and the main looper's clock is advanced by hand. setUp
 * installs a listener that records each callback as a string in events and loads a two-item
 * playlist. Each test then drives play, pause, resume, stop, speed or release, and compares the
 * recorded events and manager states. tearDown releases the player, because AudioPlayer and
 * PlayerManager are singletons shared by every test in the class.
 */
package com.audio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import bean.ArticleDetail;

import com.audio.player.PlayerManager.PlayerCommand;
import com.audio.player.PlayerManager.PlayerState;
import com.audio.player.model.Downloadable;
import com.audio.player.model.Playlist;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    /**
     * Length given to each registered media item, in milliseconds; the end-of-track test starts
     * playback relative to it.
     */
    private static final int LENGTH_MS = 120_000;

    private final AudioPlayer player = AudioPlayer.getInstance();
    private final PlayerManager manager = PlayerManager.getInstance();
    private final List<String> events = new ArrayList<>();
    private final List<Downloadable> items = new ArrayList<>();

    @Before
    public void setUp() {
        player.getController().setPlayerListener(new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                events.add("prepared");
            }

            @Override
            public void onStart(MediaPlayer mp) {
                events.add("start");
            }

            @Override
            public void onProgress(MediaPlayer mp) {
                events.add("progress");
            }

            @Override
            public void onPause(MediaPlayer mp) {
                events.add("pause");
            }

            @Override
            public void onStop(MediaPlayer mp) {
                // Records which thread stop is reported on, so the cross-thread test can require
                // delivery on the main looper.
                events.add(Looper.myLooper() == Looper.getMainLooper() ? "stop" : "stop off main");
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                events.add("completion");
            }

            @Override
            public void onPlayStateChanged(boolean playing) {
                events.add(playing ? "playing" : "not playing");
            }
        });
        items.add(article("http://audio.test/1.mp3"));
        items.add(article("http://audio.test/2.mp3"));
        player.getController().getPlaylist().setItems(items);
    }

    @After
    public void tearDown() {
        player.release();
    }

    private static ArticleDetail article(String url) {
        // ShadowMediaPlayer needs media info for a data source before it can prepare it;
        // registering each URL with LENGTH_MS and zero preparation delay lets play reach PLAYING
        // as soon as the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(LENGTH_MS, 0));
        ArticleDetail article = new ArticleDetail();
        article.setAudioUrl(url);
        return article;
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs each task that falls due in that span;
        // with 0 it runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsAnItemFromItsOffsetAndTicksEverySecond() {
        player.play(1, 30_000);
        // play returns before preparation completes, so the state stays PREPARING until the looper
        // runs.
        assertEquals(PlayerState.PREPARING, manager.getState());

        idle(0);
        assertEquals(PlayerState.PLAYING, manager.getState());
        assertSame(items.get(1), player.getController().getPlaylist().getCurrent());
        assertEquals(30_000, player.getMediaPlayer().getCurrentPosition());
        // Expected order: prepared first, then the state change to playing, then onStart.
        assertEquals(List.of("prepared", "playing", "start"), events);

        events.clear();
        // Three seconds of looper time give exactly three progress ticks and move the position
        // from 30,000 to 33,000 ms.
        idle(3_000);
        assertEquals(List.of("progress", "progress", "progress"), events);
        assertEquals(33_000, player.getMediaPlayer().getCurrentPosition());
    }

    @Test
    public void pauseAndResumeFollowWhatTheStateAllows() {
        player.play(0, 0);
        idle(0);
        assertTrue(manager.canExecute(PlayerCommand.PAUSE));
        // While playing, REPLAY is refused; after the pause below it becomes allowed and PAUSE is
        // refused.
        assertFalse(manager.canExecute(PlayerCommand.REPLAY));
        assertTrue(manager.canExecute(PlayerCommand.STOP));

        events.clear();
        player.pause();
        assertEquals(PlayerState.PAUSED, manager.getState());
        assertEquals(List.of("pause", "not playing"), events);
        assertFalse(manager.canExecute(PlayerCommand.PAUSE));
        assertTrue(manager.canExecute(PlayerCommand.REPLAY));
        idle(2_000);
        // No progress ticks arrive while paused.
        assertFalse(events.contains("progress"));

        player.resume();
        assertEquals(PlayerState.PLAYING, manager.getState());
        idle(1_000);
        assertTrue(events.contains("progress"));

        player.stop();
        assertEquals(PlayerState.STOPPED, manager.getState());
        assertFalse(manager.canExecute(PlayerCommand.STOP));
        // Once stopped, neither STOP nor REPLAY is allowed.
        assertFalse(manager.canExecute(PlayerCommand.REPLAY));
        // A state in which position and stop() are legal ranks above PREPARING.
        assertTrue(manager.getState().getValue() > PlayerState.PREPARING.getValue());
    }

    @Test
    public void theEndOfATrackLeavesTheNextStepToTheListener() {
        // Starting 1,000 ms before the end, the two seconds of looper time below run past the end
        // of the 120,000 ms item.
        player.play(0, LENGTH_MS - 1_000);
        idle(0);
        idle(2_000);
        assertEquals(PlayerState.COMPLETED, manager.getState());
        assertTrue(events.contains("completion"));
        Playlist playlist = player.getController().getPlaylist();
        // Completion does not advance the playlist: the current index stays 0, and moving on is
        // left to the listener.
        assertEquals(0, playlist.getCurrentIndex());

        assertSame(items.get(1), playlist.next());
        // next at the last item returns null and leaves the index at 1.
        assertNull(playlist.next());
        assertEquals(1, playlist.getCurrentIndex());

        player.release();
        // After release the MediaPlayer is gone and the state ranks at or below PREPARING, yet a
        // later play still reaches PLAYING.
        assertNull(player.getMediaPlayer());
        assertTrue(manager.getState().getValue() <= PlayerState.PREPARING.getValue());
        player.play(0);
        idle(0);
        assertEquals(PlayerState.PLAYING, manager.getState());
    }

    @Test
    public void stopFromAnotherThreadReachesTheListenerOnTheMainThread() throws Exception {
        player.play(0, 0);
        idle(0);
        events.clear();

        // stop runs on a plain thread; joining it before idle(0) means the expected events can
        // only arrive once the main looper runs, and on that looper.
        Thread timer = new Thread(player::stop);
        timer.start();
        timer.join();
        idle(0);

        assertEquals(PlayerState.STOPPED, manager.getState());
        assertEquals(List.of("stop", "not playing"), events);
    }

    @Test
    public void anItemOutsideTheListBecomesCurrentWithoutTouchingTheList() {
        ArticleDetail download = article("/sdcard/heard/7.mp3");
        Playlist playlist = player.getController().getPlaylist();
        // An item that is not in the list becomes current, while items keeps its two entries.
        playlist.setCurrent(download);
        player.play();
        idle(0);

        assertSame(download, playlist.getCurrent());
        assertEquals(2, items.size());
        assertEquals(PlayerState.PLAYING, manager.getState());
    }

    @Test
    public void addedListenersAreAllKeptAndASetOneReplacesTheOneSetBefore() {
        List<String> heard = new ArrayList<>();
        for (String name : new String[] {"added 1", "added 2"}) {
            // Two listeners are added and then one is set; setting replaces the recorder from
            // setUp, so no pause event is recorded in events.
            player.getController().addListener(new AudioPlayer.PlayerListener() {
                @Override
                public void onPause(MediaPlayer mp) {
                    heard.add(name);
                }
            });
        }
        player.getController().setPlayerListener(new AudioPlayer.PlayerListener() {
            @Override
            public void onPause(MediaPlayer mp) {
                heard.add("set");
            }
        });
        player.play(0, 0);
        idle(0);
        player.pause();

        // The set listener hears the pause first, then the added ones in the order they were
        // added.
        assertEquals(List.of("set", "added 1", "added 2"), heard);
        assertFalse(events.contains("pause"));
    }

    @Test
    public void aSpeedHoldsForTheTrackAndLeavesAPausedPlayerPaused() {
        player.play(0, 0);
        idle(0);
        player.setSpeed(1.5f);
        assertEquals(1.5f, player.getSpeed(), 0);
        player.pause();
        // Changing speed while paused must not restart playback.
        player.setSpeed(.75f);
        assertEquals(.75f, player.getSpeed(), 0);
        assertEquals(PlayerState.PAUSED, manager.getState());
        assertFalse(player.getMediaPlayer().isPlaying());

        player.play(1, 0);
        idle(0);
        // Playing another item resets the speed to 1.0.
        assertEquals(1.0f, player.getSpeed(), 0);
    }
}
