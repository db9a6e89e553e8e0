/*
 * Edits the signed-in user's profile. It shows the current avatar, sex and nickname, and collects
 * changes to sex, birthday and avatar in a separate User that saveUserInfo sends through
 * UserApi.modifyUser. Sex and birthday come from one ModifyUserDialog, switched by its type. The
 * avatar comes from a single-photo gallery pick and is encoded as Base64. Each pending change
 * shows the right-hand save text. A successful save stores the returned user in app, hides that
 * text again and sets hasEdited. Renames are made in ModifiedNameActivity, and returning from it
 * reloads the screen.
 */
package ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.DialogActivity;

import bean.User;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talterex.heard.App;
import com.talterex.heard.R;

import api.ApiClient;
import api.UserApi;

import util.BitmapUtils;
import com.e.util.ImageCheckUtils;

import ui.define.ModifyUserDialog;

import java.util.List;

public class UserInfoActivity extends DialogActivity {
    @BindView(R.id.user_nickname_text)
    TextView nickname;
    @BindView(R.id.user_sex_text)
    TextView sex;
    @BindView(R.id.user_birthday_text)
    TextView birthday;
    @BindView(R.id.mid_text)
    TextView title;
    @BindView(R.id.right_text)
    TextView modified;
    @BindView(R.id.head_img)
    ImageView headImg;

    /**
     * One dialog serves both pickers. setType is called before each show: 1 for sex, 2 for
     * birthday.
     */
    private ModifyUserDialog profilePicker;
    private User user;
    private boolean hasEdited;

    /**
     * Needs an Activity rather than a Context because it calls startActivityForResult, with
     * request code 1000.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected void initViews() {
        // With no current user the activity finishes and none of the views below are filled.
        if(null == app.getCurrentUser()) {
            finish();
        } else {
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
            // default_head is shown until the load finishes.
            Glide.with(this).load(app.getCurrentUser().getHeadimgurl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_head).into(headImg);
            sex.setText(app.getCurrentUser().getSex());
            nickname.setText(app.getCurrentUser().getNickname());
            title.setText("用户信息");
            profilePicker = new ModifyUserDialog();
            modified.setText("修改");
            hasEdited = false;
            // This fresh User only receives values set by the pickers and the gallery. Saving
            // sends this object, not app.getCurrentUser().
            user = new User();
        }
    }
    
    @Override
    protected void initData() {
        // Each pick also makes the save text visible, which marks an unsaved change.
        profilePicker.setModifyListener(new ModifyUserDialog.OnUserModifyListener() {
            @Override
            public void onSexSelected(String sex) {
                modified.setVisibility(View.VISIBLE);
                UserInfoActivity.this.sex.setText(sex);
                user.setSex(sex);
            }

            @Override
            public void onDateSelected(int year, int month, int day) {
                modified.setVisibility(View.VISIBLE);
                // Joins the date with dashes and no zero padding. For example, 2001, 3 and 7 give
                // "2001-3-7".
                birthday.setText(year + "-" + month + "-" + day);
                user.setBirthday(year + "-" + month + "-" + day);
            }
        });
    }

    @Override
    protected void releaseData() {

    }

    @OnClick({R.id.left_img, R.id.user_sex, R.id.user_birthday, R.id.user_nickname, R.id.head_img, R.id.right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                // hasEdited becomes true only after a successful save or rename, so only then does
                // the caller get RESULT_FIRST_USER.
                if(hasEdited) {
                    setResult(RESULT_FIRST_USER);
                }
                finish();
                break;
            case R.id.user_nickname:
                ModifiedNameActivity.start(this);
                break;
            case R.id.head_img:
                // GalleryFinal passes request code 1000 back to photoCallback.
                GalleryFinal.openGallerySingle(1000, App.galleryConfig, photoCallback);
                break;
            case R.id.user_sex:
                profilePicker.setType(1);
                // The tags "sex" and "birthday" name the dialog fragment for each use.
                profilePicker.show(getFragmentManager(), "sex");
                break;
            case R.id.user_birthday:
                profilePicker.setType(2);
                profilePicker.show(getFragmentManager(), "birthday");
                break;
            case R.id.right_text:
                saveUserInfo();
                break;
            default:
                break;
        }
    }
    
    /**
     * Uses the same result rule as the left icon, so both ways out report a saved edit.
     */
    @Override
    public void onBackPressed() {
        if(hasEdited) {
            setResult(RESULT_FIRST_USER);
        }
        super.onBackPressed();
    }

    private void saveUserInfo() {
        showDialog("修改中...", true);
        // onFailure shows the server's message and closes the progress dialog. onSuccess closes it
        // after storing the returned user.
        UserApi.modifyUser(user, new ApiClient.ResultCallback() {
            @Override
            public void onFailure(String msg) {
                showToast(msg);
                dismissDialog();
            }

            @Override
            public void onSuccess(Object result) {
                // Unbinding sets modified to null, so these checks skip the update when the reply
                // comes back after the views are gone.
                if(null != app && null != modified) {
                    // This local variable hides the field. The server's reply, not the edited
                    // field, is what goes into app.
                    User user = (User) result;
                    app.setUser(user);
                    modified.setVisibility(View.GONE);
                    hasEdited = true;
                    showToast("修改成功");
                    dismissDialog();
                }
            }
        });
    }

    private GalleryFinal.OnHanlderResultCallback photoCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if(resultList != null || requestCode == 1000) {
                // Only the first photo is used, to match the single-photo pick.
                Bitmap bitmap = BitmapUtils.decodeFile(resultList.get(0).getPhotoPath());
                if(bitmap == null) {
                    showToast("图片获取失败");
                } else if(null != modified && null != user && null != headImg) {
                    modified.setVisibility(View.VISIBLE);
                    // The avatar is sent as a Base64 string in headimgurl, not as a URL. headImg
                    // shows the bitmap at once, before any save.
                    user.setHeadimgurl(ImageCheckUtils.bitmapToBase64(bitmap));
                    headImg.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            showToast(errorMsg);
        }
    };

    /**
     * Any returning activity reruns initViews and initData. That rereads app.getCurrentUser() and
     * replaces user and profilePicker, dropping picks not yet saved. A saved rename (result 10)
     * counts as an edit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean edited = hasEdited || resultCode == 10;
        initViews();
        initData();
        hasEdited = edited;
    }
}
