/*
 * Fills SaleEntity rows inside the protected getView hook inherited from BasicAdapter, which is
 * given the layoutId, showing image, title, price and stock. Selection is kept in isCheckedMap,
 * keyed by position, not in the checkbox views, so recycled rows show the right state. A type of 1
 * shows each checkbox and records its changes in the map; a type of 0 hides it.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.SaleEntity;
import com.norvania.yanruyubiz.util.StoreManager.ImageLoaderTools;
import com.norvania.yanruyubiz.util.StoreManager.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShelfAdapter extends BasicAdapter<SaleEntity> {
    private List<SaleEntity> data;
    /**
     * Other values leave the checkbox visibility as the layout set it.
     */
    private int type;// 0：隐藏选择框	1：显示选择框
    private ImageLoaderTools imageLoaderTools;
    /**
     * Holds a Boolean for each position; when type is 1, every bound position needs an entry.
     */
    private Map<Integer, Boolean> isCheckedMap;

    public ShelfAdapter(Context context, List<SaleEntity> data, int layoutId, int type) {
        super(context, data, layoutId);
        this.data = data;
        this.type = type;
        imageLoaderTools = ImageLoaderTools.getInstance(context.getApplicationContext());
        isCheckedMap = new HashMap<>();
       initData();

    }
    //所有条目初始为未选中
    public void initData() {
        for (int i = 0; i < data.size(); i++) {
            getIsCheckedMap().put(i, false);
        }
    }
    public Map<Integer, Boolean> getIsCheckedMap() {
        return isCheckedMap;
    }

    /**
     * The new map replaces the selection state and must hold a Boolean for each position that will
     * be shown.
     */
    public void setIsCheckedMap(Map<Integer, Boolean> isCheckedMap) {
        this.isCheckedMap = isCheckedMap;
    }

    @Override
    protected void getView(final int position, View convertView) {
        SaleEntity saleEntity = getItem(position);
        ImageView imgoods = (ImageView) ViewHolderUtil.get(convertView, R.id.im_goods);
        TextView tvname = (TextView) ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView tvmoney = (TextView) ViewHolderUtil.get(convertView, R.id.tv_money);
        TextView tvstock = (TextView) ViewHolderUtil.get(convertView, R.id.tv_stock);
        final CheckBox im_choose = (CheckBox) ViewHolderUtil.get(convertView, R.id.im_choose);

        imageLoaderTools.displayImage(saleEntity.getImage(), imgoods);
        tvname.setText(saleEntity.getTitle());
        // Joining with an empty string forces the text overload of setText, so a number is shown
        // as text and not read as a resource id.
        tvmoney.setText(""+saleEntity.getPrice());
        tvstock.setText(""+saleEntity.getNum());
        if (type == 1) {
            im_choose.setVisibility(View.VISIBLE);
            // The old listener is removed first. Otherwise setChecked would fire the listener left
            // from the row's earlier position and write this state into that position's entry.
            im_choose.setOnCheckedChangeListener(null);
            im_choose.setChecked(isCheckedMap.get(position));
            im_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The state is written under the position captured at bind time, which is the
                    // key the next bind reads back.
                    isCheckedMap.put(position, im_choose.isChecked());
                }
            });
        } else if (type == 0) {
            im_choose.setVisibility(View.GONE);
        }
    }
}
