/*
 * Shows the current user's balance and sells three top-up packs. Tapping a pack fills and shows
 * PayPopup and records `selectedIndex`. Confirming the popup creates an order through OrderApi. On
 * success, `startPay2` launches the payment SDK with the price chosen by `selectedIndex`, and the
 * SDK reports back through `onActivityResult`. On a success code, the credit matching
 * `selectedIndex` is added to the current user's balance, the label is refreshed and
 * BalanceChangedEvent is posted. `selectedIndex` is the state that ties the tapped pack, the
 * charged price and the granted credit together, so it has to stay unchanged from confirm until
 * the result arrives.
 */
package ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiClient;
import api.OrderApi;

import base.DialogActivity;

import bean.Order;

import butterknife.BindView;
import butterknife.OnClick;

import event.BalanceChangedEvent;

import com.fuqianla.paysdk.FuQianLaPay;
import com.fuqianla.paysdk.bean.FuQianLaResult;
import com.talterex.heard.R;

import org.greenrobot.eventbus.EventBus;

import popup.PayPopup;

import java.util.UUID;

public class MineAccountActivity extends DialogActivity {


    public static int defaultPayOption=2;
    @BindView(R.id.mid_text)
    TextView title;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.mine_account_known_more)
    TextView known;
    @BindView(R.id.mine_account_deposit_list)
    TextView deposit;
    @BindView(R.id.mine_account_money)
    TextView money;
    @BindView(R.id.buy_6)
    View buy6;
    @BindView(R.id.buy_10)
    View buy10;
    @BindView(R.id.buy_50)
    View buy50;

    private PayPopup payPopup;
    /**
     * Starts as the locally built request and is replaced by the server's Order in `createOrder`,
     * so `startPay2` sends the server's id.
     */
    private Order order;
    //0代表6元  1代表10元  2代表50元
    private int selectedIndex=0;

    public static void start(Context context) {
        Intent intent = new Intent(context, MineAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account);
    }

    @Override
    protected void initViews() {
        // The balance is turned into text by string concatenation. Passing the raw number to
        // `setText` would be taken as a resource id.
        money.setText(app.getCurrentUser().getBalance()+"");
        title.setText("我的账户");
        rightImg.setImageResource(R.mipmap.right_voice);
        rightImg.setVisibility(View.VISIBLE);
        SpannableString spannableString = new SpannableString(known.getText());
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.green));
        // Colors from index 3 up to, but not including, the last character. For example, with 10
        // characters, indexes 3 through 8 turn green. The text must be at least 4 characters long,
        // or the end falls before the start and `setSpan` throws.
        spannableString.setSpan(greenSpan,3,known.getText().length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        known.setText(spannableString);
        SpannableString sp = new SpannableString(deposit.getText());
        // Here the colored range runs from index 2 to the very end of the deposit text.
        sp.setSpan(greenSpan,2,deposit.getText().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        deposit.setText(sp);
        // `onBackPressed`, `initData` and every pack tap use this popup, so it must exist before
        // any of them run.
        payPopup=new PayPopup();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first and leaves the screen only when no popup is showing.
        if (payPopup.isShowing()) payPopup.dismiss();
        else super.onBackPressed();
    }

    @Override
    protected void initData() {
        // Confirming creates the order before the popup closes. `selectedIndex` was already set by
        // the pack tap that opened the popup.
        payPopup.setOnConfirmListener(new PayPopup.OnConfirmListener() {
            @Override
            public void onConfirm() {
                createOrder();
                payPopup.dismiss();
            }
        });
    }

    //创建订单
    private void createOrder() {
        // Each confirm builds a fresh Order with a random goods id, so repeated confirms never
        // reuse an earlier request object.
        order=new Order();
        order.setAccountId("mm");
        order.setGoodsName("听豆购买");
        order.setGoodsId(UUID.randomUUID().toString());
        order.setMoney("1");
        order.setGoodsType(1);
        order.setArticleId("mm");
        // The progress dialog stays up until one of the two callbacks dismisses it.
        showDialog("正在生成订单",false);
        OrderApi.createOrder(order, new ApiClient.ResultCallback() {
            @Override
            public void onFailure(String message) {
                dismissDialog();
                showToast(message);
            }

            @Override
            public void onSuccess(Object res) {
                // Payment starts only after the server returns the created order, because
                // `startPay2` needs its id.
                order= (Order) res;
                startPay2();
                dismissDialog();
            }
        });
    }

    //开始支付
    private void startPay2(){
        float price;
        String description;
        // Maps the pack to the charged price and description. For example, `selectedIndex` 1 gives
        // price 10. Any value other than 0 or 1 falls through to the 50 pack.
        if (selectedIndex==0){
            price=6;
            description="支付6元购买60听豆";
        }else if (selectedIndex==1){
            price=10;
            description="支付10元购买120听豆";
        }else {
            price=50;
            description="支付50元购买660听豆";
        }
        // Both payment channels are enabled, and the amount comes from `price` rather than from
        // the order's money field.
        FuQianLaPay fuQianLaPay = new FuQianLaPay.Builder(this)
                .alipay(true)
                .wxpay(true)
                // 后台服务器创建的订单编号
                .orderID(order.getId()).amount(price)
                // 订单主题描述，商品名称
                .subject("听豆购买")
                .body(description)
                .notifyUrl("http://www.shop.example/app/weixin/pay").build();


        // Opens the payment screen. Its outcome arrives later in `onActivityResult`, not as a
        // return value here.
        fuQianLaPay.startPay();
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Handles the header buttons and the two text links. Pack taps go to `onViewClicked` instead.
     */
    @OnClick({R.id.left_img, R.id.mine_account_known_more, R.id.mine_account_deposit_list,
            R.id.right_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.right_img:
                DetailPlayActivity.start(this);
                break;
            case R.id.mine_account_known_more:
                showToast("了解《苹果支付规则》");
                break;
            case R.id.mine_account_deposit_list:
                BuyRecordActivity.start(this);
                break;
        }
    }

    /**
     * Each case sets the popup text, including the current balance, anchors the popup to `title`,
     * and records `selectedIndex`. The index is read only later, on confirm and on the payment
     * result.
     */
    @OnClick({R.id.buy_6, R.id.buy_10, R.id.buy_50})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buy_6:
                payPopup.setTitle("需要支付6元");
                payPopup.setSubtitle("（充值获得60听豆，当前余额：" + app.getCurrentUser().getBalance() + "听豆）");
                payPopup.show(title);
                selectedIndex=0;
                break;
            case R.id.buy_10:
                payPopup.setTitle("需要支付10元");
                payPopup.setSubtitle("（充值获得120听豆，当前余额：" + app.getCurrentUser().getBalance() + "听豆）");
                payPopup.show(title);
                selectedIndex=1;
                break;
            case R.id.buy_50:
                payPopup.setTitle("需要支付50元");
                payPopup.setSubtitle("（充值获得660听豆，当前余额：" + app.getCurrentUser().getBalance() + "听豆）");
                payPopup.show(title);
                selectedIndex=2;
                break;

        }
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回的结果
        if (requestCode == 4017 && resultCode == 1987 && data != null) {
            FuQianLaResult fuQianLaResult = data.getParcelableExtra("pay_result");
            // `payCode` is a String, so the cases compare text. Only the first case changes any
            // state; the others only show a toast.
            switch (fuQianLaResult.payCode) {
                case "9000":            //支付成功

                    showToast("订单支付成功");
                    if (app!=null) {
                        // The credit is worked out locally from `selectedIndex`. For example,
                        // index 2 adds 660, so a balance of 100 becomes 760.
                        int gainBalance;
                        if (selectedIndex==0) gainBalance=60;
                        else if (selectedIndex==1) gainBalance=120;
                        else gainBalance=660;
                        app.getCurrentUser().setBalance(app.getCurrentUser().getBalance()+gainBalance);
                        // The label is updated only while the bound view still exists.
                        if(money!=null){
                            money.setText(app.getCurrentUser().getBalance()+"");
                        }
                        // Lets other subscribers refresh their own balance display after the local
                        // update.
                        EventBus.getDefault().post(new BalanceChangedEvent());
                    }

                    break;

                case "8000":

                    showToast("正在处理中");
                    break;

                case "6001":

                    showToast("用户中途取消");
                    break;

                case "6002":

                    showToast("网络连接出错");
                    break;

                case "6003":

                    showToast("网络延签错误");
                    break;

                case "6004":

                    showToast("网络解析错误");
                    break;

                case "5000":

                    showToast("无法启动支付");
                    break;

                case "4000":

                    showToast("订单支付失败");
                    break;

                default:      //未知错误

                    // Unlisted codes show the raw code appended to the message.
                    showToast("未知错误"+fuQianLaResult.payCode);
                    break;
            }
        }
        // `super` runs in every case, whether or not the result was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
