/*
 * Shows a 7-day statistic passed in by the calling screen: the intent carries a type, a total and
 * a JSON array of service records. initView parses each array element into a ServiceEntity, hands
 * the list to SevenAdapter, and picks the title and labels from the type. Type "1" shows card
 * consumption, "2" service visits, and any other value new-customer visits. Nothing is fetched
 * here; initDatas only refreshes the adapter over the list built in initView.
 */
package com.norvania.yanruyubiz.activity.Staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Staff.SevenAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.Staff.MainEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Seven_Activity extends BaseActivity {
	String type;
	String num;
	String json;
	Intent intent = new Intent();
	SevenAdapter adapter;
	List<MainEnty.DataEntity.ServiceEntity> list = new ArrayList<>();

	/** UI类 */
	private TextView txt_dname;
	private TextView txt_ndata;
	private TextView txt_data;
	private MListView ml_data;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seven);
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {

		// Expects the extras "type", "json" and "num"; "json" must be a JSON array string of
		// ServiceEntity objects.
		intent = getIntent();
		type = intent.getStringExtra("type");
		json = intent.getStringExtra("json");
		list = new ArrayList<>();
		JSONArray array = null;
		try {
			array = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each element is parsed on its own, so an element that cannot be read is skipped and the
		// rest are still listed.
		for (int i = 0; i < array.length(); i++) {
			try {
				MainEnty.DataEntity.ServiceEntity ss = JsonUtil.fromJson(array.getString(i), MainEnty.DataEntity.ServiceEntity.class);
				list.add(ss);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ml_data = (MListView) findViewById(R.id.ml_data);
		// The adapter is built before the type is checked and then gets the type through setType1
		// in every branch.
		adapter = new SevenAdapter(Seven_Activity.this, "0", list);
		ml_data.setAdapter(adapter);
		ml_data.setDividerHeight(0);
		ml_data.setOverScrollMode(View.OVER_SCROLL_NEVER);
		txt_dname = (TextView) findViewById(R.id.txt_dname);
		txt_ndata = (TextView) findViewById(R.id.txt_ndata);
		txt_data = (TextView) findViewById(R.id.txt_data);
		// Only type "1" also relabels txt_data; the other types keep that view's layout text.
		if (type.equals("1")) {
			((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("近7天耗卡");
			txt_dname.setText("总耗卡");
			txt_data.setText("耗卡");
			adapter.setType1(type);
		} else if (type.equals("2")) {
			((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("近7天服务人次");
			txt_dname.setText("总服务人数");
			adapter.setType1(type);
		} else {
			((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("近7天新客人次");
			txt_dname.setText("总新客人数");
			adapter.setType1(type);
		}
		// The total is shown exactly as passed in the "num" extra.
		txt_ndata.setText(intent.getStringExtra("num"));
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);

	}

	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
	}

	@Override
	protected void initDatas() {
		// Runs after initView has filled list, so the adapter shows the parsed records.
		adapter.notifyDataSetChanged();
	}

	android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ll_back:
				finish();
				break;
			default:
				break;
			}
		}

	};

}
