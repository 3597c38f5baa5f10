/*
 * Shows a confirm dialog with a message and yes and no buttons, and forwards each button to the
 * Click callback. The constructor shows the dialog at once, so setClick is called while it is
 * already on screen and must run before the user taps. Neither button closes the dialog itself;
 * the callback decides whether to call closeDialog.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.util.MTextUtil;

public class CancelEditDialog {
    private Activity context;
    /**
     * These fields are public, so callers can change the buttons and the message after
     * construction.
     */
    public TextView tv_submit;
    public TextView tv_cancel;
    public TextView tv_message;
    public Dialog dialog;
    private String content;
    private Click click;

    public CancelEditDialog(Activity context, String content) {
        this.context = context;
        this.content = content;
        showDialog();
    }

    public void showDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_stopstore, (ViewGroup) context.findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();
        tv_submit = (TextView) layout.findViewById(R.id.tv_yes);
        tv_message = (TextView) layout.findViewById(R.id.tv_edit);
        tv_cancel = (TextView) layout.findViewById(R.id.tv_no);
        // Content that MTextUtil.isEmpty reports as empty keeps the layout's own message text.
        if (!MTextUtil.isEmpty(content)) {
            tv_message.setText(content);
        }
        dialog.show();
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.ok();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.cancel();
            }
        });
        /**设置宽度**/
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels - 120;
        dialog.getWindow().setLayout(screenW, WindowManager.LayoutParams.WRAP_CONTENT);
        // The layout is set as the window content after show() and after the width is set, which
        // replaces the AlertDialog's default content.
        dialog.getWindow().setContentView(layout);
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public void closeDialog() {
        dialog.cancel();
    }

    public interface Click {
        void ok();
        void cancel();
    }
}
