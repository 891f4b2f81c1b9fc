/*
 * Body of the navigation call: the app's menu entries in list order; the list is null until it is
 * set or filled from JSON.
 */
package com.miralio.models;

import java.io.Serializable;
import java.util.ArrayList;

public class NavigationModel implements Serializable {
    private ArrayList<NavigationItemModel> navigationItems;

    public ArrayList<NavigationItemModel> getNavigationItems() {
        return navigationItems;
    }

    public void setNavigationItems(ArrayList<NavigationItemModel> navigationItems) {
        this.navigationItems = navigationItems;
    }
}
