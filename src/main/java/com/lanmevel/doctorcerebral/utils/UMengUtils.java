/*
 * Opens a share panel for one item. configShareContent packs the title, text, picture URL and link
 * into a ShareModel for CustomShareBoard. It also gives the text and link to the Umeng controller,
 * then anchors the board to the bottom of the activity window.
 */
package com.lanmevel.doctorcerebral.utils;

import android.app.Activity;
import android.view.Gravity;

import com.lanmevel.doctorcerebral.model.ShareModel;
import com.lanmevel.doctorcerebral.view.umeng.CustomShareBoard;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Share: fills the Umeng share controller and opens the share board at the bottom of the screen.
 */
public class UMengUtils {

    private Activity activity;
    /**
     * Each instance asks the factory for the controller under the "com.umeng.share" descriptor.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    public UMengUtils(Activity activity) {
        this.activity = activity;
    }

    public void configShareContent(String title, String content, String imgUrl, String targetUrl) {
        ShareModel shareModel = new ShareModel();
        shareModel.title = title;
        shareModel.content = content;
        shareModel.imgUrl = imgUrl;
        shareModel.webSite = targetUrl;
        mController.setShareContent(content);
        mController.setAppWebSite(targetUrl);
        // The decor view is the anchor, so the board is placed against the whole window with no
        // offset.
        new CustomShareBoard(activity, shareModel)
                .showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
