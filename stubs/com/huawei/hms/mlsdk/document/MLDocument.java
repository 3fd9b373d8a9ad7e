/*
 * Stand-in (stubs/) for HMS ML Kit's MLDocument, which the registry does not serve: the text read
 * from a picture.
 */
package com.huawei.hms.mlsdk.document;

public class MLDocument {
    private final String stringValue;

    MLDocument(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
