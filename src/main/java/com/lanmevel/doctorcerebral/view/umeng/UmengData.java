/*
 * Builds the share board's list of eight cells in a fixed order, each pairing a label, an icon
 * drawable and a SHARE_MEDIA value. A new list is built on every call, so changing one board's
 * list does not affect another's.
 */
package com.lanmevel.doctorcerebral.view.umeng;

import com.lanmevel.doctorcerebral.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class UmengData {


    /**
     * List order is grid order: WeChat friend, Moments, QQ, SMS, Sina Weibo, QZone, mail, copy.
     */
    public static List<SharePlatform> getSharePlatforms() {
        // 分享item集合
        List<SharePlatform> sharePlatforms = new ArrayList<>();

        SharePlatform sharePlatformItem1 = new SharePlatform();
        sharePlatformItem1.setName("微信好友");
        sharePlatformItem1.setResid(R.drawable.icon_wechat);
        sharePlatformItem1.setPlatform(SHARE_MEDIA.WEIXIN);

        SharePlatform sharePlatformItem2 = new SharePlatform();
        sharePlatformItem2.setName("微信朋友圈");
        sharePlatformItem2.setResid(R.drawable.icon_friends);
        sharePlatformItem2.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);

        SharePlatform sharePlatformItem3 = new SharePlatform();
        sharePlatformItem3.setName("QQ");
        sharePlatformItem3.setResid(R.drawable.icon_qq);
        sharePlatformItem3.setPlatform(SHARE_MEDIA.QQ);

        SharePlatform sharePlatformItem4 = new SharePlatform();
        sharePlatformItem4.setName("短信");
        sharePlatformItem4.setResid(R.drawable.icon_message);
        // The icon, not this platform value, makes CustomShareBoard send SMS through the system
        // messaging app.
        sharePlatformItem4.setPlatform(SHARE_MEDIA.SMS);

        SharePlatform sharePlatformItem5 = new SharePlatform();
        sharePlatformItem5.setName("新浪微博");
        sharePlatformItem5.setResid(R.drawable.icon_microblog);
        // icon_microblog is what routes this cell to the branch that sets Umeng share content
        // before posting.
        sharePlatformItem5.setPlatform(SHARE_MEDIA.SINA);

        SharePlatform sharePlatformItem6 = new SharePlatform();
        sharePlatformItem6.setName("QQ空间");
        sharePlatformItem6.setResid(R.drawable.icon_qzone);
        sharePlatformItem6.setPlatform(SHARE_MEDIA.QZONE);

        SharePlatform sharePlatformItem7 = new SharePlatform();
        sharePlatformItem7.setName("电子邮箱");
        sharePlatformItem7.setResid(R.drawable.icon_mail);
        sharePlatformItem7.setPlatform(SHARE_MEDIA.EMAIL);

        SharePlatform sharePlatformItem8 = new SharePlatform();
        sharePlatformItem8.setName("复制");
        sharePlatformItem8.setResid(R.drawable.icon_copy);
        // Null works only because the copy icon's branch never calls performShare; any other icon
        // paired with null would pass null to postShare.
        sharePlatformItem8.setPlatform(null);

        sharePlatforms.add(sharePlatformItem1);
        sharePlatforms.add(sharePlatformItem2);
        sharePlatforms.add(sharePlatformItem3);
        sharePlatforms.add(sharePlatformItem4);
        sharePlatforms.add(sharePlatformItem5);
        sharePlatforms.add(sharePlatformItem6);
        sharePlatforms.add(sharePlatformItem7);
        sharePlatforms.add(sharePlatformItem8);
        return sharePlatforms;
    }
}
