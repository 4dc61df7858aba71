package com.lanmevel.doctorcerebral.adapter;

/**
 * Report tab selector. DReportFragment only declares a field of this type and pairs its radio
 * buttons with the pager itself, so the class has no members.
 */
public class RadioSelectAdapter {
}
