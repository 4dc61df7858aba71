package com.lanmevel.doctorcerebral.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.utils.DrawableUtils;

public class RoundBut extends Button {

	Context	context;

	public RoundBut(Context context) {
		super(context);
		this.context = context;
	}

	public RoundBut(Context context, AttributeSet atts) {
		super(context, atts);
		this.context = context;
		initView(context, atts);
	}

	/**
	 * getIndex(i) returns the i-th attribute actually set in XML, not the i-th declared one. So
	 * the six values only line up with their names when all six roundBut attributes are given.
	 */
	private void initView(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.roundBut);
		int strokeWidth = typedArray.getDimensionPixelSize(
				typedArray.getIndex(0), 0);
		int roundRadius = typedArray.getDimensionPixelSize(
				typedArray.getIndex(1), 0);

		int preColor = typedArray.getColor(typedArray.getIndex(2), 0);

		// The pressed fill and stroke colors fall back to the normal ones when they are not set.
		int presColor = typedArray.getColor(typedArray.getIndex(3), preColor);

		int preStroke = typedArray.getColor(typedArray.getIndex(4), 0);

		int presStroke = typedArray.getColor(typedArray.getIndex(5), preStroke);

		Drawable normalbg = DrawableUtils.getBackgroundRound(strokeWidth,
				roundRadius, preStroke, preColor);
		Drawable passbg = DrawableUtils.getBackgroundRound(strokeWidth,
				roundRadius, presStroke, presColor);
		StateListDrawable backgroundRound = new StateListDrawable();
		backgroundRound.addState(new int[] {}, normalbg);
		// A pressed state is added only when an explicit pressed color is present.
		boolean hasPass = typedArray.hasValue(typedArray.getIndex(3));
		if (hasPass) {
			backgroundRound.addState(
					new int[] { android.R.attr.state_pressed }, passbg);
		}
		
		// Recycling returns the array to the pool, so it must not be read after this line.
		typedArray.recycle();
	}

}
