/*
 * Walks PlayerService through a session. MainActivity starts the service and a column item starts
 * playing. Phone-state, headphone-unplug and screen-off broadcasts are then sent, and the player
 * state is checked after each one. Destroying MainActivity must stop the service.
 */
package com.talterex.heard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.audio.player.PlayerManager;
import com.audio.player.PlayerManager.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ui.activities.EmsActivity;
import ui.activities.LockScreenActivity;
import ui.activities.MainActivity;
import ui.activities.PlayerFlow;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest extends PlayerFlow {

    /**
     * Sets a call state on the TelephonyManager shadow, broadcasts PHONE_STATE, runs the due
     * looper tasks and returns the state the player was left in.
     */
    private static PlayerState call(int state) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        idle(0);
        return PlayerManager.getInstance().getState();
    }

    @Test
    public void mainStartsItAndItAnswersTheScreenCallsAndHeadphones() {
        // The permission is granted before anything starts, so the call-state checks below run
        // with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        signIn("13800001301");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(PlayerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Robolectric only records a started service; setupService creates it so that it can
        // receive the broadcasts below.
        Robolectric.setupService(PlayerService.class);
        EmsActivity ems = openAccount("财经");
        press(row(ems.findViewById(R.id.heard_list), 0).findViewById(R.id.item_ems_play));
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());

        // answered: ringing, off-hook, idle
        assertEquals(PlayerState.PAUSED, call(TelephonyManager.CALL_STATE_RINGING));
        // Off-hook keeps the pause from ringing, and idle afterwards resumes playback.
        assertEquals(PlayerState.PAUSED, call(TelephonyManager.CALL_STATE_OFFHOOK));
        assertEquals(PlayerState.PLAYING, call(TelephonyManager.CALL_STATE_IDLE));
        // missed: ringing, idle
        assertEquals(PlayerState.PAUSED, call(TelephonyManager.CALL_STATE_RINGING));
        // A missed call, ringing then idle, resumes playback in the same way.
        assertEquals(PlayerState.PLAYING, call(TelephonyManager.CALL_STATE_IDLE));
        // a call ending does not start what the user had paused
        press(row(ems.findViewById(R.id.heard_list), 0).findViewById(R.id.item_ems_play));
        // Pressing play on the playing row pauses it, and a call ending afterwards must leave this
        // user pause in place.
        assertEquals(PlayerState.PAUSED, PlayerManager.getInstance().getState());
        assertEquals(PlayerState.PAUSED, call(TelephonyManager.CALL_STATE_IDLE));

        press(row(ems.findViewById(R.id.heard_list), 0).findViewById(R.id.item_ems_play));
        // Headphones unplugging pauses playback.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(0);
        assertEquals(PlayerState.PAUSED, PlayerManager.getInstance().getState());

        press(row(ems.findViewById(R.id.heard_list), 0).findViewById(R.id.item_ems_play));
        // Drains the activities started earlier, so next sees only the one started by screen-off.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what was started before
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Turning the screen off while playing must start LockScreenActivity.
        next(LockScreenActivity.class);

        main.pause().stop().destroy();
        // Destroying MainActivity must stop the service.
        assertEquals(PlayerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
