package app.data.content;

import java.util.List;

import app.realm.model2.z_2;

/**
 * Writes a list of realm models into the database.
 */
public final class DeviceListWriter implements z_2.a {

    public final List devices;

    public DeviceListWriter(final List devices) {
        this.devices = devices;
    }

    /**
     * Hands over the caller's list as stored, so later changes to it are seen.
     */
    @Override
    public final void a(final z_2 realm) {
        realm.a0(devices);
    }
}
