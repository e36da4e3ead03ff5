/*
 * Collects a trip review and posts it: three sub-ratings whose average drives the overall rating
 * bar, a required text comment, and pictures picked through onActivityResult. It sends them with
 * the line and order ids from the intent. The submission goes through loadData to FreeRequset, and
 * the reply comes back to onResponse once onResume has registered this activity with BaseRequest.
 * On success the activity sets result code 10086 and closes, so the caller can tell a review was
 * posted.
 */
package com.landetec.travel.activitys.public_;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.adapters.PicGridAdapter;
import com.landetec.travel.request.shop.FreeRequset;
import com.landetec.travel.utils.PictureUtils;
import com.landetec.travel.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论界面
 * 
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, IHttpCall
{
	/**
	 * 标题栏
	 */
	private View title_bar;

	private FrameLayout fl_navi_left;

	private TextView fl_navi_mid;
	private View img_left;// 返回键

	private RatingBar comment_all;

	private RatingBar comment_tavern;
	private RatingBar comment_cicerone;// 导游
	private RatingBar comment_trip;

	private EditText comment_detail;// 评论内容

	private MyGridView comment_add_pic;// 晒图

	private TextView comment_submit;// 提交按钮

	private ImageLoader imageLoader;

	/**
	 * Shows the picked pictures; it is handed the whole list each time a picture is added.
	 */
	PicGridAdapter gridAdapter;
	/** 晒图选中的图片路径 */
	private ArrayList<String> pics = new ArrayList<String>();
	/**
	 * Read from the intent in finView; null when the caller passed none, and then no order_id is
	 * sent.
	 */
	public String order_id;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.activity_feed_back, null);
	}

	@Override
	protected void finView()
	{
		// 获取订单id
		order_id = getIntent().getStringExtra("order_id");
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		imageLoader = ImageLoader.getInstance();

		comment_submit = (TextView) findViewById(R.id.comment_submit);
		comment_detail = (EditText) findViewById(R.id.comment_detail);
		comment_add_pic = (MyGridView) findViewById(R.id.comment_add_pic);

		gridAdapter = new PicGridAdapter(this);
		comment_add_pic.setAdapter(gridAdapter);

		comment_all = (RatingBar) findViewById(R.id.comment_all);
		comment_tavern = (RatingBar) findViewById(R.id.comment_tavern);
		comment_cicerone = (RatingBar) findViewById(R.id.comment_cicerone);
		comment_trip = (RatingBar) findViewById(R.id.comment_trip);

	}

	@Override
	protected void setTitleMsg()
	{
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("评论");

	}

	@Override
	protected void setListener()
	{
		// 返回监听
		img_left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		comment_submit.setOnClickListener(this);

		// comment_all gets no listener, so the value set on it in onRatingChanged does not call
		// back into that method.
		comment_tavern.setOnRatingBarChangeListener(this);
		comment_cicerone.setOnRatingBarChangeListener(this);
		comment_trip.setOnRatingBarChangeListener(this);
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag)
	{
		if (tag != null)
		{
			// The same id 0x510 is passed to dismissDialog in onResponse, which is how that call
			// closes this dialog. The dialog is shown for any non-null tag, while only
			// "submit_comment" sends a request.
			DialogUtil.showLoadDialog(this, 0x510, false);
			{
				if ("submit_comment".equals(tag))
				{
					FreeRequset.submitComment(params, tag);
				}
			}
		}

	}

	@Override
	public void onResponse(MessageBean bean)
	{
		// Closed before the null check, so even a null response clears the dialog.
		DialogUtil.dismissDialog(0x510);
		if (bean != null)
		{
			if ("submit_comment".equals(bean.tag) && bean.state.equals("0"))
			{
				ToastUtil.showToast(this, "评论成功！");
				setResult(10086);
				finish();
			}
			else
			{
				ToastUtil.showToast(this, "评论失败！");
			}

		}

	}

	@Override
	public void onClick(View view)
	{
		HashMap<String, String> map;
		switch (view.getId())
		{
		case R.id.comment_submit:
			// Only the comment text is checked; the ratings and pictures may be empty. Empty text
			// shows a toast instead of sending.
			if (comment_detail.getText() != null && comment_detail.getText().length() > 0)
			{
				map = new HashMap<String, String>();
				map.clear();
				// 线路id
				map.put("line_id", getIntent().getStringExtra("line_id"));

				// Falls back to "0" when no user id is stored.
				map.put("user_id", SPUtils.getString(this, SPKey.USER_ID, "0"));
				if (order_id != null)
				{
					map.put("order_id", order_id);
				}
				// 评分
				map.put("score", comment_all.getRating() + "");

				// 评论内容
				map.put("comment", comment_detail.getText().toString());
				// 晒图: the request takes one picture, the first one picked
				if (!pics.isEmpty())
				{
					map.put("image", pics.get(0));
				}
				// The score is the overall bar's float as text, so an overall rating of 4.0 is
				// sent as "4.0".
				loadData(map, "submit_comment");
			}
			else
			{
				ToastUtil.showToast(this, "评论内容不能为空");
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
	{
		// Sums the three sub-ratings and divides by 3, whichever bar changed: 4 + 5 + 3 = 12 gives
		// an overall 4.0. Bars left at 0 still count, so 5, 0, 0 gives about 1.67.
		float allRating = comment_tavern.getRating() + comment_cicerone.getRating() + comment_trip.getRating();
		comment_all.setRating(allRating / 3);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照或相册选图后加入晒图
		String picture = PictureUtils.pictureUtils(this, requestCode, resultCode, data);
		if (picture != null)
		{
			// Each new picture is appended and the adapter gets the full list, while a null path
			// from PictureUtils leaves the list unchanged.
			pics.add(picture);
			gridAdapter.setData(pics);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		/* 设置HTTP请求的监听接口 */
		BaseRequest.setIcall(this);
	}

}
