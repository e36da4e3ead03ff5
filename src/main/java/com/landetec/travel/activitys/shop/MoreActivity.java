/*
 * Lists the activities passed in the intent extras under MoreAct and opens a detail screen for the
 * one tapped. Nothing is fetched here: loadData is empty, and the pull-to-refresh listener only
 * reports success, so the list shows just what the caller supplied.
 */
package com.landetec.travel.activitys.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.DetailsActivity;
import com.landetec.travel.adapters.MoreActivityAdapter;
import com.landetec.travel.bean.Activitives;
import com.landetec.travel.view.MyListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 更多活动界面
 */
public class MoreActivity extends BaseActivity {
    private MyListview listview;
    private MoreActivityAdapter adapter;

    private FrameLayout fl_navi_left;
    private TextView fl_navi_mid;
    // 左侧图片
    private View img_left;
    private View title_bar;

    private Bundle bundle;
    private List<Activitives> list;

    @Override
    protected View onCreateView(LayoutInflater root, Bundle savedInstanceState) {
        return root.inflate(R.layout.activity_more_activitives, null);
    }

    @Override
    protected void finView() {
        listview = (MyListview) findViewById(R.id.lv_more_activity);
        listview.setMsg(this);
        title_bar = findViewById(R.id.ic_activity);
        fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
        fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
        bundle = getIntent().getExtras();

        list = new ArrayList<Activitives>();
        // The launching intent must carry extras, since bundle is used directly. If there is no
        // MoreAct list, no adapter is set and the list stays empty.
        list = (List<Activitives>)bundle.getSerializable("MoreAct");
        if(list!=null){
            adapter = new MoreActivityAdapter(MoreActivity.this,list);
            listview.setAdapter(adapter);
        }

    }

    @Override
    protected void setTitleMsg() {
        img_left = View.inflate(this, R.layout.title_left_img, null);
        fl_navi_left.addView(img_left);
        fl_navi_mid.setText("更多活动");
    }

    @Override
    protected void setListener() {
    	// Back is bound to the whole left frame of the title bar, not to the inflated image.
    	fl_navi_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        listview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView zrcListView, View view, int position, long id) {
                Intent intent = new Intent();
                // The detail screen gets the tapped activity's id under actId.
                intent.putExtra("actId",adapter.getItem(position).id);
                intent.setClass(MoreActivity.this,DetailsActivity.class);
                MoreActivity.this.startActivity(intent);
            }
        });
        listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // A refresh finishes at once with a success message and reloads no data.
                listview.setRefreshSuccess("刷新成功");
            }
        });
    }

    @Override
    protected void loadData(HashMap<String, String> params, String url) {

    }
}
