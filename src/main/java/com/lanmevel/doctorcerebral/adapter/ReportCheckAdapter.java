/*
 * Renders one row per ReCheckItem with three values, each coloured by its own warning level, plus
 * an item name and an optional sub-name. Names come from the exam and check string arrays loaded
 * in the constructor. bindView writes the texts first and only then calls setLevenColor, because
 * the colour choice reads the text already in the TextView. getString shows as empty text any
 * value that StringUtil.isNull flags.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.interfaces.AbstractAdapterRequest;
import com.lanmevel.doctorcerebral.model.ReCheckItem;
import com.lanmevel.doctorcerebral.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

public class ReportCheckAdapter extends AbstractAdapterRequest<ReCheckItem> implements ViewBuilderDelegate<ReCheckItem> {

	private Context context;
	List<String> exams;
	List<String> checks;

	public ReportCheckAdapter(Context context) {
		this.context = context;
		exams = Arrays.asList(context.getResources().getStringArray(R.array.exam_item));
		checks = Arrays.asList(context.getResources().getStringArray(R.array.check_item));
	}

	@Override
	public View newView(LayoutInflater layoutInflater, ReCheckItem item) {
		View view = layoutInflater.inflate(R.layout.examine_list_item, null);
		view.setTag(new ViewHolder(view));
		return view;
	}

	@Override
	public void bindView(View view, int position, ReCheckItem item) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.threeValueTv.setText(getString(item.getThreeValue()));
		holder.sixValueTv.setText(getString(item.getSixValue()));
		holder.tweleveValueTv.setText(getString(item.getTweleveValue()));

		// Must follow the setText calls above: setLevenColor inspects the current text, so
		// colouring first would judge a recycled row by its previous text.
		setLevenColor(holder.threeValueTv, item.getThreeWarnLevel());
		setLevenColor(holder.sixValueTv, item.getSixWarnLevel());
		setLevenColor(holder.tweleveValueTv, item.getTweleveWarnLevel());

		String[] nameArr = getItemNameAndSubName(item.getItemId());
		holder.itemNameTv.setText(getString(nameArr[0]));
		// The sub-name view is removed from the layout when StringUtil.isNull flags the sub-name.
		if (StringUtil.isNull(nameArr[1])) {
			holder.subNameTv.setVisibility(View.GONE);
		} else {
			holder.subNameTv.setVisibility(View.VISIBLE);
			holder.subNameTv.setText(getString(nameArr[1]));
		}

	}

	/**
	 * Empty text is always text_gray_67, whatever the level. Otherwise level 1 uses big_outlier,
	 * level 6 uses small_danger_red, and any other level uses gray; e.g. text 5.2 with level 6
	 * turns red.
	 */
	public void setLevenColor(TextView textView, int warnLevel) {
		Resources res = context.getResources();
		int yello = res.getColor(R.color.big_outlier);
		int red = res.getColor(R.color.small_danger_red);
		int black = res.getColor(R.color.text_gray_67);

		String temp = textView.getText().toString().trim();
		if (StringUtil.isNull(temp)) {
			textView.setTextColor(black);
		} else {
			switch (warnLevel) {
			case 1:
				textView.setTextColor(yello);
				break;
			case 6:
				textView.setTextColor(red);
				break;
			default:
				textView.setTextColor(black);
				break;
			}
		}
	}

	private String getString(String content) {
		return StringUtil.isNull(content) ? "" : content;
	}

	/**
	 * Same scan as in PvwAdapterTemp, except that check items (ids above 1400) get an empty
	 * sub-name instead of the id text, while exam items take field 1 as the sub-name. The last
	 * match wins, and an unknown id leaves both entries null.
	 */
	private String[] getItemNameAndSubName(int itemId) {
		String[] nameArr = new String[2];
		if (itemId > 1400) {
			for (String s : checks) {
				String[] itemArr = s.split("@");
				if (Integer.parseInt(itemArr[1]) == itemId) {
					nameArr[0] = itemArr[0];
					nameArr[1] = "";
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

	@Override
	public void releaseView(View view, ReCheckItem item) {

	}

	private static class ViewHolder {
		private TextView sixValueTv;
		private TextView tweleveValueTv;
		private TextView threeValueTv;
		private TextView subNameTv;
		private TextView itemNameTv;

		public ViewHolder(View v) {
			sixValueTv = (TextView) v.findViewById(R.id.sixValueTv);
			tweleveValueTv = (TextView) v.findViewById(R.id.tweleveValueTv);
			threeValueTv = (TextView) v.findViewById(R.id.threeValueTv);
			subNameTv = (TextView) v.findViewById(R.id.subNameTv);
			itemNameTv = (TextView) v.findViewById(R.id.itemNameTv);
		}
	}

}
