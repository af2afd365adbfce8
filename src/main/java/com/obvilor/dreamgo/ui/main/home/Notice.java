/*
 * Holds one notice entry: an image URL, a link URL and a description.
 */
package com.obvilor.dreamgo.ui.main.home;

public class Notice {
    public String imageUrl;
    public String linkUrl;
    public String description;
}
