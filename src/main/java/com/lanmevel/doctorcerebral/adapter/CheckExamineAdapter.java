/*
 * Examination list over MultiCheckItem rows, each showing a name, a sub-name and up to three
 * checkboxes. A click on a box flips the matching flag on the item directly, so the caller's own
 * list holds the choices without any callback. The three show flags are fixed when the adapter is
 * built and hide the same columns on every row.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.MultiCheckItem;

import java.util.List;

public class CheckExamineAdapter extends BaseAdapter {
	Context context;
	List<MultiCheckItem> list = null;
	public interface OnCheckClickListener {
		public void onCheckClikc(final int position, boolean isCheck);
	}
	/**
	 * Chosen once per adapter; false hides that checkbox column on every row.
	 */
	private boolean oneShow,twoShow,threeShow;

	public CheckExamineAdapter(Context context, List<MultiCheckItem> list,boolean oneShow,boolean twoShow,boolean threeShow) {
		this.context = context;
		this.list = list;
		this.oneShow=oneShow;
		this.twoShow=twoShow;
		this.threeShow=threeShow;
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
		CheckBox check_item_one;
		CheckBox check_item_two;
		CheckBox check_item_three;
		ImageView iv_line;
		TextView itemNameTv;
		TextView subNameTv;

		public HoldView(View view){
			iv_line= (ImageView) view.findViewById(R.id.iv_line);
			itemNameTv= (TextView) view.findViewById(R.id.itemNameTv);
			subNameTv= (TextView) view.findViewById(R.id.subNameTv);
			check_item_one= (CheckBox) view.findViewById(R.id.check_item_one);
			check_item_two= (CheckBox) view.findViewById(R.id.check_item_two);
			check_item_three= (CheckBox) view.findViewById(R.id.check_item_three);
		}
	}
	public View getView(final int position, View view, ViewGroup parent) {
		HoldView holdView;
		// Rows are recycled through the HoldView in the tag, so the checked states are copied from
		// the item on each bind rather than kept from an earlier row.
		if(view==null){
			view = LayoutInflater.from(context).inflate(
					R.layout.select_examine_item, parent, false);
			holdView=new HoldView(view);
			view.setTag(holdView);
		}else{
			holdView= (HoldView) view.getTag();
		}
		if (list.get(position).isOneCheck()) {
			holdView.check_item_one.setChecked(true);
		} else {
			holdView.check_item_one.setChecked(false);
		}
		if (list.get(position).isTwoCheck()) {
			holdView.check_item_two.setChecked(true);
		} else {
			holdView.check_item_two.setChecked(false);
		}
		if (list.get(position).isThreeCheck()) {
			holdView.check_item_three.setChecked(true);
		} else {
			holdView.check_item_three.setChecked(false);
		}
		holdView.itemNameTv.setText(list.get(position).getItemName());
		holdView.subNameTv.setText(list.get(position).getSubName());
		// A hidden column is only ever set to GONE; because the flags never change, recycled rows
		// already match.
		if(!oneShow)
			holdView.check_item_one.setVisibility(View.GONE);
		if(!twoShow)
			holdView.check_item_two.setVisibility(View.GONE);
		if(!threeShow)
			holdView.check_item_three.setVisibility(View.GONE);
		// Only the last row hides its divider line.
		if (position == list.size() - 1) {
			holdView.iv_line.setVisibility(View.GONE);
		} else {
			holdView.iv_line.setVisibility(View.VISIBLE);
		}
		// The box toggles its own checked look on click, and this handler flips the item flag to
		// match, so view and item stay in step without a refresh. Listeners are set again on each
		// bind, so position is always the current row's.
		holdView.check_item_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (list.get(position).isThreeCheck()) {
                      list.get(position).setThreeCheck(false);
				} else {
					list.get(position).setThreeCheck(true);
				}
			}
		});
		holdView.check_item_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (list.get(position).isTwoCheck()) {
					list.get(position).setTwoCheck(false);
				} else {
					list.get(position).setTwoCheck(true);
				}
			}
		});
		holdView.check_item_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (list.get(position).isOneCheck()) {
					list.get(position).setOneCheck(false);
				} else {
					list.get(position).setOneCheck(true);
				}
			}
		});
		return view;
	}

}
