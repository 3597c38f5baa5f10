/*
 * Placeholder panel that shows a loading spinner, an error or empty image, or a message, chosen by
 * the integer code passed to setErrorType. mErrorState records what is showing, and several codes
 * collapse into NODATA. Any change to GONE forces HIDE_LAYOUT through the overridden
 * setVisibility. Taps on the panel or its image go to one registered listener, but only while
 * clickEnable allows it.
 */
package com.norvania.yanruyubiz.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;

public class EmptyLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Codes accepted by setErrorType. HTTP_ERROR and Empty are stored as NODATA, so getErrorState
     * never returns either of them.
     */
    public static final int NODATA = 3;
    public static final int NETWORK_LOADING = 2;
    public static final int NETWORK_ERROR = 1;
    public static final int HIDE_LAYOUT = 4;
    public static final int HTTP_ERROR = 5;
    public static final int Empty = 6;
    public static final int MessageTell = 7;

    public ImageView img;
    private TextView tv;
    private ProgressBar animProgress;

    private int mErrorState = NETWORK_LOADING;

    private OnClickListener listener;

    /**
     * Set false while loading and true for network error, no data and HTTP error. The Empty and
     * MessageTell states leave it unchanged.
     */
    private boolean clickEnable = true;


    public EmptyLayout(Context context) {
        super(context);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Image drawn by the Empty state; replaced through setEmptyImg.
     */
    int imgempty = R.mipmap.page_icon_empty;

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_error_layout, null);
        img = (ImageView) view.findViewById(R.id.img_error_layout);
        tv = (TextView) view.findViewById(R.id.tv_error_layout);
        animProgress = (ProgressBar) view.findViewById(R.id.animProgress);
        setBackgroundColor(Color.WHITE);
        setOnClickListener(this);
        // Starts in the loading state, so the spinner shows and taps are ignored until another
        // state is set.
        setErrorType(NETWORK_LOADING);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEnable) {
                    if (listener != null)
                        listener.onClick(v);
                }
            }
        });
        // Fades the white background set above. setBackgroundColor must run first so that
        // getBackground returns a drawable.
        getBackground().setAlpha(50);
        addView(view);
    }

    /**
     * Same check as the image listener, so the one listener is called whether the panel or the
     * image is tapped, and it receives the tapped view.
     */
    @Override
    public void onClick(View v) {

        if (clickEnable) {
            if (listener != null)
                listener.onClick(v);
        }
    }

    /**
     * 隱藏控件
     */
    public void dismiss() {
        mErrorState = HIDE_LAYOUT;
        setVisibility(GONE);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public boolean isLoadError() {
        return mErrorState == NETWORK_ERROR;
    }

    public boolean isLoading() {
        return mErrorState == NETWORK_LOADING;
    }

    public void setErrorMessage(String msg) {

        tv.setText(msg);
    }

    public void setErrorImage(int img_error_layout) {
        try {
            img.setImageResource(img_error_layout);
        } catch (Exception e) {
        }
    }

    public void setEmptyImg(int empty) {
        imgempty = empty;
        try {
            img.setImageResource(imgempty);
        } catch (Exception e) {
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setTvNoDataContent() {
        tv.setText("糟糕，取不到数据勒，点击重试下吧~");

    }

    public void setMessage(String txt) {
        tv.setText(txt);
    }

    /**
     * Always makes the panel visible first, so an unknown code shows it with its previous look and
     * state. HIDE_LAYOUT then hides it again.
     */
    public void setErrorType(int i) {
        setVisibility(VISIBLE);
        switch (i) {
            case NETWORK_ERROR:
                mErrorState = NETWORK_ERROR;
                tv.setText("没有网络啊...点击重试下吧~");
                if (true) {//网络无法连接
                    img.setBackgroundResource(R.drawable.page_icon_network);
                } else {
                    img.setBackgroundResource(R.mipmap.page_icon_empty);
                }
                img.setVisibility(VISIBLE);
                animProgress.setVisibility(GONE);
                clickEnable = true;
                break;
            case NETWORK_LOADING:
                mErrorState = NETWORK_LOADING;
                animProgress.setVisibility(VISIBLE);
                img.setVisibility(GONE);
                tv.setText("加载中…");
                clickEnable = false;
                break;
            // No text is set here, so the last message stays; setTvNoDataContent supplies a retry
            // prompt.
            case NODATA:
                mErrorState = NODATA;
                img.setBackgroundResource(R.mipmap.page_icon_empty);
                img.setVisibility(VISIBLE);
                animProgress.setVisibility(GONE);
                clickEnable = true;
                break;

            case HIDE_LAYOUT:
                dismiss();
                break;


            case HTTP_ERROR:
                mErrorState = NODATA;
                img.setBackgroundResource(R.mipmap.page_icon_empty);
                img.setVisibility(VISIBLE);
                animProgress.setVisibility(GONE);
                tv.setText("糟糕，数据请求遇到问题，点击重试下吧~");
                clickEnable = true;
                break;
            // Draws the image from setEmptyImg and keeps the current text and click setting.
            case Empty:
                mErrorState = NODATA;
                img.setBackgroundResource(imgempty);
                img.setVisibility(VISIBLE);
                animProgress.setVisibility(GONE);
                break;
            // Hides the image and the spinner so that only the text from setMessage shows.
            case MessageTell:
                mErrorState = MessageTell;
                img.setVisibility(GONE);
                animProgress.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Every path that hides the panel, dismiss included, records HIDE_LAYOUT. Making it visible
     * again does not restore the earlier state.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.GONE) {
            mErrorState = HIDE_LAYOUT;
        }
        super.setVisibility(visibility);
    }

}
