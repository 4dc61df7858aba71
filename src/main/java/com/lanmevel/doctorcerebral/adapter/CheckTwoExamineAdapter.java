/*
 * Examination list over MultiCheckItem rows, each with a name and up to three checkboxes, using
 * the select_examine_two_item layout and no sub-name. Each checkbox click flips the matching flag
 * on the item itself, so the caller's list is where the choices end up. The three show flags set
 * at construction hide the same columns on every row.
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

public class CheckTwoExamineAdapter extends BaseAdapter {
	Context context;
	List<MultiCheckItem> list = null;

	/**
	 * A false flag removes that checkbox column from every row; the flags cannot change after
	 * construction.
	 */
	private boolean oneShow,twoShow,threeShow;
	public CheckTwoExamineAdapter(Context context, List<MultiCheckItem> list, boolean oneShow, boolean twoShow, boolean threeShow) {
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

		public HoldView(View view){
			cbItem= (CheckBox) view.findViewById(R.id.check_item);
			iv_line= (ImageView) view.findViewById(R.id.iv_line);
			itemNameTv= (TextView) view.findViewById(R.id.itemNameTv);
			check_item_one= (CheckBox) view.findViewById(R.id.check_item_one);
			check_item_two= (CheckBox) view.findViewById(R.id.check_item_two);
			check_item_three= (CheckBox) view.findViewById(R.id.check_item_three);
		}
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// Recycled rows keep their HoldView in the tag, and each bind rewrites the checked states
		// from the item, so a reused row never shows another row's choices.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_examine_two_item, parent, false);
			holdView=new HoldView(convertView);
			convertView.setTag(holdView);
		}else{
			holdView= (HoldView) convertView.getTag();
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
		if(!oneShow)
			holdView.check_item_one.setVisibility(View.GONE);
		if(!twoShow)
			holdView.check_item_two.setVisibility(View.GONE);
		if(!threeShow)
			holdView.check_item_three.setVisibility(View.GONE);
		// The divider under a row is hidden only for the last row.
		if (position == list.size() - 1) {
			holdView.iv_line.setVisibility(View.GONE);
		} else {
			holdView.iv_line.setVisibility(View.VISIBLE);
		}
		// A click toggles the box's own state and the handler inverts the item's flag the same
		// way, so both agree without calling notifyDataSetChanged. The final position captured
		// here is the row being bound.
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
		// Example: an item with isOneCheck true shows the first box checked, and one click clears
		// both the box and the item's flag.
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


		return convertView;
	}

}
