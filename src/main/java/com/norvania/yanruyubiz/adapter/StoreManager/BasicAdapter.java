/*
 * Generic base for list adapters that use one row layout. It supplies the count, item and id
 * methods over a list of T. Its getView inflates a row only when none is recycled, then hands the
 * row to the subclass's two-argument getView to fill in. Subclasses bind every view themselves,
 * because the base keeps no holder.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一行布局的列表适配器; 子类在 getView(position, convertView) 中绑定一行.
 * 行的 tag 留给 ViewHolderUtil 使用.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    protected int layoutId;
    protected LayoutInflater inflater;

    public BasicAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Overrides with the element type instead of Object, so subclasses and callers get T without
     * casting.
     */
    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the root's layout parameters
            // apply while the list widget does the attaching.
            convertView = inflater.inflate(layoutId, parent, false);
        }
        // The subclass gets the new or recycled row. It must overwrite every view, because a
        // recycled row still shows the data of its last position.
        getView(position, convertView);
        return convertView;
    }

    /**
     * Overload with the same name; Java chooses it by the two-argument signature. It is called
     * once per bound row.
     */
    protected abstract void getView(int position, View convertView);
}
