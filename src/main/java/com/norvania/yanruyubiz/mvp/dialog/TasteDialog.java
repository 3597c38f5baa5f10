/*
 * Shows two dialogs over an Activity: a password-entry dialog (showDialog) and a role-selection
 * dialog (showSelectDialog). Both are sized to 62/72 of the screen width. One shared listener
 * handles the buttons of both dialogs and reports results through the Click callback. setClick
 * must run before the sure button or a role row is tapped, because the listener calls click
 * without a null check. closeDialog and the role rows each need their dialog to have been shown
 * first, since dialog and selectdialog stay null until then.
 */
package com.norvania.yanruyubiz.mvp.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blankj.utilcode.utils.ScreenUtils;
import com.norvania.yanruyubiz.R;

public class TasteDialog {
    /**
     * Used to inflate layouts, build dialogs, get the input method service and show toasts.
     */
    private Activity mActivity;
    /**
     * Replaced with a new instance on each showDialog call, so closeDialog only reaches the latest
     * password dialog.
     */
    private AlertDialog dialog;
    /**
     * Replaced on each showSelectDialog call; the role-row clicks dismiss whichever instance is
     * current.
     */
    private AlertDialog selectdialog;
    protected EditText edtMessage;
    protected Button btnCancel;
    protected Button btnSure;
    protected LinearLayout dialogTaste;
    /*选择体验账号部分*/
    protected LinearLayout llBoss;
    protected LinearLayout llShopowner;
    protected LinearLayout llRmanager;
    protected LinearLayout llSatff;
    View rootView;

    public TasteDialog(Activity context) {
        this.mActivity = context;
    }

    public void showDialog() {
        // If the activity has no view with id dialog_taste, the root is null and the inflated
        // layout comes back unattached, ready for setView.
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_taste,
                (ViewGroup) mActivity.findViewById(R.id.dialog_taste));
        dialog = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT)
                .create();
        if (rootView != null) {
            //初始化控件

            edtMessage = (EditText) rootView.findViewById(R.id.edt_message);
            btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
            btnSure = (Button) rootView.findViewById(R.id.btn_sure);
            dialogTaste = (LinearLayout) rootView.findViewById(R.id.dialog_taste);

            btnCancel.setOnClickListener(listener);
            btnSure.setOnClickListener(listener);
            dialog.setView(rootView);
            // show() runs first, and the size is then written into the shown window's attributes.
            dialog.show();
            WindowManager.LayoutParams params =
                    dialog.getWindow().getAttributes();
            int mWidth = ScreenUtils.getScreenWidth();
            // The multiply runs before the divide, so integer truncation happens once: a 1080 px
            // wide screen gives 1080 * 62 / 72 = 930 px.
            params.width = mWidth * 62 / 72;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }
    }


    /**
     * Shared by both dialogs and dispatched by view id, so ids from the two layouts must not
     * collide.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    // Hides the keyboard using the text field's window token before the dialog
                    // closes.
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtMessage.getWindowToken(), 0);
                    dialog.dismiss();
                    break;
                case R.id.btn_sure:
                    String message = edtMessage.getText().toString();
                    // An empty entry shows a toast and leaves the dialog open. Otherwise the
                    // dialog closes first, then tastelogin gets "login" and the typed text.
                    if (!TextUtils.isEmpty(message)) {
                        dialog.dismiss();
                        click.tastelogin("login", message);
                    } else {
                        Toast.makeText(mActivity, "体验账号密码为空", Toast.LENGTH_SHORT).show();
                    }

                    break;
                // Each role row closes the select dialog, then sends its code to taste: boss "0",
                // shopowner "1", satff "2", rmanager "3".
                case R.id.ll_boss:
                    selectdialog.dismiss();
                    click.taste("0");
                    break;
                case R.id.ll_rmanager:
                    selectdialog.dismiss();
                    click.taste("3");
                    break;
                case R.id.ll_shopowner:
                    selectdialog.dismiss();
                    click.taste("1");
                    break;
                case R.id.ll_satff:
                    selectdialog.dismiss();
                    click.taste("2");
                    break;
            }
        }
    };

    /**
     * Unlike showDialog, it has no null check on the inflated layout, and it builds a fresh dialog
     * on each call.
     */
    public void showSelectDialog() {
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.dialog_taste_select,
                (ViewGroup) mActivity.findViewById(R.id.dialog_taste));
        selectdialog = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT)
                .create();
        //初始化控件

        llBoss = (LinearLayout) layout.findViewById(R.id.ll_boss);
        llShopowner = (LinearLayout) layout.findViewById(R.id.ll_shopowner);
        llSatff = (LinearLayout) layout.findViewById(R.id.ll_satff);
        llRmanager = (LinearLayout) layout.findViewById(R.id.ll_rmanager);

        llBoss.setOnClickListener(listener);
        llShopowner.setOnClickListener(listener);
        llSatff.setOnClickListener(listener);
        llRmanager.setOnClickListener(listener);
        selectdialog.setView(layout);
        selectdialog.show();
        WindowManager.LayoutParams params =
                selectdialog.getWindow().getAttributes();
        int mWidth = ScreenUtils.getScreenWidth();
        params.width = mWidth * 62 / 72;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        selectdialog.getWindow().setAttributes(params);
    }

    /**
     * Stays null until setClick is called.
     */
    private Click click;

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * Calls cancel rather than dismiss, and it throws if showDialog has never run.
     */
    public void closeDialog() {
        dialog.cancel();
    }

    public interface Click {
        /**
         * Receives the type tag ("login" from this class) and the non-empty text from the message
         * field.
         */
        public void tastelogin(String type, String passWord);

        /**
         * Receives the role code chosen in the select dialog, "0" to "3".
         */
        public void taste(String type);

        public void cancle();
    }

}
