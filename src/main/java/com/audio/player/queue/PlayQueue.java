package com.audio.player.queue;

import android.media.MediaPlayer;

import com.audio.player.AudioPlayer;
import com.audio.player.error.PlayerError;
import com.audio.player.model.Playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's playlist and the listeners its events go to: the one set, then every one added, in
 * the order added.
 */
public class PlayQueue {
    private final Playlist playlist = new Playlist();
    private AudioPlayer.PlayerListener listener = new AudioPlayer.PlayerListener();
    private final List<AudioPlayer.PlayerListener> added = new ArrayList<>();

    public Playlist getPlaylist() {
        return playlist;
    }

    /**
     * Replaces the listener set before: screens set theirs again each time they show.
     */
    public void setPlayerListener(AudioPlayer.PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the listener, beside the one set and the others added, until removeListener.
     */
    public void addListener(AudioPlayer.PlayerListener listener) {
        added.add(listener);
    }

    /**
     * Drops a listener added before, as the screen that added it is destroyed.
     */
    public void removeListener(AudioPlayer.PlayerListener listener) {
        added.remove(listener);
    }

    /**
     * One listener that passes each event on to all of them.
     */
    public AudioPlayer.PlayerListener getPlayerListener() {
        return all;
    }

    private List<AudioPlayer.PlayerListener> listeners() {
        List<AudioPlayer.PlayerListener> list = new ArrayList<>();
        list.add(listener);
        list.addAll(added);
        return list;
    }

    private final AudioPlayer.PlayerListener all = new AudioPlayer.PlayerListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            for (AudioPlayer.PlayerListener l : listeners()) l.onPrepared(mp);
        }

        @Override
        public void onTrackChanged(MediaPlayer mp) {
            for (AudioPlayer.PlayerListener l : listeners()) l.onTrackChanged(mp);
        }

        @Override
        public void onStart(MediaPlayer mp) {
            for (AudioPlayer.PlayerListener l : listeners()) l.onStart(mp);
        }

        @Override
        public void onProgress(MediaPlayer mp) {
            for (AudioPlayer.PlayerListener l : listeners()) l.onProgress(mp);
        }

        @Override
        public void onPause(MediaPlayer mp) {
            for (AudioPlayer.PlayerListener l : listeners()) l.onPause(mp);
        }

        @Override
        public void onStop(MediaPlayer mp) {
            for (AudioPlayer.PlayerListener l : listeners()) l.onStop(mp);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            for (AudioPlayer.PlayerListener l : listeners()) l.onCompletion(mp);
        }

        @Override
        public void onSaveProgress(MediaPlayer mp) {
            for (AudioPlayer.PlayerListener l : listeners()) l.onSaveProgress(mp);
        }

        @Override
        public void onPlayStateChanged(boolean playing) {
            for (AudioPlayer.PlayerListener l : listeners()) l.onPlayStateChanged(playing);
        }

        @Override
        public void onError(MediaPlayer mp, PlayerError error) {
            for (AudioPlayer.PlayerListener l : listeners()) l.onError(mp, error);
        }
    };
}
