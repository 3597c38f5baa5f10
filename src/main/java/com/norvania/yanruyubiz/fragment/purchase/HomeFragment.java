/*
 * Hosts the purchase mall screen: a title bar, a horizontally scrolling tab strip and a child
 * container whose content follows the selected tab. initView puts a FaXianFragment into the
 * container immediately. getHome then fetches the category types and, if any come back, tab builds
 * a fixed 发现 tab followed by one tab per type. Each tab view is tagged with its position, and the
 * parallel text and line lists hold its label and underline at that same position; the click
 * listener uses both to restyle the tabs and choose the fragment. A failed request is reported
 * through the Click callback registered with SetClick.
 */
package com.norvania.yanruyubiz.fragment.purchase;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Boss.purchase.HomeEnty;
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

/***
 * 采购平台-商城
 */
public class HomeFragment extends BaseFragment {
	HttpUtils httpUtils = new HttpUtils();
	CApplication app;
	View view;
	private FrameLayout fl_layout;
	/**
	 * Invoked from getHome's onFailure without a null check, so SetClick has to be called before
	 * any request can fail.
	 */
	private Click click;

	public void SetClick(Click click) {
		this.click = click;
	}

	public interface Click {
		public void click();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.caigou_homefragment, container, false);
		app = (CApplication) getActivity().getApplication();
		initView(view);
		initEvents();
		initDatas();
		return view;
	}

	private HorizontalScrollView hs_scrooll;
	private LinearLayout ll_tabs;
	/**
	 * Label views in tab order: index 0 is the fixed 发现 tab and index i+1 belongs to list.get(i);
	 * line holds the matching underlines at the same indexes.
	 */
	List<TextView> text = new ArrayList<>();
	List<TextView> line = new ArrayList<>();
	/**
	 * Screen width in pixels, read once in initView and used to centre the clicked tab when
	 * scrolling.
	 */
	int width;
	WindowManager wm;

	public void initView(View view) {
		wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		fl_layout = (FrameLayout) view.findViewById(R.id.fl_layout);
		hs_scrooll = (HorizontalScrollView) view
				.findViewById(R.id.hs_scrooll);
		// The 发现 content is shown before any tab exists, matching tab 0, which tab later
		// highlights.
		FragmentManager fr = getChildFragmentManager();
		FragmentTransaction ft = fr.beginTransaction();
		ft.replace(R.id.fl_layout, new FaXianFragment());
		ft.commit();
		ll_tabs = (LinearLayout) view.findViewById(R.id.ll_tabs);
		((TextView) (view.findViewById(R.id.icd_title)
						.findViewById(R.id.txt_title))).setText("采购平台");
		((ImageView) (view.findViewById(R.id.icd_title)
						.findViewById(R.id.img_back)))
				.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		view.findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		((TextView) (view.findViewById(R.id.icd_title)
				.findViewById(R.id.txt_title))).setTextColor(getResources().getColor(R.color.white));
		// The back area closes the host activity through listener.
		view.findViewById(R.id.icd_title).findViewById(R.id.ll_back)
				.setOnClickListener(listener);
	}

	@Override
	protected void initEvents() {
	}

	/**
	 * Same as initDatas, but the network check runs against the supplied context instead of
	 * getActivity().
	 */
	public void initDatas(Context context) {
		if (SystemTool.checkNet(context)) {
			getHome();
		} else {
			showShortToast("请检查网络");
		}
	}

	@Override
	protected void initDatas() {
		if (SystemTool.checkNet(getActivity())) {
			getHome();
		} else {
			showShortToast("请检查网络");
		}
	}

	/**
	 * Category types from the home reply; the tab at position i+1 opens YiQiFragment with the id
	 * of list.get(i).
	 */
	List<HomeEnty.DataEntity.PurchaseEntity.CategorysTypeEntity> list = new ArrayList<>();

	public void getHome() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		// Zero expiry keeps xUtils from answering this GET from its cache, so the home data is
		// fetched from the server.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.shop.example:8999/web/purchaseHome.do", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				click.click();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String s = result.result;
				try {
					// Any parse failure, including a missing code, data or error field, is dropped
					// silently by the empty catch below.
					JSONObject json = new JSONObject(s);
					String str = json.getString("code");
					if (str.equals("200")) {
						HomeEnty home = JsonUtil.fromJson(s, HomeEnty.class);
						// Tabs are built only when at least one category type arrives; otherwise
						// the strip stays empty, without even the 发现 tab, although the container
						// already shows FaXianFragment.
						if (home.getData().getPurchase() != null && home.getData().getPurchase().getCategorysType() != null && home.getData().getPurchase().getCategorysType().size() > 0) {
							list.addAll(home.getData().getPurchase().getCategorysType());
							tab();
						}
					} else if (str.equals("999")) {
						String data = json.getString("data");
						JSONObject json2 = new JSONObject(data);
						String d = json2.getString("error");
						Toast.makeText(getActivity(), d, Toast.LENGTH_SHORT).show();
						getActivity().finish();
					} else {
						String data = json.getString("data");
						JSONObject json2 = new JSONObject(data);
						String d = json2.getString("error");
						Toast.makeText(getActivity(), d, Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Builds the whole strip in one pass: first the fixed 发现 tab with tag 0, then one tab per
	 * entry of list with tag i+1. Each tab is a vertical LinearLayout holding a label above a 3px
	 * underline. 2px line_color dividers go after the fixed tab and between category tabs, but not
	 * after the last one. Because text and line are appended in the same order as the tags, each
	 * tab's tag is its index in both lists.
	 */
	public void tab() {
			LinearLayout ll_tab = new LinearLayout(getActivity());
			TextView tv_tab = new TextView(getActivity());
			TextView line_tab = new TextView(getActivity());
			TextView mask_tab = new TextView(getActivity());
			tv_tab.setText("发现");
			tv_tab.setTextColor(getResources().getColor(R.color.main_font));
			tv_tab.setTextSize(14);
			tv_tab.setHeight(25);
			tv_tab.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			tv_tab.setPadding(5, 5, 5, 0);
			tv_tab.setGravity(Gravity.CENTER);

			line_tab.setWidth(200);
			line_tab.setHeight(3);
			// Unselected underlines are painted white; selecting a tab repaints its underline with
			// home_title.
			line_tab.setBackgroundColor(getResources().getColor(R.color.white));

			mask_tab.setWidth(2);
			mask_tab.setHeight(50);
			mask_tab.setGravity(Gravity.CENTER_VERTICAL);
			mask_tab.setBackgroundColor(getResources().getColor(R.color.line_color));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			tv_tab.setLayoutParams(params);
			// tv_tab already holds this same params object, so these margins apply to the label as
			// well as to ll_tab.
			params.setMargins(5, 5, 5, 0);
			ll_tab.setOrientation(LinearLayout.VERTICAL);

			ll_tab.setLayoutParams(params);
			ll_tab.setTag(0);
			LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params_line.gravity = Gravity.CENTER;
			line_tab.setLayoutParams(params_line);
			mask_tab.setLayoutParams(params_line);
			text.add(tv_tab);
			line.add(line_tab);
			ll_tab.addView(tv_tab);
			ll_tab.addView(line_tab);
			ll_tabs.addView(ll_tab);
			ll_tabs.addView(mask_tab);
			ll_tab.setOnClickListener(tab);

		for (int i = 0; i < list.size(); i++) {
			LinearLayout ll_tab2 = new LinearLayout(getActivity());
			TextView tv_tab2 = new TextView(getActivity());
			TextView line_tab2 = new TextView(getActivity());
			TextView mask_tab2 = new TextView(getActivity());
			tv_tab2.setText(list.get(i).getName());
			tv_tab2.setTextColor(getResources().getColor(R.color.main_font));
			tv_tab2.setTextSize(14);
			tv_tab2.setHeight(25);
			tv_tab2.setPadding(5, 5, 5, 0);
			tv_tab2.setGravity(Gravity.CENTER);

			line_tab2.setWidth(200);
			line_tab2.setHeight(3);
			line_tab2.setBackgroundColor(getResources().getColor(R.color.white));

			mask_tab2.setWidth(2);
			mask_tab2.setHeight(50);
			mask_tab2.setGravity(Gravity.CENTER_VERTICAL);
			mask_tab2.setBackgroundColor(getResources().getColor(R.color.line_color));

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			tv_tab2.setLayoutParams(params2);
			params2.weight = 1;
			ll_tab2.setOrientation(LinearLayout.VERTICAL);

			ll_tab2.setLayoutParams(params2);
			ll_tab2.setTag(i+1);
			LinearLayout.LayoutParams params_line2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params_line2.gravity = Gravity.CENTER;
			line_tab2.setLayoutParams(params_line2);
			mask_tab2.setLayoutParams(params_line2);
			text.add(tv_tab2);
			line.add(line_tab2);
			ll_tab2.addView(tv_tab2);
			ll_tab2.addView(line_tab2);
			ll_tabs.addView(ll_tab2);
			if(i!=list.size()-1) {
				ll_tabs.addView(mask_tab2);
			}
			ll_tab2.setOnClickListener(tab);
		}

		// At first tab 0 is highlighted, matching the FaXianFragment that initView placed in the
		// container.
		text.get(0).setTextColor(getResources().getColor(R.color.home_title));
		line.get(0).setBackgroundColor(
				getResources().getColor(R.color.home_title));

	}

	/**
	 * Highlights the clicked tab, gives every other tab main_font text and a white underline,
	 * swaps the child fragment and scrolls the strip.
	 */
	View.OnClickListener tab = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentManager fr = getChildFragmentManager();
			FragmentTransaction ft = fr.beginTransaction();
			for (int i = 0; i < text.size(); i++) {
				// The tag is an Integer, whose hashCode is its own value, so this compares the
				// loop index with the clicked tab's position.
				if (i == v.getTag().hashCode()) {
					text.get(i).setTextColor(
							getResources().getColor(R.color.home_title));
					line.get(i).setBackgroundColor(
							getResources().getColor(R.color.home_title));
					// Index 0 is the fixed tab, so category tabs are offset by one: tab 3 opens
					// YiQiFragment for list.get(2). A new fragment replaces the container on every
					// click, even when the same tab is clicked again. The transaction is committed
					// once, because only one index matches the tag.
					if (i == 0 ) {
						ft.replace(R.id.fl_layout,new FaXianFragment());
						ft.commit();
					} else {
						ft.replace(R.id.fl_layout,new YiQiFragment(list.get(i-1).getId()));
						ft.commit();
					}

					float x = v.getX();//点击的位置
					int len = 0;
					if (i != 0) {
						len = (int) (x / i);//平均每个标签的宽度
					}
					// Scrolls so the tab sits roughly in the middle of the screen: x is the tab's
					// left edge, and adding half the average tab width moves the target to its
					// centre. Example: tab 3 at x = 600 on a 1080px screen gives len = 200 and a
					// scroll to 600 - 540 + 100 = 160. For tab 0 the target is negative, which the
					// scroll view clamps to its start.
					hs_scrooll.smoothScrollTo((int) x - width / 2 + len/2, 0);
				} else {
					text.get(i)
							.setTextColor(getResources().getColor(R.color.main_font));
					line.get(i)
							.setBackgroundColor(
									getResources().getColor(R.color.white));
				}

			}
		}
	};
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the title bar's back area uses this listener, and clicking it closes the host
			// activity.
			switch (v.getId()) {
				case R.id.ll_back:
					getActivity().finish();
					break;

			}
		}
	};
}
