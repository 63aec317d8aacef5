/*
 * A post with an id, a gid, a title and content. Being Serializable lets MembersDetailActivity
 * receive it as the MEMBER intent extra. The post adapters show its title and content.
 */
package com.fenvelio.gamestrategy.bean.group;

import java.io.Serializable;

public class SimpleActivityInfo implements Serializable {
    private String id;
    private String gid;
    private String title;
    private String content;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getGid() { return gid; }
    public void setGid(String gid) { this.gid = gid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
