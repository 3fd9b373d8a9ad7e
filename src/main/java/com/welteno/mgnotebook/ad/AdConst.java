/*
 * Ad unit IDs for banner and app-open ads, kept as shared constants.
 */
package com.welteno.mgnotebook.ad;

public class AdConst {
    public static final String banner_ad_id = "YOUR_ADMOB_AD_ID";
    public static final String open_ad_id = "YOUR_ADMOB_AD_ID";
}
