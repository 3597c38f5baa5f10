/*
 * Shows a titled list of strings in a dialog and reports the tapped position through Click. The
 * list and title are passed to showDialog rather than the constructor, so one instance can be
 * shown again with different content. Each call builds a new AlertDialog and replaces
 * listEntities.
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
import com.norvania.yanruyubiz.adapter.SettingManage.AddPackageAdapter;

import java.util.List;

public class AddPackageDialog {

    private Activity context;
    private ListView lv_view;
    private AlertDialog dialog;
    private AddPackageAdapter adapter;
    private Click click;
    List<String> listEntities;

    public AddPackageDialog(Activity context) {
        this.context = context;
    }

    public void showDialog(List<String> entities, String title) {
        // The position later passed to submit indexes into this list.
        listEntities=entities;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_add_beautician, (ViewGroup) context.findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();

        /**设置对话框标题**/
        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        tv_title.setText(title);

        lv_view = (ListView) layout.findViewById(R.id.lv_view);
        adapter = new AddPackageAdapter(context, listEntities);
        lv_view.setAdapter(adapter);
        lv_view.setOnItemClickListener(listener);

        dialog.setView(layout);
        dialog.show();
        /**设置宽度**/
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels - 120;
        dialog.getWindow().setLayout(screenW, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void cancel() {
        // Cancels only the dialog from the latest showDialog call. showDialog must have run first,
        // since dialog starts out null.
        dialog.cancel();
    }

    public void setClick(Click click) {
        this.click = click;
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // click must be set through setClick before a tap, because it is not checked for null
            // here.
            click.submit(position);
        }
    };

    public interface Click {
        void submit(int position);
    }

}
