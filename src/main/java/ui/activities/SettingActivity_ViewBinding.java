/*
 * Connects SettingActivity to its layout. The constructor finds three views and stores them in the
 * activity's fields, and gives five views a debouncing listener that forwards each click to
 * target.onClick. unbind undoes both steps and clears target, so it can run only once per
 * instance. The share row is the only view that is both a field and a click target; the other four
 * click views are kept here only so their listeners can be removed.
 */
package ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View viewSettingUserExit;

  private View viewSettingAboutUs;

  private View viewSettingHelp;

  private View viewLeftImg;

  private View viewSettingShare;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no such id. The description string names the field and
    // the method, so that error says which binding failed.
    view = Utils.findRequiredView(source, R.id.setting_share, "field 'setting_share' and method 'onClick'");
    // castView checks that the view is a LinearLayout before it is stored in the activity.
    target.setting_share = Utils.castView(view, R.id.setting_share, "field 'setting_share'", LinearLayout.class);
    // Kept so unbind can remove this listener later.
    viewSettingShare = view;
    // This debounce runs before onClick, which also checks ImageCheckUtils.isFrequentCall.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // cacheText and title are fields only; no listener is set on them.
    target.cacheText = Utils.findRequiredViewAsType(source, R.id.setting_cache_text, "field 'cacheText'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.mid_text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_user_exit, "method 'onClick'");
    viewSettingUserExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onClick'");
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_help, "method 'onClick'");
    viewSettingHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about_us, "method 'onClick'");
    viewSettingAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of this method, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.setting_share = null;
    target.cacheText = null;
    target.title = null;

    // Removing the listeners stops these views from keeping the activity alive through the
    // anonymous listeners that hold target.
    viewSettingShare.setOnClickListener(null);
    viewSettingShare = null;
    viewSettingUserExit.setOnClickListener(null);
    viewSettingUserExit = null;
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
    viewSettingHelp.setOnClickListener(null);
    viewSettingHelp = null;
    viewSettingAboutUs.setOnClickListener(null);
    viewSettingAboutUs = null;

    this.target = null;
  }
}
