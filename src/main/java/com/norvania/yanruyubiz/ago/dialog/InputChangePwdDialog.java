/*
 * Inflates and shows a password-change dialog with phone, verification code, new password and
 * repeat-password fields, plus submit, cancel and send-code controls. Each widget is stored in a
 * public static field, so other code can attach listeners and read input once showDialog has run.
 * The window is then resized to the screen width less 120 pixels.
 */
package com.norvania.yanruyubiz.ago.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;

public class InputChangePwdDialog {
    /**
     * These static fields are null until the first showDialog call, and every later call replaces
     * them with the newest dialog's views.
     */
    public static AlertDialog dialog;
    private Activity context;
    public static TextView tv_submit, tv_cancel, tv_code;
    public static EditText et_phone, et_code, et_pwd, et_repeatPwd;


    public InputChangePwdDialog(Activity context) {
        this.context = context;
    }

    public void showDialog() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_input_change_password_layout, (ViewGroup) context.findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();
        tv_submit = (TextView) v.findViewById(R.id.tv_submit);
        et_phone = (EditText) v.findViewById(R.id.et_phone);
        tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_code = (TextView) v.findViewById(R.id.tv_code);
        et_code = (EditText) v.findViewById(R.id.et_code);
        et_pwd = (EditText) v.findViewById(R.id.et_pass);
        et_repeatPwd = (EditText) v.findViewById(R.id.et_repeat_pass);
        dialog.setView(v);
        // The size is set after show() so that it applies to the window that show() has set up.
        dialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080-pixel-wide screen gives a dialog 960 pixels wide, and the height
        // wraps its content.
        int screenW = dm.widthPixels - 120;
        dialog.getWindow().setLayout(screenW, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
