package com.audio.player.model;

/**
 * An item the player can play: getUrl() is handed to MediaPlayer.setDataSource, so it is either an
 * http URL or a local file path.
 */
public interface Downloadable {
    String getUrl();
}
