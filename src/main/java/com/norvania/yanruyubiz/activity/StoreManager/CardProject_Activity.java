/*
 * Shows the packs a user has bought, each with its items in a nested list, and lets the user tick
 * items and send the choice back to the caller. initView reads the mode ("manager" or "daike") and
 * any earlier selection from the intent. It then binds the outer adapter to the shared list, and
 * getPacks fills that list from the server. The first time a row is drawn, the adapter re-ticks
 * the earlier selection in the model. Ticks are stored on the item entities themselves, so the
 * confirm handler just walks list and turns every checked item into result extras.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.StoreManager.CardProjectEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择已购买套餐中的项目
 */
public class CardProject_Activity extends BaseActivity {
    /**
     * Supplies the token sent with the packs request.
     */
    CApplication app;
    ListView lv_list;
    TextView tv_affirm;
   HttpUtils httpUtils=new HttpUtils();
   Intent intent=new Intent();
    Adapter adapter;
    String uid=null;
    String type;
    String cId;
    /**
     * "manager" mode only: the earlier selection as item ids joined by ",,,". It is split into
     * itemId, and those ids are matched against the items of the pack whose id equals cId.
     */
    String itemIds;
    /**
     * "daike" mode only: the earlier selection in the same "pack,,item" form that the confirm
     * handler writes to the "id" extra. It is split on ",,," into ids.
     */
    String id=null;
    String[] itemId;
    String[] ids =null;
  /**
   * Shared by the outer adapter, the network callback and the confirm handler. It starts empty and
   * only getPacks adds to it.
   */
  List<CardProjectEnty.DataEntity.PacksEntity> list=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardproject);
       app= (CApplication) getApplication();
        // initView must run first: it reads the intent, finds tv_affirm for initEvents and creates
        // the adapter that the response of initDatas refreshes.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        intent=getIntent();
        if (intent!=null){
            type=intent.getStringExtra("type");
            uid=intent.getStringExtra("uid");
            // The "ids" extra is read into a different field in each mode, and the adapter later
            // parses each field its own way.
            if ("manager".equals(type)){
                cId=intent.getStringExtra("cid");
            itemIds=intent.getStringExtra("ids");
                // A missing or empty extra leaves itemId null, and the adapter checks for that
                // before ticking anything.
                if (itemIds!=null&&!itemIds.equals("")){
                    itemId=itemIds.split(",,,");
                }
            }else {
                id=intent.getStringExtra("ids");
                // A missing or empty extra leaves ids null, so no earlier selection is restored.
                if (id!=null&&!id.equals("")){
                    ids = id.split(",,,");
                }
            }
        }
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("已购买的套餐");
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        tv_affirm= (TextView) findViewById(R.id.tv_affirm);
        lv_list= (ListView) findViewById(R.id.lv_list);
        // The adapter holds the same list reference, so adding to list and calling
        // notifyDataSetChanged is enough to show new packs.
        adapter=new Adapter(this,list);
        lv_list.setAdapter(adapter);
                lv_list.setDivider(new ColorDrawable(Color.parseColor("#dddddd")));
        // The divider height is in pixels and separates the pack cards.
        lv_list.setDividerHeight(15);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_affirm.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // With no connection no request is sent, list stays empty, and confirming only shows
        // "请选择项目~".
        if (SystemTool.checkNet(this)){
         getPacks();
        }else {
            Toast.makeText(this,"请检查网络",Toast.LENGTH_SHORT).show();
        }
    }
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    // Result code 0 with no data tells the caller nothing was chosen; a confirmed
                    // choice uses code 2.
                    setResult(0);
                    finish();
                    break;
                case R.id.tv_affirm:
                    String name="";
                    String idStr="";
                    String ids="";
                    String tid="";
                    int num=0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getItems()!=null){
                            for (int j = 0; j <list.get(i).getItems().size() ; j++) {
                                if (list.get(i).getItems().get(j).isChecked()){
                                    num++;
                                    if (idStr.equals("")){
                                        // Each checked item adds its pack index i and item index
                                        // j, joined by ",,", and entries are separated by ",,,".
                                        // For example, ticking item 1 "A" of pack 0 and item 0 "B"
                                        // of pack 1 gives idStr "0,,1,,,1,,0", name "A,,,B" and
                                        // ids "a,b", where ids uses a single comma.
                                        idStr=String.valueOf(i)+",,"+String.valueOf(j);
                                    }else {
                                        idStr=idStr+",,,"+String.valueOf(i)+",,"+String.valueOf(j);
                                    }
                                    if (name.equals("")){
                                        name=list.get(i).getItems().get(j).getItemName();
                                    }else {
                                        name=name+",,,"+list.get(i).getItems().get(j).getItemName();
                                    }
                                    if (ids.equals("")){
                                        ids=list.get(i).getItems().get(j).getItemId();
                                    }else {
                                        ids=ids+","+list.get(i).getItems().get(j).getItemId();
                                    }
                                    // tid is overwritten for each checked item, so it ends up
                                    // holding the pack id of the last checked item in list order.
                                    tid=list.get(i).getId();
                                }
                            }
                        }
                    }
                  // If nothing is checked the screen stays open and no result is set.
                  if (num!=0){
                      Intent intent=new Intent();
                      intent.putExtra("id",idStr);
                      intent.putExtra("ids",ids);
                      intent.putExtra("tid",tid);
                      intent.putExtra("name",name);
                      setResult(2,intent);
                      finish();
                  }else {
                      showShortToast("请选择项目~");
                  }
                    break;

            }

        }
    };

    /**
     * 获取用户已购买的套餐
     */
    private void getPacks() {
        RequestParams params = new RequestParams();
        // The token comes from the application and userId from the launching intent.
        params.addQueryStringParameter("token",app.getToken()); //token
        params.addQueryStringParameter("userId",uid);
        // A cache expiry of 0 stops xUtils from reusing a cached GET response, so each call
        // fetches fresh packs.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://app.example:8999/web/selectOenkeyPack.do",
                params,new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s= responseInfo.result;
                        try {
                            JSONObject object=new JSONObject(s);
                            // The code is compared as the string "200". For any other code, "data"
                            // is parsed again as a JSON object and its "error" text is shown.
                            if (object.getString("code").equals("200")){
                                CardProjectEnty enty= JsonUtil.fromJson(s, CardProjectEnty.class);
                                // addAll appends, so calling getPacks again would list each pack
                                // twice.
                                list.addAll(enty.getData().getPacks());
                                adapter.notifyDataSetChanged();
                            }else {
                                String data = object.getString("data");
                                String d=new  JSONObject(data).getString("error");
                             Toast.makeText(CardProject_Activity.this,d,Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            // A parse failure, including a missing field, shows the exception
                            // message, and list is left as it was.
                            Toast.makeText(CardProject_Activity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }
    /**
     * Builds one row per pack. Each row holds an MListView bound to a new Adapter1 of that pack's
     * items, and the first getView call also restores the earlier selection.
     */
    private class Adapter extends BaseAdapter {
        Adapter1 adapter1;
        private Context context;
        /**
         * A single holder field is reassigned on every getView call and is only valid during that
         * call.
         */
        Holder holder;
        List<CardProjectEnty.DataEntity.PacksEntity.ItemsEntity> enList=new ArrayList<>();
        List<CardProjectEnty.DataEntity.PacksEntity> entityList;
        LayoutInflater inflater;
        /**
         * This flag makes the restore below run once, on the first getView call. Later redraws
         * after the user toggles items therefore do not tick the earlier selection again.
         */
        boolean first=true;
        public Adapter(Context context, List<CardProjectEnty.DataEntity.PacksEntity> entityList){
            inflater=LayoutInflater.from(context);
            this.entityList=entityList;
            this.context=context;
        }
        @Override
        public int getCount() {
            return entityList.size();
        }
        @Override
        public Object getItem(int position) {
            return entityList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView( final int position, View convertView, ViewGroup parent) {
            if (convertView==null){
                holder=new Holder();
                convertView= inflater.inflate(R.layout.adapter_cardproject, null);
                holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
                holder.lv_list1= (MListView) convertView.findViewById(R.id.lv_list);
                convertView.setTag(holder);
            }else {
                holder= (Holder) convertView.getTag();
            }
           if (entityList!=null&&entityList.size()>0){
               if (entityList.get(position).getPackName()!=null&&!entityList.get(position).getPackName().equals("")){
                   holder.tv_name.setText(entityList.get(position).getPackName());
               }
               // The remaining count is written only when both number and numberAll are non-empty,
               // for example "还剩余：3/10".
               if (entityList.get(position).getNumber()!=null&&!entityList.get(position).getNumber().equals("")&&entityList.get(position).getNumberAll()!=null&&!entityList.get(position).getNumberAll().equals("")){
                   holder.tv_time.setText("还剩余："+entityList.get(position).getNumber()+"/"+entityList.get(position).getNumberAll());
               }
               if (entityList.get(position).getItems()!=null&&entityList.get(position).getItems().size()>0){
           // A new Adapter1 is made on every bind and is given this row's position as
           // packPosition, so its item clicks know which pack they belong to.
           adapter1=new Adapter1(context,entityList.get(position).getItems(),position);
                   holder.lv_list1.setAdapter(adapter1);
                   holder.lv_list1.setDividerHeight(0);
                   adapter1.notifyDataSetChanged();
               }
               // The restore walks the whole entityList rather than just this row, because it runs
               // only once.
               if ("manager".equals(type)){
                 if (first){
                     first=false;
                     for (int i = 0; i <entityList.size() ; i++) {
                         // Only the pack whose id equals cId is searched, and each of its items
                         // whose id matches any itemId entry is ticked.
                         if (entityList.get(i).getId().equals(cId)){
                             for (int j = 0; j < entityList.get(i).getItems().size(); j++) {
                                 if (itemId!=null&&itemId.length>0){
                                     for (String itid:itemId){
                                         if (entityList.get(i).getItems().get(j).getItemId().equals(itid)){
                                             entityList.get(i).getItems().get(j).setChecked(true);
                                         }
                                     }
                                 }
                             }
                         }
                     }
                 }
               }else if ("daike".equals(type)){
                   if (first){
                       first=false;
                       if (CardProject_Activity.this.ids!=null){
                        for (int i = 0; i < CardProject_Activity.this.ids.length; i++) {
                          // For example, the entry "1,,0" splits into ["1","0"] and ticks item 0
                          // of pack 1. These are list positions, so they point at the intended
                          // items only when the server returns packs and items in the same order
                          // as when the string was built.
                          String[] aa= CardProject_Activity.this.ids[i].split(",,");
                            entityList.get(Integer.parseInt(aa[0])).getItems().get(Integer.parseInt(aa[1])).setChecked(true);
                        }
                       }
                   }
               }
           }
            return convertView;
        }

        /**
         * Lists the items of one pack. Tapping a row toggles the item's checked flag, unless the
         * item has no uses left.
         */
        class Adapter1 extends BaseAdapter{
            /**
             * packPosition is the position of the owning pack in entityList, not the position of an item.
             */
            int packPosition=-1;
            LayoutInflater inflater;
             List<CardProjectEnty.DataEntity.PacksEntity.ItemsEntity> enList;
           /**
            * itemList is used directly, so setChecked on its entries changes the same objects the
            * confirm handler reads through list.
            */
           public Adapter1(Context context,List<CardProjectEnty.DataEntity.PacksEntity.ItemsEntity> itemList,int position) {
               inflater=LayoutInflater.from(context);
               enList =itemList;
               packPosition=position;
           }

            @Override
            public int getCount() {
                return enList.size();
            }

            @Override
            public Object getItem(int position) {
                return enList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                Holder holder;
                if (convertView==null){
                    holder=new Holder();
                    convertView= inflater.inflate(R.layout.adapter_cardproject1, null);
                    holder.ch_once1= (CheckBox) convertView.findViewById(R.id.ch_once);
                    holder.ll_project= (LinearLayout) convertView.findViewById(R.id.ll_project);
                    holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_moneyrecord= (TextView) convertView.findViewById(R.id.tv_moneyrecord);
                    convertView.setTag(holder);
                }else {
                    holder= (Holder) convertView.getTag();
                }
                if (enList!=null&&enList.size()>0){
                    if (enList.get(position).getItemName()!=null&&!enList.get(position).getItemName().equals("")){
                        holder.tv_name.setText(enList.get(position).getItemName());
                    }
                    if (enList.get(position).getNumber()!=null&& !enList.get(position).getNumber().equals("")){
                        holder.tv_moneyrecord.setText("剩"+enList.get(position).getNumber()+"次");
                    }
                    // The checkbox is set from the model in both directions because row views are
                    // recycled.
                    if (enList.get(position).isChecked()){
                        holder.ch_once1.setChecked(true);
                    }else {
                        holder.ch_once1.setChecked(false);
                    }
                }
             final Holder holder1=holder;
                // The whole row is the tap target, not just the checkbox.
                holder.ll_project.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This clears the pack-level checked flag and the item flags of every other
                        // pack, so items are only ever returned from a single pack on confirm.
                        for (int i = 0; i <entityList.size() ; i++) {
                            // Only PacksEntity.setChecked(false) is called here, on each other
                            // pack that has items. The items' own flags, which the confirm handler
                            // reads, are not touched by this loop.
                            if (i!=packPosition&&entityList.get(i).getItems()!=null){
                        entityList.get(i).setChecked(false);
                            }
                        }
                        //项目次数为零不能选中
                        if (!"0".equals(enList.get(position).getNumber())){

                            // The checkbox and the model are flipped together, so the row looks
                            // right before the redraw below.
                            if (enList.get(position).isChecked()){
                                holder1.ch_once1.setChecked(false);
                                enList.get(position).setChecked(false);
                            }else {
                                holder1.ch_once1.setChecked(true);
                                    enList.get(position).setChecked(true);

                            }
                        }else {
                            Toast.makeText(CardProject_Activity.this,"此项目剩余次数是0",Toast.LENGTH_SHORT).show();
                        }
                        // Redrawing the outer list rebuilds every row's Adapter1 from the model,
                        // which shows any flags changed above.
                        adapter.notifyDataSetChanged();
                    }
                });
                return convertView;
            }
            public class Holder{
                private LinearLayout ll_project;
                TextView tv_name;
                private TextView tv_moneyrecord;
                CheckBox ch_once1;
            }
        }

        public class Holder{
            /**
             * A nested list inside each pack row that shows that pack's items.
             */
            private MListView lv_list1;
            TextView tv_name, tv_time;
        }
    }
}
