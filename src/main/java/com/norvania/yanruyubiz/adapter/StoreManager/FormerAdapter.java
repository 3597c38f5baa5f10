/*
 * Shows project rows with a name, a nursing time and two edit fields for card price (haoka) and
 * actual price. Edits are written back into CheckStandActivity.standActivity.checkStand at the
 * same position. With status "20", both fields are editable and write back. With status "30" and a
 * tcFlag other than "0", the actual price is prefilled and locked while the card price stays
 * editable. With tcFlag "0", both fields are prefilled and locked. Any other status leaves the
 * fields as they are.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.StoreManager.CheckStandActivity;
import com.norvania.yanruyubiz.entiy.StoreManager.CheckStand;
import com.norvania.yanruyubiz.util.InputMethodUtil;

import java.util.List;

public class FormerAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * These view fields are reassigned by initView on every getView call. They always point at the
     * row bound last, so they are only valid inside that call.
     */
    private TextView txtName;
    private TextView txtTime;
    private LinearLayout llName;
    /**
     * haoka and shouxian are shared by all rows. They are reset whenever a row binds with status
     * "20" or "30".
     */
    String haoka = "";
    String shouxian = "";

    List<CheckStand.project> projects;
    public Activity mActivity;
    /**
     * status and tcFlag are fixed for the adapter's lifetime, so every row binds in the same mode.
     */
    String status;
    String tcFlag;

    public FormerAdapter(Activity mActivity, List<CheckStand.project> projects, String status,String tcFlag) {
        this.mActivity = mActivity;
        mContext = mActivity;
        mInflater = LayoutInflater.from(mActivity);
        this.projects = projects;
        this.status = status;
        this.tcFlag=tcFlag;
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
        final View rootView;
        // There is no holder, so every bind looks its views up again with findViewById.
        if (convertView == null) {
            rootView = mInflater.inflate(R.layout.adapter_former, null);
        } else {
            rootView = convertView;
        }
        // initView must run before txtName and txtTime are used below.
        initView(rootView);
        final CheckStand.project moble = projects.get(position);
        if (moble != null) {
            if (!TextUtils.isEmpty(moble.getItem_name())) {
                txtName.setText(moble.getItem_name());
            } else {
                txtName.setText("");
            }
            if (!TextUtils.isEmpty(moble.getNursing_time())) {
                // For example, a nursing time of "60" shows as "60分钟" (minutes).
                txtTime.setText(moble.getNursing_time() + "分钟");
            } else {
                txtTime.setText("");
            }
            final EditText edtHaoka = (EditText) rootView.findViewById(R.id.edt_haoka);
            final EditText edtMoney = (EditText) rootView.findViewById(R.id.edt_money);
            if ("20".equals(status)) {
                haoka = "";
                shouxian = "";
                // Because the watcher is swapped with replaceWatcher, a recycled field never keeps
                // a watcher that writes into another row's position.
                edtHaoka.addTextChangedListener(replaceWatcher(edtHaoka, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        haoka = edtHaoka.getText().toString();
                    }

                    @Override
                    public void afterTextChanged(Editable edita) {
                        // Row 0 always writes both prices. A later row writes only when its cashId
                        // matches the item at the same index in checkStand. Otherwise the shared
                        // values are cleared without writing.
                        // equals is called on moble's cashId, so a later row's cashId must not
                        // be null.
                        if (position == 0 || moble.getCashId().equals(CheckStandActivity.standActivity.checkStand.getList().get(position).getCashId())) {
                            //相同代码处理数据
                            CheckStandActivity.standActivity.checkStand.getList().get(position).setCard_price(haoka);
                            // The money field is read at the same moment, so both prices of this
                            // row are stored together.
                            shouxian = edtMoney.getText().toString();
                            CheckStandActivity.standActivity.checkStand.getList().get(position).setActual_price(shouxian);
                        } else {
                            //不同代码清空后面的数据
                            haoka = "";
                            shouxian = "";
                        }

                    }
                }));
                InputMethodUtil.hideInput(mActivity);

                edtMoney.addTextChangedListener(replaceWatcher(edtMoney, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // onTextChanged clears haoka, and afterTextChanged reads it again from the
                        // card field. For example, typing "5" into money while the card field
                        // holds "3" stores card price 3 and actual price 5.
                        haoka = "";
                        shouxian = edtMoney.getText().toString();
                    }

                    @Override
                    public void afterTextChanged(Editable edita) {
                        // Unlike the card watcher, there is no else branch, so on a cashId
                        // mismatch the shared values stay as onTextChanged left them.
                        if (position == 0 || moble.getCashId().equals(CheckStandActivity.standActivity.checkStand.getList().get(position).getCashId())) {
                            haoka = edtHaoka.getText().toString();
                            CheckStandActivity.standActivity.checkStand.getList().get(position).setCard_price(haoka);
                            CheckStandActivity.standActivity.checkStand.getList().get(position).setActual_price(shouxian);
                        }

                    }
                }));

            } else if ("30".equals(status)) {
                // A null tcFlag also takes this branch, because only the exact value "0" locks
                // both fields.
                if (!"0".equals(tcFlag)) {
                    // The prefilled actual price cannot be focused, and the card watcher copies it
                    // on each edit. For example, with actual "100", typing "80" stores card 80 and
                    // actual 100.
                    edtMoney.setText(moble.getActual_price());
                    edtMoney.setFocusable(false);
                    haoka = "";
                    shouxian = "";
                    edtHaoka.addTextChangedListener(replaceWatcher(edtHaoka, new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            haoka = edtHaoka.getText().toString();
                        }

                        @Override
                        public void afterTextChanged(Editable edita) {
                            if (position == 0 || moble.getCashId().equals(CheckStandActivity.standActivity.checkStand.getList().get(position).getCashId())) {
                                //相同代码处理数据
                                CheckStandActivity.standActivity.checkStand.getList().get(position).setCard_price(haoka);
                                shouxian = edtMoney.getText().toString();
                                CheckStandActivity.standActivity.checkStand.getList().get(position).setActual_price(shouxian);
                            } else {
                                //不同代码清空后面的数据
                                haoka = "";
                                shouxian = "";
                            }

                        }
                    }));
                    InputMethodUtil.hideInput(mActivity);
                }  else{
                    // In this mode both prices come from the entry and no watcher is attached, so
                    // nothing is written back.
                    edtHaoka.setText(moble.getCard_price());
                    edtMoney.setText(moble.getActual_price());
                    edtHaoka.setFocusable(false);
                    edtMoney.setFocusable(false);
                }
            }
        }

        return rootView;
    }

    /** Removes the watcher an earlier bind left on a recycled field and keeps the new one. */
    static TextWatcher replaceWatcher(EditText edt, TextWatcher watcher) {
        // On a field bound for the first time the tag is not a watcher, so nothing is removed. The
        // tag slot is reserved for this watcher.
        if (edt.getTag() instanceof TextWatcher) {
            edt.removeTextChangedListener((TextWatcher) edt.getTag());
        }
        edt.setTag(watcher);
        return watcher;
    }

    public void initView(View view) {
        this.txtName = (TextView) view.findViewById(R.id.txt_name);
        this.txtTime = (TextView) view.findViewById(R.id.txt_time);
        this.llName = (LinearLayout) view.findViewById(R.id.ll_name);
        // Runs on every bind, so the soft keyboard is hidden each time a row is shown.
        InputMethodUtil.hideInput(mActivity);
    }

}
