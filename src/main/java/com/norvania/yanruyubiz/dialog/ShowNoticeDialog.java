/*
 * Shows a confirmation AlertDialog with a custom layout that holds a message and submit and cancel
 * buttons, and passes the button taps to a Click callback. The constructor calls showDialog at
 * once, so the dialog is already visible when setClick runs. setClick must be called before the
 * user taps a button, because both taps call click without a null check. Neither button closes the
 * dialog; the caller does that through closeDialog.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.util.MTextUtil;

public class ShowNoticeDialog {
    private Activity context;
    public android.app.Dialog dialog;
    public TextView tv_submit;
    public TextView tv_cancel;
    public TextView tv_message;

    private String content;//显示的内容

    /**
     * Null until setClick is called.
     */
    private Click click;

    public interface Click {
        void ok();

        void cancel();
    }

    /**
     * @param context
     * @param content 显示内容
     */
    public ShowNoticeDialog(Activity context, String content) {
        this.context = context;
        this.content = content;
        showDialog();

    }

    //显示自定义提示对话框
    public void showDialog() {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_order_manager, (ViewGroup)context.findViewById(R.id.dialog));
        dialog = new android.app.AlertDialog.Builder(context, android.app.AlertDialog.THEME_HOLO_LIGHT).create();

        tv_submit = (TextView) layout.findViewById(R.id.tv_submit);
        tv_message = (TextView) layout.findViewById(R.id.message);
        tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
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

        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog is 120 pixels narrower than the screen; for example, a 1080-pixel-wide
        // display gives 960.
        int screenW = dm.widthPixels - 120;
        //动态的设置宽高
        dialog.getWindow().setLayout(screenW, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(layout);
    }

    public void setClick(Click click){
        this.click = click;
    }

    public void closeDialog(){
        // Relies on dialog being set, which the constructor does through showDialog.
        dialog.cancel();
    }
}
