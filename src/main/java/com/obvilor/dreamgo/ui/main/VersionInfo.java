/*
 * Serializable holder for one update offer: the release notes, the install route and its target
 * (market package, web URL or APK URL), and whether the update is forced.
 */
package com.obvilor.dreamgo.ui.main;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class VersionInfo implements Serializable {
    /**
     * 更新说明（html）
     */
    public String updateContet;
    /**
     * 0：应用内下载，1：应用市场，2：网页
     */
    public int updataType;
    public String marketPackage;
    public String webUrl;
    public boolean forceUpdate;
    public String apkUrl;
}
