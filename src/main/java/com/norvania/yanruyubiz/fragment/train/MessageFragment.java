/*
 * Shows a messages screen with a styled title bar and two rows, each opening MessageActivity for
 * one kind of message. onCreateView inflates the layout, initView finds the rows, and initEvents
 * makes the fragment itself their click listener, so onClick tells them apart by view id.
 */
package com.norvania.yanruyubiz.fragment.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.train.MessageActivity;
import com.norvania.yanruyubiz.base.BaseFragment;

public class MessageFragment extends BaseFragment implements
		View.OnClickListener {
	private View view;
	private RelativeLayout systemMessage_rl, orderMessage_rl;

	/** indicate create view */
	public	@Override
	View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_train_message_layout, null);
		initView();
		initEvents();
		initDatas();
		return view;
	}

	/** Custom initialization of view */
	private void initView() {
		((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("消息");
		((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		// The title text and its colors are set in code on the included title bar rather than in
		// the layout.
		view.findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		systemMessage_rl = (RelativeLayout) view
				.findViewById(R.id.train_system_message_rl);
		orderMessage_rl = (RelativeLayout) view
				.findViewById(R.id.train_order_message_rl);
	}

	@Override
	protected void initEvents() {
		// Listeners are attached here, after initView, because both fields are null until then.
		systemMessage_rl.setOnClickListener(this);
		orderMessage_rl.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.train_system_message_rl:
			// The "type" extra carries the visible label text itself ("system messages" or
			// "booking messages"), not a code, so a reader of the extra must compare against these
			// same Chinese literals.
			startActivity(new Intent(getActivity(), MessageActivity.class)
					.putExtra("type", "系统消息"));
			break;
		case R.id.train_order_message_rl:
			startActivity(new Intent(getActivity(), MessageActivity.class)
					.putExtra("type", "预约消息"));
			break;
		// Any other id, which cannot occur with only these two rows registered, does nothing.
		default:
			break;
		}
	}

}
