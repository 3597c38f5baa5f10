/*
 * Shows TokerProject entries as rows with a small image, a name, a profile text and a delete
 * button. getView recycles rows through ViewHolder, fills them from the project at each position,
 * and loads the image with Glide, falling back to the placeholder drawable. The delete callback,
 * set with setDelete, receives the tapped row's position; the adapter itself does not remove the
 * item.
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
import com.norvania.yanruyubiz.entiy.toker.TokerProject;
import com.bumptech.glide.Glide;

import java.util.List;

public class ProjectAdapter extends BaseAdapter{
    Context context;
    List<TokerProject> tokerProjects;
    LayoutInflater inflater;
    delete delete;
    public ProjectAdapter(Context context,List<TokerProject> tokerProjects){
        this.context=context;
        this.tokerProjects=tokerProjects;
        this.inflater=LayoutInflater.from(context);
    }
    public void setDelete(delete delete){
        this.delete=delete;
    }

    @Override
    public int getCount() {
        return tokerProjects.size();
    }

    @Override
    public Object getItem(int position) {
        return tokerProjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.adapter_toker_project,null);
            holder.iv_smallimage= (ImageView) convertView.findViewById(R.id.iv_smallimage);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content= (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_delete= (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // When the project is non-null, a missing name or profile is cleared and an empty path
        // loads the placeholder, so a recycled row does not show the previous project's data.
        TokerProject tokerProject=tokerProjects.get(position);
        if (tokerProject!=null){
            if (tokerProject.getName()!=null&&tokerProject.getName().length()>0)
                holder.tv_name.setText(tokerProject.getName());
            else
                holder.tv_name.setText("");
            if (tokerProject.getProfile()!=null&&tokerProject.getProfile().length()>0)
                holder.tv_content.setText(tokerProject.getProfile());
            else
                holder.tv_content.setText("");
            if (tokerProject.getPath()!=null&&tokerProject.getPath().length()>0)
                Glide.with(context).load(tokerProject.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_smallimage);
            else
                Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.iv_smallimage);
            // The listener is attached only for non-null projects, and it captures position so the
            // callback gets the current index after recycling.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete.onclick(position);
                }
            });
        }
        return convertView;
    }
    class ViewHolder{
        private ImageView iv_smallimage;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_delete;
    }
    /**
     * Callback invoked with the position of the row whose delete button was tapped.
     */
    public interface delete{
        void onclick(int i);
    }
}
