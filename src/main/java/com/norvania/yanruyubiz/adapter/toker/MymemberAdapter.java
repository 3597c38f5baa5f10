/*
 * Lists members with an avatar, a name, a join time, a downline count and two buttons: look-next
 * and substitution. getView recycles rows through ViewHolder and fills them from the MyMembers at
 * each position, formatting the join time with TimeUtil. Two int fields control the substitution
 * button: type is checked while the member is bound, then num is checked afterwards, and num's
 * result wins. Taps go to the changepeople and lookonclick callbacks with the row position.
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
import com.norvania.yanruyubiz.entiy.toker.MyMembers;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class MymemberAdapter extends BaseAdapter{
    private Context context;
    List<MyMembers> memberses;
    private LayoutInflater inflater;
    /**
     * Display mode read in getView and set through setType: 0 shows the substitution button, 1
     * hides it, and any other value leaves it as it is.
     */
    int type=0;
    /**
     * A value of 0 shows the substitution button and attaches both button listeners; any other
     * value hides the substitution button.
     */
    int num=0;
    changepeople changepeople;
    lookonclick lookonclick;
    public MymemberAdapter(Context context, List<MyMembers> memberses, int type,int num) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.memberses = memberses;
        this.num=num;
    }
    public void setNum(int num){
        this.num=num;
    }
    public void setLookonclick(lookonclick lookonclick){
        this.lookonclick=lookonclick;
    }
    public void setChangepeople(changepeople changepeople){
        this.changepeople=changepeople;
    }
    @Override
    public int getCount() {
        return memberses.size();
    }
    public void setType(int type){
        this.type=type;
    }
    @Override
    public Object getItem(int position) {
        return memberses.get(position);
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
            convertView=inflater.inflate(R.layout.adapter_toker_mymembers,null);
            holder.img_image= (ImageView) convertView.findViewById(R.id.img_image);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_number= (TextView) convertView.findViewById(R.id.tv_number);
            holder.tv_looknext= (TextView) convertView.findViewById(R.id.tv_looknext);
            holder.tv_substitution= (TextView) convertView.findViewById(R.id.tv_substitution);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        MyMembers members=memberses.get(position);
        if (members!=null){
            if (members.getImg_path()!=null&&members.getImg_path().length()>0)
                Glide.with(context).load(members.getImg_path()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_image);
            else
                Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.img_image);
            if (members.getName()!=null&&members.getName().length()>0)
                holder.tv_name.setText(members.getName());
            // The join-time and downline labels are always written, with nothing after the prefix
            // when the value is missing, so recycled rows never show another member's values.
            if (members.getCreatetime()!=null&&members.getCreatetime().length()>0)
                holder.tv_time.setText("入团时间:  "+ TimeUtil.timeToString(members.getCreatetime()));
            else
                holder.tv_time.setText("入团时间:  ");
            if (members.getDownPersionNum()!=null&&members.getDownPersionNum().length()>0)
                holder.tv_number.setText("下级:  "+members.getDownPersionNum());
            else
                holder.tv_number.setText("下级:  ");
            // This check runs only when the member is non-null.
            if (type==0){
                holder.tv_substitution.setVisibility(View.VISIBLE);
            }else if (type==1){
                holder.tv_substitution.setVisibility(View.GONE);
            }
        }
       // Because this runs after the type check, num decides the final visibility. For example,
       // type 1 with num 0 first hides the button and then shows it again here, while type 0 with
       // num 2 ends with it GONE.
       if (num==0){
           holder.tv_substitution.setVisibility(View.VISIBLE);
           holder.tv_substitution.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   changepeople.onclick(position);
               }
           });
           // The look-next listener is attached only in the num 0 branch.
           holder.tv_looknext.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   lookonclick.onclick(position);
               }
           });
       }else{
           holder.tv_substitution.setVisibility(View.GONE);
       }

        return convertView;
    }
    class ViewHolder{
        private ImageView img_image;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_number;
        private TextView tv_looknext;
        private TextView tv_substitution;
    }
    public interface changepeople{
        void onclick(int i);
    }
    public interface lookonclick{
        void onclick(int i);
    }
}
