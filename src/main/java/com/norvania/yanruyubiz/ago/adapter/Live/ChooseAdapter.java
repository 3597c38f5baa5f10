/*
 * Shows ChoosePerson entries as rows holding a name and a checkbox, and the checkbox mirrors each
 * entry's isSelect flag. A click on a row's checkbox forwards the row position and that CheckBox
 * to the Chose callback installed with setChose. The adapter never writes the new state back into
 * the entry. The callback has to do that, or the next getView for that position resets the
 * checkbox from isSelect.
 */
package com.norvania.yanruyubiz.ago.adapter.Live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Live.ChoosePerson;

import java.util.List;

public class ChooseAdapter extends BaseAdapter {
    Context context;
    private List<String> selectType;
    List<ChoosePerson> choosePersons;
    LayoutInflater inflater;
    public ChooseAdapter(Context context, List<ChoosePerson> choosePersons) {
        this.context = context;
        this.choosePersons = choosePersons;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return choosePersons.size();
    }

    @Override
    public Object getItem(int position) {
        return choosePersons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_personchoose, null);
            holder.rl_choose = (RelativeLayout) convertView.findViewById(R.id.rl_choose);
            holder.tv_choose = (TextView) convertView.findViewById(R.id.tv_choose);
            holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChoosePerson choosePerson = choosePersons.get(position);
        if (choosePerson != null) {
            if (choosePerson.getName()!=null&&choosePerson.getName().length()>0) {
                holder.tv_choose.setText(choosePerson.getName());
            }
        }

        // The checked state is set in both branches, so a recycled row never keeps another entry's
        // selection.
        if (choosePerson.isSelect() == true) {
            holder.cb_check.setChecked(true);
        } else {
            holder.cb_check.setChecked(false);
        }

        final ViewHolder holder1 = holder;
        // The listener is replaced on every bind, so it captures the current position and not the
        // one the recycled view was first built for. CheckBox toggles itself before click
        // listeners run, so the view handed to ok already shows the new checked state.
        holder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chose.ok(position,"",holder1.cb_check);
            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView tv_choose;
        CheckBox cb_check;
        RelativeLayout rl_choose;
    }

    public List<String> getSelectType() {
        return selectType;
    }

    public void setSelectType(List<String> selectType) {
        this.selectType = selectType;
    }


    /**
     * Receives checkbox clicks. onClick calls it without a null check, so setChose must be called
     * before any checkbox can be clicked.
     */
    private Chose chose;

    public void setChose(Chose chose) {
        this.chose = chose;
    }

    /**
     * Callback for checkbox clicks: i is the row position, s is always an empty string from this
     * adapter, and checkbox is the clicked CheckBox.
     */
    public interface Chose {
        void ok(int i, String s, View checkbox);
    }
}
