/*
 * Screen with two radio-styled tabs that switch between a panel for choosing an existing project
 * (llHave) and one for entering a new project (llAdd). The listener is registered on both tabs and
 * on btnSelect. For a tab click it toggles the two panels' visibility, resets both tabs' colours
 * through changecolor and then highlights the clicked tab.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.view.MListView;

/**
 * 新建项目
 */
public class ProjectDialogActivity extends BaseActivity {
    protected RadioButton rbHave;
    protected RadioButton rbAdd;
    protected Button btnSelect;
    protected MListView lvProject;
    protected LinearLayout llHave;
    protected LinearLayout llClass;
    protected HorizontalScrollView hsScrooll;
    protected EditText edtNew;
    protected LinearLayout llAdd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.dialog_project);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        rbHave=(RadioButton)findViewById(R.id.rb_have);
        rbAdd=(RadioButton)findViewById(R.id.rb_add);
        btnSelect=(Button)findViewById(R.id.btn_select);
        lvProject=(MListView)findViewById(R.id.ml_project);
        llHave=(LinearLayout)findViewById(R.id.ll_have);
        llClass=(LinearLayout)findViewById(R.id.ll_class);
        hsScrooll=(HorizontalScrollView)findViewById(R.id.hs_scrooll);
        edtNew=(EditText)findViewById(R.id.edt_new);
        llAdd=(LinearLayout)findViewById(R.id.ll_add);
    }


    /**
     * Exactly one of llHave and llAdd is visible after a tab click.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rb_have:
                    llHave.setVisibility(View.VISIBLE);
                    llAdd.setVisibility(View.GONE);
                    // The reset must come before the highlight; in the other order changecolor
                    // would overwrite the selected tab's colours.
                    changecolor();
                    rbHave.setBackgroundColor(getResources().getColor(R.color.home_title));
                    rbHave.setTextColor(getResources().getColor(R.color.white));
                    break;
                case R.id.rb_add:
                    llHave.setVisibility(View.GONE);
                    llAdd.setVisibility(View.VISIBLE);
                    changecolor();
                    rbAdd.setBackgroundColor(getResources().getColor(R.color.home_title));
                    rbAdd.setTextColor(getResources().getColor(R.color.white));
                    break;

            }
        }
    };
    @Override
    protected void initEvents() {
        rbHave.setOnClickListener(listener);
        rbAdd.setOnClickListener(listener);
        btnSelect.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {

    }
    /**
     * Puts both tabs in the unselected look: white background and main font colour.
     */
    public void changecolor(){
        rbHave.setBackgroundColor(getResources().getColor(R.color.white));
        rbHave.setTextColor(getResources().getColor(R.color.main_font));
        rbAdd.setBackgroundColor(getResources().getColor(R.color.white));
        rbAdd.setTextColor(getResources().getColor(R.color.main_font));
    }
}
