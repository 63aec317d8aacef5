/*
 * Fills each item_post row with a post's title and content.
 */
package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dz.guide.wdsj.R;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;

import java.util.List;

/** Rows of posts: title and content. The adapter shows the given list itself, not a copy. */
public class UserMembersListAdapter extends ArrayAdapter<SimpleActivityInfo> {
    /**
     * ArrayAdapter keeps this list rather than a copy, so its add, remove and clear change the
     * caller's list too.
     */
    public UserMembersListAdapter(Context context, List<SimpleActivityInfo> posts) {
        super(context, R.layout.item_post, posts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike the game and contact adapters, any recycled row is reused. Both texts are set
        // again on every call, so no stale post shows.
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_post, parent, false);
        }
        SimpleActivityInfo post = getItem(position);
        ((TextView) convertView.findViewById(R.id.post_title_tv)).setText(post.getTitle());
        ((TextView) convertView.findViewById(R.id.post_content_tv)).setText(post.getContent());
        return convertView;
    }
}
