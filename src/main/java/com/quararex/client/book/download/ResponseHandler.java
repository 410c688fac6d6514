package com.quararex.client.book.download;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * Turns the entity of a 200 response into the object handed to the task listeners.
 */
public interface ResponseHandler {
    Object parseEntity(int status, HttpEntity entity) throws IOException;
}
