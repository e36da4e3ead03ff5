/*
 * Drives a grid of single-choice filter options shown inside a FilterPopupWindow. setData appends
 * the "全部" option and rebuilds mImage_bs, which maps a position string to a checked state and
 * preselects "纯学生团" when present. A click moves the check through changeState, writes the chosen
 * label into the external TextView, then closes the popup after a delay.
 */
package com.landetec.travel.adapters;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.view.FilterPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterGridAdapter extends BaseAdapter {

    private List<String> gridBeans = new ArrayList<String>();
    private Activity mActivity;
    /**
     * Index of the currently checked option, or -1 before any option has been checked.
     */
    private int lastPosition = -1;
    /**
     * Keys are positions as strings ("0", "1", …). getView unboxes the value, so every shown
     * position needs an entry, and add() supplies one for each.
     */
    public HashMap<String, Boolean> mImage_bs = new HashMap<String, Boolean>();
    private FilterPopupWindow popupWindow;
    TextView textView;

    public FilterGridAdapter(Activity activity, FilterPopupWindow popupWindow, TextView textView) {
        mActivity = activity;
        this.popupWindow = popupWindow;
        this.textView = textView;
    }

    @Override
    public int getCount() {
        return gridBeans.size();
    }

    public void setData(List<String> stringList) {
        gridBeans.clear();
        gridBeans.addAll(stringList);
        // Appended after the caller's items, so this option is always last.
        gridBeans.add("全部");
        add();
        notifyDataSetChanged();
    }

    /**
     * Sets every position to false except entries equal to "纯学生团". lastPosition changes only on a
     * match, so without one it keeps its earlier value.
     */
    public void add() {
        for (int i = 0; i < gridBeans.size(); i++) {
            if ("纯学生团".equals(gridBeans.get(i))) {
                mImage_bs.put(i + "", true);
                lastPosition = i;
            } else {
                mImage_bs.put(i + "", false);
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return gridBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_grid_filter, null);
            viewHolder.filter_item = (RadioButton) convertView.findViewById(R.id.filter_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Checked state is always reset from the map, so a recycled RadioButton never keeps
        // another row's check.
        viewHolder.filter_item.setChecked(mImage_bs.get(position + ""));
        viewHolder.filter_item.setText(gridBeans.get(position));

        viewHolder.filter_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeState(position);
                // changeState has just set lastPosition to position, so in both branches the label
                // written is the clicked option's text.
                if (!gridBeans.get(lastPosition).equals("全部")) {
                    textView.setText(gridBeans.get(lastPosition));
                } else {
                    textView.setText(gridBeans.get(position));
                }
                dismiss();
            }
        });
        return convertView;
    }

    /**
     * Unchecks the previous option and checks the new one. If the map started with at most one
     * true entry, exactly one stays true. notifyDataSetChanged then redraws the radio buttons.
     */
    public void changeState(int position) {
        if (lastPosition != -1) {
            mImage_bs.put(lastPosition + "", false);
        }
        mImage_bs.put(position + "", true);
        lastPosition = position;
        notifyDataSetChanged();
    }

    // Closes the popup after a short delay
    private void dismiss() {
        // A single 100 ms countdown with no ticks in between; the popup is dismissed in onFinish.
        CountDownTimer timer = new CountDownTimer(100, 100) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                popupWindow.dismiss();
            }
        };
        timer.start();
    }

    final static class ViewHolder {
        RadioButton filter_item;
    }
}
