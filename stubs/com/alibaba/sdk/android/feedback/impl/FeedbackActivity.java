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
        a_2.j = this;
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, a_2.b()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.c();
        a_2.d();
    }
}
