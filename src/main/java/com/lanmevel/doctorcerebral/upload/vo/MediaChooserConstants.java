package com.lanmevel.doctorcerebral.upload.vo;

/**
 * Picker state shared between the screen that opens the picker and the picker.
 */
public class MediaChooserConstants {
    /**
     * How many pictures may be selected; set through MediaChooser.setSelectionLimit.
     */
    public static int MAX_MEDIA_LIMIT = 6;

    /**
     * How many pictures are selected in the album shown.
     */
    public static int SELECTED_MEDIA_COUNT = 0;
}
