/*
 * Inherits every Vsick field unchanged and declares nothing of its own.
 */
package com.lanmevel.doctorcerebral.model;

public class VRejected extends Vsick {
}
