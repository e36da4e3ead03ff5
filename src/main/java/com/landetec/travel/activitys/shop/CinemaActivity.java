/*
 * Shows one cinema passed in under "cinebean", loads the films it is currently showing, and lists
 * the showtimes of whichever film is selected. finView binds the views and adapters, then calls
 * getFilms. Both requests go out through loadData and come back in onResponse, which receives them
 * only after onResume registers this activity with BaseRequest. The film response fills the cover
 * strip and selects the first film through fillView, which requests that film's showtimes. The two
 * tabs switch the shared index between 0 and 1, which restyles them and swaps the list's data.
 * Tapping a showtime opens SelectPicketActivity, and tv_look opens FilmDetials for the selected
 * film.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.widget.HorizontalListView;
import com.landetec.travel.R;
import com.landetec.travel.adapters.FilmCoverAdapter;
import com.landetec.travel.adapters.FilmShowTimeAdapter;
import com.landetec.travel.bean.CinemaBean;
import com.landetec.travel.bean.CinemaFilmBean;
import com.landetec.travel.bean.FilmMsgBean;
import com.landetec.travel.bean.Foretell;
import com.landetec.travel.request.shop.FilmPicketRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class CinemaActivity extends BaseActivity implements IHttpCall {

	private CinemaBean cinebean;
	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private HashMap<String, String> params;
	private String thisMonth, today,tommowday,afterday;
	private SimpleDateFormat format;
	private ListView lv_cinema;
	FilmShowTimeAdapter adapter;
	private FilmCoverAdapter cover_adapter;
	private TextView tv_cinename, tv_cinema_adr, tv_filmname, tv_comment,
			tv_look;
	// Showtimes from the last successful "get_cinemapaiqi" response. Row clicks and
	// changeAdapter(0) read them, so they stay null until that first response arrives.
	private List<Foretell> foretells;
	// xuan_list is the film list last passed to fillView, and cover-strip clicks index into it.
	private List<FilmMsgBean> film_list,xuan_list;
	// Null until the first fillView, and tv_look does nothing while it is null.
	private FilmMsgBean select_film;
	private HorizontalListView hl_piclist;
	private TextView tv_tommow,tv_afterday;
	ImageView iv1;
	private ImageView iv2;
	// Active tab, either 0 or 1. It starts at 0 by field default, which matches the first tab
	// being shown with the loaded showtimes.
	private int index;
	private CinemaFilmBean film_bean;
	private RelativeLayout rl_isshow;
	private RelativeLayout rl_weishou;
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle arg1) {
		// Read before finView, which dereferences cinebean for its name, address and cinemaId, so
		// the starting intent must carry a CinemaBean under this key.
		cinebean = (CinemaBean) this.getIntent().getSerializableExtra(
				"cinebean");

		return inflater.inflate(R.layout.activity_cinemadetials, null);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void finView() {
		this.title_bar = this.findViewById(R.id.ic_activity);
		this.fl_navi_left = (FrameLayout) title_bar
				.findViewById(R.id.fl_navi_left);
		this.fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		this.lv_cinema = (ListView) this.findViewById(R.id.lv_cinema);
		this.tv_cinename = (TextView) this.findViewById(R.id.tv_cinename);
		this.tv_cinema_adr = (TextView) this.findViewById(R.id.tv_cinema_adr);
		this.tv_filmname = (TextView) this.findViewById(R.id.tv_filmname);
		this.tv_comment = (TextView) this.findViewById(R.id.tv_comment);
		this.tv_look = (TextView) this.findViewById(R.id.tv_look);
		this.tv_tommow = (TextView) this.findViewById(R.id.tv_tommow);
		this.tv_afterday = (TextView) this.findViewById(R.id.tv_afterday);
		this.hl_piclist = (HorizontalListView) this
				.findViewById(R.id.hl_piclist);
		this.iv1 = (ImageView) this.findViewById(R.id.iv1);
		this.iv2 = (ImageView) this.findViewById(R.id.iv2);
		this.rl_isshow = (RelativeLayout) this.findViewById(R.id.rl_isshow);
		this.rl_weishou = (RelativeLayout) this.findViewById(R.id.rl_weishou);
		
		this.cover_adapter = new FilmCoverAdapter(this);
		this.hl_piclist.setAdapter(cover_adapter);

		this.tv_cinename.setText(this.cinebean.cinemaName);
		this.tv_cinema_adr.setText(this.cinebean.address);

		this.adapter = new FilmShowTimeAdapter(this);
		this.lv_cinema.setAdapter(adapter);

		// Only the film load starts here. The showtime load follows from its response through
		// fillView.
		this.getFilms();

	}

	private void getFilms() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("cinemaId", this.cinebean.cinemaId);
		params.put("isShow", "1");
		this.loadData(params, "get_cinemafilms");
	}

	@Override
	protected void setTitleMsg() {
		this.img_left = View.inflate(this, R.layout.title_left_img, null);
		this.fl_navi_left.addView(img_left);
		this.fl_navi_mid.setText("影院详情");
	}

	@Override
	protected void setListener() {
		this.fl_navi_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CinemaActivity.this.finish();
			}
		});

		this.rl_isshow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Acts only when the tab actually changes, so tapping the tab that is already
				// active does nothing.
				if (index==1) {
					index=0;
					changStyle(index);
					changeAdapter(index);
				}
			}
		});
		this.rl_weishou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (index==0) {
					index=1;
					changStyle(index);
					changeAdapter(index);
				}
			}
		});
		this.hl_piclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int pos, long arg3) {
						if (xuan_list==null||xuan_list.size()<=0) {
							return;
						}
						// Clears the flag on every film so that only the tapped one ends up
						// marked. The list is then handed back to the cover adapter so it redraws
						// the highlight.
						for (int i = 0; i < xuan_list
								.size(); i++) {
							xuan_list
							.get(i).is_select=false;
						}
						xuan_list
						.get(pos).is_select=true;
						cover_adapter.setDatas(xuan_list);
						// Re-selecting a film updates the name and grade and requests fresh
						// showtimes. It does not reset the active tab.
						CinemaActivity.this.fillView(xuan_list,pos);
						
					}
				});
		this.lv_cinema.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos indexes foretells directly. This holds because the list adapter is given the
				// same foretells list, or an empty list on tab 1, which has no rows to tap.
				Foretell foretell=foretells.get(pos);
				Intent intent=new Intent();
				intent.putExtra("cinema", cinebean);
				intent.putExtra("foretell", foretell);
				intent.setClass(CinemaActivity.this, SelectPicketActivity.class);
				startActivity(intent);
			}
		});
		
		this.tv_look.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (select_film!=null) {
					Intent intent = new Intent();
					intent.putExtra("select_film",select_film);
					intent.setClass(CinemaActivity.this, FilmDetials.class);
					startActivity(intent);
				}
				
			}
		});
	}
	// For 0 the adapter gets the stored showtimes back. For any other value it gets a fresh empty
	// list, so the second tab shows no rows.
	protected void changeAdapter(int i) {
		if (i==0) {
			adapter.setDatas(foretells);
		}else{
			List<Foretell> fore_list=new ArrayList<Foretell>();
			adapter.setDatas(fore_list);
		}
		
	}
	// The active tab gets red text and a visible indicator. The other tab gets "balck" text and an
	// INVISIBLE indicator, which still keeps its space in the layout.
	protected void changStyle(int index2) {
		if (index2==0) {
			tv_tommow.setTextColor(getResources().getColor(R.color.red));
			iv1.setVisibility(View.VISIBLE);
			tv_afterday.setTextColor(getResources().getColor(R.color.balck));
			iv2.setVisibility(View.INVISIBLE);
		}else{
			tv_tommow.setTextColor(getResources().getColor(R.color.balck));
			iv1.setVisibility(View.INVISIBLE);
			tv_afterday.setTextColor(getResources().getColor(R.color.red));
			iv2.setVisibility(View.VISIBLE);
		}
		
	}

	// Dispatches on tag, and unknown tags are ignored. "get_cinemapaiqi" and "get_cinemafilms"
	// show a load dialog that onResponse dismisses, while "lafilm_msg" shows none.
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag!=null) {
			if ("get_cinemapaiqi".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				FilmPicketRequest.getCinePaiqi(params, tag);
			}else if ("lafilm_msg".equals(tag)) {
				FilmPicketRequest.laqvFilmMsg(params,tag);
			} else if ("get_cinemafilms".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				FilmPicketRequest.getCinemaFilms(params,tag);
			}
		}
	}

	@Override
    protected void onResume() {
		// Registration is repeated on every resume because BaseRequest holds a single callback,
		// and the other activities here register themselves too. This keeps responses coming back
		// to whichever screen is in front.
		super.onResume();
		BaseRequest.setIcall(this);
    }
	
	@Override
	public void onResponse(MessageBean msg) {
		if (msg!=null) {
			// A state of "0" counts as success. Any other state only dismisses the dialog and
			// leaves the current data on screen.
			if ("get_cinemapaiqi".equals(msg.tag)) {
				DialogUtil.dismissLoadDialog();
				if ("0".equals(msg.state)) {
					this.foretells=(List<Foretell>) msg.obj;
					if (foretells!=null) {
						this.adapter.setDatas(foretells);
					}
				}
			} else if ("get_cinemafilms".equals(msg.tag)) {
				DialogUtil.dismissLoadDialog();
				if ("0".equals(msg.state)) {
					this.film_bean=(CinemaFilmBean) msg.obj;
					this.film_list=this.film_bean.listData;
					if (film_list!=null) {
						this.cover_adapter.setDatas(film_list);
						// a cinema without films has nothing to select
						if (film_list.size()>0) {
							this.fillView(film_list,0);
						}
					}
				}
			}
		}
	}
	// Makes film j the selection, shows its name and its grade with "分" appended, then asks for
	// its showtimes. For example, on the first load with three films, j is 0, so film 0 is marked
	// and its cinemaId/filmId pair is requested.
	private void fillView(List<FilmMsgBean> film_list, int j) {
		select_film=film_list.get(j);
		this.select_film.is_select=true;
		this.xuan_list=film_list;
		this.tv_filmname.setText(select_film.name);
		this.tv_comment.setText(select_film.grade+"分");
		this.getNewPaiQi(select_film);
	}
	private void getNewPaiQi(FilmMsgBean select_film) {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("cinemaId", this.cinebean.cinemaId);
		params.put("filmId", select_film.id);
		this.loadData(params, "get_cinemapaiqi");
	}
}
