package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.guide.wdsj.R;
import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

/** Grid cells of games: icon and name. */
public class PlayingGameAdapter extends BaseAdapter {
    private Context context;
    private List<InstalledPkgs> games;

    public PlayingGameAdapter(Context context, List<InstalledPkgs> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstalledPkgs game = games.get(position);
        // A cell of another game is not reused: the icon it is still fetching would land here.
        if(convertView == null || convertView.getTag() != game) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_game, parent, false);
            convertView.setTag(game);
            ImageUtils.with(context).loadImage(game.getLogoUrl(), (ImageView) convertView.findViewById(R.id.game_icon_iv), R.drawable.default_icon_bg);
            ((TextView) convertView.findViewById(R.id.game_name_tv)).setText(game.getAppName());
        }
        return convertView;
    }
}
