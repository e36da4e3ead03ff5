/*
 * Shows a contract page. It reads the stored user id and an intent "type", asks the server for the
 * contract, and renders the returned HTML in a WebView with the returned title in the bar.
 * onCreateView must run before finView, because finView builds the request from the fields that
 * onCreateView fills. The answer reaches onResponse once onResume has registered this activity
 * with BaseRequest.
 */
package com.landetec.travel.activitys.public_;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.landetec.travel.R;
import com.landetec.travel.bean.CompactBean;
import com.landetec.travel.request.public_.CompactActivityRequest;

import java.util.HashMap;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 合同界面
 * 
 */
public class CompactActivity extends BaseActivity implements IHttpCall
{
	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;// 返回键
	private WebView wb_compact;

	/**
	 * 储存请求参数
	 */
	private HashMap<String, String> maps_;
	/**
	 * 用户id
	 */
	private String user_id;
	private String type;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState)
	{
		// Empty string when no user id is stored; it is still sent as user_id.
		user_id = SPUtils.getString(this, SPKey.USER_ID, "");
		type = getIntent().getStringExtra("type");
		return inflater.inflate(R.layout.activity_compact, null);
	}

	@Override
	protected void finView()
	{
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		wb_compact = (WebView) findViewById(R.id.wb_compact);

		maps_ = new HashMap<String, String>();
		maps_.put("user_id", user_id);
		// Type "1" sends id 12 and type "2" sends id 16; any other or missing type sends no id at
		// all.
		if("1".equals(type)){
			maps_.put("id", "12");
		}
		else if("2".equals(type)){
			maps_.put("id", "16");
		}
		loadData(maps_, "compact");
	}

	@Override
	protected void setTitleMsg()
	{
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("合同");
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
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag)
	{

		// Only the "compact" tag shows the loading dialog and sends a request; other tags do
		// nothing.
		if (tag != null && "compact".equals(tag))
		{
			DialogUtil.showLoadDialog(this);
			CompactActivityRequest.getCompact(params, tag);
		}

	}

	@Override
	public void onResponse(MessageBean bean)
	{
		if (bean != null)
		{
			// The dialog is closed for any non-null response, success or not, while a null bean
			// leaves it showing.
			DialogUtil.dismissLoadDialog();

			// State "0" marks success; any other state leaves the page empty.
			if ("compact".equals(bean.tag) && "0".equals(bean.state))
			{
				// 加载数据
				CompactBean co_bean = (CompactBean) bean.obj;
				if (co_bean != null)
				{
					fl_navi_mid.setText(co_bean.post_title);
					

					String post_content = co_bean.post_content;
					// The content arrives entity-escaped, so for example &lt;p&gt; is turned back
					// into <p> before the WebView renders it as markup.
					String html = StringEscapeUtils.unescapeHtml(post_content);
					wb_compact.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
				}

			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		/* 设置HTTP请求的监听接口 */
		BaseRequest.setIcall(this);
	}

}
