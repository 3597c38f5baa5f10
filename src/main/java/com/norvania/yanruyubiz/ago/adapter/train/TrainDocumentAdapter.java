/*
 * Feeds an expandable list from nested string lists, where each inner list is one group whose
 * element 0 is the header text. Every element of the inner list, including element 0, is shown as
 * a child row. Both view methods inflate a fresh view on every call without using convertView, and
 * run AutoUtils.auto on it before returning it.
 */
package com.norvania.yanruyubiz.ago.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.util.AutoUtils;

import java.util.List;

public class TrainDocumentAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private List<List<String>> bStores;
    private Context mContext;

    public TrainDocumentAdapter(List<List<String>> bStores,Context context) {
        this.bStores = bStores;
        this.mContext=context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return bStores.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts every element, including index 0, so the first child row repeats the group's
        // header text.
        return bStores.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bStores.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return bStores.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
     View view = mInflater.inflate(R.layout.adapter_document_parent, null);
        TextView groupTo= (TextView) view.findViewById(R.id.groupTo);
        ImageView img_turn= (ImageView) view.findViewById(R.id.img_turn);
        // Each inner list needs at least one element; for an empty one, get(0) throws
        // IndexOutOfBoundsException.
        groupTo.setText(bStores.get(groupPosition).get(0));
        // isExpanded comes from the list view itself, so the arrow icon follows the list's own
        // expand state rather than any stored flag.
        if (isExpanded){
            img_turn.setImageResource(R.mipmap.img_right_arrows);
        }else {
            img_turn.setImageResource(R.mipmap.ygfsh_qbmdkq_xuanze_2);
        }
		/*
		 * 这一步调用框架，调整子View内部的所有控件，
		 * 注意：AutoUtils.auto(view)只会调整当前view内部的View控件，不会调整本身 也就是说AutoUtils.auto(view)传入的View宽高不会被改变
		 */
        AutoUtils.auto(view);
        return view;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view=mInflater.inflate(R.layout.adapter_document_child, null);
        TextView childTo= (TextView) view.findViewById(R.id.childTo);
        // Child text is read straight from the inner list at childPosition, without a null check.
        childTo.setText(bStores.get(groupPosition).get(childPosition));
        AutoUtils.auto(view);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and clicked.
        return true;
    }
}
