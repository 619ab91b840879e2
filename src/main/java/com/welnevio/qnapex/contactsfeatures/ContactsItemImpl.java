/*
 * Tile that opens this app's own contact list screen. Its list and small-grid layouts come from
 * the contacts module's resources.
 */
package com.welnevio.qnapex.contactsfeatures;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valrarix.demo.underlyinginterface.BaseItemFather;
import com.welnevio.qnapex.contactsfeatures.activity.ContactsListActivity;

/**
 * 通讯录 tile: opens the address book.
 */
public class ContactsItemImpl extends BaseItemFather {
    private final int contactsLayout = R.layout.contacts_item_list_mode;
    /**
     * Held as an Integer and unboxed when getGridSamllLayout returns it as an int.
     */
    private final Integer gridSamllLayout = R.layout.contacts_samll_grid_item;

    public ContactsItemImpl(Context c, String vipStatus) {
        super(c, vipStatus);
    }

    @Override
    public void onClick(View v) {
        // Only the view with id contacts_lin reacts; other clicks are ignored.
        if (v.getId() == R.id.contacts_lin) {
            // An explicit intent built from the clicked view's context, so the list opens inside
            // this app.
            v.getContext().startActivity(new Intent(v.getContext(), ContactsListActivity.class));
        }
    }

    @Override
    public int getLayout() {
        return contactsLayout;
    }

    @Override
    public int getGridSamllLayout() {
        return gridSamllLayout;
    }
}
