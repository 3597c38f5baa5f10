/*
 * Shows a profile text and a grid of honor entries, both handed in through the argument
 * constructor and bound to views once the layout is inflated. onCreateView inflates the layout,
 * looks up the text view and the grid, then fills them, so the lookup must run before the fill.
 * The no-argument constructor leaves data null and the list empty, which leaves both views at
 * their layout defaults.
 */
package com.norvania.yanruyubiz.ago.fragment.train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.train.IntroGridViewAdapter;
import com.norvania.yanruyubiz.ago.entity.train.Honor;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class IntroFragment extends BaseFragment {

    private View view;
    private CApplication app;
    private TextView tv_intro;
    private GridView myGridView;
    private IntroGridViewAdapter adapter;

    private HttpUtils http = new HttpUtils();
    private List<Honor.DataEntity.MapEntity.HonorEntity> list = new ArrayList<>();
    Honor.DataEntity.MapEntity.DetailsEntity data;

    public IntroFragment() {
        super();
    }

    private Context mContext;

    @SuppressLint("ValidFragment")
    public IntroFragment(CApplication cApplication, Activity activity, Context context, List<Honor.DataEntity.MapEntity.HonorEntity> listHonor, Honor.DataEntity.MapEntity.DetailsEntity personData) {
        super(cApplication, activity, context);
        data = personData;
        // Replaces the empty default list, so a null listHonor makes initDatas skip the grid.
        list = listHonor;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the layout parameters on the XML root are not
        // applied.
        view = inflater.inflate(R.layout.fragment_train_intro_layout, null);
        initView();
        initEvents();
        initDatas();
        return view;
    }

    private void initView() {
        tv_intro = (TextView) view.findViewById(R.id.fragment_train_intro_tv);
        myGridView = (GridView) view.findViewById(R.id.fragment_train_intro_gv);
    }

    protected void initEvents() {

    }

    protected void initDatas() {
        // An empty or missing profile keeps whatever text the layout itself defines.
        if (data != null && data.getProfile() != null && data.getProfile().length() > 0) {
            tv_intro.setText(data.getProfile());
        }

        // With no honors the grid gets no adapter and stays empty.
        if (list != null && list.size() > 0) {
            adapter = new IntroGridViewAdapter(mContext, list);
            myGridView.setAdapter(adapter);
        }

    }
}
