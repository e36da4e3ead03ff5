/*
 * Lists the seat classes of one train, showing the name, price and remaining tickets on each row.
 * It hands the tapped row's position back to TrainDetialsActivity through openNextAct.
 */
package com.cyleza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.R;
import com.cyleza.activity.TrainDetialsActivity;
import com.cyleza.bean.TrainDetialsBean;

import java.util.List;

@SuppressLint("InflateParams")
public class TrainDetialsAdapter extends BaseAdapter {
    /**
     * Used only to get the LayoutInflater, while mActivity receives the click callbacks.
     */
    private Context mContext;
    private List<TrainDetialsBean> mList;
    private TrainDetialsActivity mActivity;
    public TrainDetialsAdapter(TrainDetialsActivity mActivity,
									Context mContext,
									List<TrainDetialsBean> mList){
        this.mContext = mContext;
        this.mList = mList;
        this.mActivity = mActivity;
    }
    @Override
    public int getCount() {
        return mList!=null?mList.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean, so callers must read mList to get the
        // data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        if(convertView == null){
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_train_detials_lv, null);
            hodler.tv_lv_train_detials_seat = (TextView) convertView.findViewById(R.id.tv_lv_train_detials_seat);
            hodler.tv_lv_train_detials_price = (TextView) convertView.findViewById(R.id.tv_lv_train_detials_price);
            hodler.tv_lv_train_detials_num = (TextView) convertView.findViewById(R.id.tv_lv_train_detials_num);
            hodler.tv_lv_train_detials_get = (TextView) convertView.findViewById(R.id.tv_lv_train_detials_get);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        final TrainDetialsBean detialsBean = mList.get(position);
        hodler.tv_lv_train_detials_seat.setText(detialsBean.seatName);
        hodler.tv_lv_train_detials_price.setText("￥"+detialsBean.price);
        // A seats value that does not parse as an integer leaves s at 0 and is shown as sold out.
        int s =0;
        try {
        	s = Integer.parseInt(detialsBean.seats);
		} catch (Exception e) {
			
		}
        // Below 100 the exact count is shown with a remaining label, so "57" gives "剩余 57 张". Zero
        // shows "无票". A count of 100 or more shows just the number, such as "150张".
        if(s<100&&s!=0) {
        	hodler.tv_lv_train_detials_num.setText("剩余"+" "+s+" 张");
        }else if(s<100&&s==0){
        	hodler.tv_lv_train_detials_num.setText("无票");
        }else {
        	hodler.tv_lv_train_detials_num.setText(""+s+"张");
        }
        // The listener is reset on every bind so a recycled row reports its current position.
        hodler.tv_lv_train_detials_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	mActivity.openNextAct(position);
            }
        });
        return convertView;
    }
    class ViewHodler{
        TextView tv_lv_train_detials_seat;
        TextView tv_lv_train_detials_price;
        TextView tv_lv_train_detials_num;
        TextView tv_lv_train_detials_get;
    }

}
