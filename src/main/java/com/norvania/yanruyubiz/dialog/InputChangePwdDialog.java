/*
 * Builds a change-password AlertDialog with fields for phone, code, new password and repeated
 * password. Every widget is stored in a public static field, so other code can attach listeners
 * and read the input after showDialog returns; no listener is set here. Each call overwrites those
 * statics with the newest dialog's views.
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

public class InputChangePwdDialog {
    public static AlertDialog dialog;
    public static TextView tv_submit;
    public static TextView tv_cancel;
    public static TextView tv_code;
    public static EditText et_phone;
    public static EditText et_code;
    public static EditText et_pwd;
    public static EditText et_repeatPwd;
    private Activity context;

    public InputChangePwdDialog(Activity mContext) {
        context = mContext;
    }


    public void showDialog() {
        // The activity's view with id dialog is passed as the parent to inflate; when the activity
        // has no such view, the layout is inflated without a parent.
        View layout = LayoutInflater.from(context).inflate(R
                .layout.dialog_input_change_password_layout, (ViewGroup)
                context.findViewById(R.id.dialog));

        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .create();
        tv_submit = (TextView) layout.findViewById(R.id.tv_submit);
        et_phone = (EditText) layout.findViewById(R.id.et_phone);
        tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_code = (TextView) layout.findViewById(R.id.tv_code);
        et_code = (EditText) layout.findViewById(R.id.et_code);
        et_pwd = (EditText) layout.findViewById(R.id.et_pass);
        et_repeatPwd = (EditText) layout.findViewById(R.id.et_repeat_pass);


        dialog.setView(layout);
        dialog.show();

        DisplayMetrics dm = new DisplayMetrics();

        //取得窗口属性

        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        //窗口的宽度

        int screenW = dm.widthPixels - 120;

        Window dialogWindow = dialog.getWindow();

        // The width is the screen width minus 120 pixels and the height follows the content, so a
        // 1080-pixel-wide screen gives a dialog 960 pixels wide. The window is sized only after
        // show().
        dialogWindow.setLayout(screenW, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


}
