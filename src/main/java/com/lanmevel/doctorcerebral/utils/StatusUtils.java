/*
 * Turns three integer status fields into a list of display codes. Every check is an independent
 * if, so one set of inputs can add several codes or none, in the order they are checked. The two
 * methods map the same inputs to different code sets.
 */
package com.lanmevel.doctorcerebral.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类主要是用来获取类的状态
 */
public class StatusUtils {
    /**
     * 回访计划的状态
     * 1：晋级失败为等待复诊
     * 2：挂起回访，录入不是100%
     * 3：终止回访为等待复诊
     * 4：回访180天内
     * 5：回访180天外
     * 6：
     * 7：复诊患者可填写或超过病历被申诉后修改
     * 8: 需要填写回访单，数据没有100填写完
     * 9:还没有晋级（没有一次回访成功过
     * 10：已经终止回访（换医生了）
     *
     * @param fuZhenStatus
     * @param reportStatus 病历部分
     * @param submittedRate
     */
    public static List<Integer> getPlanStatus(int fuZhenStatus, int reportStatus, int submittedRate) {
        // Only ever adds 6, 7, 8, 9 or 10. For example, fuZhenStatus 2, reportStatus 1 and
        // submittedRate 50 give [7, 8, 10], while fuZhenStatus 3, reportStatus 0 and submittedRate
        // 100 give an empty list.
        List<Integer> mDataType = new ArrayList<>();
        if (fuZhenStatus == 1 && reportStatus == 0 && submittedRate == 100) {
            mDataType.add(6);
        }
        if (reportStatus == 1 || reportStatus == 6) {
            mDataType.add(7);
        }
        // Holds exactly when fuZhenStatus is 1 or 2 and the rate is below 100.
        if ((fuZhenStatus == 1 && submittedRate < 100)
                || (fuZhenStatus == 2 && submittedRate < 100)) {
            mDataType.add(8);
        }
        if (fuZhenStatus == 0) {
            mDataType.add(9);
        }
        if (fuZhenStatus == 2) {
            mDataType.add(10);
        }
        return mDataType;
    }

    /**
     * 医生主页状态
     * 1：晋级失败为等待复诊
     * 2：挂起回访，录入不是100%
     * 3：终止回访为等待复诊
     * 4：回访180天内
     * 5：回访180天外
     * 6：
     * 7：复诊患者可填写或超过病历被申诉后修改
     * 8: 需要填写回访单，数据没有100填写完
     * 9:还没有晋级（没有一次回访成功过
     * 10：已经终止回访（换医生了）
     *
     * @param fuZhenStatus
     * @param reportStatus 病历部分
     * @param submittedRate
     */
    public static List<Integer> getVistListStatus(int fuZhenStatus, int reportStatus, int submittedRate) {
        // Only ever adds codes 1 to 5. For example, fuZhenStatus 1, reportStatus 0 and
        // submittedRate 100 give [1]; fuZhenStatus 1, reportStatus 6 and submittedRate 80 give [2,
        // 5].
        List<Integer> mDataType = new ArrayList<>();
        if (fuZhenStatus == 1 && reportStatus == 0 && submittedRate == 100) {
            mDataType.add(1);
        }
        if ((fuZhenStatus == 1 && submittedRate < 100)
                || (fuZhenStatus == 2 && submittedRate < 100)) {
            mDataType.add(2);
        }
        if (fuZhenStatus == 0) {
            mDataType.add(3);
        }
        if (reportStatus == 1) {
            mDataType.add(4);
        }
        if (reportStatus == 6) {
            mDataType.add(5);
        }
        return mDataType;
    }
}
