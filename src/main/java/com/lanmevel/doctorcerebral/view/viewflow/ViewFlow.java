package com.lanmevel.doctorcerebral.view.viewflow;

import android.view.View;

/**
 * The flow a FlowIndicator is bound to. The indicator hears of each switch through
 * ViewSwitchListener.
 */
public class ViewFlow {

	public interface ViewSwitchListener {
		/** Called when the view at position has become the one shown. */
		void onSwitched(View view, int position);
	}
}
