package com.lanmevel.doctorcerebral.view.swipe.util;

public class Attributes {

    /**
     * Policy for how many swipe layouts may be open at once.
     */
    public enum Mode {
        /**
         * can open single layout(collapsed others at the same time)
         */
        Single,

        /**
         * can open multiple layout
         */
        Multiple
    }
}
