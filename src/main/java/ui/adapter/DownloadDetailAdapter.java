/*
 * Lists Downloadable items, each cast to ArticleDetail, using item_detail_list. A row shows the
 * name, the duration, a played percentage, a download label from DownloadManager and, in edit
 * mode, a check icon. The checked flags live in a separate list that must match the items by
 * index; toggleChecked, setAllChecked and getCheckedItems all work through it. setItems replaces
 * the rows and the edit mode together. setSelectedPosition marks one row in green but does not
 * notify, so a redraw has to come from another call.
 */
package ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ArticleDetail;
import bean.DownloadManager;

import cn.woblog.android.downloader.domain.DownloadInfo;

import com.audio.player.model.Downloadable;
import com.audio.player.util.TimeFormat;
import com.talterex.heard.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadDetailAdapter extends RecyclerView.Adapter {

    /**
     * Row drawn in green. It starts at 0, so the first row is highlighted until the caller changes
     * it.
     */
    private int selectedPosition = 0;
    private OnItemClickListener onItemClickListener;
    /**
     * Binding in edit mode reads this list by position, so it needs an entry for each item before
     * edit mode is switched on.
     */
    private List<Boolean> checkedStates = new ArrayList<>();
    private boolean editMode;
    /**
     * Only remembers the value last passed to setAllChecked.
     */
    private boolean allChecked = false;
    private List<Downloadable> items = new ArrayList<Downloadable>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_detail_list, null);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DetailViewHolder viewHolder = (DetailViewHolder) holder;
        // Every item must be an ArticleDetail, or this cast throws ClassCastException.
        ArticleDetail item = (ArticleDetail) items.get(position);
        // A null result means the item has no download entry, which hides the download label
        // further down.
        DownloadInfo downloadInfo= DownloadManager.getDownloadInfo(viewHolder.status.getContext(),item);
        if(editMode){
            viewHolder.status.setVisibility(View.VISIBLE);
            if (checkedStates.get(position)) {
                viewHolder.status.setImageResource(R.mipmap.down_yes_check);
            } else {
                viewHolder.status.setImageResource(R.mipmap.down_no_check);
            }
        }else{
            viewHolder.status.setVisibility(View.GONE);
        }
        if (selectedPosition == position) {
            viewHolder.name.setTextColor(viewHolder.name.getResources().getColor(R.color.green));
        } else {
            viewHolder.name.setTextColor(viewHolder.name.getResources().getColor(R.color._333333));
        }
        String duration = "";
        // A missing duration shows as "00:00"; with no length the percentage below is not shown.
        if (item.getDuration() == null) {
            duration = "00:00";
        } else {
            duration = item.getDuration();
        }
        viewHolder.name.setText(item.getTextName());
        viewHolder.duration.setText(duration);
        // Requiring both values to be non-zero hides the percentage for unplayed items and avoids
        // dividing by a duration that parses to 0.
        if (item.getPlaytime() != 0 && TimeFormat.parseTime(duration) != 0) {
            viewHolder.time.setVisibility(View.VISIBLE);
            // Integer percentage: playtime times 100 divided by parseTime(duration), both in ms; for
            // example 90000 and "03:00" give 50.
            viewHolder.time.setText("已播" + item.getPlaytime() * 100 / TimeFormat.parseTime(duration) + "%");
            viewHolder.tag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.time.setVisibility(View.GONE);
            viewHolder.tag.setVisibility(View.GONE);
        }
        if(downloadInfo != null){
            viewHolder.downloaded.setVisibility(View.VISIBLE);
            // Status 5 shows the first label; any other status shows the second.
            viewHolder.downloaded.setText(downloadInfo.getStatus()==5?"已下载":"正在下载");
        }else{
            viewHolder.downloaded.setVisibility(View.GONE);
        }
        if (onItemClickListener != null) {
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time. The notify calls in this class
                    // rebind the rows, which refreshes that value.
                    onItemClickListener.onItemClick(view, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void toggleChecked(int position) {
        checkedStates.set(position, !checkedStates.get(position));
        notifyItemChanged(position);
    }

    public void setAllChecked(boolean checked) {
        allChecked = checked;
        // Sets every existing flag to one value. Only entries already present change, so the list
        // length stays as the caller supplied it.
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, allChecked);
        }
        notifyDataSetChanged();
    }

    public List<Downloadable> getCheckedItems() {
        List<Downloadable> checkedItems = new ArrayList<>();
        // Walks the flag list and takes the item at each true index. For example, flags [true,
        // false, true] return items 0 and 2.
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                checkedItems.add(items.get(i));
            }
        }
        return checkedItems;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Stores the position without notifying, so the green highlight moves only when rows are
        // rebound.
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItems(List<Downloadable> items, boolean editMode) {
        // Stores the list reference as given. The checked flags are not resized to match, so
        // setCheckedStates must supply a list of the same length.
        this.items = items;
        this.editMode = editMode;
        notifyDataSetChanged();
    }


    public void setCheckedStates(List<Boolean> checkedStates) {
        this.checkedStates = checkedStates;
        notifyDataSetChanged();
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView name;
        TextView duration;
        TextView time;
        TextView downloaded;
        ImageView tag;
        ImageView status;

        public DetailViewHolder(View view) {
            super(view);
            rootView = view;
            name = (TextView) rootView.findViewById(R.id.item_detail_list_name);
            duration = (TextView) rootView.findViewById(R.id.item_detail_list_duration);
            time = (TextView) rootView.findViewById(R.id.item_detail_list_time);
            downloaded = (TextView) rootView.findViewById(R.id.item_detail_list_is_download);
            tag = (ImageView) rootView.findViewById(R.id.item_detail_list_tag);
            status = (ImageView) rootView.findViewById(R.id.item_detail_list_status);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
