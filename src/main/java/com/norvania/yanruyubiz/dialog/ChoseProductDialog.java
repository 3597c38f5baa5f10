/*
 * Builds a full-width popup that lists the given products and reports the one the user picks
 * through a Click callback. The constructor stores the list and calls showDialog at once, which
 * inflates the layout, binds a ChoseProductAdapter and wires every listener; nothing in this class
 * places the popup on screen. Tapping a row records its id and title and marks that row; the ok
 * button hands the recorded pair to sure, and the cancel button calls cancel. Both buttons call
 * click directly, so setClick has to be called before either is tapped.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.ChoseProductAdapter;
import com.norvania.yanruyubiz.entiy.SettingManage.TypeListData;
import com.norvania.yanruyubiz.view.MListView;

import java.util.List;

public class ChoseProductDialog extends PopupWindow{
    private Activity activity;
    private ChoseProductAdapter adapter;
    private MListView listView;
    private List<TypeListData> productList;
    private TextView tv_cancel, tv_ok;
    private Click click;
    /**
     * Both start empty, so pressing ok before any row is tapped passes two empty strings to sure.
     */
    private String selectId = "", selectProduct = "";

    public ChoseProductDialog(Activity context, List<TypeListData> list) {
        activity = context;
        productList = list;
        showDialog(context);
    }

    public void showDialog(Context mContext) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_chose_product_layout, null);
        tv_cancel = (TextView) layout.findViewById(R.id.tv_chose_product_cancel);
        tv_ok = (TextView) layout.findViewById(R.id.tv_chose_product_ok);
        listView = (MListView) layout.findViewById(R.id.lv_chose_product);
        adapter = new ChoseProductAdapter(mContext, productList);
        listView.setAdapter(adapter);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.cancel();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.sure(selectId, selectProduct);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter at the tapped position, so id and title always
                // match the row that was touched.
                TypeListData typeData = (TypeListData) parent.getItemAtPosition(position);
                selectId = typeData.getId();
                selectProduct = typeData.getTitle();
                // Each visible row is cast to RelativeLayout, and its child at index 1 is shown
                // only for the tapped position and hidden on all other rows, so at most one
                // visible row shows it at a time.
                for (int i=0; i<listView.getChildCount();i++){
                    if (i != position){
                        ((RelativeLayout)listView.getChildAt(i)).getChildAt(1).setVisibility(View.GONE);
                    }else {
                        ((RelativeLayout)listView.getChildAt(i)).getChildAt(1).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        LinearLayout ll = (LinearLayout) layout.findViewById(R.id.ll_chose_product);
        // An alpha of 255 makes the container's background fully opaque.
        ll.getBackground().setAlpha(255);
        //设置弹出窗体的View
        this.setContentView(layout);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        //触屏有效
        this.setTouchable(true);

        // Tapping this view closes the popup directly without calling click.cancel.
        View view1 = layout.findViewById(R.id.view);
        view1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void sure(String id, String product);

        void cancel();
    }
}
