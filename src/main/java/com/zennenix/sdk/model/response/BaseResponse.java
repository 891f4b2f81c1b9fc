package com.zennenix.sdk.model.response;

/**
 * The raw body of an answer that the caller parses itself, if at all.
 */
public class BaseResponse {
    private final String response;

    public BaseResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

    @Override
    public String toString() {
        // Includes the whole body; a null response prints as the word null.
        return "BaseResponse{response='" + response + "'}";
    }
}
