/*
 * Fills goods rows with an image, title, price and stock. In type 1, each row also gets a checkbox
 * whose state is kept in isCheckedMap, keyed by position. The map is filled with false for every
 * index at construction. getView reads it to restore a recycled checkbox and writes it back on
 * each change, so callers read the current selection through getIsCheckedMap. Type 0 hides the
 * checkbox.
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

public class BatchManageAdapter extends BasicAdapter<SaleEntity> {

    private ImageLoaderTools imageLoaderTools;
    private int type;
    /**
     * Keys are the positions 0 to size-1. setChecked unboxes the stored value, so a position with
     * no entry throws; initData must run again after the list grows.
     */
    private Map<Integer, Boolean> isCheckedMap;
    /**
     * This is the same list given to the superclass, kept here so initData can size the map.
     */
    private List<SaleEntity> data;

    public BatchManageAdapter(Context context, List<SaleEntity> data, int resourceId, int type) {
        super(context, data, resourceId);
        // The application context is passed instead of the activity's context.
        imageLoaderTools = ImageLoaderTools.getInstance(context.getApplicationContext());
        this.type = type;
        this.data = data;
        isCheckedMap = new HashMap<Integer, Boolean>();
        initData();
    }

    /**
     * Resets every current index to false, which clears any selection. Keys beyond the current
     * size are left in place.
     */
    public void initData() {
        for (int i = 0; i < data.size(); i++) {
            getIsCheckedMap().put(i, false);
        }
    }

    public Map<Integer, Boolean> getIsCheckedMap() {
        return isCheckedMap;
    }

    /**
     * A replacement map needs an entry for every visible position, for the unboxing reason noted
     * on the field.
     */
    public void setIsCheckedMap(Map<Integer, Boolean> isCheckedMap) {
        this.isCheckedMap = isCheckedMap;
    }

    @Override
    protected void getView(final int position, View convertView) {
        SaleEntity saleEntity = getItem(position);
        ImageView imgoods = ViewHolderUtil.get(convertView, R.id.im_goods);
        TextView tvname = ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView tvmoney = ViewHolderUtil.get(convertView, R.id.tv_money);
        TextView tvstock = ViewHolderUtil.get(convertView, R.id.tv_stock);
        final CheckBox im_choose = ViewHolderUtil.get(convertView,
                R.id.im_choose);

        imageLoaderTools.displayImage(saleEntity.getImage(), imgoods);
        tvname.setText(saleEntity.getTitle());
        // Appending "" turns the numbers into text, so setText does not read an int as a
        // string-resource id.
        tvmoney.setText(saleEntity.getPrice() + "");
        tvstock.setText(saleEntity.getNum() + "");

        if (type == 1) {
            im_choose.setVisibility(View.VISIBLE);
            // The old listener is detached before the box is restored. Otherwise setChecked on a
            // recycled box would fire the previous row's listener and overwrite that row's entry.
            im_choose.setOnCheckedChangeListener(null);
            im_choose.setChecked(isCheckedMap.get(position));
            im_choose
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // isChecked() holds the same value as b here; the entry for this
                            // bind's position is updated.
                            isCheckedMap.put(position, im_choose.isChecked());
                        }
                    });
        } else if (type == 0) {
            im_choose.setVisibility(View.GONE);
        }
    }

}
