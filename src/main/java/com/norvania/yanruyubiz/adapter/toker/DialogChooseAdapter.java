/*
 * Binds a list of ChooseProject entries into rows that each show an image, a name, a profile text
 * and a choose button. getView inflates a row or recycles one through ViewHolder, fills it from
 * the item at that position, and wires the button to the choose callback with the row's position.
 * The list and the callback both come from outside: setchoose swaps the list, and setChoose should
 * register the callback before any row can be tapped.
 */
package com.norvania.yanruyubiz.adapter.toker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.toker.ChooseProject;
import com.bumptech.glide.Glide;

import java.util.List;

public class DialogChooseAdapter extends BaseAdapter{
    private Context context;
    private List<ChooseProject> chooseProjects;
    private LayoutInflater inflater;
    choose choose;
    public DialogChooseAdapter(Context context, List<ChooseProject> chooseProjects) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.chooseProjects = chooseProjects;
    }
    /**
     * Only the list reference is replaced, so the caller must call notifyDataSetChanged for the
     * ListView to redraw.
     */
    public void setchoose(List<ChooseProject> chooseProjects){
        this.chooseProjects=chooseProjects;
    }
    public void setChoose(choose choose){
        this.choose=choose;
    }
    @Override
    public int getCount() {
        return chooseProjects.size();
    }

    @Override
    public Object getItem(int position) {
        return chooseProjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A null convertView means there is no row to recycle. The layout is inflated once and its
        // child views are cached in a ViewHolder stored as the tag, so later binds read the tag
        // instead of calling findViewById again.
        if (convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.adapter_toker_choose,null);
            holder.iv_image= (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content= (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_choose= (TextView) convertView.findViewById(R.id.tv_choose);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        ChooseProject project=chooseProjects.get(position);
        if (project!=null){
            // A null or empty path loads the placeholder drawable itself, and a missing name or
            // profile is set to empty text, so a recycled row never keeps the previous item's
            // content.
            if (project.getPath()!=null&&project.getPath().length()>0)
                Glide.with(context).load(project.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_image);
            else
                Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.iv_image);
            if (project.getName()!=null&&project.getName().length()>0)
                holder.tv_name.setText(project.getName());
            else
                holder.tv_name.setText("");
            if (project.getProfile()!=null&&project.getProfile().length()>0)
                holder.tv_content.setText(project.getProfile());
            else
                holder.tv_content.setText("");

        }
        // The listener is replaced on every bind so it reports the current position rather than
        // the one the recycled view first showed.
        holder.tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose.onclick(position);
            }
        });
        return convertView;
    }

    class ViewHolder{
        private TextView tv_name;
        private TextView tv_content;
        private ImageView iv_image;
        private TextView tv_choose;
    }
    public interface choose{
        void onclick(int i);
    }
}
