/*
 * A user's public profile, all of it strings, and the base class of UserInfo and UserContacts. It
 * is Serializable, so it can be put into an intent extra. Nothing is initialized here, so each
 * getter returns null until set.
 */
package com.fenvelio.gamestrategy.bean.group;

import java.io.Serializable;

public class SimpleUser implements Serializable {
    /**
     * ZoneBackgroundActivity names the stored background file, and its preference key, after this
     * id.
     */
    private String id;
    /**
     * Loaded as a round image in contact rows, with a default icon in its place while it loads.
     */
    private String photo;
    private String nickname;
    private String level;
    private String elevel;
    private String province;
    private String city;
    /**
     * Edited together with nickname in EditUserInfoActivity, and shown under the nickname in
     * contact rows.
     */
    private String signature;
    private String sex;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getElevel() { return elevel; }
    public void setElevel(String elevel) { this.elevel = elevel; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
}
