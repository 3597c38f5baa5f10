/*
 * Feeds a two-level expandable list where each group is a store from the supplied list and its
 * children are that store's beauticians. Group and child rows are inflated fresh on every call. A
 * group row shows the store name and an arrow icon chosen by expansion state, and a child row
 * shows a beautician name. Ids are the plain group and child positions and are reported as stable.
 */
package com.norvania.yanruyubiz.ago.adapter.boss.punch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.boss.punch.BStore;
import com.norvania.yanruyubiz.ago.entity.train.Beautician;

import java.util.List;

public class PunchChardAdapter   extends BaseExpandableListAdapter {


    private Context mContext;
    private LayoutInflater mInflater;

    private List<BStore> bStores;

    public PunchChardAdapter(List<BStore> bStores , Context context ){

        this.bStores = bStores;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);

    }



    @Override
    public int getGroupCount( ) {
        return bStores.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts children straight from the store's beautician list, so every store in the list
        // needs a non-null beautician list.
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
        // Positions double as ids. A child id is unique only within its group, since it ignores
        // groupPosition.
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

        // Inflates a new row on each call without reusing convertView, so no text from an earlier
        // store can carry over into the returned row.
        convertView = mInflater.inflate(R.layout.group,null);
        TextView groupTo = (TextView) convertView.findViewById(R.id.groupTo);
        ImageView img_turn = (ImageView) convertView.findViewById(R.id.img_turn);

        BStore bStore = bStores.get(groupPosition);

        if(bStore != null){

            if(bStore.getStoreName() != null && bStore.getStoreName().length() >0){

                groupTo.setText(bStore.getStoreName());

            }

        }

        // Expanded groups get one arrow image and collapsed groups the other, refreshed whenever
        // the list redraws the group.
        if(isExpanded){

            img_turn.setImageResource(R.mipmap.ygfsh_sz_xuanze);

        }else {

            img_turn.setImageResource(R.mipmap.ygfsh_qbmdkq_xuanze_2);

        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        convertView = mInflater.inflate(R.layout.child,null);
        TextView childTo = (TextView) convertView.findViewById(R.id.childTo);

        // Guards against a null store or an empty beautician list before indexing. A missing or
        // empty name leaves the child text at the layout's default.
        if(bStores.get(groupPosition) != null && bStores.get(groupPosition).getBeauticians() != null && bStores.get(groupPosition).getBeauticians().size() > 0){

            Beautician beautician = bStores.get(groupPosition).getBeauticians().get(childPosition);

            if(beautician != null){

                if(beautician.getBeauticianName() != null && beautician.getBeauticianName().length() > 0){

                    childTo.setText(beautician.getBeauticianName());

                }

            }



        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
