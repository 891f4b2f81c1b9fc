package com.miralio.models;

import java.io.Serializable;

/**
 * One account of a logged-in customer; its name identifies the app on the server.
 */
public class AccountModel implements Serializable {
    /**
     * Set only from the server's JSON, since the class has no setter.
     */
    private String accountName;

    public String getAccountName() {
        return accountName;
    }
}
