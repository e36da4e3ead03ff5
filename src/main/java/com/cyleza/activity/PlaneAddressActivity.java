/*
 * Lets the user pick a city from a list read from a spreadsheet in the app's assets, and returns
 * the choice to the screen that opened it. Each row of the first sheet gives a city name (column
 * 0) and a code (column 1). Typing in the search box filters the list by city name. Tapping a row
 * ends the activity with RESULT_OK and the SelectCity and SelectSan extras, which PlaneActivity
 * reads for request codes 1001 and 1002.
 */
package com.cyleza.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.cyleza.adapter.PlaneAddressAdapter;
import com.cyleza.bean.ChoiceAddressBean;
import com.cyleza.views.ClearEditText;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

/**
 * Description:城市选择页
 */
public class PlaneAddressActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	private TextView tv_title;
	private ImageView iv_finish;
	private ListView lv_choice_address;
	private PlaneAddressAdapter adapter;
	private Resources resources;
	private InputStream is;
	/**
	 * The full city list loaded by initData; filterData reads it but never changes it.
	 */
	private List<ChoiceAddressBean> list = new ArrayList<ChoiceAddressBean>();
	private ChoiceAddressBean bean;
	private String city,san;
	private Intent intent;
	private ClearEditText edt_plane_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choice_address);
		initView();
		setListener();
		initData();
	}

	private void initView() {
		resources = this.getResources();
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_finish = (ImageView) findViewById(R.id.iv_finish);
		lv_choice_address = (ListView) findViewById(R.id.lv_choice_address);
		edt_plane_address = (ClearEditText) findViewById(R.id.edt_plane_address);
		intent = this.getIntent();
		String type = intent.getStringExtra("Type");
		// The City extra is read here, but the value is replaced when a row is tapped.
		city = intent.getStringExtra("City");
		if("1".equals(type)){
			tv_title.setText("出发城市");
		}else if("2".equals(type)){
			tv_title.setText("目的城市");
		}
	}

	private void setListener() {
		iv_finish.setOnClickListener(this);
		lv_choice_address.setOnItemClickListener(this);
		edt_plane_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Exceptions thrown while filtering are printed and not passed on, so typing never
				// ends the screen.
				try {
					filterData(s.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	//按照输入框内容筛选
	private void filterData(String filterStr) throws Exception {  
        List<ChoiceAddressBean> filterDateList = new ArrayList<ChoiceAddressBean>();  
        if (TextUtils.isEmpty(filterStr)) {  
            // With an empty query the adapter gets the full list object itself, not a copy, so
            // typing and then clearing the box shows every city again.
            filterDateList = list;  
        } else {  
            filterDateList.clear();  
            for (ChoiceAddressBean sortModel : list) {  
                String uname = sortModel.city;  
                // A case-sensitive substring match on the city name only; the code column is not
                // searched.
                if (uname.contains(filterStr)) {  
                    filterDateList.add(sortModel);  
                }  
            }  
        }  
        adapter.updateListView(filterDateList);  
    } 

	private void initData() {
		try {
			is = resources.getAssets().open("copy.xls");
		} catch (IOException e) {
			e.printStackTrace();
		}
		list.clear();
		// The list is cleared first, so calling this more than once does not add the rows twice.
		list.addAll(readXLS(is));
		adapter = new PlaneAddressAdapter(this,list);
		lv_choice_address.setAdapter(adapter);
	}
	
	public List<ChoiceAddressBean> readXLS(InputStream is) {
		List<ChoiceAddressBean> list=new ArrayList<ChoiceAddressBean>();
		try {
			Workbook workbook = Workbook.getWorkbook(is);
			Sheet sheet = workbook.getSheet(0);
			sheet.getColumns();
			int rows = sheet.getRows();
			// Every row is taken as data, starting from row 0, so the sheet needs no header row.
			for (int j = 0; j < rows; j++) {
				bean = new ChoiceAddressBean(); 
				String c = sheet.getCell(0,j).getContents();
				bean.city = c;
				String s = sheet.getCell(1,j).getContents();
				bean.san = s;
				list.add(bean);
			}
			workbook.close();
		} catch (Exception e) {
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The entry is taken from the adapter at the tapped position, not from list directly.
		city=((ChoiceAddressBean)adapter.getItem(position)).city;
		san= ((ChoiceAddressBean) adapter.getItem(position)).san;
		intent = new Intent();
		intent.putExtra("SelectCity",city);
		intent.putExtra("SelectSan", san);
		// The extra keys must match the ones PlaneActivity reads in onActivityResult for request
		// codes 1001 and 1002.
		this.setResult(RESULT_OK,intent);
		finish();
	}

}
