/*
 * Posts gid to game/info and parses the answer's body as GameInfoRespBody; callers override
 * onSuccess and onFailure to use it.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.view.View;

import com.fenvelio.gamestrategy.bean.game.GameInfoRespBody;

/** Fetches one game's page data by its id. */
public class GameIntroduceReqTask extends BaseReqTask<GameInfoRespBody> {
    public GameIntroduceReqTask(Context context, View loadingView, boolean showError, String gid) {
        super(context, loadingView, showError, "game/info", GameInfoRespBody.class);
        params.put("gid", gid);
    }
}
