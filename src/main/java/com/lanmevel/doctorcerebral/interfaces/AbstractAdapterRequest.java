/*
 * Base for adapter-side requests that share a context, an optional LoadDialog, a LoadingLayout and
 * a page number. handleObjResult dismisses ld if it is set. It then shows data_error for a null
 * result or the server message for a nonzero error code, and returns true only for code 0.
 */
package com.lanmevel.doctorcerebral.interfaces;

import android.content.Context;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.LoadingLayout;
import com.lanmevel.doctorcerebral.view.ViewBuilder;

public abstract class AbstractAdapterRequest<T> {
    protected Context context;


    protected LoadDialog ld;
    protected LoadingLayout loadingLayout;

    /** 页码 */
    protected int page = 1;


    protected boolean handleObjResult(ResponseResult result) {
        boolean success = false;
        if (ld != null) {
            ld.dismiss();
        }
        if (result == null) {
            ViewBuilder.showTips(context, R.string.data_error);
        } else if (result.getErrCode() != 0) {
            ViewBuilder.showTips(context, result.getErrMsg());

        } else {
            success = true;
        }
        return success;
    }

}
