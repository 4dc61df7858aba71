package com.lanmevel.doctorcerebral.upload.vo;

/**
 * Settings for the next picture pick.
 */
public class MediaChooser {

    public static void setSelectionLimit(int limit) {
        MediaChooserConstants.MAX_MEDIA_LIMIT = limit;
    }
}
