package com.zennenix.sdk.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Answer of the offline event: template lists per merchant and the global show-count limits.
 */
public class ZennenixOfflineTemplateModel {
    /**
     * Null when the key is absent; missing counts read as 0.
     */
    private HashMap<String, ArrayList<ZennenixTemplateModel>> merchants;
    private int maxShowCount;
    private int totalShowCount;

    public HashMap<String, ArrayList<ZennenixTemplateModel>> getMerchants() {
        return merchants;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }

    public int getTotalShowCount() {
        return totalShowCount;
    }
}
