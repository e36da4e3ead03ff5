/*
 * Shows a month calendar grid from which the caller gets back a chosen day. The Type extra picks
 * the mode. For Plane, each month shown sends a POST to the daily lowest price service, and the
 * XML reply is parsed into PlaneLowPriceBean entries before the grid is rebuilt. For any other
 * type, the grid is built at once with no prices. currentIndex counts months from today's month;
 * the previous and next arrows change it and rebuild the grid. back() returns the selection held
 * in selectY, selectM and selectD.
 */
package com.cyleza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.landetec.travel.R;
import com.landetec.travel.request.RequestUrl;
import com.landetec.travel.utils.MyStringRequest;
import com.cyleza.adapter.ChooseDateAdapter;
import com.cyleza.bean.ChooseDateBean;
import com.cyleza.bean.PlaneLowPriceBean;
import com.cyleza.dao.CommonData;
import com.cyleza.utils.DateUtils;
import com.cyleza.utils.MD5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ChooseDateActivity extends Activity implements
		OnClickListener {
	private ImageView iv_finish, iv_choose_date_before, iv_choose_date_next;
	private TextView tv_choose_date_current;
	private GridView gv_choose_date;
	private Intent intent;
	/**
	 * Grid cells, refilled in place by getDayNum: leading blank cells first, then one cell per day
	 * of the shown month.
	 */
	private List<ChooseDateBean> days = new ArrayList<ChooseDateBean>();
	/**
	 * Months after today's month. 0 is today's month, and the previous arrow is hidden there.
	 */
	private int currentIndex=0;
	private Calendar mCalendar;
	/**
	 * Today's date, read once in initView. mMonth is 1-based, so January is 1, unlike
	 * Calendar.MONTH.
	 */
	private int mDay,mMonth,mYear;
	ChooseDateBean bean;
	private int blankNum;
	private ChooseDateAdapter adapter;
	private String type="";
	/**
	 * -1 until assigned. Nothing in this class assigns them, and back() returns whatever they
	 * hold.
	 */
	public int selectY=-1,selectM=-1,selectD=-1;
	/**
	 * Lowest price entries for the month last fetched. The list stays empty outside Plane mode.
	 */
	private List<PlaneLowPriceBean> lists = new ArrayList<PlaneLowPriceBean>();
	private String startDate,endDate,deptCode,arrCode;
	/**
	 * Index extra from the caller, -1 when absent. In Plane mode back() hands it back unchanged.
	 */
	private int ind;
	private AlertDialog mLoadDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_date);

		initView();
		setListener();
		initData();

	}


	private void initView() {
		iv_finish = (ImageView) findViewById(R.id.iv_finish);
		tv_choose_date_current = (TextView) findViewById(R.id.tv_choose_date_current);
		tv_choose_date_current.setText(DateUtils.getTimeForYearMonth());
		iv_choose_date_next = (ImageView) findViewById(R.id.iv_choose_date_next);
		iv_choose_date_before = (ImageView) findViewById(R.id.iv_choose_date_before);
		iv_choose_date_before.setVisibility(View.GONE);
		gv_choose_date = (GridView) findViewById(R.id.gv_choose_date);
		mCalendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added to get the month number that getNum and
		// DateUtils take.
		mMonth = mCalendar.get(Calendar.MONTH)+1;
		mYear = mCalendar.get(Calendar.YEAR); 
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH); 
		currentIndex=0;
	}

	private void setListener() {
		iv_finish.setOnClickListener(this);
		iv_choose_date_next.setOnClickListener(this);
		iv_choose_date_before.setOnClickListener(this);
	}

	private void initData() {
		intent=getIntent();
		type=intent.getStringExtra("Type");
		if("Plane".equals(type)){
			deptCode = intent.getStringExtra("StartCity");
			arrCode = intent.getStringExtra("ArriveCity");
			ind=intent.getIntExtra("Index", -1);
			// Dates are not zero-padded: March 2024 gives 2024-3-1 to 2024-3-31.
			startDate = new StringBuilder().append(mYear).append("-")
					.append(mMonth).append("-").append(1).toString();
			endDate = new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(getNum(mYear, mMonth)).toString();
			getPlaneLow(startDate,endDate,deptCode,arrCode, mYear, mMonth);
		}else if("Attraction".equals(type)){
			blankNum = DateUtils.getBlankNum(mYear, mMonth);
			getDayNum(mYear, mMonth, blankNum);
			adapter=new ChooseDateAdapter(this, this, days, mYear, mMonth,
					blankNum,lists);
			gv_choose_date.setAdapter(adapter);
		}else{
			blankNum = DateUtils.getBlankNum(mYear, mMonth);
			getDayNum(mYear, mMonth, blankNum);
			adapter=new ChooseDateAdapter(this, this, days, mYear, mMonth,
					blankNum,lists);
			gv_choose_date.setAdapter(adapter);
		}
		
	}
	/**
	 * Shows a blocking spinner, then queues the request on the shared Volley queue. y and m travel
	 * with the request so the grid can be rebuilt for that month when the reply arrives. An error
	 * response or a parse exception closes the spinner here; on success, dom4jXMLResolve closes
	 * it.
	 */
	private void getPlaneLow(final String startDate,
			final String endDate, final String deptCode, final String arrCode,final int y,final int m) {
		  showProgressDialog();
		  String url = RequestUrl.getDailyLowestPrice;
		  RequestQueue requestQueue = BaseRequest.getQueue();
	      MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, url,
	          new Response.Listener<String>() {
	              @Override
	              public void onResponse(String response) {
	                  Log.e("ChooseDateActivity", response);
	                  try {
	                	  dom4jXMLResolve(StringTOInputStream(response),y,m);
					  } catch (DocumentException e) {
						  closeProgressDialog();
						  e.printStackTrace();
					  } catch (Exception e) {
						closeProgressDialog();
						e.printStackTrace();
					  }
	              }
	          }, new Response.ErrorListener() {
	              @Override
	              public void onErrorResponse(VolleyError error) {
	            	  closeProgressDialog();
	              }
	          }) {
	              protected Map<String, String> getParams() {
	                  Map<String, String> map = new HashMap<String, String>();
	                  map.put("agencyCode", CommonData.agencyCode);
	                  String sign = "";
				      try {
				    	  // The sign is the MD5 of agencyCode, arrCode, deptCode, endDate,
				    	  // startDate and MD5Code joined in that order. If hashing throws, an
				    	  // empty sign is sent.
				    	  sign = MD5.getMD5(new StringBuilder().append(CommonData.agencyCode).append(arrCode).append(deptCode).append(endDate).append(startDate).append(CommonData.MD5Code).toString());
					  } catch (Exception e) {
					  }

				      map.put("sign",sign);
				      map.put("startDate",startDate);
				      map.put("endDate",endDate);
				      map.put("deptCode",deptCode);
					  map.put("arrCode",arrCode);
				      return map;
	              }
	          };
	          // 5000 ms timeout and up to 5 retries; a backoff multiplier of 1.0 keeps every try
	          // at 5000 ms.
	          stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1.0f));
	          requestQueue.add(stringRequest);
	}
	private InputStream StringTOInputStream(String str) throws Exception {
		// Encodes the reply as UTF-8 bytes for the XML reader.
		ByteArrayInputStream is = new ByteArrayInputStream(str.getBytes("utf-8"));
		return is;
	}

	  /*
	         * dom4j解析xml
	         * */
	  @SuppressWarnings("unused")
	  private void dom4jXMLResolve(InputStream is,int y, int m) throws DocumentException {
		  SAXReader reader = new SAXReader();
		  // Do not resolve external entities in the server response
		  try {
			  // If the reader rejects either feature, the exception is swallowed and parsing goes
			  // on with the reader's defaults.
			  reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			  reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  } catch (SAXException e) {
		  }
	      Document doc = reader.read(is);
	      Element eleRoot = doc.getRootElement();
	      	// Old prices are dropped only when the root is getDailyLowestPriceReply. Under any
	      	// other root name, earlier entries stay and new ones are appended.
	      	if("getDailyLowestPriceReply".equals(eleRoot.getName())){
	      		lists.clear();
	      	}
	        Iterator<Element> iter = eleRoot.elementIterator();
	        while (iter.hasNext()) {
	        	Element eleOne = iter.next();
		           //跳过returnCode，只解析lowestPriceList
			   if (!"returnCode".equals(eleOne.getName())) {
				   if("lowestPriceList".equals(eleOne.getName())){
				   		// One bean per lowestPriceList element. Child tags other than the ten
				   		// listed are ignored, and tags absent from the reply leave that field not
				   		// set here.
				   		PlaneLowPriceBean bean = new PlaneLowPriceBean();
						Iterator<Element> innerIter = eleOne.elementIterator();
						while(innerIter.hasNext()) {
						Element element = innerIter.next();
						if ("arrAirport".equals(element.getName())) {
							bean.setArrAirport(element.getText());
						} else if ("arrCode".equals(element.getName())) {
							bean.setArrCode(element.getText());
						} else if ("depAirport".equals(element.getName())) {
							bean.setDepAirport(element.getText());
						} else if ("depDate".equals(element.getName())) {
							bean.setDepDate(element.getText());
						} else if ("deptCode".equals(element.getName())) {
							bean.setDeptCode(element.getText());
						} else if ("flightNo".equals(element.getName())) {
							bean.setFlightNo(element.getText());
						} else if ("gmtModified".equals(element.getName())) {
							bean.setGmtModified(element.getText());
						} else if ("productType".equals(element.getName())) {
							bean.setProductType(element.getText());
						} else if ("seatCode".equals(element.getName())) {
							bean.setSeatCode(element.getText());
						} else if ("ticketPrice".equals(element.getName())) {
							bean.setTicketPrice(element.getText());
						}
					}
					lists.add(bean);
				}
			}
		}
		// The grid is rebuilt only after a parse that threw nothing, and for the month y/m the
		// request was made for.
		closeProgressDialog();
		blankNum = DateUtils.getBlankNum(y, m);
		getDayNum(y, m, blankNum);
		adapter=new ChooseDateAdapter(this, this, days, y, m,
				blankNum,lists);
		gv_choose_date.setAdapter(adapter);
	}
	
	
	/**
	 * Example: with 3 leading blanks and a 30-day month, days gets 33 cells. The first three have
	 * empty day text, the rest are numbered 1 to 30, and every price starts empty.
	 */
	private void getDayNum(int mYear,int mMonth,int mBlank){
		int num=getNum(mYear, mMonth);
		days.clear();
		for (int i = 0; i < mBlank; i++) {
			bean = new ChooseDateBean();
			bean.day = "";
			bean.price = "";
			days.add(bean);
		}
		for (int i = 0; i < num; i++) {
			bean = new ChooseDateBean();
			bean.day = (i + 1)+ "";
			bean.price = "";
			days.add(bean);
		}
	}
	/**
	 * Any month not listed, which means 2 and any out-of-range value, takes the leap-year rule:
	 * 2024 and 2000 give 29, while 1900 and 2023 give 28.
	 */
	private int getNum(int year,int month) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12: {
			return 31;
		}
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default: {
			if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
				return 29;
			} else {
				return 28;
			}
		}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		case R.id.iv_choose_date_before:
			// No lower bound is checked here; changeDate hides the previous arrow once the index
			// is back at 0.
			currentIndex--;
			changeDate(currentIndex);
			break;
		case R.id.iv_choose_date_next:
			currentIndex++;
			changeDate(currentIndex);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Returns selectY, selectM and selectD as Year, Month and Day with RESULT_OK, and also Index
	 * in Plane mode. Nothing in this class calls it.
	 */
	public void back() {
		intent = new Intent();
		intent.putExtra("Year", selectY);
		intent.putExtra("Month", selectM);
		intent.putExtra("Day", selectD);
		if("Plane".equals(type)){
			intent.putExtra("Index", ind);
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * DateUtils turns mYear and mMonth plus the offset into the shown year and month, so rollover
	 * past December is left to DateUtils. Plane mode rebuilds the grid only when the request
	 * returns; other modes rebuild it at once.
	 */
	private void changeDate(int currentIndex) {
		tv_choose_date_current.setText(DateUtils.getTimeForNextYearMonth(mYear, mMonth, currentIndex));
		if (currentIndex==0) {
			iv_choose_date_before.setVisibility(View.GONE);
		} else {
			iv_choose_date_before.setVisibility(View.VISIBLE);
		}
		int y = DateUtils.getTimeForNextYear(mYear, mMonth, currentIndex);
		int m = DateUtils.getTimeForNextMonth(mYear, mMonth, currentIndex);
		int b=DateUtils.getBlankNum(y, m);
		if("Plane".equals(type)){
			startDate = new StringBuilder().append(y).append("-")
					.append(m).append("-").append(1).toString();
			endDate = new StringBuilder().append(y).append("-").append(m).append("-").append(getNum(y, m)).toString();
			getPlaneLow(startDate,endDate,deptCode,arrCode,y, m);
		}else{
			getDayNum(y, m, b);
			adapter=new ChooseDateAdapter(this, this, days, y, m,b,lists);
			gv_choose_date.setAdapter(adapter);
		}

	}
	/**
	 * Builds a new non-cancelable spinner dialog on each call. The ProgressBar is set after show()
	 * because AlertDialog installs its own layout when first shown and would replace content set
	 * earlier.
	 */
	private void showProgressDialog() {
		mLoadDialog = new AlertDialog.Builder(this).create();
		mLoadDialog.setCanceledOnTouchOutside(false);
		ProgressBar view = new ProgressBar(this, null,
				android.R.attr.progressBarStyleSmall);
		mLoadDialog.show();
		mLoadDialog.setContentView(view);
		mLoadDialog.getWindow().setGravity(Gravity.CENTER);
		mLoadDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLoadDialog.setCancelable(false);
	}

	/**
	 * Does nothing when no dialog exists or it is already hidden, so each request outcome can call
	 * it.
	 */
	private void closeProgressDialog() {
		if (mLoadDialog != null && mLoadDialog.isShowing()) {
			mLoadDialog.dismiss();
		}
	}
	
}
