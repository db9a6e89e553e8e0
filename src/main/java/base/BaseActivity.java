/*
 * Base screen that registers itself with App on create and unregisters on destroy, gives each
 * screen two DataCache instances, and pairs the analytics pause and resume calls. Once a content
 * view is set, onContentChanged binds the ButterKnife views and then calls initViews and initData
 * in that order, and onDestroy calls releaseData before unbinding. It also offers helpers for
 * navigation, fragment switching, runtime permissions, toasts, the expired-token dialog and a
 * check that the current user has bound a phone number and an openid.
 */
package base;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import bean.User;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.e.util.DataCache;
import com.e.util.ImageCheckUtils;
import com.talterex.heard.App;
import com.talterex.heard.R;

import ui.activities.BindPhoneActivity;
import ui.activities.BindWeixinActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onContentChanged and released in onDestroy; it stays null if no content view was ever
     * set.
     */
    private Unbinder unbinder;

    protected App app;
    //缓存数据请求
    protected DataCache detailCache;
    protected DataCache downloadCache;

    /**
     * Set only by inflateContent; screens that call setContentView directly leave it null.
     */
    protected View contentView;

    /**
     * Kept in a field so that both button listeners can dismiss the same dialog.
     */
    private Dialog tokenDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addActivity(this);
        app = App.getInstance();

        // The two caches are created separately under the names "detail" and "download" for each
        // activity instance.
        detailCache = new DataCache(this, "detail");
        downloadCache = new DataCache(this, "download");
    }

    /**
     * 填充页面主体内容
     * @param resId 页面布局文件Id
     */
    protected void inflateContent(int resId) {
        // The view is inflated without a parent, so the layout params of the XML root are dropped;
        // the next two lines set MATCH_PARENT on both axes instead.
        contentView = LayoutInflater.from(this).inflate(resId, null);
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(param);
        // setContentView makes the framework call onContentChanged, which runs the binding and
        // init steps for this layout.
        this.setContentView(contentView);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Binding must happen before initViews so that the annotated fields are already set when
        // subclasses use them; each later setContentView call binds and initializes again.
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent is called on every resume and every pause so that each visible
        // period is recorded as a pair.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * 设置状态栏颜色
     * @param colorRes 状态栏颜色值
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStatusBarColor(int colorRes) {
        //系统版本高于 API 19 才设置
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // The translucent-status flag is cleared and the system-bar background flag is added
            // because the window draws the status bar color only with these flags set; the
            // argument is passed to the window as a color value.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(colorRes);
        }
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void releaseData();

    /**
     * 跳转到指定界面
     * @param target 目标Activity类
     */
    protected void navigateTo(Class target) {
        // Explicit intent with no extras or flags; the target is started on top of this activity.
        Intent intent = new Intent();
        intent.setClass(this, target);
        startActivity(intent);
    }

    /**
     * 跳转到指定界面并获取返回值
     * @param target 目标Activity类
     * @param requestCode 请求码
     */
    protected void navigateForResult(Class target, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        // The result comes back through onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Exceptions from releaseData or unbind are swallowed so that removal from App and
        // super.onDestroy still run; a null unbinder ends up here too.
        try {
            releaseData();
            unbinder.unbind();
        } catch (Exception e) {
        }
        App.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 隐藏输入法
     */
    protected void hideKeyboard() {
        // Only the focused view can give the window token, so nothing happens if no view has
        // focus.
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 切换子页面
     * @param showFragment 原来显示的子页面
     * @param hideFragment 要切换显示的子页面
     * @param resId 容器id
     */
    protected void switchFragment(Fragment showFragment, Fragment hideFragment, int resId) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Three cases: with no current fragment the target is simply added; a target that is
        // already added is shown while the current one is hidden; otherwise the current one is
        // hidden and the target is added. The transaction is not added to the back stack, and
        // commitAllowingStateLoss lets it run even after state is saved.
        if (showFragment == null) {
            transaction.add(resId, hideFragment);
        } else if (hideFragment.isAdded()) {
            transaction.hide(showFragment).show(hideFragment);
        } else {
            transaction.hide(showFragment).add(resId, hideFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 切换fragment
     *
     * @param showFragment 当前显示、要隐藏的fragment
     * @param hideFragment 要显示的fragment
     * @param resId 整个页面资源id
     */
    protected void switchFragmentSlideRight(Fragment showFragment, Fragment hideFragment, int resId) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_right_exit);
        if (showFragment == null) {
            transaction.add(resId, hideFragment);
        } else if (hideFragment.isAdded()) {
            transaction.hide(showFragment).show(hideFragment);
        } else {
            transaction.hide(showFragment).add(resId, hideFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 返回fragment
     *
     * @param showFragment 当前显示、要移除的fragment
     * @param hideFragment 要显示的fragment
     * @param resId 整个页面资源id
     */
    protected void switchFragmentSlideBack(Fragment showFragment, Fragment hideFragment, int resId) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Uses the reverse slide animations, and unlike the other two switch methods it also
        // removes the current fragment in the same transaction, so it is destroyed, not kept
        // hidden.
        transaction.setCustomAnimations(R.animator.fragment_slide_right_enter_re, R.animator.fragment_slide_right_exit_re);
        if (showFragment == null) {
            transaction.add(resId, hideFragment);
        } else if (hideFragment.isAdded()) {
            transaction.hide(showFragment).show(hideFragment);
        } else {
            transaction.hide(showFragment).add(resId, hideFragment);
        }
        if (showFragment != null) {
            transaction.remove(showFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public void popToRoot() {
        if (getFragmentManager().getBackStackEntryCount() != 0) {
            // Popping inclusively up to the first entry empties the whole fragment back stack.
            getFragmentManager().popBackStack(getFragmentManager().getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void popBack() {//保留一个首页。
        // Pops only when the back stack does not hold exactly one entry, so a single remaining
        // entry stays.
        if (getFragmentManager().getBackStackEntryCount() != 1) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * show token过期弹窗
     */
    protected void showTokenExpiredDialog() {
        if (this == null) {
            return;
        }

        tokenDialog = new Builder(this)
                .setTitle("警告")
                .setMessage("token失效，请重新登录!")
                .setPositiveButton("重启", new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tokenDialog.dismiss();
                        App.restartApp();
                    }
                })
                .setNegativeButton("退出", new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tokenDialog.dismiss();
                        App.finishAllActivities();
                    }
                }).create();
        // Not cancelable, so the dialog can be closed only with one of its two buttons: restart
        // the app or finish every activity.
        tokenDialog.setCancelable(false);
        tokenDialog.show();
    }

    /**
     * Show a toast in short time.
     *
     * @param content Toast content
     */
    protected void showToast(String content) {
        if (app != null) {
            // The application context is used, so the toast does not hold this activity; nothing
            // is shown while app is still null.
            Toast.makeText(app, content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param permission 判断是否授有指定权限
     * @param requestId requestcode
     * @return 是否允许应用程序拥有权限
     */
    public boolean requestPermission(String permission, int requestId) {
        boolean permitted;
        // Returns true only if the permission is already granted. Otherwise the request is started
        // and false is returned at once; the answer arrives later in onRequestPermissionsResult
        // with requestId.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            //发起请求
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { permission }, requestId);
            permitted = false;
        } else {
            permitted = true;
        }
        return permitted;
    }

    public boolean requestPermissionsGroup(String[] permissionGroup, int requestId) {
        // Example: with CAMERA granted and RECORD_AUDIO denied, permitted becomes false and both
        // are requested again. An empty array returns true with no request.
        boolean permitted = true;
        // Every permission is checked. When any is not granted, the whole group is requested.
        for (String permission : permissionGroup) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permitted = false;
            }
        }
        if (!permitted) {
            //发起请求
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissionGroup, requestId);
        }
        return permitted;
    }

    /**
     * 确保用户已经绑定微信和电话
     * @return 是否已将用户信息真实化
     */
    protected boolean ensureUserBound() {
        // Returns false without any dialog when there is no current user.
        User user = app.getCurrentUser();
        if (ImageCheckUtils.isEmpty(user)) {
            return false;
        }
        boolean real = true;
        // The phone number is checked first, so a user who lacks both sees only the phone dialog;
        // the openid is checked only when a phone number exists.
        if (ImageCheckUtils.isEmpty(user.getPhonenum())) {
            Builder builder = new Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您还未绑定手机号，是否绑定？");
            builder.setPositiveButton("绑定", new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BindPhoneActivity.start(BaseActivity.this);
                }
            });
            builder.setNegativeButton("取消", new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            real = false;
        } else if (ImageCheckUtils.isEmpty(user.getOpenid())) {
            Builder builder = new Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您还未绑定微信，是否绑定？");
            builder.setPositiveButton("绑定", new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BindWeixinActivity.start(BaseActivity.this);
                }
            });
            builder.setNegativeButton("取消", new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            real = false;
        }
        // The result is returned as soon as the dialog is shown, so the user's choice in the
        // dialog does not change it.
        return real;
    }
}
