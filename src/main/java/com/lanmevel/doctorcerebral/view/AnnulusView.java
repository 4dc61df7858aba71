/*
 * Draws concentric rings, one per CircleData entry, from the outside in. Each ring is a light
 * full-circle track with a coloured arc on top that starts at the top and sweeps clockwise by the
 * entry's deg. setView supplies the stroke width and the list, then requests a redraw. onDraw
 * draws nothing until a non-empty list has been set.
 */
package com.lanmevel.doctorcerebral.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanmevel.doctorcerebral.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class AnnulusView extends View {

    // 颜色值
    public static final String colors[] = {"#4FAAF0", "#22BF32", "#9ADB27", "#FE9A9C", "#F8BA55",
            "#41C7EC"};

    Context mContext;
    float cWidth;
    /**
     * Ring entries in drawing order: index 0 is the outermost ring and each later entry sits one
     * step further in.
     */
    List<CircleData> dataList;

    public AnnulusView(Context context) {
        super(context);
        initView(context);
    }

    public AnnulusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
    }

    private List<CircleData> test() {
        List<CircleData> list = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            CircleData data = new CircleData();
            data.color = Color.parseColor(colors[i]);
            data.deg = (i + 1) * 20;
            list.add(data);
        }
        return list;
    }

    /**
     * Stores the stroke width in pixels and the entries, then invalidates so onDraw runs with the
     * new values; the list is kept by reference, not copied here.
     */
    public void setView(float width, List<CircleData> dataList) {
        this.cWidth = width;
        this.dataList = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList == null || dataList.isEmpty())
            return;
        // Ring boxes come from the canvas width alone, so every ring is square. The right edge is
        // inset by padding from mW, which already lost one padding. Example at density 1, width
        // 200, cWidth 10: mW is 190, ring 0 spans 10..180 and ring 1 spans 22..168, since each
        // step moves in by cWidth plus 2dp on both sides.
        int padding = (int) dp2px(10);
        int mW = canvas.getWidth() - padding;
        int blackRoundColor = Color.parseColor("#F7F7F7");
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(cWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(blackRoundColor);
        paint.setStrokeJoin(Paint.Join.ROUND);//设置连接处圆角
        paint.setStrokeCap(Paint.Cap.ROUND);
        float left = padding, top = padding, right = mW, bottom = mW;
        for (int i = 0; i < dataList.size(); i++) {
            Path path = new Path();
            float cPadding = dp2px(2);
            left = i * cWidth + i * cPadding + padding;
            top = left;
            right = mW - i * cWidth - i * cPadding - padding;
            bottom = right;
            // Once a box would end above the canvas top, the method returns, so any remaining
            // entries are not drawn.
            if (bottom < 0) {
                return;
            }
            RectF rectF = new RectF(left, top, right, bottom);
            paint.setColor(blackRoundColor);
            path.addOval(rectF, Path.Direction.CW);
            canvas.drawPath(path, paint);

            CircleData data = dataList.get(i);
            Path path2 = new Path();
            paint.setColor(data.color);
            // In Android's angle system 270 degrees is the top of the oval and a positive sweep
            // runs clockwise; a deg of 360 or more covers the whole track.
            path2.addArc(rectF, 270, data.deg);
            canvas.drawPath(path2, paint);
        }
    }

    private float dp2px(float dpValue) {
        return DisplayUtil.dip2px(mContext, dpValue);
    }

    public static class CircleData {
        public int color;
        public int deg;
    }
}
