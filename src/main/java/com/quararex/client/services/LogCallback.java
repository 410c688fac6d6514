/*
 * UserLogTask calls this once its log request completes, whatever the HTTP status.
 */
package com.quararex.client.services;

public interface LogCallback {
    void onLogged();
}
