/*
 * Binds UserMsg.Msg items to fragment_msg_item rows through newView and bindView. Each row shows
 * the title, creation time and app content, and shows the icon only for messages whose isread() is
 * true.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.UserMsg;

public class UserMsgAdapter extends BaseAdapterRequest<UserMsg.Msg> {

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false for every message, so none is handled here.
		return false;
	}

	@Override
	public View newView(LayoutInflater layoutInflater, UserMsg.Msg data) {
		View view = layoutInflater.inflate(R.layout.fragment_msg_item, null);
		view.setTag(new ViewHolder(view));
		return view;
	}

	@Override
	public void bindView(View view, int position, UserMsg.Msg data) {
		ViewHolder holder = (ViewHolder) view.getTag();
		// The icon is hidden for unread messages and shown for read ones.
		if (!data.isread()) {
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
		}
		holder.labelTx.setText(data.title);
		// Every hyphen becomes a dot, so a value in the form yyyy-MM-dd shows as yyyy.MM.dd.
		holder.timeTx.setText(data.createTime.replace("-", "."));
		holder.contentTx.setText(data.appContent);
	}

	@Override
	public void releaseView(View view, UserMsg.Msg data) {

	}

	class ViewHolder {
		ImageView icon;
		TextView labelTx, timeTx, contentTx;

		ViewHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.icon);
			labelTx = (TextView) view.findViewById(R.id.labelTx);
			timeTx = (TextView) view.findViewById(R.id.timeTx);
			contentTx = (TextView) view.findViewById(R.id.contentTx);
		}
	}

}
