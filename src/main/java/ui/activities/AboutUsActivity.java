/*
 * Dialog-style screen that sets a fixed title and shows the app's label and version name; the back
 * image closes it.
 */
package ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import base.DialogActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.talterex.heard.R;

/**
 * 关于我们：应用名称与版本号
 */
public class AboutUsActivity extends DialogActivity {

    @BindView(R.id.mid_text)
    TextView title;
    @BindView(R.id.about_name)
    TextView appName;
    @BindView(R.id.about_version)
    TextView version;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initViews() {
        title.setText("关于我们");
        // The label comes from the installed application info, so it follows the manifest label
        // rather than a string in code.
        appName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // app is inherited from DialogActivity and supplies the version name shown after the
        // prefix.
        version.setText("版本号：" + app.getVersionName());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void releaseData() {
    }

    @OnClick(R.id.left_img)
    public void onClick(View v) {
        finish();
    }
}
