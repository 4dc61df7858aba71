/*
 * Shows the title and app content of one private message, passed as a serialized UserMsg.Msg.
 * entyr is the way to open this screen, because initData expects the message under EXT_MSG.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.UserMsg;

/** 个人中心 私信详情*/
public class UserMsgDetailActivity  extends BaseActivity{
	/** 跳转过来时传递私信的key*/
	public static final String EXT_MSG="msg";
	UserMsg.Msg msg;
	@Override
	protected void loadViewLayout() {
		
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_user_msg_detail);
		// An intent without this extra leaves msg null, and the next setText call would then fail.
		msg = (UserMsg.Msg) getIntent().getSerializableExtra(EXT_MSG);
		TextView titleView=(TextView) findViewById(R.id.msgTitleTx);
		titleView.setText(msg.title);
		TextView contextTx=(TextView) findViewById(R.id.msgContextTx);
		contextTx.setText(msg.appContent);
	}

	/** 打开私信详情页 */
	public static final void entyr(Context ctx,UserMsg.Msg msg){
		Intent intent=new Intent(ctx,UserMsgDetailActivity.class);
		intent.putExtra(EXT_MSG, msg);
		ctx.startActivity(intent);
	}
	
	@Override
	protected void setListener() {}

	@Override
	protected void processLogic() {}

	@Override
	public boolean handleMessage(Message msg) {return false;}

	@Override
	public void onClick(View v) {
		
	}
	
}
