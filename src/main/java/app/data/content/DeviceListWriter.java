package app.data.content;

import java.util.List;

import io.realm.Realm;

/**
 * Writes a list of realm models into the database.
 */
public final class DeviceListWriter implements Realm.Transaction {

    public final List devices;

    public DeviceListWriter(final List devices) {
        this.devices = devices;
    }

    /**
     * Hands over the caller's list as stored, so later changes to it are seen.
     */
    @Override
    public final void execute(final Realm realm) {
        realm.insertOrUpdate(devices);
    }
}
