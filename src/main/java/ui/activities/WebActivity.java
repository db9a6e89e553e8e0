/*
 * Displays one web page under a title bar. start packs a title and a URL as intent extras,
 * initViews reads both back into the bar and the WebView, and releaseData destroys the WebView.
 */
package ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import base.DialogActivity;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebView;
import com.talterex.heard.R;

/**
 * Shows the "title" extra in its bar and loads the "url" extra into a com.tencent.smtt WebView.
 */
public class WebActivity extends DialogActivity {
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.mid_text)
    TextView midText;
    @BindView(R.id.web_content)
    WebView webContent;

    /**
     * The keys "title" and "url" must match the ones initViews reads. A missing extra reads back
     * as null.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initViews() {
        midText.setText(getIntent().getStringExtra("title"));
        webContent.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseData() {
        // After destroy the WebView must not be used again, so this belongs in the release step.
        webContent.destroy();
    }
}
