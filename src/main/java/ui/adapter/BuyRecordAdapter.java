/*
 * Displays a list of purchase orders in a RecyclerView, optionally followed by one footer row.
 * When shown, the footer sits at the position equal to the order count. getItemCount adds one row
 * for it, getItemViewType reports that position as the footer type, and onBindViewHolder binds
 * only the rows before it. setOrders replaces the whole list and redraws every row, while
 * setShowFooter inserts or removes just the footer row.
 */
package ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.Order;
import bean.OrderType;

import com.talterex.heard.R;

import java.util.ArrayList;
import java.util.List;

public class BuyRecordAdapter extends RecyclerView.Adapter {
    private List<Order> orders = new ArrayList<>();
    /**
     * When true, getItemCount reports one more row than there are orders.
     */
    private boolean showFooter = false;
    private static int TYPE_ITEM = 0;
    private static int TYPE_FOOTER = 1;

    @Override
    public int getItemViewType(int position) {
        // With 3 orders, positions 0 to 2 are orders and position 3 is the footer.
        if (position == orders.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, whether or not the footer is on.
        int itemCount = 0;
        if (showFooter) {
            if (orders == null) {
                itemCount = 0;
            } else {
                itemCount = orders.size() + 1;
            }
        } else {
            if (orders == null) {
                itemCount = 0;
            } else {
                itemCount = orders.size();
            }
        }
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_FOOTER) {
            // Inflating with a null parent drops the layout's root size attributes, so width and
            // height are set here: full width and content height.
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, null);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterHolder(v);
        } else {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_record, null);
            holder = new BuyRecordHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer row has nothing to bind, so only positions before orders.size() are filled.
        if (position != orders.size()) {
            final BuyRecordHolder buyRecordHolder = (BuyRecordHolder) holder;
            Order order = orders.get(position);
            // A null entry leaves the row's views untouched.
            if (order != null) {
                // The amount is shown in Double form, so an amount of 3 reads "3.0".
                buyRecordHolder.moneyView.setText((Double.valueOf(order.getMoney())).toString());
                buyRecordHolder.createTimeView.setText(order.getCreateTime());
                buyRecordHolder.goodsNameView.setText(order.getGoodsName());
                // The goods type code is mapped through OrderType to its display description.
                buyRecordHolder.typeView.setText(OrderType.getOrderType(order.getGoodsType()).getDescribe());
            }
        }
    }

    public void setOrders(List orders) {
        this.orders = orders;
        // The whole list is redrawn, because nothing tells which rows changed.
        notifyDataSetChanged();
    }

    public void setShowFooter(boolean footer) {
        boolean changed = showFooter != footer && orders != null;
        this.showFooter = footer;
        // The footer is the row after the last order, so showing or hiding it inserts or removes
        // that row.
        if (changed) {
            if (footer) {
                // The footer's position is the order count, e.g. row 5 after 5 orders.
                notifyItemInserted(orders.size());
            } else {
                notifyItemRemoved(orders.size());
            }
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View v) {
            super(v);
        }
    }

    private static class BuyRecordHolder extends RecyclerView.ViewHolder {
        private TextView moneyView;
        private TextView goodsNameView;
        private TextView createTimeView;
        private TextView typeView;

        /**
         * Row views are looked up once here, so binding only has to set text.
         */
        public BuyRecordHolder(View v) {
            super(v);
            goodsNameView = (TextView) v.findViewById(R.id.buy_goods_name);
            createTimeView = (TextView) v.findViewById(R.id.buy_create_time);
            moneyView = (TextView) v.findViewById(R.id.buy_money);
            typeView = (TextView) v.findViewById(R.id.buy_goods_type);
        }
    }
}
