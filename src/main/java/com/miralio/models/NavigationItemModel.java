/*
 * Mutable, serializable bean for one navigation menu entry; every field has a setter, but only
 * screen type, update date, title and screen id have getters.
 */
package com.miralio.models;

import java.io.Serializable;

/**
 * One menu entry: its screen type, title and the id of its screen JSON.
 */
public class NavigationItemModel implements Serializable {
    private String screenType;
    private boolean loginActive;
    private String roles;
    /**
     * Kept as a string; this class does not parse it.
     */
    private String updateDate;
    private ImageModel iconImage;
    private String title;
    /**
     * Id to pass as screenId to getScreenJSON to fetch this entry's screen.
     */
    private String accountScreenID;

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public void setLoginActive(boolean loginActive) {
        this.loginActive = loginActive;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setIconImage(ImageModel iconImage) {
        this.iconImage = iconImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAccountScreenID() {
        return accountScreenID;
    }

    public void setAccountScreenID(String accountScreenID) {
        this.accountScreenID = accountScreenID;
    }
}
