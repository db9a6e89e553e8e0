package com.fuqianla.paysdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands in for the FuQianLa pay SDK's payment (com.fuqianla.paysdk, not served by any registry).
 * No payment can be made: startPay() answers, to the calling activity's onActivityResult
 * (request 4017, result 1987, extra "pay_result"), that the payment was cancelled ("6001").
 * Only a test may make the next payment answer otherwise, through {@link #answerNextForTest}.
 */
public class FuQianLaPay {
    static final String CANCELLED = "6001";
    private static String nextAnswer = CANCELLED;

    private final Activity activity;

    private FuQianLaPay(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the pay code the next startPay() answers with (e.g. "9000"). */
    public static synchronized void answerNextForTest(String payCode) {
        nextAnswer = payCode;
    }

    static synchronized String takeAnswer() {
        String answer = nextAnswer;
        nextAnswer = CANCELLED;
        return answer;
    }

    public void startPay() {
        activity.startActivityForResult(new Intent(activity, FuQianLaPayActivity.class), 4017);
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder alipay(boolean enabled) {
            return this;
        }

        public Builder wxpay(boolean enabled) {
            return this;
        }

        public Builder orderID(String orderId) {
            return this;
        }

        public Builder amount(float amount) {
            return this;
        }

        public Builder subject(String subject) {
            return this;
        }

        public Builder body(String body) {
            return this;
        }

        public Builder notifyUrl(String notifyUrl) {
            return this;
        }

        public FuQianLaPay build() {
            return new FuQianLaPay(activity);
        }
    }
}
