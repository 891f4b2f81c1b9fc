package com.zennenix.sdk.model;

/**
 * How often the template with this guid has been shown.
 */
public class ZennenixTemplateGuidShowCount {
    private String guid;
    /**
     * Integer, so null rather than 0 when the JSON omits it.
     */
    private Integer showCount;

    public String getGuid() {
        return guid;
    }

    public Integer getShowCount() {
        return showCount;
    }
}
