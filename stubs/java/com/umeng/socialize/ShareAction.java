/* Stand-in for the Umeng share SDK (not served): the share service is not rebuilt, so open() shares nothing. */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Collects what to share. open() shows no share board: it reports start and cancel for the first
 * platform to the listener, and keeps this action as the last opened one so a run can see what
 * the app handed over.
 */
public class ShareAction {

    private static ShareAction lastOpened;

    private UMWeb web;
    private UMImage image;
    private String text;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms == null ? new SHARE_MEDIA[0] : platforms.clone();
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        synchronized (ShareAction.class) {
            lastOpened = this;
        }
        if (callback != null) {
            SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
            callback.onStart(platform);
            callback.onCancel(platform);
        }
    }

    public static synchronized ShareAction getLastOpened() {
        return lastOpened;
    }

    public UMWeb getWeb() {
        return web;
    }

    public UMImage getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public SHARE_MEDIA[] getDisplayList() {
        return displayList.clone();
    }
}
