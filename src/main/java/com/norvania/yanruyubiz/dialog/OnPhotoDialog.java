/*
 * Full-screen popup with a translucent backdrop and three choices. One shared click listener
 * serves camera, album, cancel and the backdrop. It always closes the popup first, then reports
 * PIC_FROM_CAMERA or PIC_FROM_LOCALPHOTO to the OnphotoListener for the first two choices, and
 * nothing for cancel or the backdrop.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.listener.OnphotoListener;

/**
 * 选择图片来源的底部弹窗：拍照回调 confirm(1)，从相册选择回调 confirm(0)，
 * 调用方据此调用 Camera.startCamera(true/false)。点选后弹窗收起。
 */
public class OnPhotoDialog extends PopupWindow {
    /** 拍照 */
    public static final int PIC_FROM_CAMERA = 1;
    /** 相册 */
    public static final int PIC_FROM_LOCALPHOTO = 0;

    /**
     * Optional; when none is set, taps only close the popup.
     */
    private OnphotoListener onphotoListener;

    public OnPhotoDialog(Activity context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
        TextView tvCamera = (TextView) view.findViewById(R.id.tv_camera);
        TextView tvAlbum = (TextView) view.findViewById(R.id.tv_album);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_photo_cancel);
        tvCamera.setOnClickListener(listener);
        tvAlbum.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
        // 点弹窗外的半透明区域也收起
        view.setOnClickListener(listener);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions, so the backdrop covers the screen and takes taps
        // outside the choices.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    public void SetOnphotolistener(OnphotoListener onphotoListener) {
        this.onphotoListener = onphotoListener;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed before the callback, so a screen started from confirm opens with the popup
            // already gone.
            dismiss();
            if (onphotoListener == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_camera:
                    onphotoListener.confirm(PIC_FROM_CAMERA);
                    break;
                case R.id.tv_album:
                    onphotoListener.confirm(PIC_FROM_LOCALPHOTO);
                    break;
                // Cancel and the backdrop land here and only close the popup.
                default:
                    break;
            }
        }
    };
}
