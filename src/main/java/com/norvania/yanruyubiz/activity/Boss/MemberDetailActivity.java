/*
 * Shows one customer's profile on the boss side. onCreate binds the views and registers one shared
 * click listener. initDatas then reads "userId" from the extras and requests member info with
 * type, token and userId. On a 200 response that contains memberInfo, the object is parsed into
 * memeberDeatils, and setMemberDetail fills the text fields, the avatar and one row per package
 * card. Clicks dial the phone, open the reminder or wish screen, open card or cash consumption
 * records, or open the package card list. Each passes values on through the bundle field that came
 * from the intent. memeberDeatils starts as a freshly constructed object and is replaced only
 * after the response arrives, so clicks made before then read its initial values.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.Boss.BMemberDeatils;
import com.norvania.yanruyubiz.entiy.MemberCard;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:老板端的顾客详情
 */
public class MemberDetailActivity extends BaseActivity {

    private ImageView img_head,ll_lookcard, imgCard, imgCash;//头像
    private LinearLayout ll_card,ll_residuecard;//套餐卡页面
    private LinearLayout ll_phone,ll_remind,ll_sendwish;//打电话,提醒，祝福
    private TextView tv_name,detail_birthday_tv,//顾客姓名，生日
                     tv_money, tv_cardnum,   //余额，套餐卡数量
                     tv_address,tv_skinstate,//居住地址，皮肤状态
                     tv_personal,       //性格
                     txt_more,txtCard,txtCash ;//详情点击事件

    /**
     * Replaced by the "userId" extra, and sent both in the detail request and to every screen
     * opened from here.
     */
    private String userId = "";
    /**
     * Replaced by the intent extras in initDatas. Every click handler puts its keys into this same
     * object and passes it on, so earlier keys stay inside: after tapping img_card and then
     * ll_remind, "price" and "theway" are still in the bundle.
     */
    Bundle bundle = new Bundle();
    /**
     * Initially an empty instance, so the null checks in the listener pass before the response
     * arrives and fall through to the empty-value branches.
     */
    BMemberDeatils memeberDeatils = new BMemberDeatils();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberdetail);
        // Views are bound and listeners registered before the request starts, so setMemberDetail
        // always finds every view assigned.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("详情");
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name  = (TextView) findViewById(R.id.tv_name);
        detail_birthday_tv  = (TextView) findViewById(R.id.detail_birthday_tv);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
        ll_sendwish = (LinearLayout) findViewById(R.id.ll_sendwish);
        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        // ll_lookcard is cast to ImageView, so the layout must declare it as one or this line
        // throws ClassCastException.
        ll_lookcard = (ImageView) findViewById(R.id.ll_lookcard);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_cardnum = (TextView) findViewById(R.id.tv_cardnum);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_skinstate = (TextView) findViewById(R.id.tv_skinstate);
        tv_personal = (TextView) findViewById(R.id.tv_personal);
        txt_more = (TextView) findViewById(R.id.txt_more);
        txtCard = (TextView) findViewById(R.id.txt_card);
        txtCash = (TextView) findViewById(R.id.txt_cash);
        imgCard = (ImageView) findViewById(R.id.img_card);
        imgCash = (ImageView) findViewById(R.id.img_cash);
        ll_residuecard = (LinearLayout) findViewById(R.id.ll_residuecard);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        ll_phone.setOnClickListener(listener);
        ll_card.setOnClickListener(listener);
        ll_sendwish.setOnClickListener(listener);
        ll_remind.setOnClickListener(listener);
        imgCard.setOnClickListener(listener);
        imgCash.setOnClickListener(listener);
        ll_lookcard.setOnClickListener(listener);
        txt_more.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        bundle = getIntent().getExtras();
        // With no extras, no request is made and every field keeps its layout default.
        if (bundle != null) {
            userId = bundle.getString("userId");
            getMemberDetail();
        }

    }
    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ll_back:  //返回
                    finish();
                    break;
                case R.id.ll_phone:  //打电话
                  // A missing object and an empty phone number lead to the same toast. ACTION_DIAL
                  // only opens the dialer with the number filled in and places no call itself.
                  if(memeberDeatils!=null) {
                      if (memeberDeatils.getPhone() != null && memeberDeatils.getPhone().length() > 0) {
                          Intent intent = new Intent(Intent.ACTION_DIAL);
                          Uri data = Uri.parse("tel:" + memeberDeatils.getPhone());
                          intent.setData(data);
                          startActivity(intent);
                      } else {
                           showShortToast("暂无手机号");
                      }
                  }else{
                      showShortToast("暂无手机号");
                  }
                    break;
                case R.id.ll_remind:// 提醒
                    // Reminder and wish open the same screen and differ only in the "type" value;
                    // "num" is "1" in both.
                    bundle.putString("ids", userId);
                    bundle.putString("type", "tixing");
                    bundle.putString("num", "1");
                    gotoActivity(MemberDetailActivity.this, MemberSendWishActivity.class, bundle);
                    break;
                case R.id.ll_sendwish://祝福
                    bundle.putString("ids", userId);
                    bundle.putString("type", "zhufu");
                    bundle.putString("num", "1");
                    gotoActivity(MemberDetailActivity.this, MemberSendWishActivity.class, bundle);
                    break;
                case R.id.ll_card:// 套餐卡
                    showShortToast("正在开发");
                    break;
                case R.id.img_card:
                    // Opens the records only when cardPrice is a non-empty string. A value of "0"
                    // is non-empty and still opens them, while null or "" shows the toast.
                    if (!TextUtils.isEmpty(memeberDeatils.getCardPrice())) {
                        bundle.putString("userId", userId);
                        bundle.putString("price", memeberDeatils.getCardPrice());
                        bundle.putString("theway", "CARD");
                        gotoActivity(MemberDetailActivity.this, ConSumedRecord_Activity.class, bundle);
                    } else {
                        showShortToast("暂无耗卡消费记录");
                    }
                    break;
                case R.id.img_cash:
                    if (!TextUtils.isEmpty(memeberDeatils.getCashPrice())) {
                        // Same rule as the card branch, with cashPrice and "CASH".
                        bundle.putString("theway", "CASH");
                        bundle.putString("userId", userId);
                        bundle.putString("price", memeberDeatils.getCashPrice());
                        gotoActivity(MemberDetailActivity.this, ConSumedRecord_Activity.class, bundle);
                    } else {
                        showShortToast("暂无现金消费记录");
                    }
                    break;
                case R.id.ll_lookcard:// 套餐卡
                    showShortToast("正在开发");
                    break;
                case R.id.txt_more:// 查看套餐卡
                    // Acts only with two or more cards, the same threshold setMemberDetail uses to
                    // show txt_more. MemberCardActivity reads the "buyId" key from this bundle.
                    if(memeberDeatils!=null && memeberDeatils.getCards() !=null && memeberDeatils.getCards().size()>0){
                        if(memeberDeatils.getCards().size()>=2) {
                            bundle.putString("buyId", userId);
                            gotoActivity(MemberDetailActivity.this,MemberCardActivity.class,bundle);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Sends the detail request and leaves all display work to setMemberDetail, which runs from the
     * success callback.
     */
    public void getMemberDetail() {
        RequestParams rp = new RequestParams();
        rp.addQueryStringParameter("type", cApplication.getType());
        rp.addQueryStringParameter("token", cApplication.getToken());
        rp.addQueryStringParameter("userId", userId);
        // Cache expiry 0 makes each visit fetch the current member info.
        http.configCurrentHttpCacheExpiry(0);
        //发起 get 请求
        http.send(HttpRequest.HttpMethod.GET, "http://www.salon.example:8999/web/user/member_info.do", rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        String data = object.getString("data");
                        JSONObject jsonObject = new JSONObject(data);

                        // The member is parsed and shown only when
                        // RegularExpression.containsString reports "memberInfo" in the raw data
                        // text. Otherwise the screen keeps its defaults and shows no message.
                        if(RegularExpression.containsString(data,"memberInfo")){
                            String memberInfo = jsonObject.getString("memberInfo");
                              memeberDeatils = JsonUtil.fromJson(memberInfo,BMemberDeatils.class);
                            setMemberDetail();
                        }
                    }else{  //Code != 200的执行代码
                        // The error path expects data.error. If that key is absent, getString
                        // throws and the JSONException message is shown instead.
                        String data = object.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String message = jsonObject.getString("error");
                        showShortToast(message);
                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // e may be null, and then the plain message string is shown.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });
    }

    /**
     * Each field falls back to its label with an empty value, or to ￥0 for amounts, so text left
     * from the layout never shows through.
     */
    public  void setMemberDetail(){

            if(memeberDeatils!=null) {

                if (!TextUtils.isEmpty(memeberDeatils.getAddress())){
                    tv_address.setText("居住地址:"+memeberDeatils.getAddress());
                }else{
                    tv_address.setText("居住地址:" );
                }

                // With a path, the placeholder appears while loading. Without one, the placeholder
                // itself is loaded through the same circle transform, so both cases give a round
                // image.
                if(!TextUtils.isEmpty(memeberDeatils.getImgPath())){
                    Glide.with(this).load(memeberDeatils.getImgPath()).transform(new GlideCircleTransform(this)).placeholder(R.mipmap.yry_zhanweitu).into(img_head);
                }else{
                    Glide.with(this)
                            .load(R.mipmap.yry_zhanweitu) .
                            transform(new GlideCircleTransform(this))
                              .into(img_head);
                }

                if(!TextUtils.isEmpty(memeberDeatils.getName())){
                    tv_name.setText(memeberDeatils.getName());
                }else{
                    tv_name.setText("" );
                }

                if(!TextUtils.isEmpty(memeberDeatils.getBirthday())){
                    detail_birthday_tv.setText("生日:"+ TimeUtil.getBrithday(memeberDeatils.getBirthday()));
                }else{
                    detail_birthday_tv.setText("" );
                }

                // Amounts pass through RegularExpression.getStringOutE before display; an empty
                // balance shows as ￥0.
                if (!TextUtils.isEmpty(memeberDeatils.getCardValue())){
                    tv_money.setText("储值卡余额:￥"+ RegularExpression.getStringOutE(memeberDeatils.getCardValue()));
                }else{
                    tv_money.setText("储值卡余额:￥0");
                }
                if (!TextUtils.isEmpty(memeberDeatils.getCashPrice())){
                    txtCash.setText("现金消费:￥"+ RegularExpression.getStringOutE(memeberDeatils.getCashPrice()));
                }else{
                    txtCash.setText("现金消费:￥0");
                }

                if (!TextUtils.isEmpty(memeberDeatils.getCardPrice())){
                    txtCard.setText("耗卡消费:￥"+ RegularExpression.getStringOutE(memeberDeatils.getCardPrice()));
                }else{
                    txtCard.setText("耗卡消费:￥0");
                }

                if (!TextUtils.isEmpty(memeberDeatils.getHobby())){
                    tv_personal.setText(memeberDeatils.getHobby());
                }else{
                    tv_personal.setText("" );
                }

                if (!TextUtils.isEmpty(memeberDeatils.getSkin())){
                    tv_skinstate.setText(memeberDeatils.getSkin());
                }else{
                    tv_skinstate.setText("" );
                }

                // size is shown as received; for example "3" becomes "套餐卡:3张", and an empty value
                // leaves only the label.
                if (!TextUtils.isEmpty(memeberDeatils.getSize())){
                    tv_cardnum.setText("套餐卡:"+memeberDeatils.getSize()+"张");
                }else{
                    tv_cardnum.setText("套餐卡" );
                }

                // Rows are drawn for one or more cards, but the "more" link needs two. With one
                // card there is a row and no link; with three there are three rows and the link.
                if(memeberDeatils!=null && memeberDeatils.getCards() !=null && memeberDeatils.getCards().size()>0){
                    addView(memeberDeatils.getCards());
                    if(memeberDeatils.getCards().size()>=2) {
                        txt_more.setVisibility(View.VISIBLE);
                    }else{
                        txt_more.setVisibility(View.GONE);
                    }
                }else{
                    txt_more.setVisibility(View.GONE);
                }
            }
    }

    /**
     * Removes all old rows first, so a second call replaces the rows instead of adding duplicates.
     * Inflating with a null parent drops the root layout_ attributes of layout_card.
     */
    private void addView(List<MemberCard> memberCards) {
        ll_residuecard.removeAllViews();
        for (MemberCard card:memberCards){
            //获取View
            View itemView = LayoutInflater.from(this).inflate(R.layout.layout_card, null);
            TextView txt_pname = (TextView)itemView.findViewById(R.id.tv_spname);
            TextView tv_spnum = (TextView)itemView.findViewById(R.id.tv_spnum);
            //赋值操作
            if(card!=null){
                if(card.getPackName()!=null && card.getPackName().length()>0){
                    txt_pname.setText(card.getPackName());
                }
                // For example, c_card_times "5" shows as "剩余5次"; an empty or null value leaves the
                // default text.
                if(card.getC_card_times()!=null && card.getC_card_times().length()>0){
                    tv_spnum.setText("剩余"+card.getC_card_times()+"次");
                }
            }

            //填充View
            ll_residuecard.addView(itemView);
        }
    }

}
