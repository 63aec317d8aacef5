package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dz.guide.wdsj.R;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;

import java.util.List;

/** Rows of posts: title and content. */
public class UserMembersListAdapter extends BaseAdapter {
    private Context context;
    private List<SimpleActivityInfo> posts;

    public UserMembersListAdapter(Context context, List<SimpleActivityInfo> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_post, parent, false);
        }
        SimpleActivityInfo post = posts.get(position);
        ((TextView) convertView.findViewById(R.id.post_title_tv)).setText(post.getTitle());
        ((TextView) convertView.findViewById(R.id.post_content_tv)).setText(post.getContent());
        return convertView;
    }
}
