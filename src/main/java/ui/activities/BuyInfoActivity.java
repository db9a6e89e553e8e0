/*
 * Order confirmation screen paid from the user's balance. start passes an Order as a Serializable
 * extra, and initViews reads it back to show the name, price and current balance. The pay button
 * calls OrderApi.createOrderId, then updates the balance, posts BalanceChangedEvent and returns
 * RESULT_PAID.
 */
package ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import api.ApiClient;
import api.OrderApi;

import base.DialogActivity;

import bean.Order;

import butterknife.BindView;
import butterknife.OnClick;

import com.talterex.heard.R;

import event.BalanceChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单信息：用听豆余额支付
 */
public class BuyInfoActivity extends DialogActivity {

    /**
     * Result code for a successful payment; a caller that used start from an Activity receives it
     * in onActivityResult with request code 0.
     */
    public static final int RESULT_PAID = 2;//支付成功

    @BindView(R.id.mid_text)
    TextView title;
    @BindView(R.id.buy_info_name)
    TextView nameText;
    @BindView(R.id.buy_info_money)
    TextView moneyText;
    @BindView(R.id.buy_info_balance)
    TextView balanceText;

    private Order order;

    /**
     * 从Activity启动时以请求码0等待支付结果
     */
    public static void start(Context context, Order order) {
        Intent intent = new Intent(context, BuyInfoActivity.class);
        intent.putExtra("order", order);
        // Only an Activity can receive a result, so other contexts start the screen without
        // waiting for one.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_info);
    }

    @Override
    protected void initViews() {
        title.setText("订单信息");
        // The Order must arrive under the "order" key, as start supplies it.
        order = (Order) getIntent().getSerializableExtra("order");
        nameText.setText(order.getGoodsName());
        moneyText.setText("价格：" + order.getMoney() + "听豆");
        balanceText.setText("当前余额：" + app.getCurrentUser().getBalance() + "听豆");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.left_img, R.id.buy_info_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.buy_info_pay:
                pay();
                break;
        }
    }

    //听豆支付
    private void pay() {
        showDialog("正在支付", false);
        OrderApi.createOrderId(order, new ApiClient.ResultCallback() {
            @Override
            public void onFailure(String message) {
                showToast(message);
                dismissDialog();
            }

            @Override
            public void onSuccess(Object data) {
                showToast("购买成功");
                dismissDialog();
                if (app != null) {
                    // The server's int is added to the stored balance unchanged, so its sign sets
                    // the direction: a balance of 100 with data -30 becomes 70.
                    app.getCurrentUser().setBalance(app.getCurrentUser().getBalance() + (int) data);
                    // The event lets subscribers elsewhere refresh their balance display.
                    EventBus.getDefault().post(new BalanceChangedEvent());
                }
                setResult(RESULT_PAID);
                finish();
            }
        });
    }
}
