/*
 * Lists monthly target rows, each showing the month, the finished amount, the target number and
 * the completion rate, all copied as text from the entity. Views are cached in a Holder on each
 * row's tag and reused on later calls.
 */
package com.norvania.yanruyubiz.adapter.Staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Staff.TargetEnty;

import java.util.List;

public class TargetAdapter extends BaseAdapter{
	LayoutInflater inflater;
	List<TargetEnty.DataEntity.ListEntity> listEntities;
/**
 * Leaves inflater and listEntities null; getCount and getView rely on the values set by the
 * two-argument constructor.
 */
public TargetAdapter(){}
	/**
	 * Keeps the caller's list itself rather than a copy.
	 */
	public TargetAdapter(Context context,List<TargetEnty.DataEntity.ListEntity> listEntities) {
        this.inflater = LayoutInflater.from(context);
		this.listEntities=listEntities;
	}

	@Override
	public int getCount() {
		return listEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return listEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if (convertView==null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.adapter_target,null);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tv_wancheng = (TextView) convertView.findViewById(R.id.tv_wancheng);
			holder.tv_target = (TextView) convertView.findViewById(R.id.tv_target);
			holder.tv_wanchengl = (TextView) convertView.findViewById(R.id.tv_wanchengl);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// Each value is copied only when it is not null: getFinish goes to tv_wancheng,
		// getTargetNum to tv_target and getRate to tv_wanchengl.
		if (listEntities!=null && listEntities.size()>0){
			if (listEntities.get(position).getMonth()!=null){
				holder.tv_month.setText(listEntities.get(position).getMonth());
			}
			if (listEntities.get(position).getFinish()!=null){
				holder.tv_wancheng.setText(listEntities.get(position).getFinish());
			}
			if (listEntities.get(position).getTargetNum()!=null){
				holder.tv_target.setText(listEntities.get(position).getTargetNum());
			}
			if (listEntities.get(position).getRate()!=null){
				holder.tv_wanchengl.setText(listEntities.get(position).getRate());
			}
		}
		return convertView;
	}

	public class Holder{
		private TextView tv_month;
		private TextView tv_wancheng;
		private TextView tv_target;
		private TextView tv_wanchengl;
	}
}
