/*
 * Shows a near full-width choice between two sex options, with the current value marked, and
 * reports the tapped option through the Click callback. The dialog stays open after a tap; the
 * caller closes it with closeDialog, which works only after showDialog has created it. setClick
 * must be called before the user taps.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvania.yanruyubiz.R;

public class SexDialog {
    private Activity context;
    private AlertDialog dialog;
    private Click click;
    String type;
    protected View rootView;


    protected ImageView imgMan;
    protected RelativeLayout rlSexMan;
    protected ImageView imgNv;
    protected RelativeLayout rlSexNv;

    public SexDialog(Activity activity, String type) {
        this.context = activity;
        this.type = type;
    }

    /**
     * Builds a new dialog on each call. The check mark of the option matching type is shown and
     * the other is hidden; any other type leaves both marks as the layout defines them.
     */
    public void showDialog() {

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_sex, (ViewGroup) context.findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();
        initView(layout);
        rlSexMan.setOnClickListener(listener);
        rlSexNv.setOnClickListener(listener);
        if ("男".equals(type)) {
            imgMan.setVisibility(View.VISIBLE);
            imgNv.setVisibility(View.GONE);
        } else if ("女".equals(type)) {
            imgNv.setVisibility(View.VISIBLE);
            imgMan.setVisibility(View.GONE);
        }
        dialog.setView(layout);
        dialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is set after show() and is 10 pixels narrower than the screen; the height
        // wraps the content.
        int screenW = dm.widthPixels - 10;
        dialog.getWindow().setLayout(screenW, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setClick(Click click) {
        this.click = click;
    }

    private void initView(View rootView) {

        imgMan = (ImageView) rootView.findViewById(R.id.img_man);
        rlSexMan = (RelativeLayout) rootView.findViewById(R.id.rl_sex_man);
        imgNv = (ImageView) rootView.findViewById(R.id.img_nv);
        rlSexNv = (RelativeLayout) rootView.findViewById(R.id.rl_sex_nv);

    }

    public void closeDialog() {
        dialog.cancel();
    }

    /**
     * Sends the value of the tapped row to the callback; which row it was is told by its view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_sex_man:
                    click.sure("男");
                    break;
                case R.id.rl_sex_nv:
                    click.sure("女");
                    break;
                default:
                    break;
            }
        }
    };

    public interface Click {
        public void sure(String text);
    }
}
