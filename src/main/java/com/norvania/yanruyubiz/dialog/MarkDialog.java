/*
 * Shows a scoring dialog with a row of images. The first num images are highlighted and the rest
 * are plain. Tapping an image at index i highlights images 0 through i and sets the score to i+1.
 * Submit passes the current score to Click.submit, and the dialog stays open until cancel() is
 * called.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;

/**
 * 评分弹出对话框
 */
public class MarkDialog {
    private AlertDialog dialog;
    private TextView tv_submit;
    private LinearLayout ll_iv;
    private Activity context;
    private Click click;
    /**
     * The constructor always overwrites this with the caller's starting score.
     */
    private int mNum = -1;

    public MarkDialog(Activity mContext, int num) {
        context = mContext;
        mNum = num;
    }


    public void showDialog() {
        View layout = LayoutInflater.from(context).inflate(R
                .layout.dialog_mark, (ViewGroup)
                context.findViewById(R.id.dialog));

        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();
        tv_submit = (TextView) layout.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(listener);
        ll_iv = (LinearLayout) layout.findViewById(R.id.ll_iv);
        for (int i = 0; i < ll_iv.getChildCount(); i++) {
            ImageView iv = (ImageView) ll_iv.getChildAt(i);
            iv.setTag(i);
            iv.setOnClickListener(ivListener);
            // With num 3 and five images, indexes 0 to 2 get the highlighted resource. Any num of
            // 0 or below leaves every image plain.
            if (i <= mNum - 1) {
                iv.setImageResource(R.mipmap.shiyu_glsz_dafen_h);
            } else {
                iv.setImageResource(R.mipmap.shiyu_glsz_dafen);
            }
        }

        dialog.setView(layout);
        dialog.show();

        DisplayMetrics dm = new DisplayMetrics();

        //取得窗口属性

        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        //窗口的宽度

        int screenW = dm.widthPixels - 120;

        Window dialogWindow = dialog.getWindow();

        dialogWindow.setLayout(screenW, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    View.OnClickListener ivListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set to an Integer index, and Integer.hashCode returns that same int, so
            // this yields the tapped image's index.
            int i = v.getTag().hashCode();
            for (int j = 0; j < ll_iv.getChildCount(); j++) {
                if (j <= i) {
                    ((ImageView) ll_iv.getChildAt(j)).setImageResource(R.mipmap.shiyu_glsz_dafen_h);
                } else {
                    ((ImageView) ll_iv.getChildAt(j)).setImageResource(R.mipmap.shiyu_glsz_dafen);
                }
                // The same value is written on every pass, so after the loop tapping index 2
                // leaves mNum at 3.
                mNum = i+1;
            }
        }
    };
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the submit view uses this listener, so it is the only case handled.
            switch (v.getId()) {
                case R.id.tv_submit:
                    click.submit(mNum);
                    break;
            }
        }
    };

    public void cancel() {
        dialog.cancel();
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void submit(int num);
    }
}
