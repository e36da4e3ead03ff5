/*
 * Picture list for film stills that behaves exactly like DetailsImgAdapter; setDatas simply
 * forwards to setData.
 */
package com.landetec.travel.adapters;

import android.content.Context;

import java.util.List;

/**
 * 影片剧照（地址列表），同DetailsImgAdapter
 */
public class JuzhaoAdapter extends DetailsImgAdapter {

	public JuzhaoAdapter(Context context) {
		super(context);
	}

	public void setDatas(List<String> list) {
		setData(list);
	}
}
