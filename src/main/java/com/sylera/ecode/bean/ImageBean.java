/*
 * Pairs an image address with a link in two public fields.
 */
package com.sylera.ecode.bean;

public class ImageBean {

    public String imageUrl;
    public String link;

}
