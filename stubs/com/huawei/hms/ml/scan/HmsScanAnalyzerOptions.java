/*
 * Stand-in (stubs/) for HMS Scan Kit's analyzer options, which the registry does not serve.
 * Every format is read, so the options carry nothing.
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    public static class Creator {
        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
