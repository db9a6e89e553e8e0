/*
 * Lists a user's collected articles in a RecyclerView, with an optional footer row after the last
 * one. Each item row shows the article title plus the duration and type from its attached
 * article-and-audio data. Taps on the row and on its more button go to an OnCollectActionListener
 * together with the row's position. getItemViewType marks the position equal to the list size as
 * the footer, and getItemCount adds that row only while showFooter is true. setCollects redraws
 * all rows, while setShowFooter inserts or removes just the footer.
 */
package ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.user.UserCollect;

import com.talterex.heard.R;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read at bind time: rows bound while it is null get no click handlers until they are bound
     * again.
     */
    private OnCollectActionListener listener;
    private List<UserCollect> collects = new ArrayList<>();
    private boolean showFooter = false;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public void setListener(OnCollectActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position collects.size() is one past the last item, so with 4 collects, position 4 is
        // the footer.
        return position == collects.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            // Passing the parent with false takes the row's layout parameters from it without
            // attaching the view; RecyclerView adds the view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_content, parent, false);
            holder = new CollectHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, parent, false);
            holder = new FooterHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions from collects.size() on are the footer, which has nothing to bind.
        if (position < collects.size()) {
            final CollectHolder collectHolder = (CollectHolder) holder;
            collectHolder.titleView.setText(collects.get(position).getArticleTitle());
            // Every collect needs non-null article-and-audio data, since its duration and type are
            // read from it here.
            collectHolder.timeView.setText(collects.get(position).getArticleAndAudio().getDuration());
            collectHolder.typeView.setText(collects.get(position).getArticleAndAudio().getType());

            if (listener != null) {
                collectHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is reported, so a row must be bound
                        // again before its callbacks see a new position.
                        listener.onMoreClick(v, position);
                    }
                });
                collectHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, position);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // A null list gives zero rows, whether or not the footer is on.
        if (showFooter){
            if (collects == null){
                itemCount = 0;
            }else {
                itemCount = collects.size() + 1;
            }
        }else {
            if (collects == null){
                itemCount = 0;
            }else {
                itemCount = collects.size();
            }
        }
        return itemCount;
    }

    public void setCollects(List collects){
        // The given list itself is stored and every row is redrawn.
        this.collects = collects;
        notifyDataSetChanged();
    }

    public void setShowFooter(boolean footer){
        // If the flag flips while the list is null, the flag is only recorded, since there are no
        // rows to insert beside.
        boolean changed = showFooter != footer && collects != null;
        this.showFooter = footer;
        // The footer is the row after the last item, so showing or hiding it inserts or removes
        // that row.
        if (changed) {
            if (footer) {
                // The footer row is at index collects.size(), e.g. 4 for 4 collects.
                notifyItemInserted(collects.size());
            } else {
                notifyItemRemoved(collects.size());
            }
        }
    }

    private static class CollectHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView moreButton;
        private TextView titleView;
        private TextView timeView;
        private TextView typeView;

        public CollectHolder(View v) {
            super(v);
            // The whole row view is kept, so a tap anywhere outside the more button counts as an
            // item click.
            root = v;
            titleView = (TextView) v.findViewById(R.id.collect_title);
            timeView = (TextView) v.findViewById(R.id.collect_time);
            typeView = (TextView) v.findViewById(R.id.collect_type);
            moreButton = (ImageView) v.findViewById(R.id.collect_more);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View v) {
            super(v);
        }
    }

    /**
     * Both callbacks get the tapped view and the adapter position of its row.
     */
    public static interface OnCollectActionListener {
        void onItemClick(View root, int position);

        void onMoreClick(View moreView, int position);
    }
}
