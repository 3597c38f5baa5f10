/*
 * Takes a recharge quantity from the user, checks that it is a positive whole number, and opens
 * PaySActivity with the amount to pay and a fixed type of "2". The amount to pay is the quantity
 * divided by 100. initEvents binds the title bar and input views, then initDatas attaches the
 * shared click listener to the confirm button.
 */
package com.norvania.yanruyubiz.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;

public class YanbiRechargeActivity extends BaseActivity {
   /**
    * Assigned to the current instance in onCreate, so code holding this class can reach the
    * running screen.
    */
   public static YanbiRechargeActivity finish;
   private EditText et_number;
   private View icdtitle;
   private TextView tv_sure;
   HttpUtils utils = new HttpUtils();
   String  price,type=String.valueOf(2);
   String money;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_yanbi_recharge);
      finish=this;
      initEvents();
      initDatas();
   }

   View.OnClickListener listener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
         switch (v.getId()) {
            case R.id.ll_back:
               finish();
               break;
            case R.id.tv_sure:
               price = et_number.getText().toString();
               // An empty field is rejected here. The text from getText().toString() is never
               // null, so the null check does not change the result.
               if ("".equals(price) || price == null || price.length() <= 0) {
                  showShortToast("请输入充值金额");
                  return;
               }

               //充值数量除以100得到支付金额
               int p;
               try {
                  // A quantity of "150" gives money "1.5" and p = 150. "1.5" passes the float
                  // parse but fails parseInt, so decimal input is rejected with the same toast.
                  money = String.valueOf(Float.parseFloat(price)/100);
                  p = Integer.parseInt(price);
               } catch (NumberFormatException e) {
                  showShortToast("请输入充值金额");
                  return;
               }
               // Zero and negative whole numbers parse without error, so they are rejected here.
               if (p <= 0) {
                  showShortToast("充值数量不能小于1");
                  return;
               }
               Intent intent = new Intent();
               intent.setClass(YanbiRechargeActivity.this,PaySActivity.class);
               intent.putExtra("money",money);
               intent.putExtra("type",type);
               startActivity(intent);
               break;
         }

      }
   };
   @Override
   protected void initEvents() {
      icdtitle=findViewById(R.id.icd_title);
      ((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
      ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("充值");
      ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
      icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
      icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);
      et_number = (EditText) findViewById(R.id.et_number);
      tv_sure = (TextView) findViewById(R.id.tv_sure);
   }

   @Override
   protected void initDatas() {
      // Runs after initEvents, which is where tv_sure is assigned. Attaching the listener earlier
      // would dereference null.
      tv_sure.setOnClickListener(listener);
   }

}
