package com.app.changjiangchuan.message.model;

import java.util.Comparator;

/**
 * Orders contacts by their sort key, with two marker keys pinned to the two ends of the order.
 */
public class PingyinComparator implements Comparator<ContactsModel> {

    // "@" sorts before everything, "#" after everything, the rest by sort key
    @Override
    public int compare(ContactsModel o1, ContactsModel o2) {
        // Equal keys, including two "@" or two "#", return 0. For example, "@" vs "A" gives -1,
        // "B" vs "#" gives -1, and "A" vs "B" falls through to String.compareTo. A null key throws
        // NullPointerException.
        if (o1.getSortKey().equals(o2.getSortKey())) {
            return 0;
        } else if (o1.getSortKey().equals("@") || o2.getSortKey().equals("#")) {
            return -1;
        } else if (o1.getSortKey().equals("#") || o2.getSortKey().equals("@")) {
            return 1;
        } else {
            return o1.getSortKey().compareTo(o2.getSortKey());
        }

    }
}
