/*
 * Unbound service that reacts to three system broadcasts on behalf of the shared audio player.
 * Screen-off opens the lock-screen activity; a ringing or active call pauses or stops playback,
 * and so does audio becoming noisy. All three receivers are registered in onCreate and
 * unregistered in onDestroy. The pausedByCall flag links the call states: a call that pauses
 * playback sets it, and the next idle state resumes playback only if it is set, then clears it.
 */
package com.talterex.heard;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.audio.player.AudioPlayer;
import com.audio.player.PlayerManager;

import ui.activities.LockScreenActivity;

public class PlayerService extends Service {
    private BroadcastReceiver screenOffReceiver;
    private BroadcastReceiver phoneStateReceiver;
    private BroadcastReceiver audioNoisyReceiver;
    // Set while a call holds the playback it paused, so that its end resumes that one only.
    private boolean pausedByCall;

    @Override
    public void onCreate() {
        registerScreenOffReceiver();
        registerPhoneStateReceiver();
        registerAudioNoisyReceiver();
    }

    private void registerScreenOffReceiver() {
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    Intent startIntent = new Intent(context, LockScreenActivity.class);
                    // NEW_TASK is required because a service is not an activity context, and
                    // EXCLUDE_FROM_RECENTS keeps the lock screen out of the recents list.
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(startIntent);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver,filter);
    }

    private void registerPhoneStateReceiver() {
        phoneStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Reads the call state from TelephonyManager rather than from the intent extras,
                // so each broadcast acts on the state at the time it is delivered.
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int callState = manager.getCallState();
                switch (callState) {
                    case TelephonyManager.CALL_STATE_IDLE: //通话结束
                        // Resumes only if this service paused the player and the player now
                        // accepts REPLAY; the flag is cleared either way, so each idle state
                        // closes one call cycle.
                        if (pausedByCall && PlayerManager.getInstance().canExecute(PlayerManager.PlayerCommand.REPLAY)) {
                            AudioPlayer.getInstance().resume();
                        }
                        pausedByCall = false;
                        break;
                    case TelephonyManager.CALL_STATE_RINGING: //来电
                    case TelephonyManager.CALL_STATE_OFFHOOK: //通话中

                        // Ringing and off-hook can both arrive for one call. The first one pauses
                        // playback and sets the flag; a later one that finds PAUSE not allowed
                        // leaves playback alone while the flag is set, and stops it only when the
                        // flag is clear.
                        if (PlayerManager.getInstance().canExecute(PlayerManager.PlayerCommand.PAUSE)) {
                            AudioPlayer.getInstance().pause();
                            pausedByCall = true;
                        } else if (!pausedByCall) {
                            AudioPlayer.getInstance().stop();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        // The highest priority puts this receiver ahead of lower-priority receivers of the same
        // broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(phoneStateReceiver,filter);
    }

    private void registerAudioNoisyReceiver() {
        audioNoisyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This broadcast is sent when audio is about to move to the speaker, for example
                // when headphones are unplugged; playback is paused if allowed and stopped
                // otherwise, so it does not go on aloud.
                if (PlayerManager.getInstance().canExecute(PlayerManager.PlayerCommand.PAUSE)) {
                    AudioPlayer.getInstance().pause();
                } else {
                    AudioPlayer.getInstance().stop();
                }
            }
        };
        IntentFilter filter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
        registerReceiver(audioNoisyReceiver,filter);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can start this service but cannot bind to it.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenOffReceiver);
        unregisterReceiver(phoneStateReceiver);
        unregisterReceiver(audioNoisyReceiver);
    }
}
