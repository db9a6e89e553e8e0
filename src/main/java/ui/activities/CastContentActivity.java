/*
 * Shows an article's title and body text on a dialog-styled screen. start packs the article into
 * the launching intent, and initViews reads it back under the same "article" key to fill the name
 * and content views. The left image in the header closes the screen.
 */
package ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import base.DialogActivity;

import bean.ArticleDetail;

import butterknife.BindView;
import butterknife.OnClick;

import com.talterex.heard.R;

/**
 * 原文：音频的标题与背景文字内容
 */
public class CastContentActivity extends DialogActivity {

    @BindView(R.id.mid_text)
    TextView title;
    @BindView(R.id.cast_content_name)
    TextView nameText;
    @BindView(R.id.cast_content_text)
    TextView contentText;

    public static void start(Context context, ArticleDetail article) {
        Intent intent = new Intent(context, CastContentActivity.class);
        // The cast selects the Parcelable overload of putExtra, which matches the
        // getParcelableExtra read in initViews.
        intent.putExtra("article", (Parcelable) article);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_content);
    }

    @Override
    protected void initViews() {
        title.setText("原文");
        ArticleDetail article = getIntent().getParcelableExtra("article");
        // With no article extra, only the header title is set and the name and content views keep
        // their layout text.
        if (article != null) {
            nameText.setText(article.getTextName());
            contentText.setText(article.getTextContent());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseData() {

    }

    @OnClick(R.id.left_img)
    public void onClick(View view) {
        finish();
    }
}
