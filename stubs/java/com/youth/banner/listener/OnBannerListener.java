// Stand-in for youth Banner's OnBannerListener (com.youth.banner): a tap on a page, 0-based.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
