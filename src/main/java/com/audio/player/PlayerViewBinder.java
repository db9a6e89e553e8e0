/*
 * Holds the one shared set of player-page views. AudioPlayer calls update on each progress tick,
 * after each seek and when a track is prepared. The bind methods install drag and click handlers
 * that call back into AudioPlayer. Every read of the MediaPlayer goes through prepared(), so the
 * views are left as they are while no track is loaded.
 */
package com.audio.player;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.audio.player.PlayerManager.PlayerState;
import com.audio.player.util.TimeFormat;

/**
 * Ties the player page's views to the player: the seek bar and the times follow the progress tick,
 * and the buttons seek, skip and go back. Binding a view again replaces the one bound before.
 */
public class PlayerViewBinder {
    private static PlayerViewBinder instance;

    /**
     * Each view is null until bound, and update skips any view that is not bound.
     */
    private SeekBar seekBar;
    private TextView playTime;
    private TextView duration;

    public static synchronized PlayerViewBinder getInstance() {
        if (instance == null) {
            instance = new PlayerViewBinder();
        }
        return instance;
    }

    public void bindSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        // Seeks only when the drag ends, not on every progress change; the progress is in
        // milliseconds because update sets the max to the track's duration.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AudioPlayer.getInstance().seekTo(seekBar.getProgress());
            }
        });
        // Fills the newly bound view at once when a track is loaded, instead of waiting up to a
        // second for the next tick.
        refresh();
    }

    public void bindPlayTime(TextView playTime) {
        this.playTime = playTime;
        refresh();
    }

    public void bindDuration(TextView duration) {
        this.duration = duration;
        refresh();
    }

    /**
     * A rewind is a forward seek by the negated amount; bindSeekBy clamps the target.
     */
    public void bindRewind(View view, long ms) {
        bindSeekBy(view, -ms);
    }

    public void bindForward(View view, long ms) {
        bindSeekBy(view, ms);
    }

    public void bindNext(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current position, or 0 when no prepared track exists.
                AudioPlayer.getInstance().playNext(position());
            }
        });
    }

    public void bindPrevious(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayer.getInstance().playPrevious(position());
            }
        });
    }

    private void bindSeekBy(View view, final long ms) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer mp = prepared();
                if (mp != null) {
                    // Clamps the target to the range from 0 to the duration. At 5000 ms, a 15000
                    // ms rewind gives -10000, which becomes 0. At 58000 of 60000 ms, a 15000 ms
                    // forward gives 73000, which becomes 60000.
                    long to = Math.max(0, Math.min(mp.getDuration(), mp.getCurrentPosition() + ms));
                    // The cast fits in an int because the value never exceeds getDuration().
                    AudioPlayer.getInstance().seekTo((int) to);
                }
            }
        });
    }

    /**
     * Shows the position and the length of the loaded track.
     */
    void update(MediaPlayer mp) {
        int position = mp.getCurrentPosition();
        int length = mp.getDuration();
        if (seekBar != null) {
            // The max is set before the progress so that a position past the old max is not
            // clipped to it.
            seekBar.setMax(length);
            seekBar.setProgress(position);
        }
        if (playTime != null) {
            playTime.setText(TimeFormat.format(position));
        }
        if (duration != null) {
            duration.setText(TimeFormat.format(length));
        }
    }

    private void refresh() {
        MediaPlayer mp = prepared();
        if (mp != null) {
            update(mp);
        }
    }

    private int position() {
        MediaPlayer mp = prepared();
        return mp == null ? 0 : mp.getCurrentPosition();
    }

    /**
     * The MediaPlayer when it holds a prepared track, else null.
     */
    private MediaPlayer prepared() {
        PlayerState state = PlayerManager.getInstance().getState();
        // Compares ordinals: PLAYING, PAUSED and COMPLETED pass, while IDLE, ERROR, PREPARING and
        // STOPPED give null.
        if (state.getValue() > PlayerState.PREPARING.getValue() && state != PlayerState.STOPPED) {
            return AudioPlayer.getInstance().getMediaPlayer();
        }
        return null;
    }
}
