/*
 * Overlay that switches between a loading state, showing a progress area, and a retry state,
 * showing a message and a reload button. It starts hidden. showLoad, showReLoad and dismiss set
 * the visibility of the whole view and of its two inner areas. Pressing the button calls the
 * registered RequestLister and returns to the loading state.
 */
package com.lanmevel.doctorcerebral.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;

/**
 * 加载页面。
 */
public class LoadView extends LinearLayout implements View.OnClickListener {
    Context context;
    /**
     * 显示进度，
     **/
    LinearLayout barLayout;
    /**
     * 在没有返回数据，显示重新加载按钮。
     **/
    LinearLayout butLayout;

    TextView loadExTx;

    boolean isPost;

    HttpNewUtils httpPostUtils;

    RequestLister requestLister;

    public LoadView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadView(Context context, AttributeSet attribute) {
        super(context, attribute);
        this.context = context;
        initView();
    }

    protected void initView() {
        // Inflating with a null parent drops the layout's root layout_* params, which is why
        // MATCH_PARENT params are set on it before it is added.
        LinearLayout mainView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.view_loading, null);
        barLayout = (LinearLayout) mainView.findViewById(R.id.barLayout);
        butLayout = (LinearLayout) mainView.findViewById(R.id.butLayout);
        butLayout.setVisibility(View.GONE);
        loadExTx = (TextView) mainView.findViewById(R.id.loadExTx);
        Button exceptionBut = (Button) mainView.findViewById(R.id.exceptionBut);
        exceptionBut.setOnClickListener(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mainView.setLayoutParams(layoutParams);
        addView(mainView);
        // Hidden until showLoad or showReLoad is called.
        setVisibility(View.GONE);
    }

    public void showLoad() {
        setVisibility(View.VISIBLE);
        barLayout.setVisibility(View.VISIBLE);
        butLayout.setVisibility(View.GONE);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public void showReLoad(String msg) {
        setVisibility(View.VISIBLE);
        barLayout.setVisibility(View.GONE);
        butLayout.setVisibility(View.VISIBLE);
        // When StringUtil.isNull accepts the message, a fixed network-error text is shown instead.
        if (!StringUtil.isNull(msg)) {
            loadExTx.setText(msg);
        } else {
            loadExTx.setText("网路异常,请重新加载");
        }
    }

    public void setRequestLister(RequestLister requestLister) {
        this.requestLister = requestLister;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.exceptionBut:
                // With no listener set, the click does nothing and the view stays in the retry
                // state; otherwise reload is requested before switching back to loading.
                if (requestLister != null) {
                    requestLister.reLoad();
                    showLoad();
                }
                break;
            default:
                break;
        }
    }

    // 这是一个回调接口
    public interface RequestLister {
        void reLoad();
    }

}
