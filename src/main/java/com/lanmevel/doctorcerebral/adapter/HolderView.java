/*
 * Empty holder whose constructor accepts a row view and stores nothing.
 */
package com.lanmevel.doctorcerebral.adapter;

import android.view.View;

class HolderView{
    public HolderView(View view) {

    }
}
