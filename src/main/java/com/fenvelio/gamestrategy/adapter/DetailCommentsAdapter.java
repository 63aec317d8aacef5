package com.fenvelio.gamestrategy.adapter;

import android.content.Context;

import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;

import java.util.List;

/** A game's comments, which are posts about it. */
public class DetailCommentsAdapter extends UserMembersListAdapter {
    public DetailCommentsAdapter(List<SimpleActivityInfo> comments, Context context) {
        // The parent takes the context first, so the arguments are swapped here.
        super(context, comments);
    }
}
