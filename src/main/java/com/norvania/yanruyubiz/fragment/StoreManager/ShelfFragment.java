/*
 * Shows a list of SaleEntity goods supplied by the hosting BatchManageActivity1 and lets the user
 * switch into a manage mode to pick goods and take them off the list. Data comes from
 * activity1.initData(1) when the view is created and again whenever the "refresh_saleFragment"
 * broadcast arrives. Each load replaces list and rebuilds the ShelfAdapter through initView. In
 * manage mode the adapter's checked map drives both the select-all box and the confirm dialog.
 * Confirming removes the checked goods, returns to browse mode and broadcasts
 * "refresh_RemoveFragment".
 */
package com.norvania.yanruyubiz.fragment.StoreManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.StoreManager.BatchManageActivity1;
import com.norvania.yanruyubiz.activity.StoreManager.GoodsDetailActivity;
import com.norvania.yanruyubiz.adapter.StoreManager.ShelfAdapter;
import com.norvania.yanruyubiz.entiy.StoreManager.SaleEntity;
import com.norvania.yanruyubiz.view.MListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ShelfFragment extends Fragment implements View.OnClickListener {
	private ImageView iv_shelf;
	private TextView tv_shelf;
	private LinearLayout ll_manage, ll_allchoose, ll_shelf, ll_managetwo;
	private MListView lv_list;
	private View view;
	/**
	 * 0 is browse mode, where a row tap opens goods details, and 1 is manage mode. The adapter
	 * only receives this value when initView builds a new adapter, so changing it alone does not
	 * change the rows.
	 */
	private int type = 0;
	ShelfAdapter adapter;
	private BatchManageActivity1 activity1;
	CheckBox iv_allchoose;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BatchManageActivity1 or this cast throws, because every data load and
		// the setNum call go through it.
		activity1 = (BatchManageActivity1) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_sale, container, false);
		lv_list = (MListView) view.findViewById(R.id.lv_list);

		ll_manage = (LinearLayout) view.findViewById(R.id.ll_manage);
		ll_allchoose = (LinearLayout) view.findViewById(R.id.ll_allchoose);
		ll_shelf = (LinearLayout) view.findViewById(R.id.ll_shelf);
		ll_managetwo = (LinearLayout) view.findViewById(R.id.ll_managetwo);
		tv_shelf = (TextView) view.findViewById(R.id.tv_shelf);
		iv_shelf = (ImageView) view.findViewById(R.id.iv_shelf);
		iv_allchoose = (CheckBox) view.findViewById(R.id.iv_allchoose);

		ll_manage.setOnClickListener(this);
		ll_allchoose.setOnClickListener(this);
		ll_shelf.setOnClickListener(this);

		list = activity1.initData(1);
		IntentFilter intentFilter = new IntentFilter(
				"refresh_saleFragment");
		// Registered here and unregistered in onDestroyView, so the receiver lives only as long as
		// the view, and every re-created view registers it again.
		getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
		initView();
		//点击跳转到商品详情
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if(type==0) {
					Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
					startActivity(intent);
				}
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
		super.onDestroyView();
	}

	/**
	 * Builds a fresh adapter over the current list and type each time, which is how a replaced
	 * list or a mode change reaches the screen. The select-all listener is rebound to the new
	 * adapter and sets every key of its checked map to the box's state.
	 */
	private void initView() {
		adapter = new ShelfAdapter(getActivity(), list,
				R.layout.adapter_goodsmanage, type);
		lv_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		iv_allchoose.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				Set set =adapter.getIsCheckedMap().keySet();
				Iterator iterator = set.iterator();
				if (checked) {
					while (iterator.hasNext()) {
						Integer keyId = (Integer) iterator.next();
						adapter.getIsCheckedMap().put(keyId, true);
					}
				}else {
					while (iterator.hasNext()) {
						Integer keyId = (Integer) iterator.next();
						adapter.getIsCheckedMap().put(keyId, false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Replaced, not mutated, on refresh and after removal, so the adapter only sees the new object
	 * after initView runs.
	 */
	List<SaleEntity> list = new ArrayList<>();

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_manage:
			// Manage mode is refused when there is nothing to select, so the dialog never opens on
			// an empty list.
			if (list.size() == 0) {
				Toast.makeText(getActivity(), "暂无商品", Toast.LENGTH_SHORT).show();
			} else {
				type = 1;
				ll_manage.setVisibility(View.GONE);
				ll_managetwo.setVisibility(View.VISIBLE);
				tv_shelf.setText("上架");
				iv_shelf.setImageResource(R.mipmap.ygfdz_spglcl_shangjia);
				initView();
			}
			break;
		case R.id.ll_allchoose:
			iv_allchoose.setBackgroundResource(R.mipmap.ygfdz_hygl_xuanze);
			break;
		case R.id.ll_shelf:
			createDialogsale();
			break;

		default:
			break;
		}
	}

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			list = activity1.initData(1);
			initView();
		}
	};

	/**
	 * Builds the removal confirmation dialog at 80% of the display width, so a 1080 px wide
	 * display gives 864 px.
	 */
	private void createDialogsale() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		@SuppressWarnings("deprecation")
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wl.width = (int) (width * .80);
		window.setAttributes(wl);
		window.setContentView(R.layout.dialog_sale);

		TextView dialog_title = (TextView) window
				.findViewById(R.id.dialog_title);
		dialog_title.setText(getString(R.string.sale));
		TextView ok_button = (TextView) window.findViewById(R.id.ok_button);
		TextView canle_button = (TextView) window
				.findViewById(R.id.canle_button);
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<SaleEntity> listCopy = new ArrayList<SaleEntity>();
				// Walks indices 0 to the map size minus one, so the checked map must hold a
				// Boolean for every list position from 0 up. Checked goods get flag 0 and are
				// dropped, while unchecked ones get flag 1 and are kept. For example, with three
				// goods and only index 1 checked, the new list holds the old indices 0 and 2.
				for (int i = 0; i < adapter.getIsCheckedMap().size(); i++) {
					if(adapter.getIsCheckedMap().get(i)){
						list.get(i).setFlag(0);
					}else{
						list.get(i).setFlag(1);
						listCopy.add(list.get(i));
					}

				}
				// The list is swapped before initView so that the rebuilt adapter, now with type
				// 0, shows only the kept goods.
				list = listCopy;
				adapter.initData();
				type = 0;
				activity1.setNum();
				initView();
				alertDialog.dismiss();
				ll_manage.setVisibility(View.VISIBLE);
				ll_managetwo.setVisibility(View.GONE);
				Intent intent = new Intent(
						"refresh_RemoveFragment");
				getActivity().sendBroadcast(intent);
			}
		});
		canle_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
}
