/*
 * Shows ArticleDetail rows from item_down_buy, each with a name, a type and a duration. In edit
 * mode each row also shows a check icon whose image follows a separate list of Boolean flags. The
 * caller supplies the rows with setData and the flags with setCheckedStates, and both lists are
 * read at the same position. So whenever edit mode is on, the flag list must have an entry for
 * every row. toggleChecked flips one flag and redraws that row, while taps and long presses go to
 * the registered listener.
 */
package ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ArticleDetail;

import com.talterex.heard.R;

import java.util.List;

public class BuyListAdapter extends RecyclerView.Adapter {

    /**
     * setEditMode only stores this flag. Rows keep their current look until something rebinds
     * them, such as setData or toggleChecked.
     */
    private boolean editMode = false;
    private List<ArticleDetail> items;
    private OnItemClickListener onItemClickListener;
    /**
     * Flags line up with items by index. They are read only when editMode is true, so this list
     * may stay null while edit mode is off.
     */
    private List<Boolean> checkedStates;

    private static int TYPE_ITEM = 0;
    private static int TYPE_FOOTER = 0;

    public BuyListAdapter(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void setCheckedStates(List<Boolean> checkedStates) {
        this.checkedStates = checkedStates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the next line sets its layout params by hand:
        // full width and wrapped height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_down_buy, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BuyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BuyViewHolder) {
            BuyViewHolder viewHolder = (BuyViewHolder) holder;
            // getItemCount returns 0 while items is null, so rows are bound only after setData has
            // supplied a list.
            ArticleDetail item = items.get(position);
            if(editMode){
                viewHolder.status.setVisibility(View.VISIBLE);
                // The flag is unboxed from the list. A null element throws NullPointerException,
                // and a flag list shorter than items throws IndexOutOfBoundsException.
                if(checkedStates.get(position)){
                    viewHolder.status.setImageResource(R.mipmap.down_yes_check);
                }else{
                    viewHolder.status.setImageResource(R.mipmap.down_no_check);
                }
            }else{
                viewHolder.status.setVisibility(View.GONE);
            }
            String duration = "";
            if (item.getDuration() == null) {
                duration = "00:00";
            } else {
                duration = item.getDuration();
            }
            viewHolder.duration.setText(duration);
            viewHolder.name.setText(item.getTextName());
            viewHolder.type.setText(item.getType());
        }
        // Handlers are attached only if a listener was set before binding. getAdapterPosition is
        // read at click time, so the reported index follows later inserts and removals.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView,holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(holder.itemView,holder.getAdapterPosition());
                    // Returning true consumes the long press, so no ordinary click is delivered
                    // after it.
                    return true;
                }
            });
        }
    }

    /**
     * Flips the entry in the caller's own list, so the caller sees the new value as well. The
     * position must exist in the flag list.
     */
    public void toggleChecked(int position) {
        checkedStates.set(position, !checkedStates.get(position));
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the given list reference rather than a copy and redraws every row.
     */
    public void setData(List<ArticleDetail> data) {
        items = data;
        notifyDataSetChanged();
    }

    class BuyViewHolder extends RecyclerView.ViewHolder {

        ImageView status;
        TextView name;
        TextView duration;
        TextView type;
        View rootView;

        public BuyViewHolder(View view) {
            super(view);
            status = (ImageView) view.findViewById(R.id.down_buy_status);
            name = (TextView) view.findViewById(R.id.down_buy_name);
            duration = (TextView) view.findViewById(R.id.down_buy_duration);
            type = (TextView) view.findViewById(R.id.down_buy_type);
            rootView = view;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
