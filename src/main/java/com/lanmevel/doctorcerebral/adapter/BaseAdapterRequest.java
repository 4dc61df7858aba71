package com.lanmevel.doctorcerebral.adapter;

import android.os.Handler;

import com.lanmevel.doctorcerebral.interfaces.AbstractAdapterRequest;

/**
 * 基本数据适配器
 */
public abstract class BaseAdapterRequest<T>extends AbstractAdapterRequest<T> implements ViewBuilderDelegate<T>, Handler.Callback {

}
