/*
 * Shows a non-cancelable alert with the given message as soon as it is constructed, and reports
 * the submit tap to a Click callback. closeDialog cancels it.
 */
package com.norvania.yanruyubiz.ago.dialog.Live;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;

public class ShowFinishDialog {
    private Context mContext;
    private String content = "";
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_sure;
    private AlertDialog dialog;
    private Click click;
    private String ok;
    private String cancel;
    private String superiorId = null;

    /**
     * The dialog is already showing when the constructor returns, so setClick must be called
     * before the user can tap submit.
     */
    public ShowFinishDialog(Context context, String content) {
        this.mContext = context;
        this.content = content;
        showDialog(mContext);
    }

    public void showDialog(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_living_finish_layout, null);
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();
        tv_title = (TextView) view.findViewById(R.id.title);
        tv_content = (TextView) view.findViewById(R.id.message);
        tv_content.setText(content);
        tv_sure = (TextView) view.findViewById(R.id.tv_submit);
        tv_sure.setOnClickListener(listener);
        dialog.setView(view);
        dialog.show();
        // Set after show. Back presses and outside taps then leave the dialog open, so only
        // closeDialog closes it.
        dialog.setCancelable(false);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_submit:
                    // The dialog stays open after sure; the callback decides whether to call
                    // closeDialog.
                    click.sure();
                    break;
            }
        }
    };

    public void setClick(Click click) {
        this.click = click;
    }

    public void closeDialog() {
        dialog.cancel();
    }

    public interface Click {
        void sure();
    }

}
