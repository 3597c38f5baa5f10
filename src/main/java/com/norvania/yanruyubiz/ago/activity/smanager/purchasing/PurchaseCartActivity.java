/*
 * Shows the signed-in user's purchase cart as a list. The user can change quantities, delete one
 * item or clear the cart, and then go on to order confirmation with the cart's ware ids. Every
 * resume reloads the cart rows through getShop and the count shown in tv_totalprice through
 * getAdd1. Adapter button taps arrive as a position plus a label: quantity changes go to getAdd or
 * getSub, and removals go to getDelete after a confirmation dialog. Each request sends the app
 * token and checks the code field, and any code other than "200" toasts the data.error text.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.purchasing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.smanager.purchasing.PurchaseCartAdapter;
import com.norvania.yanruyubiz.ago.dialog.Live.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.ShopEnty;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PurchaseCartActivity extends BaseActivity {
	private ListView lv_list;
	private TextView tv_totalprice;
	private ImageView iv_ordersure;
	PurchaseCartAdapter adapter;
	CApplication app;
	/**
	 * The adapter is built over this exact list instance. Reload it with clear and addAll rather
	 * than reassigning it, or the ListView stops seeing the changes.
	 */
	List<ShopEnty.DataEntity.CartsEntity> list = new ArrayList<>();
	/**
	 * One HttpUtils instance serves every request. Each method sets the cache expiry to 0 just
	 * before send, so GET responses are not taken from cache.
	 */
	HttpUtils httpUtils = new HttpUtils();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchasecart);
		// The application object supplies the token that is added to every request below.
		app = (CApplication) getApplication();
		ActivityManager.getInstance().addActivity(this);
		// initView must run before initEvents, because initEvents uses iv_ordersure, which
		// initView assigns.
		initView();
		initEvents();
	}

	private void initView() {

		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("采购车");
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("清空");
		findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setVisibility(View.VISIBLE);
		lv_list = (ListView) findViewById(R.id.lv_list);
		adapter = new PurchaseCartAdapter(this, list);
		lv_list.setAdapter(adapter);
		lv_list.setDividerHeight(0);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the detail screen for the tapped row and passes its ware id as "id". The
				// position indexes list directly because the ListView has no header rows added
				// here.
				startActivity(new Intent(PurchaseCartActivity.this, ShopDetailActivity.class).putExtra("id", list.get(position).getWareId()));
			}
		});
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
		iv_ordersure = (ImageView) findViewById(R.id.iv_ordersure);
		// The adapter reports button taps as a position and a text label. The labels compared
		// below must match the ones the adapter sends character for character.
		adapter.setClick(new PurchaseCartAdapter.Click() {
			@Override
			public void click(final int position, final String type) {
				// The delete label always asks for confirmation first. Flag "1" then makes
				// getDelete remove only this row.
				if (type.equals("删除")) {
					final ShowNoticeDialog dialog = new ShowNoticeDialog(PurchaseCartActivity.this, "确定要删掉该商品吗？");
					dialog.setClick(new ShowNoticeDialog.Click() {
						@Override
						public void ok() {
							dialog.closeDialog();
							getDelete(position, "1");
						}

						@Override
						public void cancel() {
							dialog.closeDialog();
						}
					});
				} else if (type.equals("减少")) {
					// Decreasing from a quantity of "1" would empty the row, so it is handled as a
					// delete with the same confirmation instead of calling getSub. The test
					// compares strings, so only the exact text "1" takes this branch.
					if (list.get(position).getQuantity().equals("1")) {
						final ShowNoticeDialog dialog = new ShowNoticeDialog(PurchaseCartActivity.this, "确定要删掉该商品吗？");
						dialog.setClick(new ShowNoticeDialog.Click() {
							@Override
							public void ok() {
								dialog.closeDialog();
								getDelete(position, "1");
							}

							@Override
							public void cancel() {
								dialog.closeDialog();
							}
						});
					} else {
						// Quantities above one are decreased on the server, and the local row is
						// updated in the callback.
						getSub(position);
					}
				} else if (type.equals("添加")) {
					// The add label needs no confirmation and always goes straight to the server.
					getAdd(position);
				}
			}
		});
	}

	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
		iv_ordersure.setOnClickListener(listener);
		findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setOnClickListener(listener);
	}

	/**
	 * One listener serves the back button, the confirm button and the right title text, and it
	 * tells them apart by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_back:
					finish();
					break;
				case R.id.iv_ordersure:
					// Builds a comma-joined id string. For wares "12", "7" and "30" the loop
					// yields "12,7,30". The empty check keeps a leading comma off the first id.
					String ids = "";
					if (list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							if (ids.equals("")) {
								ids = list.get(i).getWareId();
							} else {
								ids = ids + "," + list.get(i).getWareId();
							}
						}
						// The intent carries only the ids string under "ids" and no quantities.
						startActivity(new Intent(PurchaseCartActivity.this, OrderSureActivity.class).putExtra("ids", ids));
					} else {
						ToastUtils.showShortToast("采购车暂无商品~");
					}

					break;
				case R.id.txt_right_title:
					// Clearing is offered only when rows exist. Position 0 is not read by
					// getDelete when the flag is "0".
					if (list.size() > 0) {
						final ShowNoticeDialog dialog = new ShowNoticeDialog(PurchaseCartActivity.this, "确定要清空吗？");
						dialog.setClick(new ShowNoticeDialog.Click() {
							@Override
							public void ok() {
								dialog.closeDialog();
								getDelete(0, "0");
							}

							@Override
							public void cancel() {
								dialog.closeDialog();
							}
						});
					} else {
						ToastUtils.showShortToast("采购车暂无商品~");
					}
					break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in onCreate reloads the cart every time the screen returns to
		// the foreground, including after the detail or order screens.
		initDatas();
	}

	protected void initDatas() {
		// With no connection, neither request is sent and the rows already shown stay as they are.
		if (SystemTool.checkNet(this)) {
			getShop();
			// The two requests run independently and their callbacks can arrive in either order.
			// This works because each callback updates a different view.
			getAdd1();
		} else {
			ToastUtils.showShortToast("请检查网络");
		}

	}

	/**
	 * Fetches data.cartNumber and writes it to tv_totalprice. It writes "0" when the value is
	 * empty or the literal "null", so that getAdd and getSub find a number there to parse.
	 */
	private void getAdd1() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.api.example:8999/web/user/selectCartNumber1.do", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String s = responseInfo.result;
				try {
					JSONObject object = new JSONObject(s);
					// In the non-200 branch, data is expected to be a JSON object with an error
					// field. Any parse failure here falls into the catch, which toasts the
					// exception message.
					if (object.getString("code").equals("200")) {
						String da = object.getString("data");
						JSONObject object1 = new JSONObject(da);
						String cartNumber = object1.getString("cartNumber");
						if (cartNumber != null && !cartNumber.equals("") && cartNumber.length() > 0 && !cartNumber.equals("null")) {
							tv_totalprice.setText(cartNumber);
						} else {
							tv_totalprice.setText("0");
						}
					} else {
						String data = object.getString("data");
						JSONObject object1 = new JSONObject(data);
						String d = object1.getString("error");
						Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}

	private void getShop() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.api.example:8999/web/user/selectStoreIdWare.do", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String s = responseInfo.result;
				try {
					JSONObject object = new JSONObject(s);
					if (object.getString("code").equals("200")) {
						// Clearing before adding makes a reload replace the rows instead of
						// appending duplicates. The full response body is parsed a second time
						// with JsonUtil into ShopEnty.
						list.clear();
						ShopEnty en = JsonUtil.fromJson(s, ShopEnty.class);
						list.addAll(en.getData().getCarts());
						adapter.notifyDataSetChanged();
					} else {
						String data = object.getString("data");
						JSONObject object1 = new JSONObject(data);
						String d = object1.getString("error");
						Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}

	/**
	 * Asks the server to add one unit of this row's ware and, on success, mirrors the change
	 * locally instead of reloading. A quantity of "3" becomes "4", and a missing or "null"
	 * quantity becomes "1".
	 */
	private void getAdd(final int position) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("id", list.get(position).getWareId());
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.api.example:8999/web/user/insertCart11.do", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String s = responseInfo.result;
				try {
					JSONObject object = new JSONObject(s);
					if (object.getString("code").equals("200")) {
						if (list.get(position).getQuantity() != null && !list.get(position).getQuantity().equals("") && list.get(position).getQuantity().length() > 0 && !list.get(position).getQuantity().equals("null")) {
							list.get(position).setQuantity((Integer.parseInt(list.get(position).getQuantity()) + 1) + "");
						} else {
							list.get(position).setQuantity("1");
						}
						// Raises the displayed count by one, for example from 5 to 6. This depends
						// on the text being the integer written by getAdd1.
						tv_totalprice.setText(Integer.parseInt(tv_totalprice.getText().toString()) + 1 + "");
						adapter.notifyDataSetChanged();
					} else {
						String data = object.getString("data");
						JSONObject object1 = new JSONObject(data);
						String d = object1.getString("error");
						Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}

	/**
	 * Asks the server to remove one unit of this row's ware and mirrors the change locally. A
	 * quantity of "3" becomes "2", and a missing or "null" quantity becomes "0".
	 */
	private void getSub(final int position) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("id", list.get(position).getWareId());
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.api.example:8999/web/user/updateSubCart1.do", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String s = responseInfo.result;
				try {
					JSONObject object = new JSONObject(s);
					if (object.getString("code").equals("200")) {
						if (list.get(position).getQuantity() != null && !list.get(position).getQuantity().equals("") && list.get(position).getQuantity().length() > 0 && !list.get(position).getQuantity().equals("null")) {
							list.get(position).setQuantity((Integer.parseInt(list.get(position).getQuantity()) - 1) + "");
						} else {
							list.get(position).setQuantity("0");
						}
						// A row that reaches "0" is removed from the list, so the adapter never
						// shows a zero-quantity line.
						if (list.get(position).getQuantity().equals("0"))
							list.remove(position);
						// Lowers the displayed count by one, for example from 6 to 5, whether or
						// not the row was removed.
						tv_totalprice.setText(Integer.parseInt(tv_totalprice.getText().toString()) - 1 + "");
						adapter.notifyDataSetChanged();
					} else {
						String data = object.getString("data");
						JSONObject object1 = new JSONObject(data);
						String d = object1.getString("error");
						Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}

	// flag "1" deletes the item at position, any other value clears the whole cart
	private void getDelete(final int position, final String flag) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		// The id parameter is sent only for a single-item delete. Clearing the cart sends the
		// token alone.
		if (flag.equals("1")) {
			params.addQueryStringParameter("id", list.get(position).getWareId());
		}
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.api.example:8999/web/user/deleteCart1.do", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String s = responseInfo.result;
				try {
					JSONObject object = new JSONObject(s);
					if (object.getString("code").equals("200")) {
						// On success the list is changed locally rather than reloaded. The count
						// is fetched again with getAdd1 because a removed row may have held
						// several units.
						if (flag.equals("1")) {
							list.remove(position);
							ToastUtils.showShortToast("删除成功");
						} else {
							list.clear();
							ToastUtils.showShortToast("清空成功");
						}
						getAdd1();
						// Called after the list changes so the removed row, or all rows after a
						// clear, disappear from the ListView.
						adapter.notifyDataSetChanged();
					} else {
						String data = object.getString("data");
						JSONObject object1 = new JSONObject(data);
						String d = object1.getString("error");
						Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}
}
