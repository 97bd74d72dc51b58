package app.data.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ixvoza.mpesa.core.storage.realm.LibraryModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity;
import com.calmetra.security.utils.EncryptionUtils;

import app.manager.AppManager;
import app.data.DataRepository;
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
import app.realm.model.StringPropertyRealm;
import app.realm.model.TransactionReminderAlarmRealm;
import app.config.database.entity.ConfigVersions;
import app.config.database.entity.CustomerInfo;
import app.config.database.entity.TransactionReminderAlarm;
import app.util.text.TextExtensions;
import common.util.CollectionUtils;
import app.calllog.GenericCallLog;
import app.config.entity.ActionListItem;
import app.config.entity.BundleItem;
import app.config.entity.ContactBean;
import domain.config.entity.ContentEntry;
import app.config.entity.DynamicScreenItem;
import app.config.entity.MiniAppLocalInfo;
import app.config.entity.Parameter;
import domain.config.entity.TranslationProfile;
import app.config.entity.UserNetworks;
import app.json.business.MiniApp;
import app.service.AccountStatus;
import app.movemoney.model.BundleFee;
import feature.movemoney.bundle.BundleFeeType;
import app.movemoney.model.BundleOffer;
import app.movemoney.model.BundlePlan;
import presentation.common.event.startup.DatabaseErrorEvent;

import app.realm.model2.BaseRealm;
import io.realm.Case;
import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmFieldType;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;
import io.realm.internal.OsObjectStore;
import io.realm.internal.OsResults;
import io.realm.internal.SubscriptionAwareOsResults;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;
import io.realm.internal.fields.FieldDescriptor;
import io.realm.internal.sync.SubscriptionAction;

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

public class RealmDataStore implements DataRepository {
	/**
	 * This is set by the constructor on any startup exception. Once true, every M()-based method
	 * returns its fallback value.
	 */
	public boolean failed = false;
	public boolean legacyFileDeleted = false;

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
		RealmConfiguration.Builder builder = new RealmConfiguration.Builder(BaseRealm.k);
		builder.b = "rd_v2.realm";
		builder.encryptionKey(realmKey);
		builder.schemaVersion(26L);
		// This evaluates to true only when the file is larger than 5 MiB (5,242,880 bytes) and
		// less than 80% of it is in use. For example, 10 MiB total with 7 MiB used gives 0.7 and
		// returns true. 4 MiB total always gives false.
		builder.l_2 = (totalBytes, usedBytes) -> totalBytes > 5 * 1024 * 1024 && (double) usedBytes / totalBytes < 0.8;
		builder.d(new LibraryModule());
		realmConfiguration = builder.build();
		Realm.c0(realmConfiguration);

		removeLegacyRealmFile(context);

		// Migrate
		try {
			// Any exception in this block sets failed, and from then on M() returns null for the
			// life of this object. Every reader then falls back to its null or empty result.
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
				// The snapshot is taken after the first migration attempt and read through both
				// Realm.getInstance and M(). failed is still false at this point, so M() opens the
				// Realm as well.
				takeSnapshot(snapshot);
				BaseRealm.J(this.realmConfiguration);
				removeLegacyRealmFile(context);

				// Try migrate again
				isMigrationNeeded = isMigrationNeeded();
				// The check runs again because the file can still report a version below 26 after
				// the steps above. Only then is the migration repeated.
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

				failed = false;
			}
		} catch (Exception e) {
			failed = true;

			a0.b.a.c eventBus = a0.b.a.c.b();
			eventBus.j(new DatabaseErrorEvent(context));
		}
	}

	public final void removeLegacyRealmFile(Context context) {
		// The legacy file is looked up next to the current file as "rd.realm". When it exists, the
		// string "true" is written synchronously under "tspssfcmt".
		File legacyRealmFile = new File(this.realmConfiguration.getRealmDirectory() + File.separator + "rd.realm");
		if (legacyRealmFile.exists()) {
			this.legacyFileDeleted = legacyRealmFile.delete();

			Boolean mSFMigrationInfo = true;
			String migrationInfo = mSFMigrationInfo.toString();

			context.getSharedPreferences("tspssfcmt", 0).edit().putString("tspssfcmt", migrationInfo).commit();
		}

		File realmFile = new File(this.realmConfiguration.getRealmDirectory() + File.separator + this.realmConfiguration.getRealmFileName());
		// The existence check is taken before the hash update below. That update opens the Realm
		// through M(), so the file can exist at the second check even when it did not exist here.
		Boolean mSFRealmFileAlreadyExsist = realmFile.exists();
		// legacyFileDeleted is never reset. Once a delete has succeeded, every later call to this
		// method rehashes, including the second call from the constructor.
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
	 * Each log's uuid is matched case-sensitively against mUuid. A log with no matching row is
	 * skipped.
	 */
	public static void removeCallLogs(List list, Realm realm) {
		for (GenericCallLog log : (List<GenericCallLog>) list) {
			realm.h();
			DescriptorOrdering ordering = new DescriptorOrdering();
			Class cls = BundleRecord.class;
			RealmObjectSchema schema = null;
			TableQuery query = null;
			if (RealmModel.class.isAssignableFrom(cls)) {
				schema = realm.m.f(cls);
				Table table = schema.c_3;
				long handle = table.nativeWhere(table.e);
				query = new TableQuery(table.f, table, handle);
			}
			String uuid = log.uuid;
			Case param = Case.SENSITIVE;
			realm.h();
			String columnName = "mUuid";
			RealmFieldType[] args = new RealmFieldType[1];
			RealmFieldType stringType = RealmFieldType.STRING;
			args[0] = stringType;
			FieldDescriptor descriptor = schema.j(columnName, args);
			long[] long1 = descriptor.e();
			long[] long2 = descriptor.f();
			query.nativeEqual(query.f, long1, long2, uuid, param.e);
			query.g = false;
			realm.h();
			SubscriptionAction action = SubscriptionAction.d;
			boolean async = action.a != null;
			OsResults results;
			if (async) {
				results = SubscriptionAwareOsResults.d(realm.h, query, ordering, action);
			} else {
				results = OsResults.a(realm.h, query, ordering);
			}
			RealmResults managedResults = new RealmResults(realm, results, cls);
			managedResults.o();
			if (CollectionUtils.sizeOf(managedResults) < 1) {
				continue;
			}
			managedResults.c();
		}
		list.size();
	}

	/**
	 * A null list throws. saveDaldeNix always passes a fresh list, so an empty entity list still
	 * reaches this method. Rows are inserted only when the list is non-empty.
	 */
	public static void replaceDaldeNix(List list, Realm realm) {
		realm.T(MiniAppRealm.class);
		realm.C();
		if (list == null) {
			throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
		} else if (!list.isEmpty()) {
			realm.f.j.j(realm, list);
		}
	}

	/**
	 * When replace is true, stored records whose mUuid matches a log's uuid are handled first, in
	 * the same way as removeCallLogs. Every log is then stored again.
	 */
	public static void storeCallLogs(boolean replace, List list, Realm realm) {
		if (replace) {
			for (GenericCallLog log : (List<GenericCallLog>) list) {
				realm.h();
				DescriptorOrdering ordering = new DescriptorOrdering();
				Class cls = BundleRecord.class;
				RealmObjectSchema schema = null;
				TableQuery query = null;
				if (RealmModel.class.isAssignableFrom(cls)) {
					schema = realm.m.f(cls);
					Table table = schema.c_3;
					long handle = table.nativeWhere(table.e);
					query = new TableQuery(table.f, table, handle);
				}
				String uuid = log.uuid;
				Case param = Case.SENSITIVE;
				realm.h();
				String columnName = "mUuid";
				FieldDescriptor descriptor = schema.j(columnName, RealmFieldType.STRING);
				long[] long1 = descriptor.e();
				long[] long2 = descriptor.f();
				query.nativeEqual(query.f, long1, long2, uuid, param.e);
				query.g = false;
				realm.h();
				SubscriptionAction action = SubscriptionAction.d;
				boolean async = action.a != null;
				OsResults results;
				if (async) {
					results = SubscriptionAwareOsResults.d(realm.h, query, ordering, action);
				} else {
					results = OsResults.a(realm.h, query, ordering);
				}
				RealmResults managedResults = new RealmResults(realm, results, cls);
				managedResults.o();
				if (CollectionUtils.sizeOf(managedResults) < 1) {
					continue;
				}
				managedResults.c();
			}
			list.size();
		}

		ArrayList arrayList = new ArrayList(list.size());
		for (GenericCallLog log : (List<GenericCallLog>) list) {
			BundleRecord record = null;
			if (log != null) {
				record = new BundleRecord();
				if (!TextUtils.isEmpty(log.uuid)) {
					record.mUuid = log.uuid;
				}

				// A timestamp of 0 or less is not copied, so the record keeps its default value.
				if (log.getRequestTimestamp() > 0) {
					record.mRequestTimestamp = log.getRequestTimestamp();
				}

				if (CollectionUtils.sizeOf(log.getProperties()) > 0) {
					record.mProperties = new RealmList();
					for (Pair pair : (ArrayList<Pair>) (ArrayList) log.getProperties()) {
						String mUuid = record.mUuid;
						SdkCallLogPropertyRealm property = null;
						if (pair != null && !TextUtils.isEmpty((CharSequence) pair.first)) {
							property = new SdkCallLogPropertyRealm();
							// The id is the record uuid and the property key joined by "_". For
							// example, uuid "u1" and key "dur" give "u1_dur". Pairs with an empty
							// or null key are skipped.
							String[] mKeyArr = {mUuid, (String) pair.first};
							if (CollectionUtils.lengthOf(mKeyArr) < 1) {
								mUuid = null;
							} else {
								StringBuilder sb = new StringBuilder();
								for (String part : mKeyArr) {
									sb.append("_");
									sb.append(part);
								}
								sb.deleteCharAt(0);
								mUuid = sb.toString();
							}
							property.mId = mUuid;
							property.mKey = (String) pair.first;
							// A null value is stored as the string "null".
							property.mValue = String.valueOf(pair.second);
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
		realm.a0(arrayList);
	}

	public static void applyFavoriteState(FavoriteContactRealm favoriteContactRealm, int i, Realm realm) {
		favoriteContactRealm.setFavoriteState(i);
		realm.Z(favoriteContactRealm);
	}

	public static void insertMiniAppLocalInfo(MiniAppLocalInfo miniAppLocalInfo, Realm realm) {
		realm.Z(new MiniAppLocalInfoRealm(miniAppLocalInfo.miniAppId, miniAppLocalInfo.localData));
	}

	/**
	 * Returns the stored bundle plans of a bundle type
	 *
	 * @param z     whether the bundles are for other recipients
	 * @param mType the bundle type name
	 */
	@Override
	public List<BundlePlan> getBundlePlans(boolean z, String mType) {
		long start = System.currentTimeMillis();

		try (Realm realm = M()) {
			if (realm == null) {
				return new ArrayList<>();
			}

			// true selects OTHERS and false selects SELF; the same mapping is used by every bundle
			// query.
			String mRecipient = z ? BundleItem.RecipientType.OTHERS.name() : BundleItem.RecipientType.SELF.name();
			realm.h();
			// Execute the query
			RealmQuery<ExtendedRecordRealm> query = new RealmQuery<>(realm, ExtendedRecordRealm.class);
			query.g("provider", "MPESA"); // filter based on the operator
			query.c("bundleTypeName", mType);
			query.g("recipientType", mRecipient);
			query.b.h();
			query.h("priority", Sort.ASCENDING);
			query.a("name");

			RealmResults<ExtendedRecordRealm> results = query.d();

			// No matching rows give an empty list, never null. The same holds on failure.
			if (results.size() == 0) {
				long startTime2 = System.currentTimeMillis();

				return new ArrayList<BundlePlan>();
			}

			List<BundlePlan> bundles = new ArrayList<>();

			for (ExtendedRecordRealm realmItem : results) {
				// Rows missing a code, a description or a name are left out of the result.
				if (!TextUtils.isEmpty(realmItem.getCode()) && !TextUtils.isEmpty(realmItem.getDescription()) &&
						!TextUtils.isEmpty(realmItem.getName())) {

					BundlePlan m1 = new BundlePlan();
					m1.code = realmItem.getCode();
					m1.setDescription(realmItem.getDescription());
					m1.setName(realmItem.getName());
					bundles.add(m1);
				}
			}
			long startTime2 = System.currentTimeMillis();
			return bundles;
		} catch (Exception e) {
			long startTime1 = System.currentTimeMillis();
			return new ArrayList<>();
		}
	}

	@Override
	public boolean registerSubtypes() {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			realm.U(new SubtypeRegistrar(realm));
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
	public Map<String, String> getAllPreferences(Context context) {
		long startTime = System.currentTimeMillis();

		Map<String, String> map = new HashMap<>();

		try (Realm realm = M()) {
			if (realm == null) {
				long startTime2 = System.currentTimeMillis();
				return map;
			}

			realm.h();

			DescriptorOrdering ordering = new DescriptorOrdering();
			Class cls = AppPreferences.class;
			TableQuery query = null;
			boolean isBase = RealmModel.class.isAssignableFrom(cls);

			if (isBase) {
				RealmObjectSchema schema = realm.m.f(cls);
				Table table = schema.c_3;
				long handle = table.nativeWhere(table.e);
				query = new TableQuery(table.f, table, handle);
			}
			realm.h();
			SubscriptionAction action = SubscriptionAction.d;
			boolean async = action.a != null;

			OsResults osResults;
			if (async) {
				osResults = SubscriptionAwareOsResults.d(realm.h, query, ordering, action);
			} else {
				osResults = OsResults.a(realm.h, query, ordering);
			}

			RealmResults managedResults = new RealmResults(realm, osResults, cls);
			managedResults.o();

			if (CollectionUtils.sizeOf(managedResults) < 1) {
				long startTime3 = System.currentTimeMillis();
				return map;
			}

			// Each value is decrypted with its own key. An exception partway through is swallowed,
			// and the entries read so far are returned.
			for (AppPreferences preferenceRealm : (RealmResults<AppPreferences>) managedResults) {
				String mKey = preferenceRealm.getKey();
				String decValue = EncryptionUtils.decrypt(context, mKey, preferenceRealm.getValue());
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
	public CustomerInfo getCustomerInfo() {
		long startTime = System.currentTimeMillis();
		// This placeholder is returned when no user row matches or when the row has an empty
		// userId. null is returned only when the Realm is unavailable or an exception occurs.
		CustomerInfo info = new CustomerInfo("", AccountStatus.UNKNOWN, "", "");
		CustomerInfo result = null;

		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			// Retrieve the msisdn from config module
			String msisdn = AppManager.getInstance().analyticsTracker.getMsisdn();
			OttUserInfoRealm ottUserInfo;

			// With no known msisdn, the first stored user row is used, whatever its msisdn.
			if (TextUtils.isEmpty(msisdn)) {
				realm.h();

				RealmQuery<OttUserInfoRealm> realmQuery = new RealmQuery<>(realm, OttUserInfoRealm.class);

				ottUserInfo = realmQuery.e();
			} else {
				realm.h();

				// Execute query
				RealmQuery<OttUserInfoRealm> realmQuery = new RealmQuery<>(realm, OttUserInfoRealm.class);
				realmQuery.c("msisdn", msisdn);

				ottUserInfo = realmQuery.e();
			}

			if (ottUserInfo != null) {
				CustomerInfo customerInfo = null;

				if (!TextUtils.isEmpty(ottUserInfo.getUserId())) {
					AccountStatus status = AccountStatus.UNKNOWN;
					// A status string that AccountStatus.from rejects falls back to UNKNOWN
					// instead of failing the lookup.
					try {
						status = AccountStatus.from(ottUserInfo.getStatus());
					} catch (Exception ex) {
						String errorValue = ottUserInfo.getStatus();
					}

					customerInfo = new CustomerInfo(ottUserInfo.getUserId(),
							status,
							TextExtensions.orEmpty(ottUserInfo.getMsisdn()),
							TextExtensions.orEmpty(ottUserInfo.getDisplayName()));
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
	public List<TransactionReminderAlarm> getReminderAlarms() {
		// The list is never null. An exception is swallowed, and the alarms converted before it
		// are still returned. Null rows are kept as null entries.
		ArrayList<TransactionReminderAlarm> alarms = new ArrayList<>();

		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return alarms;
			}

			realm.h();
			DescriptorOrdering ordering = new DescriptorOrdering();
			Class cls = TransactionReminderAlarmRealm.class;
			TableQuery query = null;
			if (RealmModel.class.isAssignableFrom(cls)) {
				RealmObjectSchema schema = realm.m.f(cls);
				Table table = schema.c_3;
				long handle = table.nativeWhere(table.e);
				query = new TableQuery(table.f, table, handle);
			}
			realm.h();
			SubscriptionAction action = SubscriptionAction.d;
			boolean async = action.a != null;
			OsResults osResults;
			if (async) {
				osResults = SubscriptionAwareOsResults.d(realm.h, query, ordering, action);
			} else {
				osResults = OsResults.a(realm.h, query, ordering);
			}
			RealmResults managedResults = new RealmResults(realm, osResults, cls);
			managedResults.o();
			for (TransactionReminderAlarmRealm alarmRealm : (RealmResults<TransactionReminderAlarmRealm>) managedResults) {
				alarms.add(alarmRealm == null ? null
						: new TransactionReminderAlarm(alarmRealm.getId(), alarmRealm.getReference(), alarmRealm.getScheduledTime()));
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
	public List<Parameter> getParameters() {
		// The ContentRepository reads here and below are all done while holding realmLock. They
		// return null when the Realm is unavailable or the query throws.
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.findParameters(realm);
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
	public boolean updateFavoriteState(final String id, final int type) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			realm.h();

			// Look for the favorite contact on the internal storage
			RealmQuery<FavoriteContactRealm> query = new RealmQuery<>(realm, FavoriteContactRealm.class);
			query.c("mUuid", id);
			// A missing contact returns false before any write.
			FavoriteContactRealm contactRealm = query.e();

			// Check if the favorite contact was found
			if (contactRealm == null) {
				return false;
			}

			realm.U(r -> applyFavoriteState(contactRealm, type, r));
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
		StringBuilder sb = new StringBuilder();

		realm.h();

		RealmQuery<AppPreferences> query = new RealmQuery<>(realm, AppPreferences.class);
		query.b.h();
		query.h("mKey", Sort.ASCENDING);
		RealmResults<AppPreferences> results = query.d();
		for (AppPreferences prefs : results) {
			sb.append(prefs.getKey());
			sb.append(prefs.getValue());
		}

		return sb.toString();
	}

	/**
	 * The preference, recent contact and recent-contact-type lists are read on this instance.
	 * Favorites and alarms are read through M() on separate instances.
	 */
	public final void takeSnapshot(Snapshot snapshot) {
		try (Realm realm = Realm.getInstance(realmConfiguration)) {
			snapshot.preferences = loadPreferences(realm);
			snapshot.recentContacts = loadRecentContacts(realm);
			snapshot.favoriteContacts = loadFavoriteContacts();
			snapshot.recentContactsOfType = loadRecentContactsOfType(realm);
			snapshot.reminderAlarms = getReminderAlarms();
		}
	}

	/**
	 * This returns null when the Realm is null or closed. restoreSnapshot treats a null list the
	 * same as an empty one.
	 */
	public final List<AppPreferences> loadPreferences(Realm realm) {
		long startTime = System.currentTimeMillis();
		TableQuery query = null;
		if (realm != null && !realm.isClosed()) {
			realm.h();
			DescriptorOrdering ordering = new DescriptorOrdering();
			Class cls = AppPreferences.class;
			if (RealmModel.class.isAssignableFrom(cls)) {
				RealmObjectSchema schema = realm.m.f(cls);
				Table table = schema.c_3;
				long handle = table.nativeWhere(table.e);
				query = new TableQuery(table.f, table, handle);
			}
			realm.h();
			SubscriptionAction action = SubscriptionAction.d;
			boolean async = action.a != null;
			OsResults results;
			if (async) {
				results = SubscriptionAwareOsResults.d(realm.h, query, ordering, action);
			} else {
				results = OsResults.a(realm.h, query, ordering);
			}
			RealmResults managedResults = new RealmResults(realm, results, cls);
			managedResults.o();
			return (List<AppPreferences>) realm.Q(managedResults);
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
	public String getPreference(final Context context, final String id) {
		// An empty id returns null without opening the Realm. A stored empty value also returns
		// null.
		if (TextUtils.isEmpty(id)) {
			return null;
		}

		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				System.currentTimeMillis();
				return null;
			}

			realm.h();

			RealmQuery<AppPreferences> query = new RealmQuery<>(realm, AppPreferences.class);
			query.c("mKey", id);
			AppPreferences preferenceRealm = query.e();
			if (preferenceRealm != null && !TextUtils.isEmpty(preferenceRealm.getValue())) {
				String resultValue = EncryptionUtils.decrypt(context, id, preferenceRealm.getValue());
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
		TableQuery query = null;
		if (realm != null && !realm.isClosed()) {
			realm.h();
			DescriptorOrdering ordering = new DescriptorOrdering();
			Class cls = RecentContactsOfTypeRealm.class;
			if (RealmModel.class.isAssignableFrom(cls)) {
				RealmObjectSchema schema = realm.m.f(cls);
				Table table = schema.c_3;
				long handle = table.nativeWhere(table.e);
				query = new TableQuery(table.f, table, handle);
			}
			realm.h();
			SubscriptionAction action = SubscriptionAction.d;
			boolean async = action.a != null;
			OsResults results;
			if (async) {
				results = SubscriptionAwareOsResults.d(realm.h, query, ordering, action);
			} else {
				results = OsResults.a(realm.h, query, ordering);
			}

			RealmResults managedResults = new RealmResults(realm, results, cls);

			managedResults.o();
			List<RecentContactsOfTypeRealm> list = (List<RecentContactsOfTypeRealm>) realm.Q(managedResults);
			long startTime1 = System.currentTimeMillis();
			return list;
		}
		long startTime1 = System.currentTimeMillis();
		return null;
	}

	public final List<RecentContactRealm> loadRecentContacts(Realm realm) {
		long startTime = System.currentTimeMillis();
		TableQuery query = null;
		if (realm != null && !realm.isClosed()) {
			realm.h();
			DescriptorOrdering ordering = new DescriptorOrdering();
			Class cls = RecentContactRealm.class;
			if (RealmModel.class.isAssignableFrom(cls)) {
				RealmObjectSchema schema = realm.m.f(cls);
				Table table = schema.c_3;
				long handle = table.nativeWhere(table.e);
				query = new TableQuery(table.f, table, handle);
			}
			realm.h();
			SubscriptionAction action = SubscriptionAction.d;
			boolean async = action.a != null;
			OsResults results;
			if (async) {
				results = SubscriptionAwareOsResults.d(realm.h, query, ordering, action);
			} else {
				results = OsResults.a(realm.h, query, ordering);
			}
			RealmResults managedResults = new RealmResults(realm, results, cls);
			managedResults.o();
			List<RecentContactRealm> list = (List<RecentContactRealm>) realm.Q(managedResults);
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

			realm.h();
			DescriptorOrdering ordering = new DescriptorOrdering();
			Class cls = FavoriteContactRealm.class;
			TableQuery query = null;
			if (RealmModel.class.isAssignableFrom(cls)) {
				RealmObjectSchema schema = realm.m.f(cls);
				Table table = schema.c_3;
				long handle = table.nativeWhere(table.e);
				query = new TableQuery(table.f, table, handle);
			}
			realm.h();
			SubscriptionAction action = SubscriptionAction.d;
			boolean async = action.a != null;
			OsResults results;
			if (async) {
				results = SubscriptionAwareOsResults.d(realm.h, query, ordering, action);
			} else {
				results = OsResults.a(realm.h, query, ordering);
			}
			RealmResults managedResults = new RealmResults(realm, results, cls);
			managedResults.o();
			return (List<FavoriteContactRealm>) realm.Q(managedResults);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * This returns null only after the constructor has recorded a failure. Callers must close the
	 * returned instance, which the try-with-resources blocks below do.
	 */
	public final Realm M() {
		if (failed) {
			return null;
		}
		return Realm.getInstance(realmConfiguration);
	}

	@Override
	public boolean saveDaldeNix(Context context, List<? extends PickableEntity> list) {
		int count = CollectionUtils.sizeOf(list);
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				System.currentTimeMillis();
				return false;
			}

			ArrayList<MiniAppRealm> daldeNix = new ArrayList<>();
			// Every entity is cast to MiniApp. Any other PickableEntity throws, and the method
			// returns false.
			if (count > 0) {
				for (PickableEntity entity : list) {
					daldeNix.add(new MiniAppRealm((MiniApp) entity));
				}
			}
			realm.U(r -> replaceDaldeNix(daldeNix, r));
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
	public boolean isDatabaseValid(final Context context) {
		// The stored "aph" value is compared with a hash of the current preferences. If the
		// property is missing, aph stays null and the result comes from verifyHash with a null
		// hash. A Realm that is unavailable, or any exception, yields false.
		long startTime = System.currentTimeMillis();
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				long startTime2 = System.currentTimeMillis();
				return false;
			}

			System.currentTimeMillis();
			String password = concatPreferences(realm);

			realm.h();

			String aph = null;
			RealmQuery<StringPropertyRealm> query = new RealmQuery<>(realm, StringPropertyRealm.class);
			query.c("mProperty", "aph");
			StringPropertyRealm dbHash = query.e();

			if (dbHash != null) {
				aph = dbHash.getValue();
			}
			long startTime3 = System.currentTimeMillis();

			boolean isValid = EncryptionUtils.verifyHash(context, password, aph);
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

			realm.h();

			RealmQuery<RecentContactRealm> query = new RealmQuery<>(realm, RecentContactRealm.class);
			query.c("mItemType", type.name());
			query.a(distinctField, columns);
			query.h("mLastTimeUsed", Sort.DESCENDING);

			final RealmResults<RecentContactRealm> results = query.d();

			//Map recent contacts to ContactBean POJO and save them on a queue
			ContactBean temp;
			// The deque keeps the order of the query results. Contacts that toContact turns into
			// null are dropped. Failure returns null, but no matches return an empty deque.
			final Deque<ContactBean> recentContacts = new ArrayDeque<>();
			for (int i = 0; i < results.size(); i++) {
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
			return null;
		}
	}

	/**
	 * Checks if a migration is needed
	 */
	public final boolean isMigrationNeeded() {
		BaseRealm realm = null;
		long oldVersion;
		try {
			realm = DynamicRealm.getInstance(this.realmConfiguration);
			oldVersion = OsObjectStore.getSchemaVersion(realm.h);
			long oldRealmSchemaVersion = oldVersion;

			// Version 26 must match the schemaVersion passed to the builder. A stored value of -1
			// is excluded, so a file that reports no version is not migrated; only versions below
			// 26 are.
			return oldRealmSchemaVersion < 26 && oldRealmSchemaVersion != -1;
		} catch (IllegalArgumentException e) {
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
	public boolean savePreference(final Context context, final String id, final String clearValue) {
		long startTime = System.currentTimeMillis();

		// The value is encrypted before validation. An empty id, an empty result, or the literal
		// string "null" is rejected without touching the Realm.
		String encryptedValue = EncryptionUtils.encrypt(context, id, clearValue);

		AppPreferences preferences = null;
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(encryptedValue) && !"null".equals(encryptedValue)) {
			preferences = new AppPreferences();
			preferences.mKey = id;
			preferences.mValue = encryptedValue;
		}

		if (preferences == null) {
			long startTime1 = System.currentTimeMillis();
			return false;
		}
		final AppPreferences pref = preferences;
		// The lock is held across both the write and the rehash. isDatabaseValid takes the same
		// lock, so a validity check cannot run between the new value and its new hash.
		realmLock.lock();

		try (Realm realm = M()) {
			if (realm == null) {
				System.currentTimeMillis();
				return false;
			}

			realm.U(new ReferenceWriter(pref));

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
	 * For each contact type, the existing rows of both tables with that mItemType are handled
	 * first. Then at most one new RecentContactsOfTypeRealm is written. A null or empty deque for
	 * a type writes nothing, so that type is left with no entry.
	 */
	public void replaceRecentContacts(Map map, Realm realm) {
		Case param = Case.SENSITIVE;
		for (ContactBean.ContactType contactType : (Set<ContactBean.ContactType>) map.keySet()) {

			//Delete recent contacts of a specific type
			realm.h();

			DescriptorOrdering ordering = new DescriptorOrdering();
			Class cls = RecentContactRealm.class;
			TableQuery query = null;
			RealmObjectSchema schema = null;
			if (RealmModel.class.isAssignableFrom(cls)) {
				schema = realm.m.f(cls);
				Table table = schema.c_3;
				long handle = table.nativeWhere(table.e);
				query = new TableQuery(table.f, table, handle);
			}
			String values = contactType.name();
			realm.h();
			String columnName = "mItemType";
			FieldDescriptor descriptor = schema.j(columnName, RealmFieldType.STRING);
			long[] long1 = descriptor.e();
			long[] long2 = descriptor.f();
			query.nativeEqual(query.f, long1, long2, values, param.e);
			query.g = false;
			realm.h();
			SubscriptionAction action = SubscriptionAction.d;
			boolean async = action.a != null;
			OsResults results;
			if (async) {
				results = SubscriptionAwareOsResults.d(realm.h, query, ordering, action);
			} else {
				results = OsResults.a(realm.h, query, ordering);
			}
			RealmResults managedResults = new RealmResults(realm, results, cls);
			managedResults.o();
			if (CollectionUtils.sizeOf(managedResults) > 0) {
				managedResults.c();
			}

			realm.h();
			DescriptorOrdering ordering1 = new DescriptorOrdering();
			Class cls2 = RecentContactsOfTypeRealm.class;
			TableQuery query2 = null;
			RealmObjectSchema schema2 = null;
			if (RealmModel.class.isAssignableFrom(cls2)) {
				schema2 = realm.m.f(cls2);
				Table table = schema2.c_3;
				long handle = table.nativeWhere(table.e);
				query2 = new TableQuery(table.f, table, handle);
			}
			String values2 = contactType.name();
			realm.h();
			String columnName2 = "mItemType";
			FieldDescriptor descriptor2 = schema2.j(columnName2, RealmFieldType.STRING);
			long[] long3 = descriptor2.e();
			long[] long4 = descriptor2.f();
			query2.nativeEqual(query2.f, long3, long4, values2, param.e);
			query2.g = false;
			realm.h();
			SubscriptionAction action2 = SubscriptionAction.d;
			boolean async2 = action2.a != null;
			OsResults results2;
			if (async2) {
				results2 = SubscriptionAwareOsResults.d(realm.h, query2, ordering1, action2);
			} else {
				results2 = OsResults.a(realm.h, query2, ordering1);
			}
			RealmResults managedResults2 = new RealmResults(realm, results2, cls2);
			managedResults2.o();
			if (CollectionUtils.sizeOf(managedResults2) > 0) {
				managedResults2.c();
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
					typeRealm.mItemType = itemType;
				}

				if (CollectionUtils.sizeOf(updatedRecentContacts) > 0) {
					typeRealm.mContacts = new RealmList<>();
					for (ContactBean bean : updatedRecentContacts) {
						final RecentContactRealm recentContactRealm;
						if (bean == null) {
							recentContactRealm = null;
						} else {
							recentContactRealm = new RecentContactRealm();
							// Every stored contact gets a fresh random UUID, so ids never match
							// rows written by earlier calls.
							String replace = UUID.randomUUID().toString();
							recentContactRealm.mUuid = replace;

							if (!TextUtils.isEmpty(bean.name)) {
								recentContactRealm.mName = bean.name;
							}
							if (!TextUtils.isEmpty(bean.msisdn)) {
								recentContactRealm.mMsisdn = bean.msisdn;
							}
							Long l = bean.contactId;
							if (l != null) {
								recentContactRealm.mContactId = l;
							}
							if (!TextUtils.isEmpty(bean.photo)) {
								recentContactRealm.mPhoto = bean.photo;
							}
							// mItemType on each contact comes from bean.type, not from the map
							// key, so it can differ from the list it is stored under.
							Enum type = bean.type;
							if (type != null) {
								recentContactRealm.mItemType = type.toString();
							}
							if (!TextUtils.isEmpty(bean.shortCode)) {
								recentContactRealm.mShortCode = bean.shortCode;
							}
							if (!TextUtils.isEmpty(bean.billReference)) {
								recentContactRealm.mBillReference = bean.billReference;
							}

							long lastUsedTime = bean.lastTimeUsed;
							// A value of 0 is kept. Only negative values leave mLastTimeUsed
							// unset.
							if (lastUsedTime > -1) {
								recentContactRealm.mLastTimeUsed = lastUsedTime;
							}
							String businessType = bean.businessType;
							if (businessType != null) {
								recentContactRealm.mBusinessType = businessType;
							}
						}
						if (recentContactRealm == null) {
							continue;
						}
						typeRealm.mContacts.add(recentContactRealm);
					}
				}
			}
			if (typeRealm == null) {
				continue;
			}
			realm.Z(typeRealm);
		}
	}

	@Override
	public boolean registerNodeTypes() {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			realm.U(new NodeTypeRegistrar(realm));
		} catch (Exception e) {
			return false;
		}
		long startTime1 = System.currentTimeMillis();
		return true;
	}

	/**
	 * Each section is written only when its list is non-empty. A failure in the favorites section
	 * is caught, so the sections after it still run. The hash is stored last so it covers the
	 * restored preferences.
	 */
	public final void restoreSnapshot(Context context, Snapshot snapshot) {
		try (Realm realm = Realm.getInstance(realmConfiguration)) {
			List<AppPreferences> preferences = snapshot.preferences;
			if (CollectionUtils.sizeOf(preferences) > 0) {
				long startTime = System.currentTimeMillis();
				if (realm == null || realm.isClosed()) {
					long startTime1 = System.currentTimeMillis();
				} else {
					realm.U(new EntityListWriter(preferences));

					long startTime1 = System.currentTimeMillis();
				}
			}
			List<RecentContactRealm> recentContacts = snapshot.recentContacts;
			if (CollectionUtils.sizeOf(recentContacts) > 0) {
				long startTime = System.currentTimeMillis();
				if (realm == null || realm.isClosed()) {
					long startTime1 = System.currentTimeMillis();
				} else {
					realm.U(new ItemListWriter(recentContacts));

					long startTime1 = System.currentTimeMillis();
				}
			}
			List<FavoriteContactRealm> favoriteContacts = snapshot.favoriteContacts;
			if (CollectionUtils.sizeOf(favoriteContacts) > 0) {
				if (realm != null) {
					try {
						if (!realm.isClosed()) {
							realm.U(new DeviceListWriter(favoriteContacts));
						}
					} catch (Exception ex) {

					}
				}
			}
			List<RecentContactsOfTypeRealm> recentContactsOfType = snapshot.recentContactsOfType;
			if (CollectionUtils.sizeOf(recentContactsOfType) > 0) {
				long startTime = System.currentTimeMillis();
				// This section uses its own Realm instance and its own catch, so a failure here
				// does not skip the alarms or the hash step.
				try (Realm realm2 = Realm.getInstance(realmConfiguration)) {
					if (realm2 != null) {
						realm2.U(new PickableListWriter(recentContactsOfType));

						long startTime1 = System.currentTimeMillis();
					}
				} catch (Exception e) {
					long startTime1 = System.currentTimeMillis();
				}
			}
			List<TransactionReminderAlarm> transactionReminderAlarms = snapshot.reminderAlarms;
			if (CollectionUtils.sizeOf(transactionReminderAlarms) > 0) {
				// This goes through saveReminderAlarms, which opens Realm directly rather than
				// through M().
				saveReminderAlarms(transactionReminderAlarms);
			}
			storeDatabaseHash(context, realm);
		}
	}

	@Override
	public boolean removeFavoriteContact(String str) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			realm.h();

			RealmQuery<FavoriteContactRealm> query = new RealmQuery<>(realm, FavoriteContactRealm.class);
			query.c("mUuid", str);

			FavoriteContactRealm contact = query.e();

			// An unknown id still returns true.
			if (contact != null) {
				realm.U(new FavoriteContactRemover(contact));
			}
		} catch (Exception e) {
			return false;
		}
		startTime = System.currentTimeMillis();
		return true;
	}

	public boolean saveReminderAlarms(List<TransactionReminderAlarm> list) {
		long startTime = System.currentTimeMillis();

		try (Realm realm = Realm.getInstance(realmConfiguration)) {
			// This opens Realm directly, so it still works while restoreSnapshot runs from the
			// constructor.
			if (realm == null) {
				return false;
			}

			List<TransactionReminderAlarmRealm> realmList = new ArrayList<>();

			TransactionReminderAlarmRealm timeAlarm;

			// Null alarms are skipped. An empty list still reaches the write and returns true.
			for (TransactionReminderAlarm tend : list) {

				if (tend == null) {
					timeAlarm = null;
				} else {
					timeAlarm = new TransactionReminderAlarmRealm();

					timeAlarm.mId = tend.id;
					timeAlarm.mReference = tend.reference;
					timeAlarm.mScheduledTime = tend.scheduledTime;
				}

				if (timeAlarm == null) {
					continue;
				}
				realmList.add(timeAlarm);
			}
			realm.U(new ArrayListWriter(realmList));

			long startTime2 = System.currentTimeMillis();
		} catch (Exception e) {
			long startTime3 = System.currentTimeMillis();
			return false;
		}
		return true;
	}

	@Override
	public ConfigVersions getConfigVersions() {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.findConfigVersions(realm);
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
	public boolean saveMiniApp(PickableEntity entity) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			realm.U(r -> r.Z(new MiniAppRealm((MiniApp) entity)));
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
		long startTime = System.currentTimeMillis();
		String password = concatPreferences(realm);

		long startTime2 = System.currentTimeMillis();
		String content = EncryptionUtils.hash(context, password);

		long startTime3 = System.currentTimeMillis();
		final StringPropertyRealm hash = new StringPropertyRealm("aph", content);
		realm.U(new EntityWriter(hash));

		long startTime1 = System.currentTimeMillis();
	}

	@Override
	public List<BundleOffer> getBundleOffers(boolean z) {
		long startTime = System.currentTimeMillis();

		try (Realm realm = M()) {
			if (realm == null) {
				return new ArrayList<>();
			}

			String mRecipient = z ? BundleItem.RecipientType.OTHERS.name() : BundleItem.RecipientType.SELF.name();
			realm.h();

			RealmQuery<ExtendedRecordRealm> query = new RealmQuery<>(realm, ExtendedRecordRealm.class);
			query.b.h();
			query.h("priority", Sort.ASCENDING);
			query.g("recipientType", mRecipient);
			query.a("bundleTypeName");

			RealmResults<ExtendedRecordRealm> results = query.d();

			if (results.size() == 0) {
				long startTime2 = System.currentTimeMillis();

				return new ArrayList<BundleOffer>();
			}

			List<BundleOffer> buo = new ArrayList<>();

			for (ExtendedRecordRealm result : results) {
				buo.add(new BundleOffer(result.getName(), result.getTitle(), result.getBundleTypeName()));
			}
			long startTime2 = System.currentTimeMillis();
			return buo;
		} catch (Exception e) {
			long startTime1 = System.currentTimeMillis();
			return new ArrayList<>();
		}
	}

	@Override
	public List<PickableEntity> getDaldeNix(Context context) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				long startTime3 = System.currentTimeMillis();
				return null;
			}

			List<PickableEntity> pickables = new ArrayList<>();

			realm.h();

			DescriptorOrdering ordering = new DescriptorOrdering();
			Class cls = MiniAppRealm.class;
			TableQuery query = null;
			if (RealmModel.class.isAssignableFrom(cls)) {
				RealmObjectSchema schema = realm.m.f(cls);
				Table table = schema.c_3;
				long handle = table.nativeWhere(table.e);
				query = new TableQuery(table.f, table, handle);
			}
			realm.h();
			SubscriptionAction action = SubscriptionAction.d;
			boolean async = action.a != null;
			OsResults osResults;
			if (async) {
				osResults = SubscriptionAwareOsResults.d(realm.h, query, ordering, action);
			} else {
				osResults = OsResults.a(realm.h, query, ordering);
			}
			RealmResults managedResults = new RealmResults(realm, osResults, cls);
			managedResults.o();

			for (MiniAppRealm item : (RealmResults<MiniAppRealm>) managedResults) {
				pickables.add(item.toEntity());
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
	public String getUserLocale() {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			// If findTranslationProfile returns null, the exception is caught and null is
			// returned.
			return ContentRepository.queries.findTranslationProfile(realm).toProfile().locale;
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
	public boolean saveRecentContacts(Context context, Map<ContactBean.ContactType, ? extends Deque<ContactBean>> map) {
		// A map with no entries returns false without opening the Realm.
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

			realm.U(r -> replaceRecentContacts(map, r));

			long startTime3 = System.currentTimeMillis();
		} catch (Exception e) {
			long startTime1 = System.currentTimeMillis();
			return false;
		}
		return true;
	}

	@Override
	public boolean saveMiniAppLocalInfo(MiniAppLocalInfo miniAppLocalInfo) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			realm.U(r -> insertMiniAppLocalInfo(miniAppLocalInfo, r));
		} catch (Exception e) {
			long startTime1 = System.currentTimeMillis();
			return false;
		}
		long startTime3 = System.currentTimeMillis();
		return true;
	}

	@Override
	public boolean deleteCallLogs(final Context context, final List<GenericCallLog> olg) {
		// An empty list returns false without opening the Realm.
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

			realm.U(r -> removeCallLogs(olg, r));

			long startTime3 = System.currentTimeMillis();
		} catch (Exception e) {
			long startTime2 = System.currentTimeMillis();
			return false;
		}

		return true;
	}

	@Override
	public List<String> getPlanTypes(boolean z, String str) {
		long startTime = System.currentTimeMillis();

		try (Realm realm = M()) {
			if (realm == null) {
				return new ArrayList<>();
			}

			String recipientType = z ? BundleItem.RecipientType.OTHERS.name() : BundleItem.RecipientType.SELF.name();

			realm.h();

			RealmQuery<ExtendedRecordRealm> realmQuery = new RealmQuery<>(realm, ExtendedRecordRealm.class);
			realmQuery.c("bundleTypeName", str);
			realmQuery.g("recipientType", recipientType);
			realmQuery.b.h();
			realmQuery.h("priority", Sort.ASCENDING);
			realmQuery.a("planType");

			RealmResults<ExtendedRecordRealm> results = realmQuery.d();

			if (results.size() == 0) {
				long startTime2 = System.currentTimeMillis();
				return new ArrayList<>();
			}

			ArrayList<String> resultList = new ArrayList<String>();
			for (ExtendedRecordRealm result : results) {
				resultList.add(result.getPlanType());
			}

			long startTime2 = System.currentTimeMillis();
			return resultList;
		} catch (Exception e) {
			System.currentTimeMillis();
			return new ArrayList<>();
		}
	}

	@Override
	public List<DynamicScreenItem> getServices() {
		// 0 is the same value getDynamicItems passes for its section.
		return getServices(0);
	}

	@Override
	public boolean addFavoriteContact(ContactBean contact) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			// A contact that fromContact cannot convert returns false without writing.
			FavoriteContactRealm contactRealm = FavoriteContactRealm.fromContact(contact);
			if (contactRealm == null) {
				return false;
			}
			realm.U(new FavoriteContactWriter(contactRealm));
		} catch (Exception e) {
			return false;
		}
		System.currentTimeMillis();
		return true;
	}

	@Override
	public List<GenericCallLog> getCallLogs(final long upperLimit) {
		long startTime = System.currentTimeMillis();

		try (Realm realm = M()) {
			if (realm == null) {
				long startTime2 = System.currentTimeMillis();
				return Collections.emptyList();
			}

			RealmResults<BundleRecord> r2;
			// A positive upperLimit keeps only records with mRequestTimestamp strictly below it.
			// Zero or a negative value returns every record.
			if (upperLimit > 0L) {

				realm.h();

				DescriptorOrdering ordering = new DescriptorOrdering();
				Class cls = BundleRecord.class;
				RealmObjectSchema fobj = null;
				TableQuery query = null;
				boolean isBase = RealmModel.class.isAssignableFrom(cls);
				if (isBase) {
					RealmObjectSchema schema = realm.m.f(cls);
					fobj = schema;
					Table table = schema.c_3;
					long handle = table.nativeWhere(table.e);
					query = new TableQuery(table.f, table, handle);
				}
				realm.h();
				String columnName = "mRequestTimestamp";
				FieldDescriptor descriptor = fobj.j(columnName, RealmFieldType.INTEGER);
				long[] left = descriptor.e();
				long[] right = descriptor.f();
				query.nativeLess(query.f, left, right, upperLimit);
				query.g = false;
				realm.h();
				SubscriptionAction action = SubscriptionAction.d;
				boolean async = action.a != null;
				OsResults osResults;
				if (async) {
					osResults = SubscriptionAwareOsResults.d(realm.h, query, ordering, action);
				} else {
					osResults = OsResults.a(realm.h, query, ordering);
				}

				r2 = new RealmResults(realm, osResults, cls);
				r2.o();
			} else {

				realm.h();

				DescriptorOrdering ordering = new DescriptorOrdering();
				Class cls2 = BundleRecord.class;
				TableQuery query1 = null;

				if (RealmModel.class.isAssignableFrom(cls2)) {

					RealmObjectSchema schema1 = realm.m.f(cls2);
					Table table2 = schema1.c_3;
					long handle2 = table2.nativeWhere(table2.e);
					query1 = new TableQuery(table2.f, table2, handle2);
				}
				realm.h();
				SubscriptionAction action1 = SubscriptionAction.d;
				boolean async1 = action1.a != null;
				OsResults osResults1;
				if (async1) {
					osResults1 = SubscriptionAwareOsResults.d(realm.h, query1, ordering, action1);
				} else {
					osResults1 = OsResults.a(realm.h, query1, ordering);
				}
				r2 = new RealmResults(realm, osResults1, cls2);
				r2.o();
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
					// Only the stored properties are copied into the GenericCallLog. The result is
					// never null, and failure gives an empty list.
					for (SdkCallLogPropertyRealm realmProp : (RealmList<SdkCallLogPropertyRealm>) record.getProperties()) {
						olog.addProperty(realmProp.getKey(), realmProp.getValue());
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
			return Collections.emptyList();
		}
	}

	@Override
	public ContentEntry getContentEntry(String str) {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.findContentEntry(str, realm);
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
	public Map<String, TranslationProfile.TranslationLanguages> getAvailableLocales() {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.findAvailableLocales(realm);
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
	public Deque<ContactBean> getRecentContacts() {
		return queryRecentContacts(ContactBean.ContactType.CONTACT, "mMsisdn");
	}

	@Override
	public MiniAppLocalInfo getMiniAppLocalInfo(String miniAppId) {
		long startTime = System.currentTimeMillis();

		try (Realm realm = M()) {
			if (realm == null) {
				long startTime2 = System.currentTimeMillis();
				return null;
			}

			realm.h();
			RealmQuery<MiniAppLocalInfoRealm> query = new RealmQuery<>(realm, MiniAppLocalInfoRealm.class);
			query.c("miniAppId", miniAppId);
			MiniAppLocalInfoRealm localInfoRealm = query.e();

			long startTime3 = System.currentTimeMillis();

			// An unknown miniAppId returns null, the same as a failure.
			if (localInfoRealm == null) {
				return null;
			}
			return localInfoRealm.toLocalInfo();
		} catch (Exception e) {
			long startTime1 = System.currentTimeMillis();
			return null;
		}
	}

	@Override
	public List<ActionListItem> getActionListItems() {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.findActionListItems(realm);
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
	public boolean saveUserInfo(final String id, final AccountStatus type,
	                            final String msisdn, final String displayName) {
		long startTime = System.currentTimeMillis();
		try (Realm realm = M()) {
			if (realm == null) {
				return false;
			}

			String typeValue = type.getStringRepresentation();

			OttUserInfoRealm ottUserInfo = null;

			// Nothing is written when id or the status string is empty, yet the method still
			// returns true. A null type throws inside the try and returns false.
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(typeValue)) {
				ottUserInfo = new OttUserInfoRealm();
				ottUserInfo.setUserId(id);
				ottUserInfo.setStatus(typeValue);
				ottUserInfo.setMsisdn(msisdn);

				// An empty displayName is not stored, so the field keeps its default value.
				if (!TextUtils.isEmpty(displayName)) {
					ottUserInfo.setDisplayName(displayName);
				}
			}

			if (ottUserInfo != null) {
				realm.U(new ParamWriter(realm, ottUserInfo));
			}
		} catch (Exception e) {
			return false;
		}

		long startTime1 = System.currentTimeMillis();

		return true;
	}

	@Override
	public List<String> getFrequencyTypes(boolean z, String str, String str2) {
		long startTime = System.currentTimeMillis();

		try (Realm realm = M()) {
			if (realm == null) {
				return new ArrayList<>();
			}

			String recipientType = z ? BundleItem.RecipientType.OTHERS.name() : BundleItem.RecipientType.SELF.name();

			realm.h();

			RealmQuery<ExtendedRecordRealm> realmQuery = new RealmQuery<>(realm, ExtendedRecordRealm.class);
			realmQuery.c("bundleTypeName", str);
			realmQuery.c("planType", str2);
			realmQuery.g("recipientType", recipientType);
			realmQuery.b.h();
			realmQuery.h("priority", Sort.ASCENDING);
			realmQuery.a("frequencyType");

			RealmResults<ExtendedRecordRealm> results = realmQuery.d();

			if (results.size() == 0) {
				long startTime2 = System.currentTimeMillis();
				return new ArrayList<String>();
			}

			ArrayList<String> resultList = new ArrayList<String>();
			for (ExtendedRecordRealm result : results) {
				resultList.add(result.getFrequencyType());
			}

			long startTime2 = System.currentTimeMillis();
			return resultList;
		} catch (Exception e) {
			System.currentTimeMillis();
			return new ArrayList<>();
		}
	}

	@Override
	public List<DynamicScreenItem> getServices(final int i) {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.findDynamicItems(realm, DynamicScreenItem.DynamicSectionType.SERVICES, i);
		} catch (Exception e) {
			return null;
		} finally {
			realmLock.unlock();
		}
	}

	@Override
	public boolean saveCallLogs(final Context context, final List<GenericCallLog> olg, final boolean remove) {
		// olg must not be null. size() is called before the emptiness check and outside the try,
		// so a null list throws to the caller.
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

			realm.U(r -> storeCallLogs(remove, olg, r));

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
	public Map<String, ContactBean> getFavoriteContacts() {
		long startTime = System.currentTimeMillis();

		Map<String, ContactBean> beanMap = new HashMap<>();

		try (Realm realm = M()) {
			if (realm == null) {
				return beanMap;
			}

			realm.h();

			DescriptorOrdering ordering = new DescriptorOrdering();
			Class cls = FavoriteContactRealm.class;
			TableQuery query = null;
			boolean isBase = RealmModel.class.isAssignableFrom(cls);

			if (isBase) {
				RealmObjectSchema schema = realm.m.f(cls);
				Table table = schema.c_3;
				long handle = table.nativeWhere(table.e);
				query = new TableQuery(table.f, table, handle);
			}
			realm.h();
			SubscriptionAction action = SubscriptionAction.d;
			boolean async = action.a != null;
			OsResults osResults;
			if (async) {
				osResults = SubscriptionAwareOsResults.d(realm.h, query, ordering, action);
			} else {
				osResults = OsResults.a(realm.h, query, ordering);
			}
			RealmResults managedResults = new RealmResults(realm, osResults, cls);
			managedResults.o();
			for (FavoriteContactRealm contactRealm : (RealmResults<FavoriteContactRealm>) managedResults) {
				ContactBean bean = FavoriteContactRealm.toContact(contactRealm);
				// Keys are String.valueOf(bean.id), so a null id becomes "null", and contacts
				// sharing an id keep only the last one. An exception yields null, but an
				// unavailable Realm yields an empty map.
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
	public String getUserProfile() {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.findTranslationProfile(realm).toProfile().userProfile;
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
	public boolean removePreference(final Context context, final String id) {
		long startTime = System.currentTimeMillis();
		// This opens the Realm directly rather than through M(), so it still runs after the
		// constructor has set failed. The lock covers the delete and the rehash together, as in
		// savePreference.
		realmLock.lock();
		try (Realm realm = Realm.getInstance(realmConfiguration)) {
			if (realm == null) {
				System.currentTimeMillis();
				return false;
			}

			realm.h();

			// Fetch the AppPreferences property from repository
			RealmQuery<AppPreferences> query = new RealmQuery<>(realm, AppPreferences.class);
			query.c("mKey", id);

			AppPreferences preferenceRealm = query.e();
			// An unknown key returns false without rehashing, which leaves the stored hash
			// unchanged.
			if (preferenceRealm == null) {
				System.currentTimeMillis();
				return false;
			}

			realm.U(new ReferenceFlusher(preferenceRealm));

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

			return ContentRepository.queries.findTranslationProfile(realm).toProfile().sessionId;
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
	public Deque<ContactBean> getRecentCompanies() {
		return queryRecentContacts(ContactBean.ContactType.COMPANY, "mShortCode", "mBillReference");
	}

	/**
	 * Retrieves all controlled user networks of a user
	 *
	 * @return the user networks
	 */
	@Override
	public List<UserNetworks> getUserNetworks() {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.findUserNetworks(realm);
		} catch (Exception e) {
			return null;
		} finally {
			realmLock.unlock();
		}
	}

	@Override
	public List<DynamicScreenItem> getDynamicItems(DynamicScreenItem.DynamicSectionType dynamicSectionType) {
		realmLock.lock();
		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			return ContentRepository.queries.findDynamicItems(realm, dynamicSectionType, 0);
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
	public List<BundlePlan> getBundles(boolean z, String mType, String mPlnType, String mFrequencyType) {
		long start = System.currentTimeMillis();

		try (Realm realm = M()) {
			if (realm == null) {
				return null;
			}

			String mRecipient = z ? BundleItem.RecipientType.OTHERS.name() : BundleItem.RecipientType.SELF.name();
			realm.h();
			// Execute the query
			RealmQuery<ExtendedRecordRealm> query = new RealmQuery<>(realm, ExtendedRecordRealm.class);
			query.c("provider", "MPESA"); // filter based on the operator
			query.c("bundleTypeName", mType);
			query.c("planType", mPlnType);
			query.c("frequencyType", mFrequencyType);
			query.g("recipientType", mRecipient);

			query.h("amount", Sort.ASCENDING);

			RealmResults<ExtendedRecordRealm> results = query.d();

			// Unlike getBundlePlans, this returns null when the Realm is unavailable or nothing
			// matches, but an empty list on an exception. Callers must handle both cases.
			if (results.size() == 0) {
				long startTime2 = System.currentTimeMillis();

				return null;
			}

			List<BundlePlan> bundles = new ArrayList<>();

			for (ExtendedRecordRealm realmItem : results) {
				List<BundleFee> fees = new ArrayList<>();
				String mAmount = realmItem.getBundleTypeName();
				// getAllowances() is used without a null check. If it is null, the exception is
				// caught and the whole call returns an empty list.
				if (realmItem.getAllowances().getSms() != null) {
					String sms = realmItem.getAllowances().getSms();
					fees.add(new BundleFee(BundleFeeType.SMS, realmItem.getAllowances().getSms()));
				}

				if (realmItem.getAllowances().getCalls() != null) {
					String call = realmItem.getAllowances().getCalls();
					fees.add(new BundleFee(BundleFeeType.CALLS, realmItem.getAllowances().getCalls()));
				}

				if (realmItem.getAllowances().getData() != null) {
					String data = realmItem.getAllowances().getData();
					fees.add(new BundleFee(BundleFeeType.DATA, realmItem.getAllowances().getData()));
				}

				BundlePlan bundlePlans = new BundlePlan(realmItem.getAmount(), realmItem.getLabel(), fees, realmItem.getName(), realmItem.getDuration(), null, "", "", false);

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
	 * This holds the rows read by takeSnapshot before the second migration check so that
	 * restoreSnapshot can write them back. Any field can be null when its loader returned null.
	 */
	public class Snapshot {
		public List<AppPreferences> preferences;
		public List<RecentContactRealm> recentContacts;
		public List<FavoriteContactRealm> favoriteContacts;
		public List<RecentContactsOfTypeRealm> recentContactsOfType;
		public List<TransactionReminderAlarm> reminderAlarms;
	}
}
