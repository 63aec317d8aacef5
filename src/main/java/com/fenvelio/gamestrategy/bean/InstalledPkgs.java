/*
 * A game as lists show it: name, package, logo address, gid and play address. The grid adapters
 * show appName and logoUrl. Nothing here is initialized, so each getter returns null until set.
 */
package com.fenvelio.gamestrategy.bean;

public class InstalledPkgs {
    private String appName;
    private String pkg;
    private String logoUrl;
    private String gid;
    private String playUrl;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPkg() { return pkg; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getGid() { return gid; }
    public void setGid(String gid) { this.gid = gid; }
    public String getPlayUrl() { return playUrl; }
    public void setPlayUrl(String playUrl) { this.playUrl = playUrl; }
}
