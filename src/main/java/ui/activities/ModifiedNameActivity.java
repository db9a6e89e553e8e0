/*
 * Lets the user change their nickname. The screen is opened with `startActivityForResult` using
 * code 10, the entered text is sent to UserApi inside a User that carries only the nickname, and
 * the returned User replaces the app's current user. After a successful update the screen sets
 * result code 10 and closes, so the caller can tell a change was made.
 */
package ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiClient;
import api.UserApi;

import base.DialogActivity;

import bean.User;

import butterknife.BindView;
import butterknife.OnClick;

import com.talterex.heard.R;

public class ModifiedNameActivity extends DialogActivity {


    @BindView(R.id.mid_text)
    TextView midText;
    @BindView(R.id.modified_name_text)
    EditText modifiedNameText;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ModifiedNameActivity.class);
        // Request code 10 is what the caller's `onActivityResult` sees for this screen.
        activity.startActivityForResult(intent, 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_name);
    }

    @Override
    protected void initViews() {
        midText.setText("修改昵称");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.left_img, R.id.modified_name_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.modified_name_enter:
                //提交修改名字
                submitName();
                break;
        }
    }

    private void submitName() {
        // Only empty text is rejected; `TextUtils.isEmpty` checks length, so text made only of
        // spaces passes.
        if (TextUtils.isEmpty(modifiedNameText.getText().toString())){
            showToast("昵称不能为空");
            return;
        }
        showDialog("修改中...",true);
        // Only the nickname is set on the request object sent to the server.
        User user=new User();
        user.setNickname(modifiedNameText.getText().toString());
        UserApi.modifyUser(user, new ApiClient.ResultCallback() {
            @Override
            public void onFailure(String message) {
                showToast(message);
                dismissDialog();
            }

            @Override
            public void onSuccess(Object res) {
                // Storing the server's User keeps the app's current user in step before the result
                // is returned.
                if (app != null) {
                    User user= (User) res;
                    app.setUser(user);
                    showToast("修改成功");
                    dismissDialog();
                    // Result code 10 tells the opening activity that the nickname changed.
                    setResult(10);
                    finish();
                }
            }
        });
    }
}
