/*
 * Builds and shows the app's dialogs: alert dialogs, a loading dialog, a bottom list picker, a
 * city picker and a date picker. Most of them are stored in the static SparseArray mManagerDialog
 * under a fixed int id. Each show method creates the registry if needed, and most call dropDialog
 * first, so at most one dialog lives under an id. dismissDialog closes and unregisters a stored
 * dialog by id, and the city and date pickers' dismiss and save buttons go through it.
 * showTimeDialog alone reuses a stored instance, and showSelectDialog stores nothing.
 */
package com.fast.dachengzixiaolizi.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.widget.OneButtonAlertDialog;
import com.fast.dachengzixiaolizi.widget.TixianDialog;
import com.fast.dachengzixiaolizi.widget.TwoButtonAlertDialog;
import com.fast.dachengzixiaolizi.widget.TwoButtonCancelSureDialog;
import com.landetec.travel.R;
import com.landetec.travel.request.mine.MineRequest;
import com.landetec.travel.view.ShouxinButtonAlertDialog;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Dialogs shown here are cached in one static registry keyed by int id. Where an instance is
 * reused across calls, it is built with the Context of the call that first created it, and later
 * calls with another Context still show that instance.
 */
public class DialogUtil
{
	/**
	 * Public id constant; the one-argument showLoadDialog and dismissLoadDialog use loadingId
	 * instead, so they do not touch this slot.
	 */
	public static final int LOADING_ID = 1;
	static int timeSelectId = 12121;
	private static int timeSelectId2 = 12222;
	/**
	 * Registry of live dialogs by id. It is created lazily by whichever show method runs first, so
	 * dismissDialog can find it null.
	 */
	private static SparseArray<Dialog> mManagerDialog;
	/**
	 * Views of the most recently built city dialog. Each showCityDialog call overwrites these four
	 * fields, and that dialog's save listener reads radius_picker from here.
	 */
	private static NumberPicker radius_picker;
	private static TextView dismiss;
	private static TextView save;
	private static LinearLayout layout;
	private static int citySelectId = 10010;
	private static int loadingId = 1234567;
	public static int oneButtonId = 10086;
	private static int twoButtonId = 10001;
	private static int shouButtonId = 11111;
	private static int TixianId = 321123;
	

	
	public static TixianDialog showTixianDialog(Context context){
		return showshowTixianDialog(context,TixianId,true);
	}
	
	/**
	 * Any earlier dialog stored under TixianId is dismissed and dropped before the new one is
	 * stored, so repeated calls never stack two of these.
	 */
	private static TixianDialog showshowTixianDialog(Context context,
			int id, boolean isCancelable) {
		if (mManagerDialog == null)
		{
			mManagerDialog = new SparseArray<Dialog>();
		}
		dropDialog(TixianId);
		TixianDialog mDialog = new TixianDialog(context, R.style.Dialog_Transparent_Theme);
		mDialog.setCanceledOnTouchOutside(false);
		
		mManagerDialog.put(TixianId, mDialog);
		mDialog.show();
		
		return mDialog;
	}

	/**
	 * Both showForOneButton overloads share oneButtonId, so either one closes a dialog left
	 * showing by the other before showing its own.
	 */
	public static OneButtonAlertDialog showForOneButton(Context context,String title)
	{
		if (mManagerDialog == null)
		{
			mManagerDialog = new SparseArray<Dialog>();
		}
		dropDialog(oneButtonId);
		OneButtonAlertDialog mDialog = new OneButtonAlertDialog(context,R.style.Dialog_Transparent_Theme);
		mDialog.setCanceledOnTouchOutside(false);
		mManagerDialog.put(oneButtonId, mDialog);
		// The title is set after show(), so it is applied after the dialog's onCreate has run.
		mDialog.show();
		mDialog.setTitle(title);
		return mDialog;
	}
	/**
	 * The listener is passed when the dialog is built. Each call replaces any stored dialog with a
	 * new one, and the texts are set on every call.
	 */
	public static TwoButtonAlertDialog showForTwoButton(Context context,String title,String dismiss,String confirm,View.OnClickListener onClickListener){
		if (mManagerDialog == null)
		{
			mManagerDialog = new SparseArray<Dialog>();
		}
		dropDialog(twoButtonId);
		TwoButtonAlertDialog mDialog = new TwoButtonAlertDialog(context,R.style.Dialog_Transparent_Theme,onClickListener);
		mDialog.setCanceledOnTouchOutside(false);
		mManagerDialog.put(twoButtonId, mDialog);
		mDialog.show();
		mDialog.setContent(title, dismiss, confirm);

		return mDialog;
		
	}
	/**
	 * Uses the twoButtonId slot, the same one showForTwoButton uses, so dismissDialog(twoButtonId)
	 * closes whichever of the two is stored. The left and right listeners are passed when the
	 * dialog is built, which happens on every call.
	 */
	public static TwoButtonCancelSureDialog showForTwoButtonCancel(Context context,String title,String dismiss,String confirm,View.OnClickListener onClickListenerLeft,View.OnClickListener onClickListenerRight){
		if (mManagerDialog == null)
		{
			mManagerDialog = new SparseArray<Dialog>();
		}
		dropDialog(twoButtonId);
		TwoButtonCancelSureDialog mDialog = new TwoButtonCancelSureDialog(context,R.style.Dialog_Transparent_Theme,onClickListenerLeft,onClickListenerRight);
		mDialog.setCanceledOnTouchOutside(false);
		mManagerDialog.put(twoButtonId, mDialog);
		mDialog.show();
		
		mDialog.setContent(title, dismiss, confirm);

		return mDialog;
		
	}
	/**
	 * As with showForTwoButton, the dialog is rebuilt with the listener on every call; title and
	 * button texts change on every call.
	 */
	public static ShouxinButtonAlertDialog showForshouxin(Context context,String title,String dismiss,String confirm,View.OnClickListener onClickListener){
		if (mManagerDialog == null)
		{
			mManagerDialog = new SparseArray<Dialog>();
		}
		// shouButtonId is a slot of its own, so this dialog can stay up alongside a two-button
		// dialog.
		dropDialog(shouButtonId);
		ShouxinButtonAlertDialog mDialog = new ShouxinButtonAlertDialog(context,R.style.Dialog_Transparent_Theme,onClickListener);
		mDialog.setCanceledOnTouchOutside(false);
		mManagerDialog.put(shouButtonId, mDialog);
		mDialog.show();
		mDialog.setContent(title, dismiss, confirm);

		return mDialog;
		
	}
	
	@SuppressLint("InflateParams")
	public static void showSelectDialog(Context context, String title,String[] args,
			int colorid, View.OnClickListener onClickListener)
	{
		// The dialog is never put in the registry, so dismissDialog cannot close it; it closes on
		// a row tap, the cancel button or an outside touch.
		final Dialog dlg = new Dialog(context, R.style.Dialog_Transparent_Theme);
		// Wraps the caller's listener so that every row tap first reports the tapped view, whose
		// tag holds the row text, and then dismisses the dialog; a null listener just dismisses.
		android.view.View.OnClickListener listener = new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {

				if (onClickListener != null)
				{
					onClickListener.onClick(arg0);
				}
				dlg.dismiss();
			}
		};
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_bottom_select_view, null);
		layout.setMinimumWidth(10000);
		LinearLayout contentList = (LinearLayout) layout.findViewById(R.id.dialogContent);
		Button cancel = (Button) layout.findViewById(R.id.dialogCancelBtn);
		TextView titleTv = (TextView) layout.findViewById(R.id.dialogTitle);
		View titleDivider = layout.findViewById(R.id.dialogTitleDivider);
		// Title and divider are revealed only for a non-empty title; otherwise they keep the
		// visibility the layout gives them.
		if (!TextUtils.isEmpty(title))
		{
			titleTv.setText(title);
			titleTv.setVisibility(View.VISIBLE);
			titleDivider.setVisibility(View.VISIBLE);
		}
		cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {

				dlg.dismiss();
			}
		});
		// Rows are 45 dp tall, converted to pixels: at density 2.0 that is (int)(45 * 2.0) = 90
		// px. Dividers stay 1 px whatever the density.
		float density = getDensity(context);
		int height = (int) (45 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.WindowManager.LayoutParams.FILL_PARENT, height);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(android.view.WindowManager.LayoutParams.FILL_PARENT, 1);
		// A divider goes before every row but the first, so three items give row, divider, row,
		// divider, row. An empty args array leaves only the title and cancel button.
		for (int i = 0; i < args.length; i++)
		{
			final String text = args[i];
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(R.color.line_gray);
			iv.setLayoutParams(params2);
			TextView btn = new TextView(context);
			btn.setGravity(Gravity.CENTER);
			btn.setText(text);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			btn.setBackgroundResource(R.drawable.bg_listitem_selector);
			// A zero or negative colorid falls back to R.color.gray; since the parameter itself is
			// replaced, the remaining rows use gray too.
			if (colorid <= 0)
			{
				colorid = R.color.gray;
			}
			btn.setTextColor(context.getResources().getColor(colorid));
			btn.setTag(text);
			btn.setOnClickListener(listener);
			btn.setLayoutParams(params);
			if (i == 0)
			{
				contentList.addView(btn);
			}
			else
			{
				contentList.addView(iv);
				contentList.addView(btn);
			}

		}

		// Gravity BOTTOM anchors the window to the bottom of the screen, so the list opens as a
		// bottom sheet.
		android.view.WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
	}

	/**
	 * Each call builds the dialog and its picker views anew, with this call's city array and
	 * textView. city must not be empty, because setMaxValue(-1) is rejected by NumberPicker.
	 */
	@SuppressLint("InflateParams")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void showCityDialog(Context context,final String[] city,final TextView textView){
		if (mManagerDialog == null)
		{
			mManagerDialog = new SparseArray<Dialog>();
		}

		// Closes any city dialog still showing, including one built by the five-argument overload,
		// since both use citySelectId.
		dropDialog(citySelectId);
		Dialog dlg = new Dialog(context, R.style.Dialog_Transparent_Theme);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// layout and the picker and button fields are static, so this call repoints them at the
		// new views; the previous city dialog was already dropped above.
		layout = (LinearLayout) inflater.inflate(R.layout.radius_diaog, null);
		layout.setMinimumWidth(10000);

		dlg.setCanceledOnTouchOutside(false);
		mManagerDialog.put(citySelectId, dlg);
		 radius_picker=(NumberPicker) layout.findViewById(R.id.radius_picker);
		 radius_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		 dismiss=(TextView)layout.findViewById(R.id.dismiss);
		 save=(TextView)layout.findViewById(R.id.save);
		
		// The picker indexes city: values run from 0 to city.length - 1, and each index shows the
		// matching string, e.g. three cities give indexes 0, 1 and 2.
		radius_picker.setDisplayedValues(city);
		radius_picker.setMinValue(0);
		radius_picker.setMaxValue(city.length-1);
		dismiss.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				dismissDialog(citySelectId);
			}
		});
		// Save writes the string at the picker's current index into textView, then closes and
		// unregisters the dialog.
		save.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				textView.setText(city[radius_picker.getValue()].toString());
				dismissDialog(citySelectId);
			}
		});
		android.view.Window w = dlg.getWindow();
		android.view.WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		// Touching outside cancels the dialog. Dismiss and save go through dismissDialog, which also
		// drops it from the registry.
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		
	}
	
	
	
	

	/**
	 * Listeners and the date limit are set only when the dialog is built, so a cached dialog keeps
	 * the textView and isbefore from the call that built it. It is rebuilt after dismiss, save or
	 * cancel, because each of them removes it.
	 */
	@SuppressLint("InflateParams") 
	public static void showTimeDialog(Context context, final TextView textView, boolean isbefore) {
		if (mManagerDialog == null) {
			mManagerDialog = new SparseArray<Dialog>();
		}
		// A stored dialog is shown again as it is; a new one is built below only when the slot is
		// empty.
		Dialog dlg = mManagerDialog.get(timeSelectId);
		if (dlg == null) {
			dlg = new Dialog(context, R.style.Dialog_Transparent_Theme);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.time_dialog, null);
			layout.setMinimumWidth(10000);
			dlg.setCanceledOnTouchOutside(false);
			mManagerDialog.put(timeSelectId, dlg);
			// Cancelling by back key or outside touch bypasses dismissDialog, so this listener
			// clears the slot itself; otherwise the next call would find and reuse the cancelled
			// dialog.
			dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface d) {
					mManagerDialog.remove(timeSelectId);
				}
			});
			final DatePicker dialogView = (DatePicker)layout.findViewById(R.id.calendar_view);
			 dialogView.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			 final TextView dismiss=(TextView)layout.findViewById(R.id.dismiss);
			 final TextView save=(TextView)layout.findViewById(R.id.save);
			 
			 /**
			  * 设置可以选择的天数范围
			  */
			 if (isbefore) {
				Calendar cd = Calendar.getInstance();
				dialogView.setMinDate(cd.getTimeInMillis() - 1000);
			}
			 // init keeps the picker's current date and installs a change listener. Each change
			 // replaces save's listener with one that writes the newly picked date, so the save
			 // listener set further down applies only while the date has not been changed.
			 dialogView.init(dialogView.getYear(), dialogView.getMonth(), dialogView.getDayOfMonth(), new OnDateChangedListener() {
				public void onDateChanged(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
						save.setOnClickListener(new View.OnClickListener(){
							public void onClick(View arg0) {
								StringBuffer sb = new StringBuffer();
								// Builds year-MM-dd with zero padding; the "[2]" replace yields
								// "-". monthOfYear is 0-based, so 0 becomes "01", and a dayOfMonth
								// of 5 becomes "05".
								sb.append(year+"[2]".replace("[2]", "-"));
								if (monthOfYear+1 < 10) {
									sb.append("0"+ (monthOfYear+1) + "[2]".replace("[2]", "-"));
								}else {
									sb.append(monthOfYear+1 + "[2]".replace("[2]", "-"));
								}
								if (dayOfMonth < 10) {
									sb.append("0"+ dayOfMonth);
								}else {
									sb.append(dayOfMonth);
								}
								   textView.setText(sb.toString());
								dismissDialog(timeSelectId);
								
							}
						});
				}
			});
			dismiss.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					dismissDialog(timeSelectId);
				}
			});
			// Until the date changes, save writes the current date from Calendar in the same
			// padded form, which matches the picker's starting date.
			save.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Calendar c = Calendar.getInstance();
					
					String Value = c.get(Calendar.YEAR)+ "-" +(c.get(Calendar.MONTH)+1) + " - " + c.get(Calendar.DAY_OF_MONTH);
					StringBuffer sb = new StringBuffer();
					sb.append((c.get(Calendar.YEAR))+"[2]".replace("[2]", "-"));
					if (c.get(Calendar.MONTH)+1 < 10) {
						sb.append("0"+ (c.get(Calendar.MONTH)+1) + "[2]".replace("[2]", "-"));
					}else {
						sb.append(c.get(Calendar.MONTH)+1 + "[2]".replace("[2]", "-"));
					}
					if (c.get(Calendar.DAY_OF_MONTH) < 10) {
						sb.append("0"+ c.get(Calendar.DAY_OF_MONTH));
					}else {
						sb.append(c.get(Calendar.DAY_OF_MONTH));
					}
					textView.setText(sb.toString());
					dismissDialog(timeSelectId);
					
				}
			});
			android.view.Window w = dlg.getWindow();
			android.view.WindowManager.LayoutParams lp = w.getAttributes();
			lp.x = 0;
			lp.y = -1000;
			lp.gravity = Gravity.BOTTOM;
			dlg.onWindowAttributesChanged(lp);
			dlg.setCanceledOnTouchOutside(true);
			dlg.setContentView(layout);
		}
		if (dlg.isShowing()) {
			dlg.dismiss();
		}
		dlg.show();
	}
	
	/**
	 * Builds, without attaching it, a vertical column with a 60 dp square button over an 80 dp
	 * wide white label. The button's id is set to textid, so one listener shared by several such
	 * columns can tell them apart by view id.
	 */
	public static LinearLayout initDialogLayout(Context context,int drawableId,int textid,android.view.View.OnClickListener listener)
	{
		LinearLayout layout = new LinearLayout(context);
		LayoutParams params = new LinearLayout.LayoutParams(android.view.WindowManager.LayoutParams.FILL_PARENT, android.view.WindowManager.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		LayoutParams params1 = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 60), DensityUtil.dip2px(context, 60));
		LayoutParams params3 = new LinearLayout.LayoutParams(android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER;
		Button btn = new Button(context);
		btn.setBackgroundResource(drawableId);
		TextView textView = new TextView(context);
		textView.setText(textid);
		textView.setWidth(DensityUtil.dip2px(context, 80));
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(params);
		layout.addView(btn, params1);
		layout.addView(textView, params3);
		btn.setOnClickListener(listener);
		btn.setId(textid);
		return layout;
	}
	
	/**
	 * Uses loadingId, the slot dismissLoadDialog closes, and lets the back key cancel the dialog.
	 */
	public static Dialog showLoadDialog(Context context)
	{
		return showLoadDialog(context,loadingId,true);
	}
	
	/**
	 * Like most show methods here, this always builds a fresh dialog and first dismisses and
	 * drops any dialog already stored under the id. The back key cancels it only when isCancelable
	 * is true, and an outside touch never does.
	 */
	public static Dialog showLoadDialog(Context context,int id, boolean isCancelable)
	{
		if (mManagerDialog == null)
		{
			mManagerDialog = new SparseArray<Dialog>();
		}
		dropDialog(id);
		Dialog mDialog1 = new Dialog(context, R.style.Dialog_Transparent_Theme);
		mDialog1.setContentView(R.layout.loaddialog);
		mDialog1.setCanceledOnTouchOutside(false);
		mDialog1.setCancelable(isCancelable);
		mManagerDialog.put(id, mDialog1);
		mDialog1.show();
		return mDialog1;
	}
	
	public static void dismissLoadDialog()
	{
		dismissDialog(loadingId);
	}

	/**
	 * A missing registry or id becomes an IllegalArgumentException that is caught right here and
	 * printed, so callers never see it. A found dialog is dismissed and then removed, so a second
	 * call for the same id takes the missing path.
	 */
	public static void dismissDialog(int id)
	{
		try
		{
			if (mManagerDialog == null)
			{
				throw missingDialog(id);
			}
			Dialog dialog = (Dialog) mManagerDialog.get(id);
			if (dialog == null)
			{
				throw missingDialog(id);
			}
			dialog.dismiss();
			mManagerDialog.remove(id);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}

	}
	
	private static IllegalArgumentException missingDialog(int id)
	{
		return new IllegalArgumentException("no dialog with id " + id + " was ever shown via Activity#showDialog");
	}
	
	/**
	 * Expects mManagerDialog to exist, since every caller creates it first. The slot is cleared
	 * even when the old dialog is not showing, so a hidden leftover is discarded rather than
	 * reused.
	 */
	private static void dropDialog(int id)
	{
		Dialog old = mManagerDialog.get(id);
		if (old != null && old.isShowing())
		{
			old.dismiss();
		}
		mManagerDialog.remove(id);
	}
	
	/**
	 * Display density factor in pixels per dp, e.g. 2.0 where 1 dp spans 2 px; showSelectDialog
	 * scales its row height by it.
	 */
	public static float getDensity(Context context)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return scale;
	}
	
	
	/**
	 * Same picker as the three-argument showCityDialog, but save also passes the chosen value on
	 * to MineRequest.setHuankuan.
	 */
	@SuppressLint("InflateParams")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void showCityDialog(Context context,final String[] city,final TextView textView,final Context loadingContext,final String user_id){
		if (mManagerDialog == null)
		{
			mManagerDialog = new SparseArray<Dialog>();
		}

		dropDialog(citySelectId);
		Dialog dlg = new Dialog(context, R.style.Dialog_Transparent_Theme);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) inflater.inflate(R.layout.radius_diaog, null);
		layout.setMinimumWidth(10000);

		dlg.setCanceledOnTouchOutside(false);
		mManagerDialog.put(citySelectId, dlg);
		 radius_picker=(NumberPicker) layout.findViewById(R.id.radius_picker);
		 radius_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		 dismiss=(TextView)layout.findViewById(R.id.dismiss);
		 save=(TextView)layout.findViewById(R.id.save);
		
		radius_picker.setDisplayedValues(city);
		radius_picker.setMinValue(0);
		radius_picker.setMaxValue(city.length-1);
		dismiss.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				dismissDialog(citySelectId);
			}
		});
		// Save fills textView and closes the picker, then shows the loading dialog on
		// loadingContext and calls MineRequest.setHuankuan with user_id and the selected string as
		// day. That loading dialog sits in the loadingId slot, which dismissLoadDialog closes.
		save.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				textView.setText(city[radius_picker.getValue()].toString());
				dismissDialog(citySelectId);
				HashMap<String, String> params_ = new HashMap<String, String>();
				params_.put("user_id", user_id);
				params_.put("day", city[radius_picker.getValue()].toString());
				showLoadDialog(loadingContext);
				MineRequest.setHuankuan(params_, "set_huankuanri");
			}
		});
		android.view.Window w = dlg.getWindow();
		android.view.WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		
	}
	
	
	/**
	 * click is set on the new dialog after show().
	 */
	public static OneButtonAlertDialog showForOneButton(Context context,String title,android.view.View.OnClickListener click)
	{
		if (mManagerDialog == null)
		{
			mManagerDialog = new SparseArray<Dialog>();
		}
		dropDialog(oneButtonId);
		OneButtonAlertDialog mDialog = new OneButtonAlertDialog(context,R.style.Dialog_Transparent_Theme);
		mDialog.setCanceledOnTouchOutside(false);
		mManagerDialog.put(oneButtonId, mDialog);
		mDialog.show();
		mDialog.setTitle(title);
		mDialog.setOnClick(click);
		return mDialog;
	}
	
}
