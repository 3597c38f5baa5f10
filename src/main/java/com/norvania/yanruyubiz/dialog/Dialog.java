/*
 * Shows a confirmation AlertDialog with a message from the caller and two buttons that forward to
 * a Click callback. Every call to show or showDialog inflates a fresh view and replaces builder.
 * Neither button closes the dialog; center() dismisses only the most recently shown one.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;

public class Dialog {
    private Context context;
    public Click click;
    AlertDialog builder;

    public Dialog(Context context) {
        this.context = context;
    }


    public void show(String ss) {
        showDialog(ss);
    }

    /**
     * builder is null until showDialog has run once, so calling this first throws a
     * NullPointerException.
     */
    public void center() {
        builder.dismiss();
    }

    public void showDialog(String ss) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_stopstore, null);
        builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();
        builder.setView(view);
        TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        TextView tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        tv_edit.setText(ss);

        // The callback is read when the button is tapped, so setClick may be called after show as
        // long as it comes before the first tap.
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.center();
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.subMit();
            }
        });
        builder.show();
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void subMit();

        void center();
    }
}
