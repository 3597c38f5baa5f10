/*
 * Drives the outer cart list with one row per supplier store, each holding a nested MListView
 * filled by a fresh ChildCartAdapter for that store. Goods-level check, add, reduce and delete
 * clicks pass straight through to the child adapter. Store-level actions are handled here: the
 * store check box updates the StoreBean and reports through the ischeck callback, the iv_jiesuan
 * image reports through onjump, and the edit label toggles the store's edit mode. Taps on goods
 * rows and on the supplier name are forwarded to the static CartFragment.cartFragment instance.
 * Each bind also calls CartFragment's flag to report whether any store is being edited.
 */
package com.norvania.yanruyubiz.adapter.Boss.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Boss.purchase.GoodsBean;
import com.norvania.yanruyubiz.entiy.Boss.purchase.StoreBean;
import com.norvania.yanruyubiz.fragment.purchase.CartFragment;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.view.MListView;

import java.util.List;

public class FCartAdapter extends BaseAdapter {

    View.OnClickListener childlistener, childaddlistener, childreducelistener, childdeletelistener;
    /**
     * Child adapter of the row bound most recently; it is replaced on every getView call, so it
     * does not stand for any particular store.
     */
    ChildCartAdapter twoAdapter;
    List<StoreBean> storeBeans;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Store check box callback; it must be set through setIscheck before the user taps a store
     * check box, because the click handler calls it directly.
     */
    ischeck ischeck;
    /**
     * Callback for the iv_jiesuan image; like ischeck, it must be set before that image is tapped.
     */
    onjump onjump;

    /**
     * Note the parameter order: reduce comes before add, unlike ChildCartAdapter's constructor.
     */
    public FCartAdapter(Context context, List<StoreBean> storeBeans, View.OnClickListener childlistener,
                        View.OnClickListener childreducelistener, View.OnClickListener childaddlistener, View.OnClickListener childdeletelistener) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.childreducelistener = childreducelistener;
        this.childaddlistener = childaddlistener;
        this.childlistener = childlistener;
        this.storeBeans = storeBeans;
        this.childdeletelistener = childdeletelistener;
    }

    public void setIscheck(ischeck ischeck) {
        this.ischeck = ischeck;
    }

    public void setOnjump(onjump onjump) {
        this.onjump = onjump;
    }

    /**
     * Receives the store position and its new checked state.
     */
    public interface ischeck {
        public void ischekgroup(int position, boolean ischeck);
    }

    public interface onjump {
        public void onclick(int position);
    }

    @Override
    public int getCount() {
        return storeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return storeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_fcart, null);
            viewHolder.cb_chekbox = (CheckBox) convertView
                    .findViewById(R.id.cb_chekbox);
            viewHolder.tv_source_name = (TextView) convertView
                    .findViewById(R.id.tv_source_name);
            viewHolder.tv_edit = (TextView) convertView
                    .findViewById(R.id.tv_edit);
            viewHolder.tv_money = (TextView) convertView
                    .findViewById(R.id.tv_money);
            viewHolder.iv_jiesuan = (ImageView) convertView
                    .findViewById(R.id.iv_jiesuan);
            viewHolder.lv_two = (MListView) convertView
                    .findViewById(R.id.lv_two);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        final StoreBean storeBean = storeBeans.get(position);

        // A new child adapter is built on each bind, so goods rows always reflect the current
        // StoreBean, including its edit flag.
        twoAdapter = new ChildCartAdapter(storeBeans, context, position, childlistener, childaddlistener, childreducelistener, childdeletelistener);
        viewHolder.lv_two.setAdapter(twoAdapter);

        viewHolder.tv_source_name.setText(storeBeans.get(position).getSupplierName());

        // An empty or null store price shows as "￥0.00" instead of being formatted.
        if(storeBeans.get(position).getPrice() != null && storeBeans.get(position).getPrice().length() > 0){
            viewHolder.tv_money.setText("￥" + DoubleUtil.KeepTwoDecimal(storeBeans.get(position).getPrice()));
        }else{
            viewHolder.tv_money.setText("￥0.00");
        }

        // The check state is set both ways so a recycled row does not keep another store's state.
        if (storeBeans.get(position).isChoosed()) {
            viewHolder.cb_chekbox.setChecked(true);
        } else {
            viewHolder.cb_chekbox.setChecked(false);
        }

        viewHolder.cb_chekbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });


        // This is handled on click, so the setChecked calls made during binding above do not
        // trigger it. Unchecking a store also clears the chosen flag of every ware in it, while
        // checking sets only the store's own flag here.
        viewHolder.cb_chekbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    storeBeans.get(position).setIsChoosed(true);
                    ischeck.ischekgroup(position, true);
                } else {
                    storeBeans.get(position).setIsChoosed(false);
                    List<GoodsBean> goodsBeans = storeBeans.get(position).getWares();
                    for (GoodsBean goods : goodsBeans) {
                        goods.setIsChoosed(false);
                    }

                    ischeck.ischekgroup(position, false);
                }
            }
        });

        // An editing store's label reads "完成" and otherwise "编辑", and each branch reports its
        // state to CartFragment through flag.
        if (storeBean.isEdtor()) {
            viewHolder.tv_edit.setText("完成");
            storeBeans.get(position).setIsEdtor(true);
            CartFragment.cartFragment.flag(false);
        } else {
            viewHolder.tv_edit.setText("编辑");
            storeBeans.get(position).setIsEdtor(false);
            CartFragment.cartFragment.flag(true);
        }


        // Each bind first calls flag for its own store, and this loop then calls flag(false) if
        // any store is editing. After every getView the fragment therefore sees false when at
        // least one store is in edit mode, and true only when none is. For example, if store A is
        // editing and store B is not, binding B calls flag(true), then the loop finds A and calls
        // flag(false).
        for (StoreBean bean:storeBeans) {
            if (bean.isEdtor()){
                CartFragment.cartFragment.flag(false);
            }
        }

        // Position i indexes this store's wares, matching the child adapter's rows, and the tapped
        // GoodsBean goes to CartFragment.next.
        viewHolder.lv_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GoodsBean bean = storeBean.getWares().get(i);
                CartFragment.cartFragment.next(bean);
            }
        });

        // Only a non-empty supplier name gets a click handler, which passes the whole StoreBean to
        // CartFragment.
        if (storeBean.getSupplierName() != null && storeBean.getSupplierName().length() > 0){

            viewHolder.tv_source_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CartFragment.cartFragment.gongyingshang(storeBean);
                }
            });
        }

        viewHolder.iv_jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onjump.onclick(position);
            }
        });
        // A new listener is created on each bind and captures this row's position and StoreBean.
        viewHolder.tv_edit.setOnClickListener(new listener(position, viewHolder.tv_edit,storeBean));

        return convertView;
    }

    /**
     * Toggles one store's edit mode, acting only when the clicked view has tv_edit's ID. It reads
     * the flag from the captured bean and writes to storeBeans.get(position), which is the same
     * object as of that bind. notifyDataSetChanged then rebinds every row, which refreshes the
     * label, the fragment flag and the child layouts.
     */
    public class listener implements View.OnClickListener {
        private int position;
        private TextView tv_edit;
        private StoreBean bean;

        public listener(int position, TextView tv_edit, StoreBean bean) {
            this.position = position;
            this.tv_edit = tv_edit;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == tv_edit.getId()) {
                if (bean.isEdtor()) {
                    storeBeans.get(position).setIsEdtor(false);
                } else {
                    storeBeans.get(position).setIsEdtor(true);
                }
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Widgets cached per inflated store row and reused through the view tag.
     */
    class ViewHolder {
        CheckBox cb_chekbox;
        TextView tv_source_name, tv_edit, tv_money;
        ImageView iv_jiesuan;
        MListView lv_two;
    }

}
