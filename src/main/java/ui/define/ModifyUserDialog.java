/*
 * Builds one of two pickers for editing user data and reports the choice through
 * OnUserModifyListener. Type 2 gives a date picker; any other type gives a list of the two sexes.
 */
package ui.define;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 修改用户信息的对话框：type 1 选性别，type 2 选生日
 */
public class ModifyUserDialog extends DialogFragment {

    private static final String[] SEXES = {"男", "女"};

    /**
     * Read only in onCreateDialog, so setType must be called before the dialog is shown.
     */
    private int type;
    /**
     * May be null, in which case both callbacks do nothing.
     */
    private OnUserModifyListener modifyListener;

    public interface OnUserModifyListener {
        void onSexSelected(String sex);

        void onDateSelected(int year, int month, int day);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setModifyListener(OnUserModifyListener modifyListener) {
        this.modifyListener = modifyListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (type == 2) {
            // The picker opens on today's date.
            Calendar today = Calendar.getInstance();
            return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker 的月份从 0 开始，回调给出 1-12
                    if (modifyListener != null) {
                        // Example: choosing 5 March arrives here as month 2 and is passed on as 3.
                        modifyListener.onDateSelected(year, month + 1, dayOfMonth);
                    }
                }
            }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        }
        return new AlertDialog.Builder(getActivity())
                .setItems(SEXES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (modifyListener != null) {
                            // which is the tapped row's index into SEXES, so row 0 reports "男".
                            modifyListener.onSexSelected(SEXES[which]);
                        }
                    }
                })
                .create();
    }
}
