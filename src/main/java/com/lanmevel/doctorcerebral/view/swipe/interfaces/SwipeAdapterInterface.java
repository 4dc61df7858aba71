package com.lanmevel.doctorcerebral.view.swipe.interfaces;

/**
 * Adapter interface. You have to extend and implements this one if you want to
 * use the component. Otherwise Adapter or BaseAdpater is not totally linked
 * with as a draggable container, that is why we need specify Adapter.
 */
public interface SwipeAdapterInterface {

    /**
     * return your R.id.swipe's layout resource
     *
     * @param position position
     * @return your R.layout.swipe res id
     */
    public int getSwipeLayoutResourceId(int position);
}
