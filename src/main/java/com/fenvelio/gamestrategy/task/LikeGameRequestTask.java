package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

/**
 * Sends a vote on a game: like "0" is a like and "1" a dislike. The reserved fields belong to the
 * vote form and are empty from the game page, so they are not sent.
 */
public class LikeGameRequestTask extends BaseReqTask<Object> {
    public static final int LIKE_GAME = 1;

    public LikeGameRequestTask(Context context, View loadingView, boolean showError, String gid, String reserved1,
            String reserved2, String reserved3, String reserved4, String reserved5, String reserved6, String like,
            String reserved7, int type) {
        // Object.class parses the body as plain JSON, with no bean type.
        super(context, loadingView, showError, "game/like", Object.class);
        params.put("gid", gid);
        params.put("like", like);
        // type goes out as decimal text, so LIKE_GAME is sent as "1".
        params.put("type", String.valueOf(type));
    }
}
