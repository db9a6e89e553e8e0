/*
 * Adds to BaseActivity one managed progress dialog and one confirm dialog. Each show method first
 * dismisses the current progress dialog, so only one is referenced at a time. The back key closes
 * that progress dialog before it is passed to the normal back handling.
 */
package base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.support.v7.app.AlertDialog.Builder;
import android.view.KeyEvent;
import android.view.WindowManager;

public abstract class DialogActivity extends BaseActivity {

    protected Dialog dialog;
    protected Dialog confirmDialog;

    /**
     * Clearing the field also marks that no progress dialog is open, which onKeyDown checks.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void showDialog(String text, boolean cancelable) {
        dismissDialog();
        dialog = DialogUtils.createProgressDialog(this, text, cancelable);
        dialog.show();
    }

    protected void showDialogFlagged(String text, boolean cancelable, boolean overseas) {
        dismissDialog();
        if (overseas) {
            dialog = DialogUtils.createProgressDialog(this, text, cancelable);
        } else {
            dialog = DialogUtils.createProgressDialog(this, text, cancelable);
        }
        dialog.show();
    }

    /**
     * @param textId 字串id
     * @param cancelable 是否允许反回键取消
     */
    protected void showDialogRes(int textId, boolean cancelable) {
        dismissDialog();
        dialog = DialogUtils.createProgressDialogById(this, textId, cancelable);
        dialog.show();
    }

    /**
     * Affects only the dialog shown at present; a later show call creates a new dialog with its
     * own cancelable flag.
     */
    protected void setDialogCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // While a progress dialog is open, back dismisses it and the key is consumed, so the
        // activity does not close on the same press.
        if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null) {
            dismissDialog();
            dialog = null;
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Window alpha goes from 0.0, fully transparent, to 1.0, opaque.
        params.alpha = alpha;
        this.getWindow().setAttributes(params);
    }

    protected void showConfirmDialog(String title, String message, OnClickListener doListener) {
        Builder builder = new Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // The AlertDialog closes by itself after the positive button runs doListener.
        builder.setPositiveButton("确定", doListener);
        builder.setNegativeButton("取消", new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    protected void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

}
