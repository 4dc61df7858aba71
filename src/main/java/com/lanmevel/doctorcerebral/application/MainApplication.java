/*
 * Holds process-wide references to the application and sets up push handling and the image loader
 * once, in onCreate. Umeng custom messages are posted to the main thread, parsed from the raw
 * body's "custom" object into a PushModel, and passed to sendNotification, which posts a local
 * notification. Tapping a notification with a custom action parses msg.custom the same way and
 * goes to clickNotification, which starts an activity directly. Both dispatch methods share one
 * table of path strings and param keys, so a new path must be added to both. Register and
 * unregister callbacks only broadcast CALLBACK_RECEIVER_ACTION.
 */
package com.lanmevel.doctorcerebral.application;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.activity.NewImageListActivity;
import com.lanmevel.doctorcerebral.activity.NewsTextVideoActivity;
import com.lanmevel.doctorcerebral.activity.UserMsgActivity;
import com.lanmevel.doctorcerebral.activity.VApplyActivity;
import com.lanmevel.doctorcerebral.activity.VsickDetailActivity;
import com.lanmevel.doctorcerebral.model.PushModel;
import com.lanmevel.doctorcerebral.utils.ImageLoaderUtil;
import com.lanmevel.doctorcerebral.utils.NotificationUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.umeng.common.message.Log;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

public class MainApplication extends Application {

	private static final String TAG = "MainApplication";
	private PushAgent mPushAgent;
	/**
	 * Set to the application itself in onCreate; null before then.
	 */
	Context mContext;

	/**
	 * These statics are null until onCreate runs, so getAppContext and getApp return null if
	 * called earlier.
	 */
	private static Context mAppContext;// 上下文对象
	private static MainApplication app;

	public static boolean HOMEACTIVITY_RUNING = false;
	public static boolean visiResh = false;// 随访列表是否刷新

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		app = this;
		mAppContext = this;

		// Push setup runs before the image loader is initialised.
		initYouMengPush();
		ImageLoaderUtil.initImageLoder(getApplicationContext());
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	/**
	 * The cast throws ClassCastException if the process's application object is not a
	 * MainApplication.
	 */
	public static MainApplication getApplication(Context context) {
		return (MainApplication) context.getApplicationContext();
	}

	public static MainApplication getApp() {
		return app;
	}

	/**
	 * Installs four hooks on the PushAgent singleton: a message handler for custom messages and
	 * notification layout, a click handler, and register and unregister callbacks.
	 */
	public void initYouMengPush() {
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(true);

		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage msg) {

				// Posting to a Handler on the main looper means the parsing and sendNotification
				// below run on the UI thread.
				new Handler(getMainLooper()).post(new Runnable() {

					@Override
					public void run() {

						// Any failure, such as a missing "body" or "custom" key, a Gson error or a
						// null params map, is caught and printed, and the message is dropped
						// without a notification.
						try {

							// Records a click for the message in UTrack as soon as it arrives,
							// before any notification is shown.
							UTrack.getInstance(getApplicationContext()).trackMsgClick(
									msg, false);

							Log.d("MainApplication", "来到了134 msg = " + msg.getRaw());
							// getJSONObject throws JSONException when body.custom is absent, which
							// ends up in the catch below.
							JSONObject bodyJson = msg.getRaw().getJSONObject("body")
									.getJSONObject("custom");

							Gson gson = new Gson();
							// Gson maps JSON keys to PushModel fields by name; for example
							// {"path":"/push/message/view","params":{"msgTitle":"Hi"}} yields path
							// "/push/message/view" and params {msgTitle=Hi}.
							PushModel pushModel = gson.fromJson(bodyJson.toString(), PushModel.class);
							Log.d("MainApplication", pushModel.toString());

							sendNotification(pushModel);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public Notification getNotification(Context context, UMessage msg) {

				Notification mNotification;
				// builder_id 1 selects the app's own RemoteViews layout; any other id uses the
				// SDK's default notification.
				switch (msg.builder_id) {
					case 1:
						NotificationCompat.Builder builder = new NotificationCompat.Builder(
								context);

						// 自定义通知视图
						RemoteViews myNotificationView = new RemoteViews(
								context.getPackageName(), R.layout.notification_view);

						myNotificationView
								.setTextViewText(R.id.notification_title, msg.title);

						myNotificationView
								.setTextViewText(R.id.notification_text, msg.text);

						myNotificationView
								.setImageViewBitmap(R.id.notification_large_icon,
										getLargeIcon(context, msg));

						myNotificationView
								.setImageViewResource(R.id.notification_small_icon,
										getSmallIconId(context, msg));

						builder.setContent(myNotificationView);

						builder.setAutoCancel(true);
						mNotification = builder.build();
						// The custom view is set through the builder and also assigned directly on
						// the built Notification.
						mNotification.contentView = myNotificationView;
						break;
					default:
						mNotification = super.getNotification(context, msg);
						break;
				}
				return mNotification;
			}
		};

		mPushAgent.setMessageHandler(messageHandler);

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void launchApp(Context context, UMessage uMessage) {
				// Keeps the default launch behaviour and only adds logging.
				super.launchApp(context, uMessage);
				Log.d("MainApplication", "217 msg.custom = " + uMessage.custom);
			}

			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				Log.d("MainApplication", "224 msg.custom = " + msg.custom);
				// A push that does not read as a PushModel, or lacks the params its path needs, is
				// logged and ignored.
				try {
					// Here the payload is msg.custom, a JSON string, and not the raw body's
					// "custom" object read in dealWithCustomMessage.
					JSONObject bodyJson = new JSONObject(msg.custom);
					Gson gson = new Gson();
					PushModel pushModel = gson.fromJson(bodyJson.toString(), PushModel.class);
					clickNotification(pushModel);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		mPushAgent.setNotificationClickHandler(notificationClickHandler);

		// The broadcasts carry no extras, so receivers learn only that registration state changed,
		// not the registration id.
		mRegisterCallback = new IUmengRegisterCallback() {
			@Override
			public void onRegistered(final String registrationId) {
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				MainApplication.this.sendBroadcast(intent);
			}
		};

		mPushAgent.setRegisterCallback(mRegisterCallback);

		mUnregisterCallback = new IUmengUnregisterCallback() {

			@Override
			public void onUnregistered(String registrationId) {
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				MainApplication.this.sendBroadcast(intent);
			}
		};
		mPushAgent.setUnregisterCallback(mUnregisterCallback);
	}

	/**
	 * 点击notification 后的信息处理
	 * @param pushModel
	 */
	public void clickNotification(PushModel pushModel) {

		Log.d("MainApplication", "来到68");

		// A null or empty path, as judged by StringUtil.isNull, starts nothing.
		String path = pushModel.path;
		boolean isNull = StringUtil.isNull(path);
		if (!isNull) {

			// A null params map makes the params.get calls below throw NullPointerException, which
			// dealWithCustomAction catches.
			Map<String, String> params = pushModel.params;
			new NotificationUtils(this);
			if (path.equals("/visit/pending/view")) {
				int applyId;
				Intent intent = new Intent(MainApplication.this,
						VApplyActivity.class);
				applyId = StringUtil.StringToInt(params.get("applyId"));
				intent.putExtra("applyId", applyId);//随访ID
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
				// Application context, not from an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (path.equals("/visit/exit/view")) {//退出随访

				int applyId = StringUtil.StringToInt(params.get("applyId"));
				// 跳转界面
				Intent intent = new Intent(MainApplication.this, VsickDetailActivity.class);
				intent.putExtra("applyId", applyId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			} else if (path.equals("/visi/comment")) {//随访评论
				int applyId = StringUtil.StringToInt(params.get("applyId"));
				// 跳转界面
				Intent intent = new Intent(MainApplication.this, VsickDetailActivity.class);
				intent.putExtra("applyId", applyId);
				intent.putExtra("index", 4);//跳转到随访评论板块
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			} else if (path.equals("/push/message/view")) {
				Intent intent = new Intent(MainApplication.this, UserMsgActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (path.equals("/news/news/view")) {
				// newsType 0 or 1 opens NewsTextVideoActivity and 2 opens NewImageListActivity;
				// for example newsId "15" with newsType "2" opens NewImageListActivity with extra
				// newsId 15.
				int newsId = StringUtil.StringToInt(params.get("newsId"));
				int newType = StringUtil.StringToInt(params.get("newsType"));//新闻类型
				String newsTitle = params.get("newsTitle");
				Intent intent = null;
				switch (newType) {
				case 0:
				case 1:
					intent = new Intent(MainApplication.this,
							NewsTextVideoActivity.class);
					intent.putExtra("newsId", newsId);
					break;
				case 2:
					intent = new Intent(MainApplication.this,
							NewImageListActivity.class);
					intent.putExtra("newsId", newsId);
					break;
				}
				// 未知的新闻类型没有可跳转的界面
				if (intent != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 根据友盟返回的消息体发送通知
	 *
	 * @param pushModel
	 */
	public void sendNotification(PushModel pushModel) {

		Log.d("MainApplication", "来到68");

		// Uses the same path table as clickNotification, but wraps each Intent in a notification
		// through NotificationUtils.sendNotify instead of starting it.
		String path = pushModel.path;
		boolean isNull = StringUtil.isNull(path);
		if (!isNull) {

			Map<String, String> params = pushModel.params;
			NotificationUtils nu = new NotificationUtils(this);
			String title = "E随访";
			// The visit paths take the notification title and text from params "title" and "msg";
			// the message and news paths use the fixed title and take the text from "msgTitle" or
			// "newsTitle".
			if (path.equals("/visit/pending/view")) {
				int applyId;
				Intent intent = new Intent(MainApplication.this,
						VApplyActivity.class);
				applyId = StringUtil.StringToInt(params.get("applyId"));
				intent.putExtra("applyId", applyId);
				nu.sendNotify(params.get("title"), params.get("msg"), intent);
			} else if (path.equals("/visit/exit/view")) {
				int applyId = StringUtil.StringToInt(params.get("applyId"));
				// 跳转界面
				Intent intent = new Intent(MainApplication.this,
						VsickDetailActivity.class);
				intent.putExtra("applyId", applyId);

				nu.sendNotify(params.get("title"), params.get("msg"), intent);

			} else if (path.equals("/visi/comment")) {
				int applyId = StringUtil.StringToInt(params.get("applyId"));
				// 跳转界面
				Intent intent = new Intent(MainApplication.this, VsickDetailActivity.class);
				intent.putExtra("applyId", applyId);
				intent.putExtra("index", 4);
				nu.sendNotify(params.get("title"), params.get("msg"), intent);
			} else if (path.equals("/push/message/view")) {
				Intent intent = new Intent(MainApplication.this,
						UserMsgActivity.class);

				nu.sendNotify(title, params.get("msgTitle"), intent);
			} else if (path.equals("/news/news/view")) {
				int newsId = StringUtil.StringToInt(params.get("newsId"));
				int newType = StringUtil.StringToInt(params.get("newsType"));//新闻类型
				String newsTitle = params.get("newsTitle");
				Intent intent = null;
				// Same newsType mapping as in clickNotification.
				switch (newType) {
				case 0:
				case 1:
					intent = new Intent(MainApplication.this,
							NewsTextVideoActivity.class);
					intent.putExtra("newsId", newsId);
					break;
				case 2:
					intent = new Intent(MainApplication.this,
							NewImageListActivity.class);
					intent.putExtra("newsId", newsId);
					break;
				}
				nu.sendNotify(title, newsTitle, intent);
			}
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		Log.d("MainApplication", "运行了onTerminate");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d("MainApplication", "onLowMemory()");
	}

	/**
	 * Action of the broadcasts sent by the register and unregister callbacks.
	 */
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

	/**
	 * Assigned in initYouMengPush and public static so other code can reach the same callback
	 * objects that were registered with PushAgent.
	 */
	public static IUmengRegisterCallback mRegisterCallback;
	public static IUmengUnregisterCallback mUnregisterCallback;
}
