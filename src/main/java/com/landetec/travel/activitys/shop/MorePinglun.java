/*
 * Shows the full comment list for a line, a scenic spot or a hotel. The id comes in the intent as
 * line_id, and where chooses which kind it is. finView builds the query for page 1, and loadData
 * sends it through ShopRequest with where. onResume hands this activity to BaseRequest, and
 * onResponse fills the adapter when the reply's state is "0".
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.landetec.travel.R;
import com.landetec.travel.adapters.CommentsAdapter;
import com.landetec.travel.bean.Comment;
import com.landetec.travel.request.shop.ShopRequest;
import com.landetec.travel.view.MyListview;

import java.util.HashMap;
import java.util.List;

/**
 * 更多评论
 */
public class MorePinglun extends BaseActivity implements IHttpCall{

	private MyListview my_comments;
	private CommentsAdapter comments_adapter;
	private List<Comment> list;

	// 页码
	private int page = 1;
	// 左侧按钮
	private FrameLayout fl_navi_left;
	// 中间文字
	private TextView fl_navi_mid;
	// 左侧图片
	private View img_left;
	private View title_bar;

	private String line_id;
	/**
	 * Defaults to 1 when the extra is absent. 4 selects a scenic spot, 5 a hotel, and any other
	 * value a travel line.
	 */
	private int where;
	
	@Override
	@SuppressLint("InflateParams")
	protected View onCreateView(LayoutInflater root, Bundle savedInstanceState) {
		line_id = getIntent().getStringExtra("line_id");
		where = getIntent().getIntExtra("where", 1);
		
		return root.inflate(R.layout.activity_morecomment, null);
	}

	@Override
	protected void finView() {

		my_comments = (MyListview) findViewById(R.id.my_comments);
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		comments_adapter = new CommentsAdapter(this);
		// Raises the adapter's max to the largest int value.
		comments_adapter.max = Integer.MAX_VALUE;
		my_comments.setAdapter(comments_adapter);
		
		HashMap<String, String> maps_ = new HashMap<String, String>();
		// The same id is sent under scenery_id, hotel_id or line_id, depending on where. Only page
		// 1 is requested, since page never changes.
		if(where == 4){//景点
			maps_.put("scenery_id", line_id);
		}else if(where == 5){//酒店
			maps_.put("hotel_id", line_id);
		}else{
			maps_.put("line_id", line_id);
		}
		maps_.put("page", page+"");
		loadData(maps_, "get_morecomment");

	}

	@Override
	protected void setTitleMsg() {
		// 左侧添加图片
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("评论");
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void loadData(HashMap<String, String> params, String url) {
		if(url!=null&&"get_morecomment".equals(url)){
			DialogUtil.showLoadDialog(this);
			ShopRequest.getMorePinglun(params, url, where);
		}
	}
	
	@Override
	public void onResponse(MessageBean mMessage) {
		if(mMessage == null)return;
		DialogUtil.dismissLoadDialog();
		if("get_morecomment".equals(mMessage.tag)){
			if("0".equals(mMessage.state)){
				// The payload is cast straight to List<Comment>. A null list leaves the adapter as
				// it was, and a non-zero state changes nothing on screen.
				list = (List<Comment>) mMessage.obj;
				if(list != null){
					comments_adapter.setDatas(list);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseRequest.setIcall(this);
	}
}
