package com.lanmevel.doctorcerebral.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lanmevel.doctorcerebral.R;

/**
 * A ring gauge: a ring in roundColor around a disc in bigCircleColor, the progress drawn over the
 * ring in roundProgressColor (an arc for style STROKE, a sector for FILL), and in the middle the
 * percentage (or a given text) above the label progressText, with the picture pic above them.
 * setProgress may be called from any thread.
 */
public class RoundProgressBar extends View {

	public static final int STROKE = 0;
	public static final int FILL = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int roundColor, bigCircleColor, roundProgressColor, textColor;
	private float roundWidth, textSize;
	private String progressText;
	private Drawable pic;
	private int max;
	private boolean textIsDisplayable;
	private int style;

	private volatile int progress;
	private volatile String centerText;
	private volatile String labelText;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		bigCircleColor = a.getColor(R.styleable.RoundProgressBar_bigCircleColor, Color.TRANSPARENT);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		progressText = a.getString(R.styleable.RoundProgressBar_progressText);
		pic = a.getDrawable(R.styleable.RoundProgressBar_pic);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
		labelText = progressText;
	}

	/** Shows progress (0..max) with its percentage and the label from progressText. */
	public void setProgress(int progress) {
		setProgress(progress, null, progressText);
	}

	/** Shows progress with text in place of the percentage and label under it. */
	public void setProgress(int progress, String text, String label) {
		this.progress = Math.max(0, Math.min(progress, max));
		this.centerText = text;
		this.labelText = label;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - roundWidth / 2;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(bigCircleColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);

		paint.setColor(roundProgressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		float sweep = 360f * progress / max;
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawArc(oval, -90, sweep, true, paint);
		} else {
			canvas.drawArc(oval, -90, sweep, false, paint);
		}

		if (!textIsDisplayable) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		String text = centerText != null ? centerText : (100 * progress / max) + "%";
		canvas.drawText(text, cx, cy + textSize / 3, paint);
		if (labelText != null) {
			paint.setTextSize(textSize / 2);
			canvas.drawText(labelText, cx, cy + textSize, paint);
		}
		if (pic != null) {
			int w = pic.getIntrinsicWidth(), h = pic.getIntrinsicHeight();
			int top = (int) (cy - textSize - h);
			pic.setBounds((int) cx - w / 2, top, (int) cx + w / 2, top + h);
			pic.draw(canvas);
		}
	}
}
