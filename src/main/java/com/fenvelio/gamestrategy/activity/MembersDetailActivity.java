package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;

/** Shows the post handed in as MEMBER: its title as the screen's title and its content. */
public class MembersDetailActivity extends BaseActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MEMBER must hold a SimpleActivityInfo. Without it, member is null and the next line
        // throws.
        SimpleActivityInfo member = (SimpleActivityInfo) getIntent().getSerializableExtra("MEMBER");
        setTitle(member.getTitle());
        TextView contentText = new TextView(this);
        contentText.setText(member.getContent());
        setContentView(contentText);
    }
}
