/*
 * Feeds a list of day entries into a list or grid, one cell per day, showing the date and either a
 * rest label or a start time. Cells are inflated once and reused through the Holer stored in each
 * view's tag. setSelectedPosition records one highlighted index, and that index is applied the
 * next time the cells are drawn.
 */
package com.norvania.yanruyubiz.adapter.Staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.DaEnty;

import java.util.List;

public class ArrangeWorkAdapter extends BaseAdapter{
	 LayoutInflater inflater;
	 List<DaEnty.DataEntity.DayListsEntity> list;
	 private Context context;

	public ArrangeWorkAdapter(Context context,List<DaEnty.DataEntity.DayListsEntity> list) {
		this. inflater = LayoutInflater.from(context);
		this.list=list;
		this.context = context;
	}
	/**
	 * -1 matches no position, so no cell is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;// 选中的位置
	 /**
	  * Only stores the index; the caller must trigger a redraw, such as notifyDataSetChanged, for
	  * the highlight to move.
	  */
	 public void setSelectedPosition(int position){
		 selectedPosition = position;
	 }

	@Override
	public int getCount() {
		return list.size();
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

		Holer holer = null;
		// A new cell is inflated and its three views are cached in a Holer on the tag, so reused
		// cells skip the findViewById lookups.
		if (convertView==null){
			holer = new Holer();
			convertView = inflater.inflate(R.layout.adapterfundefine,null);
			holer.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			holer.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holer.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			convertView.setTag(holer);

		}else {
			holer = (Holer) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			DaEnty.DataEntity.DayListsEntity data = list.get(position);
			// The nested checks require a non-null entry and a non-null day before anything is
			// bound.
			if (null != data && !data.equals("")) {
				if (data.getDay() != null && "" !=data.getDay()) {
					if (data.getValue() != null && !data.getValue().equals("null")) {
						// A userstatus of "1" marks a rest day: the time slot shows 休息 in the
						// home_title colour instead of a start time.
						if (data.getValue().getUserstatus().equals("1")) {
							holer.tv_data.setText(data.getDay());
							holer.tv_time.setText("休息");
							holer.tv_time.setTextColor(context.getResources().getColor(R.color.home_title));
							holer.ll_bg.setBackgroundResource(R.color.frame);
						} else {
							holer.tv_data.setText(data.getDay());
							holer.tv_time.setText(data.getValue().getStarttime());
							holer.ll_bg.setBackgroundResource(R.color.frame);
						}
					}
					// The selection check runs after the status branch, so it decides the final
					// background: the selected cell gets lightsteelblue and every other cell gets
					// frame.
					if (selectedPosition == position) {
						holer.ll_bg.setBackgroundResource(R.color.lightsteelblue);
					}else {
						holer.ll_bg.setBackgroundResource(R.color.frame);
					}
				}
				}

			}
			
		return convertView;
	}

	 public class Holer{
    private TextView tv_data;
    private TextView tv_time;
    private LinearLayout ll_bg;
    
}
}
