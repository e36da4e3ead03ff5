/*
 * Shows the change, modify and refund rules for one chosen flight on a screen with no title bar.
 * onCreate builds the views and then subscribes to sticky flight-selection events. An outbound or
 * return event is accepted only when the QueryType and Query extras match it, and it then triggers
 * a signed POST. The XML reply is parsed with dom4j into beans in a shared list, which is passed
 * through a Handler to fill three text views from the first bean. The subscription lasts until
 * onDestroy.
 */
package com.cyleza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.landetec.travel.R;
import com.landetec.travel.request.RequestUrl;
import com.landetec.travel.utils.MyStringRequest;
import com.cyleza.bean.PlaneStipulateBean;
import com.cyleza.dao.CommonData;
import com.cyleza.eventbus.SelectFightBackEvent;
import com.cyleza.eventbus.SelectFightEvent;
import com.cyleza.utils.MD5;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

@SuppressLint("HandlerLeak")
public class PlaneModifyAndRefundStipulateActivity extends Activity implements OnClickListener {
	private TextView btn_close_stipulate, tv_s_p_no, tv_s_p_price, tv_s_p_q,
			tv_s_p_g, tv_s_p_t;
	private String flightNo, depCode, classCode, arrCode, date;

	/**
	 * The default "1" is always replaced in initData, and becomes null if the extra is absent;
	 * then no event passes the checks below.
	 */
	private String queryType = "1";
	private String query;
	private String change, refund, modify;
	/**
	 * Shared by every parse; it is cleared only when the reply root is named reply, so other roots
	 * append to earlier beans.
	 */
	private List<PlaneStipulateBean> lists = new ArrayList<PlaneStipulateBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_plane_modifyandrefundstipulate);
		initView();
		setListener();
		initData();
	}

	private void initView() {
		btn_close_stipulate = (TextView) findViewById(R.id.btn_close_stipulate);
		tv_s_p_no = (TextView) findViewById(R.id.tv_s_p_no);
		tv_s_p_price = (TextView) findViewById(R.id.tv_s_p_price);
		tv_s_p_q = (TextView) findViewById(R.id.tv_s_p_q);
		tv_s_p_g = (TextView) findViewById(R.id.tv_s_p_g);
		tv_s_p_t = (TextView) findViewById(R.id.tv_s_p_t);
	}

	private void setListener() {
		btn_close_stipulate.setOnClickListener(this);
	}

	private void initData() {

		queryType = getIntent().getStringExtra("QueryType");
		query = getIntent().getStringExtra("Query");
		// Registration comes after the extras are read because a sticky event posted earlier can
		// be delivered during this call, and the handlers check queryType and query.
		EventBus.getDefault().registerSticky(this);
	}

	public void onEventMainThread(SelectFightEvent event) {
		String No = event.getFlightNo();
		// Keeps the first two characters as the airline code, e.g. "CA1234" gives "CA"; a number
		// shorter than two characters throws here.
		flightNo = event.getFlightNo().substring(0, 2);
		classCode = event.getFlightSeatCode();
		date = event.getFlightDate();
		depCode = event.getFlightFromSan();
		arrCode = event.getFlightToSan();
		// Outbound events are used only for query types 1 or 2 with no Query extra; the "".equals
		// form also copes with a null query.
		if (("1".equals(queryType) || "2".equals(queryType))
				&& ("".equals(query) || query == null)) {
			tv_s_p_no.setText(No);
			// The fullwidth currency sign is put before the price.
			tv_s_p_price.setText("\uffe5" + event.getFlightPrice());
			getModifyAndRefundStipulate(flightNo, classCode, date, depCode,
					arrCode);
		}
	}

	public void onEventMainThread(SelectFightBackEvent event) {
		String No = event.getFlightNo();
		flightNo = event.getFlightNo().substring(0, 2);
		classCode = event.getFlightSeatCode();
		date = event.getFlightDate();
		depCode = event.getFlightFromSan();
		arrCode = event.getFlightToSan();
		// The return leg is shown only for query type 2 with Query set to "back", so the same
		// screen serves either leg.
		if ("2".equals(queryType) && "back".equals(query)) {
			tv_s_p_no.setText(No);
			tv_s_p_price.setText("\uffe5" + event.getFlightPrice());
			getModifyAndRefundStipulate(flightNo, classCode, date, depCode,
					arrCode);
		}
	}

	private void getModifyAndRefundStipulate(final String flightNo,
			final String classCode, final String date, final String depCode,
			final String arrCode) {
		String url = RequestUrl.getModifyRefundStipulate;
		RequestQueue requestQueue = BaseRequest.getQueue();
		MyStringRequest stringRequest = new MyStringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("飞机票", response);
						try {
							InputStream inputStream = StringTOInputStream(response);
							dom4jXMLResolve(inputStream);
						} catch (DocumentException e1) {
							e1.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					// Failures are ignored, so the rule views keep whatever text they had.
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("agencyCode", CommonData.agencyCode);
				// If hashing throws, an empty sign is sent. The concatenation order (agency,
				// airline, arrival, class, departure, date, key) differs from the order of the
				// parameters put below and must match what the server checks.
				String sign = "";
				try {
					sign = MD5.getMD5(CommonData.agencyCode + flightNo
							+ arrCode + classCode + depCode + date
							+ CommonData.MD5Code);
				} catch (Exception e) {
				}
				map.put("sign", sign);
				map.put("airlineCode", flightNo);
				map.put("classCode", classCode);
				map.put("depDate", date);
				map.put("depCode", depCode);
				map.put("arrCode", arrCode);
				return map;
			}
		};
		// The timeout is 5000 ms with up to 5 retries and a backoff multiplier of 1, so each of up
		// to 6 attempts waits 5 s, about 30 s at worst.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1.0f));
		requestQueue.add(stringRequest);
	}

	private InputStream StringTOInputStream(String in) throws Exception {

		// The reply is re-encoded as UTF-8 bytes so that SAXReader can read it as a stream.
		ByteArrayInputStream is = new ByteArrayInputStream(in.getBytes("utf-8"));
		return is;
	}

	private void dom4jXMLResolve(InputStream result) throws DocumentException {
		SAXReader reader = new SAXReader();
		// do not resolve external entities from the response
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		Document doc = reader.read(result);
		Element eleRoot = doc.getRootElement();

		// The list is cleared only for a reply root; the loop below still runs for any root.
		if ("reply".equals(eleRoot.getName())) {
			lists.clear();
		}

		for (Iterator<Element> iter = eleRoot.elementIterator(); iter.hasNext();) {
			Element eleOne = (Element) iter.next(); 
			// The return code is skipped without being checked, so an error reply simply yields no
			// beans.
			if ("returnCode".equals(eleOne.getName()))
				continue;
			else if ("modifyAndRefundStipulateList".equals(eleOne.getName())) {
				// Each modifyAndRefundStipulateList element gives one bean. Tags that are not
				// matched are ignored, and a field whose tag is absent stays unset.
				PlaneStipulateBean bean = new PlaneStipulateBean();
				for (Iterator<Element> innerIter1 = eleOne.elementIterator(); innerIter1
						.hasNext();) {
					Element element = (Element) innerIter1.next();
					if ("airlineCode".equals(element.getName())) {
						bean.setAirlineCode(element.getText());
					} else if ("changeStipulate".equals(element.getName())) {
						bean.setChangeStipulate(element.getText());
					} else if ("modifyStipulate".equals(element.getName())) {
						bean.setModifyStipulate(element.getText());
					} else if ("refundStipulate".equals(element.getName())) {
						bean.setRefundStipulate(element.getText());
					} else if ("routType".equals(element.getName())) {
						bean.setRoutType(element.getText());
					} else if ("seatCode".equals(element.getName())) {
						bean.setSeatCode(element.getText());
					} else if ("seatId".equals(element.getName())) {
						bean.setSeatId(element.getText());
					} else if ("serviceLevel".equals(element.getName())) {
						bean.setServiceLevel(element.getText());
					} else if ("seatType".equals(element.getName())) {
						bean.setSeatType(element.getText());
					} else if ("suitableAirline".equals(element.getName())) {
						bean.setSuitableAirline(element.getText());
					}
				}
				lists.add(bean);
			}
		}
		// The message is sent even when no beans were found; handleMessage then returns without
		// changing the views.
		Message msg = this.handler.obtainMessage();
		msg.obj = lists;
		this.handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<PlaneStipulateBean> mList = (List<PlaneStipulateBean>) msg.obj;
			if (mList == null || mList.isEmpty()) {
				return;
			}
			try {
				// Only the first bean is shown; with no list element the views are left as they
				// are. The stipulate texts are URL-encoded UTF-8, and decoding turns "+" into a
				// space. A missing tag gives null.
				change = decodeStipulate(mList.get(0).getChangeStipulate());
				refund = decodeStipulate(mList.get(0).getRefundStipulate());
				modify = decodeStipulate(mList.get(0).getModifyStipulate());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// If decoding throws partway, the fields that were not reached keep their values from
			// an earlier message, or null.
			tv_s_p_g.setText(change);
			tv_s_p_q.setText(modify);
			tv_s_p_t.setText(refund);
		};
	};

	/**
	 * Accepts any object and decodes its toString, e.g. "a%20b+c" becomes "a b c"; null stays null
	 * so that missing tags don't throw.
	 */
	private static String decodeStipulate(Object text)
			throws UnsupportedEncodingException {
		return text == null ? null : URLDecoder.decode(text.toString(), "utf-8");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The close button only finishes the activity; a request still in flight can call back
		// afterwards.
		case R.id.btn_close_stipulate:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with registerSticky in initData, so a destroyed activity
		// receives no more flight events.
		EventBus.getDefault().unregister(this);
	}
}
