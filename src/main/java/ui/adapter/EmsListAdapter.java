/*
 * Lists Downloadable items, cast to ArticleDetail, from item_ems_heard. Each row shows the name,
 * play count, duration, a purchase badge and a play button. The caller marks one row as playing
 * with setPlaying. That row shows a pause icon and a progress bar filled from the shared player's
 * MediaPlayer, but only while the player's current playlist is this exact list object. Taps on the
 * play button and on the row go to the listener with the position captured at bind time.
 */
package ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bean.ArticleDetail;

import com.audio.player.AudioPlayer;
import com.audio.player.PlayerManager;
import com.audio.player.model.Downloadable;
import com.talterex.heard.App;
import com.talterex.heard.R;

import java.util.ArrayList;
import java.util.List;

public class EmsListAdapter extends RecyclerView.Adapter {
    private List<Downloadable> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean purchased;
    private boolean playing = false;
    private int playingPosition = 0;
    /**
     * Fetched once in the constructor from the App instance and read on every bind.
     */
    private AudioPlayer player;

    public EmsListAdapter(boolean purchased) {
        this.purchased = purchased;
        player = App.getInstance().getPlayer();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's width and height attributes are not
        // applied.
        return new EmsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ems_heard, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EmsViewHolder viewHolder = (EmsViewHolder) holder;
        // Every item must be an ArticleDetail, or the cast throws ClassCastException.
        ArticleDetail item = (ArticleDetail) items.get(position);
        String duration = "";
        if (item.getDuration() == null) {
            duration = "00:00";
        } else {
            duration = item.getDuration();
        }
        viewHolder.name.setText(item.getTextName());
        viewHolder.playNum.setText(item.getVoiceNum() + "");
        viewHolder.duration.setText(duration);
        // Holders are reused, so the play icon is reset first. Only the playing row switches to
        // the pause icon below.
        viewHolder.play.setImageResource(R.mipmap.ems_play);
        long progress = 0;
        // size starts at 1 so the division below never divides by zero while the player is not
        // ready; progress 0 then leaves the bar empty.
        long size = 1;
        // Position and duration are read only when a MediaPlayer exists and the player state value
        // is greater than PREPARING's.
        if (player.getMediaPlayer() != null
                && PlayerManager.getInstance().getState().getValue() > PlayerManager.PlayerState.PREPARING.getValue()) {
            progress = player.getMediaPlayer().getCurrentPosition();
            size = player.getMediaPlayer().getDuration();
        }
        // The == check compares references, so the playlist must be the very List passed to
        // setData, not an equal copy.
        if (playing && playingPosition == position && AudioPlayer.getInstance().getController().getPlaylist().getItems() == this.items) {
            viewHolder.play.setImageResource(R.mipmap.ems_pause);
            // The bar has 3600 steps. For example, 90000 ms into 180000 ms gives 90000 * 3600 /
            // 180000 = 1800, which is half the bar.
            viewHolder.progress.setMax(60 * 60);
            viewHolder.progress.setProgress((int) (progress * 60 * 60 / size));
        }
        // When purchased is set, every row gets the bought badge. Otherwise the badge depends on
        // whether the item is owned, subscribed or subscribed by default.
        if(purchased){
            viewHolder.buy.setText("已购");
            viewHolder.buy.setTextColor(viewHolder.buy.getResources().getColor(R.color.white));
            viewHolder.buy.setBackgroundResource(R.drawable.bg_buy_yes);
        }else{
            if(item.isOwn()||item.isSuscribe()||item.getDefaultSubscribe()){
                viewHolder.buy.setText("已购");
                viewHolder.buy.setTextColor(viewHolder.buy.getResources().getColor(R.color.white));
                viewHolder.buy.setBackgroundResource(R.drawable.bg_buy_yes);
            }else {
                viewHolder.buy.setText("试听");
                viewHolder.buy.setTextColor(viewHolder.buy.getResources().getColor(R.color.green));
                viewHolder.buy.setBackgroundResource(R.drawable.bg_buy_no);
            }
        }
        viewHolder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the position captured when the row was bound, not the position read
                    // at click time.
                    onItemClickListener.onPlayClick(v, position);
                }
            }
        });
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<Downloadable> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only the given position is notified, so a row that was playing before keeps its look until
     * something else rebinds it.
     */
    public void setPlaying(int position,boolean isPlaying) {
        this.playingPosition = position;
        this.playing = isPlaying;
        notifyItemChanged(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private static class EmsViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView name;
        private TextView playNum;
        private TextView duration;
        private TextView buy;
        private ImageView play;
        private ProgressBar progress;

        public EmsViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            name = (TextView) itemView.findViewById(R.id.item_ems_account_name);
            playNum = (TextView) itemView.findViewById(R.id.item_ems_play_num);
            duration = (TextView) itemView.findViewById(R.id.item_ems_duration);
            buy = (TextView) itemView.findViewById(R.id.item_ems_buy);
            play = (ImageView) itemView.findViewById(R.id.item_ems_play);
            progress = (ProgressBar) itemView.findViewById(R.id.item_ems_progress);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onPlayClick(View view, int position);
    }
}
