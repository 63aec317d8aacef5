package com.fenvelio.gamestrategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.guide.wdsj.R;
import com.fenvelio.gamestrategy.bean.UserContacts;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.util.List;

/** Rows of contacts: round photo, nickname and signature. The adapter shows the given list itself. */
public class RecentContactListAdapter extends ArrayAdapter<UserContacts> {
    public RecentContactListAdapter(Context context, List<UserContacts> contacts) {
        super(context, R.layout.item_contact, contacts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserContacts contact = getItem(position);
        // A row of another contact is not reused: the photo it is still fetching would land here.
        if(convertView == null || convertView.getTag() != contact) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_contact, parent, false);
            // The tag is compared by identity, so an equal but new contact object gets a fresh
            // row.
            convertView.setTag(contact);
            ImageUtils.with(getContext()).loadCirCleImage(contact.getPhoto(), (ImageView) convertView.findViewById(R.id.contact_photo_iv), R.drawable.personal_photo_default_icon);
            ((TextView) convertView.findViewById(R.id.contact_name_tv)).setText(contact.getNickname());
            ((TextView) convertView.findViewById(R.id.contact_signature_tv)).setText(contact.getSignature());
        }
        // A row already bound to this same contact comes back untouched, so later changes to that
        // object do not show.
        return convertView;
    }
}
