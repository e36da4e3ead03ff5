/*
 * Hosts four bottom tabs (native, shop, message and mine), each a FrameLayout paired with a
 * RadioButton, and swaps their fragments inside contentLayout. Each switch begins a transaction in
 * the static tr, hides every fragment created so far, adds or shows the chosen one through
 * setFragment, checks the matching radio button and commits. The activity opens on the shop tab.
 * The message and mine tabs require a saved login flag first. A handler on the application class
 * lets code 10086 jump back to the shop tab.
 */
package com.landetec.travel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.landetec.travel.activitys.public_.LoginActivity;
import com.landetec.travel.fragment.ActivityFragment;
import com.landetec.travel.fragment.MessageFragment;
import com.landetec.travel.fragment.MineFragment;
import com.landetec.travel.fragment.ShopFragment;

import java.util.HashMap;

@SuppressLint("Recycle")
public class MainActivity extends BaseActivity implements IHttpCall{

	private FrameLayout mainTabNativeLayout, mainTabMsgLayout,mainTabMineLayout;
	public FrameLayout mainTabShopLayout;
	private RadioButton rb_native,rb_shop,rb_msg,rb_mine;
	private ActivityFragment activityFragment;
	public static ShopFragment shopFragment;
	private MessageFragment msgFragment;
	private MineFragment mineFragment;
	/**
	 * Selected tab number: 1 native, 2 shop, 3 message, 4 mine.
	 */
	private static int pager = 1;
	private FragmentManager manager;
	/**
	 * Shared by finView, the tab listener, the jump handler and setFragment; each caller begins a
	 * new transaction here before calling setFragment.
	 */
	public static FragmentTransaction tr;
	private FrameLayout layout_container;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_main, null);
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void finView() {
				mainTabNativeLayout = (FrameLayout) findViewById(R.id.mainTabNativeLayout);
				mainTabNativeLayout.setOnClickListener(onClickListener);
				mainTabShopLayout = (FrameLayout) findViewById(R.id.mainTabShopLayout);
				mainTabShopLayout.setOnClickListener(onClickListener);
				mainTabMsgLayout =(FrameLayout)findViewById(R.id.mainTabMessageLayout);
				mainTabMsgLayout.setOnClickListener(onClickListener);
				mainTabMineLayout =(FrameLayout)findViewById(R.id.mainTabMineLayout);
				mainTabMineLayout.setOnClickListener(onClickListener);
				rb_native=(RadioButton)findViewById(R.id.rb_native);
				rb_shop=(RadioButton)findViewById(R.id.rb_shop);
				rb_msg=(RadioButton)findViewById(R.id.rb_msg);
				rb_mine=(RadioButton)findViewById(R.id.rb_mine);

				layout_container = (FrameLayout) findViewById(R.id.contentLayout);
				if (manager == null) {
					manager = getSupportFragmentManager();
				}
				// The first selection adds the shop fragment without hiding anything, since no
				// fragment exists yet.
				tr = manager.beginTransaction();
				pager = 2;
				setFragment(1);
				changeTabsState(mainTabShopLayout,TabType.TYPE_SHOP);
				tr.commit();
				// A message whose what is 10086 hides every tab fragment, adds a new shop fragment
				// and selects the shop tab.
				LandeTecApplication.homePagerJump = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						
						// 跳回商城页
						if (msg.what==10086) {
							if (manager == null) {
								manager = getSupportFragmentManager();
							}
							tr = manager.beginTransaction();
							pager = 2;
							hideFragment(tr);
							setFragment(1);
							changeTabsState(mainTabShopLayout, TabType.TYPE_SHOP);
							// commitAllowingStateLoss lets the switch go through even if the
							// message arrives after the activity has saved its state, where commit
							// would throw.
							tr.commitAllowingStateLoss();
						}
						
						super.handleMessage(msg);
					}
				};
	}

	/**
	 * For example, tapping the mine tab while logged in sets pager to 4 and checks only rb_mine.
	 * It then hides every existing fragment and adds MineFragment on the first visit or shows it
	 * afterwards.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (manager == null) {
				manager = getSupportFragmentManager();
			}
			tr = manager.beginTransaction();
			if (v == mainTabNativeLayout) {
				pager = 1;
				hideFragment(tr);
				setFragment(0);
				changeTabsState(mainTabNativeLayout,TabType.TYPE_NATIVE);
			} else if (v == mainTabShopLayout) {
				pager = 2;
				hideFragment(tr);
				setFragment(1);
				changeTabsState(mainTabShopLayout,TabType.TYPE_SHOP);
			} else if (v == mainTabMsgLayout) {
				// Without the saved login flag the login screen opens instead, and the empty
				// transaction is committed, so the current tab stays selected.
				if(!SPUtils.getBoolean(MainActivity.this, SPKey.IS_LOGIN, false)){
					gotoLogin();
				}else{
					pager = 3;
					hideFragment(tr);
					setFragment(2);
					changeTabsState(mainTabMsgLayout,TabType.TYPE_MESSAGE);
				}
				
			} else if (v == mainTabMineLayout) {
				if(!SPUtils.getBoolean(MainActivity.this, SPKey.IS_LOGIN, false)){
					gotoLogin();
				}else{
					pager = 4;
					changeTabsState(mainTabMineLayout,TabType.TYPE_MINE);
					hideFragment(tr);
					setFragment(3);// 设置第n个fragment
				}
				
			}
			tr.commit();
		}
	};

	private void gotoLogin(){
		Intent intent=new Intent(MainActivity.this,LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
	}

	@Override
	public void onResponse(MessageBean mb) {
	}

	@Override
	protected void setTitleMsg() {
	}

	/**
	 * Hides rather than removes, so each fragment keeps its view and state; fragments not yet
	 * created are skipped.
	 */
	protected void hideFragment(FragmentTransaction tr) {
		if (activityFragment != null)
			tr.hide(activityFragment);
		if (shopFragment != null)
			tr.hide(shopFragment);
		if (msgFragment!= null)
			tr.hide(msgFragment);
		if (mineFragment != null)
			tr.hide(mineFragment);
		
	}
	/**
	 * Checks the radio button whose layout matches and unchecks the other three; tabType has no
	 * effect on the result.
	 */
	protected void changeTabsState(FrameLayout layout,TabType tabType) {
		rb_native.setChecked(mainTabNativeLayout == layout);
		rb_shop.setChecked(mainTabShopLayout == layout);
		rb_msg.setChecked(mainTabMsgLayout == layout);
		rb_mine.setChecked(mainTabMineLayout == layout);
	}

	/**
	 * Works on the field tr, so a transaction must already be begun. Values 0 to 3 map to native,
	 * shop, message and mine, and any other value changes nothing.
	 */
	protected void setFragment(int i) {
		switch (i) {
		case 0:
			if (activityFragment == null) {
				activityFragment = new ActivityFragment();
				tr.add(R.id.contentLayout, activityFragment);
			} else {
				tr.show(activityFragment);
			}
			break;
		case 1:
			// 商城页每次重新创建
				shopFragment = new ShopFragment();
				tr.add(R.id.contentLayout, shopFragment);

			break;
		case 2:
			if (msgFragment == null) {
				msgFragment= new MessageFragment();
				tr.add(R.id.contentLayout, msgFragment);
			} else {
				tr.show(msgFragment);
			}
			break;
		case 3:
			if (mineFragment == null) {
				mineFragment = new MineFragment();
				tr.add(R.id.contentLayout, mineFragment);
			} else {
				tr.show(mineFragment);
			}
			break;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity with BaseRequest as its IHttpCall each time it resumes;
		// onResponse here ignores every response.
		BaseRequest.setIcall(this);
	}
	public enum TabType{
		TYPE_NATIVE,
		TYPE_SHOP,//商城
		TYPE_MESSAGE,//消息
		TYPE_MINE//我的
	}
}
