/*
 * Draws one month as a calendar grid of ChooseDateBean cells, each showing its day number and,
 * once setDatas has matched a TeamGroupBean to that day, the team's price. setDatas builds a
 * yyyy-MM-dd string for each cell from mYear and mMonth and copies the price and team onto the
 * matching day bean. getView colours the cells, labels today, greys earlier days of the current
 * month and highlights the cell stored in index. A click on a priced day that is not in the past
 * selects it and broadcasts the chosen team; any other click broadcasts an empty result and clears
 * the selection.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landetec.travel.Manifest;
import com.landetec.travel.R;
import com.landetec.travel.bean.ChooseDateBean;
import com.landetec.travel.bean.TeamGroupBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("InflateParams")
public class TeamChooseDateAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChooseDateBean> days;
    private int mYear;
    /**
     * One-based like currentMonth, which adds 1 to Calendar's zero-based month, so the two can be
     * compared directly.
     */
    private int mMonth;
    /**
     * Count of leading empty cells before day 1; with mBlank 3, position 3 is day 1.
     */
    private int mBlank;
    private Resources resources;
	private Calendar mCalendar;
	private int currentYear;
	private int currentMonth;
	private int currentDay;

    public TeamChooseDateAdapter(Context context, List<ChooseDateBean> days, int year,
			int month, int mBlank) {
   		this.mContext = context;
		this.days = days;
		this.mYear = year;
		this.mMonth = month;
		this.mBlank = mBlank;
		resources = context.getResources();
		mCalendar = Calendar.getInstance();
		currentYear = mCalendar.get(Calendar.YEAR);
		currentMonth = mCalendar.get(Calendar.MONTH) + 1;
		currentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
	}

    @Override
    public int getCount() {
        return days.size();
    }

    /**
     * 1000 acts as the no-selection value and is restored whenever a selection is cleared.
     */
    private int index = 1000;
    
    private TeamGroupBean check_bean;

    @Override
    public Object getItem(int position) {
        // Returns the currently chosen team for any position, or null when nothing is chosen.
        return check_bean;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Position of today's cell, set while today's cell is drawn; until then it is 1000, so every
     * cell of the current month counts as before today. For other months it is set to -1, so no
     * cell counts as past.
     */
    int isToday = 1000;
    
    List<TeamGroupBean>teams = new ArrayList<TeamGroupBean>();
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHodler hodler;
        final int pos = position;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_date_gv, null);
            hodler.tv_gv_choose_date = (TextView) convertView.findViewById(R.id.tv_gv_choose_date);
            hodler.tv_gv_choose_date_price = (TextView) convertView.findViewById(R.id.tv_gv_choose_date_price);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // Leading blank cells carry an empty day string, which setDatas skips.
        final String dates = days.get(position).day.toString();
        hodler.tv_gv_choose_date.setText(dates);
        final ChooseDateBean choo_bean = days.get(position);
        if (choo_bean != null){
        	if (choo_bean.price != null && !"".equals(choo_bean.price)){
        		float price = Float.parseFloat(choo_bean.price);
            	// Rounds half up to one decimal: "128.25" becomes 128.3 and is shown as ￥128.3.
            	float get_price = new BigDecimal(price).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue(); 
                hodler.tv_gv_choose_date_price.setText("￥" + get_price);
        	}else{
        		// Clearing the text stops a recycled cell from showing an earlier cell's price.
        		hodler.tv_gv_choose_date_price.setText("");
        	}
        	
        }
        
        // Colours the first column red, and the last column too, but only in the first four rows.
        if (position % 7 == 0 || position == 6 || position == 13 || position == 20 || position == 27){
        	hodler.tv_gv_choose_date.setTextColor(resources.getColor(R.color.title_red));
        }else{
        	hodler.tv_gv_choose_date.setTextColor(resources.getColor(R.color.gray_text));
        }
        
        
        // 选择被选中
        if (position == index) {
        	convertView.setBackgroundColor(resources.getColor(R.color.title_red));
        	hodler.tv_gv_choose_date.setTextColor(resources.getColor(R.color.white));
        }else{
        	
        	if (mYear == currentYear && mMonth == currentMonth) {
        		// Compares the day string with today's number, so today's cell shows "今天" in place
        		// of its number.
        		if (("" + currentDay).equals(days.get(position).day.toString())){
        			hodler.tv_gv_choose_date.setText("今天");
        			hodler.tv_gv_choose_date.setTextColor(resources.getColor(R.color.orange_light));
        			convertView.setBackgroundColor(resources.getColor(R.color.gray_bg));
        			isToday = position;
        		}else{
        			convertView.setBackgroundColor(resources.getColor(R.color.white));
        		}
        	}else{
        		convertView.setBackgroundColor(resources.getColor(R.color.white));
        	}
        }
        // Greys days before today in the current month; this relies on isToday having been set by
        // an earlier getView call.
        if (mYear == currentYear && mMonth == currentMonth && position < isToday){
        	hodler.tv_gv_choose_date.setTextColor(resources.getColor(R.color.gray_light));
        }
        
        if (mYear != currentYear || mMonth != currentMonth) {
        	isToday = -1;
		}
        
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day of the month for the tapped cell; it is zero or less for leading blanks.
                int sDate = pos - mBlank + 1;
                // Rejects blank cells and days before today.
                if (sDate > 0 && pos >= isToday) {
                	if (choo_bean.price != null && !"".equals(choo_bean.price)){
                    	index = pos;
                    	check_bean = choo_bean.teamBean;
                    	Intent intent = new Intent();
                        intent.putExtra("object", check_bean);
                        intent.putExtra("is_have", "1");
                        intent.setAction("10086");
                        // Only receivers holding the TEAM_DATE permission get it; "is_have" is "1"
                        // here, with the team under "object".
                        mContext.sendBroadcast(intent, Manifest.permission.TEAM_DATE);
                    	
                    }else{
                    	Intent intent = new Intent();
                        intent.putExtra("object", "");
                        intent.putExtra("is_have", "0");
                        intent.setAction("10086");
                        mContext.sendBroadcast(intent, Manifest.permission.TEAM_DATE);
                    	check_bean = null;
                    	index = 1000;
                    }
                } else {
                	Intent intent = new Intent();
                    intent.putExtra("object", "");
                    intent.putExtra("is_have", "0");
                    intent.setAction("10086");
                    mContext.sendBroadcast(intent, Manifest.permission.TEAM_DATE);
                	check_bean = null;
                	index = 1000;
                }
                // Redraws so the highlight moves to the new selection or is removed.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
    
    
    
    
    /**
     * Matches each team to the day whose built date string equals its depart_time. Because teams
     * are scanned in order, a later team with the same departure date replaces an earlier one's
     * price and bean.
     */
    public void setDatas(List<TeamGroupBean> teams){
    	this.teams = teams;
    	for (int i = 0; i < teams.size(); i++) {
			TeamGroupBean group = teams.get(i);
    		for (int j = 0; j < days.size(); j++) {
				ChooseDateBean date = days.get(j);
				StringBuffer sb = new StringBuffer();
				sb.append(mYear + "-");
    			// Pads the month to two digits, so month 3 gives "-03-".
    			if (mMonth < 10){
    				sb.append("0");
    				sb.append(mMonth + "-");
    			}else{
    				sb.append(mMonth + "-");
    			}
				// For blank cells the day part is left off, so the string ends in "-" and cannot
				// match a full departure date.
				if (!"".equals(date.day)){
					int inDate = Integer.parseInt(date.day);
					if (inDate < 10){
						// Pads the day to two digits, so day 7 becomes "07".
						sb.append("0");
						sb.append(inDate);
					}else{
						sb.append(inDate);
					}
				}
				if (group.depart_time.equals(sb.toString())){
					date.price = group.mf_total;
					date.teamBean = group;
				}
			}
		}
    	// Redraws so the newly copied prices appear.
    	notifyDataSetChanged();
    }

    class ViewHodler {
        TextView tv_gv_choose_date, tv_gv_choose_date_price;
    }

}
