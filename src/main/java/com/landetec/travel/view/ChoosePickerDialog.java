/*
 * Shows the area_name of each HomeCityBean in a wheel picker. On save, it writes the chosen name
 * into the caller's TextView and the chosen area_id into one CreditIDUtils field picked by typeID.
 * onCreate sets the layout, then findViewById wires the views, then setUpData fills the picker;
 * setUpData needs choose_picker already assigned. The bean list is a static field, so the most
 * recently constructed instance decides what every instance and getArray see.
 */
package com.landetec.travel.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hbyc.citywhellview.widget.CityPicker;
import com.hbyc.citywhellview.widget.adapters.ArrayPickerAdapter;
import com.landetec.travel.R;
import com.landetec.travel.bean.HomeCityBean;
import com.landetec.travel.utils.CreditIDUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoosePickerDialog extends Dialog implements View.OnClickListener {

    private TextView dismiss, save;
    private TextView textView;
    private Activity activity;
    /**
     * Static, and overwritten by each constructor call, so an open dialog reads whichever list was
     * passed last.
     */
    private static List<HomeCityBean> cityBeans = new ArrayList<HomeCityBean>();
    private CityPicker choose_picker;
    private String typeID;

    public ChoosePickerDialog(Activity context, int theme, TextView textView, List<HomeCityBean> cityBeans, String typeID) {
        super(context, theme);
        activity = context;
        this.textView = textView;
        ChoosePickerDialog.cityBeans = cityBeans;
        this.typeID = typeID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_picker);
        findViewById();
        setUpData();
    }

    public static String[] getArray() {
        String[] stringArray = null;
        // With a null list, the picker still gets a one-entry array holding an empty string.
        if (cityBeans == null) {
            String[] stringArray2 = {""};
            stringArray = stringArray2;
        } else {
            stringArray = new String[cityBeans.size()];

            for (int i = 0; i < cityBeans.size(); i++) {
                // Picker entry i is bean i, which lets onClick map getCurrentItem() straight back
                // to cityBeans.
                stringArray[i] = cityBeans.get(i).area_name;
            }
        }
        return stringArray;
    }

    private void setUpData() {
        choose_picker.setViewAdapter(new ArrayPickerAdapter( activity, getArray()));
        choose_picker.setVisibleItems(7);
    }

    /**
     * A private no-argument overload, distinct from the Dialog.findViewById(int) it calls. It must
     * run after setContentView, because the lookups search the inflated layout.
     */
    private void findViewById() {
        dismiss = (TextView) findViewById(R.id.choose_dismiss);
        save = (TextView) findViewById(R.id.choose_save);
        choose_picker = (CityPicker) findViewById(R.id.choose_picker);
        choose_picker.setShadowColor(0xEFD0D0D0, 0xCFE9E9E9, 0x3FF6F6F6);
        choose_picker.setPickerBackground(R.drawable.city_picker_bg);
        choose_picker.setPickerForeground(R.drawable.city_picker_val);
        choose_picker.setPickerLine(R.color.light_gray);


        dismiss.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_dismiss:
                dismiss();
                break;

            case R.id.choose_save:
                dismiss();
                textView.setText(cityBeans.get(choose_picker.getCurrentItem()).area_name);
                // typeID picks at most one field. With "cityId", the selected area_id goes to
                // CreditIDUtils.cityId; any other string only updates the TextView.
                if (typeID.equals("provinceId"))
                    CreditIDUtils.provinceId = cityBeans.get(choose_picker.getCurrentItem()).area_id;
                if (typeID.equals("cityId"))
                    CreditIDUtils.cityId = cityBeans.get(choose_picker.getCurrentItem()).area_id;
                if (typeID.equals("districtId"))
                    CreditIDUtils.districtId = cityBeans.get(choose_picker.getCurrentItem()).area_id;
                if (typeID.equals("schoolId"))
                    CreditIDUtils.schoolId = cityBeans.get(choose_picker.getCurrentItem()).area_id;
                break;
        }
    }

}
