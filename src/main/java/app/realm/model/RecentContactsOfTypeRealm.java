/*
 * Realm model that groups an ordered list of RecentContactRealm records under one item-type
 * string, with no primary key.
 */
package app.realm.model;

import app.util.UtilsKt;
import io.realm.RealmList;
import io.realm.RealmObject;

public class RecentContactsOfTypeRealm extends RealmObject {
    public String itemType;
    public RealmList<RecentContactRealm> recentContacts;

    @Override
    public String toString() {
        // The list is passed to UtilsKt.joinWithComma, and that call's result fills the
        // mRecentContactsRealm slot of the text.
        return String.format("%s {mItemType='%s', mRecentContactsRealm='%s'}",
                "RecentContactsOfTypeRealm", getItemType(), UtilsKt.joinWithComma(getRecentContacts()));
    }

    public void setRecentContacts(RealmList recentContacts) {
        this.recentContacts = recentContacts;
    }

    public RealmList getRecentContacts() {
        return recentContacts;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
