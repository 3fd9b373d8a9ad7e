/*
 * Holds one menu row's text, icon name, colour string and identifiers, which are read and written
 * directly through public fields.
 */
package com.welteno.mgnotebook.ui.home.model;

public class MenuBean {
    public String color;
    public String id;
    public String image;
    public String packageName;
    public String subTitle;
    public String title;
    public String url;

    /**
     * Copies each argument into the field of the same name; as a void method it fills an instance
     * that already exists.
     */
    public void MenuBean(String image,String title,String subTitle,String packageName,String color,String id,String url) {
        this.image =image;
        this.title =title;
        this.subTitle =subTitle;
        this.packageName =packageName;
        this.color =color;
        this.id =id;
        this.url =url;
    }
}
