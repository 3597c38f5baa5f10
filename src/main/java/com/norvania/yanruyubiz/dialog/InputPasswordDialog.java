/*
 * Builds a password-entry AlertDialog and exposes its input field and its submit, cancel and
 * change-password texts as public static fields for other code to wire up and read. No listeners
 * are set here, and each showDialog call replaces the statics.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;

public class InputPasswordDialog {
    public static AlertDialog dialog;
    public static TextView tv_submit;
    public static EditText tv_message;
    public static TextView tv_cancel;
    public static TextView tv_changePwd;
    private Activity context;

    public InputPasswordDialog(Activity mContext) {
        context = mContext;
    }


    public void showDialog() {
        View layout = LayoutInflater.from(context).inflate(R
                .layout.dialog_input_password_layout, (ViewGroup)
                context.findViewById(R.id.dialog));

        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .create();
        tv_submit = (TextView) layout.findViewById(R.id.tv_submit);
        // This EditText holds the text the user types.
        tv_message = (EditText) layout.findViewById(R.id.message);
        tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_changePwd = (TextView) layout.findViewById(R.id.tv_changePwd);


        dialog.setView(layout);
        dialog.show();

        DisplayMetrics dm = new DisplayMetrics();

        //取得窗口属性

        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        //窗口的宽度

        int screenW = dm.widthPixels - 120;

        Window dialogWindow = dialog.getWindow();

        // For example, a 720-pixel-wide screen gives a 600-pixel-wide dialog whose height wraps
        // its content.
        dialogWindow.setLayout(screenW, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


}
