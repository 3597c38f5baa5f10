/*
 * Shows a brand's members page by page, with a store filter, sort options and multi-select for
 * sending to MemberSendWishActivity. onCreate binds the views, wires the listeners, then loads
 * page 0 and the store list. The sort headers, side-menu confirm, store pick and scroll-to-bottom
 * each set pageNum, Stype or storeId and call getMemberDtails. Each reply fills the memberList
 * buffer, and setMember appends it to members, the list the adapter shows. Filter changes clear
 * members first; scrolling keeps them. getSumId keeps the select-all box and send button colour in
 * step with each member's checked flag.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.MemberListAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.StorePopView;
import com.norvania.yanruyubiz.entiy.Boss.BMember;
import com.norvania.yanruyubiz.entiy.BrankStoreEnty;
import com.norvania.yanruyubiz.listener.OnMemberlistener;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
import com.norvania.yanruyubiz.view.screen.SlideHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter holds the members instance itself, so rows must change through clear and addAll on
 * that same list and not through a new list.
 */
public class MemberListActivity extends BaseActivity{
	
	private MListView lv_list;
	private View slidingmenu ;
	private SlideHolder menu;
	private LinearLayout ll_quanxuan,ll_all,ll_consume,ll_yue;
	private MScrollView ms_view;
	private CheckBox img_xuanze; 
	private EditText edt_search;
	private boolean storeflag=true;
	private Button sp_list;
	private TextView tv_consume,tv_yue;
	private TextView tv_sendmsg,txt_membernum;
	private TextView card ,cardLow,buy;
	private TextView buyLow,oneMouth, moreMouth,tvClear,tvAffirm;
	private ImageView img_consume,img_yue;
	private StorePopView storePopView;//弹出pop
	MemberListAdapter adapter;
	
	/**
	 * True only after a page returned at least one member; onBottom consumes it, so reaching the
	 * bottom fetches at most one more page until that page arrives.
	 */
	boolean  bottom=false;
	/**
	 * Zero-based page index sent as pageNum; reset to 0 on each filter change and incremented only
	 * by onBottom.
	 */
	int  pageNum = 0;
	int  pageSize = 10;
	/**
	 * Rows the adapter displays, accumulated across pages.
	 */
	List<BMember> members =new ArrayList<BMember>();
	/**
	 * Per-response buffer: cleared before each request, filled by onSuccess, then appended to
	 * members by setMember.
	 */
	List<BMember> memberList =new ArrayList<BMember>();
	/**
	 * Store choices for the popup; index 0 is the entry with an empty id added by initDatas,
	 * followed by the server's stores.
	 */
	List<BrankStoreEnty.DataEntity.StoreListEntity> listEntities =new ArrayList<BrankStoreEnty.DataEntity.StoreListEntity>();
	
	/**
	 * Empty means no store filter, and the storeId parameter is then omitted.
	 */
	String storeId="";
	/**
	 * Total read from the response's count field as a string, shown in the search hint and the
	 * header text.
	 */
	private String count;
	/**
	 * sortFlag value, one of the codes listed above getMemberDtails, or "" for none; it is sent
	 * even when empty.
	 */
	String Stype="";
	HttpUtils http =new HttpUtils();
	/**
	 * Incremented for each member request; a success callback whose captured number is no longer
	 * current is discarded.
	 */
	int requestSeq = 0;

	/**
	 * Binds the six sort options and the clear and confirm buttons inside the sliding menu; must
	 * run before initEvents attaches Selectlistener to them.
	 */
	private void assignViews(View v){
		card = (TextView)v.findViewById(R.id.card);
		cardLow = (TextView)v.findViewById(R.id.card_low);
		buy = (TextView)v.findViewById(R.id.buy);
		buyLow = (TextView)v.findViewById(R.id.buy_low);
		oneMouth = (TextView)v.findViewById(R.id.one_mouth);
		moreMouth = (TextView)v.findViewById(R.id.more_mouth);
		tvClear = (TextView)v.findViewById(R.id.tv_clear);
		tvAffirm = (TextView)v.findViewById(R.id.tv_affirm);
	}
	
	/**
	 * The order matters: initView finds the views initEvents wires, and initEvents creates the
	 * adapter that getMemberDtails in initDatas notifies.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberlist);
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("会员列表");
		((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_right)).setImageResource(R.mipmap.yrysh_home_menu);
		findViewById(R.id.icd_title).findViewById(R.id.img_right).setVisibility(View.VISIBLE);
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("筛选");
		findViewById(R.id.icd_title).setFocusable(true);
		findViewById(R.id.icd_title).setFocusableInTouchMode(true);
		
		LinearLayout ll_side = (LinearLayout) findViewById(R.id.ll_side);
		// The side panel is 58/75 of the screen width; multiplying first keeps integer precision,
		// e.g. 1080*58 = 62640, /75 = 835 px.
		FrameLayout.LayoutParams params =new FrameLayout.LayoutParams( mScreenWidth*58/75, mScreenHeight);
		ll_side.setLayoutParams(params);

		 slidingmenu = findViewById(R.id.slidingmenu);
		assignViews(slidingmenu);

		menu = (SlideHolder) findViewById(R.id.id_menu);
		ll_quanxuan = (LinearLayout) findViewById(R.id.ll_quanxuan);
		tv_sendmsg = (TextView) findViewById(R.id.tv_sendmsg);
		ll_consume = (LinearLayout) findViewById(R.id.ll_consume);
		tv_consume = (TextView) findViewById(R.id.tv_consume);
		img_consume = (ImageView) findViewById(R.id.img_consume);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_yue= (LinearLayout) findViewById(R.id.ll_yue);
		tv_yue= (TextView) findViewById(R.id.tv_yue);
		img_yue= (ImageView) findViewById(R.id.img_yue);
		img_xuanze = (CheckBox) findViewById(R.id.img_xuanze);
		ms_view = (MScrollView) findViewById(R.id.ms_view);
		lv_list = (MListView) findViewById(R.id.lv_list);
		sp_list = (Button) findViewById(R.id.sp_list);
		edt_search = (EditText) findViewById(R.id.edt_search);
		txt_membernum = (TextView) findViewById(R.id.txt_membernum);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
		findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(listener);
		ll_consume.setOnClickListener(listener);
		img_xuanze.setOnClickListener(listener);
		sp_list.setOnClickListener(listener);
		ll_yue.setOnClickListener(listener);
		tv_sendmsg.setOnClickListener(listener);
		ms_view.setOnBorderListener(BorderListener);

		// Built on the shared listEntities; sp_list clicks replace it with a fresh popup.
		storePopView=new StorePopView(this,listEntities,Storelistener);
		ms_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});
		adapter = new MemberListAdapter(this, members);
		lv_list.setAdapter(adapter);
		adapter.setMemberlistener(memberlistener);

		card.setOnClickListener(Selectlistener);
		cardLow.setOnClickListener(Selectlistener);
		buy.setOnClickListener(Selectlistener);
		buyLow.setOnClickListener(Selectlistener);
		oneMouth.setOnClickListener(Selectlistener);
		moreMouth.setOnClickListener(Selectlistener);
		tvClear.setOnClickListener(Selectlistener);
		tvAffirm.setOnClickListener(Selectlistener);
	}

	@Override
	protected void initDatas() {
		pageNum =0;
		getMemberDtails();
		// The empty-id store entry is prepended only while storeflag is true, and a successful
		// getBrankStore clears the flag so a repeat call won't add it twice.
		if(storeflag){//显示所有门店
			BrankStoreEnty.DataEntity.StoreListEntity storeListEntity=new BrankStoreEnty.DataEntity.StoreListEntity();
			storeListEntity.setStoreId("");
			storeListEntity.setStoreName("所有门店");
			listEntities.add(storeListEntity);
			getBrankStore();
		}

	}
	/**
	 * 查看会员列表
	 * storeId品牌店Id
	 * pageNum:页数
	 * pageSize:每页显示多少条
	 * sortFlag:0会员卡名称 1会员卡级别 2最新购卡 3最早购卡 4今天生日 5近期生日 6最新消费 7最高余额
	 */

	public void getMemberDtails(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",cApplication.getToken());
		// Only a non-empty storeId is sent; picking the entry with an empty id sets it to "" so
		// the parameter is left out.
		if(!"".equals(storeId)&&storeId!=null){
			params.addQueryStringParameter("storeId", storeId);
		}
		params.addQueryStringParameter("type",cApplication.getType());
		params.addQueryStringParameter("pageNum",""+pageNum);
		params.addQueryStringParameter("pageSize",""+pageSize);
		params.addQueryStringParameter("sortFlag",Stype);

		// Empties the buffer for this reply; callers that change a filter clear members
		// themselves, and the notify below redraws that emptied list before the reply arrives.
		if(memberList!=null&&memberList.size()>0){
			memberList.clear();
		}
		adapter.notifyDataSetChanged();
		http.configCurrentHttpCacheExpiry(0);
		// Captured request number: if a store change starts request 4 while request 3 is in
		// flight, request 3's success sees 3 != 4 and returns, so its rows never mix into the new
		// list.
		final int seq = ++requestSeq;
		http.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/user/members.do", params, new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (seq != requestSeq) {
					return;
				}
				try {
					String s=responseInfo.result;
					JSONObject object=new JSONObject(s);
					String code= object.getString("code");
					// The code is compared as a string; only "200" fills the buffer, and count and
					// members are read only when their key text appears in data.
					if("200".equals(code)){
						BMember member;
						String data=object.getString("data");
						JSONObject object1=new JSONObject(data);
						if(RegularExpression.containsString(data,"count")){
							count=object1.getString("count");
						}
						if (RegularExpression.containsString(data,"members")){
							String list=object1.getString("members");
							JSONArray array =new JSONArray(list);
							for(int i=0;i<array.length();i++){
								member=JsonUtil.fromJson(array.getString(i),BMember.class);
								memberList.add(member);
							}
						}

					}else{
						// For other codes, data.error is toasted if present; setMember still runs
						// with an empty buffer, so counts and checks refresh.
						String data;
						data=object.getString("data");
						JSONObject object1=new JSONObject(data);
						if(RegularExpression.containsString(data,"error")){
							String error= object1.getString("error");
							showShortToast(error);
						}
					}
					setMember();
				} catch (JSONException e) {
					showShortToast(e.getMessage());
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				// Shows the exception message, or the message string when no exception is given;
				// this path doesn't check seq.
				if(e!=null){
					showShortToast(e.getMessage());
				}else{
					showShortToast(s);
				}
			}
		});
	}
	/**
	 * Unchecks the rows already shown before appending the new page, leaving the send button in
	 * its inactive colour. bottom is re-armed only when the page had rows, so an empty page stops
	 * further paging.
	 */
	public void setMember(){
		img_xuanze.setChecked(false);
		// With checkall "false", getSumId unchecks each existing member; the newly fetched rows
		// are appended only after this call.
		getSumId(-1,false,String.valueOf(img_xuanze.isChecked()));
		if(memberList!=null&&memberList.size()>0){
			members.addAll(memberList);
			bottom=true;

		}
		edt_search.setHint("共"+count+"位会员");
		txt_membernum.setText("共"+count+"位会员");
		adapter.notifyDataSetChanged();
	}
	/**
	 * 获取品牌门店列表
	 * token:访问令牌
	 */
	public void getBrankStore(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",cApplication.getToken());
		http.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/brandStoreList.do", params, new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String s=responseInfo.result;
				try {
					JSONObject obj = new JSONObject(s);
					if (obj.getString("code").equals("200")){
						BrankStoreEnty entity = JsonUtil.fromJson(s, BrankStoreEnty.class);
						// The server's stores go after the empty-id entry; the popup reads this
						// list when it is next created.
						listEntities.addAll(entity.getData().getStoreList());

						// Keeps initDatas from adding a second empty-id entry.
						storeflag=false;
						adapter.notifyDataSetChanged();

					}else{
						String data;
						data= obj.getString("data");
						JSONObject obj1=new JSONObject(data);
						String d=  obj1.getString("error");
						showShortToast(d);
					}
				} catch (Exception e) {
					// Catches any exception, not only JSON ones, so a reply without the expected
					// structure ends in a toast.
					showShortToast(e.getMessage());
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}

	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_back:
					finish();
					break;
				case R.id.img_xuanze:
					// A CheckBox has already toggled when onClick runs, so its new state is passed
					// as checkall and applied to each member.
					getSumId(-1,false,String.valueOf(img_xuanze.isChecked()));
					adapter.notifyDataSetChanged();
					break;
				case R.id.tv_sendmsg:
					String pId = "";
					int num=0;
					// Builds a comma list of checked userIds, e.g. ids 5 and 9 give "5,9," and num
					// 2; the trailing comma is cut before ids, type and count go to
					// MemberSendWishActivity.
					for (BMember member: members) {
						if (member.isChecked()) {
							pId += member.getUserId()+ ",";
							num++;
						}
					}
					// pId is empty exactly when no member is checked.
					if (pId==null||"".equals(pId)){
						showShortToast("你还没有选中会员");
					}else{
						pId = pId.substring(0,pId.length() - 1);
						Bundle bundle = new Bundle();
						bundle.putString("ids", pId);
						bundle.putString("type", "zhufu");
						bundle.putString("num", String.valueOf(num));
						gotoActivity(MemberListActivity.this,MemberSendWishActivity.class,bundle);

					}
					break;
				case R.id.ll_right:
					menu.toggle();
					break;
				case R.id.sp_list:
					// Re-created on each click so the popup lists stores loaded after onCreate;
					// the field is reassigned so Storelistener dismisses the window just shown.
					storePopView= new StorePopView(MemberListActivity.this,listEntities,Storelistener);
					storePopView.showPopupWindow(sp_list);
					break;
				case R.id.ll_consume:
					// Drops shown rows and restarts from page 0 with sortFlag 6; list() first
					// resets both headers so only this one is highlighted.
					if(members!=null&&members.size()>0){
						members.clear();
					}
					pageNum =0;
					list();
					tv_consume.setTextColor(getResources().getColor(R.color.home_title));
					img_consume.setBackgroundResource(R.mipmap.ygfsh_hylb_jiantou_1);
					Stype="6";
					getMemberDtails();
					break;
				case R.id.ll_yue:
					if(members!=null&&members.size()>0){
						members.clear();
					}
					list();
					tv_yue.setTextColor(getResources().getColor(R.color.home_title));
					img_yue.setBackgroundResource(R.mipmap.ygfsh_hylb_jiantou_1);
					// Same as the consume header but with sortFlag 7; pageNum is reset after
					// list() but still before the request is sent.
					Stype="7";
					pageNum =0;
					getMemberDtails();
					break;
				default:
					break;
			}
		}
	};
	/*侧拉栏 点击监听监听*/
	View.OnClickListener Selectlistener = new View.OnClickListener(){
		public void onClick(View view){
		// Picking a sort option only sets Stype and highlights it; nothing is fetched until
		// confirm, which restarts at page 0 and closes the menu.
		switch (view.getId()) {
			case R.id.tv_affirm://确定
				pageNum =0;
				if(members!=null&&members.size()>0){
					members.clear();
				}
				getMemberDtails();
				menu.toggle();
				break;
			case R.id.tv_clear://清空
				// Clear resets the choice and colours but doesn't reload; the current rows stay
				// until confirm is pressed.
				Stype="";
				color();
				break;
			case R.id.card://会员卡名称
				Stype="0";
				// color() resets all six options, so it must come before the picked one is
				// highlighted.
				color();
				((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.card)).setTextColor(getResources().getColor(R.color.home_title));
				break;
			case R.id.card_low://会员卡级别
				Stype="1";
				color();
				((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.card_low)).setTextColor(getResources().getColor(R.color.home_title));
				break;
			case R.id.buy://最新购卡
				Stype="2";
				color();
				((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.buy)).setTextColor(getResources().getColor(R.color.home_title));
				break;
			case R.id.buy_low://最早购卡
				Stype="3";
				color();
				((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.buy_low)).setTextColor(getResources().getColor(R.color.home_title));
				break;
			case R.id.one_mouth:
				Stype="4";
				color();
				((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.one_mouth)).setTextColor(getResources().getColor(R.color.home_title));
				break;
			case R.id.more_mouth:
				Stype="5";
				color();
				((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.more_mouth)).setTextColor(getResources().getColor(R.color.home_title));
				break;
			default:
				break;
		}
		}
	};
	/**
	 * 更新会员选中状态，并同步全选框和发送按钮
	 *
	 * @param cindex
	 *            单个选中的位置
	 * @param checkall
	 *            非空时将所有会员设为该选中状态
	 */
	private String[] getSumId(int cindex, boolean checked, String checkall) {
		// With checkall non-null, each member is set to Boolean.valueOf(checkall) and checked ids
		// are prepended to MId, e.g. ids A, B, C give "C,B,A,", while selected stays 0. With null,
		// only the member at cindex changes and checked members are counted.
		String MId = "";
		int selected = 0;
		for (int i = 0; i < members.size(); i++) {
			BMember member =members.get(i);
			if (checkall != null) {
				member.setChecked(Boolean.valueOf(checkall));
				if (member.isChecked()) {
					MId = member.getUserId() + "," + MId;
				}
				img_xuanze.setChecked(Boolean.valueOf(checkall));
			} else {
				if (cindex == i) {
					member.setChecked(checked);
				}
				if (member.isChecked()) {
					selected++;
				}
				img_xuanze.setChecked(false);
			}
		}
		if (selected == members.size() && selected != 0) {
			img_xuanze.setChecked(true);
		}
		// The inactive colour is used only when the box is off and nothing was counted; checkall
		// "true" on a non-empty list leaves selected 0 but the box on, so the active colour is
		// used.
		if (img_xuanze.isChecked() == false && selected == 0) {
			tv_sendmsg.setBackgroundColor(getResources().getColor(R.color.auxiliary_font));
		} else {
			tv_sendmsg.setBackgroundColor(getResources().getColor(R.color.home_title));
		}

		// Returns the id string and the count as text.
		return new String[] { MId, String.valueOf(selected) };
	}
	/**
	 * 滚动监听
	 */
	MScrollView.OnBorderListener BorderListener = new MScrollView.OnBorderListener() {
		@Override
		public void onTop() {
		}

		@Override
		public void onBottom() {
			// bottom is reset at once so repeated border events don't request the next page twice;
			// setMember sets it again when that page has rows.
			if(bottom){
				bottom=false;
				if(memberList!=null&&memberList.size()>0){
					memberList.clear();
				}
				pageNum++;
				getMemberDtails();
			}
		}
	};
	OnMemberlistener memberlistener =new OnMemberlistener() {
		@Override
		public void confirm(int tag, String binding, View view) {
			// "chose" comes from a row's check box: its new state is stored, then getSumId with
			// null checkall recomputes the select-all box and the send button colour.
			if("chose".equals(binding)){
				CheckBox cbox = (CheckBox) view;
				members.get(tag).setChecked(cbox.isChecked());
				adapter.notifyDataSetChanged();
				getSumId(tag, cbox.isChecked(), null);
			}
		}
		@Override
		public void confirm(int tag, String turn) {
			// "turn" opens the member's detail screen, keyed by userId.
			if("turn".equals(turn)){
				BMember member =members.get(tag);
				String userId =member.getUserId();
				Bundle b =new Bundle();
				b.putString("userId", userId);
				gotoActivity(MemberListActivity.this,MemberDetailActivity.class,b);
			}
		}
	};
	/*门店选择监听*/
	AdapterView.OnItemClickListener Storelistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// position indexes listEntities, so position 0 is the empty-id entry.
			BrankStoreEnty.DataEntity.StoreListEntity storeListEntity=listEntities.get(position);
			if(members!=null&&members.size()>0){
				members.clear();
			}
			if(storeListEntity!=null){
				if(storeListEntity.getStoreName()!=null&&storeListEntity.getStoreName().length()>0){
					sp_list.setText(storeListEntity.getStoreName());
				}
				// A null or empty id resets storeId to "" so no store filter is sent.
				if(storeListEntity.getStoreId()!=null&&storeListEntity.getStoreId().length()>0){
					storeId = storeListEntity.getStoreId();
				}else{
					storeId = "";
				}
				// A store change restarts paging; members was already cleared above, so the new
				// store's rows start a fresh list.
				pageNum =0;
				getMemberDtails();
				storePopView.dismiss();
			}

		}};


	/*重置排序按钮颜色*/
	public  void list(){
		// Restores both sort headers to the unselected text colour and arrow before one is
		// highlighted.
		tv_consume.setTextColor(getResources().getColor(R.color.main_font));
		img_consume.setBackgroundResource(R.mipmap.ygfsh_hylb_jiantou);
		tv_yue.setTextColor(getResources().getColor(R.color.main_font));
		img_yue.setBackgroundResource(R.mipmap.ygfsh_hylb_jiantou);

	}

	/*重置侧拉栏选项颜色*/
	public  void color(){
		((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.card)).setTextColor(getResources().getColor(R.color.auxiliary_font));
		((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.card_low)).setTextColor(getResources().getColor(R.color.auxiliary_font));
		((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.buy)).setTextColor(getResources().getColor(R.color.auxiliary_font));
		((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.buy_low)).setTextColor(getResources().getColor(R.color.auxiliary_font));
		((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.one_mouth)).setTextColor(getResources().getColor(R.color.auxiliary_font));
		((TextView) findViewById(R.id.slidingmenu).findViewById(R.id.more_mouth)).setTextColor(getResources().getColor(R.color.auxiliary_font));

	}

}
