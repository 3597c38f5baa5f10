/*
 * Feeds an expandable list from a list of string lists. Each inner list is one group: its first
 * string becomes the group header, and every string in it, the first included, becomes a child
 * row. Header and child views are inflated fresh on each call and passed through AutoUtils.auto
 * before being returned. The header's arrow image changes with the expanded state. The outer list
 * is held by reference, so the caller's later changes show on the next redraw.
 */
package com.norvania.yanruyubiz.adapter.train;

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

public class TrainDocumentAdapter extends BaseExpandableListAdapter{
    private List<List<String>> bStores;
    private Context mContext;
    private LayoutInflater mInflater;
    public TrainDocumentAdapter(List<List<String>> bStores,Context mContext){
        this.bStores=bStores;
        this.mContext=mContext;
        mInflater=LayoutInflater.from(mContext);
    }
    @Override
    public int getGroupCount() {
        return bStores.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts every string in the group, so a group of ["A", "B", "C"] shows header "A" and
        // three children, the first of which repeats the header.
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
        // Group and child ids are plain positions, so a child id is only unique within its group.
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
        TextView groupTo = (TextView) view.findViewById(R.id.groupTo);
        ImageView img_turn = (ImageView) view.findViewById(R.id.img_turn);
        // Each group must hold at least one string, because index 0 is read without a check.
        groupTo.setText(bStores.get(groupPosition).get(0));
        if(isExpanded){
            img_turn.setImageResource(R.mipmap.ygfsh_sz_xuanze);
        }else{
            img_turn.setImageResource(R.mipmap.ygfsh_qbmdkq_xuanze_2);
        }
        AutoUtils.auto(view);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.adapter_document_child, null);
        TextView childTo = (TextView) view.findViewById(R.id.childTo);
        childTo.setText(bStores.get(groupPosition).get(childPosition));
        AutoUtils.auto(view);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
