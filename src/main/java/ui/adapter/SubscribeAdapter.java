/*
 * Lists UserSubscribe entries as rows from item_column_now. Each row shows the account name, the
 * article count, a head image loaded through Glide and a VIP mark. One footer row from footerview
 * can follow the entries. The footer exists only while showFooter is true: getItemCount adds one,
 * getItemViewType returns the footer type at index subscribes.size(), and binding skips that
 * index. setShowFooter reports that last slot as inserted or removed, while setData replaces the
 * whole list.
 */
package ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.user.UserSubscribe;

import com.talterex.heard.R;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAdapter extends RecyclerView.Adapter {

    /**
     * Off by default, so no footer row is counted until setShowFooter(true) is called.
     */
    private boolean showFooter = false;

    private static int TYPE_ITEM = 0;
    private static int TYPE_FOOTER = 1;

    private List<UserSubscribe> subscribes;

    private OnItemClickListener onItemClickListener;

    public SubscribeAdapter() {
        subscribes = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the entries is the footer; with 5 entries, position 5 is the footer.
        return position == subscribes.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * 创建布局VIEW 相当于getView
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemViewHolder = null;
        if (viewType == TYPE_FOOTER) {
            // Both layouts are inflated without a parent, so their root size attributes are not
            // applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview,null);
            itemViewHolder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_column_now,null);
            itemViewHolder = new SubscribeViewHolder(view);
        }
        return itemViewHolder;
    }

    /**
     * 相当于GetView中的对VIEW的数据填充
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer slot has no data, so it is left as inflated.
        if (position != subscribes.size()) {
            SubscribeViewHolder viewHolder = (SubscribeViewHolder) holder;
            viewHolder.title.setText(subscribes.get(position).getArticleAndAudio().getAccountName());
            viewHolder.name.setText(subscribes.get(position).getArticleAndAudio().getAccountArticleCount() + "篇文章");
            // DiskCacheStrategy.ALL has Glide keep both the source image and the resized result on
            // disk.
            com.bumptech.glide.Glide.with(viewHolder.img.getContext())
                    .load(subscribes.get(position).getArticleAndAudio().getHeadImg())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(viewHolder.img);
            if (onItemClickListener != null) {
                // The listener must be set before binding. The position is read at click time
                // through getAdapterPosition.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
            // Hidden first because holders are reused, then shown for accounts that are subscribed
            // or subscribed by default.
            viewHolder.vip.setVisibility(View.GONE);
            if (subscribes.get(position).getArticleAndAudio().isSuscribe()
                    ||subscribes.get(position).getArticleAndAudio().getDefaultSubscribe()){
                viewHolder.vip.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (showFooter) {
            // With a null list the count is 0 even when the footer flag is on.
            count = subscribes != null ? subscribes.size() + 1 : 0;
        } else {
            count = subscribes != null ? subscribes.size()  : 0;
        }
        return count;
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);

        }
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    private static class SubscribeViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;
        TextView name;
        ImageView vip;

        public SubscribeViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.sub_title);
            name = (TextView) view.findViewById(R.id.sub_name);
            img = (ImageView) view.findViewById(R.id.sub_img);
            vip = (ImageView) view.findViewById(R.id.sub_vip);
        }
    }

    /**
     * Takes a raw List; its elements must be UserSubscribe or binding fails on the cast.
     */
    public void setData(List data) {
        subscribes = data;
        notifyDataSetChanged();
    }

    /**
     * Turning the flag on or off adds or removes the trailing footer row, so getItemCount shifts
     * by one and the list is told of that row's insertion or removal.
     */
    public void setShowFooter(boolean showFooter) {
        // Nothing is notified when the flag is unchanged or the list is null. Otherwise the slot
        // at subscribes.size(), where the footer sits, is reported as inserted or removed.
        boolean changed = this.showFooter != showFooter && subscribes != null;
        this.showFooter = showFooter;
        if (changed && showFooter) {
            notifyItemInserted(subscribes.size());
        } else if (changed) {
            notifyItemRemoved(subscribes.size());
        }
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
