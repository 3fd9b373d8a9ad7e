/*
 * Generic envelope that Gson fills; data can only be read from outside.
 */
package com.welteno.mgnotebook.http;

/**
 * The server's answer with one object in data.
 */
public class ObjectResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
