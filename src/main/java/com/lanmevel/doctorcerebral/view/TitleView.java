/*
 * A title bar layout that inflates view_title into itself and reads the titleView styled
 * attributes to set the title text, the right button's label and whether the back button is shown.
 * The attribute-taking constructor drives initView, which stores the child views it finds in
 * fields. setTitle, setRightImageBut, setRightButTx and setListener then act on those fields, so
 * they work only after initView has run. The back button calls onBackPressed on the hosting
 * Activity, while the other three buttons share one listener given through setListener.
 */
package com.lanmevel.doctorcerebral.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.utils.StringUtil;

public class TitleView extends LinearLayout {


    /**
     * Public ids let a shared click listener tell which button was pressed by comparing them with
     * v.getId().
     */
    public static final int ID_BLACK_BUT = R.id.blackBut;
    public static final int ID_RIGHT_BUT = R.id.rightBut;

    public ImageButton blackBut;
    public Button rightBut;

    TextView titleTx;
    ImageButton leftImageBut,rightImageBut;
    /**
     * Kept for the back button's click handler, which casts it to Activity, so a context that is
     * not an Activity makes that click throw ClassCastException.
     */
    Context context;

    private Handler mainHandler = null;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        // In the layout editor preview the attribute reading and inflation are skipped, leaving an
        // empty layout.
        if (isInEditMode()) {
            return;
        }
        initView(context, attrs);
    }

    /**
     * Does not call initView, so every child view field stays null and the setters below throw
     * NullPointerException until initView is called.
     */
    public TitleView(Context context) {
        super(context);

        this.context=context;
    }


    /**
     * 初始化界面
     *
     * @param attrs 属性
     */
    public void initView(Context context, AttributeSet attrs) {


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.titleView);
        // Inflated with no parent; it is attached with addView further down.
        View view = LayoutInflater.from(context).inflate(R.layout.view_title, null);


        String title = typedArray.getString(R.styleable.titleView_text);
        if (title == null) {
            title = "";
        }
        TextView titleTx = (TextView) view.findViewById(R.id.titleTx);
        titleTx.setText(title);

        ImageButton leftBut = (ImageButton) view.findViewById(R.id.leftBut);

        // An absent rightTx leaves an empty string, and the literal value "false" is also turned
        // into an empty label, so rightTx="false" gives the button no text.
        String rightStr = "";
        if (typedArray.hasValue(R.styleable.titleView_rightTx)) {
            rightStr = typedArray.getString(R.styleable.titleView_rightTx);
        }
        Button rightBut = (Button) view.findViewById(R.id.rightBut);

        if (StringUtil.isNull(rightStr)) {
            rightBut.setVisibility(VISIBLE);
        } else {
            if ("false".equals(rightStr)) {
                rightStr = "";
            }
            rightBut.setText(rightStr);
        }

        ImageButton blackBut = (ImageButton) view.findViewById(R.id.blackBut);
        // Defaults to true, so the back button is shown and wired unless isBlack is set to false,
        // in which case it is GONE.
        boolean isBlack = typedArray.getBoolean(R.styleable.titleView_isBlack, true);

        if (isBlack) {
            blackBut.setVisibility(VISIBLE);
            blackBut.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Activity activity = (Activity) TitleView.this.context;
                     activity.onBackPressed();
                }
            });
        } else {
            blackBut.setVisibility(GONE);
        }
        ImageButton rightImageBut = (ImageButton) view.findViewById(R.id.rightImageBut);

        addView(view);
        // The fields are assigned after the local lookups so that the public setters reach the
        // same child views that were just configured.
        this.blackBut=blackBut;
        this.rightBut=rightBut;
        this.leftImageBut=leftBut;
        this.titleTx=titleTx;
        this.rightImageBut=rightImageBut;

        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // Recycled last, after every attribute read, because a TypedArray must not be read once
        // recycled.
        typedArray.recycle();

    }


    /**
     * 设置标题文字
     *
     * @param title 标题内容
     */
    public void setTitle(String title) {
        this.titleTx.setText(title);
    }

    /**
     * 设置右上角按钮
     *
     * @param rightImageRes 按钮图案资源ID
     */
    public void setRightImageBut(int rightImageRes) {
        this.rightImageBut.setImageResource(rightImageRes);
        this.rightImageBut.setBackgroundResource(R.color.transparent);
        this.rightImageBut.setVisibility(VISIBLE);
    }

    public void setRightButTx(String rightButTx) {
        this.rightBut.setText(rightButTx);
        this.rightBut.setVisibility(VISIBLE);
    }


    /**
     * One listener serves the right text button and both image buttons, so it must branch on the
     * clicked view's id; the back button keeps its own handler.
     */
    public void setListener(OnClickListener listener) {
        rightBut.setOnClickListener(listener);
        leftImageBut.setOnClickListener(listener);
        rightImageBut.setOnClickListener(listener);
    }

}
