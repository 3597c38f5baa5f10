/*
 * Shows a store picker below a title button, centred on it and half the screen wide. The
 * constructor reads the display width once and fixes the popup width. It then wires the caller's
 * list into an inner adapter, and the caller's click listener receives positions in that list.
 * showPopupWindow toggles between opening at computed screen coordinates and dismissing.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.BrankStoreEnty;

import java.util.List;

/**
 * 标题栏中间的门店切换弹窗，列出门店名称，在标题按钮下方居中弹出。
 * 点选交给调用方的监听（位置即列表下标），由调用方收起。
 */
public class StoreSalaryPopView extends PopupWindow {
    private Activity context;
    private List<BrankStoreEnty.DataEntity.StoreListEntity> stores;

    public StoreSalaryPopView(Activity context, List<BrankStoreEnty.DataEntity.StoreListEntity> stores,
                              AdapterView.OnItemClickListener itemListener) {
        super(context);
        this.context = context;
        this.stores = stores;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_store_salary, null);
        ListView lvStore = (ListView) view.findViewById(R.id.lv_store);
        lvStore.setAdapter(new StoreAdapter());
        lvStore.setOnItemClickListener(itemListener);
        // Read once at construction, so the popup keeps half of the display width measured at that
        // moment.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(view);
        setWidth(w / 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 在标题按钮下方居中弹出，已弹出时收起
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // Centres the popup on the anchor. For an anchor at x=300 with width 200 and a popup
            // 540 wide: 300 + (200 - 540) / 2 = 130.
            int x = location[0] + (parent.getWidth() - getWidth()) / 2;
            int y = location[1] + parent.getHeight();
            // A negative x, which happens when the popup is wider than the room left of the
            // anchor's centre, is clamped to 0 so the popup starts at the screen edge. y is the
            // anchor's bottom edge on screen.
            showAtLocation(parent, Gravity.NO_GRAVITY, Math.max(x, 0), y);
        } else {
            dismiss();
        }
    }

    class StoreAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return stores.size();
        }

        @Override
        public Object getItem(int position) {
            return stores.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pop_text, null);
            }
            TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
            BrankStoreEnty.DataEntity.StoreListEntity store = stores.get(position);
            // An empty string replaces a null entry or name, so a reused row does not show an old
            // store name.
            txtName.setText(store != null && store.getStoreName() != null ? store.getStoreName() : "");
            return convertView;
        }
    }
}
