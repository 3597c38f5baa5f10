/*
 * Builds and immediately shows an AlertDialog when constructed, using a custom layout whose
 * message text is replaced only when the given content is non-empty. Taps on the submit and cancel
 * views are forwarded to the Click callback stored by setClick, so setClick has to run before the
 * user taps. closeDialog cancels the same dialog instance created in showDialog.
 */
package com.norvania.yanruyubiz.ago.dialog.Live;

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
import com.norvania.yanruyubiz.ago.util.MTextUtil;

/**
 * 显示提示的dialog
 */
public class ShowNoticeDialog {
    private Activity context;
     public Dialog dialog;
    private String content;
    public TextView tv_submit,tv_message,tv_cancel;

    private Click click;
    public ShowNoticeDialog(Activity context,String content){
        this.context = context;
        this.content = content;
        showDialog();
    }
    public void showDialog(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_order_manager,
                (ViewGroup) context.findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(context, 3).create();
         tv_submit = (TextView) layout.findViewById(R.id.tv_submit);
         tv_message = (TextView) layout.findViewById(R.id.message);
         tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        if (!MTextUtil.isEmpty(content))
        tv_message.setText(content);
        // The window size and content view are set after show(), so the custom layout replaces the
        // alert's default content on an already created window.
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

        // 宽度为屏幕宽度减去120像素
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a screen 1080 pixels wide gives a dialog 960 pixels wide, while the height
        // wraps the content.
        int screenW = dm.widthPixels-120;
        dialog.getWindow().setLayout(screenW, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(layout);
    }
    public void setClick(Click click){
        this.click = click;
    }
    public interface  Click{
         void cancel();
         void ok();
    }

    public void closeDialog(){
        dialog.cancel();
    }

}
