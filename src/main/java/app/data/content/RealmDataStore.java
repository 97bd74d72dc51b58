/*
 * Stores and reads the app's local data in one encrypted Realm file: per-key encrypted
 * preferences, recent and favorite contacts, reminder alarms, call log records, mini app rows and
 * bundle records. The constructor builds the shared RealmConfiguration and removes a legacy file.
 * When the stored schema is older, it migrates, snapshots the data, deletes the file and restores
 * the snapshot. Any failure there sets failed, after which M() returns null and the methods that
 * open Realm through it return their fallback value. Each preference write or delete is followed
 * by storeDatabaseHash, which hashes all preferences in key order into the "aph" row that
 * isPermissionGranted verifies. The bundle queries narrow ExtendedRecordRealm rows step by step:
 * subtitle, then version, then platform, then the full row list.
 */
package app.data.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ixvoza.mpesa.core.storage.realm.LibraryModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity;
import com.calmetra.security.utils.EncryptionUtils;

import app.manager.AppManager;
import app.storage.MpesaRepository;
import app.db.migrations.AppRealmMigration;
import app.realm.model.AppPreferences;
import app.realm.model.BundleRecord;
import app.realm.model.ExtendedRecordRealm;
import app.realm.model.FavoriteContactRealm;
import app.realm.model.MiniAppLocalInfoRealm;
import app.realm.model.MiniAppRealm;
import app.realm.model.OttUserInfoRealm;
import app.realm.model.RecentContactRealm;
import app.realm.model.RecentContactsOfTypeRealm;
import app.realm.model.SdkCallLogPropertyRealm;
import app.realm.model.DefaultKeyValueRealm;
import app.realm.model.TransactionReminderAlarmRealm;
import app.config.database.entity.ConfigVersions;
import app.config.database.entity.CustomerInfo;
import app.config.database.entity.TransactionReminderAlarm;
import app.util.UtilsKt;
import app.util.collection.CollectionUtils;
import app.calllog.GenericCallLog;
import app.config.entity.ActionListItem;
import app.config.entity.BundleItem;
import app.config.entity.ContactBean;
import app.config.entity.DynamicScreenItem;
import app.config.entity.MiniAppLocalInfo;
import app.config.entity.Parameter;
import app.config.entity.TranslationItem;
import app.config.entity.DiscoverCard;
import app.config.entity.UserNetworks;
import app.json.business.JSONMiniApp;
import app.service.ConfigUtils.AccountStatus;
import app.movemoney.model.BundleFee;
import feature.movemoney.bundle.BundleFeeType;
import app.movemoney.model.BundleOffer;
import app.movemoney.model.BundlePlan;
import app.event.DatabaseErrorEvent;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Nearly every method opens its own Realm instance, runs one query or transaction and closes it,
 * so no managed object outlives a call; only copyFromRealm results do.
 */
public class RealmDataStore implements MpesaRepository {
	/**
	 * Set when the constructor's version check, migration, snapshot or restore throws. While it is
	 * true, M() returns null, so the methods built on M() return false, null or an empty result
	 * without touching the file. Only the constructor writes it.
	 */
	public boolean failed = false;
	/**
	 * Holds whether a legacy file was deleted. It is never reset, so once it is true every later
	 * removeLegacyRealmFile call recomputes the database hash.
	 */
	public boolean legacyFileDeleted = false;

	/**
	 * Built once in the constructor and also made Realm's default. Every instance opened here,
	 * including the DynamicRealm used for the version check, uses it.
	 */
	public RealmConfiguration realmConfiguration;

	/**
	 * A Lock object used for concurrency control
	 */
	public Lock realmLock = new ReentrantLock();

	/**
	 * RealmDataStore constructor
	 *
	 * @param context the application context
	 */
	public RealmDataStore(final Context context) {
		byte[] realmKey = EncryptionUtils.reveal(EncryptionUtils.getDbStaticKey());
		if (realmKey != null) {
			for (byte b : realmKey) {
				String str = String.format("%x", b);
			}
			final String str = new String(realmKey);
		}

		// Start Realm
		RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
		builder.name("rd_v2.realm");
		builder.encryptionKey(realmKey);
		// isMigrationNeeded compares the stored version against the same literal 26, so the two
		// values must change together.
		builder.schemaVersion(26L);
		// Compaction runs only for files larger than 5 MiB that are less than 80% used. For
		// example, a 10 MiB file with 7 MiB used gives 0.7 and is compacted, while a 4 MiB file
		// never is.
		builder.compactOnLaunch((totalBytes, usedBytes) -> totalBytes > 5 * 1024 * 1024 && (double) usedBytes / totalBytes < 0.8);
		builder.modules(new LibraryModule());
		realmConfiguration = builder.build();
		// Setting the default lets Realm.getDefaultInstance() elsewhere open this same encrypted
		// file with the same schema settings.
		Realm.setDefaultConfiguration(realmConfiguration);

		// Runs before the version check, so a deleted legacy file refreshes the hash even when no
		// migration follows.
		removeLegacyRealmFile(context);

		// Migrate
		try {
			// Any exception from this check, the migrations, the snapshot or the restore lands in
			// the outer catch and marks the store failed.
			boolean isMigrationNeeded = isMigrationNeeded();
			if (isMigrationNeeded) {
				try {
					// Migrate with the initial migrator
					Realm.migrateRealm(this.realmConfiguration, new AppRealmMigration());
					updateDatabaseHash(context);
				} catch (FileNotFoundException ex) {
				}

				// Take Snapshot
				Snapshot snapshot = new Snapshot();
				// The snapshot copies preferences, contacts and alarms out as unmanaged objects so
				// they survive Realm.deleteRealm. takeSnapshot closes its instances first, which
				// deleteRealm requires.
				takeSnapshot(snapshot);
				// Deleting discards the old file and its schema; from here on the data exists only
				// in the snapshot.
				Realm.deleteRealm(this.realmConfiguration);
				removeLegacyRealmFile(context);

				// Try migrate again
				isMigrationNeeded = isMigrationNeeded();
				if (isMigrationNeeded) {
					try {
						// Migrate with the initial migrator
						Realm.migrateRealm(this.realmConfiguration, new AppRealmMigration());
						updateDatabaseHash(context);
					} catch (FileNotFoundException ex) {
					}
				}

				// Restore Backup
				restoreSnapshot(context, snapshot);

				// Reached only when every step above finished without an exception.
				failed = false;
			}
		} catch (Exception e) {
			// From here on M() yields null. The posted event lets subscribers react to the
			// unusable database.
			failed = true;

			EventBus eventBus = EventBus.getDefault();
			eventBus.post(new DatabaseErrorEvent(context));
		}
	}

	/**
	 * Deletes the legacy rd.realm file that sits beside the current file and refreshes the
	 * database hash when a legacy file has been deleted.
	 */
	public final void removeLegacyRealmFile(Context context) {
		File legacyRealmFile = new File(this.realmConfiguration.getRealmDirectory() + File.separator + "rd.realm");
		if (legacyRealmFile.exists()) {
			this.legacyFileDeleted = legacyRealmFile.delete();

			Boolean mSFMigrationInfo = true;
			String migrationInfo = mSFMigrationInfo.toString();

			// commit writes synchronously, so the flag is on disk before the constructor goes on
			// to the version check.
			context.getSharedPreferences("tspssfcmt", 0).edit().putString("tspssfcmt", migrationInfo).commit();
		}

		File realmFile = new File(this.realmConfiguration.getRealmDirectory() + File.separator + this.realmConfiguration.getRealmFileName());
		Boolean mSFRealmFileAlreadyExsist = realmFile.exists();
		// updateDatabaseHash opens its own locked instance, so this works before any other
		// instance is open.
		if (this.legacyFileDeleted) {
			updateDatabaseHash(context);
		}

		if (!Boolean.TRUE.equals(mSFRealmFileAlreadyExsist)) {
			if (realmFile.exists()) {
				updateDatabaseHash(context);
			}
		}
	}

	/**
	 * Deletes every BundleRecord whose mUuid equals a log's uuid; logs with no stored match are
	 * skipped. deleteAllFromRealm needs a write transaction, so storeHistory calls this inside
	 * executeTransaction.
	 */
	public static void removeCallLogs(List list, Realm realm) {
		for (GenericCallLog log : (List<GenericCallLog>) list) {
			Class cls = BundleRecord.class;
			String uuid = log.getUuid();
			RealmResults managedResults = realm.where(cls).equalTo("mUuid", uuid).findAll();
			if (CollectionUtils.sizeOf(managedResults) < 1) {
				continue;
			}
			managedResults.deleteAllFromRealm();
		}
		list.size();
	}

	/**
	 * A null list throws. saveDaldeNix always passes a fresh list, so an empty entity list still
	 * reaches this method. Rows are inserted only when the list is non-empty.
	 */
	public static void replaceDaldeNix(List list, Realm realm) {
		// The delete runs before the null check. When the list is null, the thrown exception makes
		// executeTransaction cancel the transaction, so the delete is rolled back as well.
		realm.delete(MiniAppRealm.class);
		if (list == null) {
			throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
		} else if (!list.isEmpty()) {
			realm.insert(list);
		}
	}

	/**
	 * With replace set, first removes stored records that share each log's uuid, as removeCallLogs
	 * does. It then turns each log into a BundleRecord with one SdkCallLogPropertyRealm per pair
	 * and upserts them all in a single call. Must run inside the write transaction that
	 * syncEntities opens.
	 */
	public static void storeCallLogs(boolean replace, List list, Realm realm) {
		if (replace) {
			for (GenericCallLog log : (List<GenericCallLog>) list) {
				Class cls = BundleRecord.class;
				String uuid = log.getUuid();
				RealmResults managedResults = realm.where(cls).equalTo("mUuid", uuid).findAll();
				if (CollectionUtils.sizeOf(managedResults) < 1) {
					continue;
				}
				managedResults.deleteAllFromRealm();
			}
			list.size();
		}

		ArrayList arrayList = new ArrayList(list.size());
		for (GenericCallLog log : (List<GenericCallLog>) list) {
			BundleRecord record = null;
			if (log != null) {
				record = new BundleRecord();
				// The uuid and the request timestamp are copied only when non-empty or positive;
				// otherwise the BundleRecord field keeps its default.
				if (!TextUtils.isEmpty(log.getUuid())) {
					record.mUuid = log.getUuid();
				}

				if (log.getGenericRequestTimestamp() != null && log.getGenericRequestTimestamp() > 0) {
					record.mRequestTimestamp = log.getGenericRequestTimestamp();
				}

				if (CollectionUtils.sizeOf(log.toPairs()) > 0) {
					record.mProperties = new RealmList();
					for (Pair pair : (List<Pair>) (List) log.toPairs()) {
						String mUuid = record.mUuid;
						SdkCallLogPropertyRealm property = null;
						// Pairs that are null or have an empty key produce no property.
						if (pair != null && !TextUtils.isEmpty((CharSequence) pair.first)) {
							property = new SdkCallLogPropertyRealm();
							String[] mKeyArr = {mUuid, (String) pair.first};
							if (CollectionUtils.lengthOf(mKeyArr) < 1) {
								mUuid = null;
							} else {
								StringBuilder sb = new StringBuilder();
								for (String part : mKeyArr) {
									sb.append("_");
									sb.append(part);
								}
								// Each part is prefixed with an underscore and the first
								// underscore is then dropped. For example, uuid "a1" and key "fee"
								// give the id "a1_fee", which is distinct for each uuid and key
								// pair.
								sb.deleteCharAt(0);
								mUuid = sb.toString();
							}
							property.id = mUuid;
							property.key = (String) pair.first;
							property.value = String.valueOf(pair.second);
						}
						if (property == null) {
							continue;
						}
						record.mProperties.add(property);
					}
				}
			}
			arrayList.add(record);
		}
		realm.insertOrUpdate(arrayList);
	}

	/**
	 * Mutates a managed contact, so it must run inside a write transaction; matchesVersion calls
	 * it from executeTransaction on the same instance.
	 */
	public static void applyFavoriteState(FavoriteContactRealm favoriteContactRealm, int i, Realm realm) {
		favoriteContactRealm.setStatus(i);
		realm.insertOrUpdate(favoriteContactRealm);
	}

	/**
	 * Builds a fresh row from the mini app id and permissions and upserts it; registerItem runs it
	 * inside a transaction.
	 */
	public static void insertMiniAppLocalInfo(MiniAppLocalInfo miniAppLocalInfo, Realm realm) {
		realm.insertOrUpdate(new MiniAppLocalInfoRealm(miniAppLocalInfo.getMiniAppId(), miniAppLocalInfo.getMiniAppPermissions()));
	}

	/**
	 * Returns the stored bundle plans of a bundle type
	 *
	 * @param z     whether the bundles are for other recipients
	 * @param mType the bundle type name
	 */
	@Override
	public List<BundlePlan> loadEntries(boolean z, String mType) {
		long start = System.currentTimeMillis();

		// Java skips close on a null resource, so the failed-store case reaches the null check
		// below and returns an empty list.
		try (Realm realm = M()) {
			if (realm == null) {
				return new ArrayList<>();
			}

			// z true selects the OTHERS recipient type and false selects SELF; the enum name is
			// matched against nameText.
			String mRecipient = z ? BundleItem.RecipientType.OTHERS.name() : BundleItem.RecipientType.SELF.name();
			// Execute the query
			RealmQuery<ExtendedRecordRealm> query = realm.where(ExtendedRecordRealm.class);
			query.equalTo("typeText", "MPESA"); // filter based on the operator
			query.equalTo("subtitle", mType);
			query.equalTo("nameText", mRecipient);
			query.sort("count", Sort.ASCENDING);
			// The sort is added before distinct, and Realm applies them in call order. Each region
			// therefore keeps its lowest-count row, and the results stay in ascending count.
			query.distinct("region");

			RealmResults<ExtendedRecordRealm> results = query.findAll();

			if (results.size() == 0) {
				long startTime2 = System.currentTimeMillis();

				return new ArrayList<BundlePlan>();
			}

			List<BundlePlan> bundles = new ArrayList<>();

			for (ExtendedRecordRealm realmItem : results) {
				// Rows that lack an identifier, a sub-record with a note, or a region are skipped
				// rather than returned half filled.
				if (!TextUtils.isEmpty(realmItem.getIdentifier()) && realmItem.getSubRecord() != null
						&& !TextUtils.isEmpty(realmItem.getSubRecord().getNote()) && !TextUtils.isEmpty(realmItem.getRegion())) {

					BundlePlan m1 = new BundlePlan();
					m1.code = realmItem.getIdentifier();
					m1.setDescription(realmItem.getSubRecord().getNote());
					m1.setName(realmItem.getRegion());
					bundles.add(m1);
				}
			}
			long startTime2 = System.currentTimeMillis();
			return bundles;
		} catch (Exception e) {
			// Any query or mapping failure yields an empty list, the same result as no matches.
			long startTime1 = System.currentTimeMillis();
			return new ArrayList<>();
		}
	}

	@Override
	public boolean isSynced() {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			// Returns true once the SubtypeRegistrar transaction commits. An unavailable store or
			// any exception gives false.
			realm.executeTransaction(new SubtypeRegistrar(realm));
		} catch (Exception e) {
			return false;
		}
		long startTime1 = System.currentTimeMillis();
		return true;
	}

	/**
	 * Retrieves all stored preferences with their decrypted values
	 *
	 * @param context the application context to be used while decrypting
	 * @return the map of preference keys and values
	 */
	@Override
	public Map<String, String> getSettingsMap(Context context) {
		long startTime = System.currentTimeMillis();

		Map<String, String> map = new HashMap<>();

		try (Realm realm = M()) {
			if (realm == null) {
				long startTime2 = System.currentTimeMillis();
				return map;
			}


			Class cls = AppPreferences.class;
			RealmResults managedResults = realm.where(cls).findAll();

			if (CollectionUtils.sizeOf(managedResults) < 1) {
				long startTime3 = System.currentTimeMillis();
				return map;
			}

			// An exception in the middle of the loop is caught below, so the caller may get a map
			// that holds only the entries decrypted before it.
			for (AppPreferences preferenceRealm : (RealmResults<AppPreferences>) managedResults) {
				String mKey = preferenceRealm.getLabel();
				// Each stored value is decrypted with its own label passed as the id argument. A
				// row whose decryption fails stops the loop at that row.
				String decValue = EncryptionUtils.decryptGcm(context, mKey, preferenceRealm.getName());
				map.put(mKey, decValue);
			}

			map.size();
			long startTime1 = System.currentTimeMillis();
		} catch (Exception e) {
			System.currentTimeMillis();
		}
		return map;
	}

	/**
	 * Retrieves the registered contact information
	 *
	 * @return the contact information if found, an empty one if not, or null
	 */
	@Override
	public CustomerInfo getAccountConfig() {
		long startTime = System.currentTimeMillis();
		// The default returned when no usable row exists has an empty msisdn, name and date and
		// UNKNOWN status. Null is returned only when the store is unavailable or a query throws.
		CustomerInfo info = new CustomerInfo("", AccountStatus.UNKNOWN.getStringRepresentation(), "", "");
		CustomerInfo result = null;

		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			// Retrieve the msisdn from config module
			String msisdn = AppManager.getInstance().analyticsTracker.getUserName();
			OttUserInfoRealm ottUserInfo;

			// With no user name from the analytics tracker, the first stored row is used,
			// whichever that is. Otherwise the row whose msisdn matches is used.
			if (TextUtils.isEmpty(msisdn)) {

				RealmQuery<OttUserInfoRealm> realmQuery = realm.where(OttUserInfoRealm.class);

				ottUserInfo = realmQuery.findFirst();
			} else {

				// Execute query
				RealmQuery<OttUserInfoRealm> realmQuery = realm.where(OttUserInfoRealm.class);
				realmQuery.equalTo("msisdn", msisdn);

				ottUserInfo = realmQuery.findFirst();
			}

			if (ottUserInfo != null) {
				CustomerInfo customerInfo = null;

				// A row with an empty msisdn is ignored and the default stays.
				if (!TextUtils.isEmpty(ottUserInfo.getMsisdn())) {
					AccountStatus status = AccountStatus.UNKNOWN;
					try {
						// A status that AccountStatus.from rejects falls back to UNKNOWN instead
						// of failing the lookup.
						status = AccountStatus.from(ottUserInfo.getStatus());
					} catch (Exception ex) {
						String errorValue = ottUserInfo.getStatus();
					}

					// firstName and dateOfBirth fill the third and fourth CustomerInfo arguments;
					// insertRecord stores its msisdn and displayName arguments in those same
					// fields.
					customerInfo = new CustomerInfo(ottUserInfo.getMsisdn(),
							status.getStringRepresentation(),
							UtilsKt.orEmpty2(ottUserInfo.getFirstName()),
							UtilsKt.orEmpty2(ottUserInfo.getDateOfBirth()));
				}

				if (customerInfo != null) {
					info = customerInfo;
				}
			}
		} catch (Exception e) {
			System.currentTimeMillis();
			return result;
		}

		result = info;

		long startTime1 = System.currentTimeMillis();

		return result;
	}

	@Override
	public List<TransactionReminderAlarm> getEntries() {
		ArrayList<TransactionReminderAlarm> alarms = new ArrayList<>();

		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return alarms;
			}

			Class cls = TransactionReminderAlarmRealm.class;
			RealmResults managedResults = realm.where(cls).findAll();
			// A null element maps to a null entry. On an exception the catch keeps the alarms
			// collected so far, and those are returned.
			for (TransactionReminderAlarmRealm alarmRealm : (RealmResults<TransactionReminderAlarmRealm>) managedResults) {
				alarms.add(alarmRealm == null ? null
						: new TransactionReminderAlarm(alarmRealm.getId(), alarmRealm.getTimestamp(), alarmRealm.getObject()));
			}
		} catch (Exception e) {
		} finally {
			long startTime1 = System.currentTimeMillis();
			alarms.size();
		}
		return alarms;
	}

	/**
	 * Retrieves the unlocked parameters
	 *
	 * @return the unlocked parameters
	 */
	@Override
	public List<Parameter> getPendingItems() {
		// realmLock is a ReentrantLock, so a thread that already holds it can call the other
		// locking methods here without deadlock. The lock is released in finally even when M()
		// returns null or the query throws.
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.getAppPropertyList(realm);
		} catch (Exception e) {
			return null;
		} finally {
			realmLock.unlock();
		}
	}

	/**
	 * Updates the favorite state of a stored favorite contact
	 *
	 * @param id   the contact identifier
	 * @param type the favorite state
	 * @return true if the contact was found and updated, false otherwise
	 */
	@Override
	public boolean matchesVersion(final String id, final int type) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}


			// Look for the favorite contact on the internal storage
			RealmQuery<FavoriteContactRealm> query = realm.where(FavoriteContactRealm.class);
			query.equalTo("uuid", id);
			FavoriteContactRealm contactRealm = query.findFirst();

			// Check if the favorite contact was found
			if (contactRealm == null) {
				return false;
			}

			// The managed object found above is changed inside the lambda, because Realm allows
			// such changes only in a write transaction on the instance that owns the object.
			realm.executeTransaction(r -> applyFavoriteState(contactRealm, type, r));
		} catch (Exception e) {
			return false;
		}

		long startTime2 = System.currentTimeMillis();

		return true;
	}

	/**
	 * Concatenates all stored preference keys and values, ordered by key
	 */
	public final String concatPreferences(Realm realm) {
		// Sorting by key gives the same string whatever the insertion order. For two rows sorted
		// as "a" with "x1" and "b" with "y2", the result is "ax1by2". Any preference change alters
		// this string, so every write or delete must be followed by storeDatabaseHash, or
		// isPermissionGranted stops matching.
		StringBuilder sb = new StringBuilder();


		RealmQuery<AppPreferences> query = realm.where(AppPreferences.class);
		query.sort("key", Sort.ASCENDING);
		RealmResults<AppPreferences> results = query.findAll();
		for (AppPreferences prefs : results) {
			sb.append(prefs.getLabel());
			sb.append(prefs.getName());
		}

		return sb.toString();
	}

	public final void takeSnapshot(Snapshot snapshot) {
		// Preferences and both recent contact tables are copied through this instance. Favorites
		// and alarms go through loadFavoriteContacts and getEntries, which open their own
		// instances via M(), so failed must still be false here. Every instance is closed on
		// return, which Realm.deleteRealm requires.
		try (Realm realm = Realm.getInstance(realmConfiguration)) {
			snapshot.preferences = loadPreferences(realm);
			snapshot.recentContacts = loadRecentContacts(realm);
			snapshot.favoriteContacts = loadFavoriteContacts();
			snapshot.recentContactsOfType = loadRecentContactsOfType(realm);
			snapshot.reminderAlarms = getEntries();
		}
	}

	public final List<AppPreferences> loadPreferences(Realm realm) {
		long startTime = System.currentTimeMillis();
		if (realm != null && !realm.isClosed()) {
			Class cls = AppPreferences.class;
			RealmResults managedResults = realm.where(cls).findAll();
			// copyFromRealm returns unmanaged objects that stay readable after the instance is
			// closed and the file is deleted. A null or closed realm gives null.
			return (List<AppPreferences>) realm.copyFromRealm(managedResults);
		}
		long startTime1 = System.currentTimeMillis();
		return null;
	}

	/**
	 * Retrieves a stored preference value, decrypted
	 *
	 * @param context the application context to be used while decrypting
	 * @param id      the preference key
	 * @return the decrypted value, or null if not found
	 */
	@Override
	public String resolveLabel(final Context context, final String id) {
		// An empty id returns null before any Realm access. A missing row or an empty stored value
		// also gives null.
		if (TextUtils.isEmpty(id)) {
			return null;
		}

		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				System.currentTimeMillis();
				return null;
			}


			RealmQuery<AppPreferences> query = realm.where(AppPreferences.class);
			query.equalTo("key", id);
			AppPreferences preferenceRealm = query.findFirst();
			if (preferenceRealm != null && !TextUtils.isEmpty(preferenceRealm.getName())) {
				String resultValue = EncryptionUtils.decryptGcm(context, id, preferenceRealm.getName());
				long startTime2 = System.currentTimeMillis();
				return resultValue;
			}
			System.currentTimeMillis();
			return null;
		} catch (Exception e) {
			System.currentTimeMillis();
			return null;
		}
	}

	public final List<RecentContactsOfTypeRealm> loadRecentContactsOfType(Realm realm) {
		long startTime = System.currentTimeMillis();
		if (realm != null && !realm.isClosed()) {
			Class cls = RecentContactsOfTypeRealm.class;
			RealmResults managedResults = realm.where(cls).findAll();
			List<RecentContactsOfTypeRealm> list = (List<RecentContactsOfTypeRealm>) realm.copyFromRealm(managedResults);
			long startTime1 = System.currentTimeMillis();
			return list;
		}
		long startTime1 = System.currentTimeMillis();
		return null;
	}

	public final List<RecentContactRealm> loadRecentContacts(Realm realm) {
		long startTime = System.currentTimeMillis();
		if (realm != null && !realm.isClosed()) {
			Class cls = RecentContactRealm.class;
			RealmResults managedResults = realm.where(cls).findAll();
			List<RecentContactRealm> list = (List<RecentContactRealm>) realm.copyFromRealm(managedResults);
			long startTime1 = System.currentTimeMillis();
			return list;
		}
		long startTime1 = System.currentTimeMillis();
		return null;
	}

	public final List<FavoriteContactRealm> loadFavoriteContacts() {
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			Class cls = FavoriteContactRealm.class;
			RealmResults managedResults = realm.where(cls).findAll();
			return (List<FavoriteContactRealm>) realm.copyFromRealm(managedResults);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Opens a new Realm instance on every call, which the caller owns and must close; every caller
	 * in this class does so with try-with-resources. Returns null once failed is set, so each
	 * caller checks for null first.
	 */
	public final Realm M() {
		if (failed) {
			return null;
		}
		return Realm.getInstance(realmConfiguration);
	}

	@Override
	public boolean saveEntities(Context context, List<? extends PickableEntity> list) {
		int count = CollectionUtils.sizeOf(list);
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				System.currentTimeMillis();
				return false;
			}

			ArrayList<MiniAppRealm> daldeNix = new ArrayList<>();
			// Each entity is cast to JSONMiniApp; any other type throws, and the method returns
			// false without writing. With an empty list the transaction still runs and clears all
			// stored mini app rows.
			if (count > 0) {
				for (PickableEntity entity : list) {
					daldeNix.add(new MiniAppRealm((JSONMiniApp) entity));
				}
			}
			// The delete and the insert share one transaction, so readers never see the table half
			// replaced.
			realm.executeTransaction(r -> replaceDaldeNix(daldeNix, r));
			CollectionUtils.sizeOf(daldeNix);
			System.currentTimeMillis();
		} catch (Exception e) {
			System.currentTimeMillis();
			return false;
		}
		return true;
	}

	/**
	 * Checks the stored database hash against the current stored preferences
	 *
	 * @return true if the hash matches, false otherwise
	 */
	@Override
	public boolean isPermissionGranted(final Context context) {
		long startTime = System.currentTimeMillis();
		// Holding realmLock keeps verifyEntry and deleteEntry, which write a preference and rehash
		// under the same lock, from running between the read of the preferences and the read of
		// the hash.
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				long startTime2 = System.currentTimeMillis();
				return false;
			}

			System.currentTimeMillis();
			String password = concatPreferences(realm);


			String aph = null;
			RealmQuery<DefaultKeyValueRealm> query = realm.where(DefaultKeyValueRealm.class);
			// A missing aph row leaves aph null, and that null is passed to
			// EncryptionUtils.verify.
			query.equalTo("key", "aph");
			DefaultKeyValueRealm dbHash = query.findFirst();

			if (dbHash != null) {
				aph = dbHash.getValue();
			}
			long startTime3 = System.currentTimeMillis();

			boolean isValid = EncryptionUtils.verify(context, password, aph);
			long startTime4 = System.currentTimeMillis();
			return isValid;
		} catch (Exception e) {
			long startTime5 = System.currentTimeMillis();
			return false;
		} finally {
			realmLock.unlock();
		}
	}

	/**
	 * Method that retrieves the latest stored list of recent contacts of type {@link ContactBean.ContactType}
	 *
	 * @param type the contact type of the list to be retrieved
	 * @return the list of recent contacts if the list was successfully retrieved, null otherwise
	 */
	public final Deque<ContactBean> queryRecentContacts(ContactBean.ContactType type, String distinctField, String... columns) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				long startTime2 = System.currentTimeMillis();
				return null;
			}


			RealmQuery<RecentContactRealm> query = realm.where(RecentContactRealm.class);
			query.equalTo("itemType", type.name());
			// distinct collapses rows that share the given columns, for example one row per msisdn
			// for CONTACT. The descending sort on lastTimeUsed then puts the most recent first.
			query.distinct(distinctField, columns);
			query.sort("lastTimeUsed", Sort.DESCENDING);

			final RealmResults<RecentContactRealm> results = query.findAll();

			//Map recent contacts to ContactBean POJO and save them on a queue
			ContactBean temp;
			final Deque<ContactBean> recentContacts = new ArrayDeque<>();
			for (int i = 0; i < results.size(); i++) {
				// Rows that toContact turns into null are dropped. The ArrayDeque keeps the query
				// order, newest first.
				temp = RecentContactRealm.toContact(results.get(i));
				if (temp != null) {
					recentContacts.add(temp);
				}
			}

			recentContacts.size();

			long startTime1 = System.currentTimeMillis();

			return recentContacts;
		} catch (Exception e) {
			long startTime4 = System.currentTimeMillis();
			// A failure returns null, which differs from the empty deque returned when nothing
			// matches.
			return null;
		}
	}

	/**
	 * Checks if a migration is needed
	 */
	public final boolean isMigrationNeeded() {
		DynamicRealm realm = null;
		long oldVersion;
		try {
			// A DynamicRealm opens the file without checking it against the compiled schema, so
			// the stored version can be read even when the model classes differ.
			realm = DynamicRealm.getInstance(this.realmConfiguration);
			oldVersion = realm.getVersion();
			long oldRealmSchemaVersion = oldVersion;

			// For example, a stored version of 25 needs migration, while 26 does not and neither
			// does -1, which marks an unversioned file.
			return oldRealmSchemaVersion < 26 && oldRealmSchemaVersion != -1;
		} catch (IllegalArgumentException e) {
			// The rethrown exceptions reach the constructor's catch and mark the store failed;
			// finally closes the DynamicRealm either way.
			throw e;
		} catch (RealmFileException e2) {
			throw e2;
		} catch (RealmError e3) {
			throw e3;
		} finally {
			if (realm != null) {
				realm.close();
			}
		}
	}

	/**
	 * Method that stores a data key value, encrypted
	 *
	 * @param context    the application context to be used while encrypting
	 * @param id         the data identifier to be stored
	 * @param clearValue the data value to be stored
	 * @return true if the data was successfully stored, false otherwise
	 */
	@Override
	public boolean verifyEntry(final Context context, final String id, final String clearValue) {
		long startTime = System.currentTimeMillis();

		// The value is encrypted with the id first. An empty id, an empty result or the literal
		// text "null" stores nothing and returns false.
		String encryptedValue = EncryptionUtils.encrypt(context, id, clearValue);

		AppPreferences preferences = null;
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(encryptedValue) && !"null".equals(encryptedValue)) {
			preferences = new AppPreferences();
			preferences.key = id;
			preferences.value = encryptedValue;
		}

		if (preferences == null) {
			long startTime1 = System.currentTimeMillis();
			return false;
		}
		final AppPreferences pref = preferences;
		// The lock is taken only after encryption. It covers both the write and the rehash, so
		// isPermissionGranted never sees the new value paired with the old hash.
		realmLock.lock();

		try (Realm realm = M()) {
			if (realm == null) {
				System.currentTimeMillis();
				return false;
			}

			realm.executeTransaction(new ReferenceWriter(pref));

			// Called after executeTransaction returns, because storeDatabaseHash opens its own
			// transaction and Realm does not allow nested ones.
			storeDatabaseHash(context, realm);

			long startTime2 = System.currentTimeMillis();

			return true;
		} catch (Exception e) {
			System.currentTimeMillis();
			return false;
		} finally {
			realmLock.unlock();
		}
	}

	public void replaceRecentContacts(Map map, Realm realm) {
		// Runs inside the transaction that saveQueues opens. For each type in the map, that type's
		// RecentContactRealm rows and its RecentContactsOfTypeRealm rows are both deleted before
		// the new list is inserted. Types absent from the map are untouched, and a type mapped to
		// an empty deque is simply cleared.
		for (ContactBean.ContactType contactType : (Set<ContactBean.ContactType>) map.keySet()) {

			//Delete recent contacts of a specific type

			Class cls = RecentContactRealm.class;
			String values = contactType.name();
			RealmResults managedResults = realm.where(cls).equalTo("itemType", values).findAll();
			if (CollectionUtils.sizeOf(managedResults) > 0) {
				managedResults.deleteAllFromRealm();
			}

			Class cls2 = RecentContactsOfTypeRealm.class;
			String values2 = contactType.name();
			RealmResults managedResults2 = realm.where(cls2).equalTo("itemType", values2).findAll();
			if (CollectionUtils.sizeOf(managedResults2) > 0) {
				managedResults2.deleteAllFromRealm();
			}

			//Insert updated contact type
			String itemType = contactType.name();
			Deque<ContactBean> updatedRecentContacts = (Deque<ContactBean>) map.get(contactType);
			RecentContactsOfTypeRealm typeRealm;
			if (CollectionUtils.sizeOf(updatedRecentContacts) < 1) {
				typeRealm = null;
			} else {
				typeRealm = new RecentContactsOfTypeRealm();

				if (!TextUtils.isEmpty(itemType)) {
					typeRealm.itemType = itemType;
				}

				if (CollectionUtils.sizeOf(updatedRecentContacts) > 0) {
					typeRealm.recentContacts = new RealmList<>();
					for (ContactBean bean : updatedRecentContacts) {
						final RecentContactRealm recentContactRealm;
						if (bean == null) {
							recentContactRealm = null;
						} else {
							recentContactRealm = new RecentContactRealm();
							// Every save gives each contact a new random uuid, so the same contact
							// saved twice gets different ids; the deletes above keep rows from
							// piling up.
							String replace = UUID.randomUUID().toString();
							recentContactRealm.uuid = replace;

							if (!TextUtils.isEmpty(bean.getLabel())) {
								recentContactRealm.label = bean.getLabel();
							}
							if (!TextUtils.isEmpty(bean.getMsisdn())) {
								recentContactRealm.msisdn = bean.getMsisdn();
							}
							Long l = bean.getPhotoContactId();
							if (l != null) {
								recentContactRealm.photoContactId = l;
							}
							if (!TextUtils.isEmpty(bean.getExtraInfo())) {
								recentContactRealm.iconUrl = bean.getExtraInfo();
							}
							// The stored itemType comes from the bean's own contactType, not from
							// the map key, and queryRecentContacts filters on this value.
							Enum type = bean.contactType;
							if (type != null) {
								recentContactRealm.itemType = type.toString();
							}
							if (!TextUtils.isEmpty(bean.shortCode)) {
								recentContactRealm.shortCode = bean.shortCode;
							}
							if (!TextUtils.isEmpty(bean.billReference)) {
								recentContactRealm.billReference = bean.billReference;
							}

							long lastUsedTime = bean.getCreatedAt();
							// Values of -1 and below mean unset and are skipped; 0 and above are
							// stored.
							if (lastUsedTime > -1) {
								recentContactRealm.lastTimeUsed = lastUsedTime;
							}
							String businessType = bean.getBusinessType();
							if (businessType != null) {
								recentContactRealm.businessType = businessType;
							}
						}
						if (recentContactRealm == null) {
							continue;
						}
						typeRealm.recentContacts.add(recentContactRealm);
					}
				}
			}
			if (typeRealm == null) {
				continue;
			}
			// insertOrUpdate also writes the RecentContactRealm objects held in the recentContacts
			// list.
			realm.insertOrUpdate(typeRealm);
		}
	}

	@Override
	public boolean isActive() {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			realm.executeTransaction(new NodeTypeRegistrar(realm));
		} catch (Exception e) {
			return false;
		}
		long startTime1 = System.currentTimeMillis();
		return true;
	}

	public final void restoreSnapshot(Context context, Snapshot snapshot) {
		// Uses Realm.getInstance directly, so it runs whatever the value of failed. Each non-empty
		// list is written in its own transaction, in this order: preferences, recent contacts,
		// favorites, recent contacts by type, then alarms.
		try (Realm realm = Realm.getInstance(realmConfiguration)) {
			List<AppPreferences> preferences = snapshot.preferences;
			if (CollectionUtils.sizeOf(preferences) > 0) {
				long startTime = System.currentTimeMillis();
				if (realm == null || realm.isClosed()) {
					long startTime1 = System.currentTimeMillis();
				} else {
					// A failure while writing preferences or recent contacts propagates to the
					// constructor and marks the store failed. Favorites and the by-type lists
					// catch their own errors, so losing them does not stop the restore.
					realm.executeTransaction(new EntityListWriter(preferences));

					long startTime1 = System.currentTimeMillis();
				}
			}
			List<RecentContactRealm> recentContacts = snapshot.recentContacts;
			if (CollectionUtils.sizeOf(recentContacts) > 0) {
				long startTime = System.currentTimeMillis();
				if (realm == null || realm.isClosed()) {
					long startTime1 = System.currentTimeMillis();
				} else {
					realm.executeTransaction(new ItemListWriter(recentContacts));

					long startTime1 = System.currentTimeMillis();
				}
			}
			List<FavoriteContactRealm> favoriteContacts = snapshot.favoriteContacts;
			if (CollectionUtils.sizeOf(favoriteContacts) > 0) {
				if (realm != null) {
					try {
						if (!realm.isClosed()) {
							realm.executeTransaction(new DeviceListWriter(favoriteContacts));
						}
					} catch (Exception ex) {

					}
				}
			}
			List<RecentContactsOfTypeRealm> recentContactsOfType = snapshot.recentContactsOfType;
			if (CollectionUtils.sizeOf(recentContactsOfType) > 0) {
				long startTime = System.currentTimeMillis();
				// The by-type list is written through a second instance on the same configuration,
				// which is opened and closed inside this block.
				try (Realm realm2 = Realm.getInstance(realmConfiguration)) {
					if (realm2 != null) {
						realm2.executeTransaction(new PickableListWriter(recentContactsOfType));

						long startTime1 = System.currentTimeMillis();
					}
				} catch (Exception e) {
					long startTime1 = System.currentTimeMillis();
				}
			}
			List<TransactionReminderAlarm> transactionReminderAlarms = snapshot.reminderAlarms;
			if (CollectionUtils.sizeOf(transactionReminderAlarms) > 0) {
				// saveReminderAlarms opens and closes its own instance and reports failure only
				// through its return value, which is ignored here.
				saveReminderAlarms(transactionReminderAlarms);
			}
			// Runs last so the stored hash covers the restored preferences; it also runs when the
			// snapshot held no preferences.
			storeDatabaseHash(context, realm);
		}
	}

	@Override
	public boolean isKeyPresent(String str) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}


			RealmQuery<FavoriteContactRealm> query = realm.where(FavoriteContactRealm.class);
			query.equalTo("uuid", str);

			FavoriteContactRealm contact = query.findFirst();

			// A missing contact is not treated as an error and the method still returns true. Only
			// an unavailable store or an exception gives false.
			if (contact != null) {
				realm.executeTransaction(new NodeFlusher(contact));
			}
		} catch (Exception e) {
			return false;
		}
		startTime = System.currentTimeMillis();
		return true;
	}

	public boolean saveReminderAlarms(List<TransactionReminderAlarm> list) {
		long startTime = System.currentTimeMillis();

		// Opens Realm directly rather than through M(), so it does not check failed;
		// restoreSnapshot calls it from the constructor.
		try (Realm realm = Realm.getInstance(realmConfiguration)) {
			if (realm == null) {
				return false;
			}

			ArrayList<TransactionReminderAlarmRealm> realmList = new ArrayList<>();

			TransactionReminderAlarmRealm timeAlarm;

			for (TransactionReminderAlarm tend : list) {

				// Null alarms are skipped, and the rest are converted and written together in one
				// ArrayListWriter transaction.
				if (tend == null) {
					timeAlarm = null;
				} else {
					timeAlarm = new TransactionReminderAlarmRealm();

					timeAlarm.id = tend.getId();
					timeAlarm.object = tend.getJsonObject();
					timeAlarm.timestamp = tend.getTimestamp();
				}

				if (timeAlarm == null) {
					continue;
				}
				realmList.add(timeAlarm);
			}
			realm.executeTransaction(new ArrayListWriter(realmList));

			long startTime2 = System.currentTimeMillis();
		} catch (Exception e) {
			long startTime3 = System.currentTimeMillis();
			return false;
		}
		return true;
	}

	@Override
	public ConfigVersions getSnapshot() {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.getConfigVersions(realm);
		} catch (Exception e) {
			return null;
		} finally {
			realmLock.unlock();
		}
	}

	/**
	 * Recomputes and stores the database hash
	 */
	public void updateDatabaseHash(Context context) {
		// Locking here keeps the hash write from running between the steps of verifyEntry,
		// deleteEntry and isPermissionGranted. Errors are swallowed, which leaves the previous
		// hash in place.
		long startTime = System.currentTimeMillis();

		realmLock.lock();

		try (Realm realm = M()) {
			if (realm == null) {
				long startTime2 = System.currentTimeMillis();
				return;
			}

			long startTime3 = System.currentTimeMillis();
			storeDatabaseHash(context, realm);
			long startTime4 = System.currentTimeMillis();
		} catch (Exception e) {
			System.currentTimeMillis();
		} finally {
			realmLock.unlock();
		}
	}

	@Override
	public boolean removeEntity(PickableEntity entity) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			// Converts the entity to a MiniAppRealm and upserts it. An entity that is not a
			// JSONMiniApp throws ClassCastException, and the method returns false.
			realm.executeTransaction(r -> r.insertOrUpdate(new MiniAppRealm((JSONMiniApp) entity)));
		} catch (Exception e) {
			long startTime1 = System.currentTimeMillis();
			return false;
		}
		long startTime3 = System.currentTimeMillis();
		return true;
	}

	/**
	 * Generates a hash over the stored preferences and saves it
	 */
	public final void storeDatabaseHash(Context context, Realm realm) {
		// Writes the hash under the fixed key aph, the row that isPermissionGranted reads. It
		// opens its own transaction, so it must be called outside any active one, with a realm
		// that the caller keeps open.
		long startTime = System.currentTimeMillis();
		String password = concatPreferences(realm);

		long startTime2 = System.currentTimeMillis();
		String content = EncryptionUtils.hash(context, password);

		long startTime3 = System.currentTimeMillis();
		final DefaultKeyValueRealm hash = new DefaultKeyValueRealm("aph", content);
		realm.executeTransaction(new EntityWriter(hash));

		long startTime1 = System.currentTimeMillis();
	}

	@Override
	public List<BundleOffer> getEvents(boolean z) {
		long startTime = System.currentTimeMillis();

		try (Realm realm = M()) {
			if (realm == null) {
				return new ArrayList<>();
			}

			String mRecipient = z ? BundleItem.RecipientType.OTHERS.name() : BundleItem.RecipientType.SELF.name();

			RealmQuery<ExtendedRecordRealm> query = realm.where(ExtendedRecordRealm.class);
			// Unlike loadEntries, there is no typeText filter. Rows are sorted by count and
			// reduced to one per subtitle.
			query.sort("count", Sort.ASCENDING);
			query.equalTo("nameText", mRecipient);
			query.distinct("subtitle");

			RealmResults<ExtendedRecordRealm> results = query.findAll();

			if (results.size() == 0) {
				long startTime2 = System.currentTimeMillis();

				return new ArrayList<BundleOffer>();
			}

			List<BundleOffer> buo = new ArrayList<>();

			for (ExtendedRecordRealm result : results) {
				// The region fills both the first and the second BundleOffer arguments.
				buo.add(new BundleOffer(result.getRegion(), result.getRegion(), result.getSubtitle(), UtilsKt.orEmpty2(result.getTypeText())));
			}
			long startTime2 = System.currentTimeMillis();
			return buo;
		} catch (Exception e) {
			long startTime1 = System.currentTimeMillis();
			return new ArrayList<>();
		}
	}

	@Override
	public List<PickableEntity> loadPickables(Context context) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				long startTime3 = System.currentTimeMillis();
				return null;
			}

			List<PickableEntity> pickables = new ArrayList<>();


			Class cls = MiniAppRealm.class;
			RealmResults managedResults = realm.where(cls).findAll();

			for (MiniAppRealm item : (RealmResults<MiniAppRealm>) managedResults) {
				// Null is returned on failure or when the store is unavailable, unlike the empty
				// list returned when no rows exist.
				pickables.add(item.toMiniApp());
			}
			pickables.size();

			long startTime2 = System.currentTimeMillis();
			return pickables;
		} catch (Exception e) {
			long startTime4 = System.currentTimeMillis();
			return null;
		}
	}

	@Override
	public String getLocale() {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			// If getAppInfo or toMiniAppInfo yields null, the resulting NullPointerException is
			// caught and null is returned; getVersion and getSessionId follow the same path.
			return ContentRepository.queries.getAppInfo(realm).toMiniAppInfo().getFaq();
		} catch (Exception e) {
			return null;
		} finally {
			realmLock.unlock();
		}
	}

	/**
	 * Method that resets the saved stored list of recent contacts of type {@link ContactBean.ContactType}
	 *
	 * @param map the map of contacts to be stored
	 * @return true if the recent contact list was successfully stored, false otherwise
	 */
	@Override
	public boolean saveQueues(Context context, Map<ContactBean.ContactType, ? extends Deque<ContactBean>> map) {
		// An empty map returns false without opening Realm.
		if (CollectionUtils.sizeOfMap(map) < 1) {
			return false;
		}

		long startTime = System.currentTimeMillis();
		map.size();
		try (Realm realm = M()) {
			if (realm == null) {
				long startTime2 = System.currentTimeMillis();
				return false;
			}

			// All deletes and inserts for every type run in one transaction, so a failure on any
			// type leaves every list as it was.
			realm.executeTransaction(r -> replaceRecentContacts(map, r));

			long startTime3 = System.currentTimeMillis();
		} catch (Exception e) {
			long startTime1 = System.currentTimeMillis();
			return false;
		}
		return true;
	}

	@Override
	public boolean registerItem(MiniAppLocalInfo miniAppLocalInfo) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			realm.executeTransaction(r -> insertMiniAppLocalInfo(miniAppLocalInfo, r));
		} catch (Exception e) {
			long startTime1 = System.currentTimeMillis();
			return false;
		}
		long startTime3 = System.currentTimeMillis();
		return true;
	}

	@Override
	public boolean storeHistory(final Context context, final List<GenericCallLog> olg) {
		if (CollectionUtils.sizeOf(olg) < 1) {
			return false;
		}
		olg.size();

		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				System.currentTimeMillis();
				return false;
			}

			// Only deletes: removeCallLogs drops the stored records whose uuid matches one in the
			// list, and nothing is inserted. An empty list returns false before Realm is opened.
			realm.executeTransaction(r -> removeCallLogs(olg, r));

			long startTime3 = System.currentTimeMillis();
		} catch (Exception e) {
			long startTime2 = System.currentTimeMillis();
			return false;
		}

		return true;
	}

	@Override
	public List<String> getKeys(boolean z, String str) {
		long startTime = System.currentTimeMillis();

		try (Realm realm = M()) {
			if (realm == null) {
				return new ArrayList<>();
			}

			String recipientType = z ? BundleItem.RecipientType.OTHERS.name() : BundleItem.RecipientType.SELF.name();


			RealmQuery<ExtendedRecordRealm> realmQuery = realm.where(ExtendedRecordRealm.class);
			realmQuery.equalTo("subtitle", str);
			realmQuery.equalTo("nameText", recipientType);
			realmQuery.sort("count", Sort.ASCENDING);
			// Returns the distinct version values of rows that match the subtitle and recipient,
			// in ascending count order; queryIdentifiers then narrows by one of these versions.
			realmQuery.distinct("version");

			RealmResults<ExtendedRecordRealm> results = realmQuery.findAll();

			if (results.size() == 0) {
				long startTime2 = System.currentTimeMillis();
				return new ArrayList<>();
			}

			ArrayList<String> resultList = new ArrayList<String>();
			for (ExtendedRecordRealm result : results) {
				resultList.add(result.getVersion());
			}

			long startTime2 = System.currentTimeMillis();
			return resultList;
		} catch (Exception e) {
			System.currentTimeMillis();
			return new ArrayList<>();
		}
	}

	@Override
	public List<DynamicScreenItem> getDescriptors() {
		return getPage(0);
	}

	@Override
	public boolean enqueue(ContactBean contact) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			// A null result from fromContact rejects the contact with false before any write.
			FavoriteContactRealm contactRealm = FavoriteContactRealm.fromContact(contact);
			if (contactRealm == null) {
				return false;
			}
			realm.executeTransaction(new NodeWriter(contactRealm));
		} catch (Exception e) {
			return false;
		}
		System.currentTimeMillis();
		return true;
	}

	@Override
	public List<GenericCallLog> getRecordsSince(final long upperLimit) {
		long startTime = System.currentTimeMillis();

		try (Realm realm = M()) {
			if (realm == null) {
				long startTime2 = System.currentTimeMillis();
				return Collections.emptyList();
			}

			RealmResults<BundleRecord> r2;
			// A positive upperLimit keeps only records whose mRequestTimestamp is strictly below
			// it, so a limit of 1000 excludes a record stamped 1000. Zero or a negative limit
			// returns every record.
			if (upperLimit > 0L) {


				Class cls = BundleRecord.class;
				r2 = realm.where(cls).lessThan("mRequestTimestamp", upperLimit).findAll();
			} else {


				Class cls2 = BundleRecord.class;
				r2 = realm.where(cls2).findAll();
			}
			RealmResults<BundleRecord> results = r2;

			if (CollectionUtils.sizeOf(results) < 1) {
				long startTime3 = System.currentTimeMillis();
				return Collections.emptyList();
			}
			List<GenericCallLog> pairs = new ArrayList<>(results.size());
			for (BundleRecord record : results) {
				GenericCallLog olog = null;

				if (record != null) {
					olog = new GenericCallLog();
					// Only the stored properties are copied back through setProperty; the record's
					// uuid and timestamp fields are not set directly.
					for (SdkCallLogPropertyRealm realmProp : (RealmList<SdkCallLogPropertyRealm>) record.getProperties()) {
						olog.setProperty(realmProp.getKey(), realmProp.getValue());
					}
				}

				if (olog == null) {
					continue;
				}
				pairs.add(olog);
			}

			pairs.size();
			long startTime4 = System.currentTimeMillis();
			return pairs;
		} catch (Exception e) {
			long startTime1 = System.currentTimeMillis();
			// Collections.emptyList is immutable, so callers must not add to the result in the
			// empty, unavailable or failure cases.
			return Collections.emptyList();
		}
	}

	@Override
	public UserNetworks findRecord(String str) {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.getTransactionConfig(str, realm);
		} catch (Exception e) {
			return null;
		} finally {
			realmLock.unlock();
		}
	}

	/**
	 * Retrieves the Translation available locales
	 *
	 * @return the locales string codes mapped to their Translation Language equivalent
	 */
	@Override
	public Map<String, TranslationItem.TranslationLanguages> getIndex() {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.getAllTranslations(realm);
		} catch (Exception e) {
			return null;
		} finally {
			realmLock.unlock();
		}
	}

	/**
	 * Retrieves the recent contacts of type {@link ContactBean.ContactType#CONTACT}
	 *
	 * @return the recent contact list
	 */
	@Override
	public Deque<ContactBean> getPendingQueue() {
		// CONTACT rows are made distinct by msisdn alone.
		return queryRecentContacts(ContactBean.ContactType.CONTACT, "msisdn");
	}

	@Override
	public MiniAppLocalInfo findItem(String miniAppId) {
		long startTime = System.currentTimeMillis();

		try (Realm realm = M()) {
			if (realm == null) {
				long startTime2 = System.currentTimeMillis();
				return null;
			}

			RealmQuery<MiniAppLocalInfoRealm> query = realm.where(MiniAppLocalInfoRealm.class);
			query.equalTo("miniAppId", miniAppId);
			MiniAppLocalInfoRealm localInfoRealm = query.findFirst();

			long startTime3 = System.currentTimeMillis();

			if (localInfoRealm == null) {
				return null;
			}
			return localInfoRealm.toMiniAppLocalInfo();
		} catch (Exception e) {
			long startTime1 = System.currentTimeMillis();
			return null;
		}
	}

	@Override
	public List<ActionListItem> getEmergencyContacts() {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.getQuickActions(realm);
		} catch (Exception e) {
			return null;
		} finally {
			realmLock.unlock();
		}
	}

	/**
	 * Registers a new contact to Realm
	 *
	 * @param id          the contact identifier
	 * @param type        the account status
	 * @param msisdn      the contact msisdn
	 * @param displayName the contact name
	 * @return true or false
	 */
	@Override
	public boolean insertRecord(final String id, final AccountStatus type,
	                            final String msisdn, final String displayName) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			// type must not be null. getStringRepresentation is called on it inside the try, so a
			// null type gives false.
			String typeValue = type.getStringRepresentation();

			OttUserInfoRealm ottUserInfo = null;

			// The id becomes msisdn, the msisdn argument becomes firstName and displayName becomes
			// dateOfBirth, the fields getAccountConfig reads back. An empty id or status writes
			// nothing but still returns true.
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(typeValue)) {
				ottUserInfo = new OttUserInfoRealm();
				ottUserInfo.setMsisdn(id);
				ottUserInfo.setStatus(typeValue);
				ottUserInfo.setFirstName(msisdn);

				if (!TextUtils.isEmpty(displayName)) {
					ottUserInfo.setDateOfBirth(displayName);
				}
			}

			if (ottUserInfo != null) {
				realm.executeTransaction(new ParamWriter(realm, ottUserInfo));
			}
		} catch (Exception e) {
			return false;
		}

		long startTime1 = System.currentTimeMillis();

		return true;
	}

	@Override
	public List<String> queryIdentifiers(boolean z, String str, String str2) {
		long startTime = System.currentTimeMillis();

		try (Realm realm = M()) {
			if (realm == null) {
				return new ArrayList<>();
			}

			String recipientType = z ? BundleItem.RecipientType.OTHERS.name() : BundleItem.RecipientType.SELF.name();


			RealmQuery<ExtendedRecordRealm> realmQuery = realm.where(ExtendedRecordRealm.class);
			realmQuery.equalTo("subtitle", str);
			realmQuery.equalTo("version", str2);
			realmQuery.equalTo("nameText", recipientType);
			realmQuery.sort("count", Sort.ASCENDING);
			// Returns the distinct platform values for one subtitle and version; queryEntries
			// takes one of them as its frequency filter.
			realmQuery.distinct("platform");

			RealmResults<ExtendedRecordRealm> results = realmQuery.findAll();

			if (results.size() == 0) {
				long startTime2 = System.currentTimeMillis();
				return new ArrayList<String>();
			}

			ArrayList<String> resultList = new ArrayList<String>();
			for (ExtendedRecordRealm result : results) {
				resultList.add(result.getPlatform());
			}

			long startTime2 = System.currentTimeMillis();
			return resultList;
		} catch (Exception e) {
			System.currentTimeMillis();
			return new ArrayList<>();
		}
	}

	@Override
	public List<DynamicScreenItem> getPage(final int i) {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.getDynamicScreens(realm, DynamicScreenItem.DynamicSectionType.SERVICES, i);
		} catch (Exception e) {
			return null;
		} finally {
			realmLock.unlock();
		}
	}

	@Override
	public boolean syncEntities(final Context context, final List<GenericCallLog> olg, final boolean remove) {
		// olg must not be null, because size() is called on it before the sizeOf check and outside
		// the try.
		olg.size();
		long startTime = System.currentTimeMillis();
		if (CollectionUtils.sizeOf(olg) < 1) {
			long startTime2 = System.currentTimeMillis();
			return false;
		}

		try (Realm realm = M()) {
			if (realm == null) {
				long startTime3 = System.currentTimeMillis();
				return false;
			}

			// remove decides whether records that share a uuid are deleted first. The deletion,
			// the conversion and the upsert all run in one transaction.
			realm.executeTransaction(r -> storeCallLogs(remove, olg, r));

			long startTime4 = System.currentTimeMillis();
		} catch (Exception e) {
			long startTime1 = System.currentTimeMillis();
			return false;
		}

		return true;
	}

	/**
	 * Retrieves a map of favorite contacts
	 *
	 * @return a map of favorite contacts by their ID's, or null on failure
	 */
	@Override
	public Map<String, ContactBean> getCache() {
		long startTime = System.currentTimeMillis();

		Map<String, ContactBean> beanMap = new HashMap<>();

		try (Realm realm = M()) {
			if (realm == null) {
				return beanMap;
			}


			Class cls = FavoriteContactRealm.class;
			RealmResults managedResults = realm.where(cls).findAll();
			for (FavoriteContactRealm contactRealm : (RealmResults<FavoriteContactRealm>) managedResults) {
				ContactBean bean = FavoriteContactRealm.toContact(contactRealm);
				// Entries are keyed by String.valueOf of the contact id, so when two contacts
				// share an id only the later one is kept. Any exception, including a null
				// conversion, makes the method return null.
				beanMap.put(String.valueOf(bean.id), bean);
			}
		} catch (Exception e) {
			beanMap = null;
		}

		long startTime1 = System.currentTimeMillis();
		return beanMap;
	}

	/**
	 * Retrieves the user current translation profile
	 *
	 * @return the translation language code
	 */
	@Override
	public String getVersion() {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.getAppInfo(realm).toMiniAppInfo().getPrivacyPolicy();
		} catch (Exception e) {
			return null;
		} finally {
			realmLock.unlock();
		}
	}

	/**
	 * Method that deletes a stored data key value
	 *
	 * @param context the application context to be used while hashing the stored data
	 * @param id      the data identifier to be deleted
	 * @return true if the data was successfully deleted, false otherwise
	 */
	@Override
	public boolean deleteEntry(final Context context, final String id) {
		long startTime = System.currentTimeMillis();
		realmLock.lock();
		// Opens Realm directly, so it runs even after failed is set.
		try (Realm realm = Realm.getInstance(realmConfiguration)) {
			if (realm == null) {
				System.currentTimeMillis();
				return false;
			}


			// Fetch the AppPreferences property from repository
			RealmQuery<AppPreferences> query = realm.where(AppPreferences.class);
			query.equalTo("key", id);

			AppPreferences preferenceRealm = query.findFirst();
			if (preferenceRealm == null) {
				System.currentTimeMillis();
				return false;
			}

			realm.executeTransaction(new ReferenceFlusher(preferenceRealm));

			// Rehashes after the delete transaction commits, so the aph row matches the
			// preferences that remain.
			storeDatabaseHash(context, realm);

			long startTime2 = System.currentTimeMillis();

			return true;
		} catch (Exception e) {
			System.currentTimeMillis();
			return false;
		} finally {
			realmLock.unlock();
		}
	}

	/**
	 * Retrieves the user current translation session identifier
	 *
	 * @return the translation session identifier
	 */
	@Override
	public String getSessionId() {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.getAppInfo(realm).toMiniAppInfo().getTermsAndConditions();
		} catch (Exception e) {
			return null;
		} finally {
			realmLock.unlock();
		}
	}

	/**
	 * Retrieves the recent contacts of type {@link ContactBean.ContactType#COMPANY}
	 *
	 * @return the recent contact list
	 */
	@Override
	public Deque<ContactBean> getDeliveryQueue() {
		// COMPANY rows are distinct on the shortCode and billReference pair, so one business with
		// two references yields two entries.
		return queryRecentContacts(ContactBean.ContactType.COMPANY, "shortCode", "billReference");
	}

	/**
	 * Retrieves all controlled user networks of a user
	 *
	 * @return the user networks
	 */
	@Override
	public List<DiscoverCard> getQuickAccess() {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.getDiscoverCards(realm);
		} catch (Exception e) {
			return null;
		} finally {
			realmLock.unlock();
		}
	}

	@Override
	public List<DynamicScreenItem> getByType(DynamicScreenItem.DynamicSectionType dynamicSectionType) {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.getDynamicScreens(realm, dynamicSectionType, 0);
		} catch (Exception e) {
			return null;
		} finally {
			realmLock.unlock();
		}
	}

	/**
	 * Returns the stored bundles of a bundle type, plan type and frequency
	 *
	 * @param z     whether the bundles are for other recipients
	 * @param mType the bundle type name
	 */
	@Override
	public List<BundlePlan> queryEntries(boolean z, String mType, String mPlnType, String mFrequencyType) {
		long start = System.currentTimeMillis();

		try (Realm realm = M()) {
			if (realm == null) {
				// No matches or an unavailable store give null, while a failure gives an empty
				// list, so callers must handle both.
				return null;
			}

			String mRecipient = z ? BundleItem.RecipientType.OTHERS.name() : BundleItem.RecipientType.SELF.name();
			// Execute the query
			RealmQuery<ExtendedRecordRealm> query = realm.where(ExtendedRecordRealm.class);
			query.equalTo("typeText", "MPESA"); // filter based on the operator
			query.equalTo("subtitle", mType);
			query.equalTo("version", mPlnType);
			query.equalTo("platform", mFrequencyType);
			query.equalTo("nameText", mRecipient);

			// There is no distinct here: every matching row becomes a plan, ordered by ascending
			// rating.
			query.sort("rating", Sort.ASCENDING);

			RealmResults<ExtendedRecordRealm> results = query.findAll();

			if (results.size() == 0) {
				long startTime2 = System.currentTimeMillis();

				return null;
			}

			List<BundlePlan> bundles = new ArrayList<>();

			for (ExtendedRecordRealm realmItem : results) {
				// Fees are added in the order SMS, CALLS, DATA, each only when its sub-record
				// value is non-null. A row with no sub-record throws, which ends the whole call
				// with an empty list.
				List<BundleFee> fees = new ArrayList<>();
				String mAmount = realmItem.getSubtitle();
				if (realmItem.getSubRecord().getCode() != null) {
					String sms = realmItem.getSubRecord().getCode();
					fees.add(new BundleFee(BundleFeeType.SMS, realmItem.getSubRecord().getCode()));
				}

				if (realmItem.getSubRecord().getLabel() != null) {
					String call = realmItem.getSubRecord().getLabel();
					fees.add(new BundleFee(BundleFeeType.CALLS, realmItem.getSubRecord().getLabel()));
				}

				if (realmItem.getSubRecord().getDetail() != null) {
					String data = realmItem.getSubRecord().getDetail();
					fees.add(new BundleFee(BundleFeeType.DATA, realmItem.getSubRecord().getDetail()));
				}

				// The rating is passed as text, so a rating of 3 gives "3"; the region fills both
				// the second and the fourth arguments.
				BundlePlan bundlePlans = new BundlePlan(String.valueOf(realmItem.getRating()), realmItem.getRegion(), fees, realmItem.getRegion(), realmItem.getPlatform(), null, "", "", false);

				bundles.add(bundlePlans);
			}
			long startTime2 = System.currentTimeMillis();
			return bundles;
		} catch (Exception e) {
			long startTime1 = System.currentTimeMillis();
			return new ArrayList<>();
		}
	}

	/**
	 * Holds the unmanaged copies that takeSnapshot makes, from just before Realm.deleteRealm until
	 * restoreSnapshot writes them back during the constructor's migration path.
	 */
	public class Snapshot {
		public List<AppPreferences> preferences;
		public List<RecentContactRealm> recentContacts;
		public List<FavoriteContactRealm> favoriteContacts;
		public List<RecentContactsOfTypeRealm> recentContactsOfType;
		public List<TransactionReminderAlarm> reminderAlarms;
	}
}
