/*
 * Lists the goods of one supplier store in the cart, taking the store at index pnum of the given
 * list and showing its wares. Each row shows name, specification, image, price, quantity and a
 * check box, and displays one of two layouts depending on whether the store is in edit mode. The
 * rows add no click logic of their own. The check box, add, reduce and delete controls share
 * listeners supplied by the caller, and each is tagged with the store and goods indexes so those
 * listeners can find the item. The store and its wares list are fetched once at construction, and
 * FCartAdapter builds a new instance on each of its own getView calls.
 */
package com.norvania.yanruyubiz.adapter.Boss.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Boss.purchase.GoodsBean;
import com.norvania.yanruyubiz.entiy.Boss.purchase.StoreBean;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class ChildCartAdapter extends BaseAdapter {

    /**
     * Wares of the store at pnum, taken by reference from that StoreBean.
     */
    List<GoodsBean> goodsBeans;
    LayoutInflater mInflater;
    Context context;
    StoreBean storeBean;
    /**
     * Index of this store within the outer cart list; it is written into every row's tag.
     */
    int pnum;
    View.OnClickListener childlistener;
    View.OnClickListener childaddlistener;
    View.OnClickListener childreducelistener;
    View.OnClickListener childdeletelistener;


    /**
     * pnum must be a valid index into storeBeans, because List.get throws
     * IndexOutOfBoundsException otherwise.
     */
    public ChildCartAdapter(List<StoreBean> storeBeans, Context context, int pnum, View.OnClickListener childlistener, View.OnClickListener childaddlistener,
                            View.OnClickListener childreducelistener, View.OnClickListener childdeletelistener) {
        storeBean = storeBeans.get(pnum);
        goodsBeans = storeBeans.get(pnum).getWares();
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.pnum = pnum;
        this.childlistener = childlistener;
        this.childaddlistener = childaddlistener;
        this.childreducelistener = childreducelistener;
        this.childdeletelistener = childdeletelistener;
    }

    @Override
    public int getCount() {
        return goodsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Widgets are looked up only for a freshly inflated row; a recycled row takes its cached
        // holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_childcart, null);
            viewHolder.cb_check = (CheckBox) convertView
                    .findViewById(R.id.cb_check);
            viewHolder.iv_picture = (ImageView) convertView
                    .findViewById(R.id.iv_picture);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.tv_color = (TextView) convertView
                    .findViewById(R.id.tv_color);
            viewHolder.tv_price = (TextView) convertView
                    .findViewById(R.id.tv_price);
            viewHolder.tv_number = (TextView) convertView
                    .findViewById(R.id.tv_number);
            viewHolder.tv_reduce = (TextView) convertView
                    .findViewById(R.id.tv_reduce);
            viewHolder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.iv_delete = (ImageView) convertView
                    .findViewById(R.id.iv_delete);
            viewHolder.ll_one = (LinearLayout) convertView
                    .findViewById(R.id.ll_one);
            viewHolder.ll_two = (LinearLayout) convertView
                    .findViewById(R.id.ll_two);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // goods is the same object that goodsBeans.get(position) returns below; here it is used
        // only for the checked state.
        GoodsBean goods = goodsBeans.get(position);

        viewHolder.tv_name.setText(goodsBeans.get(position).getWareName());
        viewHolder.tv_color.setText("规格:" + goodsBeans.get(position).getSpecifications());
        if(goodsBeans.get(position).getImgUrl()!= null && goodsBeans.get(position).getImgUrl().length() > 0){
            Glide.with(context)
                    .load(goodsBeans.get(position).getImgUrl())
                    .placeholder(R.mipmap.yry_zhanweitu)
                    .into(viewHolder.iv_picture);
        }
        if(viewHolder.tv_price != null && viewHolder.tv_price.getText().length() > 0){
            viewHolder.tv_price.setText("￥" + DoubleUtil.KeepTwoDecimal(goodsBeans.get(position).getTotalPrice()));
        }else {
            viewHolder.tv_price.setText("￥0.00");
        }

        // The quantity gets an "X  " prefix, so quantity 2 reads "X  2".
        viewHolder.tv_number.setText("X  " + goodsBeans.get(position).getQuantity());

        // The check state is set both ways so a recycled row never keeps the previous item's tick.
        if (goods.isChoosed()) {
            viewHolder.cb_check.setChecked(true);
        } else {
            viewHolder.cb_check.setChecked(false);
        }

        // The tag holds {store index, goods index}, so the second ware of the first store gets {0,
        // 1}. One array is shared by all four controls, so any of the shared listeners reads
        // element 0 for the store and element 1 for the ware. Tags and listeners are reset on
        // every bind, so a recycled row points at its current item.
        Object[] num = new Object[]{pnum, position};
        viewHolder.cb_check.setTag(num);
        viewHolder.cb_check.setOnClickListener(childlistener);
        viewHolder.tv_add.setTag(num);
        viewHolder.tv_add.setOnClickListener(childaddlistener);
        viewHolder.tv_reduce.setTag(num);
        viewHolder.tv_reduce.setOnClickListener(childreducelistener);
        viewHolder.iv_delete.setTag(num);
        viewHolder.iv_delete.setOnClickListener(childdeletelistener);
        viewHolder.tv_num.setText(goodsBeans.get(position).getQuantity());
        // In edit mode ll_two replaces ll_one. FCartAdapter's edit label toggles the store's flag
        // and then calls notifyDataSetChanged, and the resulting rebind creates a fresh adapter
        // that reads the flag here.
        if (storeBean.isEdtor()) {
            viewHolder.ll_one.setVisibility(View.GONE);
            viewHolder.ll_two.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_two.setVisibility(View.GONE);
            viewHolder.ll_one.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Widgets cached per inflated row and reused through the view tag.
     */
    class ViewHolder {
        CheckBox cb_check;
        ImageView iv_picture, iv_delete;
        TextView tv_name, tv_color, tv_price, tv_number, tv_reduce, tv_add, tv_num;
        LinearLayout ll_one, ll_two;

    }

}
