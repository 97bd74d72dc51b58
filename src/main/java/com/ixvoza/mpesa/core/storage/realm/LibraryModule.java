/*
 * Declares a Realm schema module that Realm reads only through its annotation, which is why the
 * class body is empty. Setting library = true marks it as a library's module, whose model classes
 * must be listed explicitly instead of being picked up automatically. The list names 27 model
 * classes, and a Realm configuration built with this module sees exactly those classes as its
 * schema.
 */
package com.ixvoza.mpesa.core.storage.realm;

import app.realm.model.AppInfoRealm;
import app.realm.model.AppPreferences;
import app.realm.model.DefaultKeyValueRealm;
import app.realm.model.AccountRealm;
import app.realm.model.TransactionReminderAlarmRealm;
import app.realm.model.ActionValueRealm;
import app.realm.model.BankRealm;
import app.realm.model.ListHolderRealm;
import app.realm.model.ExtendedRecordRealm;
import app.realm.model.SubRecordRealm;
import app.realm.model.BusinessCategoryRealm;
import app.realm.model.StringListRealm;
import app.realm.model.BusinessRealm;
import app.realm.model.MiniAppSettingsRealm;
import app.realm.model.MetricsRealm;
import app.realm.model.TimestampedRealm;
import app.realm.model.PermissionRealm;
import app.realm.model.FlagRealm;
import app.realm.model.FavoriteContactRealm;
import app.realm.model.StringPropertyRealm;
import app.realm.model.MiniAppLocalInfoRealm;
import app.realm.model.MiniAppRealm;
import app.realm.model.OttUserInfoRealm;
import app.realm.model.RecentContactRealm;
import app.realm.model.RecentContactsOfTypeRealm;
import app.realm.model.SdkCallLogPropertyRealm;
import app.realm.model.BundleRecord;

import io.realm.annotations.RealmModule;

/**
 * Only the classes in this array belong to the module's schema. A model class that is defined but
 * left out is not part of any Realm opened with this module. Adding or removing an entry changes
 * the schema, and an existing Realm file with the older schema generally needs a migration.
 */
@RealmModule(
        library = true,
        classes = {
                MiniAppRealm.class,
                ListHolderRealm.class,
                OttUserInfoRealm.class,
                MetricsRealm.class,
                BundleRecord.class,
                SdkCallLogPropertyRealm.class,
                ExtendedRecordRealm.class,
                BankRealm.class,
                BusinessRealm.class,
                FlagRealm.class,
                MiniAppLocalInfoRealm.class,
                MiniAppSettingsRealm.class,
                RecentContactsOfTypeRealm.class,
                AppPreferences.class,
                FavoriteContactRealm.class,
                PermissionRealm.class,
                RecentContactRealm.class,
                ActionValueRealm.class,
                AccountRealm.class,
                StringPropertyRealm.class,
                TransactionReminderAlarmRealm.class,
                AppInfoRealm.class,
                SubRecordRealm.class,
                BusinessCategoryRealm.class,
                StringListRealm.class,
                TimestampedRealm.class,
                DefaultKeyValueRealm.class
        }
)
public class LibraryModule {
}
