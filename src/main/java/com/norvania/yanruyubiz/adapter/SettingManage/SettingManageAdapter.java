/*
 * Shows one image per setting entry, loading the entry's path with Glide or a bundled default
 * image when the path is empty. The image size is derived once per inflated row from the width
 * passed to the constructor.
 */
package com.norvania.yanruyubiz.adapter.SettingManage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.SettingManage.SettingManageData;
import com.norvania.yanruyubiz.util.MTextUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class SettingManageAdapter extends BaseAdapter {

	private Activity mActivity;
	private Context mContext;
	private LayoutInflater infalter;
	private List<SettingManageData> mActions;
	private int width;

	public SettingManageAdapter(Context context, List<SettingManageData> actions, int width) {
		this.infalter = LayoutInflater.from(context);
		this.mContext = context;
		// The context must be an Activity, or this cast throws ClassCastException; every Glide
		// request in getView is tied to this activity.
		this.mActivity = (Activity) context;
		this.mActions = actions;
		this.width = width;
	}

	@Override
	public int getCount() {
		return mActions.size();
	}

	@Override
	public Object getItem(int position) {
		return mActions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates a new row and builds its holder only when no recycled view is offered;
		// otherwise it reuses the holder from the tag.
		if (v == null) {
			v = infalter.inflate(R.layout.adapter_setting_mangage_layout, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		SettingManageData s = mActions.get(position);
		if (s != null) {
			if (!MTextUtil.isEmpty(s.getPath())) {
				Glide.with(mActivity).load(s.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(holder.imgfunction);
			} else {
				// An empty path loads the default image, so a reused row does not keep the
				// previous entry's picture.
				Glide.with(mActivity).load(R.mipmap.ygfsh_sy_touxiang).into(holder.imgfunction);
			}
		}
		return v;
	}

	public class ViewHolder {
		public final ImageView imgfunction;
		public final View root;

		public ViewHolder(View root) {
			imgfunction = (ImageView) root.findViewById(R.id.iv_store);
			// 72 is subtracted from the width before halving, and the height is 7/11 of that
			// result. With width 1080, the image is (1080 - 72) / 2 = 504 wide and 504 * 7 / 11 =
			// 320 tall, because integer division drops the fraction.
			int imgWidth = (width-72)/2;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgWidth * 7 / 11);
			imgfunction.setLayoutParams(lp);
			this.root = root;
		}
	}
}
