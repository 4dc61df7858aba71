/*
 * Builds a timeline list of follow-up points from a template. getCount and getView both read
 * data.visitPoints.phases, and each row shows a 1-based index, a date computed from
 * plantTime.startDate and the point's timePoint, a label, and an expandable block of item names.
 * Expansion is held in the map field, keyed by row position: the checkbox listener writes it and
 * getView reads it on every bind. Item ids become display names by scanning the exam and check
 * string arrays loaded once in the constructor. Rows are recycled through HolderTime, which owns a
 * HolderText for the expandable part.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.PlantTime;
import com.lanmevel.doctorcerebral.model.TemplateModel;
import com.lanmevel.doctorcerebral.utils.AppConstants;
import com.lanmevel.doctorcerebral.utils.LogUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.TimeFormatUitl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PvwAdapterTemp extends BaseAdapter {
	private Context context;
	private TemplateModel data;
	PlantTime plantTime;
	/**
	 * Expanded state per row position; a missing key counts as collapsed. Keys are positions, not
	 * phases, so a state stays with its index if the phase list changes.
	 */
	HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	public final int TYPE_TITLE = 1;
	public final int TYPE_TEXT = 2;
	public final int TYPE_TIME = 3;
	List<String> exams;
	List<String> checks;
	List<String> notices;

	public PvwAdapterTemp(Context context, TemplateModel data, PlantTime plantTime) {
		this.data = data;
		this.context = context;
		this.plantTime = plantTime;
		// Each string array entry is '@'-separated. In exam entries the numeric id is field 2; in
		// check and notice entries it is field 1.
		exams = Arrays.asList(context.getResources().getStringArray(R.array.exam_item));
		checks = Arrays.asList(context.getResources().getStringArray(R.array.check_item));
		notices = Arrays.asList(context.getResources().getStringArray(R.array.notice_item));
	}

	@Override
	public int getCount() {
		List<TemplateModel.Phasess> phases = data.visitPoints.phases;
		// A null phase list yields zero rows, so getView is never asked for a row; visitPoints
		// itself must be non-null here.
		return phases != null ? phases.size() : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		HolderTime holderTime;
		// A recycled row already carries its HolderTime as its tag; only a fresh inflate creates
		// one.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_item_pvw_time, parent, false);
			holderTime = new HolderTime(convertView);
			convertView.setTag(holderTime);
		} else {
			holderTime = (HolderTime) convertView.getTag();
		}

		List<TemplateModel.Phasess> phaseList = data.visitPoints.phases;
		TemplateModel.Phasess phases = phaseList.get(position);
		// Connector images: the first row hides image1 and the last hides image3. With a single
		// phase, position 0 matches the first branch, so image3 stays visible.
		if (position == 0) {
			holderTime.image1.setVisibility(View.INVISIBLE);
			holderTime.image3.setVisibility(View.VISIBLE);
		} else if (position == phaseList.size() - 1) {
			holderTime.image1.setVisibility(View.VISIBLE);
			holderTime.image3.setVisibility(View.INVISIBLE);
		} else {
			holderTime.image1.setVisibility(View.VISIBLE);
			holderTime.image3.setVisibility(View.VISIBLE);
		}

		// Shows the 1-based index, e.g. position 0 shows 1.
		holderTime.image2.setText((position + 1) + "");
		// The date follows the row's own time point (months from the start date), so an unchecked
		// point between two checked ones shifts no date.
		holderTime.timeTx.setText(TimeFormatUitl.getSpecialMonth(plantTime.startDate, phases.timePoint));
		LogUtils.d(this, "137 = " + position);

		// For example, timePoint 3 gives 随访第3 followed by the unit text returned for cycleUnit.
		holderTime.labelTx.setText("随访第" + phases.timePoint + AppConstants.getTimeUnit(data.visitPoints.cycleUnit));
		// A new listener is attached on every bind so that it captures this row's position. A
		// toggle stores the state and calls notifyDataSetChanged, so getView runs again and shows
		// or hides textLayout.
		holderTime.checkBok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				map.put(position, isChecked);
				notifyDataSetChanged();
			}
		});
		// Rows with no entry in map start collapsed.
		boolean check = false;
		if (map.get(position) != null) {
			check = map.get(position);
		}
		holderTime.checkBok.setChecked(check);
		if (!check) {
			holderTime.textLayout.setVisibility(View.GONE);
		} else {
			holderTime.textLayout.setVisibility(View.VISIBLE);
		}

		HolderText holderText = holderTime.holderText;
		List<Integer> idList = phases.itemIds;
		// A recycled row still holds the previous row's item views, so both columns are cleared
		// before they are refilled.
		holderText.layout1.removeAllViews();
		holderText.layout2.removeAllViews();
		holderText.setLabel("检验", "检查");
		// ids up to 1400 are examinations, the rest are lab checks
		for (int i = 0; i < idList.size(); i++) {
			// Only temp[0], the display name, is used here.
			String[] temp = getItemNameAndSubName(idList.get(i));
			LogUtils.d(this, "idList.get(i) =" + idList.get(i) + "");
			LogUtils.d(this, temp[0] + " @ " + temp[1]);
			if (idList.get(i) <= 1400)
				holderText.addView(holderText.layout1, temp[0], null, HolderText.TYPE_GREEN);
			else
				holderText.addView(holderText.layout2, temp[0], null, HolderText.TYPE_BLUE);
		}

		// An empty column gets a single 无 entry so it is not blank; e.g. a phase whose ids are all
		// above 1400 shows 无 under 检验.
		if (holderText.layout1.getChildCount() == 0)
			holderText.addView(holderText.layout1, "无", null, HolderText.TYPE_GREEN);
		if (holderText.layout2.getChildCount() == 0)
			holderText.addView(holderText.layout2, "无", null, HolderText.TYPE_BLUE);
		// The bsLabelLayout section is hidden on every row.
		holderText.bsLabelLayout.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Linear scan on each call: ids above 1400 search checks (id in field 1), the rest search
	 * exams (id in field 2). When several entries share an id the last one wins, and an unmatched
	 * id leaves both slots null. A non-numeric id field makes Integer.parseInt throw
	 * NumberFormatException. Slot 1 gets the id text for checks and field 1 for exams.
	 */
	private String[] getItemNameAndSubName(int itemId) {
		String[] nameArr = new String[2];
		if (itemId > 1400) {
			for (String s : checks) {
				String[] itemArr = s.split("@");
				if (Integer.parseInt(itemArr[1]) == itemId) {
					nameArr[0] = itemArr[0];
					nameArr[1] = itemArr[1];
				}
			}
		} else {
			for (String s : exams) {
				String[] itemArr = s.split("@");
				if (Integer.parseInt(itemArr[2]) == itemId) {
					nameArr[0] = itemArr[0];
					nameArr[1] = itemArr[1];
				}
			}
		}
		return nameArr;
	}

	/**
	 * Same lookup as for checks, applied to the notice array (name@id), with the id in field 1.
	 */
	public String[] getNote(int itemId) {
		String[] nameArr = new String[2];
		for (String s : notices) {
			String[] itemArr = s.split("@");
			if (Integer.parseInt(itemArr[1]) == itemId) {
				nameArr[0] = itemArr[0];
				nameArr[1] = itemArr[1];
			}
		}
		return nameArr;
	}

	/**
	 * Caches the views of one time row; it is built once per inflated row and stored as the row's
	 * tag.
	 */
	class HolderTime {
		ImageView image1;
		TextView image2;
		ImageView image3;
		TextView labelTx;
		TextView timeTx, statusTx;
		CheckBox checkBok;
		View textLayout;
		ImageView line;
		HolderText holderText;

		public HolderTime(View view) {
			image1 = (ImageView) view.findViewById(R.id.image1);
			image2 = (TextView) view.findViewById(R.id.image2);
			image3 = (ImageView) view.findViewById(R.id.image3);
			labelTx = (TextView) view.findViewById(R.id.labelTx);
			timeTx = (TextView) view.findViewById(R.id.timeTx);
			statusTx = (TextView) view.findViewById(R.id.statusTx);
			checkBok = (CheckBox) view.findViewById(R.id.checkBok);
			line = (ImageView) view.findViewById(R.id.line);
			textLayout = view.findViewById(R.id.textLayout);
			holderText = new HolderText(view);
		}
	}

	/**
	 * Wraps the expandable part of a time row: two labelled columns, layout1 and layout2, each
	 * filled with one inflated child per item.
	 */
	class HolderText {
		public static final int TYPE_NULL = 0;
		public static final int TYPE_GREEN = 1;
		public static final int TYPE_BLUE = 2;

		LinearLayout textMainLayout;
		TextView labelTx1, labelTx2;
		LinearLayout layout1, layout2, bsLabelLayout;

		public HolderText(View view) {
			textMainLayout = (LinearLayout) view.findViewById(R.id.textMainLayout);
			labelTx1 = (TextView) view.findViewById(R.id.labelTx1);
			labelTx2 = (TextView) view.findViewById(R.id.labelTx2);
			layout1 = (LinearLayout) view.findViewById(R.id.layout1);
			layout2 = (LinearLayout) view.findViewById(R.id.layout2);
			bsLabelLayout = (LinearLayout) view.findViewById(R.id.bsLabelLayout);
		}

		public void setLabel(String lable1, String label2) {
			labelTx1.setText(lable1);
			labelTx2.setText(label2);
		}

		@SuppressLint("InflateParams")
		public void addView(LinearLayout layout, final String lable1, final String lable2, int lineType) {
			// Inflated without a parent, which the SuppressLint covers; the view is attached by
			// layout.addView at the end.
			View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_pvw_text_item, null, false);
			TextView labelTx1 = (TextView) view.findViewById(R.id.labelTx1);
			TextView labelTx2 = (TextView) view.findViewById(R.id.labelTx2);
			TextView timeTx = (TextView) view.findViewById(R.id.timeTx);
			ImageView line = (ImageView) view.findViewById(R.id.line);
			labelTx1.setText(lable1);
			// The second label is shown only when StringUtil.isNull does not flag lable2.
			if (StringUtil.isNull(lable2))
				labelTx2.setVisibility(View.GONE);
			else {
				labelTx2.setVisibility(View.VISIBLE);
				labelTx2.setText(lable2);
			}

			// The per-item time field is hidden for every added item.
			timeTx.setVisibility(View.GONE);
			layout.addView(view);
		}
	}

	static class HolerTitle {
		ImageView icon;
		TextView textView;
		CheckBox checkBox;

		public HolerTitle(View view) {
			icon = (ImageView) view.findViewById(R.id.icon);
			textView = (TextView) view.findViewById(R.id.textView);
			checkBox = (CheckBox) view.findViewById(R.id.checkBok);
		}
	}
}
