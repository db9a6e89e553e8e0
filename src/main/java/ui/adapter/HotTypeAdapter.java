/*
 * Shows SubType names as text labels and keeps one selected position. The selected label is drawn
 * in green and the rest in the default colour. Tapping a label reports its SubType to the
 * listener, moves the selection to that label and redraws all rows. With no listener set, taps
 * change nothing.
 */
package ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.SubType;

import com.talterex.heard.R;

import java.util.List;

public class HotTypeAdapter extends RecyclerView.Adapter {

    private OnSubTypeSelectedListener listener;
    List<SubType> subTypes;
    /**
     * Starts at 0, so the first type is highlighted before any tap.
     */
    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotTypeAdapter.HotTypeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HotTypeViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // Inflated without a parent, so the layout root's size attributes are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_type,null);
        return new HotTypeViewHolder(view);
    }

    public void bindHolder(HotTypeViewHolder holder, final int position)
    {
        holder.typeName.setText(subTypes.get(position).getAccounttype());
        // Holders are reused, so the default colour is set first and then overridden for the
        // selected row only.
        holder.typeName.setTextColor(holder.typeName.getResources().getColor(R.color._333333));
        if(selectedPosition==position){
            holder.typeName.setTextColor(holder.typeName.getResources().getColor(R.color.green));
        }
        holder.typeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection moves only when a listener is registered, and it moves after the
                // listener has been called.
                if(listener!=null){
                    listener.onSubTypeSelected(subTypes.get(position));
                    selectedPosition=position;
                    // A full redraw is needed so the previously selected label loses its green.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subTypes==null?0:subTypes.size();
    }

    public void setData(List<SubType> subTypes) {
        this.subTypes=subTypes;
        notifyDataSetChanged();
    }

    static class HotTypeViewHolder extends RecyclerView.ViewHolder {

        TextView typeName;

        public HotTypeViewHolder(View itemView) {
            super(itemView);
            typeName = (TextView) itemView.findViewById(R.id.item_hot_type);
        }
    }

    public void setOnSubTypeSelectedListener(OnSubTypeSelectedListener listener){
        this.listener=listener;
    }

    public interface OnSubTypeSelectedListener{
        void onSubTypeSelected(SubType type);
    }
}
