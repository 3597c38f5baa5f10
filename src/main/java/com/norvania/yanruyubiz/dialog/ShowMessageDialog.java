/*
 * Message dialog built through its Builder: the setters store a title, a message and an optional
 * close listener, and create() inflates the layout, fills it in and sizes the window. Each
 * create() call makes a new dialog, and a null title or message shows as empty text.
 */
package com.norvania.yanruyubiz.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;

/**
 * 显示一段文字（客户要求、美容师备注）的对话框：标题、内容和右上角的关闭图标。
 * 用 Builder 设置后 create().show()。
 */
public class ShowMessageDialog extends android.app.Dialog {

    public ShowMessageDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * Receives the dialog and BUTTON_NEGATIVE. When set, it replaces the default close, so it
         * must dismiss the dialog itself to close it.
         */
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 关闭图标的点击；未设置时点击直接关闭
         */
        public Builder setNegativeImageView(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public ShowMessageDialog create() {
            final ShowMessageDialog dialog = new ShowMessageDialog(context);
            // Must come before setContentView; requesting a window feature after content has been
            // added throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_show_message, null);
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            TextView tvMessage = (TextView) layout.findViewById(R.id.tv_message);
            ImageView ivClose = (ImageView) layout.findViewById(R.id.iv_close);
            tvTitle.setText(title != null ? title : "");
            tvMessage.setText(message != null ? message : "");
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            // The window is four fifths of the screen width: a 1080-pixel screen gives 864. The
            // height follows the content.
            int w = context.getResources().getDisplayMetrics().widthPixels;
            // Sized after setContentView. getWindow can return null, in which case the default
            // size stays.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(w * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
