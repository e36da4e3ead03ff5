/*
 * Opens the pickers and dialogs of the view package. Every dialog goes through showBottom, which
 * shows it at the bottom of the screen at full screen width.
 */
package com.landetec.travel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.bean.HomeCityBean;
import com.landetec.travel.view.ChoosePickerDialog;
import com.landetec.travel.view.ChoosePictureDialog;
import com.landetec.travel.view.FilterPopupWindow;
import com.landetec.travel.view.FragmentResultDialog;
import com.landetec.travel.view.PickerDialog;

import java.util.List;

/**
 * 弹出view包里的各个选择框；对话框贴在屏幕底部，宽度占满屏幕
 */
public class DialogWZUtil {

	/** 地区/学校滚轮，选定后把id记到CreditIDUtils中typeId所指的一项 */
	public static Dialog showChooseDialog(Activity activity, String typeId, TextView textView,
			List<HomeCityBean> cityBeans) {
		// typeId is passed to the dialog, which decides from it which CreditIDUtils id to set.
		Dialog dialog = new ChoosePickerDialog(activity, R.style.Dialog_Transparent_Theme, textView,
				cityBeans, typeId);
		showBottom(dialog, activity.getWindowManager());
		return dialog;
	}

	/** 字符串滚轮，选定后写到textView */
	public static Dialog showPicker(Activity activity, TextView textView, String[] choose) {
		// The returned dialog is already showing; callers may keep it to dismiss it.
		Dialog dialog = new PickerDialog(activity, R.style.Dialog_Transparent_Theme, textView, choose);
		showBottom(dialog, activity.getWindowManager());
		return dialog;
	}

	/** 拍照/相册，点选后执行调用者的监听 */
	public static void showFragmentResult(Activity activity, WindowManager windowManager,
			View.OnClickListener takePic, View.OnClickListener chooseAlbum) {
		// The caller supplies the window manager used to measure the width.
		showBottom(new FragmentResultDialog(activity, R.style.Dialog_Transparent_Theme, takePic,
				chooseAlbum), windowManager);
	}

	/** 拍照(请求码0)/相册(请求码1)，结果回到activity的onActivityResult */
	public static void showPicDialog(Activity activity, WindowManager windowManager) {
		showBottom(new ChoosePictureDialog(activity, R.style.Dialog_Transparent_Theme), windowManager);
	}

	/** 产品类型筛选，显示在anchor下方，选定后写到textView */
	public static FilterPopupWindow filterWindow(Activity activity, View anchor, TextView textView) {
		// Focusable and outside-touchable must be set before showing the window; that lets a tap
		// outside close it.
		FilterPopupWindow window = new FilterPopupWindow(activity, textView);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.showAsDropDown(anchor);
		return window;
	}

	private static void showBottom(Dialog dialog, WindowManager windowManager) {
		// The dialog is shown before its window attributes are changed.
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is taken from the default display, so the dialog spans the full screen width.
		params.width = windowManager.getDefaultDisplay().getWidth();
		window.setAttributes(params);
	}
}
