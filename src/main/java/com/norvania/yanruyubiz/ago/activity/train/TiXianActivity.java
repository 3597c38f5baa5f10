/*
 * Lets the user pick one of two payout options and then opens the matching setup screen, passing
 * along the balance string this screen was started with. onCreate reads the extra, binds the title
 * bar and option rows, then attaches one shared click listener. The listener records the chosen
 * option in type and swaps the row icons. The Next button reads type to choose which activity to
 * start.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;

public class TiXianActivity extends BaseActivity {

    private ImageView iv_zhifubao;
    private ImageView iv_yinlian;
    private LinearLayout ll_zhifubao;
    private LinearLayout ll_yinlian;
    private TextView tv_next;

    /**
     * Only 0 or 1 is ever assigned. Because an int field starts at 0, Next opens
     * SetupTixianActivity even if neither row was tapped.
     */
    private int type;  // 0 支付宝 1 银联
    /**
     * Read from the "blance" extra and forwarded unchanged to the next screen; it is null if the
     * caller did not supply it.
     */
    private String blance;
    private View icdtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_tixian);
        // The order matters: initEvents looks up the views, and initDatas then attaches listeners
        // to them, so swapping these two calls would dereference null fields.
        initViews();
        initEvents();
        initDatas();

    }

    private void initViews() {
        blance = getIntent().getStringExtra("blance");
    }

    protected void initEvents() {
        icdtitle= findViewById(R.id.icd_title);
        ((ImageView)icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView)icdtitle.findViewById(R.id.txt_title)).setText("提现");
        ((TextView)icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        ll_zhifubao = (LinearLayout)findViewById(R.id.ll_zhifubao);
        ll_yinlian = (LinearLayout)findViewById(R.id.ll_yinlian);
        iv_zhifubao = (ImageView)findViewById(R.id.iv_zhifubao);
        iv_yinlian = (ImageView)findViewById(R.id.iv_yinlian);
        tv_next = (TextView)findViewById(R.id.tv_next);
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        ll_zhifubao = (LinearLayout)findViewById(R.id.ll_zhifubao);
        ll_yinlian = (LinearLayout)findViewById(R.id.ll_yinlian);
        tv_next = (TextView)findViewById(R.id.tv_next);
    }

    protected void initDatas() {
        ll_zhifubao.setOnClickListener(listener);
        ll_yinlian.setOnClickListener(listener);
        tv_next.setOnClickListener(listener);
    }

    /**
     * One listener serves the back button, both option rows and Next, and dispatches on the view
     * id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_zhifubao:
                        // choose() first resets both icons, so after the tap only the tapped row
                        // shows the selected image.
                        choose();
                    iv_zhifubao.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
                    type = 0;
                    break;
                case R.id.ll_yinlian:
                        choose();
                    iv_yinlian.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
                    type = 1;
                    break;
                case R.id.tv_next:
                    Intent intent = new Intent();
                    if(type==0){
                        intent.setClass(TiXianActivity.this,SetupTixianActivity.class);
                    }else  if(type==1){
                        intent.setClass(TiXianActivity.this,SetupTixianYLActivity.class);
                    }
                    // type is sent as a String, for example 1 becomes "1", under the same "blance"
                    // key that this screen read.
                    intent.putExtra("type",type+"");
                    intent.putExtra("blance",blance);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Puts both option icons back to the unselected image; the caller then highlights one of them.
     */
    private void choose(){
        iv_zhifubao.setImageResource(R.mipmap.pxpt_wode_zhifu);
        iv_yinlian.setImageResource(R.mipmap.pxpt_wode_zhifu);
    }
}
