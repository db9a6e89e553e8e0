/*
 * Lists ArticleDetail downloads from item_downloading, linking each row to the downloader task
 * whose id is the hash code of the item's URL. Binding first writes the task's current state
 * through updateProgress. It then sets a listener on the task that updates the progress text, but
 * only while the row still points at that task. On success the listener saves the item to a
 * DataCache named "download", removes it from the list and redraws. A tap resumes, pauses or
 * removes the task depending on its status code, and a long press goes to the registered listener.
 */
package ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.ArticleDetail;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.e.util.DataCache;
import com.talterex.heard.R;

import java.util.List;

public class DownloadingAdapter extends RecyclerView.Adapter {

    OnItemClickListener listener;
    private List<ArticleDetail> items;
    /**
     * Set in onCreateViewHolder and then used by binding and by the download callbacks. It stays
     * null until the first holder has been created.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflating with the parent but attachToRoot false gives the view the RecyclerView's
        // layout params without adding it to the parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_downloading, parent, false);
        return new DownloadingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DownloadingViewHolder viewHolder = (DownloadingViewHolder) holder;
        final ArticleDetail item = items.get(position);
        String duration = "";
        if (item.getDuration() == null) {
            duration = "00:00";
        } else {
            duration = item.getDuration();
        }
        viewHolder.name.setText(item.getTextName());
        viewHolder.type.setText(item.getType());
        viewHolder.duration.setText(duration);
        DownloadService downloadService = DownloadService.getDownloadManager(context);
        // The task id is the URL's hashCode. A null URL throws here, and two URLs with the same
        // hash share one id.
        final DownloadInfo info=downloadService.getDownloadById(item.getUrl().hashCode());
        // The row follows this task only till it is bound to another item.
        viewHolder.info = info;
        // Without a task, no listener or click handler is set and the progress text is not changed
        // by this bind.
        if(info!=null){
            updateProgress(viewHolder, info);
            // Each bind installs a fresh listener on the task. Every callback compares
            // viewHolder.info with its own task, so a holder rebound to another item ignores this
            // task's updates.
            info.setDownloadListener(new cn.woblog.android.downloader.callback.DownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onWaited() {
                if(viewHolder.process!=null && viewHolder.info==info)viewHolder.process.setText("正在等待");
                }

                @Override
                public void onPaused() {
                    if(viewHolder.process!=null && viewHolder.info==info)viewHolder.process.setText("已暂停");
                }

                @Override
                public void onDownloading(long progress, long size) {
                    // Integer percentage, with a size of 0 treated as 1. For example, 250 of 1000
                    // bytes shows 25%.
                    if(viewHolder.process!=null && viewHolder.info==info)viewHolder.process.setText((progress * 100 / (size == 0 ? 1 : size)) + "%");
                }

                @Override
                public void onRemoved() {

                }

                @Override
                public void onDownloadSuccess() {
                    // Skips the work when context or the list is null. The item is removed from
                    // the same list the caller passed to setData.
                    if(context!=null && items!=null) {
                        DataCache dataCache = new DataCache(context,"download");
                        dataCache.put(item.getId(), item);
                        items.remove(item);
                        // A full redraw is used because the removed item's index is not tracked
                        // here.
                        DownloadingAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onDownloadFailed(cn.woblog.android.downloader.exception.DownloadException error) {
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is read at tap time. Codes 0, 4 and 6 resume the task, 1, 2 and 3
                    // pause it, 5 removes it, and any other value does nothing.
                    switch (info.getStatus()) {
                        case 0:
                        case 4:
                        case 6: {
                            DownloadService.getDownloadManager(context).resume(info);
                        }
                        break;
                        case 1:
                        case 2:
                        case 3: {
                            DownloadService.getDownloadManager(context).pause(info);
                        }
                        break;
                        case 5:
                            DownloadService.getDownloadManager(context).remove(info);
                            break;
                    }
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(listener!=null){
                        // getAdapterPosition is read at press time, so the index matches the list
                        // after removals made on download success.
                        listener.onItemLongClick(v,viewHolder.getAdapterPosition());
                    }
                    // Returning true consumes the long press, so the tap handler above does not
                    // also run.
                    return true;
                }
            });
        }
    }

    public void setData(List<ArticleDetail> items) {
        // The reference is kept rather than copied, so removals made on download success also
        // shrink the caller's list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class DownloadingViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView duration;
        TextView type;
        TextView process;
        /**
         * The task this holder currently shows. The download callbacks compare against it to tell
         * whether the holder has been rebound.
         */
        DownloadInfo info;

        public DownloadingViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.downloading_name);
            duration = (TextView) view.findViewById(R.id.downloading_duration);
            type = (TextView) view.findViewById(R.id.downloading_type);
            process = (TextView) view.findViewById(R.id.downloading_process);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private void updateProgress(DownloadingViewHolder viewHolder,DownloadInfo info) {
        if (info != null) {
            // Codes 1 and 2 show progress as a percentage of size, with a size of 0 read as 1.
            // Codes 3, 4 and 6 show fixed labels. Any other code, including 0 and 5, leaves the
            // text from an earlier bind.
            switch (info.getStatus()) {
                case 1:
                case 2: {
                    viewHolder.process.setText((info.getProgress() * 100 / (info.getSize() == 0 ? 1 : info.getSize())) + "%");
                }
                    break;
                case 3:
                    viewHolder.process.setText("等待中");
                    break;
                case 4:
                    viewHolder.process.setText("已暂停");
                    break;
                case 6:
                    viewHolder.process.setText("下载出错");
                    break;
            }
        }
    }
}
