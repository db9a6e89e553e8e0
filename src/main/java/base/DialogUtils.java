/*
 * Builds the app's progress and confirm dialogs from layout resources; callers get a Dialog that
 * is not yet shown and decide when to show it.
 */
package base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talterex.heard.R;

/**
 * 对话框工具类
 */
public class DialogUtils {

  /**
   * Resolves the string resource first, then builds the same dialog as createProgressDialog.
   */
  public static Dialog createProgressDialogById(Context context, int messageId, boolean cancelable) {
    CharSequence message = context.getResources().getString(messageId);
    return createProgressDialog(context, message, cancelable);
  }

  /**
   * Both branches differ only in setCancelable. cancelable=true lets the back key cancel the dialog,
   * and a touch outside never cancels it in either case.
   */
  public static Dialog createProgressDialog(Context context, CharSequence message, boolean cancelable) {
    Dialog dialog;
    // Inflating with a null parent drops the layout's root parameters, which is why full-screen
    // parameters are set on the view right after.
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);

    TextView tvMessage = (TextView) view.findViewById(R.id.message);
    tvMessage.setText(message);

    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    view.setLayoutParams(layoutParams);

    if (!cancelable) {
      dialog = new Dialog(context);
      // The no-title feature has to be requested before setContentView, because Android rejects
      // window feature requests once content has been added.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(view);
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
    } else {
      dialog = new Dialog(context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(view);
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(false);
    }

    return dialog;
  }

  /**
   * Either button closes the dialog. cancelable=true also lets the back key cancel it, and a touch
   * outside never cancels it.
   */
  public static Dialog createConfirmDialog(Context context, CharSequence title,
                                           CharSequence confirm, boolean cancelable) {
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
    // The confirm view wraps its content instead of filling the window as the progress view does.
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(layoutParams);

    TextView tvTitle = (TextView) view.findViewById(R.id.confirm_title);
    TextView tvConfirm = (TextView) view.findViewById(R.id.confirm_message);
    TextView tvCancel = (TextView) view.findViewById(R.id.confirm_cancel);
    TextView tvOk = (TextView) view.findViewById(R.id.confirm_ok);
    tvTitle.setText(title);
    tvConfirm.setText(confirm);

    // Declared final so the shared close listener can dismiss it from both buttons; neither button
    // runs any other action, so callers cannot learn which one was pressed.
    final Dialog dialog = new Dialog(context);
    dialog.setContentView(view);
    View.OnClickListener close = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    };
    tvCancel.setOnClickListener(close);
    tvOk.setOnClickListener(close);
    dialog.setCancelable(cancelable);
    dialog.setCanceledOnTouchOutside(false);
    // The cancel listener is empty, so a back-key cancel just closes the dialog with no further
    // action.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
      }
    });
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves key handling to the dialog, so the back key cancels it only when
        // it is cancelable.
        return false;
      }
    });
    return dialog;
  }

}
