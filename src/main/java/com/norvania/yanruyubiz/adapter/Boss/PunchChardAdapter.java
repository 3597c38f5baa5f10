/*
 * Feeds an ExpandableListView with one group per store and one child per beautician of that store,
 * both read straight from the list given to the constructor. Group rows show the store name and an
 * arrow image that follows the expanded state, and child rows show the beautician name. Counts,
 * lookups and views all index the same list, so it must not change between a count and the views
 * drawn for it.
 */
package com.norvania.yanruyubiz.adapter.Boss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.BStore;
import com.norvania.yanruyubiz.entiy.Beautician;

import java.util.List;

/**
 * 打卡统计
 */

public class PunchChardAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference, since the constructor assigns the caller's list directly, so changes made
     * by the caller show up on the next redraw.
     */
    private List<BStore> bStores;
    private Context mContext;
    private LayoutInflater mInflater;

    public PunchChardAdapter(List<BStore> bStores, Context context) {
        this.bStores = bStores;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return bStores.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes from the store's beautician list, so a store with an empty list
        // shows as a group with no children.
        return bStores.get(groupPosition).getBeauticians().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bStores.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return bStores.get(groupPosition).getBeauticians().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: group 2 has id 2, and the first child of every group has id 0.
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
        View view = mInflater.inflate(R.layout.group, null);
        TextView groupTo = (TextView) view.findViewById(R.id.groupTo);
        ImageView img_turn = (ImageView) view.findViewById(R.id.img_turn);
        BStore bStore = bStores.get(groupPosition);
        // The name is set only when the store and its name are present and non-empty; otherwise
        // the layout's default text stays.
        if (bStore != null) {
            if (bStore.getStoreName() != null && bStore.getStoreName().length() > 0) {
                groupTo.setText(bStore.getStoreName());
            }
        }
        // The arrow follows the isExpanded flag passed in by the list, so it changes whenever the
        // group is redrawn after an expand or collapse.
        if (isExpanded) {
            img_turn.setImageResource(R.mipmap.ygfsh_sz_xuanze);
        } else {
            img_turn.setImageResource(R.mipmap.ygfsh_qbmdkq_xuanze_2);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.child, null);
        TextView childTo = (TextView) view.findViewById(R.id.childTo);
        if (bStores.get(groupPosition) != null) {
            // The nested checks skip setting the text when the store, its beautician list or the
            // beautician name is missing or empty.
            if (bStores.get(groupPosition).getBeauticians() != null && bStores.get(groupPosition).getBeauticians().size() > 0) {
                Beautician beautician = bStores.get(groupPosition).getBeauticians().get(childPosition);
                if (beautician != null) {
                    if (beautician.getBeauticianName() != null && beautician.getBeauticianName().length() > 0) {
                        childTo.setText(beautician.getBeauticianName());
                    }
                }
            }
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
