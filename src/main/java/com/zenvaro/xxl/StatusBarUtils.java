/*
 * Static window-chrome helpers that share no state. setTranslucent switches on a translucent
 * status bar and immersive sticky full-screen flags. getStatusBarHeight reads the system
 * dimension. The two light-mode methods toggle a dark status-bar-icon flag through reflection and
 * return false when the needed fields are absent.
 */
package com.zenvaro.xxl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {


	/**
	 * The two true arguments are not read by the overload.
	 */
	public static void setTranslucent(Activity activity) {
		setTranslucent(activity, true, true);
	}

	public static void setTranslucent(Activity activity, boolean fullScreen, boolean handleScreenShape) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)//19
		{ //设置透明状态栏,这样才能让 ContentView 向上
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//21
			{ //需要重新设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
				// Must be set before a status bar color can be applied.
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			}
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			int flag = View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
					| View.SYSTEM_UI_FLAG_FULLSCREEN //全屏
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;  //布局位于状态栏下方
			// Inside the API 19 block this test always passes, so the immersive-sticky set
			// replaces the flags above and drops LOW_PROFILE.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)//19
			{
				flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
						| View.SYSTEM_UI_FLAG_FULLSCREEN //全屏
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  //布局位于状态栏下方
						| View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}

			// Any failure here is ignored, leaving the window flags set above in place.
			try{
				activity.getWindow().getDecorView().setSystemUiVisibility(flag);
			}catch (Exception e){

			}
		}
	}

	/**
	 * For a tablet, gives each ViewGroup under the content root fitsSystemWindows and a top
	 * padding equal to the status bar height, so content is not drawn under the bar.
	 */
	private static void setRootView(Activity activity, boolean isPad) {
		ViewGroup parent = activity.findViewById(android.R.id.content);
		for (int i = 0, count = parent.getChildCount(); i < count; i++) {
			View childView = parent.getChildAt(i);
			if (isPad) {
				if (childView instanceof ViewGroup) {
					childView.setFitsSystemWindows(true);
				}
				if (childView instanceof ViewGroup && childView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();

					int statusBarHeight = getStatusBarHeight(activity);

					if (statusBarHeight > 0) {
						childView.setPadding(0, statusBarHeight, 0, 0);
					}
					((ViewGroup) childView).setClipToPadding(true);
				}
			}
		}
	}

	public static int getStatusBarHeight(Context context) {
		// If the dimension is not found the identifier is 0, and getDimensionPixelSize then throws
		// Resources.NotFoundException.
		int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return context.getResources().getDimensionPixelSize(identifier);
	}

	/**
	 * 设置小米全面屏状态栏文字的颜色
	 */
	public static boolean MIUISetStatusBarLightMode(Window window, boolean isSetDarkText) {
		boolean result = false;
		if (window != null) {
			Class clazz = window.getClass();
			try {
				int darkModeFlag = 0;
				// Where this class does not exist, ClassNotFoundException falls into the catch and
				// the method returns false.
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				if (isSetDarkText) {
					// setExtraFlags takes a value and a mask: passing the flag as both sets it,
					// while 0 with the flag as the mask clears it.
					extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
				} else {
					extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
				}
				result = true;
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * 设置魅族全面屏状态栏文字的颜色
	 */
	public static boolean FlymeSetStatusBarLightMode(Window window, boolean isSetDarkFont) {
		boolean result = false;
		if (window != null) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// The field is static, so no instance is needed.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (isSetDarkFont) {
					// Example: value 0b0100 with bit 0b0001 becomes 0b0101; clearing it returns
					// 0b0100.
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				// The attributes object is a copy until written back, so this call applies the
				// change.
				window.setAttributes(lp);
				result = true;
			} catch (Exception e) {

			}
		}
		return result;
	}
}
