/*
 * Lists staff service entries, one name and one figure per row. setType1 chooses the figure: "1"
 * shows the total price and any other value shows the service number.
 */
package com.norvania.yanruyubiz.adapter.Staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.Staff.MainEnty;

import java.util.List;

public class SevenAdapter extends BaseAdapter{
    String type1;
	private LayoutInflater mInflater;
	private Context mContext;

	List<MainEnty.DataEntity.ServiceEntity> list;
	/**
	 * The type passed here is stored in the type field; the figure in each row is chosen by type1.
	 */
	public SevenAdapter(Context context ,String type,List<MainEnty.DataEntity.ServiceEntity> list){
		this.mContext=context;
		this.mInflater=LayoutInflater.from(context);
		this.type=type;
		this.list=list;
	}
	/**
	 * Must be called before the list draws rows, because getView calls equals on type1 and type1
	 * starts out null.
	 */
	public void setType1(String type1){
		this.type1=type1;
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
	private String type;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null){
			convertView = mInflater.inflate(R.layout.adapter_seven,null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder= (ViewHolder) convertView.getTag();
		}
		if (list!=null && list.size()>0){
			if (list.get(position).getUserName()!=null){
				viewHolder.txtname.setText(list.get(position).getUserName());
			}
			// For example, type1 "1" shows getTotalPrice, while type1 "0" shows getServiceNumber.
			if (!type1.equals("")&&type1.equals("1")){
				if (list.get(position).getTotalPrice()!=null){
					viewHolder.txtdata.setText(list.get(position).getTotalPrice());
				}
			}else {
				if (list.get(position).getServiceNumber()!=null){
					viewHolder.txtdata.setText(list.get(position).getServiceNumber());
				}
			}

		}
		return convertView;
	}


	/**
	 * Looks up both text views once per inflated row.
	 */
	public class ViewHolder {
		public final TextView txtname;
		public final TextView txtdata;
		public final View root;

		public ViewHolder(View root) {
			txtname = (TextView)root.findViewById(R.id.txt_name);
			txtdata = (TextView)root.findViewById(R.id.txt_data);
			this.root = root;
		}
	}
}
