package app.realm.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A stored SDK call log (the legacy schema's SdkCallLogRealm): its uuid, the time of its request
 * and its properties. mUuid is not a primary key, so the same uuid may be stored more than once.
 */
public class BundleRecord extends RealmObject {

    public String mUuid;
    public long mRequestTimestamp;
    public RealmList<SdkCallLogPropertyRealm> mProperties;

    public RealmList<SdkCallLogPropertyRealm> getProperties() {
        return mProperties;
    }
}
