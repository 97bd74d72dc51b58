package com.ixvoza.mpesa.core.storage.realm.models;

import app.realm.model.KeyValueEntry;
import app.realm.model.KeyValueRealm;

import io.realm.annotations.RealmModule;

/**
 * Module of the sensitive store (sensitive.realm): its preferences (KeyValueEntry) and the rows
 * holding its integrity hash (KeyValueRealm).
 */
@RealmModule(classes = {KeyValueEntry.class, KeyValueRealm.class})
public class SensitiveDataModule {
}
