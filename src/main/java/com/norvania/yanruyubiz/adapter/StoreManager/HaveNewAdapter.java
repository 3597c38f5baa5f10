/*
 * Shows existing project rows with a name, a nursing time in minutes, a delete icon and two
 * editable price fields. The text typed in those fields is written back into the HaveProject items
 * of the list. getView rebinds each row: it looks up the views again, fills the fields while their
 * watchers are detached, then attaches fresh watchers through FormerAdapter.replaceWatcher. The
 * two price strings pass through the shared fields haoka and shouxian, which the watchers of every
 * row read and write. A delete tap only reports the row's position to the OnbackListener set by
 * setBackListener.
 */
package com.norvania.yanruyubiz.adapter.StoreManager;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.entiy.StoreManager.HaveProject;
import com.norvania.yanruyubiz.util.InputMethodUtil;

import java.util.List;

/**
 * @描述: 已有项目的List适配器
 */
public class HaveNewAdapter extends BaseAdapter {

    List<HaveProject> projects;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * These view fields belong to the adapter, not to a row; initView points them at the row being
     * bound, so they are valid only during that getView call.
     */
    private TextView txtName, txtTime;
    private LinearLayout llName;
    private ImageView imgDelete;
    OnbackListener onbackListener;
    private Activity mActivity;

    public HaveNewAdapter(Activity context, List<HaveProject> projects) {
        this.mActivity = context;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.projects = projects;
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Object getItem(int position) {

        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_newadd, null);
        }
        // Called on every bind, recycled or not, because no holder is kept and the fields above
        // still point at the last bound row.
        initView(convertView);
        final HaveProject project = projects.get(position);
        if (project != null) {
            if (!TextUtils.isEmpty(project.getItemName())) {
                txtName.setText(project.getItemName());
            } else {
                txtName.setText("");
            }
            if (!TextUtils.isEmpty(project.getNursingTime())) {
                // The minutes suffix is appended to the raw text, so "30" shows as 30分钟.
                txtTime.setText(project.getNursingTime() + "分钟");
            } else {
                txtTime.setText("");
            }
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onbackListener has to be set before the icon is tapped; the position passed
                    // is the one captured when this row was last bound.
                    onbackListener.delete(position);
                }
            });
            EditText edtHaoka = (EditText) convertView.findViewById(R.id.edt_haoka);
            EditText edtMoney = (EditText) convertView.findViewById(R.id.edt_money);

            // The fields show this row's prices; the watchers of an earlier bind go first, so
            // writing them stores nothing in another row.
            FormerAdapter.replaceWatcher(edtHaoka, null);
            FormerAdapter.replaceWatcher(edtMoney, null);
            edtHaoka.setText(project.getCardPrice());
            edtMoney.setText(project.getActualPrice());
            // Cleared on each bind so a value typed in another row does not carry into this row's
            // first write.
            haoka = "";
            shouxian = "";
            InputMethodUtil.hideInput(mActivity);
            // A watcher left on a recycled field by an earlier bind is removed first.
            edtHaoka.addTextChangedListener(FormerAdapter.replaceWatcher(edtHaoka, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    haoka = edtHaoka.getText().toString();

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every row writes both prices.
                    // Rows with a cid are matched by dealId, others by itemId.
                    if (!TextUtils.isEmpty(project.getCid())) {
                        // project is the item captured at bind time. Comparing its id with the
                        // item now at position skips the write when the list has shifted since
                        // then, for example after a deletion that has not been redrawn yet.
                        if (project.getDealId().equals(projects.get(position).getDealId())) {
                            projects.get(position).setCardPrice(haoka);
                            // shouxian is shared by every row, so the money value is read from
                            // this row's own field instead.
                            shouxian = edtMoney.getText().toString();
                            projects.get(position).setActualPrice(shouxian);
                        }
                    } else {
                        if (project.getItemId().equals(projects.get(position).getItemId())) {
                            projects.get(position).setCardPrice(haoka);
                            shouxian = edtMoney.getText().toString();
                            projects.get(position).setActualPrice(shouxian);
                        }
                    }
                }
            }));

            InputMethodUtil.hideInput(mActivity);
            edtMoney.addTextChangedListener(FormerAdapter.replaceWatcher(edtMoney, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    shouxian = edtMoney.getText().toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same rule as the first field: every row writes both prices.
                    if (!TextUtils.isEmpty(project.getCid())) {
                        if (project.getDealId().equals(projects.get(position).getDealId())) {
                            // Likewise haoka is re-read from this row's card field, since another
                            // row's watcher may have changed it.
                            haoka = edtHaoka.getText().toString();
                            projects.get(position).setCardPrice(haoka);
                            projects.get(position).setActualPrice(shouxian);
                        }
                    } else {
                        if (project.getItemId().equals(projects.get(position).getItemId())) {
                            haoka = edtHaoka.getText().toString();
                            projects.get(position).setCardPrice(haoka);
                            projects.get(position).setActualPrice(shouxian);
                        }
                    }
                }
            }));
        }

        return convertView;
    }

    /**
     * Shared scratch values for the card price and the actual price; they carry text from a
     * watcher's onTextChanged to its afterTextChanged.
     */
    String haoka = "", shouxian = "";

    public void setBackListener(OnbackListener onbackListener) {
        this.onbackListener = onbackListener;
    }

    public void initView(View convertView) {
        txtName = (TextView) convertView.findViewById(R.id.txt_name);
        txtTime = (TextView) convertView.findViewById(R.id.txt_time);
        llName = (LinearLayout) convertView.findViewById(R.id.ll_name);
        imgDelete = (ImageView) convertView.findViewById(R.id.img_delete);
        InputMethodUtil.hideInput(mActivity);
    }

    /**
     * Implemented by the host to handle a delete tap; delete receives the adapter position of the
     * row.
     */
    public interface OnbackListener {
        void delete(int position);
    }
}
