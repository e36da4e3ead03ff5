/*
 * Shows a group's details from what ConversationActivity passed in: the group id, the group name
 * and the cached member list. onCreateView reads the extras, finView fills the name, the member
 * count and the grid, and setTitleMsg and setListener attach the header and the handlers. Tapping
 * the member label or row opens GroupListActivity for the group id. The toggle quits the RongIM
 * group when checked and joins it again when unchecked.
 */
package com.landetec.travel.activitys.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.adapters.GroupInfoAdapter;
import com.landetec.travel.bean.GroupListBean;
import com.landetec.travel.widget.MyGridView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private GroupInfoAdapter adapter;
	private View img_left;
	private Intent intent;
	private Bundle bundle;
	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private MyGridView gv_group_info;
	private TextView tv_group_info;
	private int index=0;
	private String mTargetId;
	private String mTarget;
	private TextView tv_group_name;
	private ToggleButton btn_group_tog;
	private boolean isOpen=false;
	private RelativeLayout rel_group_member;
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		intent = getIntent();
		bundle = intent.getExtras();
		// A missing "mTarget" becomes an empty string before the name is shown.
		mTargetId = bundle.getString("mTargetId");
		mTarget = bundle.getString("mTarget");
		// Replaces the empty list made by the field initializer with the member list from
		// ConversationActivity.
		lists = (List<GroupListBean.Data>) bundle.getSerializable("GroupInfo");
		if(mTarget==null){
			mTarget="";
		}
		return inflater.inflate(R.layout.activity_group_info, null);
	}

    /**
     * Field initializers run at construction, so this empty list is in place before onCreateView
     * assigns the passed one.
     */
    private List<GroupListBean.Data> lists=new ArrayList<GroupListBean.Data>();
	@Override
	protected void finView() {
		 
		// Relies on onCreateView having already filled mTarget and lists.
		title_bar = (View) findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);		
		gv_group_info = (MyGridView) findViewById(R.id.gv_group_info);
		tv_group_info = (TextView) findViewById(R.id.tv_group_info);
		tv_group_info.setText("全部群成员");
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_group_name.setText(mTarget);
		btn_group_tog = (ToggleButton) findViewById(R.id.btn_group_tog);
		rel_group_member = (RelativeLayout) findViewById(R.id.rel_group_member);
		
		// An empty list shows a toast and leaves the grid without an adapter; otherwise the label
		// gets the count, for example three members give "全部群成员  (3)".
		if(lists.size()==0){
			ToastUtil.showToast(this, "没有成员");
		}else{
			tv_group_info.setText("全部群成员  ("+lists.size()+")");
			adapter = new GroupInfoAdapter(this, lists);
			gv_group_info.setAdapter(adapter);
		}
	}

	@Override
	protected void setTitleMsg() {
		// Adds to fl_navi_left, so finView must have run first or this reference is null.
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);		
		fl_navi_mid.setText("聊天信息");
	}

	@Override
	protected void setListener() {
		fl_navi_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rel_group_member.setOnClickListener(this);
		tv_group_info.setOnClickListener(this);
		
		btn_group_tog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			 
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The checked state is copied into isOpen and passed straight to isCloseMsg, one
				// RongIM call per change.
				if (isChecked) {
					isOpen = true;
				} else {
					isOpen = false;
				}
				isCloseMsg(isOpen);
			}
		});
	}
	
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_group_info:
		// Both views share one handler and open the full member list for the group.
		case R.id.rel_group_member:
			    intent = new Intent(this,GroupListActivity.class);
				intent.putExtra("mTargetId", mTargetId);
				startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void isCloseMsg(boolean is){
		if(is){
			exitGroup();
		}else{
			addGroup();
		}
	}
	
	private void exitGroup(){
		// Quits through the RongIM client with the group id, and both callbacks leave the screen
		// unchanged.
		RongIM.getInstance().getRongIMClient().quitGroup(mTargetId, new RongIMClient.OperationCallback() {
			
			@Override
			public void onSuccess() {
				
			}
			
			@Override
			public void onError(RongIMClient.ErrorCode arg0) {
				
			}
		});
	}
	
	private void addGroup(){
		// Joins with both the group id and the name passed in, which may be the empty default.
		RongIM.getInstance().getRongIMClient().joinGroup(mTargetId, mTarget, new RongIMClient.OperationCallback() {
			
			@Override
			public void onSuccess() {
				
			}
			
			@Override
			public void onError(RongIMClient.ErrorCode arg0) {
				
			}
		});
	}
	
}
