/*
 * Backs an expandable list where each group is a staff member and its children are that member's
 * service items with their counts. A group row shows the user name, an expand indicator chosen
 * from isExpanded, and a remark control that opens AddRemarkActivity for that user. Group and
 * child rows use separate layouts and separate holders, Holder and Holder1, each stored in its
 * view's tag.
 */
package com.norvania.yanruyubiz.adapter.Staff;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Staff.AddRemarkActivity;
import com.norvania.yanruyubiz.entiy.Staff.ServiceEnty;

import java.util.List;

public class ServiceAdapter extends BaseExpandableListAdapter {
    LayoutInflater inflater;
    List<ServiceEnty.DataEntity.ListEntity> listEntities;
	private Context context;

    public ServiceAdapter(Context context,List<ServiceEnty.DataEntity.ListEntity> listEntities) {
        this.inflater = LayoutInflater.from(context);
		this.listEntities=listEntities;
		this.context=context;
    }

    @Override
    public int getGroupCount() {
        return listEntities.size();
    }

    /**
     * The child count is the size of the group's maps list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return listEntities.get(groupPosition).getMaps().size();
    }

    /**
     * Returns the index, boxed, rather than the entity; callers that want the data must index
     * listEntities themselves.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listEntities.get(groupPosition).getMaps().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Reports stable ids, which are taken from the positions.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Holder holder=null;
		if (convertView==null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.adapter_staffservice,null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_beizhu = (TextView) convertView.findViewById(R.id.tv_beizhu);
			holder.img_xuanze = (ImageView) convertView.findViewById(R.id.img_xuanze);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		if (listEntities!=null && listEntities.size()>0){
			if (listEntities.get(groupPosition).getUserName()!=null){
				holder.tv_name.setText(listEntities.get(groupPosition).getUserName());
			}
		}
		// The listener is set on every bind so its captured groupPosition matches the row now
		// shown; the user id is passed to AddRemarkActivity under the "uid" extra.
		holder.tv_beizhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, AddRemarkActivity.class);
				intent.putExtra("uid",listEntities.get(groupPosition).getUserId());
				context.startActivity(intent);
			}
		});
		// The indicator image follows the expanded state that the list passes in.
		if (isExpanded){
			holder.img_xuanze.setImageResource(R.mipmap.ygfsh_dk_xuanze_1);
		}else {
			holder.img_xuanze.setImageResource(R.mipmap.ygfsh_sz_xuanze);
		}

        return convertView;
    }

    @Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Holder1 holder=null;
		if (convertView==null){
			holder = new Holder1();
			convertView = inflater.inflate(R.layout.adapter_staffservice1,null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_beizhu = (TextView) convertView.findViewById(R.id.tv_beizhu);
			holder.img_xuanze = (ImageView) convertView.findViewById(R.id.img_xuanze);
			convertView.setTag(holder);
		}else {
			holder = (Holder1) convertView.getTag();
		}
		// The item name goes to tv_name and the count to tv_beizhu, and each is set only when it
		// is not null.
		if (listEntities!=null && listEntities.size()>0){
			if (listEntities.get(groupPosition).getMaps()!=null && listEntities.get(groupPosition).getMaps().size()>0){
				if (listEntities.get(groupPosition).getMaps().get(childPosition).getItemName()!=null){
					holder.tv_name.setText(listEntities.get(groupPosition).getMaps().get(childPosition).getItemName());
				}
				if (listEntities.get(groupPosition).getMaps().get(childPosition).getCount()!=null){
					holder.tv_beizhu.setText(listEntities.get(groupPosition).getMaps().get(childPosition).getCount());
				}
			}
		}
		return convertView;
    }



    /**
     * Children are reported as selectable, so the list delivers child click events.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


	public class Holder {
		private TextView tv_name;
		private TextView tv_beizhu;
		private ImageView img_xuanze;
	}
	public class Holder1 {
		private TextView tv_name;
		private TextView tv_beizhu;
		private ImageView img_xuanze;
	}
}
