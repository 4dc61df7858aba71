/*
 * Checkbox list over CheckItem rows. Each bind copies the item's checked state and name onto a
 * recycled row. A click does not change the item; it reports the opposite of the item's stored
 * state to the OnCheckClickListener. The caller has to update the list and refresh, because the
 * next bind redraws the box from the item.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.CheckItem;

import java.util.List;

public class CheckDateAdapter extends BaseAdapter {
	Context context;
	List<CheckItem> list = null;
	/**
	 * When true, every row shows the re-exam block with its time; when false, the block is hidden.
	 */
	boolean showExamLayout;
	public interface OnCheckClickListener {
		public void onCheckClikc(final int position, boolean isCheck);
	}

	private OnCheckClickListener onCheckClickListener;

	public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
		this.onCheckClickListener = onCheckClickListener;
	}

	public CheckDateAdapter(Context context, List<CheckItem> list,boolean showExamLayout) {
		this.context = context;
		this.list = list;
		this.showExamLayout=showExamLayout;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}
	class HoldView{
		CheckBox cbItem;
		ImageView iv_line;
		LinearLayout reExam_layout;
		TextView reExamTime_tv;

		public HoldView(View view){
			cbItem= (CheckBox) view.findViewById(R.id.check_item);
			iv_line= (ImageView) view.findViewById(R.id.iv_line);
			reExam_layout= (LinearLayout) view.findViewById(R.id.reExam_layout);
			reExamTime_tv= (TextView) view.findViewById(R.id.reExamTime_tv);
		}
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// Views are reused through the HoldView kept in the tag, so every field below has to be
		// set for each row, not only for new ones.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_date_item, parent, false);
			holdView=new HoldView(convertView);
			convertView.setTag(holdView);
		}else{
			holdView= (HoldView) convertView.getTag();
		}
		if (list.get(position).isCheck()) {
			holdView.cbItem.setChecked(true);
		} else {
			holdView.cbItem.setChecked(false);
		}
		holdView.cbItem.setText(list.get(position).getItemName());
		if (position == list.size() - 1) {
			holdView.iv_line.setVisibility(View.GONE);
			// The last row drops its divider.
			holdView.reExamTime_tv.setText(list.get(position).getReExamTime());
		} else {
			holdView.iv_line.setVisibility(View.VISIBLE);
		}
		if(showExamLayout){
			holdView.reExam_layout.setVisibility(View.VISIBLE);
			holdView.reExamTime_tv.setText(list.get(position).getReExamTime());
		}else {
			holdView.reExam_layout.setVisibility(View.GONE);
		}
		// The listener is replaced on each bind so that its captured position matches this row. It
		// is called with no null check, so setOnCheckClickListener must run before any click.
		holdView.cbItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (list.get(position).isCheck()) {
					onCheckClickListener.onCheckClikc(position, false);
				} else {
					onCheckClickListener.onCheckClikc(position, true);
				}
			}
		});


		return convertView;
	}

}
