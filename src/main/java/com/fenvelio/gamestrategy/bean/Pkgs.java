/*
 * Pairs a package name with the address it can be downloaded from. A game's info holds a list of
 * these.
 */
package com.fenvelio.gamestrategy.bean;

public class Pkgs {
    private String pkg;
    private String downUrl;

    public String getPkg() { return pkg; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public String getDownUrl() { return downUrl; }
    public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
}
