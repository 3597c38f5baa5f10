/*
 * Lets staff enter or edit a customer request as free text, prefilled from the "detile" extra, and
 * returns it to the caller. Send hands the trimmed text back under the "name" extra with result
 * code 3 and refuses empty input with a toast. Back returns result code 0 without data. Each
 * handled click first hides the soft keyboard.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;

/**
 * 客户要求
 */
public class ClientRequestActivity extends BaseActivity {
    private EditText  et_detail;
    private TextView tv_send;
    HttpUtils http=new HttpUtils();
    /**
     * Holds the text passed in by the caller, then is replaced by the edited text on send.
     */
    String detile;
    Intent intent;
    private String ids="";
    View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientrequest);
        initView();
        initEvents();
        initDatas();
    }

    private void initView(){
        intent=getIntent();
        if (intent!=null){
            detile=intent.getStringExtra("detile");
        }
        // peekDecorView can return null before the window decor exists, which is why each
        // keyboard-hiding branch checks view first.
        view = this.getWindow().peekDecorView();

        TextView textView= (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        textView.setText("客户要求");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        et_detail= (EditText) findViewById(R.id.et_detail);
        tv_send= (TextView) findViewById(R.id.tv_send);
        // Prefills only when the caller supplied non-empty text.
        if (detile!=null&&!detile.equals("")){
            et_detail.setText(detile);
        }

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        findViewById(R.id.icd_title).setOnClickListener(listener);
        tv_send.setOnClickListener(listener);

    }

    @Override
    protected void initDatas() {

    }



    /**
     * 点击事件
     **/
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_title:
                    if(view!=null){
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    break;

                case R.id.ll_back:
                    if(view!=null){
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    setResult(0);
                    finish();
                    break;

                case R.id.tv_send:
                    if(view!=null){
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // The text is trimmed, so input of only spaces counts as empty and is
                    // rejected.
                    detile=et_detail.getText().toString().trim();
                    if (!detile.equals("")){
                        Intent intent=new Intent();
                        intent.putExtra("name",detile);
                        // The caller receives result code 3 with the text under "name"; code 0
                        // from back means no change.
                        setResult(3,intent);
                        finish();
                    }else{
                        showShortToast("请填写内容");
                    }
                    break;
            }
        }
    };
}
