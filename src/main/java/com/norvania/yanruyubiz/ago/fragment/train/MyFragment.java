/*
 * Builds the personal page: a styled title bar and four rows that open the collection, training
 * and wallet screens or a clear-cache confirmation dialog. onCreateView inflates the layout into
 * its container without attaching it, finds the rows, then attaches one shared listener that
 * dispatches on view id. The dialog is sized to most of the screen width and closes from either of
 * its buttons, a tap outside it or the back key.
 */
package com.norvania.yanruyubiz.ago.fragment.train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.train.CollectionActivity;
import com.norvania.yanruyubiz.ago.activity.train.MyTrainActivity;
import com.norvania.yanruyubiz.ago.activity.train.MyWalletActivity;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;

public class MyFragment extends BaseFragment {

    private LinearLayout ll_collection, ll_train, ll_wallet, ll_clear_cache;

    public MyFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public MyFragment(CApplication base, Activity activity, Context context) {
        super(base, activity, context);
        // Also stores base in the inherited cApplication field.
        this.cApplication = base;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // The rows must be looked up here before initEvents attaches listeners, or
        // setOnClickListener would be called on null.
        initViews(view);
        initEvents();
        initDatas();
        return view;
    }


    private void initViews(View view) {
        ((ImageView) view.findViewById(R.id.icd_title).findViewById(R.id.img_back)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("我的");
        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        view.findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));

        ll_collection = (LinearLayout) view.findViewById(R.id.ll_collection);
        ll_train = (LinearLayout) view.findViewById(R.id.ll_train);
        ll_wallet = (LinearLayout) view.findViewById(R.id.ll_wallet);
        ll_clear_cache = (LinearLayout) view.findViewById(R.id.ll_clear_cache);
    }

    protected void initEvents() {
        ll_collection.setOnClickListener(listener);
        ll_train.setOnClickListener(listener);
        ll_wallet.setOnClickListener(listener);
        ll_clear_cache.setOnClickListener(listener);
    }

    protected void initDatas() {

    }

    /**
     * Created by a field initializer during construction, so it already exists when initEvents
     * attaches it in onCreateView.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.ll_collection:
                    intent.setClass(getActivity(), CollectionActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_train:
                    // The training screen is opened with type "0" as a string extra.
                    intent.setClass(getActivity(), MyTrainActivity.class).putExtra("type", "0");
                    startActivity(intent);
                    break;
                case R.id.ll_wallet:
                    intent.setClass(getActivity(), MyWalletActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_clear_cache:
                    createDialog();
                    break;
            }
        }
    };

    private void createDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // For example, a 1080-pixel-wide display gives a dialog width of 864 pixels after the cast
        // truncates.
        int width = wm.getDefaultDisplay().getWidth(); //获取屏幕宽度
        wl.width = (int) (width * 0.8); //宽度设置为屏幕宽度的0.8

        window.setAttributes(wl);
        // Content is set after show(); set earlier, the AlertDialog's own layout installed on
        // first show would replace it.
        window.setContentView(R.layout.dialog_clear_cache);
        // Both buttons are looked up on the window, since the dialog layout was set there rather
        // than in the fragment's view.
        TextView tv_no = (TextView) window.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) window.findViewById(R.id.tv_yes);

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // These final settings leave the dialog cancelable by the back key and by touches outside,
        // replacing the setCancelable(false) applied before it was shown.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

    }
}
