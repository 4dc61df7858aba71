/*
 * Draws a circular progress indicator in a square taken from the view's smaller side, anchored at
 * the top-left. It draws a thin full outer track, then a thicker arc inside it from the top,
 * sweeping clockwise in proportion to progress/maxProgress. Colours come from XML attributes when
 * present, otherwise from fixed defaults. Progress changes through three setters: two add a delta,
 * one sets an absolute value.
 */
package com.lanmevel.doctorcerebral.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanmevel.doctorcerebral.R;

/**
 * 该类实现了 两条圆环的进度条
 */
public class CircleProgressBar extends View {
    private int maxProgress = 100;
    private int progress = 0;

    // 进度条宽度
    private int progressStrokeWidth = 7;
    /**
     * Percent interval at which setProgress triggers a redraw.
     */
    private int redrawStep = 10;

    private int bgColor = 0xffffffff;

    /**
     * Reused for both arcs on every draw; it is reset to the outer bounds before getRectf shrinks
     * it again.
     */
    RectF oval = new RectF();
    Paint paint = new Paint();

    /**
     * Filled only by the two-argument constructor; when null, onDraw uses its default colours.
     */
    private ColorStateList textColor = null;
    private ColorStateList passColor = null;
    private ColorStateList noPassColor = null;

    public CircleProgressBar(Context context) {
        super(context);
    }

    public int getProgressStrokeWidth() {
        return progressStrokeWidth;
    }

    public void setProgressStrokeWidth(int progressStrokeWidth) {
        this.progressStrokeWidth = progressStrokeWidth;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAttributes(attrs);
    }

    /**
     * Reads the three colour lists and recycles the TypedArray in finally, even if a lookup
     * throws.
     */
    private void setAttributes(AttributeSet attrs) {
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        try {
            textColor = a.getColorStateList(R.styleable.CircleProgressBar_circlepb_text_color);
            passColor = a.getColorStateList(R.styleable.CircleProgressBar_circlepb_pass_color);
            noPassColor = a.getColorStateList(R.styleable.CircleProgressBar_circlepb_no_pass_color);
        } finally {
            a.recycle();
        }
    }

    /**
     * Reads no attributes, so the colour lists stay null and the defaults apply.
     */
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        // Uses the smaller side for both dimensions; e.g. 200x300 is drawn as 200x200 in the
        // top-left.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        paint.setAntiAlias(true);
		/* 画最外层的大圆环 */
        paint.setColor(noPassColor != null ? noPassColor.getDefaultColor() : Color.parseColor("#ffffff"));
        canvas.drawColor(0);//设置背景透明

        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);

        // Integer division halves the stroke: 7/2 = 3, so on a 200 square the outer oval spans
        // 3..197.
        oval.left = progressStrokeWidth / 2; // 左上角x
        oval.top = progressStrokeWidth / 2; // 左上角y
        oval.right = width - progressStrokeWidth / 2; // 右下角x
        oval.bottom = height - progressStrokeWidth / 2; // 右下角y

        canvas.drawArc(oval, -90, 360, false, paint);  //初始的弧线效果
        //进度条不同进度的背景色 根据你的数值进行修改
        paint.setColor(passColor != null ? passColor.getDefaultColor() : Color.parseColor("#d7d7d7"));

        // Moves the same rect 5px further in, to 8..192 in the example, so the thick arc sits
        // inside the outer track.
        oval = getRectf(oval, width, height);//确定根据不同进度条设置背景的圆弧边界大小

        paint.setStrokeWidth(progressStrokeWidth); // 此处线画的是原width

        // Sweep uses float division, e.g. 25 of 100 gives 90 degrees.
        canvas.drawArc(oval, -90, 360 * ((float) progress / maxProgress), false, paint); //根据进度画圆弧
        paint.setStrokeWidth(1);
        // 写进度文本
        int percent = progress * 100 / maxProgress; //  将进度进行转换

        String text = percent + "%";
        int txtSize = height / 4;
        paint.setTextSize(txtSize);
        int txtL = (int) paint.measureText(text, 0, text.length());

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor != null ? textColor.getDefaultColor() : Color.parseColor("#d7d7d7"));

        canvas.drawText("", (width / 2) - (txtL / 2), (height / 2) + (txtSize / 2), paint);


    }

    private RectF getRectf(RectF rect, int width, int height) {
        rect.left = progressStrokeWidth / 2 + 5; // 左上角x
        rect.top = progressStrokeWidth / 2 + 5; // 左上角y
        rect.right = width - progressStrokeWidth / 2 - 5; // 右下角x
        rect.bottom = height - progressStrokeWidth / 2 - 5; // 右下角y
        return rect;
    }


    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Adds the value to the current progress rather than replacing it, and invalidates only when
     * the new percent is a multiple of redrawStep. For example, steps of 5 from 0 redraw at 10, 20
     * and so on. It must run on the UI thread.
     */
    public void setProgress(int progress) {

        this.progress += progress;

        int percent = this.progress * 100 / maxProgress;
        if (percent % redrawStep == 0) {
            this.invalidate(); //刷新该View
        }

    }

    /**
     * Adds the value and posts a redraw from any thread, unless the total is 0.
     */
    public void setProgressNotInUiThread(int progress) {

        this.progress += progress;

        if (this.progress != 0) {
            this.postInvalidate(); // 刷新该view 该方法在子线程中使用
        }
    }

    /**
     * Sets the absolute progress and always posts a redraw.
     */
    public void setProgressDone(int progress) {

        this.progress = progress;
        this.postInvalidate(); // 刷新该view 该方法在子线程中使用
    }
}
