/*
 * Inflates and shows a password-entry dialog with one EditText and submit, cancel and
 * change-password text controls. Each widget is stored in a public static field for outside code
 * to wire up after showDialog, and the window width becomes the screen width less 120 pixels.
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

public class InputPasswordDialog {
    /**
     * These stay null until showDialog runs, and each call overwrites them with the newest
     * dialog's views.
     */
    public static AlertDialog dialog;
    private Activity context;
    public static TextView tv_submit, tv_cancel, tv_changePwd;
    public static EditText tv_message;

    public InputPasswordDialog(Activity context) {
        this.context = context;
    }

    public void showDialog() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_input_password_layout, (ViewGroup) context.findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();
        tv_submit = (TextView) v.findViewById(R.id.tv_submit);
        tv_message = (EditText) v.findViewById(R.id.message);
        tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_changePwd = (TextView) v.findViewById(R.id.tv_changePwd);
        dialog.setView(v);
        dialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 720-pixel screen width gives a 600-pixel dialog, and the height wraps its
        // content.
        int screenW = dm.widthPixels - 120;
        dialog.getWindow().setLayout(screenW, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
