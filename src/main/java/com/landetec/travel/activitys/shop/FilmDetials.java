/*
 * Shows one film's details and a strip of its still photos. onCreateView takes either a film list
 * entry ("film") or a full FilmMsgBean ("select_film") from the intent, and finView reads them, so
 * it depends on running after onCreateView. Given a list entry, it first requests the details
 * under tag "get_filmdetials", and onResponse passes the result to fillView. Otherwise fillView
 * runs at once. fillView fills the views and then requests the stills under "filmjuzhaolist",
 * signed with MD5. Both replies come back through onResponse, reached via the IHttpCall
 * registration made in onResume.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.widget.HorizontalListView;
import com.landetec.travel.R;
import com.landetec.travel.adapters.JuzhaoAdapter;
import com.landetec.travel.bean.FilmJuzhaoBean;
import com.landetec.travel.bean.FilmListData;
import com.landetec.travel.bean.FilmMsgBean;
import com.landetec.travel.request.shop.FilmPicketRequest;
import com.landetec.travel.utils.MD5Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * SimpleDateFormat is built without a Locale in getJuList, hence the suppression.
 */
@SuppressLint("SimpleDateFormat")
public class FilmDetials extends BaseActivity implements IHttpCall {
	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	
	private View img_left;

	private ImageView iv_cover; // 封面
	private TextView tv_comment; // 评分
	private TextView tv_daoyan; // 导演名字
	private TextView tv_zhuyan; // 主演
	private TextView tv_type; // 类型
	private TextView tv_lenght; // 片长
	private TextView tv_showtime; // 放映时间
	private WebView tv_jianjie; // 简介
	private TextView tv_bitufal; // 剧照精彩
	private HorizontalListView hl_piclist; // 照片列表
	private JuzhaoAdapter adapter;
	
	private ImageLoader loader;
	
	/**
	 * Comes from the intent or is replaced by the server's detail reply; fillView and getJuList
	 * read its id and fields.
	 */
	private FilmMsgBean select_film;
	/**
	 * When present, this takes precedence over select_film and triggers a detail request instead
	 * of direct display.
	 */
	private FilmListData.FilmsBean film;
	
	/**
	 * Recreated on every getJuList call.
	 */
	private SimpleDateFormat format;
	
	@SuppressLint("InflateParams") @Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		loader = ImageLoader.getInstance();
		select_film = (FilmMsgBean) getIntent().getSerializableExtra("select_film");
		film = (FilmListData.FilmsBean) getIntent().getSerializableExtra("film");
		return inflater.inflate(R.layout.activity_filmdetials, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_daoyan = (TextView) findViewById(R.id.tv_daoyan);
		tv_zhuyan = (TextView) findViewById(R.id.tv_zhuyan);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_lenght = (TextView) findViewById(R.id.tv_lenght);
		tv_showtime = (TextView) findViewById(R.id.tv_showtime);
		tv_jianjie = (WebView) findViewById(R.id.tv_jianjie);
		hl_piclist = (HorizontalListView) findViewById(R.id.hl_piclist);
		tv_bitufal = (TextView) findViewById(R.id.tv_bitufal);
		
		adapter = new JuzhaoAdapter(this);
		hl_piclist.setAdapter(adapter);
		
		
		// If both extras are set, the list entry wins; if neither is set, no request is made and
		// the views keep their layout defaults.
		if(film != null){
			getFilmDetials();
		} else if(select_film != null){
			fillView(select_film);
		}
	}
	
	/**
	 * Sends only the film id; the reply is matched back by the same tag in onResponse.
	 */
	private void getFilmDetials(){
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("filmId", film.id);
		loadData(maps, "get_filmdetials");
	}

	/**
	 * The parameter shadows the field, and every caller passes the field itself.
	 */
	private void fillView(FilmMsgBean select_film){
		loader.displayImage(select_film.picAddr, iv_cover);
		tv_comment.setText(select_film.grade);
		tv_daoyan.setText(select_film.director);
		tv_zhuyan.setText(select_film.actors);
		tv_type.setText(select_film.type);
		// The length is shown with a minutes suffix, e.g. 120 becomes "120 分钟".
		tv_lenght.setText(select_film.length + " 分钟");
		tv_showtime.setText(select_film.releaseDate);
		
		// The synopsis arrives HTML-escaped; unescaping turns "&lt;p&gt;" into "<p>" so the
		// WebView renders markup rather than showing entities.
		String str = StringEscapeUtils.unescapeHtml(select_film.info);
		
		// The style keeps synopsis images at 95% of the page width so they fit the WebView.
		String head = "<html><head><style>img {width:95%}</style></head><body>";
		String foot = "</body>";
		String data = head + str + foot;
		tv_jianjie.loadDataWithBaseURL(null, data, "text/html", "utf-8",null);
		// Requested only after the details are shown, so select_film is non-null and its id is
		// available.
		getJuList();
	}
	
	private void getJuList(){
		Date curDate =  new Date(System.currentTimeMillis());
		format = new SimpleDateFormat("yyyyMMddHHmmss");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("client_id", "YOUR_CLIENT_ID");
		params.put("filmIds", select_film.id);
		// The same curDate is formatted here and again in the signature string, so the timestamp
		// parameter and the signed one match; the pattern yields 14 digits, from year down to
		// second.
		params.put("timestamp", format.format(curDate));
		
		// MD5 signature over the query parameters plus the shared key
		String sign = "client_id=" + "YOUR_CLIENT_ID" + "&" + "filmIds=" + select_film.id + "&" + "timestamp=" + format.format(curDate) 
				+ "&" + "key=" + "YOUR_SIGN_KEY";
		
		// The signed string lists client_id, filmIds and timestamp in that order, then the key, so
		// the server presumably rebuilds it in the same order.
		String sign_para = MD5Util.md5(sign);
		
		params.put("sign", sign_para);
		loadData(params, "filmjuzhaolist");
		
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("电影详情");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// Unknown or null tags are ignored; only the detail request shows the loading dialog.
		if(tag != null){
			if("filmjuzhaolist".equals(tag)){
				FilmPicketRequest.getJuzhaoList(params, tag);
			} else if("get_filmdetials".equals(tag)){
				DialogUtil.showLoadDialog(this);
				FilmPicketRequest.laqvFilmMsg(params, tag);
			}
		}
		
	}

	@Override
	public void onResponse(MessageBean bean) {
		if(bean != null){
			// Closes the dialog for either reply, including the photo list, which never opened
			// one.
			DialogUtil.dismissLoadDialog();
			if("filmjuzhaolist".equals(bean.tag)){
				// State "0" marks a successful reply.
				if("0".equals(bean.state)){
					List<FilmJuzhaoBean> film_juzhao = (List<FilmJuzhaoBean>) bean.obj;
					if(film_juzhao != null && film_juzhao.size() > 0){
						FilmJuzhaoBean juzhao = film_juzhao.get(0);
						// Only the first entry is used, and only if it belongs to the film on
						// screen; otherwise the photo strip keeps the visibility set in the
						// layout.
						if(juzhao.filmId.equals(select_film.id)){
							List<String> photos = juzhao.photos;
							if(photos != null && photos.size() > 0){
								hl_piclist.setVisibility(View.VISIBLE);
								tv_bitufal.setVisibility(View.VISIBLE);
								adapter.setDatas(photos);
							}
						}
					}
				}
			} else if("get_filmdetials".equals(bean.tag)){
				if("0".equals(bean.state)){
					// The fetched details replace the current film, so the photo request that
					// fillView then makes uses the server's id.
					select_film = (FilmMsgBean) bean.obj;
					if(select_film != null){
						fillView(select_film);
					}
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume, so onResponse is reached through the IHttpCall interface.
		BaseRequest.setIcall(this);
	}
}
