/*
 * Shows the contract of one order as HTML in a WebView. onCreateView reads the stored user id and
 * the "order_id" extra. finView registers this activity with BaseRequest and asks ShopRequest for
 * the contract under the "look_compact" tag. onResponse then renders the returned string.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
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
import com.landetec.travel.request.shop.ShopRequest;

import java.util.HashMap;

/**
 * 合同浏览的界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebCompactActivity extends BaseActivity implements IHttpCall {

    private View title_bar, img_left;
    private FrameLayout fl_navi_left;
    private TextView fl_navi_mid;
    private WebView wb_compact;
    private String order_id, user_id;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Falls back to an empty string when no user id is stored, and that value is still sent as
        // user_id.
        user_id = SPUtils.getString(WebCompactActivity.this, SPKey.USER_ID, "");
        order_id = getIntent().getStringExtra("order_id");
        return inflater.inflate(R.layout.activity_compact, null);
    }

    @Override
    protected void finView() {
        BaseRequest.setIcall(this);
        title_bar = findViewById(R.id.ic_activity);
        fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
        fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
        wb_compact = (WebView) findViewById(R.id.wb_compact);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        loadData(params, "look_compact");
    }

    @Override
    protected void setTitleMsg() {
        img_left = View.inflate(this, R.layout.title_left_img, null);
        fl_navi_left.addView(img_left);
        fl_navi_mid.setText("订单合同");
    }

    @Override
    protected void setListener() {
        // Back is handled on the whole left container, not only on the arrow view added in
        // setTitleMsg.
        fl_navi_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        // Any non-null tag calls getOrderCompact; a null tag sends nothing and shows no dialog.
        if (tag != null) {
            DialogUtil.showLoadDialog(this);
            ShopRequest.getOrderCompact(params, tag);
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        // bean.obj is cast to String, so the reply for this tag must carry the HTML as a string.
        if ("look_compact".equals(bean.tag)) {
            DialogUtil.dismissLoadDialog();
            String data = (String) bean.obj;
            rederHtml(data);
        }
    }

    private void rederHtml(String data) {
        WebSettings webSettings = wb_compact.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        wb_compact.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled before the content is loaded. With a null base URL the page is
        // loaded as about:blank.
        wb_compact.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }
}
