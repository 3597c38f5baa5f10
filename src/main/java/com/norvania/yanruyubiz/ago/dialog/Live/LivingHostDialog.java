/*
 * Shows a small dialog anchored at the bottom-right with two toggles, mirror and flip. Each tap
 * flips a boolean, swaps the icon and text colour between the highlighted and white states, and
 * then calls the matching method of the Click set through setClick. setClick must be called before
 * any tap, and showDialog must be called before closeDialog, because both listeners and
 * closeDialog use fields that are null until then.
 */
package com.norvania.yanruyubiz.ago.dialog.Live;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;

public class LivingHostDialog {
    private AlertDialog dialog;
    private ImageView iv_open, iv_turn;
    private TextView tv_open, tv_turn;
    private Activity mContext;
    private LinearLayout ll_turn, ll_open;
    private String superiorId = null;
    private Click click;
    /**
     * Both start false (Java's default), so the first tap on each toggle switches it to the
     * highlighted state.
     */
    private boolean isOpen, isTurn;

    public LivingHostDialog(Activity context) {
        this.mContext = context;
    }

    public void showDialog() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_living_host_layout, (ViewGroup) mContext.findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).create();
        iv_open = (ImageView) v.findViewById(R.id.img_open);
        tv_open = (TextView) v.findViewById(R.id.tv_open);
        iv_turn = (ImageView) v.findViewById(R.id.img_turn);
        tv_turn = (TextView) v.findViewById(R.id.tv_turn);
        ll_open = (LinearLayout) v.findViewById(R.id.ll_open);
        ll_turn = (LinearLayout) v.findViewById(R.id.ll_turn);
        ll_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap sets isOpen to true and shows the highlighted icon with the
                // zhibo_dialog colour; a second tap sets it back to false with the plain icon and
                // white text.
                if (!isOpen) {
                    isOpen = true;
                    iv_open.setImageResource(R.mipmap.zhibo_wzb_jingxiang_h);
                    tv_open.setTextColor(mContext.getResources().getColor(R.color.zhibo_dialog));
                } else {
                    isOpen = false;
                    iv_open.setImageResource(R.mipmap.zhibo_wzb_jingxiang);
                    tv_open.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                // The callback fires on every tap in either direction and is not told the new
                // state, so the listener must track its own state.
                click.open();
            }
        });
        ll_turn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This follows the same two-state cycle as the mirror toggle, using the flip
                // icons.
                if (!isTurn) {
                    isTurn = true;
                    iv_turn.setImageResource(R.mipmap.zhibo_wzb_fanzhuan_h);
                    tv_turn.setTextColor(mContext.getResources().getColor(R.color.zhibo_dialog));
                } else {
                    isTurn = false;
                    iv_turn.setImageResource(R.mipmap.zhibo_wzb_fanzhuan);
                    tv_turn.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                click.turn();
            }
        });
        dialog.setView(v);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Gravity is set on the window after show(), and the attributes object is fetched and put
        // back unchanged apart from that gravity.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        dialogWindow.setAttributes(lp);

    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        /**
         * 镜像
         */
        void open();

        /**
         * 翻转
         */
        void turn();
    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {
        // This throws if showDialog has never run, because dialog is still null.
        dialog.cancel();
    }


}
