package com.audio.player.error;

/**
 * A MediaPlayer error, carrying the "what" code of MediaPlayer.OnErrorListener.
 */
public class PlayerError {
    private final int code;

    public PlayerError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
