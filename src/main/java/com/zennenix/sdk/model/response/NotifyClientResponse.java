package com.zennenix.sdk.model.response;

/**
 * Answer of a notify request.
 */
public class NotifyClientResponse {
    /**
     * Nothing here sets it, so it stays null unless filled from an answer.
     */
    private String result;

    public String getResult() {
        return result;
    }
}
