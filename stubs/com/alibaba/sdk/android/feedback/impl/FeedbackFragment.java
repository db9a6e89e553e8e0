package com.alibaba.sdk.android.feedback.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stands in for the Alibaba feedback SDK's feedback page: a text field and a send button.
 */
public class FeedbackFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(getActivity());
        text.setHint("请输入反馈内容");
        Button send = new Button(getActivity());
        send.setText("提交");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text goes only to the log through FeedbackAPI.send, not to a feedback
                // service as in the real SDK.
                FeedbackAPI.send(text.getText().toString());
            }
        });
        layout.addView(text);
        layout.addView(send);
        return layout;
    }
}
