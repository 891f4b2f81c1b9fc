package com.miralio.models;

import java.io.Serializable;
import java.util.List;

/**
 * Log-in answer: the customer's accounts, or the server's message when it refuses.
 */
public class LoginModel implements Serializable {
    /**
     * Both fields come only from the server's answer, since there are no setters.
     */
    private List<AccountModel> data;
    private String message;

    public List<AccountModel> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
