/*
 * Shows a list of audio articles in a RecyclerView, with playback state, listening progress,
 * purchase state and an optional footer row. Every list entry is bound as an ArticleDetail: its
 * title, head image loaded through Glide, duration, type, how much has been played, and whether it
 * is owned or subscribed. playingPosition and isPlaying, set through setPlaying and resetPlaying,
 * decide which single row shows the pause icon and a green title, and those calls redraw only the
 * affected rows. Taps on the play, content, more and source views go to a UnicastActionListener
 * with the row position. The footer sits at the position equal to the item count and is added or
 * removed by setShowFooter.
 */
package ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ArticleDetail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.audio.player.AudioPlayer;
import com.audio.player.model.Downloadable;
import com.audio.player.util.TimeFormat;
import com.talterex.heard.R;

import java.util.ArrayList;
import java.util.List;

import ui.define.RoundProgressBar;

public class UnicastAdapter extends RecyclerView.Adapter {
    /**
     * Entries are declared Downloadable, but onBindViewHolder casts each one to ArticleDetail, so
     * every entry must be an ArticleDetail.
     */
    private List<Downloadable> items = new ArrayList<Downloadable>();
    /**
     * Index of the current row; it starts at 0 and only takes effect together with isPlaying.
     */
    private int playingPosition;
    private boolean isPlaying;
    private boolean showFooter = false;
    private static int TYPE_ITEM = 0;
    private static int TYPE_FOOTER = 1;
    private static int TYPE_DATE = 2;
    private UnicastActionListener listener;
    private AudioPlayer player = AudioPlayer.getInstance();

    public void setListener(UnicastActionListener itemListener) {
        listener = itemListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position right after the last item is the footer; every other position is an
        // item row.
        if (position == items.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unicast_now, parent, false);
            holder = new UnicastHolder(v);
        } else if (viewType == TYPE_DATE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.unicast_now_item_date, parent, false);
            holder = new DateHolder(v);
        } else if(viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, parent, false);
            holder = new FooterHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders fail this check and stay unbound.
        if (holder instanceof UnicastHolder) {
            final UnicastHolder unicastHolder = (UnicastHolder) holder;
            ArticleDetail articleDetail = (ArticleDetail) items.get(position);
            if (articleDetail != null) {
                unicastHolder.titleView.setText(articleDetail.getTextName());
                // Glide loads the head image into the row and caches it on disk.
                Glide.with(unicastHolder.headView.getContext()).load(articleDetail.getHeadImg())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(unicastHolder.headView);

                // Holders are recycled, so the play icon and dark title are restored first.
                // Otherwise a row that once showed the playing item would keep its pause icon and
                // green title.
                unicastHolder.playButton.setImageResource(R.mipmap.unicast_play);
                unicastHolder.titleView.setTextColor(unicastHolder.titleView.getResources().getColor(R.color._333333));
                if (isPlaying && playingPosition == position) {
                    unicastHolder.playButton.setImageResource(R.mipmap.unicast_pause);
                    unicastHolder.titleView.setTextColor(unicastHolder.titleView.getResources().getColor(R.color.green));
                }

                // A nonzero play time shows the played label and progress; zero hides the label
                // and resets progress to 0.
                if (articleDetail.getPlaytime() != 0) {
                    unicastHolder.playedView.setVisibility(View.VISIBLE);
                    // A missing duration falls back to "00:00" before it is parsed.
                    String time = "00:00";
                    if (articleDetail.getDuration() == null) {
                        time = "00:00";
                    }else{
                        time = articleDetail.getDuration();
                    }
                    // A parsed duration of 0 would make both divisions below divide by zero, so 0
                    // percent is shown instead.
                    if (TimeFormat.parseTime(time) == 0) {
                        unicastHolder.playedView.setText("已播0%");
                        unicastHolder.progressBar.setProgress(0);
                    }else {
                        // The label shows the played percentage, and the bar gets the same ratio
                        // times 300. For example, a play time of 90 against a parsed duration of
                        // 180 gives 50 in the label and 150 on the bar.
                        unicastHolder.playedView.setText("已播" + articleDetail.getPlaytime() * 100 / (TimeFormat.parseTime(time)) + "%");
                        unicastHolder.progressBar.setProgress((int) (articleDetail.getPlaytime() * 300 / (TimeFormat.parseTime(time))));
                    }
                } else {
                    // INVISIBLE keeps the label's space in the layout, so the row does not shift
                    // when progress appears.
                    unicastHolder.playedView.setVisibility(View.INVISIBLE);
                    unicastHolder.progressBar.setProgress(0);
                }

                // Any one of own, subscribed or default subscription counts as purchased: the
                // source button is enabled and the buy label reads purchased in white on the yes
                // background. Otherwise the source button is disabled and the label offers a trial
                // listen in green.
                if (articleDetail.isOwn() || articleDetail.isSuscribe() || articleDetail.getDefaultSubscribe()) {
                    unicastHolder.sourceButton.setImageResource(R.mipmap.item_source_yes);
                    unicastHolder.sourceButton.setEnabled(true);
                    unicastHolder.buyButton.setText("已购");
                    unicastHolder.buyButton.setTextColor(unicastHolder.buyButton.getResources().getColor(R.color.white));
                    unicastHolder.buyButton.setBackgroundResource(R.drawable.bg_buy_yes);
                } else {
                    unicastHolder.sourceButton.setImageResource(R.mipmap.item_source_no);
                    unicastHolder.sourceButton.setEnabled(false);
                    unicastHolder.buyButton.setText("试听");
                    unicastHolder.buyButton.setTextColor(unicastHolder.buyButton.getResources().getColor(R.color.green));
                    unicastHolder.buyButton.setBackgroundResource(R.drawable.bg_buy_no);
                }
                // Same fallback as above, here for the duration label.
                String time = "00:00";
                if (articleDetail.getDuration() == null) {
                    time = "00:00";
                }else{
                    time = articleDetail.getDuration();
                }
                unicastHolder.timeView.setText(time);
                unicastHolder.typeView.setText(articleDetail.getType());


                // listener is read at tap time, so a listener set after binding still receives
                // taps; the position passed is the one captured when the row was bound.
                unicastHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPlayClick(v, position);
                        }
                    }
                });
                unicastHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onContentClick(v, position);
                        }
                    }
                });
                unicastHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(v, position);
                        }
                    }
                });
                unicastHolder.sourceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSourceClick(v, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (showFooter) {
            if (items == null) {
                itemCount = 0;
            } else {
                itemCount = items.size() + 1;
            }
        } else {
            if (items == null) {
                itemCount = 0;
            } else {
                itemCount = items.size();
            }
        }
        return itemCount;
    }

    public void setItems(List<Downloadable> items) {
        this.items = items;
        // Every row is redrawn, but the play state fields are left as they are, so playingPosition
        // keeps pointing at the same index in the new list.
        notifyDataSetChanged();
    }

    public void setPlaying(int position, boolean play) {
        // The row played before is drawn again too, so it loses its pause icon and green title.
        int previous = this.playingPosition;
        this.playingPosition = position;
        this.isPlaying = play;
        // Example: with row 2 playing, setPlaying(5, true) redraws row 2 as idle and row 5 as
        // playing; calling it again with 5 redraws only row 5.
        if (previous != position) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

    /**
     * Keeps the current row and changes only whether it plays, e.g. pausing redraws that row with
     * the play icon.
     */
    public void resetPlaying(boolean play) {
        this.isPlaying = play;
        notifyItemChanged(playingPosition);
    }

    public void setShowFooter(boolean footer) {
        // The footer is a row of its own after the items: it is inserted or removed, not changed.
        boolean changed = this.showFooter != footer;
        this.showFooter = footer;
        // The flag is always stored, but with a null list there are no rows to insert beside, so
        // no row notification is sent.
        if (changed && items != null) {
            if (footer) {
                // The footer row index is items.size(), e.g. 6 for 6 items.
                notifyItemInserted(items.size());
            } else {
                notifyItemRemoved(items.size());
            }
        }
    }

    /**
     * Looks up the row's views once at creation, so binding only updates them.
     */
    class UnicastHolder extends RecyclerView.ViewHolder {
        private ImageView moreButton;
        private ImageView headView;
        private ImageView playButton;
        private TextView titleView;
        private TextView timeView;
        private TextView playedView;
        private TextView typeView;
        private View contentView;
        private ImageView sourceButton;
        private TextView buyButton;
        private RoundProgressBar progressBar;

        public UnicastHolder(View view) {
            super(view);
            moreButton = (ImageView) view.findViewById(R.id.unicast_more);
            headView = (ImageView) view.findViewById(R.id.unicast_head);
            playButton = (ImageView) view.findViewById(R.id.unicast_play);
            titleView = (TextView) view.findViewById(R.id.unicast_content_name);
            timeView = (TextView) view.findViewById(R.id.unicast_content_time);
            playedView = (TextView) view.findViewById(R.id.unicast_content_played);
            typeView = (TextView) view.findViewById(R.id.unicast_content_type);
            contentView = view.findViewById(R.id.unicast_content);
            sourceButton = (ImageView) view.findViewById(R.id.unicast_source);
            buyButton = (TextView) view.findViewById(R.id.unicast_buy);
            progressBar = (RoundProgressBar) view.findViewById(R.id.play_progressBar);
        }
    }

    /**
     * Holds the date layout view; onBindViewHolder binds nothing into it.
     */
    class DateHolder extends RecyclerView.ViewHolder {

        public DateHolder(View v) {
            super(v);
        }
    }

    /**
     * The footer view carries no bound data.
     */
    class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View v) {
            super(v);
        }
    }

    /**
     * Each callback receives the tapped view and the row position captured at bind time.
     */
    public static interface UnicastActionListener {
        void onPlayClick(View playButton, int position);

        void onMoreClick(View moreButton, int position);

        void onContentClick(View contentView, int position);

        void onSourceClick(View sourceButton, int position);
    }
}
