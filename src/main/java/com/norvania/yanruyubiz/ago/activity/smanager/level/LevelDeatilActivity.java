/*
 * Shows one supplier product, loaded by the "goodsId" Intent extra, with an image carousel,
 * prices, sales, stock, specifications, recent reviews, a rating and an HTML description.
 * initDatas sends one GET request. Its success callback maps the "ware" object into
 * GoodsDetailBean and passes it to setData, which fills every view whose field is non-empty. The
 * loaded bean and the id it returns are then used by the click listener to open the full review
 * list or to go to order confirmation with a quantity of one. Images are also copied into a static
 * list, and the latest instance is exposed through a static field.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.level;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.AllEvaluateActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.OrderSureActivity;
import com.norvania.yanruyubiz.entiy.Boss.purchase.GoodsDetailBean;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.lanner.Lanner2;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelDeatilActivity extends BaseActivity {

	/**
	 * Stays null until a request succeeds, and the buy action does nothing while it is null.
	 */
	private GoodsDetailBean goodsDetailBean; // 商品详情数据源
	/**
	 * Set only from the server's reply in setData; the Intent id is held in a local variable in
	 * initDatas and never stored here.
	 */
	private String goodsId;

	protected Lanner2 advCarouse;
	protected LinearLayout llData;
	protected TextView gdGoodsNameTv;
	protected TextView txtZgprice;
	protected TextView txtPrice;
	protected TextView txtOriginalPrice;
	protected TextView txtSales;
	protected TextView txtStock;
	protected TextView txtNorms;
	protected TextView txtContent;
	protected TextView txtEvaluate;
	protected TextView txtRate;
	protected LinearLayout gdGoodsEvaluateListTv;
	protected LinearLayout lookMoreLl;
	protected ImageView imgBack;
	protected LinearLayout llBack;
	protected TextView txtTitle;
	protected RelativeLayout appTitle;
	protected TextView imgBuy;
	protected LinearLayout bottomMenuLl;
	/**
	 * price1 and price2 hold the parsed sale price and original price, and price3 holds their
	 * ratio as text, used to pick the price label.
	 */
	double price1;
	double price2;
	String price3;

	/**
	 * Static, so every instance shares it; setData clears it and refills it with the latest
	 * product's images.
	 */
	public static List<GoodsDetailBean.img> lists = new ArrayList<>();

	/**
	 * Points at the most recently created instance so that code outside this activity can reach
	 * it.
	 */
	public static LevelDeatilActivity finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_level_detail);
		finish = this;
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		advCarouse = (Lanner2) findViewById(R.id.adv_carouse);
		// Width and height both equal the screen width, so the carousel is always a square.
		LinearLayout.LayoutParams miniParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth);
		advCarouse.setLayoutParams(miniParams);
		llData = (LinearLayout) findViewById(R.id.ll_data);
		gdGoodsNameTv = (TextView) findViewById(R.id.gd_goods_name_tv);
		txtZgprice = (TextView) findViewById(R.id.txt_zgprice);
		txtPrice = (TextView) findViewById(R.id.txt_price);
		txtOriginalPrice = (TextView) findViewById(R.id.txt_original_price);
		txtSales = (TextView) findViewById(R.id.txt_sales);
		txtStock = (TextView) findViewById(R.id.txt_stock);
		txtNorms = (TextView) findViewById(R.id.txt_norms);
		txtContent = (TextView) findViewById(R.id.txt_content);
		txtEvaluate = (TextView) findViewById(R.id.txt_evaluate);
		txtRate = (TextView) findViewById(R.id.txt_rate);
		gdGoodsEvaluateListTv = (LinearLayout) findViewById(R.id.gd_goods_evaluate_list_tv);
		lookMoreLl = (LinearLayout) findViewById(R.id.look_more_ll);
		imgBack = (ImageView) findViewById(R.id.img_back);
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		appTitle = (RelativeLayout) findViewById(R.id.app_title);
		imgBuy = (TextView) findViewById(R.id.img_buy);
		bottomMenuLl = (LinearLayout) findViewById(R.id.bottom_menu_ll);

	    // Puts initial focus on the title bar when the screen opens.
	    appTitle.setFocusable(true);  
	    appTitle.setFocusableInTouchMode(true);  
	    appTitle.requestFocus();

		appTitle.setBackgroundColor(getResources().getColor(R.color.black));
		// The black title background is given alpha 77 of 255, which is roughly 30% opacity.
		appTitle.getBackground().setAlpha(77);

	}

	protected void initEvents() {
		llBack.setOnClickListener(listener);
		imgBuy.setOnClickListener(listener);
		lookMoreLl.setOnClickListener(listener);
		advCarouse.setOnLannerItemClickListener(new Lanner2.OnLannerItemClickListener() {

			// Taps on carousel images are accepted but do nothing.
			@Override
			public void click(View v, int position) {
			}
		});
	}

	protected void initDatas() {
		String goodsId = getIntent().getStringExtra("goodsId");
		sendRequest(goodsId);
	}
	HttpUtils http = new HttpUtils();
	private void sendRequest(String goodsId) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", goodsId);
		params.addQueryStringParameter("token", cApplication.getToken());
		// A zero cache expiry makes every load go to the server instead of reusing a cached GET
		// reply for the same URL.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET,
				"http://app-server.example:8999/web/selectSupplierWaresDetails.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							String result = response.result;
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							if ("200".equals(code)) {
								String data = jsonObject.getString("data");
								JSONObject jsonObject1 = new JSONObject(data);
								// A "ware" value of two characters or fewer, such as an empty
								// object "{}", is treated as a missing product.
								if (jsonObject1.getString("ware") != null
										&& jsonObject1.getString("ware")
												.length() > 2) {
									goodsDetailBean = JsonUtil
											.fromJson(jsonObject1
													.getString("ware"),
													GoodsDetailBean.class);
									setData(goodsDetailBean);
								} else {
									ToastUtils.showShortToast("该商品不存在");
								}

							} else {
								// On an error code, the message is read from data.error; a missing
								// key throws a JSONException, which is caught and shown as a
								// toast.
								String data = jsonObject.getString("data");
								JSONObject jsonObject1 = new JSONObject(data);
								String error = jsonObject1.getString("error");
								ToastUtils.showShortToast(error);
							}

						} catch (JSONException e) {
							ToastUtils.showShortToast(e.getMessage());
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// HttpException may be null here, so the raw message is used as a
						// fallback.
						if (error != null) {
							ToastUtils.showShortToast(error.getMessage());
						} else {
							ToastUtils.showShortToast(msg);
						}
					}
				});
	}

	@SuppressLint("InflateParams")
	private void setData(GoodsDetailBean goodsModel) {
		if (goodsModel != null) {

			// 商品图片
			if (goodsModel.getImgs() != null && goodsModel.getImgs().size() > 0) {
				if (lists != null) {
					lists.clear();
				}
				if (goodsModel.getImgs() != null
						&& goodsModel.getImgs().size() > 0) {
					lists.addAll(goodsModel.getImgs());
					advCarouse.setLannerBeanList(goodsModel.getImgs(), "");
				}
			}

			if (goodsModel.getId() != null && goodsModel.getId().length() > 0) {
				goodsId = goodsModel.getId();
			}
			if (goodsModel.getName() != null
					&& goodsModel.getName().length() > 0) {
				gdGoodsNameTv.setText(goodsModel.getName());
			}
			if (goodsModel.getPrice() != null
					&& goodsModel.getPrice().length() > 0) {
				// The parsed value stays in price1 for the ratio below; the text shown comes from
				// DoubleUtil.KeepTwoDecimal.
				price1 = Double.parseDouble(goodsModel.getPrice());
				txtPrice.setText(DoubleUtil.KeepTwoDecimal(goodsModel.getPrice()));
			}
			if (goodsModel.getOriginalPrice() != null
					&& goodsModel.getOriginalPrice().length() > 0) {
				price2 = Double.parseDouble(goodsModel.getOriginalPrice());
				txtOriginalPrice.setText("￥"+DoubleUtil.KeepTwoDecimal(goodsModel.getOriginalPrice()));
				// The original price is drawn with a strike-through and anti-aliasing.
				txtOriginalPrice.getPaint().setFlags(		Paint.STRIKE_THRU_TEXT_FLAG
						| Paint.ANTI_ALIAS_FLAG);
				// The label depends on the sale-to-original price ratio. For example, 80/100 gives
				// 0.80; since 0.80 - 0.1 > 0 the label is "采购价". For 5/100 the ratio is 0.05,
				// which is not above 0.1, so the label is "直供价". If the sale price is missing,
				// price1 stays 0 and the label is "直供价".
				price3 = DoubleUtil.KeepTwoDecimal(String
						.valueOf(price1 / price2));
				if (Double.parseDouble(price3) - 0.1 > 0) {
					txtZgprice.setText("采购价 ￥");
				} else {
					txtZgprice.setText("直供价 ￥");
				}
			}
			if (goodsModel.getBuyNum() != null
					&& goodsModel.getBuyNum().length() > 0) {
				txtSales.setText("已售" + goodsModel.getBuyNum());
			}
			if (goodsModel.getSpecifications() != null
					&& goodsModel.getSpecifications().length() > 0) {
				txtNorms.setText("规格" + goodsModel.getSpecifications());
			}
			if (goodsModel.getStock() != null
					&& goodsModel.getStock().length() > 0) {
				txtStock.setText("库存" + goodsModel.getStock());
			}

			// 评论列表
			if (goodsModel.getScores() != null && goodsModel.getScores().size() > 0) {
				// Each review inflates its own row, and the rows are appended to the review list
				// in the order the server sends them.
				for (int i = 0; i < goodsModel.getScores().size(); i++) {
					GoodsDetailBean.score scoreData = goodsModel.getScores().get(i);
					View view = LayoutInflater
							.from(this)
							.inflate(
									R.layout.activity_goods_detail_evaluation_layout,
									null);
					TextView tv_userName = (TextView) view
							.findViewById(R.id.gd_evaluate_name_tv);
					TextView tv_userDate = (TextView) view
							.findViewById(R.id.gd_evaluate_date_tv);
					TextView tv_userContent = (TextView) view
							.findViewById(R.id.gd_evaluate_content_tv);
					RatingBar ratingBar = (RatingBar) view
							.findViewById(R.id.gd_evaluate_ratingbar);
					// An 11-digit run in the buyer name is masked in the middle; for example,
					// 12345678901 becomes 123****8901.
					tv_userName.setText(scoreData.getBuyerName().replaceAll(
							"(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
					tv_userContent.setText(scoreData.getContent());
					tv_userDate
							.setText(TimeUtil.timeToString(scoreData
									.getCreateTime()));
					// The score text is parsed as a whole number for the stars.
					ratingBar.setRating(Integer.parseInt(scoreData.getScore()));
					gdGoodsEvaluateListTv.addView(view);
				}
				txtEvaluate.setText("商品评价("
						+ goodsModel.getScoresNumber() + ")");
				// "See more" appears only when the server's total review count is above 3,
				// whatever number of reviews this reply contains.
				if (Integer.parseInt(goodsModel.getScoresNumber()) > 3) {
					lookMoreLl.setVisibility(View.VISIBLE);
				} else {
					lookMoreLl.setVisibility(View.GONE);
				}
			}
			if (goodsModel.getRate() != null
					&& goodsModel.getRate().length() > 0) {
				txtRate.setText(goodsModel.getRate() + "%");
			}
			if (goodsModel.getDescription() != null
					&& goodsModel.getDescription().length() > 0) {
				// The description is rendered as HTML into txtContent by RichText.
				RichText.fromHtml(goodsModel.getDescription()).into(txtContent);
			}
		}
	}

	@SuppressLint("NewApi")
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.look_more_ll:
				startActivity(new Intent(LevelDeatilActivity.this,
						AllEvaluateActivity.class).putExtra("goodsId", goodsId));
				break;	
			case R.id.img_buy:
				// Buying is ignored until the product has loaded.
				if (goodsDetailBean == null) {
					break;
				}
				// Order confirmation receives the server's product id, a quantity of "1", and the
				// unit price times one as a decimal string.
				Bundle bundle = new Bundle();
				bundle.putString("ids", goodsId);
				bundle.putString("nums", "1");
				bundle.putString(
						"price",
						String.valueOf(Double.valueOf(Double
								.parseDouble(goodsDetailBean.getPrice()) * 1)));
				// Sets the application's lvPay value to "level" before opening OrderSureActivity.
				cApplication.setLvPay("level");
				gotoActivity(LevelDeatilActivity.this, OrderSureActivity.class, bundle);
				break;
			}
		}
	};
	

}
