/*
 * Pairs an Android Point with a status code and a double value.
 */
package com.lanmevel.doctorcerebral.model;

import android.graphics.Point;

public class PointModel {
    public Point points;
    public int status;//0，切换页面；1，高压、2，低压...
    public double value;//异常值
}
