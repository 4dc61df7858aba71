/*
 * Lists TimeLine.CheckItems and resolves each itemId to a name and a hint through the exam
 * dictionary loaded once in the constructor. Each row shows the value with a fixed mmol/L suffix,
 * at most one of two warning icons chosen by warnLevel, and a divider that is hidden on the last
 * row.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.TimeLine;
import com.lanmevel.doctorcerebral.utils.DictionaryUtils;
import com.lanmevel.doctorcerebral.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class SubJYAdapter extends BaseAdapter {
	List<TimeLine.CheckItems> checkItemsList;
	Context context;
	Map<Integer, List<String>> dic;

	public SubJYAdapter(List<TimeLine.CheckItems> checkItemsList, Context context) {
		super();
		this.checkItemsList = checkItemsList;
		this.context = context;
		dic = DictionaryUtils.getExamMap(context);
		LogUtils.d(this, "dic = " + dic.toString());
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		return checkItemsList == null || checkItemsList.isEmpty() ? 0 : checkItemsList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sub_visit_jy, parent, false);
			holder.labelTx = (TextView) convertView.findViewById(R.id.labelTx);
			holder.hitTx = (TextView) convertView.findViewById(R.id.hitTx);
			holder.yelloImage = (ImageView) convertView.findViewById(R.id.yelloImage);
			holder.redImage = (ImageView) convertView.findViewById(R.id.redImage);
			holder.valueTx = (TextView) convertView.findViewById(R.id.valueTx);
			holder.lineView = (ImageView) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TimeLine.CheckItems checkItems = checkItemsList.get(position);
		LogUtils.d(this, "checkItems.itemId = " + checkItems.itemId);
		// The dictionary holds each known itemId with two strings, [0] name and [1] hint. A
		// missing id gives null here, and the row then shows an empty name and hint.
		List<String> nameList = dic.get(checkItems.itemId);
		LogUtils.d(this, "holder.labelTx == NULL  " + (holder.labelTx == null));
		LogUtils.d(this, "nameList " + (nameList == null));
		holder.labelTx.setText(nameList != null ? nameList.get(0) : "");
		holder.hitTx.setText(nameList != null ? nameList.get(1) : "");
		// The unit is appended to every value, e.g. a value of 5.6 shows as 5.6 mmol/L.
		holder.valueTx.setText(checkItems.value + " mmol/L");

		// Level 1 shows only the yellow icon, level 6 only the red one, and any other level
		// neither. Both icons are set on each bind, so a recycled row drops its previous icon.
		if (checkItems.warnLevel == 1) {
			holder.yelloImage.setVisibility(View.VISIBLE);
			holder.redImage.setVisibility(View.GONE);
		} else if (checkItems.warnLevel == 6) {
			holder.yelloImage.setVisibility(View.GONE);
			holder.redImage.setVisibility(View.VISIBLE);
		} else {
			holder.yelloImage.setVisibility(View.GONE);
			holder.redImage.setVisibility(View.GONE);
		}

		// The last row uses INVISIBLE, which keeps the divider's space; e.g. with three items,
		// positions 0 and 1 show it and position 2 hides it.
		if (position != getCount() - 1) {
			holder.lineView.setVisibility(View.VISIBLE);
		} else
			holder.lineView.setVisibility(View.INVISIBLE);

		return convertView;
	}

	/**
	 * Filled field by field when a row is first inflated.
	 */
	class ViewHolder {
		TextView labelTx;
		TextView hitTx;
		ImageView yelloImage;
		ImageView redImage;
		TextView valueTx;
		ImageView lineView;
	}
}
