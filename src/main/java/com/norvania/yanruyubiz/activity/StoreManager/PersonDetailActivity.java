/*
 * Shows one member's profile. onCreate reads the user_id extra, binds the views and wires the
 * click handlers, then sends a GET request whose JSON reply is parsed into memeberDeatils and
 * drawn by setData. memeberDeatils starts as a blank instance and is replaced only when a 200
 * reply carries memberInfo, so onClick can read it both before and after the reply arrives.
 * onClick sends taps to back navigation, to the consumption-record screen keyed by CARD or CASH,
 * to the more-cards list, to the phone dialer, or to the reminder or wish screen, and passes
 * userId along each time.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.ConSumedRecord_Activity;
import com.norvania.yanruyubiz.activity.Boss.MemberSendWishActivity;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Boss.BMemberDeatils;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class PersonDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView  img_card;
    private ImageView  img_cash;
    private ImageView  img_blance;
    private TextView   tv_name;
    private TextView   tv_birthday;
    private ImageView  iv_head;
    private TextView   tv_callPhone;
    private TextView   tv_comboCard;
    private TextView   tv_noticeRenew;
    private TextView   tv_sendWish;

    private TextView   tv_more;
    private LinearLayout ll_lookMore;
    private TextView tv_accumulativeExpense;
    private Intent intent ;
    private String price;
    private Bundle bundle;
    private LinearLayout ll_cardItem;
    private TextView txt_blance;
    private TextView txt_card;
    private TextView txt_cash;
    private TextView tv_petCard;
    private TextView tv_address;
    private TextView tv_skinConcerns;
    private TextView tv_personalPreferences;
    private String userId;
    private CApplication app;
    /**
     * Starts as a blank object so that onClick can call its getters without a null check while the
     * request is still pending. A successful reply replaces it.
     */
    BMemberDeatils memeberDeatils= new BMemberDeatils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_detail_layout);
        app = (CApplication) getApplication();
        // The order matters. initView looks up the views that initEvents attaches listeners to,
        // and it also reads userId, which the request in initDatas sends.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        // This key is the same one that the txt_more case forwards to LookMoreActivity. The value
        // is sent to the server and to every child screen, and it is null if the caller put no
        // such extra.
        userId = getIntent().getStringExtra("user_id");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("详情");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

        iv_head = (ImageView) findViewById(R.id.detail_head_iv);
        // Draws the local placeholder as a circle right away, so the header is not empty while the
        // member request runs. setData later loads over it.
        Glide.with(this).load(R.mipmap.yry_zhanweitu).transform(new BitmapTransformation[]{new GlideCircleTransform(this)}).into(iv_head);

        tv_name = (TextView) findViewById(R.id.detail_name_tv);
        tv_birthday = (TextView) findViewById(R.id.detail_birthday_tv);
        tv_comboCard = (TextView) findViewById(R.id.detail_combo_card_num_tv);
        tv_callPhone = (TextView) findViewById(R.id.detail_call_phone_tv);
        tv_noticeRenew = (TextView) findViewById(R.id.detail_notice_renew_tv);
        tv_sendWish = (TextView) findViewById(R.id.detail_send_wish_tv);
        tv_petCard = (TextView) findViewById(R.id.detail_pet_card_tv);
        tv_address = (TextView) findViewById(R.id.detail_address_tv);
        tv_skinConcerns = (TextView) findViewById(R.id.detail_skin_concerns_tv);
        tv_personalPreferences = (TextView) findViewById(R.id.detail_personal_preferences_tv);
        ll_cardItem = (LinearLayout) findViewById(R.id.detail_combo_card_item_ll);
        tv_more = (TextView) findViewById(R.id.txt_more);
        ll_lookMore = (LinearLayout) findViewById(R.id.look_more_ll);
        img_blance = (ImageView) findViewById(R.id.img_blance);
        img_cash = (ImageView) findViewById(R.id.img_cash);
        img_card = (ImageView) findViewById(R.id.img_card);
        txt_blance = (TextView) findViewById(R.id.txt_blance);
        txt_card = (TextView) findViewById(R.id.txt_card);
        txt_cash = (TextView) findViewById(R.id.txt_cash);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        tv_noticeRenew.setOnClickListener(this);
        tv_sendWish.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        img_blance.setOnClickListener(this);
        img_card.setOnClickListener(this);
        img_cash.setOnClickListener(this);
        tv_callPhone.setOnClickListener(this);
        tv_petCard.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        sendRequest();
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        // Sends the session type and token from the application, plus the member id, as query
        // parameters.
        params.addQueryStringParameter("type",cApplication.getType());
        params.addQueryStringParameter("token",cApplication.getToken());
        params.addQueryStringParameter("userId",userId);
        // Sets the cache expiry to zero so that every visit fetches fresh member data instead of a
        // cached reply.
        http.configCurrentHttpCacheExpiry(0);

        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/user/member_info.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(s);
                    // The reply code is compared as a string. Its data field is itself JSON text
                    // and is parsed a second time below.
                    if (obj.getString("code").equals("200")) {
                        String data = obj.getString("data");
                        JSONObject jsonob = new JSONObject(data);
                        // This is a substring test on the raw data text. A reply that never
                        // mentions memberInfo skips parsing and setData and leaves the blank
                        // details in place.
                        if (RegularExpression.containsString(data,"memberInfo")) {
                            String memberInfo = jsonob.getString("memberInfo");
                            memeberDeatils = JsonUtil.fromJson(memberInfo,BMemberDeatils.class);
                            setData();
                        }
                    }else{
                        // On a non-200 code, the message shown is read from data.error. If that
                        // key is missing, getString throws into the catch below.
                        String data = obj.getString("data");
                        String d = new JSONObject(data).getString("error");
                        Toast.makeText(getApplicationContext(),d,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any parse failure, such as malformed JSON or a missing code or data key,
                    // ends up here and toasts the exception message.
                    Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    private void setData() {
        // Skips all rendering when the parsed details are null.
        if (memeberDeatils !=null) {
            // Each text field follows the same rule: it shows the value when it is non-empty and
            // is set to the empty string otherwise, so a null from the getter never reaches
            // setText.
            if (!TextUtils.isEmpty(memeberDeatils.getBirthday())) {
                tv_birthday.setText("生日："+TimeUtil.getBrithday(memeberDeatils.getBirthday()));
            }else{
                tv_birthday.setText("");
            }
            if (!TextUtils.isEmpty(memeberDeatils.getName())) {
                tv_name.setText(memeberDeatils.getName());
            }else{
                tv_name.setText("");
            }
            if (!TextUtils.isEmpty(memeberDeatils.getCardValue())) {
                // The three amount lines run the raw value through RegularExpression.getStringOutE
                // before adding the prefix. A missing amount shows the same prefix followed by 0,
                // so the three labels are never blank.
                txt_blance.setText("储值卡余额:￥" + RegularExpression.getStringOutE(memeberDeatils.getCardValue()));
            }else{
                txt_blance.setText("储值卡余额:￥" + 0);
            }
            if (!TextUtils.isEmpty(memeberDeatils.getCardPrice())) {
                txt_card.setText("耗卡消费:￥" + RegularExpression.getStringOutE(memeberDeatils.getCardPrice()));
            }else {
                txt_card.setText("耗卡消费:￥" + 0);
            }
            if (!TextUtils.isEmpty(memeberDeatils.getCashPrice())) {
                txt_cash.setText("现金消费:￥" + RegularExpression.getStringOutE(memeberDeatils.getCashPrice()));
            }else {
                txt_cash.setText("现金消费:￥" + 0);
            }

            // A remote avatar is loaded with the local image as its placeholder. Without a path,
            // the local image is loaded directly, both clipped to a circle.
            if (!TextUtils.isEmpty(memeberDeatils.getImgPath())) {
                Glide.with(this).load(memeberDeatils.getImgPath()).transform(new BitmapTransformation[]{new GlideCircleTransform(this)})
                        .placeholder(R.mipmap.yry_zhanweitu).into(iv_head);
            }else {
                Glide.with(this).load(R.mipmap.yry_zhanweitu).transform(new BitmapTransformation[]{new GlideCircleTransform(this)}).into(iv_head);
            }

            // When a phone number exists, this listener replaces the activity-wide one set in
            // initEvents. Taps then open the dialer without going through onClick; otherwise
            // onClick's detail_call_phone_tv case still handles them.
            if (!TextUtils.isEmpty(memeberDeatils.getPhone())) {
                tv_callPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only fills in the dialer. The user must still press call, so
                        // no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + memeberDeatils.getPhone()));
                        startActivity(intent);
                    }
                });
            }
            // getSize returns text that is placed between the label and the unit suffix, for
            // example "3" gives a label with 3 inside it. When it is empty, only the label is
            // shown.
            if (!TextUtils.isEmpty(memeberDeatils.getSize())) {
                tv_comboCard.setText("套餐卡:"+memeberDeatils.getSize()+"张");
            }else {
                tv_comboCard.setText("套餐卡");
            }
            //套餐卡
            if (memeberDeatils.getCards() !=null && memeberDeatils.getCards().size() >0) {
                for (int i = 0; i < memeberDeatils.getCards().size(); i++) {

                    View views = LayoutInflater.from(this).inflate(R.layout.person_detail_combo_item_layout, null);
                    TextView tv_itemName = (TextView) views.findViewById(R.id.detail_combo_item_name_tv);
                    TextView tv_itemNum = (TextView) views.findViewById(R.id.detail_combo_item_count_tv);
                    tv_itemName.setText(memeberDeatils.getCards().get(i).getPackName());
                    tv_itemNum.setText("剩余" + memeberDeatils.getCards().get(i).getC_card_times() + "次");
                    // Adds 12 px of padding on the right and bottom of each row to space the
                    // stacked rows.
                    views.setPadding(0, 0, 12, 12);
                    ll_cardItem.addView(views);
                }
                ll_lookMore.setVisibility(View.VISIBLE);
                ll_cardItem.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(memeberDeatils.getAddress())) {
                tv_address.setText(memeberDeatils.getAddress());
            }else {
                tv_address.setText("");
            }
            if (!TextUtils.isEmpty(memeberDeatils.getSkin())) {
                tv_skinConcerns.setText(memeberDeatils.getSkin());
            }else {
                tv_skinConcerns.setText("");
            }

            if (!TextUtils.isEmpty(memeberDeatils.getHobby())) {
                tv_personalPreferences.setText(memeberDeatils.getHobby());
            }else{
                tv_personalPreferences.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles both the listeners set in initEvents and the back button inside the included
        // title layout.
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            // Opens the record screen with userId, the card price and theway=CARD. Without a card
            // price, it only shows a toast; on the blank initial object this happens every time
            // before the reply arrives.
            case R.id.img_card:
                bundle = new Bundle();
                if (!TextUtils.isEmpty(memeberDeatils.getCardPrice())) {
                    bundle.putString("userId", userId);
                    bundle.putString("price", memeberDeatils.getCardPrice());
                    bundle.putString("theway", "CARD");
                    gotoActivity(this, ConSumedRecord_Activity.class, bundle);
                }else {
                    showShortToast("暂无耗卡消费记录");
                }
                break;
            // This is the same flow as the card case, but with theway=CASH and the cash price.
            case R.id.img_cash:
                bundle = new Bundle();
                if (!TextUtils.isEmpty(memeberDeatils.getCashPrice())) {
                    bundle.putString("theway","CASH");
                    bundle.putString("userId",userId);
                    bundle.putString("price",memeberDeatils.getCashPrice());
                    gotoActivity(this, ConSumedRecord_Activity.class, bundle);
                }else {
                    showShortToast("暂无现金消费记录");
                }
                break;
            case R.id.txt_more:
                // The null and size checks repeat setData's card condition, so the more list opens
                // only when this screen itself showed at least one card row.
                if (memeberDeatils != null && memeberDeatils.getCards() != null && memeberDeatils.getCards().size() >0) {
                    startActivity(new Intent(this,LookMoreActivity.class).putExtra("user_id",userId));
                }
                break;
            case R.id.detail_call_phone_tv:
                // Reached when no number was known when setData ran, or when the tap comes before
                // the reply. It checks the phone again so that a null or empty number gives a
                // toast instead of a bare tel: URI.
                if (memeberDeatils !=null) {
                if(memeberDeatils.getPhone() !=null && memeberDeatils.getPhone().length()>0){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + memeberDeatils.getPhone());
                    intent.setData(data);
                    startActivity(intent);
                }else{
                    showShortToast("暂无手机号");
                }
            }else{
                showShortToast("暂无手机号");
            }
                break;
            case R.id.detail_notice_renew_tv:
                // The reminder and wish cases open the same screen with the same ids and num=1 and
                // differ only in the type value.
                intent = new Intent(this, MemberSendWishActivity.class);
                bundle = new Bundle();
                bundle.putString("ids", userId);
                bundle.putString("type","tixing");
                bundle.putString("num","1");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.detail_send_wish_tv:
                intent = new Intent(this, MemberSendWishActivity.class);
                bundle = new Bundle();
                bundle.putString("ids", userId);
                bundle.putString("type","zhufu");
                bundle.putString("num","1");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.detail_pet_card_tv:
                // Both the pet-card text and the balance icon show the same toast and open
                // nothing.
                showShortToast("正在开发");
                break;
            case R.id.img_blance:
                showShortToast("正在开发");
                break;
            default:
                break;
        }
    }
}
