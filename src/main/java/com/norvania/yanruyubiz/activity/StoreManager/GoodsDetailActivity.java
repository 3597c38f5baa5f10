/*
 * Shows a goods detail screen under a styled title bar. The name, brand, address, price, format
 * and stock views are looked up but never filled, and the back button, which closes the activity,
 * is the only action.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;

/**
 * 商品详情
 * **/
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView detail_churuku;
	private TextView detail_name, detail_brand, detail_adress, detail_price,
	detail_format,detail_stock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsdetail);
		assignViews();
		// initDatas has no body, so the detail fields keep whatever the layout gives them.
		initDatas();
		initEvents();

	}

	private void assignViews() {
//		设置标题栏名字
		((TextView) findViewById(R.id.icd_title)
				.findViewById(R.id.txt_title)).setText("商品详情");
//		设置标题栏左边标题栏图片
		((ImageView) findViewById(R.id.icd_title)
				.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
//		设置标题栏背景
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
//		设置标题栏名称颜色
		((TextView) findViewById(R.id.icd_title)
				.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));

		detail_churuku=(ImageView) findViewById(R.id.detail_churuku);
		detail_name=(TextView) findViewById(R.id.detail_name);
		detail_brand=(TextView) findViewById(R.id.detail_brand);
		detail_adress=(TextView) findViewById(R.id.detail_adress);
		detail_price=(TextView) findViewById(R.id.detail_price);
		detail_format=(TextView) findViewById(R.id.detail_format);
		detail_stock=(TextView) findViewById(R.id.detail_stock);

	}

	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title)
		.findViewById(R.id.ll_back)
		.setOnClickListener(this);
		
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

}
