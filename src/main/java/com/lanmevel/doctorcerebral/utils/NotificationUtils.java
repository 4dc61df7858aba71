/*
 * Posts status-bar notifications according to stored user preferences, and turns a tapped push
 * into the activity it points to. Both send methods read the receive flag, the do-not-disturb flag
 * and the quiet hours through PrefrencesDataUtil. They build today's quiet window and post unless
 * do-not-disturb is on and the current time falls inside it. sendNotify2 draws a custom
 * RemoteViews layout under id 1, while sendNotify posts a standard big-text notification under
 * R.id.notification_push. The static clickNotification compares PushModel.path with the PushPath
 * constants and starts the matching screen with the ids taken from the push parameters.
 */
package com.lanmevel.doctorcerebral.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.NewImageListActivity;
import com.lanmevel.doctorcerebral.activity.NewsTextVideoActivity;
import com.lanmevel.doctorcerebral.activity.UserMsgActivity;
import com.lanmevel.doctorcerebral.activity.VApplyActivity;
import com.lanmevel.doctorcerebral.activity.VsickDetailActivity;
import com.lanmevel.doctorcerebral.model.PushModel;
import com.umeng.common.message.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class NotificationUtils {
	public final static String TAG = NotificationUtils.class.getName();
	Context context;
	/**
	 * Static, so the counter is shared by every instance and by both send methods; it is
	 * pre-incremented before each use, so the first value is 1.
	 */
	private static int requestCode;// PendingIntent request code of the last notification
	
	public NotificationUtils(Context context) {
		this.context = context;
	}
	
	/**
	 * Shows title and text in the notification_view layout, with the app icon in both of its image
	 * views; the preference checks and the quiet-window test are the same as in sendNotify.
	 */
	public void sendNotify2(String title, String text, Intent intent){
		PrefrencesDataUtil appDataSP = new PrefrencesDataUtil(context);
		boolean is_receive_message = appDataSP
				.getBoolValue("is_receive_message",true);
		boolean is_disturb = appDataSP
				.getBoolValue("is_disturb",false);
		String startTime = appDataSP
				.getStrValue("start_time","8");
		String endTime = appDataSP
				.getStrValue("end_time","12");
		if (is_receive_message) {
			Calendar disturbStart = Calendar.getInstance();
			// Only the hour is set, so minutes and seconds keep the current time's values. With
			// the defaults "8" and "12", the start is 08:mm today and the end hour is 12+12=24,
			// which the lenient Calendar rolls over to 00:mm the next day. A stored value that is
			// not a number makes parseInt throw.
			disturbStart.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime));

			Calendar disturbEnd = Calendar.getInstance();
			disturbEnd.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime) + 12);

			Calendar now = Calendar.getInstance();
			// Nothing is posted only when do-not-disturb is on and start <= now < end; with the
			// do-not-disturb flag off, the window is ignored.
			if (is_disturb&&!disturbStart.after(now)&&disturbEnd.after(now)) {
				//勿扰
			} else {
				LogUtils.d(this, "走到57了");
				NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
				myNotificationView.setTextViewText(R.id.notification_title, title);
				myNotificationView.setTextViewText(R.id.notification_text, text);
				BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.app_icon);
				myNotificationView.setImageViewResource(R.id.notification_large_icon, R.drawable.app_icon);
				myNotificationView.setImageViewResource(R.id.notification_small_icon, R.drawable.app_icon);
				builder.setContent(myNotificationView);
				builder.setSmallIcon(R.drawable.app_icon);
				builder.setAutoCancel(true);

				// Without an intent no content intent is set, so tapping the notification starts
				// nothing.
				if(intent != null){
					// Each notification gets its own request code, so its extras are its own.
					PendingIntent contentIntent = PendingIntent.getActivity(context, ++requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(contentIntent);
				}

				builder.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);

				Notification mNotification = builder.build();
				mNotification.contentView = myNotificationView;


				// The fixed id 1 makes each call replace the notification that this method posted
				// before, instead of adding another.
				mNM.notify(1, mNotification);

			}
		}
	}
	
	/**
	 * Builds a standard notification with a large and a small icon, ticker, title, text and
	 * timestamp; it is gated exactly like sendNotify2.
	 */
	public void sendNotify(String title, String notifiStr, Intent intent) {

		PrefrencesDataUtil appDataSP = new PrefrencesDataUtil(context);
		boolean is_receive_message = appDataSP
				.getBoolValue("is_receive_message",true);
		boolean is_disturb = appDataSP
				.getBoolValue("is_disturb",false);
		String startTime = appDataSP
				.getStrValue("start_time","8");
		String endTime = appDataSP
				.getStrValue("end_time","12");
		if (is_receive_message) {
			Calendar disturbStart = Calendar.getInstance();
			disturbStart.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime));

			Calendar disturbEnd = Calendar.getInstance();
			disturbEnd.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime) + 12);

			Calendar now = Calendar.getInstance();
			if (is_disturb&&!disturbStart.after(now)&&disturbEnd.after(now)) {
				//勿扰
			} else {
				NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				builder.setDefaults(Notification.DEFAULT_VIBRATE|Notification.DEFAULT_SOUND);//设置铃声和震动
				BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.app_icon);//大图标
				builder.setLargeIcon(bd.getBitmap());
				builder.setSmallIcon(R.drawable.app_icon);//小图标
				builder.setTicker(notifiStr);
				builder.setContentTitle(title);
				builder.setContentText(notifiStr);
				builder.setWhen(new Date().getTime());

				if(intent != null){
					PendingIntent contentIntent = PendingIntent.getActivity(context, ++requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(contentIntent);
				}

				// BigTextStyle lets the full notifiStr show when the notification is expanded,
				// rather than one truncated line.
				builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifiStr));

				Notification notification = builder.build();
				// Reusing R.id.notification_push means each call replaces this method's previous
				// notification.
				mNM.notify(R.id.notification_push, notification);

			}
		}
	}
	
	/**
	 * Does nothing when StringUtil.isNull rejects the path; otherwise the path must equal a
	 * PushPath constant exactly, and an unmatched path starts nothing. The needed ids are read as
	 * strings from params and converted with StringUtil.StringToInt.
	 */
	public static void  clickNotification(PushModel pushModel, Context context){
		Log.d(TAG, "来到68");
		String path = pushModel.path;
		if(StringUtil.isNull(path)){
			return ;
		}
		Map<String, String> pushMap = pushModel.params;
		NotificationUtils notificationUtils = new NotificationUtils(context);
		if(path.equals(PushPath.VISIT_PENDING)){
			//复诊患者申请诊疗未处理
			Intent intent = new Intent(context, VApplyActivity.class);
			int applyId = StringUtil.StringToInt(pushMap.get("applyId"));
			intent.putExtra("applyId", applyId);
			// The caller passes a Context that need not be an Activity, and starting an activity
			// from such a context needs FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else if(path.equals(PushPath.VISIT_EXIT)){
			//复诊患者完成诊疗
			int applyId = StringUtil.StringToInt(pushMap.get("applyId"));
			Intent intent = new Intent(context, VsickDetailActivity.class);
			intent.putExtra("applyId", applyId);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else if(path.equals(PushPath.VISIT_COMMENT)){
			//对你的主页评价
			//点击该条推送 进入到诊疗记录，并直接打开评价页（对该条患评价）
			int applyId = StringUtil.StringToInt(pushMap.get("applyId"));
			Intent intent = new Intent(context, VsickDetailActivity.class);
			intent.putExtra("applyId", applyId);
			intent.putExtra("index", 4);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else if(path.equals(PushPath.PUSH_MESSAG)){
			Intent intent = new Intent(context, UserMsgActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else if(path.equals(PushPath.NEWS_NEWS)){
			//打开资讯
			int newsId = StringUtil.StringToInt(pushMap.get("newsId"));
			int newType = StringUtil.StringToInt(pushMap.get("newsType"));
			String newTitle = pushMap.get("newsTitle");
			Intent intent = null;
			// newsType 0 and 1 both open NewsTextVideoActivity and 2 opens NewImageListActivity;
			// any other value leaves intent null, so nothing is started.
			switch (newType) {
			//文字，跳转到文字详情
			case 0:
			case 1:
				intent = new Intent(context, NewsTextVideoActivity.class);
				intent.putExtra("newsId", newsId);
				break;
			//图片，跳转到图片详情
			case 2:
				intent = new Intent(context, NewImageListActivity.class);
				intent.putExtra("newsId", newsId);
				break;
			default:
				break;
			}
			if(intent != null){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}
}
