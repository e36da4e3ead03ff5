/*
 * Backs an expandable flight list where each group is one flight from the first query result's
 * flights list and each child is one of that flight's seat items. The constructor opens an Excel
 * sheet from the app assets once. airPort scans that sheet to turn a city code into an airport
 * name for both group and child rows. Child rows have two click targets that post a sticky
 * SelectFightEvent or SelectFightBackEvent on EventBus and then start the next screen, which reads
 * the chosen flight from the retained event. queryType and query decide which event is posted,
 * which travel date it carries and which screen opens.
 */
package com.cyleza.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.cyleza.activity.PlaneFillOrderActivity;
import com.cyleza.activity.PlaneModifyAndRefundStipulateActivity;
import com.cyleza.activity.PlaneQueryActivity;
import com.cyleza.bean.PlaneQueryBean;
import com.cyleza.eventbus.SelectFightBackEvent;
import com.cyleza.eventbus.SelectFightEvent;
import com.cyleza.utils.PlaneCompanyTools;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

@SuppressLint("InflateParams")
public class PlaneQueryAdapter extends BaseExpandableListAdapter {

	/**
	 * Only element 0 is ever read, so every count and lookup below needs the list to be non-empty.
	 */
	private List<PlaneQueryBean> groupArray = new ArrayList<PlaneQueryBean>();
	private PlaneQueryActivity activity;
	private LayoutInflater mLayoutInflater;
	private Resources resources;
	/**
	 * The workbook and its first sheet stay open for the adapter's whole life so airPort can scan
	 * them on every row bind.
	 */
	private InputStream is;
	private Workbook workbook = null;
	private Sheet sheet;
	/**
	 * query is "back" while the return leg is being chosen and empty or null otherwise. queryType
	 * "2" is the flow that goes on to a return leg, and "1" is the flow that goes straight to the
	 * order form.
	 */
	private String query;
	private String queryType;

	public PlaneQueryAdapter(PlaneQueryActivity activity,
			List<PlaneQueryBean> groupArray, String queryType, String query) {
		super();
		this.activity = activity;
		this.groupArray = groupArray;
		this.query = query;
		this.queryType = queryType;
		mLayoutInflater = LayoutInflater.from(activity);

		resources = activity.getResources();
		// Failures here are printed and swallowed, which leaves workbook and sheet null. airPort
		// depends on sheet being set.
		try {
			is = resources.getAssets().open("copy.xls");
			workbook = Workbook.getWorkbook(is);
			sheet = workbook.getSheet(0);
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupArray.get(0).flights.get(groupPosition).seatItems
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The last seat row of each flight is type 1 and the rest are type 0, matching the two
		// types declared below. With three seats, children 0 and 1 are type 0 and child 2 is type
		// 1.
		return childPosition == getChildrenCount(groupPosition) - 1 ? 1 : 0;
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupArray.get(0).flights.get(groupPosition).seatItems.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHodler hodler = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_plane_query_elv_child, null);
			hodler = new ChildViewHodler();
			hodler.tv_elv_child_instruction = (TextView) convertView
					.findViewById(R.id.tv_elv_child_instruction);
			hodler.tv_elv_child_space_type = (TextView) convertView
					.findViewById(R.id.tv_elv_child_space_type);
			hodler.tv_elv_child_space_discount = (TextView) convertView
					.findViewById(R.id.tv_elv_child_space_discount);
			hodler.tv_elv_child_price = (TextView) convertView
					.findViewById(R.id.tv_elv_child_price);
			convertView.setTag(hodler);
		} else {
			hodler = (ChildViewHodler) convertView.getTag();
		}
		String parPrice = groupArray.get(0).flights.get(groupPosition).seatItems
				.get(childPosition).getParPrice();
		hodler.tv_elv_child_price.setText("￥" + parPrice);

		String seatMsg = groupArray.get(0).flights.get(groupPosition).seatItems
				.get(childPosition).getSeatMsg();
		hodler.tv_elv_child_space_type.setText(seatMsg);
		String discount = groupArray.get(0).flights.get(groupPosition).seatItems
				.get(childPosition).getDiscount();
		double dis = 0;
		try {
			dis = Double.parseDouble(discount) * 10;
		} catch (Exception e) {
			
		}
		// Shows the raw discount string followed by the 折 suffix and the seat name, so a discount
		// of "8.5" and a seat name "Y" give "8.5折Y".
		hodler.tv_elv_child_space_discount.setText(discount + "折" + seatMsg);

		// These values are copied into final locals so the anonymous listeners below capture this
		// seat's values at bind time.
		final String flightNo = groupArray.get(0).flights.get(groupPosition).seatItems
				.get(childPosition).getFlightNo();
		final String classCode = groupArray.get(0).flights.get(groupPosition).seatItems
				.get(childPosition).getSeatCode();
		final String seat = groupArray.get(0).flights.get(groupPosition).seatItems
				.get(childPosition).getSeatMsg();
		newTime(groupArray.get(0).flights
				.get(groupPosition).getDepTime());
		final String price = groupArray.get(0).flights.get(groupPosition).seatItems
				.get(childPosition).getParPrice();
		// The airport name from the sheet is joined directly to the terminal string with no
		// separator, while the group row puts a space between them. An unknown city code gives
		// just the terminal.
		final String airport2 = airPort(groupArray.get(0).flights
				.get(groupPosition).getDstCity())
				+ groupArray.get(0).flights.get(groupPosition).getDstJetquay();
		final String airport1 = airPort(groupArray.get(0).flights
				.get(groupPosition).getOrgCity())
				+ groupArray.get(0).flights.get(groupPosition).getOrgJetquay();
		final String san1 = groupArray.get(0).flights
				.get(groupPosition).getOrgCity();
		final String san2 = groupArray.get(0).flights.get(groupPosition)
				.getDstCity();
		final String policyId = groupArray.get(0).flights.get(groupPosition).seatItems
				.get(childPosition).getQuery4Bean().getPolicyId();
		final String fuelTax = groupArray.get(0).flights.get(groupPosition)
				.getFuelTax();
		final String airportTax = groupArray.get(0).flights.get(groupPosition)
				.getAirportTax();
		final String depTime = groupArray.get(0).flights
				.get(groupPosition).getDepTime();
		final String arrTime = groupArray.get(0).flights
				.get(groupPosition).getArriTime();
		final String planeType = groupArray.get(0).flights
				.get(groupPosition).getPlaneType();
		// The listener is replaced on every bind, so a recycled row never keeps the previous
		// seat's handler. It posts a selection event, then opens the change-and-refund rules
		// screen with the same QueryType and Query extras.
		hodler.tv_elv_child_instruction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because && binds tighter than ||, this is true unless queryType is "2" and query
				// is empty or null. "2" with "back" posts the return event. "2" with an empty or
				// null query falls to the else and posts the outbound event. "1" with an empty or
				// null query posts the outbound event. Any other combination posts nothing before
				// the screen starts.
				if(!"".equals(query)&& query!=null || !"2".equals(queryType)){
					if("back".equals(query)&& "2".equals(queryType)){
						// The return event uses backDate and swaps startName and arrvieName,
						// because the return leg flies the opposite way.
						EventBus.getDefault()
						.postSticky(
								new SelectFightBackEvent(flightNo, seat,
										activity.backDate, activity.arrvieName,
										activity.startName, depTime, price,
										airport1, airport2, policyId, classCode,san1,san2,fuelTax,airportTax,arrTime,planeType));
					}else if(("".equals(query)|| query==null)&& "1".equals(queryType)){
						EventBus.getDefault()
						.postSticky(
								new SelectFightEvent(flightNo, seat,
										activity.date, activity.startName,
										activity.arrvieName, depTime, price,
										airport1, airport2, policyId, classCode,san1,san2,fuelTax,airportTax,arrTime,planeType));
					}
				}else{
					EventBus.getDefault()
					.postSticky(
							new SelectFightEvent(flightNo, seat,
									activity.date, activity.startName,
									activity.arrvieName, depTime, price,
									airport1, airport2, policyId, classCode,san1,san2,fuelTax,airportTax,arrTime,planeType));
				}
				Intent intent = new Intent(activity,
						PlaneModifyAndRefundStipulateActivity.class);
				intent.putExtra("QueryType", queryType);
				intent.putExtra("Query", query);
				activity.startActivity(intent);

			}
		});
		// In flow "2" without "back", tapping the price posts the outbound choice and reopens the
		// query screen with Query "back" to pick the return leg. In flow "2" with "back", it posts
		// the return choice and opens the order form. In flow "1" with an empty or null query, it
		// posts the outbound choice and opens the order form. Any other combination does nothing.
		hodler.tv_elv_child_price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!"back".equals(query)&& "2".equals(queryType)){
					// postSticky keeps the last event of each type on the bus, so the activity
					// started next can read it after it registers.
					EventBus.getDefault()
					.postSticky(
							new SelectFightEvent(flightNo, seat,
									activity.date, activity.startName,
									activity.arrvieName, depTime, price,
									airport1, airport2, policyId, classCode,san1,san2,fuelTax,airportTax,arrTime,planeType));
					Intent intent = new Intent(activity, PlaneQueryActivity.class);
					intent.putExtra("Query", "back");
					activity.startActivity(intent);
				}else if("back".equals(query)&& "2".equals(queryType)){
					EventBus.getDefault()
					.postSticky(
							new SelectFightBackEvent(flightNo, seat,
									activity.backDate, activity.arrvieName,
									activity.startName, depTime, price,
									airport1, airport2, policyId, classCode,san1,san2,fuelTax,airportTax,arrTime,planeType));
					Intent intent = new Intent(activity, PlaneFillOrderActivity.class);
					intent.putExtra("QueryType", queryType);
					activity.startActivity(intent);
				}else if(("".equals(query)|| query==null)&& "1".equals(queryType)){
					EventBus.getDefault()
					.postSticky(
							new SelectFightEvent(flightNo, seat,
									activity.date, activity.startName,
									activity.arrvieName, depTime, price,
									airport1, airport2, policyId, classCode,san1,san2,fuelTax,airportTax,arrTime,planeType));
					Intent intent = new Intent(activity, PlaneFillOrderActivity.class);
					intent.putExtra("QueryType", queryType);
					activity.startActivity(intent);
				}
				
			}
		});

		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(0).flights.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Null flights gives zero groups, but groupArray itself must still hold an element 0.
		return groupArray.get(0).flights != null ? groupArray.get(0).flights
				.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHodler hodler = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_plane_query_elv, null);
			hodler = new GroupViewHodler();
			hodler.tv_elv_start_time = (TextView) convertView
					.findViewById(R.id.tv_elv_start_time);
			hodler.tv_elv_arrive_time = (TextView) convertView
					.findViewById(R.id.tv_elv_arrive_time);
			hodler.tv_elv_start_airport = (TextView) convertView
					.findViewById(R.id.tv_elv_start_airport);
			hodler.tv_elv_arrive_airport = (TextView) convertView
					.findViewById(R.id.tv_elv_arrive_airport);
			hodler.tv_elv_price = (TextView) convertView
					.findViewById(R.id.tv_elv_price);
			hodler.tv_elv_discount = (TextView) convertView
					.findViewById(R.id.tv_elv_discount);
			hodler.tv_elv_tpye = (TextView) convertView
					.findViewById(R.id.tv_elv_tpye);
			hodler.iv_elv_arraw = (ImageView) convertView
					.findViewById(R.id.iv_elv_arraw);
			convertView.setTag(hodler);
		} else {
			hodler = (GroupViewHodler) convertView.getTag();
		}
		final String flightNo = groupArray.get(0).flights.get(groupPosition)
				.getFlightNo();
		String planeType = groupArray.get(0).flights.get(groupPosition)
				.getPlaneType();
		// The first two characters of the flight number serve as the carrier code passed to
		// PlaneCompanyTools, so "AB1234" yields "AB". A flight number shorter than two characters
		// throws here.
		String f = flightNo.substring(0, 2);
		f = PlaneCompanyTools.getCompany(f);// 航空公司
		hodler.tv_elv_tpye
				.setText(f + "-" + flightNo + " (" + planeType + ")");

		// The first seat item supplies the headline price and discount on the collapsed row, so
		// every flight needs at least one seat item.
		String l_price = groupArray.get(0).flights.get(groupPosition).seatItems
				.get(0).getParPrice();
		String l_dis = groupArray.get(0).flights.get(groupPosition).seatItems
				.get(0).getDiscount();
		String l_seat = groupArray.get(0).flights.get(groupPosition).seatItems
				.get(0).getSeatMsg();
		hodler.tv_elv_discount.setText(l_dis + "折" + l_seat);
		hodler.tv_elv_price.setText("￥" + l_price);

		String dstCity = groupArray.get(0).flights.get(groupPosition)
				.getDstCity();
		String dstJetquay = groupArray.get(0).flights.get(groupPosition)
				.getDstJetquay();
		hodler.tv_elv_arrive_airport.setText(airPort(dstCity) + " "
				+ dstJetquay);
		String orgCity = groupArray.get(0).flights.get(groupPosition)
				.getOrgCity();
		String orgJetquay = groupArray.get(0).flights.get(groupPosition)
				.getOrgJetquay();
		hodler.tv_elv_start_airport.setText(airPort(orgCity) + " " + orgJetquay);

		String start_time = groupArray.get(0).flights.get(groupPosition)
				.getDepTime();
		hodler.tv_elv_start_time.setText(newTime(start_time));
		String end_time = groupArray.get(0).flights.get(groupPosition)
				.getArriTime();
		hodler.tv_elv_arrive_time.setText(newTime(end_time));
		// The arrow follows the current expansion state and is set on every bind because group
		// views are recycled.
		if (isExpanded) {
			hodler.iv_elv_arraw.setImageResource(R.drawable.icon_up_arraw);
		} else {
			hodler.iv_elv_arraw.setImageResource(R.drawable.icon_down_arraw);
		}
		return convertView;
	}

	/**
	 * Formats a time whose first four characters are hhmm, so "0830" becomes "08:30". Characters
	 * after the fourth are dropped, and shorter input throws.
	 */
	private String newTime(String time) {
		String t1 = time.substring(0, 2);
		String t2 = time.substring(2, 4);
		return t1 + ":" + t2;
	}

	/**
	 * Scans the sheet line by line and returns column 2 of the first row whose column 1 equals s
	 * exactly, or an empty string when no row matches. Column 0 is not read. Each call costs time
	 * in proportion to the sheet's row count, and each group bind makes two calls.
	 */
	private String airPort(String s) {
		String air = "";
		sheet.getColumns();
		int z = sheet.getRows();
		for (int i = 0; i < z; i++) {
			Cell c1 = sheet.getCell(1, i);
			String s1 = c1.getContents();
			if (s1.equals(s)) {
				Cell c2 = sheet.getCell(2, i);
				String s2 = c2.getContents();
				air = s2;
				break;
			}
		}
		return air;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not stay the same across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches a child row's views in the row tag so findViewById runs only when a row is first
	 * inflated.
	 */
	class ChildViewHodler {
		TextView tv_elv_child_space_type, tv_elv_child_space_discount,
				tv_elv_child_price, tv_elv_child_instruction;
	}

	class GroupViewHodler {
		TextView tv_elv_start_time, tv_elv_start_airport, tv_elv_arrive_time,
				tv_elv_arrive_airport, tv_elv_discount, tv_elv_price,
				tv_elv_tpye;
		ImageView iv_elv_arraw;
	}

}
