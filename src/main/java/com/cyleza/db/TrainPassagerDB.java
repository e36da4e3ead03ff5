/*
 * Reuses every flight passenger method unchanged, pointing them at train_passager.db and its
 * train_passager table.
 */
package com.cyleza.db;

import android.content.Context;

/**
 * 常用火车票乘客：the same table layout as the flight passengers, in a database of its own.
 */
public class TrainPassagerDB extends PlanePassagerDB {

	public TrainPassagerDB(Context context) {
		super(context, "train_passager.db", "train_passager");
	}
}
