/*
 * Builds a message menu page with two rows, system messages and booking messages, each opening
 * MessageActivity. onCreateView inflates the layout, styles the shared title bar, looks up the two
 * rows, then registers this fragment as their click listener, so the rows must be found before
 * listeners are attached. onClick tells the rows apart by view id and passes the row's label as
 * the type extra.
 */
package com.norvania.yanruyubiz.ago.fragment.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.train.MessageActivity;
import com.norvania.yanruyubiz.base.BaseFragment;

public class MessageFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private RelativeLayout orderMessage_rl;
    private RelativeLayout systemMessage_rl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_train_message_layout, null);
        initView();
        initEvents();
        initDatas();
        return view;
    }

    private void initView() {
        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("消息");
        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) view.findViewById(R.id.icd_title).findViewById(R.id.img_back)).setVisibility(View.GONE);
        view.findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));

        systemMessage_rl = (RelativeLayout) view.findViewById(R.id.train_system_message_rl);
        orderMessage_rl = (RelativeLayout) view.findViewById(R.id.train_order_message_rl);
    }

    protected void initEvents() {
        systemMessage_rl.setOnClickListener(this);
        orderMessage_rl.setOnClickListener(this);
    }

    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.train_system_message_rl:
                // The type extra is the label string itself rather than a numeric code.
                startActivity(new Intent(getActivity(), MessageActivity.class).putExtra("type", "系统消息"));
                break;
            case R.id.train_order_message_rl:
                startActivity(new Intent(getActivity(), MessageActivity.class).putExtra("type", "预约消息"));
                break;
        }
    }
}
