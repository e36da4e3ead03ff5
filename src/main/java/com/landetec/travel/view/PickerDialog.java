/*
 * Shows a caller-supplied String array in a wheel picker and, on save, writes the selected entry
 * into the caller's TextView. onCreate uses the same layout as ChoosePickerDialog, and
 * findViewById wires the views before setUpData fills the picker, since setUpData uses
 * choose_picker.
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

public class PickerDialog extends Dialog implements View.OnClickListener {

    private TextView dismiss, save;
    private TextView textView;
    private Activity activity;
    private String[] choose;
    private CityPicker choose_picker;

    public PickerDialog(Activity context, int theme, TextView textView, String[] choose) {
        super(context, theme);
        activity = context;
        this.textView = textView;
        this.choose = choose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_picker);
        findViewById();
        setUpData();
    }

    private void setUpData() {
        // Picker item i is choose[i], which lets onClick read choose[getCurrentItem()] directly.
        choose_picker.setViewAdapter(new ArrayPickerAdapter(activity, choose));
        choose_picker.setVisibleItems(7);
    }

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
                // The TextView belongs to the caller rather than to this dialog's layout, so it
                // can still be updated after dismiss().
                textView.setText(choose[choose_picker.getCurrentItem()].toString());
                break;
        }
    }

}
