/*
 * Feeds ContactActivity.contacts to a list or grid as rows and, when built, fills the activity's
 * letter index used to jump between sections. The constructor walks the contacts in order and
 * opens a section wherever a contact's sort letter differs from the previous one's. At that point
 * sectionPositions maps the letter to the position, and sectionLetters stores the letter at the
 * same index, leaving other slots null. getView recycles rows through a ContactViewHolder kept in
 * the view tag. It fills each image from BitmapCache by contact name, or from defaultHead when no
 * bitmap comes back.
 */
package com.cyralio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import moshi.lrzy.cdki.R;

final class ContactAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final ContactActivity activity;

    public ContactAdapter(ContactActivity contactActivity, Context context) {
        this.activity = contactActivity;
        this.inflater = LayoutInflater.from(context);
        
        activity.sectionPositions = new HashMap<>();
        // Sized to the contact count so it can be indexed by list position; the index only matches
        // the list as it stood when this adapter was created.
        activity.sectionLetters = new String[activity.contacts.size()];
        
        for (int i = 0; i < activity.contacts.size(); i++) {
        	// sort key of the current contact
            String letter = ContactActivity.getSortLetter(activity.contacts.get(i).sortKey);
            // sort key of the previous contact
            String previous;
            if (i - 1 >= 0) {
            	previous = ContactActivity.getSortLetter(activity.contacts.get(i - 1).sortKey);
            } else {
                // For position 0 the previous letter is taken as a single space, so the first
                // contact opens a section unless its own letter is also a space.
                previous = " ";
            }
            // when sort key of previous contact not equal to current contact, save current sort key
            if (!previous.equals(letter)) {
                // Example: letters A, A, B give sectionPositions {A=0, B=2} and sectionLetters [A,
                // null, B]; with A, B, A the second run of A overwrites the first, so A maps to 2.
                activity.sectionPositions.put(letter, i);
                
                // add to section letters
                activity.sectionLetters[i] = letter;
            }
        }
    }

    @Override
    public final int getCount() {
        return activity.contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.contacts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so it changes whenever contacts are reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	ContactViewHolder holder;
    	// A recycled row already carries its holder in the tag; only a new row is inflated and has
    	// its views looked up.
    	if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.contact_item, null);
            holder = new ContactViewHolder(this);

            holder.image = ((ImageView)convertView.findViewById(R.id.contact_item_image));
        	holder.nameText = ((TextView)convertView.findViewById(R.id.contact_item_name));

            convertView.setTag(holder);	
        } else {
        	holder = (ContactViewHolder)convertView.getTag();
        }


        
        ContactEntry contactEntry = activity.contacts.get(position);
        holder.nameText.setText(contactEntry.name);
        holder.image.setLayoutParams(activity.itemLayoutParams);
        
        // On a miss in both cache tiers, getBitmap decodes the image file on this thread before
        // the row is returned.
        Bitmap bitmap = BitmapCache.getBitmap(contactEntry.name);
        if(bitmap != null) {
        	holder.image.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
        	holder.image.setBackgroundDrawable(new BitmapDrawable(activity.defaultHead));
        }

        return convertView;
    }
}
