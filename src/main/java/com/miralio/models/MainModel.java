package com.miralio.models;

import java.io.Serializable;

/**
 * An app's main JSON: its trial state, menu kind and splash and tab-bar images.
 */
public class MainModel implements Serializable {
    /**
     * All fields come from the server's JSON; none has a setter.
     */
    private boolean trialExpired;
    private boolean tabMenu;
    private ImageModel tabBarBackgroundImageName;
    private ImageModel splashImage;

    public boolean isTrialExpired() {
        return trialExpired;
    }

    /**
     * True for a tab menu, false for a drawer.
     */
    public boolean isTabMenu() {
        return tabMenu;
    }

    /**
     * Returns an ImageModel, not a string; its getImageURL gives the URL.
     */
    public ImageModel getTabBarBackgroundImageName() {
        return tabBarBackgroundImageName;
    }

    public ImageModel getSplashImage() {
        return splashImage;
    }
}
