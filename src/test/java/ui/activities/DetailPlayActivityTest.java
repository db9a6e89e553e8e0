package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.audio.player.AudioPlayer;
import com.audio.player.PlayerManager;
import com.audio.player.PlayerManager.PlayerState;
import com.talterex.heard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailPlayActivityTest extends PlayerFlow {

    private static String text(DetailPlayActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static int icon(DetailPlayActivity player) {
        return shadowOf(((ImageView) player.findViewById(R.id.play_state)).getDrawable()).getCreatedFromResId();
    }

    private static int position() {
        return AudioPlayer.getInstance().getMediaPlayer().getCurrentPosition();
    }

    @Test
    public void aRowOpensThePlayerWithItsHeaderAndControls() {
        signIn("13800001101");
        EmsActivity ems = openAccount("财经");
        press(row(ems.findViewById(R.id.heard_list), 0));
        DetailPlayActivity player = open(DetailPlayActivity.class);
        idle(0);
        assertEquals("正在播放1/2", text(player, R.id.mid_text));
        assertEquals("早间财经 2", text(player, R.id.detail_name));
        assertEquals("早间财经", text(player, R.id.detail_sub_name));
        assertEquals(PlayerState.PLAYING, PlayerManager.getInstance().getState());
        assertEquals(R.mipmap.detail_pause, icon(player));

        press(player.findViewById(R.id.play_state));
        assertEquals(PlayerState.PAUSED, PlayerManager.getInstance().getState());
        assertEquals(R.mipmap.detail_play, icon(player));
        press(player.findViewById(R.id.play_state));
        assertEquals(R.mipmap.detail_pause, icon(player));

        press(player.findViewById(R.id.advance_15));
        assertTrue(position() >= 15_000);
        press(player.findViewById(R.id.back_15));
        assertTrue(position() < 5_000);
        SeekBar seek = player.findViewById(R.id.sk);
        seek.setProgress(20_000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle(1_000);
        assertEquals(30_000, seek.getMax());
        assertEquals("00:20", text(player, R.id.play_time_tv));
        assertEquals("00:30", text(player, R.id.duration_tv));

        press(player.findViewById(R.id.detail_next));
        idle(0);
        assertEquals("正在播放2/2", text(player, R.id.mid_text));
        assertEquals("早间财经 1", text(player, R.id.detail_name));
        press(player.findViewById(R.id.detail_up));
        idle(0);
        assertEquals("正在播放1/2", text(player, R.id.mid_text));
        assertEquals("早间财经 2", playing().getTextName());
    }
}
