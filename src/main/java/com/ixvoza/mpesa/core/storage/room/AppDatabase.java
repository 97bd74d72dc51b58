package com.ixvoza.mpesa.core.storage.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.calllog.GenericCallLog;
import app.config.database.dao.ActionItemDao;
import app.config.database.dao.ActivationCustomerInfoDao;
import app.config.database.dao.AppPreferenceDao;
import app.config.database.dao.AppPropertiesDao;
import app.config.database.dao.AppPropertyDao;
import app.config.database.dao.BankDao;
import app.config.database.dao.BanksDao;
import app.config.database.dao.BundleDao;
import app.config.database.dao.BundlesDao;
import app.config.database.dao.BusinessCategoriesDao;
import app.config.database.dao.BusinessCategoriesDaoImpl;
import app.config.database.dao.BusinessDao;
import app.config.database.dao.BusinessDao2;
import app.config.database.dao.CallLogAccess;
import app.config.database.dao.ConfigDao;
import app.config.database.dao.ConfigHtmlFilesDao;
import app.config.database.dao.ConfigVersionsDao;
import app.config.database.dao.ContactDao;
import app.config.database.dao.CustomActionDao;
import app.config.database.dao.CustomActionItemDao;
import app.config.database.dao.DiscoverCardDao;
import app.config.database.dao.DynamicScreenCategoryDao;
import app.config.database.dao.DynamicScreenItemDao;
import app.config.database.dao.DynamicScreensDao;
import app.config.database.dao.FaqDao;
import app.config.database.dao.FavoriteDao;
import app.config.database.dao.FavoritesAccess;
import app.config.database.dao.GenericCallLogDao;
import app.config.database.dao.MetadataInfoDao;
import app.config.database.dao.MiniAppDao;
import app.config.database.dao.MiniAppLocalInfoDao;
import app.config.database.dao.PreferenceDao;
import app.config.database.dao.RecentContactDao;
import app.config.database.dao.TransactionReminderDao;
import app.config.database.dao.TranslationDao;
import app.config.database.dao.TranslationsDao;
import app.config.database.dao.UserNetworkDao;
import app.config.database.entity.BankEntity;
import app.config.database.entity.BusinessCategoryEntity;
import app.config.database.entity.BusinessEntity;
import app.config.database.entity.ConfigVersions;
import app.config.database.entity.CustomActionItemEntity;
import app.config.database.entity.CustomerInfo;
import app.config.database.entity.FaqEntity;
import app.config.database.entity.FavoriteEntity;
import app.config.database.entity.ItemEntity;
import app.config.database.entity.KeyValueEntity;
import app.config.database.entity.RecentContact;
import app.config.database.entity.TransactionReminderAlarm;
import app.config.entity.ActionListItem;
import app.config.entity.BundleItem;
import app.config.entity.DiscoverCard;
import app.config.entity.DynamicScreenCategoryItem;
import app.config.entity.DynamicScreenItem;
import app.config.entity.MiniAppLocalInfo;
import app.config.entity.Parameter;
import app.config.entity.RequestMoney;
import app.config.entity.TranslationItem;
import app.config.entity.UserNetworks;
import app.json.business.JSONMiniApp;

/**
 * The app's configuration and history database: 24 tables at schema version 5 (see
 * AppDatabase_Impl, which holds the schema). The Impl's getters give one DAO per type; the other
 * accessors give the same DAOs under the names the storage helpers use.
 */
@Database(entities = {KeyValueEntity.class, Parameter.class, TranslationItem.class, ItemEntity.class,
        GenericCallLog.class, ConfigVersions.class, FaqEntity.class, BankEntity.class, BusinessEntity.class,
        BusinessCategoryEntity.class, DynamicScreenItem.class, DynamicScreenCategoryItem.class,
        ActionListItem.class, DiscoverCard.class, CustomerInfo.class, TransactionReminderAlarm.class,
        FavoriteEntity.class, RecentContact.class, BundleItem.class, UserNetworks.class,
        MiniAppLocalInfo.class, JSONMiniApp.class, CustomActionItemEntity.class, RequestMoney.class},
        version = 5, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private volatile BusinessCategoriesDao businessCategoriesDao;

    public abstract MiniAppDao getMiniAppDao();

    public abstract BusinessDao getBusinessDao();

    public abstract TransactionReminderDao getTransactionReminderDao();

    public abstract ActivationCustomerInfoDao getActivationCustomerInfoDao();

    public abstract UserNetworkDao getUserNetworkDao();

    public abstract CustomActionItemDao getCustomActionItemDao();

    public abstract AppPreferenceDao getAppPreferenceDao();

    public abstract ActionItemDao getActionItemDao();

    public abstract BankDao getBankDao();

    public abstract DynamicScreenItemDao getDynamicScreenItemDao();

    public abstract TranslationDao getTranslationDao();

    public abstract DiscoverCardDao getDiscoverCardDao();

    public abstract BundleDao getBundleDao();

    public abstract ConfigDao getConfigDao();

    public abstract GenericCallLogDao getGenericCallLogDao();

    public abstract FavoriteDao getFavoriteDao();

    public abstract DynamicScreenCategoryDao getDynamicScreenCategoryDao();

    public abstract MetadataInfoDao getMetadataInfoDao();

    public abstract ConfigHtmlFilesDao getConfigHtmlFilesDao();

    public abstract MiniAppLocalInfoDao getMiniAppLocalInfoDao();

    public abstract RecentContactDao getRecentContactDao();

    public abstract AppPropertyDao getAppPropertyDao();

    /**
     * `BusinessCategories` has no getter in AppDatabase_Impl, so its DAO is built here, once per
     * database, in the same double-checked way.
     */
    public BusinessCategoriesDao businessCategoriesDao() {
        if (businessCategoriesDao != null) {
            return businessCategoriesDao;
        }
        synchronized (this) {
            if (businessCategoriesDao == null) {
                businessCategoriesDao = new BusinessCategoriesDaoImpl(this);
            }
            return businessCategoriesDao;
        }
    }

    public ActionItemDao actionItemsDao() {
        return getActionItemDao();
    }

    /** The quick actions, read from the same `ActionItems` table. */
    public CustomActionDao customActionDao() {
        return getActionItemDao();
    }

    public AppPropertiesDao appPropertiesDao() {
        return getAppPropertyDao();
    }

    public BanksDao banksDao() {
        return getBankDao();
    }

    public BundlesDao bundlesDao() {
        return getBundleDao();
    }

    public BusinessDao businessesDao() {
        return getBusinessDao();
    }

    /** Updates of stored mini apps and of their local info. */
    public BusinessDao2 businessDao2() {
        return getMiniAppDao();
    }

    public CallLogAccess callLogAccess() {
        return getGenericCallLogDao();
    }

    public ConfigVersionsDao configVersionsDao() {
        return getConfigDao();
    }

    /** Writing and clearing recent contacts (as a property in Kotlin: contactDao). */
    public ContactDao getContactDao() {
        return getRecentContactDao();
    }

    public ContactDao contactDao() {
        return getRecentContactDao();
    }

    public CustomActionItemDao customActionItemDao() {
        return getCustomActionItemDao();
    }

    public ActivationCustomerInfoDao customerInfoDao() {
        return getActivationCustomerInfoDao();
    }

    public DiscoverCardDao discoverCardsDao() {
        return getDiscoverCardDao();
    }

    /** Dynamic screen items together with their categories. */
    public DynamicScreensDao dynamicScreensDao() {
        return getDynamicScreenItemDao();
    }

    public FaqDao faqDao() {
        return getConfigHtmlFilesDao();
    }

    public FavoritesAccess favoritesAccess() {
        return getFavoriteDao();
    }

    public FavoritesAccess getFavoritesDao() {
        return getFavoriteDao();
    }

    public PreferenceDao preferenceDao() {
        return getAppPreferenceDao();
    }

    public TranslationsDao translationsDao() {
        return getTranslationDao();
    }

    @Override
    public void clearAllTables() {
        RoomTables.clearAll(this);
    }
}
