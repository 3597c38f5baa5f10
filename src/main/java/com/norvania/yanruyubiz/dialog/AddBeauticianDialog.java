/*
 * Shows a titled list dialog of stores supplied by the caller and reports the tapped row's
 * position through Click. The caller keeps the store list and maps the position back to it; the
 * dialog only displays the list through AddBeauticianDialogAdapter. setClick has to run before any
 * tap, because the listener calls click without a check. cancel works only after showDialog has
 * created the dialog.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.AddBeauticianDialogAdapter;
import com.norvania.yanruyubiz.entiy.SettingManage.Stores;

import java.util.ArrayList;
import java.util.List;

public class AddBeauticianDialog {

    private Activity context;
    private ListView lv_view;
    private AlertDialog dialog;
    private List<Stores.StoreMapEntity> storeList = new ArrayList<>();
    private AddBeauticianDialogAdapter adapter;
    private Click click;
    private String title;

    public AddBeauticianDialog(Activity context, List<Stores.StoreMapEntity> storeList, String title) {
        this.context = context;
        // The caller's list replaces the empty default by reference, so later changes the caller
        // makes reach the adapter built in showDialog.
        this.storeList = storeList;
        this.title=title;
    }

    public void showDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_add_beautician, (ViewGroup) context.findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();

        /**设置对话框标题**/
        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        tv_title.setText(title);

        lv_view = (ListView) layout.findViewById(R.id.lv_view);
        adapter = new AddBeauticianDialogAdapter(context, storeList);
        lv_view.setAdapter(adapter);
        lv_view.setOnItemClickListener(listener);

        dialog.setView(layout);
        dialog.show();
        /**设置宽度**/
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the screen width minus 120 pixels (1080 gives 960), applied after show().
        int screenW = dm.widthPixels - 120;
        dialog.getWindow().setLayout(screenW, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void cancel() {
        dialog.cancel();
    }

    public void setClick(Click click) {
        this.click = click;
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the row position is reported, as an index into the list given to the
            // constructor.
            click.submit(position);
        }
    };

    public interface Click {
        void submit(int position);
    }

}
