/*
 * Shows a four-page message screen in which a NoScrollViewPager hosts four notice fragments and
 * four header LinearLayouts act as tabs. onCreate runs initView (builds the fragment list, binds
 * views and sets the adapter), then initEvents (attaches one shared click listener), then
 * initDatas (which does nothing), and finally shows page 0. A tab click first calls color() to
 * reset every tab to its unselected look. It then highlights the clicked tab's label and underline
 * view and moves the pager to that tab's page index.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ViewPagerAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.MessEnty;
import com.norvania.yanruyubiz.entiy.MessageUnread;
import com.norvania.yanruyubiz.fragment.Boss.Notice1Fragment;
import com.norvania.yanruyubiz.fragment.Boss.Notice2Fragment;
import com.norvania.yanruyubiz.fragment.Boss.Notice3Fragment;
import com.norvania.yanruyubiz.fragment.Boss.Notice4Fragment;
import com.norvania.yanruyubiz.view.NoScrollViewPager;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class StockMessageActivity extends BaseActivity {
	String type = "6";
	CApplication app;
	List<MessEnty.DataEntity.MessagesEntity> messageList = new ArrayList<MessEnty.DataEntity.MessagesEntity>();

	HttpUtils http = new HttpUtils();
	private List<Fragment> list = new ArrayList<Fragment>();
	/**
	 * Page indexes 0 to 3 follow the order in which initView adds the fragments to list.
	 */
	private NoScrollViewPager lv_list;// 消息列表
	private LinearLayout ll_commodity, ll_staff, ll_store, ll_num;
	private ImageView imgProduct;
	private TextView txtProduct;
	private TextView tv11;
	/**
	 * 通知
	 */
	private ImageView imgStaff;
	private TextView txtStaff;
	private TextView tv22;
	/**
	 * 系统
	 */
	private ImageView imgService;
	private TextView txtService;
	private TextView tv44;
	/**
	 * 付款
	 */
	private ImageView imgStore;
	private TextView txtStore;
	private TextView tv33;
	private ImageView imgBg;
	private TextView img_bg;
	private View icdTitle;
	MessageUnread unread;
	String url;
	String token;
	ViewPagerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// This must run before initView, because every fragment is constructed with app.
		app = (CApplication) getApplication();
		initView();
		initEvents();
		initDatas();
		// The page is selected after the adapter has been set in initView. The header colours are
		// not touched here, so they keep their layout values until a tab is clicked.
		lv_list.setCurrentItem(0, true);

	}

	private void initView() {
		icdTitle = findViewById(R.id.icd_title);
		// The order of these adds fixes the page indexes: Notice1Fragment is 0 and Notice4Fragment
		// is 3. The click listener's setCurrentItem values depend on that order.
		list.add(new Notice1Fragment(app, this, this));
		list.add(new Notice2Fragment(app, this, this));
		list.add(new Notice3Fragment(app, this, this));
		list.add(new Notice4Fragment(app, this, this));
		((ImageView) icdTitle.findViewById(R.id.img_back))
				.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		((TextView) icdTitle.findViewById(R.id.txt_title)).setText("消息");
		((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources()
				.getColor(R.color.white));
		icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));
		lv_list = (NoScrollViewPager) findViewById(R.id.lv_list);
		ll_commodity = (LinearLayout) findViewById(R.id.ll_commodity);
		ll_staff = (LinearLayout) findViewById(R.id.ll_staff);
		// The adapter receives the same list instance, so all four fragments must already be in
		// it, as they are above.
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
		lv_list.setAdapter(adapter);
		lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		ll_store = (LinearLayout) findViewById(R.id.ll_store);
		ll_num = (LinearLayout) findViewById(R.id.ll_num);

		txtProduct = (TextView) findViewById(R.id.txt_product);
		txtProduct = (TextView) findViewById(R.id.txt_product);
		imgProduct = (ImageView) findViewById(R.id.img_product);
		tv11 = (TextView) findViewById(R.id.tv_11);

		txtStaff = (TextView) findViewById(R.id.txt_staff);
		imgStaff = (ImageView) findViewById(R.id.img_staff);
		tv22 = (TextView) findViewById(R.id.tv_22);

		txtStore = (TextView) findViewById(R.id.txt_store);
		imgStore = (ImageView) findViewById(R.id.img_store);
		tv33 = (TextView) findViewById(R.id.tv_33);

		txtService = (TextView) findViewById(R.id.txt_service);
		imgService = (ImageView) findViewById(R.id.img_service);
		tv44 = (TextView) findViewById(R.id.tv_44);

		imgBg = (ImageView) findViewById(R.id.img_bg);
		// Every callback here is a no-op and onPageSelected has only a default branch. Paging
		// therefore never changes the header highlight, which only clicks update.
		lv_list.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				default:
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void initEvents() {
		// The back control lives inside the included title bar, so it is looked up through
		// icd_title.
		findViewById(R.id.icd_title).findViewById(R.id.ll_back)
				.setOnClickListener(listener);
		// All four tab containers share one listener, which tells them apart by view id.
		ll_commodity.setOnClickListener(listener);
		ll_staff.setOnClickListener(listener);
		ll_store.setOnClickListener(listener);
		ll_num.setOnClickListener(listener);
	}

	@Override
	protected void initDatas() {
	}

	/**
	 * This is a field initializer, so the listener already exists when initEvents attaches it
	 * during onCreate.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();

				break;
			case R.id.ll_commodity:
				// Resetting all tabs first means only the clicked tab stays highlighted. For
				// example, clicking ll_staff colours txtStaff home_title, gives tv22 a main_font
				// background and shows page 1.
				color();
				txtProduct.setTextColor(getResources().getColor(
						R.color.home_title));
				tv11.setBackgroundColor(getResources()
						.getColor(R.color.main_font));
				lv_list.setCurrentItem(0, true);
				break;
			case R.id.ll_staff:

				color();
				txtStaff.setTextColor(getResources()
						.getColor(R.color.home_title));
				tv22.setBackgroundColor(getResources()
						.getColor(R.color.main_font));
				lv_list.setCurrentItem(1, true);

				break;

			case R.id.ll_store:

				color();
				txtStore.setTextColor(getResources()
						.getColor(R.color.home_title));
				tv33.setBackgroundColor(getResources()
						.getColor(R.color.main_font));
				lv_list.setCurrentItem(2, true);
				break;
			case R.id.ll_num:

				color();
				txtService.setTextColor(getResources().getColor(
						R.color.home_title));
				tv44.setBackgroundColor(getResources()
						.getColor(R.color.main_font));

				lv_list.setCurrentItem(3, true);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Puts all four tabs in the unselected state: the label text becomes main_font and the
	 * underline view's background becomes white. Every click branch calls this before
	 * re-highlighting one tab.
	 */
	protected void color() {
		txtProduct.setTextColor(getResources().getColor(R.color.main_font));
		tv11.setBackgroundColor(getResources().getColor(R.color.white));

		txtStaff.setTextColor(getResources().getColor(R.color.main_font));
		tv22.setBackgroundColor(getResources().getColor(R.color.white));

		txtStore.setTextColor(getResources().getColor(R.color.main_font));
		tv33.setBackgroundColor(getResources().getColor(R.color.white));

		txtService.setTextColor(getResources().getColor(R.color.main_font));
		tv44.setBackgroundColor(getResources().getColor(R.color.white));
	}
}
