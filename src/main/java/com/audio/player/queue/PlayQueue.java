package com.audio.player.queue;

import com.audio.player.AudioPlayer;
import com.audio.player.model.Playlist;

/**
 * The player's playlist and the one listener its events go to.
 */
public class PlayQueue {
    private final Playlist playlist = new Playlist();
    private AudioPlayer.PlayerListener listener = new AudioPlayer.PlayerListener();

    public Playlist getPlaylist() {
        return playlist;
    }

    /**
     * Replaces the listener set before: screens set theirs again each time they show.
     */
    public void setPlayerListener(AudioPlayer.PlayerListener listener) {
        this.listener = listener;
    }

    public AudioPlayer.PlayerListener getPlayerListener() {
        return listener;
    }
}
