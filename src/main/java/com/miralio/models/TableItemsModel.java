/*
 * Read-only serializable bean for one table row of a screen; unlike NavigationItemModel it has
 * getters only, so its values come from deserialization.
 */
package com.miralio.models;

import java.io.Serializable;

/**
 * An entry of a screen's table; it has the fields of a navigation item.
 */
public class TableItemsModel implements Serializable {
    private String screenType;
    private boolean loginActive;
    private String roles;
    private String updateDate;
    /**
     * An ImageModel rather than a string; the address comes from getImageURL().
     */
    private ImageModel imageName;
    private String title;
    private String accountScreenID;

    public String getScreenType() {
        return screenType;
    }

    public boolean isLoginActive() {
        return loginActive;
    }

    public String getRoles() {
        return roles;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public ImageModel getImageName() {
        return imageName;
    }

    public String getTitle() {
        return title;
    }

    public String getAccountScreenID() {
        return accountScreenID;
    }
}
