/*
 * Posts gid, page, sort and type to group/posts and parses the body as a list of
 * SimpleActivityInfo.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;

import java.util.List;

/** Fetches one page of a game's posts. */
public class GroupPostDetailReqTask extends BaseReqTask<List<SimpleActivityInfo>> {
    public GroupPostDetailReqTask(Context context, View loadingView, boolean showError, String gid, int page,
            String sort, int type) {
        // A class literal cannot carry List's element type, so an anonymous TypeReference captures
        // it.
        super(context, loadingView, showError, "group/posts", new TypeReference<List<SimpleActivityInfo>>() {}.getType());
        params.put("gid", gid);
        params.put("page", String.valueOf(page));
        params.put("sort", sort);
        params.put("type", String.valueOf(type));
    }
}
