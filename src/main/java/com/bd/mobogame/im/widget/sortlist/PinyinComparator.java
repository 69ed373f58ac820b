/*
 * Sorts contacts so that any whose letters field is "#" come after all the others. Within the same
 * group, letters are compared as strings, and ties fall back to comparing the pinyin spellings of
 * the names from CharacterParser.
 */
package com.bd.mobogame.im.widget.sortlist;

import com.bd.mobogame.im.ui.contacts.model.ContactsModel;

import java.util.Comparator;

/**
 * Contacts by index letter, "#" last, then by name.
 */
public class PinyinComparator implements Comparator<ContactsModel> {

    @Override
    public int compare(ContactsModel a, ContactsModel b) {
        boolean aOther = "#".equals(a.letters);
        boolean bOther = "#".equals(b.letters);
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        int c = a.letters.compareTo(b.letters);
        return c != 0 ? c : CharacterParser.getInstance().getSelling(a.name)
                .compareTo(CharacterParser.getInstance().getSelling(b.name));
    }
}
