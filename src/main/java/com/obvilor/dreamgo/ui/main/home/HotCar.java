/*
 * Plain data for one car entry; HotCarAdapter reads pm, title, img and bp from it.
 */
package com.obvilor.dreamgo.ui.main.home;

public class HotCar {
    public int pid;
    public int mid;
    public long bp;
    public String title;
    public String img;
    public String cm;
    public String lp;
    public int width;
    public int height;
    public String pm;
}
