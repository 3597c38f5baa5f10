/*
 * Lists income lines, each showing an item name, its count with an x prefix and its commission.
 * Rows are inflated once and reused through a ViewHolder stored in the tag.
 */
package com.norvania.yanruyubiz.adapter.Staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Staff.SevenIncomeEnty;

import java.util.List;

public class SevenincomeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	List<SevenIncomeEnty.DataEntity.ListEntity> listEntities;
	public SevenincomeAdapter(Context context ,List<SevenIncomeEnty.DataEntity.ListEntity> listEntities){
		this.mContext=context;
		this.mInflater=LayoutInflater.from(context);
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

	/**
	 * Each text field is set only when its getter returns a non-null value.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null){
			convertView = mInflater.inflate(R.layout.adapter_sevenincome,null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder= (ViewHolder) convertView.getTag();
		}
		if (listEntities.get(position).getItemName()!=null){
			viewHolder.txtname.setText(listEntities.get(position).getItemName());
		}
		if (listEntities.get(position).getCount()!=null){
			// The count gets an x prefix, so a count of "3" shows as "x3".
			viewHolder.txt_num.setText("x"+listEntities.get(position).getCount());
		}
		if (listEntities.get(position).getCommission()!=null){
			viewHolder.txtdata.setText(listEntities.get(position).getCommission());
		}
		return convertView;
	}


	/**
	 * Finds the three text views once per inflated row.
	 */
	public class ViewHolder {
		public final TextView txtname;
		public final TextView txtdata;
		public final View root;
		private TextView txt_num;

		public ViewHolder(View root) {
			txtname = (TextView)root.findViewById(R.id.txt_name);
			txtdata = (TextView)root.findViewById(R.id.txt_data);
			txt_num = (TextView)root.findViewById(R.id.txt_num);
			this.root = root;
		}
	}
}
