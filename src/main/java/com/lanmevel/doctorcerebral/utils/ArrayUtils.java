package com.lanmevel.doctorcerebral.utils;

public class ArrayUtils {

    public static int[] toIntArray(Integer[] obj){
        int[] temp = new int[obj.length];
        for (int i = 0;i<temp.length;i++){
            temp[i] = obj[i];
        }
        return temp;
    }
}
