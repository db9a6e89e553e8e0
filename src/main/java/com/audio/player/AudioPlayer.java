package com.audio.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import com.audio.player.PlayerManager.PlayerCommand;
import com.audio.player.PlayerManager.PlayerState;
import com.audio.player.error.PlayerError;
import com.audio.player.model.Downloadable;
import com.audio.player.model.Playlist;
import com.audio.player.queue.PlayQueue;

/**
 * The app's one audio player: a MediaPlayer playing the items of its PlayQueue. Events go to the
 * queue's listeners on the main thread. At the end of a track it stops there: the listener decides
 * what comes next.
 */
public class AudioPlayer {
    private static final int TICK_MS = 1000;
    private static AudioPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayQueue controller = new PlayQueue();
    private MediaPlayer mediaPlayer;
    private Downloadable loaded;
    private boolean trackChanged;
    private int startMs;
    private float speed = 1.0f;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || getState() != PlayerState.PLAYING) {
                return;
            }
            handler.postDelayed(this, TICK_MS);
            PlayerViewBinder.getInstance().update(mediaPlayer);
            listener().onProgress(mediaPlayer);
        }
    };

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public PlayQueue getController() {
        return controller;
    }

    /**
     * Null before the first play and after release().
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void play() {
        play(0);
    }

    /**
     * Plays the current item from ms.
     */
    public void play(int ms) {
        play(controller.getPlaylist().getCurrentIndex(), ms);
    }

    /**
     * Makes the item at index current and plays it from ms.
     */
    public void play(int index, int ms) {
        Playlist playlist = controller.getPlaylist();
        playlist.setCurrentIndex(index);
        Downloadable item = playlist.getCurrent();
        if (item == null) {
            return;
        }
        stopTick();
        if (mediaPlayer == null) {
            mediaPlayer = newMediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        trackChanged = item != loaded;
        loaded = item;
        startMs = ms;
        speed = 1.0f;
        try {
            mediaPlayer.setDataSource(item.getUrl());
        } catch (Exception e) {
            setState(PlayerState.ERROR);
            listener().onError(mediaPlayer, new PlayerError(MediaPlayer.MEDIA_ERROR_UNKNOWN));
            return;
        }
        setState(PlayerState.PREPARING);
        mediaPlayer.prepareAsync();
    }

    /**
     * ms is where the item being left stands; the next item starts from its beginning. Nothing
     * happens on the last item.
     */
    public void playNext(int ms) {
        Playlist playlist = controller.getPlaylist();
        if (playlist.getCurrentIndex() + 1 < playlist.getSize()) {
            play(playlist.getCurrentIndex() + 1, 0);
        }
    }

    public void playPrevious(int ms) {
        Playlist playlist = controller.getPlaylist();
        if (playlist.getCurrentIndex() > 0) {
            play(playlist.getCurrentIndex() - 1, 0);
        }
    }

    public void pause() {
        if (!PlayerManager.getInstance().canExecute(PlayerCommand.PAUSE)) {
            return;
        }
        stopTick();
        mediaPlayer.pause();
        setState(PlayerState.PAUSED);
        listener().onSaveProgress(mediaPlayer);
        listener().onPause(mediaPlayer);
        listener().onPlayStateChanged(false);
    }

    public void resume() {
        if (!PlayerManager.getInstance().canExecute(PlayerCommand.REPLAY)) {
            return;
        }
        mediaPlayer.start();
        setState(PlayerState.PLAYING);
        startTick();
        listener().onPlayStateChanged(true);
    }

    /**
     * May be called from any thread (the sleep timer calls it from its executor): the work and the
     * callbacks run on the main thread.
     */
    public void stop() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            });
            return;
        }
        if (mediaPlayer == null || getState() == PlayerState.STOPPED || getState() == PlayerState.IDLE) {
            return;
        }
        stopTick();
        if (PlayerManager.getInstance().canExecute(PlayerCommand.STOP)) {
            mediaPlayer.stop();
            setState(PlayerState.STOPPED);
        } else {
            // Still preparing, or failed: nothing was playing.
            mediaPlayer.reset();
            setState(PlayerState.IDLE);
        }
        listener().onSaveProgress(mediaPlayer);
        listener().onStop(mediaPlayer);
        listener().onPlayStateChanged(false);
    }

    /**
     * Frees the MediaPlayer. The player stays usable: the next play makes a new one.
     */
    public void release() {
        stopTick();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        loaded = null;
        setState(PlayerState.IDLE);
    }

    /**
     * Starts the progress tick again from now.
     */
    public void restart() {
        if (getState() == PlayerState.PLAYING) {
            startTick();
        }
    }

    public void seekTo(int ms) {
        if (mediaPlayer != null && getState().getValue() > PlayerState.PREPARING.getValue()
                && getState() != PlayerState.STOPPED) {
            mediaPlayer.seekTo(ms);
            PlayerViewBinder.getInstance().update(mediaPlayer);
        }
    }

    /**
     * API 23 and above. On the platform a new speed also starts a paused player, so a paused one is
     * paused again. Each new track starts at the normal speed, as the MediaPlayer is reset.
     */
    public void setSpeed(float speed) {
        PlayerState state = getState();
        if (mediaPlayer == null || (state != PlayerState.PLAYING && state != PlayerState.PAUSED)) {
            return;
        }
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        this.speed = speed;
        if (state == PlayerState.PAUSED) {
            mediaPlayer.pause();
        }
    }

    /**
     * The speed the current track plays at.
     */
    public float getSpeed() {
        return speed;
    }

    private MediaPlayer newMediaPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (startMs > 0) {
                    mp.seekTo(startMs);
                }
                mp.start();
                setState(PlayerState.PLAYING);
                startTick();
                PlayerViewBinder.getInstance().update(mp);
                // A listener may start another track from these callbacks; the rest then belong
                // to that one.
                listener().onPrepared(mp);
                if (trackChanged && getState() == PlayerState.PLAYING) {
                    listener().onTrackChanged(mp);
                }
                if (getState() == PlayerState.PLAYING) {
                    listener().onPlayStateChanged(true);
                }
                if (getState() == PlayerState.PLAYING) {
                    listener().onStart(mp);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopTick();
                setState(PlayerState.COMPLETED);
                listener().onPlayStateChanged(false);
                listener().onCompletion(mp);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopTick();
                setState(PlayerState.ERROR);
                listener().onError(mp, new PlayerError(what));
                listener().onPlayStateChanged(false);
                return true;
            }
        });
        return mp;
    }

    private PlayerListener listener() {
        return controller.getPlayerListener();
    }

    private PlayerState getState() {
        return PlayerManager.getInstance().getState();
    }

    private void setState(PlayerState state) {
        PlayerManager.getInstance().setState(state);
    }

    private void startTick() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    private void stopTick() {
        handler.removeCallbacks(tick);
    }

    /**
     * Player events. Every method does nothing: override the ones needed.
     */
    public static class PlayerListener {
        public void onPrepared(MediaPlayer mp) {
        }

        public void onTrackChanged(MediaPlayer mp) {
        }

        public void onStart(MediaPlayer mp) {
        }

        /**
         * Every second while playing.
         */
        public void onProgress(MediaPlayer mp) {
        }

        public void onPause(MediaPlayer mp) {
        }

        public void onStop(MediaPlayer mp) {
        }

        public void onCompletion(MediaPlayer mp) {
        }

        /**
         * On pause and on stop: the moment to keep the position.
         */
        public void onSaveProgress(MediaPlayer mp) {
        }

        public void onPlayStateChanged(boolean playing) {
        }

        public void onError(MediaPlayer mp, PlayerError error) {
        }
    }
}
