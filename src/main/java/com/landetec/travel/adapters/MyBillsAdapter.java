/*
 * Shows bill entries as rows of title, bill number, month, capital, service fee and last repayment
 * time. The adapter starts empty: listData is null until setDatas supplies a list, and getCount
 * reports 0 meanwhile, so getView is not called. setDatas replaces the list and calls
 * notifyDataSetChanged to redraw.
 */
package com.landetec.travel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.bean.BillBean;

import java.util.List;

public class MyBillsAdapter extends BaseAdapter {

	List<BillBean.BillData> listData;
	private Context context;
	
	public MyBillsAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return this.listData==null ? 0:this.listData.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself as a boxed Integer, not the bill entry.
		return position ;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView==null) {
			holder = new ViewHolder() ;
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mybill_item, null) ;
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title) ;
			holder.tv_billnum = (TextView) convertView.findViewById(R.id.tv_billnum) ;
			holder.tv_yinghuan = (TextView) convertView.findViewById(R.id.tv_yinghuan) ;
			holder.tv_benjin = (TextView) convertView.findViewById(R.id.tv_benjin) ;
			holder.tv_fuwu = (TextView) convertView.findViewById(R.id.tv_fuwu) ;
			holder.tv_huankuanri = (TextView) convertView.findViewById(R.id.tv_huankuanri) ;
			
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder) convertView.getTag() ;
		}
		BillBean.BillData data = listData.get(position) ;
		
		// A null entry in the list is skipped rather than dereferenced.
		if (data!=null) {
			// 设置控件数据
			holder.tv_title.setText(data.title);
			holder.tv_billnum.setText(data.bill_sn);
			holder.tv_yinghuan.setText(data.bill_month);
			holder.tv_benjin.setText(data.bill_capital);
			holder.tv_fuwu.setText(data.bill_service_fee);
			holder.tv_huankuanri.setText(data.last_repay_time);
		}
		
		
		return convertView;
	}

	/**
	 * The list is kept by reference, not copied, so later edits to it need another
	 * notifyDataSetChanged.
	 */
	public void setDatas(List<BillBean.BillData> listData) {
		this.listData = listData ;
		this.notifyDataSetChanged();
	}

	/**
	 * Holder for the six text views, stored as the row's tag.
	 */
	public class ViewHolder{
		TextView tv_title, tv_billnum,tv_yinghuan,tv_benjin, tv_fuwu , tv_huankuanri;
	}
	

}
