/*
 * Result interface for HttpBase: each request gets one onSucess or onFailed, both posted to the
 * main thread, and downloads also report progress.
 */
package com.welteno.mgnotebook.http;

/**
 * Receives a request's answer on the main thread.
 */
public interface CommCallback<T> {
    void onSucess(T data);

    void onFailed(String msg);

    /**
     * Progress of a file download, in bytes.
     */
    default void onDownloading(long totalSize, long downloadSize) {
    }
}
