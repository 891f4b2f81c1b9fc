package com.zennenix.sdk.data;

/**
 * Receives the parsed answer of a server call, or the failure that ended it.
 */
public interface Callback<T> {
    /**
     * response can be null, as when a call succeeds with an empty body.
     */
    void onSuccess(T response);

    void onError(Throwable e);
}
