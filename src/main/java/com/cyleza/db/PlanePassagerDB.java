/*
 * Stores frequent passengers in one SQLite table whose name is chosen by the constructor, so the
 * same insert, update, select and clear code serves both the flight and the train lists. Every
 * method opens the database through the helper on demand, and writes go through one ContentValues
 * builder. select returns the rows sorted by _id.
 */
package com.cyleza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 常用乘机人。Columns: 0 _id, 1 name, 2 type (document label), 3 code (document code), 4 number,
 * 5 sex, 6 birthday. The id is a plain INTEGER PRIMARY KEY, so after clear() the rows are numbered
 * from 1 again, matching the 1-based list position the edit screen passes to update.
 */
public class PlanePassagerDB extends SQLiteOpenHelper {
	private final String table;

	public PlanePassagerDB(Context context) {
		this(context, "plane_passager.db", "plane_passager");
	}

	/**
	 * Package-private, so only classes in this package, such as the train helper, can pick another
	 * file and table; version 1 fixes the schema that onCreate creates.
	 */
	PlanePassagerDB(Context context, String name, String table) {
		super(context, name, null, 1);
		this.table = table;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, name TEXT, type TEXT, code TEXT,"
				+ " number TEXT, sex TEXT, birthday TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Reopens the database if close() was called before.
	 */
	public Cursor select() {
		return getReadableDatabase().query(table, null, null, null, null, null, "_id");
	}

	public void insert(String name, String type, String code, String number, String sex, String birthday) {
		getWritableDatabase().insert(table, null, values(name, type, code, number, sex, birthday));
	}

	public void update(int id, String name, String type, String code, String number, String sex,
			String birthday) {
		// Matches on _id only; an id with no row updates nothing and raises no error.
		getWritableDatabase().update(table, values(name, type, code, number, sex, birthday), "_id=?",
				new String[] { String.valueOf(id) });
	}

	public void clear() {
		getWritableDatabase().delete(table, null, null);
	}

	public void closeDB() {
		close();
	}

	/**
	 * Shared by insert and update so both always write the same six columns under the same names.
	 */
	private ContentValues values(String name, String type, String code, String number, String sex,
			String birthday) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("type", type);
		values.put("code", code);
		values.put("number", number);
		values.put("sex", sex);
		values.put("birthday", birthday);
		return values;
	}
}
