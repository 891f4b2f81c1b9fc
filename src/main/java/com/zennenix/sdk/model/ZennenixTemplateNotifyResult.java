package com.zennenix.sdk.model;

import java.util.ArrayList;

/**
 * Answer of notifyTemplate: the transaction id and each template's show count.
 */
public class ZennenixTemplateNotifyResult {
    private String transactionId;
    private ArrayList<ZennenixTemplateGuidShowCount> templateResult;

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Returns the list itself, so changes made by the caller show in this result.
     */
    public ArrayList<ZennenixTemplateGuidShowCount> getTemplateResult() {
        return templateResult;
    }
}
