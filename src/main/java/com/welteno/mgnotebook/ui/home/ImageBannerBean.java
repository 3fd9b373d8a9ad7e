/*
 * Data for one banner slide: drawable id res and optional image url.
 */
package com.welteno.mgnotebook.ui.home;

public class ImageBannerBean{
    public String id;
    public String name;
    public String title;
    public int res;
    public String url;
    public String open;
}
