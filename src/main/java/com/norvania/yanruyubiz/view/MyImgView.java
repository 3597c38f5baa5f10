/*
 * Grid of picked images, each with a delete button, plus an add tile appended while there are
 * fewer than six entries. Each entry is a string map whose "type" value picks the cell: "0" is a
 * real image with a delete button, "1" is the add tile. The outer view owns the list and hands the
 * same list object to the adapter. The adapter turns taps into add or delete calls, the outer view
 * edits the list on delete, and both are passed on to the registered ImgAddCilck.
 */
package com.norvania.yanruyubiz.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvania.yanruyubiz.R;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:带删除功能的图片显示控件
 */
public class MyImgView extends LinearLayout {

    private Context context;
    private List<Map<String, String>> list;
    private MyAdapter adapter;
    private ImgAddCilck imgAddCilck;

    /**
     * Must be set before any tap arrives, because the add and delete callbacks call it without a
     * null check.
     */
    public void setImgClick(ImgAddCilck imgClick) {
        this.imgAddCilck = imgClick;
    }

    public MyImgView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_my_img, null);
        MyGridView gv_list = (MyGridView) view.findViewById(R.id.gv_list);

        // The adapter keeps this same list object, so edits here show after notifyDataSetChanged
        // without copying.
        list = new ArrayList<>();
        adapter = new MyAdapter(context, list);
        adapter.setClick(new MyAdapter.Click() {
            @Override
            public void add(int tag) {
                imgAddCilck.add(tag);

            }

            @Override
            public void delete(int position) {
                // After removal, an add tile is re-added only if the last entry is now a real
                // image and fewer than six remain. Example: six images with no add tile become
                // five, so an add tile is appended. Three images plus an add tile still end with
                // the add tile, so nothing is added. getView never reads an add tile's path; it
                // draws a bundled icon for type 1.
                list.remove(position);
                if (list.get(list.size() - 1).get("type").equals("0") && list.size() < 6) {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("path", "http://203.0.113.10:8088/group1/M00/00/84/wKhk-lfjOTqADDe4AAMJ4V6RBNs160.jpg");
                    map1.put("id", "1");
                    map1.put("type", "1");
                    list.add(map1);
                }
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                // The outer listener gets the position the entry had before it was removed.
                imgAddCilck.delete(position);
            }
        });
        gv_list.setAdapter(adapter);
        addView(view);
    }

    /**
     * Appends to the current entries instead of replacing them, and each map needs a "type" key
     * for getView. Example: three images give four entries ending in an add tile; six or more
     * images get none.
     */
    public void setImgLists(List<Map<String, String>> list) {
        this.list.addAll(list);
        if (this.list.size() < 6) {
            Map<String, String> map = new HashMap<>();
            map.put("path", "http://203.0.113.10:8088/ht.png");
            map.put("id", "1");
            map.put("type", "1");
            this.list.add(map);
        }
        adapter.notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
    }

    public interface ImgAddCilck {
        void add(int position);

        void delete(int position);
    }

    /**
     * Renders each map as one grid cell and reports taps through Click, using the position stored
     * in a view tag.
     */
    static class MyAdapter extends BaseAdapter {
        private Context context;
        List<Map<String, String>> list = new ArrayList<>();
        ImageLoader imageLoader = ImageLoader.getInstance();

        public MyAdapter(Context context, List<Map<String, String>> list) {
            this.context = context;
            this.list = list;
        }


        public void setClick(Click click) {
            this.click = click;
        }

        public interface Click {
            void add(int tag);

            void delete(int position);
        }

        private Click click;

        @Override
        public int getCount() {
            return list.size();
        }

        public void setData(List<Map<String, String>> list) {
            this.list = list;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder is stored under the R.string.app_name tag key, so a recycled cell skips
            // the view lookups.
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_my_img, null);
                holder = new Holder(convertView);
                convertView.setTag(R.string.app_name, holder);
            } else {
                holder = (Holder) convertView.getTag(R.string.app_name);
            }
            String path = list.get(position).get("path");
            // Image cells show the picture from path and a delete button tagged with the position.
            // The image's own listener is cleared so a recycled add cell does not keep its add
            // action.
            if (list.get(position).get("type").equals("0")) {
                if (!TextUtils.isEmpty(path)) {
                    holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(context).load(path).into(holder.iv_img);
                }
                holder.btn_delete.setVisibility(View.VISIBLE);
                holder.btn_delete.setTag(R.string.action_addpadding, position);
                holder.btn_delete.setOnClickListener(listener);
                holder.iv_img.setOnClickListener(null);
            } else {
                // Add cells hide the delete button and make the image act as the add button.
                holder.btn_delete.setVisibility(View.GONE);
                //在adapter的getview中为组件设置监听将包含这个按钮的对象返回
                holder.iv_img.setTag(R.string.action_addpadding, position);
                holder.iv_img.setOnClickListener(listener);
                holder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(R.mipmap.shiyu_glsz_tianjia150).into(holder.iv_img);
            }


            return convertView;
        }

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener serves both cell views, told apart by view id. For the stored
                // Integer tag, hashCode returns the position itself.
                switch (v.getId()) {
                    case R.id.iv_img:
                        Object tag = v.getTag(R.string.action_addpadding);
                        int pos = tag.hashCode();
                        click.add(pos);
                        break;
                    case R.id.btn_delete:
                        int position = v.getTag(R.string.action_addpadding).hashCode();
                        click.delete(position);
                        break;
                }
            }
        };

        public class Holder {
            private ImageView iv_img;
            private Button btn_delete;

            public Holder(View itemView) {
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                btn_delete = (Button) itemView.findViewById(R.id.btn_delete);

            }

        }
    }
}
