/*
 * Shows a description text, passed in through the argument constructor and written to a single
 * text view after inflation.
 */
package com.norvania.yanruyubiz.ago.fragment.train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.lidroid.xutils.HttpUtils;

public class OrganizationIntroFragment extends BaseFragment {

    private View view;
    private CApplication app;
    private TextView tv_intro;

    private HttpUtils http = new HttpUtils();

    private String desc;

    public OrganizationIntroFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public OrganizationIntroFragment(CApplication cApplication, Activity activity, Context context, String desc) {
        super(cApplication, activity, context);
        app = cApplication;
        this.desc = desc;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so layout parameters on the layout's root are not applied.
        view = inflater.inflate(R.layout.fragment_organization_intro_layout, null);
        initView();
        initEvents();
        initDatas();
        return view;
    }

    private void initView() {
        tv_intro = (TextView) view.findViewById(R.id.fragment_organization_intro_tv);
    }

    protected void initEvents() {

    }

    protected void initDatas() {
        // Unlike the profile in IntroFragment, desc is set unconditionally; TextView shows a null
        // value as empty text.
        tv_intro.setText(desc);
    }
}
