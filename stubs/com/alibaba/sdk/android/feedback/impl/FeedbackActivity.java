package com.alibaba.sdk.android.feedback.impl;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Stands in for the Alibaba feedback SDK's own feedback screen: hosts the feedback fragment.
 */
public class FeedbackActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackAPI.activity = this;
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, FeedbackAPI.getFeedbackFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FeedbackAPI.cleanFeedbackFragment();
        FeedbackAPI.cleanActiveActivity();
    }
}
