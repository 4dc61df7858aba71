/*
 * Runs a file-upload request on a background thread and reports the outcome to a Handler by `what`
 * code. `isRunning` is set in `onPreExecute` and cleared in `doInBackground`'s finally block. The
 * `go` methods only call `execute` while it is false. The first map must hold "url" and "reqtype";
 * only reqtype 3 sends a request, passing the second map as files to `NetUtil.postImg`. Errors
 * send their own code and cancel the task, so `onPostExecute` then sends nothing.
 */
package com.lanmevel.doctorcerebral.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public class NetTask extends AsyncTask<HashMap<String, String>, Integer, String> {
	private static final String TAG = "NetTask";// 日志标致
	/**
	 * Values sent as `Message.what`. Only WHAT_SUCCESS carries a payload: the decoded reply.
	 */
	public static final int WHAT_SUCCESS = 1; // 返回http_ok
	public static final int WHAT_NONET = 2; // 未连接网络
	public static final int WHAT_FAIL = 3; // 返回http_fail
	public static final int WHAT_OUTTIME = 4; // 连接服务器超时
	public static final int ALARM_CONFIRM = 5;
	public static final int GET_DISCOUNT = 6;
	public static final int WHAT_JSONFAIL = 7;
	public static final int WHAT_UNKNOWN = 8;
	int type = 0;
	Context mContext;
	ConnectivityManager conMan;
	Handler handler;
	public boolean isRunning = false;

	public NetTask(Context context, Handler handler) {
		mContext = context;
		this.handler = handler;
	}

	/**
	 * An AsyncTask instance can execute only once. This guard avoids a second `execute` while the
	 * task runs, but a finished instance still cannot be reused.
	 */
	public void go(HashMap<String, String> prams) {
		if (!isRunning) {
			execute(prams);
		}
	}

	public void go(HashMap<String, String> prams, HashMap<String, String> files) {
		if (!isRunning) {
			execute(prams, files);
		}
	}

	/**
	 * The dismiss listener is attached even when `execute` was skipped. Dismissing the dialog
	 * cancels the task and interrupts its thread.
	 */
	public void go(HashMap<String, String> prams, final HashMap<String, String> files, Dialog pd) {
		if (!isRunning) {
			execute(prams, files);
		}
		// 设置dialog取消监听事件，用于取消httprequest请求
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				cancel(true);
			}
		});
	}

	public void go(HashMap<String, String> prams, Dialog pd) {
		if (!isRunning) {
			execute(prams);
		}
		// 设置dialog取消监听事件，用于取消httprequest请求
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				cancel(true);
			}
		});
	}

	// 不跟随token
	public void goWithoutToken(HashMap<String, String> prams) {
		// The map must contain "uuid", or `get` returns null and `equals` throws. An empty uuid
		// sends WHAT_FAIL without running the task.
		if (prams.get("uuid").equals("")) {
			handler.obtainMessage(WHAT_FAIL).sendToTarget();
		} else {
			if (!isRunning) {
				execute(prams);
			}
		}
	}

	@Override
	protected String doInBackground(HashMap<String, String>... prams) {
		String reqUrl = prams[0].get("url");
		String reply = "";
		HashMap<String, String> params = prams[0];
		// `params` is the caller's own map, so the removals here change it too.
		params.remove("index");
		try {
			// reqtype 为 3 时上传文件
			if (3 == Integer.parseInt(prams[0].get("reqtype"))) {
				params.remove("reqtype");
				HashMap<String, String> files = prams[1];
				reply = NetUtil.postImg(reqUrl, params, files);
			}
			if (!StringUtil.isNull(reply)) {
				// The reply is URL-decoded as UTF-8 before reaching the Handler. An empty reply
				// skips decoding.
				reply = URLDecoder.decode(reply, "utf-8");
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			handler.obtainMessage(WHAT_NONET).sendToTarget();
			// Cancelling makes AsyncTask skip `onPostExecute`, so the Handler gets only this error
			// code, not a second result.
			cancel(true);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			handler.obtainMessage(WHAT_FAIL).sendToTarget();
			cancel(true);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(e + "------------");
			handler.obtainMessage(WHAT_OUTTIME).sendToTarget();
			cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(WHAT_UNKNOWN).sendToTarget();
			cancel(true);
		} finally {
			// Runs on every path, success or error, so the `go` guard no longer blocks.
			isRunning = false;
		}
		return reply;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		isRunning = true;
	}

	@Override
	protected void onPostExecute(String reply) {
		super.onPostExecute(reply);
		// `reply` starts as "", so any run that is not cancelled sends WHAT_SUCCESS, with an empty
		// string when no request was made.
		if (reply == null) {
			handler.obtainMessage(WHAT_FAIL).sendToTarget();
		} else {
			handler.obtainMessage(WHAT_SUCCESS, reply).sendToTarget();
		}
	}
}
