/*
 * Lists TimeLine.Text entries using a ViewHolder kept in each row's tag. Each row shows the
 * entry's name, its num followed directly by dosage_from, and its dosage. A row is inflated only
 * when no recycled view is offered.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.TimeLine;
import com.lanmevel.doctorcerebral.utils.DictionaryUtils;

import java.util.List;
import java.util.Map;

public class SubCFListAdapter extends BaseAdapter {

	List<TimeLine.Text> datas;
	Context context;
	Map<Integer, List<String>> examMap;

	public SubCFListAdapter(List<TimeLine.Text> datas, Context context) {
		super();
		this.datas = datas;
		this.context = context;
		examMap = DictionaryUtils.getExamMap(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sub_visit_cf, parent, false);
			holder.nameTx = (TextView) convertView.findViewById(R.id.nameTx);
			holder.numTx = (TextView) convertView.findViewById(R.id.numTx);
			holder.docTx = (TextView) convertView.findViewById(R.id.docTx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TimeLine.Text data = datas.get(position);

		holder.nameTx.setText(data.name);
		// The two fields are joined with no separator.
		holder.numTx.setText(data.num + data.dosage_from);
		holder.docTx.setText(data.dosage);

		return convertView;
	}

	class ViewHolder {
		TextView nameTx;
		TextView numTx;
		TextView docTx;
	}
}
