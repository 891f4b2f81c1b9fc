package com.miralio.models;

import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A screen's JSON. The fragment built for it is transient, since the model also travels in that
 * fragment's own arguments.
 */
public class ScreenModel implements Serializable {
    private String screenType;
    private ArrayList<TableItemsModel> tableItems;
    /**
     * After the model is deserialized this is null, so a model read back from arguments has no
     * fragment until setFragment is called.
     */
    private transient Fragment fragment;

    public String getScreenType() {
        return screenType;
    }

    public ArrayList<TableItemsModel> getTableItems() {
        return tableItems;
    }

    public void setTableItems(ArrayList<TableItemsModel> tableItems) {
        this.tableItems = tableItems;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
