/*
 * Reads a patient and his daily notes from the launching intent, titles the screen with the
 * patient's name when there is one, and fills a plain text list with one string per note. initData
 * stores both extras in fields that processLogic reads later, so initData must run first.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.TimeLine;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 日常管理: the daily notes of a patient's follow-up plan, one row each. A note shows its content,
 * or its free text (otherNote) when it has no content.
 */
public class DailyManageAcitivity extends BaseActivity {
	public static final String DATA_VSICK = "vsick";
	/**
	 * Extra key whose value must be a serializable List of TimeLine.Dailynote, because initData
	 * casts it to that type without a check.
	 */
	public static final String DATA_DAILYNOTE_LIST = "dailynote_list";

	private Vsick vsick;
	private List<TimeLine.Dailynote> dailynotes;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.aciticty_daily_manage);
	}

	@Override
	protected void initData() {
		vsick = (Vsick) getIntent().getSerializableExtra(DATA_VSICK);
		dailynotes = (List<TimeLine.Dailynote>) getIntent().getSerializableExtra(DATA_DAILYNOTE_LIST);
		titleView = (TitleView) findViewById(R.id.titleView);
		// A missing patient or a blank name falls back to the generic title; a name X gives
		// "X的日常注意事项".
		if (vsick != null && !StringUtil.isNull(vsick.sickName)) {
			titleView.setTitle(vsick.sickName + "的日常注意事项");
		} else {
			titleView.setTitle("日常注意事项");
		}
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		List<String> notes = new ArrayList<String>();
		// A missing list leaves notes empty, so the list has no rows and errText shows instead.
		if (dailynotes != null) {
			for (TimeLine.Dailynote note : dailynotes) {
				// content is used unless StringUtil.isNull flags it; otherwise otherNote is used
				// as it is.
				notes.add(StringUtil.isNull(note.content) ? note.otherNote : note.content);
			}
		}
		ListView noteListView = (ListView) findViewById(R.id.noteListView);
		// Set before the adapter, so errText takes the list's place whenever there are no rows.
		noteListView.setEmptyView(findViewById(R.id.errText));
		noteListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, notes));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
