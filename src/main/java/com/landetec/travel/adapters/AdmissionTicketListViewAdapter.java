/*
 * Fills a ticket list with one row per map in list, showing the name, the current price, the
 * original price and the current price divided by 24; the isLandetecAndOther value picks which of
 * two key sets is read. Each row wires two image views. One builds an Intent for
 * HotelAttractionPurchaseActivity from the row's map plus the constructor's fields. The other
 * opens an AlertDialog with the row's notice text. All rows share the constructor's fields and
 * read them again when clicked, and every purchase click overwrites the intent field.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.HotelAttractionPurchaseActivity;
import com.landetec.travel.view.AlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//门票ListView适配器
@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class AdmissionTicketListViewAdapter extends BaseAdapter {
	
	
	private Context context;
	private List<Map<String, Object>> list;
	// getView looks rows up here by position and treats the stored view's tag as its ViewHolder,
	// so any view placed here must carry a ViewHolder tag.
	HashMap<Integer, View> lmap=new  HashMap<Integer, View>();
	private LayoutInflater linf;
	private Intent intent;
	// Sent as the "seller_id" extra only in the "landetec" branch.
	private String seller_id=""; 
	//记录是美凡还是跳转之后的接口
	private String isLandetecAndOther="";
	// Becomes the "fid" extra in the "landetec" branch; the other branch takes "fid" from each
	// row's sceneryId instead.
	private String attraction_id;
	private String cash;
	private String city_id="";
	
	// isLandetecAndOther must not be null, since getView calls equals on it. The value "landetec"
	// selects the snake_case key set and any other value selects the camelCase one.
	public AdmissionTicketListViewAdapter(Context context,
			List<Map<String, Object>> list,String attraction_id,String cash,String isLandetecAndOther,String seller_id,String city_id) {
		super();
		this.context = context;
		this.list = list;
		this.seller_id=seller_id;
		this.isLandetecAndOther=isLandetecAndOther;
		this.attraction_id=attraction_id;
		this.cash=cash;
		this.city_id=city_id;
		linf=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list is swapped for an empty ArrayList, so the adapter reports zero rows instead
		// of throwing, and later getItem and getView calls use that same list.
		if (list==null){
			list=new ArrayList<Map<String, Object>>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The listeners capture this final copy of the position, so on click they read from the
		// list whatever map sits at their own row's index at that time.
		final int num=position;
		ViewHolder viewHolder = null;
		View view=null;
		if (lmap.get(position)==null) {
			//新建控件
			viewHolder = new ViewHolder();
			//加载布局
			view=linf.inflate(R.layout.admissionticket_listview_item, null);
			//各控件初始化
			viewHolder.tvName=(TextView) view.findViewById(R.id.admissionticket_listview_item_name);
			viewHolder.tvNewPrice=(TextView) view.findViewById(R.id.admissionticket_listview_item_newprice);
			viewHolder.tvOldPrice=(TextView) view.findViewById(R.id.admissionticket_listview_item_oldprice);
			viewHolder.ivFull=(ImageView) view.findViewById(R.id.admissionticket_listview_item_full);
			viewHolder.tvFenqiPrice=(TextView) view.findViewById(R.id.admissionticket_listview_item_fenqiprice);
			viewHolder.ivXuzhi=(ImageView) view.findViewById(R.id.admissionticket_listview_item_ivxuzhi);
		}
		else {
			view=lmap.get(position);
			viewHolder=(ViewHolder) view.getTag();
		}
		//判断是美凡还是其他接口
		if (isLandetecAndOther.equals("landetec")){
			// Landetec rows use ticket_name, ticket_price and nor_price. Each must be non-null,
			// because toString is called on it.
			viewHolder.tvName.setText(list.get(position).get("ticket_name").toString());
			viewHolder.tvNewPrice.setText("￥"+list.get(position).get("ticket_price").toString());
			viewHolder.tvOldPrice.setText("￥"+list.get(position).get("nor_price").toString());
			if (list.get(position).get("ticket_price")!=null) {
				// "#0.00" keeps at least one integer digit and exactly two decimals. For example,
				// ticket_price "120" gives 120/24 = 5.00, and "100" gives 4.1666… shown as 4.17;
				// text that is not a number makes Double.valueOf throw NumberFormatException.
				DecimalFormat df = new DecimalFormat("#0.00");
				Double fq=Double.valueOf(list.get(position).get("ticket_price").toString())/24;
				viewHolder.tvFenqiPrice.setText(df.format(fq));
			}else {
				viewHolder.tvFenqiPrice.setText("0.0");
			}
			
			viewHolder.ivFull.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The shared intent field is replaced on every click, so a click never carries
					// extras left over from an earlier row.
					intent=new Intent(context,HotelAttractionPurchaseActivity.class);
					//判断是否美凡接口
					intent.putExtra("who", isLandetecAndOther);
					intent.putExtra("fid", attraction_id);
					intent.putExtra("attraction_id", list.get(num).get("id").toString());
					intent.putExtra("attraction_name", list.get(num).get("ticket_name").toString());
					intent.putExtra("attraction_price", list.get(num).get("ticket_price").toString());
					// Repeats the row's formula, so the purchase page receives the same
					// two-decimal string the row displays.
					intent.putExtra("attraction_fenqiprice", new DecimalFormat("#0.00").format(Double.valueOf(list.get(num).get("ticket_price").toString())/24));
					intent.putExtra("cash", cash);
					intent.putExtra("city_id", city_id);
					intent.putExtra("seller_id", seller_id);
					context.startActivity(intent);
				}
			});
			
			viewHolder.ivXuzhi.setOnClickListener(new  OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The notice text comes from the row's "warn" key, which must be non-null; the
					// confirm button's listener has an empty body.
					AlertDialog  adlg=new  AlertDialog(context).builder()
							.setTitle("订票须知")
							.setMsg(list.get(num).get("warn").toString())
							.setPositiveButton("确认",  new  OnClickListener() {	
								@Override
								public void onClick(View v) {
							}
						});
					adlg.show();
				}
			});
			
		}else {
			// Non-"landetec" rows use ticketName, agentPrice and marketPrice, and each must be
			// non-null for toString.
			viewHolder.tvName.setText(list.get(position).get("ticketName").toString());
			viewHolder.tvNewPrice.setText("￥"+list.get(position).get("agentPrice").toString());
			viewHolder.tvOldPrice.setText("￥"+list.get(position).get("marketPrice").toString());
			//保留两位小数
			DecimalFormat df = new DecimalFormat("#0.00");
			if (list.get(position).get("agentPrice")!=null) {
				Double fq=Double.valueOf(list.get(position).get("agentPrice").toString())/24;
				viewHolder.tvFenqiPrice.setText(df.format(fq));
			}else {
				viewHolder.tvFenqiPrice.setText("0.0");
			}
			
			//监听跳转购买页面
			viewHolder.ivFull.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intent=new Intent(context,HotelAttractionPurchaseActivity.class);
					//判断是否美凡接口
					intent.putExtra("who", isLandetecAndOther);
					// This branch sends the scenery id as "fid" and ticketPriceId as
					// "attraction_id", adds the effective date range, and sends no seller_id;
					// every key read here must be non-null.
					intent.putExtra("fid", list.get(num).get("sceneryId").toString());
					intent.putExtra("effectiveBeginDate", list.get(num).get("effectiveBeginDate").toString());
					intent.putExtra("effectiveEndDate", list.get(num).get("effectiveEndDate").toString());
					intent.putExtra("attraction_id", list.get(num).get("ticketPriceId").toString());
					intent.putExtra("attraction_name", list.get(num).get("ticketName").toString());
					intent.putExtra("attraction_price", list.get(num).get("agentPrice").toString());
					intent.putExtra("attraction_fenqiprice", new DecimalFormat("#0.00").format(Double.valueOf(list.get(num).get("agentPrice").toString())/24));
					intent.putExtra("cash", cash);
					intent.putExtra("city_id", city_id);
					context.startActivity(intent);
				}
			});
			
			//注意
			viewHolder.ivXuzhi.setOnClickListener(new  OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The notice text here is the row's getTicketMode value rather than "warn".
					AlertDialog  adlg=new  AlertDialog(context).builder()
							.setTitle("订票须知")
							.setMsg(list.get(num).get("getTicketMode").toString())
							.setPositiveButton("确认",  new  OnClickListener() {	
								@Override
								public void onClick(View v) {
							}
						});
					adlg.show();
				}
			});
			
		}
		
		return view;
	}
	
	/**
	 * 控件封装类
	 */
	private class ViewHolder{
		private TextView tvName;
		private TextView tvNewPrice;
		private TextView tvOldPrice;
		private TextView tvFenqiPrice;
		private ImageView ivFull;
		private ImageView ivXuzhi;
	}
	
}
