/*
 * Indicator for a ViewFlow, told its flow, page switches and scrolls.
 */
package com.lanmevel.doctorcerebral.view.viewflow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    public void setViewFlow(ViewFlow view);

    public void onScrolled(int h, int v, int oldh, int oldv);

}
