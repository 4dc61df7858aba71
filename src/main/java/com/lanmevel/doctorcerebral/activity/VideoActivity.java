/*
 * Attaches a MediaController in initData, then in processLogic parses the url extra, takes focus
 * and starts playback at once. initData must run first, because processLogic uses the view it
 * looks up.
 */
package com.lanmevel.doctorcerebral.activity;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lanmevel.doctorcerebral.R;

/**
 * Plays the video at the extra "url" with the standard playback controls.
 */
public class VideoActivity extends BaseActivity {
	public static final String DATA_URL = "url";

	private VideoView videoView;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_video);
	}

	@Override
	protected void initData() {
		videoView = (VideoView) findViewById(R.id.videoview);
		videoView.setMediaController(new MediaController(this));
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		// The intent must carry DATA_URL, because Uri.parse is given the extra as it is.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(DATA_URL)));
		videoView.requestFocus();
		videoView.start();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
