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

	public RoundBut(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context, attrs);
	}

	/**
	 * Each value is read at its own roundBut index, so any of the six attributes may be left out
	 * of the XML.
	 */
	private void initView(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.roundBut);
		int strokeWidth = typedArray.getDimensionPixelSize(
				R.styleable.roundBut_strokeWidth, 0);
		int roundRadius = typedArray.getDimensionPixelSize(
				R.styleable.roundBut_roundRadius, 0);

		int normalColor = typedArray.getColor(R.styleable.roundBut_normalColour, 0);

		// The pressed fill and stroke colors fall back to the normal ones when they are not set.
		int pressedColor = typedArray.getColor(R.styleable.roundBut_pressedColour, normalColor);

		int normalStroke = typedArray.getColor(R.styleable.roundBut_normalStroke, 0);

		int pressedStroke = typedArray.getColor(R.styleable.roundBut_pressedStroke, normalStroke);

		Drawable normalbg = DrawableUtils.getBackgroundRound(strokeWidth,
				roundRadius, normalStroke, normalColor);
		Drawable pressedbg = DrawableUtils.getBackgroundRound(strokeWidth,
				roundRadius, pressedStroke, pressedColor);
		StateListDrawable backgroundRound = new StateListDrawable();
		// A pressed state is added only when an explicit pressed color is present. It goes
		// before the empty state, which matches every state.
		boolean hasPressed = typedArray.hasValue(R.styleable.roundBut_pressedColour);
		if (hasPressed) {
			backgroundRound.addState(
					new int[] { android.R.attr.state_pressed }, pressedbg);
		}
		backgroundRound.addState(new int[] {}, normalbg);
		setBackgroundDrawable(backgroundRound);
		
		// Recycling returns the array to the pool, so it must not be read after this line.
		typedArray.recycle();
	}

}
