/*
 * Process-wide singleton that starts activities with one enter/exit animation pair and keeps three
 * independent activity stacks. Callers fill these stacks and later finish them in bulk. Only
 * getManager is synchronized; the public stacks are open to any caller.
 */
package com.lanmevel.doctorcerebral.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lanmevel.doctorcerebral.R;

import java.util.Stack;

/**
 * ActivityManager的类，用于。管理对象
 * 
 */
public class ActivityManager {
	private static ActivityManager am = null;// 定义一个静态的ActivityManager变量。用于返回一个本类对象
	public Stack<Activity> activities = new Stack<Activity>();
	public static final int REQUEST_CODE = 100;// 下一个Activity请求码
	public static final int LOGIN_CODE = 500;// 登陆时请求码
	public static final int MODIFY_CODE = 600;// 修改资料
	public static final int postsListResultCode = 1001;// 发布帖子时的返回值
	public Stack<Activity> newActivities = new Stack<Activity>();// 界面栈
	
	public Stack<Activity> newActivitiesAll = new Stack<Activity>();

	/**
	 * 获取当前的ActivityManager对象
	 * 
	 * @return 返回一个ActivityManager类型的对象
	 */
	public static synchronized ActivityManager getManager() {
		// Lazy creation inside a synchronized method, so concurrent first calls cannot create two
		// managers.
		if (am == null) {// 若是。当前的Activity管理对象为空时候。则创建出实例
			am = new ActivityManager();// 创建出对象
		}
		return am;
	}

	/**
	 * 从self Activity转向目标Class
	 * 
	 * @param self
	 *            目前的Activity
	 * @param cls
	 *            前往的类对象
	 */
	public void goTo(Activity self, Class<? extends Activity> cls) {
		Intent it = new Intent(self, cls);
		self.startActivity(it);
		// The transition override must follow startActivity to apply to that transition.
		self.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	public void goTo(Context self, Class<? extends Activity> cls) {
		// A Context that is not an Activity is silently ignored and nothing is started.
		if (self instanceof Activity) {
			Activity activity = (Activity) self;
			goTo(activity, cls);
		}
	}

	public void goTo(FragmentActivity self, Class<? extends Activity> cls) {
		Intent it = new Intent(self, cls);
		self.startActivity(it);
		self.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	public void goTo(Context self, Intent it) {
		if (self instanceof Activity) {
			Activity activity = (Activity) self;
			goTo(activity, it);
		}
	}

	public void goTo(Activity self, Intent it) {
		self.startActivity(it);
		self.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	/**
	 * 带返回参数的跳转
	 * 
	 * @param self
	 *            目前的Activity
	 * @param it
	 *            跳转的Intent
	 */
	public void goFoResult(Activity self, Intent it) {
		// Uses REQUEST_CODE (100), so the caller's onActivityResult must check for that code.
		self.startActivityForResult(it, REQUEST_CODE);
		self.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	public void goFoResult(Activity self, Intent it, int RequestCode) {
		self.startActivityForResult(it, RequestCode);
		self.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	/**
	 * 清楚所有存在的Activity
	 */
	public void clearActivies() {
		// Pops in LIFO order, finishing the most recently added activity first; an empty stack
		// does nothing. A null entry ends the loop early, and removeAll then drops the remaining
		// entries without finishing them.
		Activity activity = null;
		if (activities.size() > 0) {
			activity = activities.pop();
		}
		while (activity != null) {
			activity.finish();
			activity = null;
			if (activities.size() > 0) {
				activity = activities.pop();
			}
		}
		activities.removeAll(activities);
	}

	/*--------------------新的管理界面进程栈--------------------------*/
	/**
	 * 向界面进程栈里添加界面
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// No duplicate check, so an activity added twice is finished twice when cleared.
		newActivities.add(activity);
	}

	/**
	 * 清除界面进程栈里所有界面
	 */
	public void clearNewActivies() {
		// Same pop-and-finish loop as clearActivies, applied to newActivities.
		Activity activity = null;
		if (newActivities.size() > 0) {
			activity = newActivities.pop();
		}
		while (activity != null) {
			activity.finish();
			activity = null;
			if (newActivities.size() > 0) {
				activity = newActivities.pop();
			}
		}
		newActivities.removeAll(newActivities);
	}

	/*--------------------新的全部的管理界面进程栈--------------------------*/
	/**
	 * 向界面进程栈里添加界面
	 * 
	 * @param activity
	 */
	public void addAllActivity(Activity activity) {
		newActivitiesAll.add(activity);
	}

	/**
	 * 清除界面进程栈里所有界面
	 */
	public void clearAllNewActivies() {
		// Same pop-and-finish loop, applied to newActivitiesAll.
		Activity activity = null;
		if (newActivitiesAll.size() > 0) {
			activity = newActivitiesAll.pop();
		}
		while (activity != null) {
			activity.finish();
			activity = null;
			if (newActivitiesAll.size() > 0) {
				activity = newActivitiesAll.pop();
			}
		}
		newActivitiesAll.removeAll(newActivitiesAll);
	}
}
