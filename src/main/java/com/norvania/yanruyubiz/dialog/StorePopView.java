/*
 * Shows a dropdown list of store names under an anchor view. The constructor inflates the popup
 * layout and binds the caller's store list to an inner adapter. It passes row clicks straight to
 * the caller's listener, so the position the listener receives indexes that same list.
 * showPopupWindow toggles: it opens the window at the anchor's width, or dismisses it if it is
 * already open.
 */
package com.norvania.yanruyubiz.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
 * 门店筛选弹窗，列出门店名称。点选交给调用方的监听（位置即列表下标），由调用方收起。
 */
public class StorePopView extends PopupWindow {
    private Context context;
    /**
     * Held by reference and read by the adapter on every call, so it must not be null or getCount
     * throws.
     */
    private List<BrankStoreEnty.DataEntity.StoreListEntity> stores;

    public StorePopView(Context context, List<BrankStoreEnty.DataEntity.StoreListEntity> stores,
                        AdapterView.OnItemClickListener itemListener) {
        super(context);
        this.context = context;
        this.stores = stores;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_store, null);
        ListView lvStore = (ListView) view.findViewById(R.id.lv_store);
        lvStore.setAdapter(new StoreAdapter());
        lvStore.setOnItemClickListener(itemListener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as back. Outside-touchable lets a tap
        // elsewhere close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Even a fully transparent background is needed here: without a background drawable,
        // outside touches do not dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 在按钮下方弹出，宽度同按钮；已弹出时收起
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // Width is taken from the anchor each time the popup opens, so the list always matches
            // the button. The WRAP_CONTENT set in the constructor applies only until the first
            // show.
            setWidth(parent.getWidth());
            showAsDropDown(parent);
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
            // The text is always set, to the empty string when the entry or its name is null, so a
            // recycled row never keeps a previous store's name.
            TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
            BrankStoreEnty.DataEntity.StoreListEntity store = stores.get(position);
            txtName.setText(store != null && store.getStoreName() != null ? store.getStoreName() : "");
            return convertView;
        }
    }
}
