package com.audio.player;

/**
 * The player's state, kept by AudioPlayer, and which commands that state allows.
 */
public class PlayerManager {

    /**
     * Ordered: in every state after PREPARING the MediaPlayer holds a prepared track, so its
     * position, duration and stop() may be used.
     */
    public enum PlayerState {
        IDLE, ERROR, PREPARING, PLAYING, PAUSED, STOPPED, COMPLETED;

        public int getValue() {
            return ordinal();
        }
    }

    public enum PlayerCommand {
        STOP, PAUSE, REPLAY
    }

    private static PlayerManager instance;
    private volatile PlayerState state = PlayerState.IDLE;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public PlayerState getState() {
        return state;
    }

    void setState(PlayerState state) {
        this.state = state;
    }

    public boolean canExecute(PlayerCommand command) {
        switch (command) {
            case PAUSE:
                return state == PlayerState.PLAYING;
            case REPLAY:
                return state == PlayerState.PAUSED;
            case STOP:
                return state == PlayerState.PLAYING || state == PlayerState.PAUSED || state == PlayerState.COMPLETED;
            default:
                return false;
        }
    }
}
