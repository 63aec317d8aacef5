package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** A game's evaluations, one line of text each. */
public class GameDetailInfoAdapter extends ArrayAdapter<String> {
    public GameDetailInfoAdapter(Context context, List<String> evaluations) {
        // Each string fills the single text view of the platform's one-line row.
        super(context, android.R.layout.simple_list_item_1, evaluations);
    }
}
