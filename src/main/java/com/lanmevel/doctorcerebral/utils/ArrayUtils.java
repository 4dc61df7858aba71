/*
 * Unboxes an Integer array into a new int array of the same length.
 */
package com.lanmevel.doctorcerebral.utils;

public class ArrayUtils {

    public static int[] toIntArray(Integer[] values){
        int[] result = new int[values.length];
        for (int i = 0;i<result.length;i++){
            // Auto-unboxing throws NullPointerException on a null element; a null array fails at
            // values.length.
            result[i] = values[i];
        }
        return result;
    }
}
