/* Stand-in for the Umeng share SDK (not served): the share and sign-in services are not rebuilt. */
package com.umeng.socialize.bean;

/**
 * Share and sign-in platforms the app names.
 */
public enum SHARE_MEDIA {
    SINA, QQ, WEIXIN, WEIXIN_CIRCLE, QZONE
}
