/*
 * Connects UserInfoActivity to its layout. Six view fields are looked up, and six views get
 * debouncing listeners that forward to target.onClick. head_img and right_text are both a field
 * and a click target, so each is found once, cast into its field and given a listener. unbind
 * nulls the six fields, removes the six listeners and clears target, after which another call
 * throws.
 */
package ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterex.heard.R;

public class UserInfoActivity_ViewBinding <T extends UserInfoActivity> implements Unbinder {
  protected T target;

  private View viewHeadImg;

  private View viewUserNickname;

  private View viewUserBirthday;

  private View viewUserSex;

  private View viewLeftImg;

  private View viewRightText;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing head_img reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'headImg' and method 'onClick'");
    target.headImg = Utils.castView(view, R.id.head_img, "field 'headImg'", ImageView.class);
    viewHeadImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The *_text views are display fields only; clicks are bound on the separate user_sex,
    // user_birthday and user_nickname ids further down.
    target.nickname = Utils.findRequiredViewAsType(source, R.id.user_nickname_text, "field 'nickname'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.user_sex_text, "field 'sex'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.user_birthday_text, "field 'birthday'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.mid_text, "field 'title'", TextView.class);
    // right_text becomes modified, the save trigger whose visibility the activity switches.
    view = Utils.findRequiredView(source, R.id.right_text, "field 'modified' and method 'onClick'");
    target.modified = Utils.castView(view, R.id.right_text, "field 'modified'", TextView.class);
    viewRightText = view;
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
    view = Utils.findRequiredView(source, R.id.user_sex, "method 'onClick'");
    viewUserSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_birthday, "method 'onClick'");
    viewUserBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_nickname, "method 'onClick'");
    viewUserNickname = view;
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
    // target is cleared at the end of unbind, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImg = null;
    target.nickname = null;
    target.sex = null;
    target.birthday = null;
    target.title = null;
    // The activity's null checks on modified in saveUserInfo and photoCallback cover replies that
    // arrive after this line has run.
    target.modified = null;

    // Removing the listeners drops the references from these views to the activity through target.
    viewHeadImg.setOnClickListener(null);
    viewHeadImg = null;
    viewRightText.setOnClickListener(null);
    viewRightText = null;
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
    viewUserSex.setOnClickListener(null);
    viewUserSex = null;
    viewUserBirthday.setOnClickListener(null);
    viewUserBirthday = null;
    viewUserNickname.setOnClickListener(null);
    viewUserNickname = null;

    this.target = null;
  }
}
