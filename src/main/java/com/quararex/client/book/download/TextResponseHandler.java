/*
 * Turns an HTTP body into text for subclasses: parseEntity buffers and decodes the body, then
 * passes the status code and string to parseContent, whose return value becomes the parsed result.
 */
package com.quararex.client.book.download;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 解析返回内容的基类
 */
public abstract class TextResponseHandler implements ResponseHandler {

    /**
     * 最简化最基本的解析方法
     * 
     * @param code
     *            http状态码
     * @param s
     *            response的String
     */
    public abstract Object parseContent(int code, String s);

    @Override
    public final Object parseEntity(int code, HttpEntity entity) throws IOException {
        // Buffering reads the whole body into memory; EntityUtils uses the entity's declared
        // charset and falls back to UTF-8 only when none is given.
        HttpEntity bufferEntity = new BufferedHttpEntity(entity);
        String s = EntityUtils.toString(bufferEntity, "UTF-8");
        return parseContent(code, s);
    }
}
