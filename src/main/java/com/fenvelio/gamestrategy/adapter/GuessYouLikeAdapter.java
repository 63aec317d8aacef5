package com.fenvelio.gamestrategy.adapter;

import android.content.Context;

import com.fenvelio.gamestrategy.bean.InstalledPkgs;

import java.util.List;

/** The games a game page recommends, in the same cells as the games a user plays. */
public class GuessYouLikeAdapter extends PlayingGameAdapter {
    public GuessYouLikeAdapter(Context context, List<InstalledPkgs> guessLikeGames) {
        // The cells show each game's logoUrl and appName, as in PlayingGameAdapter.
        super(context, guessLikeGames);
    }
}
