package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.guide.wdsj.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

/** Grid cells of games: icon and name. The adapter shows the given list itself, not a copy. */
public class PlayingGameAdapter extends ArrayAdapter<InstalledPkgs> {
    public PlayingGameAdapter(Context context, List<InstalledPkgs> games) {
        super(context, R.layout.item_game, games);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstalledPkgs game = getItem(position);
        // A cell of another game is not reused: the icon it is still fetching would land here.
        if(convertView == null || convertView.getTag() != game) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_game, parent, false);
            // The tag is compared by identity, so an equal but new game object gets a fresh cell.
            convertView.setTag(game);
            ImageUtils.with(getContext()).loadImage(game.getLogoUrl(), (ImageView) convertView.findViewById(R.id.game_icon_iv), R.drawable.default_icon_bg);
            ((TextView) convertView.findViewById(R.id.game_name_tv)).setText(game.getAppName());
        }
        // A cell already bound to this same game comes back untouched, so later changes to that
        // object do not show.
        return convertView;
    }
}
