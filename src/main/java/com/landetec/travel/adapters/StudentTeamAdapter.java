/*
 * Binds a list of TravleTeam records into rows of adapter_student_team, showing each team's cover
 * image, title, sales count, score rounded to one decimal place and price formatted to two decimal
 * places. Callers supply the data through setDatas, which swaps the list and asks the list view to
 * redraw. getView then reads the list by position and reuses inflated rows through a ViewHolder
 * kept in each row's tag.
 */
package com.landetec.travel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.bean.TravleTuan.TravleTeam;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取团详情列表得适配器
 *
 */
@SuppressLint("InflateParams")
public class StudentTeamAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts empty, so getCount returns 0 until setDatas is called.
     */
    private List<TravleTeam> list = new ArrayList<TravleTeam>();

    private DisplayImageOptions options;

    ImageLoader loader = ImageLoader.getInstance();

    public StudentTeamAdapter(Context context) {
        this.context = context;
        // Display options are fetched once here and reused for every cover image.
        options = ImageLoaderUtils.getOptions();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating and looking up the child views happens only for a new row; a recycled row gets
        // its cached holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_student_team, null);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_xiaoliang = (TextView) convertView.findViewById(R.id.tv_xiaoliang);
            holder.tv_pingfen = (TextView) convertView.findViewById(R.id.tv_pingfen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TravleTeam bean = list.get(position);

        if (bean != null) {
            loader.displayImage(bean.cover, holder.iv_pic,options);
            holder.tv_name.setText(bean.title);
            holder.tv_xiaoliang.setText("销量   "+bean.sales);
            float score = Float.parseFloat(bean.score);
            // Rounds half up to one decimal: a score of "4.25" is exactly representable, so
            // BigDecimal gives 4.3 and the row shows "4.3评分".
            float get_score = new BigDecimal(score).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.tv_pingfen.setText(get_score + "评分");
            // An empty or missing total clears the price text, so a recycled row does not keep the
            // previous row's price.
            if (bean.mf_total != null && !"".equals(bean.mf_total)){
                // The "0.00" pattern pads to two decimals, so "12.5" is shown as ¥12.50.
                DecimalFormat df = new DecimalFormat("0.00");
                double get_double = Double.parseDouble(bean.mf_total);
                String get_string = df.format(get_double);
                holder.tv_money.setText("¥" + get_string);
            } else {
                holder.tv_money.setText("");
            }
        }

        return convertView;
    }

    public void setDatas(List<TravleTeam> list) {
        // Keeps the caller's list object itself, so later edits to it appear on the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }


    public class ViewHolder {
        ImageView iv_pic;
        TextView tv_name, tv_money, tv_xiaoliang, tv_pingfen;
    }
}
