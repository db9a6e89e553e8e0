/*
 * Base fragment that gives subclasses shared setup and teardown, plus helpers for dialogs,
 * fragment switching and account checks. Once the view exists, onViewCreated binds views, opens
 * the detail and download caches, then calls initViews followed by initData, so subclasses can
 * rely on bound fields and caches in both. onDestroyView runs the releaseResources hook, closes
 * the tracked progress and confirm dialogs, and releases the binding. Resume and pause report page
 * start and end to MobclickAgent.
 */
package base;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class BaseFragment
        extends Fragment {

  protected App app;
  protected DataCache detailCache;
  protected DataCache downloadCache;

  protected Dialog progressDialog;
  protected Dialog confirmDialog;

  protected View rootView;

  protected Unbinder unbinder;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base Fragment returns null here, so each subclass must inflate and return its own
    // layout; onViewCreated and all the setup in it run only for a non-null view.
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    app = App.getInstance();
    // Binding comes before initViews so that ButterKnife-annotated views are already assigned when
    // the subclass starts using them.
    unbinder = ButterKnife.bind(this, view);
    detailCache = new DataCache(getActivity(), "detail");
    downloadCache = new DataCache(getActivity(), "download");
    initViews();
    initData();
  }

  protected View findViewById(int id) {
    // getView() is only set between onCreateView and onDestroyView, so this lookup works only
    // while the view exists.
    return getView().findViewById(id);
  }

  protected abstract void initViews();

  protected abstract void initData();

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // The subclass hook runs first, then both dialogs are closed, and unbinding comes last so
    // releaseResources can still reach bound views.
    releaseResources();
    dismissProgress();
    dismissConfirm();

    unbinder.unbind();
  }

  protected void releaseResources(){};

  /**
   * Keeps fragments alive instead of replacing them. With no from, to is added; otherwise from is
   * hidden and to is shown if it is already added, or added if not. The transaction is not put on
   * the back stack.
   */
  protected void switchFragment(Fragment from, Fragment to, int containerId, String tag) {
    FragmentManager fm = getFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    if (from == null) {
      ft.add(containerId, to);
    } else {
      if (to.isAdded()) {
        ft.hide(from).show(to);
      } else {
        ft.hide(from).add(containerId, to);
      }
    }
    ft.commit();
  }

  protected void switchFragmentWithAnimation(Fragment from, Fragment to, int containerId, String tag) {
    FragmentManager fm = getFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.setCustomAnimations(R.animator.fragment_slide_right_enter,
        R.animator.fragment_slide_right_exit);
    if (from == null) {
      ft.add(containerId, to);
    } else {
      if (to.isAdded()) {
        ft.hide(from).show(to);
      } else {
        ft.hide(from).add(containerId, to);
      }
    }
    ft.commit();
  }

  /**
   * Same rules as switchFragment but with the reverse slide animations.
   */
  protected void switchFragmentAndRemove(Fragment from, Fragment to, int containerId, String tag) {
    FragmentManager fm = getFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.setCustomAnimations(R.animator.fragment_slide_right_enter_re,
        R.animator.fragment_slide_right_exit_re);
    if (from == null) {
      ft.add(containerId, to);
    } else {
      if (to.isAdded()) {
        ft.hide(from).show(to);
      } else {
        ft.hide(from).add(containerId, to);
      }
    }
    // Removing from after hiding it tears its view down instead of keeping it hidden for a later
    // show.
    if (from != null) {
      ft.remove(from);
    }
    ft.commit();
  }

  /**
   * 隐藏输入法
   */
  protected void hideKeyboard() {
    View view = getActivity().getCurrentFocus();
    InputMethodManager imm = (InputMethodManager) getActivity()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
    // With nothing focused there is no window token to hide the keyboard from, so the call is
    // skipped.
    if (view != null) {
      imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }
  }

  protected void showToast(String msg) {
    // app is set in onViewCreated, so a toast requested before that is dropped; the application
    // context is used, not this fragment's activity.
    if (app != null) {
      Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
    }
  }

  protected void showProgress(final String message, final boolean cancelable) {
    // Closing any previous progress dialog first means at most one is tracked, so the field never
    // loses track of an open one.
    dismissProgress();
    progressDialog = DialogUtils.createProgressDialog(getActivity(), message, cancelable);
    progressDialog.show();
  }

  protected void dismissProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  protected void showConfirm(String title, String message,
                             DialogInterface.OnClickListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton("确定", listener);
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    confirmDialog = builder.create();
    confirmDialog.show();
  }

  protected void dismissConfirm() {
    if (confirmDialog != null) {
      confirmDialog.dismiss();
      confirmDialog = null;
    }
  }

  public void goBack() {
    if (getActivity() != null) {
      // With exactly one back-stack entry nothing is popped, so the first pushed screen stays.
      if (getActivity().getFragmentManager().getBackStackEntryCount() != 1)
        getActivity().getFragmentManager().popBackStack();
    }
  }

  /**
   * Sets the whole window's opacity, from 1.0 opaque to 0.0 transparent; e.g. 0.5 makes the
   * activity half see-through, and passing 1.0 restores it.
   */
  public void setWindowAlpha(float alpha) {
    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
    lp.alpha = alpha;
    getActivity().getWindow().setAttributes(lp);
  }
  /**
   * Both buttons act app-wide through App, one restarting the app and the other finishing all
   * activities.
   */
  protected void showTokenExpiredDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("警告");
    builder.setMessage("token失效，请重新登录!");
    builder.setPositiveButton("重启", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        App app = (App)getActivity().getApplication();
        App.restartApp();
      }
    });
    builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        App app = (App)getActivity().getApplication();
        App.finishAllActivities();
      }
    });
    builder.create().show();
  }

  /**
   * Returns true only for a signed-in user who has both a phone number and an openid, and false
   * otherwise. The phone is checked first, so a user missing both sees only the phone prompt,
   * while phone set and openid empty gives the WeChat prompt and false. With no current user it
   * returns false without any dialog.
   */
  protected boolean checkAccountBound(){
    boolean isBound = false;
    User user = app.getCurrentUser();
    if (!ImageCheckUtils.isEmpty(user)) {
      if (ImageCheckUtils.isEmpty(user.getPhonenum())) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("您还未绑定手机号，是否绑定？");
        builder.setPositiveButton("绑定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            BindPhoneActivity.start(getActivity());
          }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        builder.create().show();
      } else if (ImageCheckUtils.isEmpty(user.getOpenid())) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("您还未绑定微信，是否绑定？");
        builder.setPositiveButton("绑定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            BindWeixinActivity.start(getActivity());
          }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        builder.create().show();
      }else {
        isBound = true;
      }
    }
    return isBound;
  }

  @Override
  public void onResume() {
    super.onResume();
    //友盟统计
    com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
  }

  @Override
  public void onPause() {
    super.onPause();
    //友盟统计
    com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
  }
}
