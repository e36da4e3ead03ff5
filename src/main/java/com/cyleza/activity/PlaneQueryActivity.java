/*
 * Shows the list of available flights between two airports for one day, and lets the user step a
 * day back or forward or pick another date. The route, dates and trip type arrive in a sticky
 * PlaneGoAndBackEvent. Each date change posts a signed Volley POST, parses the XML reply with
 * dom4j into a PlaneQueryBean tree, and hands the single-element result list to a Handler that
 * installs the adapter and closes the loading dialog. The shown date lives in mYear/mMonth/mDay;
 * today's date and the date first delivered by the event control the button state and colours.
 */
package com.cyleza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.landetec.travel.R;
import com.landetec.travel.request.RequestUrl;
import com.landetec.travel.utils.MyStringRequest;
import com.cyleza.adapter.PlaneQueryAdapter;
import com.cyleza.bean.PlaneQuery2Bean;
import com.cyleza.bean.PlaneQuery3Bean;
import com.cyleza.bean.PlaneQuery4Bean;
import com.cyleza.bean.PlaneQueryBean;
import com.cyleza.dao.CommonData;
import com.cyleza.eventbus.PlaneGoAndBackEvent;
import com.cyleza.utils.DateUtils;
import com.cyleza.utils.MD5;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class PlaneQueryActivity extends Activity implements OnClickListener {
	private TextView tv_plane_query_title;
	private ImageView iv_finish;
	private TextView tv_before_day;
	private TextView tv_plane_query_time;
	private TextView tv_after_day;
	private ExpandableListView elv_plane_query;
	/**
	 * Route codes taken from the event; a request for the return leg swaps them.
	 */
	private String orgAirportCode = "";
	private String dstAirportCode = "";
	public String date = "";
	public String backDate = "";
	/**
	 * Filter flags sent as "0" strings; they are reset to "0" whenever an event arrives and also
	 * feed the request signature.
	 */
	private String onlyAvailableSeat = "0";
	private String onlyNormalCommision = "0";
	private String onlyOnWorkingCommision = "0";
	private String onlySelfPNR = "0";
	private Intent intent;
	// Resources对象
	private Resources res;
	// 加载的AlertDialog
	private AlertDialog mLoadDialog;
	private Toast toast;
	public String startName;
	public String arrvieName;
	private PlaneQueryAdapter adapter;
	// 日历将要显示的年月日
	private int mYear;
	private int mMonth;
	private int mDay;
	// 当前日期
	private Calendar mCalendar;
	/**
	 * Today's date from the event's arrival, with a 1-based month, used to disable the
	 * previous-day button when the shown date is today.
	 */
	private int cYear;
	private int cMonth;
	private int cDay;
	/**
	 * Holds exactly one bean after each parse and is cleared before refilling, so the adapter
	 * always gets a one-element list.
	 */
	private List<PlaneQueryBean> lists = new ArrayList<PlaneQueryBean>();
	private String queryType = "1";
	/**
	 * The "Query" intent extra; the value "back" makes every request go from the destination to
	 * the origin on backDate.
	 */
	private String query = "";
	/**
	 * The date first shown for this query; the date label is red only while the shown date equals
	 * it, and it is also the fallback when the date picker returns -1.
	 */
	private int deYear, deMonth, deDay;
	/**
	 * Which date field the picker result updates: 999 writes date, and any other value writes
	 * backDate.
	 */
	private int ind;

	/**
	 * Order matters: the views must exist before the listeners are set, and both must exist before
	 * initData registers for the sticky event, whose handler writes to these views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_plane_query);
		// 初始化控件
		initView();
		// 设置监听
		setListener();
		// 初始化数据
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_plane_query_title = (TextView) findViewById(R.id.tv_plane_query_title);
		iv_finish = (ImageView) findViewById(R.id.iv_finish);
		tv_before_day = (TextView) findViewById(R.id.tv_before_day);
		tv_plane_query_time = (TextView) findViewById(R.id.tv_plane_query_time);
		tv_after_day = (TextView) findViewById(R.id.tv_after_day);
		elv_plane_query = (ExpandableListView) findViewById(R.id.elv_plane_query);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		iv_finish.setOnClickListener(this);
		tv_before_day.setOnClickListener(this);
		tv_after_day.setOnClickListener(this);
		tv_plane_query_time.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		res = getResources();
		intent = getIntent();
		// A sticky registration delivers the most recently posted PlaneGoAndBackEvent right away,
		// so the first search starts from onEventMainThread without any extra call.
		EventBus.getDefault().registerSticky(this);
	}

	/**
	 * Copies route and dates from the event, picks the title and direction, parses the shown date
	 * and fires the first request.
	 */
	public void onEventMainThread(PlaneGoAndBackEvent event) {
		startName = event.getStartName();
		arrvieName = event.getArriveName();
		orgAirportCode = event.getStartCity();
		dstAirportCode = event.getArriveCity();
		date = event.getStartDate();
		backDate = event.getBackDate();
		queryType = event.getPlaneTag();
		// For plane tag "2", a null or empty Query extra means the outbound leg, and any other
		// value titles the return leg with the city names swapped.
		if ("2".equals(queryType)) {
			query = intent.getStringExtra("Query");
			if ("".equals(query) || query == null) {
				tv_plane_query_title.setText(startName + "-" + arrvieName + "(去程)");
			} else {
				tv_plane_query_title.setText(arrvieName + "-" + startName + "(返程)");
			}
		} else {
			tv_plane_query_title.setText(startName + "-" + arrvieName);
		}
		onlyAvailableSeat = "0";
		onlyNormalCommision = "0";
		onlyOnWorkingCommision = "0";
		onlySelfPNR = "0";
		// 获得当前日期
		mCalendar = Calendar.getInstance();
		// 获得当前年月日
		cYear = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to match the 1-based months parsed from
		// the date strings.
		cMonth = mCalendar.get(Calendar.MONTH) + 1;
		cDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		// 分割日期对象
		String dates[];
		// The date string is expected as year-month-day; for example "2024-3-5" gives mYear 2024,
		// mMonth 3, mDay 5.
		if ("2".equals(queryType)) {
			if ("".equals(query) || query == null) {
				dates = date.split("-");
			} else {
				dates = backDate.split("-");
			}
		} else {
			dates = date.split("-");
		}
		// On a non-numeric part the exception is only printed, and every field assigned before it
		// keeps its new value while the rest keep their old ones.
		try {
			mYear = Integer.parseInt(dates[0]);
			deYear = mYear;
			mMonth = Integer.parseInt(dates[1]);
			deMonth = mMonth;
			mDay = Integer.parseInt(dates[2]);
			deDay = mDay;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		tv_plane_query_time.setText(DateUtils.getWeekByYM(mYear, mMonth, mDay));
		tv_plane_query_time.setTextColor(res.getColor(R.color.title_red));
		// 查询日期为今天时不能再向前一天
		if (cYear == mYear && cMonth == mMonth && cDay == mDay) {
			tv_before_day.setTextColor(res.getColor(R.color.gray_light));
			tv_before_day.setEnabled(false);
		} else {
			tv_before_day.setTextColor(res.getColor(R.color.balck));
			tv_before_day.setEnabled(true);
		}
		// Only the exact value "back" reverses the route; other non-empty values still search the
		// forward route on date.
		if (!"back".equals(query)) {
			doHttpGetPlane(orgAirportCode, dstAirportCode, date,
					onlyAvailableSeat, onlyNormalCommision,
					onlyOnWorkingCommision, onlySelfPNR);
		} else {
			doHttpGetPlane(dstAirportCode, orgAirportCode, backDate,
					onlyAvailableSeat, onlyNormalCommision,
					onlyOnWorkingCommision, onlySelfPNR);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops events from reaching a finished activity that EventBus would
		// otherwise keep referenced.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 获得机票的信息
	 * 
	 * @param orgAirportCode
	 * @param dstAirportCode
	 * @param date
	 * @param onlyAvailableSeat
	 * @param onlyNormalCommision
	 * @param onlyOnWorkingCommision
	 * @param onlySelfPNR
	 */
	private void doHttpGetPlane(final String orgAirportCode,
			final String dstAirportCode, final String date,
			final String onlyAvailableSeat, final String onlyNormalCommision,
			final String onlyOnWorkingCommision, final String onlySelfPNR) {
		// 显示加载loading
		showProgressDialog();
		// 请求地址
		String url = RequestUrl.getPlaneAV3;
		// 请求队列
		RequestQueue requestQueue = BaseRequest.getQueue();
		// 创建String类型的请求对象
		MyStringRequest stringRequest = new MyStringRequest(
				Method.POST,
				url,
				// 回调请求监听器，成功时执行该方法
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						String str = response;
						Log.e("plane", str);
						try {
							// The reply is XML; any parse or encoding failure is only printed, so
							// the loading dialog stays open until it is dismissed by hand.
							dom4jXMLResolve(StringTOInputStream(str));
						} catch (DocumentException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},
				// 回调请求监听器,失败时执行该方法
				new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley calls this after its retry policy is used up, so the dialog is
						// closed and a centred toast is shown instead of results.
						closeProgressDialog();
						toast = Toast.makeText(PlaneQueryActivity.this,
								"网络错误，请检查您的网络", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			// 重写获取参数方法
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("agencyCode", CommonData.agencyCode);
				// The signature is the MD5 of the values joined in the alphabetical order of their
				// parameter names, from agencyCode to orgAirportCode, then CommonData.MD5Code;
				// changing that order changes the sign.
				String md5 = "";
				try {
					md5 = MD5.getMD5(CommonData.agencyCode + dstAirportCode
							+ onlyAvailableSeat + onlyNormalCommision
							+ onlyOnWorkingCommision + onlySelfPNR
							+ orgAirportCode + CommonData.MD5Code);
				} catch (Exception e) {
				}
				// If hashing throws, the empty initial value is sent as the sign.
				params.put("sign", md5);
				params.put("orgAirportCode", orgAirportCode);
				params.put("dstAirportCode", dstAirportCode);
				params.put("date", date);
				params.put("onlyAvailableSeat", onlyAvailableSeat);
				params.put("onlyNormalCommision", onlyNormalCommision);
				params.put("onlyOnWorkingCommision", onlyOnWorkingCommision);
				params.put("onlySelfPNR", onlySelfPNR);
				// The JSON object is built only for the log line; the map itself is what Volley
				// sends as form parameters.
				JSONObject jsonObj = new JSONObject(params);
				Log.e("飞机票查询", jsonObj.toString());
				return params;
			}
		};
		// 设置超时时间和错误重试次数
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 5, 1.0f));
		// 将请求对象添加到请求队列中
		requestQueue.add(stringRequest);
	}

	/**
	 * 将字符串转成输入流
	 * 
	 * @param in
	 *            回调的XML字符串
	 * @return 流对象
	 * @throws Exception
	 *             异常
	 */
	private InputStream StringTOInputStream(String in) throws Exception {

		// Encoding as UTF-8 keeps non-ASCII city names intact for the XML reader.
		ByteArrayInputStream is = new ByteArrayInputStream(in.getBytes("utf-8"));
		return is;
	}

	/**
	 * dom4j的XML解析
	 * 
	 * @param result
	 * @throws DocumentException
	 */
	private void dom4jXMLResolve(InputStream result) throws DocumentException {

		// The reply is walked level by level: root, then flightItems, flights, seatItems and
		// policyData, with one bean class for each level.
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Every external entity or DTD reference resolves to an empty input, so the reader
				// fetches nothing while parsing.
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = reader.read(result);

		PlaneQueryBean bean = null;
		// 获取根节点
		Element eleRoot = doc.getRootElement();
		// The top-level bean is created only when the root element has this name.
		if ("availableFlightWithPriceAndCommisionReply".equals(eleRoot
				.getName())) {
			bean = new PlaneQueryBean();
		}
		// 所有一级子节点的迭代器
		for (Iterator iter = eleRoot.elementIterator(); iter.hasNext();) {
			// 获取每个节点对象
			Element eleOne = (Element) iter.next();
			// Each first-level child is either returnCode, checked for failure, or flightItems,
			// whose children fill the bean; other names are skipped.
			if (!"returnCode".equals(eleOne.getName())) {
				if ("flightItems".equals(eleOne.getName())) {
					for (Iterator j = eleOne.elementIterator(); j.hasNext();) {
						Element e = (Element) j.next();
						if ("date".equals(e.getName())) {
							bean.setDate(e.getText());
						} else if ("orgCity".equals(e.getName())) {
							bean.setOrgCity(e.getText());
						} else if ("dstCity".equals(e.getName())) {
							bean.setDstCity(e.getText());
						} else if ("distance".equals(e.getName())) {
							bean.setDistance(e.getText());
						} else if ("audletAirportTax".equals(e.getName())) {
							bean.setAudletAirportTax(e.getText());
						} else if ("audletFuelTax".equals(e.getName())) {
							bean.setAudletFuelTax(e.getText());
						} else if ("basePrice".equals(e.getName())) {
							bean.setBasePrice(e.getText());
						} else if ("flights".equals(e.getName())) {
							// Each flights element becomes one PlaneQuery2Bean appended to
							// bean.flights, so three flights elements give three entries in list
							// order.
							PlaneQuery2Bean bean2 = new PlaneQuery2Bean();
							for (Iterator k = e.elementIterator(); k.hasNext();) {
								Element ete = (Element) k.next();
								if ("depTime".equals(ete.getName())) {
									bean2.setDepTime(ete.getText());
								} else if ("arriTime".equals(ete.getName())) {
									bean2.setArriTime(ete.getText());
								} else if ("orgJetquay".equals(ete.getName())) {
									bean2.setOrgJetquay(ete.getText());
								} else if ("orgCity".equals(ete.getName())) {
									bean2.setOrgCity(ete.getText());
								} else if ("dstJetquay".equals(ete.getName())) {
									bean2.setDstJetquay(ete.getText());
								} else if ("flightNo".equals(ete.getName())) {
									bean2.setFlightNo(ete.getText());
								} else if ("dstCity".equals(ete.getName())) {
									bean2.setDstCity(ete.getText());
								} else if ("planeType".equals(ete.getName())) {
									bean2.setPlaneType(ete.getText());
								} else if ("airportTax".equals(ete.getName())) {
									bean2.setAirportTax(ete.getText());
								} else if ("fuelTax".equals(ete.getName())) {
									bean2.setFuelTax(ete.getText());
								} else if ("seatItems".equals(ete.getName())) {
									// Each seatItems element becomes one PlaneQuery3Bean in its
									// flight's seatItems list, and a policyData child adds at most
									// one PlaneQuery4Bean to it.
									PlaneQuery3Bean bean3 = new PlaneQuery3Bean();
									for (Iterator z = ete.elementIterator(); z
											.hasNext();) {
										Element et = (Element) z.next();
										if ("seatCode".equals(et.getName())) {
											bean3.setSeatCode(et.getText());
										} else if ("settlePrice".equals(et
												.getName())) {
											bean3.setSettlePrice(et.getText());
										} else if ("flightNo"
												.equals(et.getName())) {
											bean3.setFlightNo(et.getText());
										} else if ("seatType"
												.equals(et.getName())) {
											bean3.setSeatType(et.getText());
										} else if ("seatStatus"
												.equals(et.getName())) {
											bean3.setSeatStatus(et.getText());
										} else if ("seatMsg"
												.equals(et.getName())) {
											bean3.setSeatMsg(et.getText());
										} else if ("parPrice"
												.equals(et.getName())) {
											bean3.setParPrice(et.getText());
										} else if ("discount"
												.equals(et.getName())) {
											bean3.setDiscount(et.getText());
										} else if ("policyData"
												.equals(et.getName())) {
											PlaneQuery4Bean bean4 = new PlaneQuery4Bean();
											for (Iterator n = et
													.elementIterator(); n
													.hasNext();) {
												Element ey = (Element) n.next();
												if ("policyId".equals(ey
														.getName())) {
													bean4.setPolicyId(ey
															.getText());
												} else if ("policyType"
														.equals(ey.getName())) {
													bean4.setPolicyType(ey
															.getText());
												}
											}
											bean3.setQuery4Bean(bean4);
										}
									}
									bean2.seatItems.add(bean3);
								}
							}
							bean.flights.add(bean2);
						}
					}
				}
			} else {
				String msg = eleOne.getText();
				// A returnCode of "F" shows a toast and stops reading further children, but the
				// bean as built so far is still posted below.
				if ("F".equals(msg)) {
					Toast.makeText(this, "没有查到航班信息", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
		// Clearing before adding keeps a single bean in the list even when the user changes date
		// many times.
		lists.clear();
		lists.add(bean);
		Message msg = handler.obtainMessage();
		msg.obj = lists;
		handler.sendMessage(msg);

	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A new adapter is built on each reply with the current trip type and Query value,
			// which it receives for its own use.
			List<PlaneQueryBean> object = (List<PlaneQueryBean>) msg.obj;
			adapter = new PlaneQueryAdapter(PlaneQueryActivity.this, object,
					queryType, query);
			elv_plane_query.setAdapter(adapter);

			// The dialog is closed 1.5 seconds after the list is set, through a fresh TimerTask
			// each time on the shared timer.
			task = new TimerTask() {
				@Override
				public void run() {
					task.cancel();
					closeProgressDialog();
				}
			};
			timer.schedule(task, 1500);
		}
	};
	private Timer timer = new Timer();
	private TimerTask task;

	@Override
	public void onClick(View v) {
		// Each date change first moves mYear/mMonth/mDay, then rebuilds date or backDate from them
		// without zero padding, for example 2024-3-5, and searches again.
		switch (v.getId()) {
		case R.id.iv_finish:// 返回
			finish();
			break;
		case R.id.tv_before_day:// 向前一天
			getBeforeDate();
			// The direction check must match the one in onEventMainThread so that a return-leg
			// search keeps its swapped route.
			if (!"back".equals(query)) {
				date = mYear + "-" + mMonth + "-" + mDay;
				doHttpGetPlane(orgAirportCode, dstAirportCode, date,
						onlyAvailableSeat, onlyNormalCommision,
						onlyOnWorkingCommision, onlySelfPNR);
			} else {
				backDate = mYear + "-" + mMonth + "-" + mDay;
				doHttpGetPlane(dstAirportCode, orgAirportCode, backDate,
						onlyAvailableSeat, onlyNormalCommision,
						onlyOnWorkingCommision, onlySelfPNR);
			}
			break;
		case R.id.tv_after_day:// 向后一天
			getAfterDate();
			if (!"back".equals(query)) {
				date = mYear + "-" + mMonth + "-" + mDay;
				doHttpGetPlane(orgAirportCode, dstAirportCode, date,
						onlyAvailableSeat, onlyNormalCommision,
						onlyOnWorkingCommision, onlySelfPNR);
			} else {
				backDate = mYear + "-" + mMonth + "-" + mDay;
				doHttpGetPlane(dstAirportCode, orgAirportCode, backDate,
						onlyAvailableSeat, onlyNormalCommision,
						onlyOnWorkingCommision, onlySelfPNR);
			}
			break;
		case R.id.tv_plane_query_time:// 选择日期
			if (!"back".equals(query)) {
				intent = new Intent(this, ChooseDateActivity.class);
				intent.putExtra("Type", "Plane");
				intent.putExtra("StartCity", orgAirportCode);
				intent.putExtra("ArriveCity", dstAirportCode);
				intent.putExtra("StartDate", date);
				// The Index extra comes back in the result and decides whether date (999) or
				// backDate (888) is rewritten.
				intent.putExtra("Index", 999);
				startActivityForResult(intent, 1200);
			} else {
				intent = new Intent(this, ChooseDateActivity.class);
				intent.putExtra("Type", "Plane");
				intent.putExtra("StartCity", dstAirportCode);
				intent.putExtra("ArriveCity", orgAirportCode);
				intent.putExtra("StartDate", date);
				intent.putExtra("Index", 888);
				startActivityForResult(intent, 1200);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1200:
			if (resultCode == RESULT_OK) {
				// Missing extras fall back to today as it was read when the event arrived, not at
				// the moment the result comes back.
				mYear = data.getIntExtra("Year", mCalendar.get(Calendar.YEAR));
				mMonth = data.getIntExtra("Month", mCalendar.get(Calendar.MONTH) + 1);
				mDay = data.getIntExtra("Day", mCalendar.get(Calendar.DAY_OF_MONTH));
				ind = data.getIntExtra("Index", -1);
				// A -1 in any part means no date was chosen: the label shows
				// DateUtils.getTimeForMonthWeek() and the shown date goes back to the first
				// queried date.
				if ((-1 == mYear) || (-1 == mMonth) || (-1 == mDay)) {
					tv_plane_query_time.setText(DateUtils.getTimeForMonthWeek());
					mYear = deYear;
					mMonth = deMonth;
					mDay = deDay;
				} else {
					tv_plane_query_time.setText(DateUtils.getWeekByYM(mYear,
							mMonth, mDay));
				}
				// 查询日期为今天时不能再向前一天
				if (cYear == mYear && cMonth == mMonth && cDay == mDay) {
					tv_before_day.setTextColor(res.getColor(R.color.gray_light));
					tv_before_day.setEnabled(false);
				} else {
					tv_before_day.setTextColor(res.getColor(R.color.balck));
					tv_before_day.setEnabled(true);
				}
				if (ind == 999) {
					date = mYear + "-" + mMonth + "-" + mDay;
				} else {
					backDate = mYear + "-" + mMonth + "-" + mDay;
				}
				// The route direction follows Query, while ind above only decides which date
				// string was updated.
				if (!"back".equals(query)) {
					doHttpGetPlane(orgAirportCode, dstAirportCode, date,
							onlyAvailableSeat, onlyNormalCommision,
							onlyOnWorkingCommision, onlySelfPNR);
				} else {
					doHttpGetPlane(dstAirportCode, orgAirportCode, backDate,
							onlyAvailableSeat, onlyNormalCommision,
							onlyOnWorkingCommision, onlySelfPNR);
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击向前一天的按钮后重新设置显示的年月日
	 */
	private void getBeforeDate() {
		// On the first of a month it moves to the last day of the previous month; for example
		// 2024-3-1 becomes 2024-2-29, and 2024-1-1 becomes 2023-12-31.
		if (mDay == 1) {
			if (mMonth == 1) {
				mYear = mYear - 1;
				mMonth = 12;
				mDay = getNum(mYear, mMonth);
			} else {
				mMonth = mMonth - 1;
				mDay = getNum(mYear, mMonth);
			}
		} else {
			mDay = mDay - 1;
		}
		// 查询日期为今天时不能再向前一天
		if (cYear == mYear && cMonth == mMonth && cDay == mDay) {
			tv_before_day.setTextColor(res.getColor(R.color.gray_light));
			tv_before_day.setEnabled(false);
		} else {
			tv_before_day.setTextColor(res.getColor(R.color.balck));
			tv_before_day.setEnabled(true);
		}
		// The label is red only when the new date equals the first queried date, and black
		// otherwise.
		if (deYear == mYear && deMonth == mMonth && deDay == mDay) {
			tv_plane_query_time.setText(DateUtils.getWeekByYM(mYear, mMonth,
					mDay));
			tv_plane_query_time.setTextColor(res.getColor(R.color.title_red));
		} else {
			tv_plane_query_time.setText(DateUtils.getWeekByYM(mYear, mMonth,
					mDay));
			tv_plane_query_time.setTextColor(res.getColor(R.color.balck));
		}
	}

	/**
	 * 点击向后一天的按钮后重新设置显示的年月日
	 */
	private void getAfterDate() {
		// On the last day of a month it rolls to the first of the next month; for example
		// 2023-12-31 becomes 2024-1-1, and 2023-4-30 becomes 2023-5-1.
		int num = getNum(mYear, mMonth);
		if (mDay == num) {
			if (mMonth == 12) {
				mYear = mYear + 1;
				mMonth = 1;
				mDay = 1;
			} else {
				mMonth = mMonth + 1;
				mDay = 1;
			}
		} else {
			mDay = mDay + 1;
		}
		// 查询日期为今天时不能再向前一天
		if (cYear == mYear && cMonth == mMonth && cDay == mDay) {
			tv_before_day.setTextColor(res.getColor(R.color.gray_light));
			tv_before_day.setEnabled(false);
		} else {
			tv_before_day.setTextColor(res.getColor(R.color.balck));
			tv_before_day.setEnabled(true);
		}
		if (deYear == mYear && deMonth == mMonth && deDay == mDay) {
			tv_plane_query_time.setText(DateUtils.getWeekByYM(mYear, mMonth,
					mDay));
			tv_plane_query_time.setTextColor(res.getColor(R.color.title_red));
		} else {
			tv_plane_query_time.setText(DateUtils.getWeekByYM(mYear, mMonth,
					mDay));
			tv_plane_query_time.setTextColor(res.getColor(R.color.balck));
		}
	}

	/**
	 * 获取该月份的天数
	 * 
	 * @param y
	 *            年份
	 * @param m
	 *            月份
	 * @return 天数
	 */
	private int getNum(int y, int m) {
		// The default branch serves February and also any month outside 1 to 12.
		int day = 0;
		switch (m) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			day = 30;
			break;
		default:
			// Gregorian leap rule: 2024 and 2000 give 29 days, 1900 and 2023 give 28.
			if (((y % 4 == 0) && (y % 100 != 0)) || (y % 400 == 0)) {
				day = 29;
			} else {
				day = 28;
			}
			break;
		}
		return day;
	}

	/**
	 * A new dialog is made on each call and replaces mLoadDialog, so closeProgressDialog dismisses
	 * only the most recent one.
	 */
	private void showProgressDialog() {
		mLoadDialog = new AlertDialog.Builder(PlaneQueryActivity.this)
				.create();
		mLoadDialog.setCanceledOnTouchOutside(false);
		View view = new ProgressBar(PlaneQueryActivity.this, null,
				android.R.attr.progressBarStyleSmall);
		// The content view is set after show() because the alert installs its own layout when
		// first shown, which would replace a view set before it.
		mLoadDialog.show();
		mLoadDialog.setContentView(view);
		mLoadDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		mLoadDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mLoadDialog.setCancelable(true);
	}

	private void closeProgressDialog() {
		// The checks make a second close, or a close before any dialog was shown, do nothing.
		if (mLoadDialog != null && mLoadDialog.isShowing()) {
			mLoadDialog.dismiss();
		}
	}
}
