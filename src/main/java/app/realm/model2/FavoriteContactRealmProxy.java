/*
 * Maps the FavoriteContactRealm model onto an eleven-column Realm table keyed by mUuid. A proxy
 * subclass reads and writes each field straight from a stored row, and static helpers copy plain
 * objects into the table or back out again. The static block declares the table schema, and
 * FavoriteContactColumnInfo resolves each field name to the column index that accessors and
 * helpers use. A proxy takes its realm, row and column info from the context returned by
 * v.a.a.l_2.get(): copyOrUpdate fills that context just before constructing a proxy, Z2 copies it
 * into proxyState and columnInfo, and copyOrUpdate then calls a() on it. copyOrUpdate returns
 * proxies; insert and insertOrUpdate write through native Table calls and return row indexes;
 * createDetachedCopy fills a new plain FavoriteContactRealm from a managed one.
 */
package app.realm.model2;

import app.realm.model.FavoriteContactRealm;
import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.realm.model2.g0;
import app.realm.model2.m0;
import app.realm.model2.p;
import app.realm.model2.y_2;
import app.realm.model2.z_2;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Extends the model class so that code typed as FavoriteContactRealm can be handed a proxy whose
 * getters and setters read and write the stored row instead of Java fields. W1 exposes proxyState
 * through the v.a.x2.m interface, so the static helpers can see which realm and row another object
 * is bound to.
 */
public class FavoriteContactRealmProxy extends app.realm.model.FavoriteContactRealm
        implements v.a.x2.m, RealmModel2
{
    /**
     * Stays null until Z2 runs. After that, c holds the realm taken from the context, b holds the
     * row, and d and e hold the flag and list from the same context. The accessors dereference it
     * without a null check, so they must not run before Z2.
     */
    public y_2<app.realm.model.FavoriteContactRealm> proxyState;
    /**
     * Set by Z2 from context.c. Its indexes address every field of proxyState.b, so it has to
     * belong to the same table as that row.
     */
    public FavoriteContactColumnInfo columnInfo;

    public FavoriteContactRealmProxy()
    {
        this.proxyState.b();
    }

    /**
     * Binds the proxy to the context that copyOrUpdate loads before calling new
     * FavoriteContactRealmProxy(). The null check makes the binding one-shot: a second call keeps
     * the first realm, row and column info.
     */
    @Override
    public void Z2()
    {
        if( this.proxyState != null ) return;

        // copyOrUpdate writes a = realm, b = row, c = column info, d = false and e = an empty list
        // into this context, then calls a() on it. Values read here come from that window.
        final v.a.a.c context = (v.a.a.c) v.a.a.l_2.get();
        // The cast throws ClassCastException if the context carries column info built for another
        // model class.
        this.columnInfo = (FavoriteContactColumnInfo) context.c;
        this.proxyState = new y_2<app.realm.model.FavoriteContactRealm>( this );
        proxyState.c = context.a;
        proxyState.b = context.b;
        proxyState.d = context.d;
        proxyState.e = context.e;
    }

    /**
     * Lets copyOrUpdate, insert and insertOrUpdate read another proxy's realm (c) and row (b)
     * without knowing its concrete class.
     */
    @Override
    public y_2<?> W1()
    {
        return this.proxyState;
    }


    /**
     * Never writes the key. With proxyState.a set, the value is dropped; otherwise the call
     * throws, so a proxy's uuid stays whatever its row holds. New keys enter only through
     * copyOrUpdate, insert or insertOrUpdate, which create the row with the key already in place.
     */
    @Override
    public void realmSet$uuid( String value )
    {
        if ( proxyState.a )
            // ignored while the object is under construction
            return;
        else
        {
            // primary key cannot be updated after creation
            this.proxyState.c.h();
            throw new RealmException( "Primary key field 'mUuid' cannot be changed after object was created." );
        }
    }


    /**
     * Reads the key column with p(), the same string read the other text getters use. Like every
     * getter, it calls proxyState.c.h() before touching the row, and a new getter should keep that
     * order.
     */
    @Override
    public String realmGet$uuid()
    {
        this.proxyState.c.h();
        return this.proxyState.b.p( this.columnInfo.uuidIndex );
    }


    /**
     * When proxyState.a is set, the value is written through the row's table: e().s for null,
     * e().t for text. This happens only when proxyState.d is true. copyOrUpdate sets the context's
     * d to false in both of its paths, so such calls are dropped on proxies it builds. Otherwise
     * the row is written directly, with g() for null and d() for text.
     */
    @Override
    public void realmSet$label( String value )
    {
        if ( this.proxyState.a )
        {
            // under construction: only written when default values are accepted
            if( !this.proxyState.d ) return;
            v.a.x2.o row = this.proxyState.b;
            if ( value == null )
            {
                // The column index comes from columnInfo and the row index from the row itself, so
                // the table-level write still lands on this object's own row.
                row.e().s( this.columnInfo.labelIndex, row.getIndex(), true );
                return;
            }
            row.e().t( this.columnInfo.labelIndex, row.getIndex(), value, true );
            return;
        }
        // object is managed
        else
        {
            this.proxyState.c.h();
            // Null is routed to g() rather than passed on, so d() only ever receives non-null
            // text.
            if ( value == null )
            {
                this.proxyState.b.g( this.columnInfo.labelIndex );
                return;
            }
            this.proxyState.b.d( this.columnInfo.labelIndex, value );
            return;
        }
    }


    @Override
    public String realmGet$label()
    {
        // Returns whatever the column holds, null included; no default value is substituted.
        this.proxyState.c.h();
        return this.proxyState.b.p( this.columnInfo.labelIndex );
    }


    /**
     * Same two-branch pattern as realmSet$label, but on the msisdn column. The setters differ only
     * in column index and in the typed write call, so a change to one pattern should be mirrored
     * in all of them.
     */
    @Override
    public void realmSet$msisdn( String value )
    {
        if ( this.proxyState.a )
        {
            // under construction: only written when default values are accepted
            if( !this.proxyState.d ) return;
            v.a.x2.o row = this.proxyState.b;
            if ( value == null )
            {
                row.e().s( this.columnInfo.msisdnIndex, row.getIndex(), true );
                return;
            }
            row.e().t( this.columnInfo.msisdnIndex, row.getIndex(), value, true );
            return;
        }
        // object is managed
        else
        {
            this.proxyState.c.h();
            if ( value == null )
            {
                this.proxyState.b.g( this.columnInfo.msisdnIndex );
                return;
            }
            this.proxyState.b.d( this.columnInfo.msisdnIndex, value );
            return;
        }
    }


    @Override
    public String realmGet$msisdn()
    {
        this.proxyState.c.h();
        return this.proxyState.b.p( this.columnInfo.msisdnIndex );
    }


    /**
     * Numeric variant of the pattern. A non-null Long goes through e().r while proxyState.a is set
     * and through s() on a managed row. Null still uses e().s on the table or g() on the row.
     */
    @Override
    public void realmSet$photoContactId( Long value )
    {
        if ( this.proxyState.a )
        {
            // under construction: only written when default values are accepted
            if( !this.proxyState.d ) return;
            v.a.x2.o row = this.proxyState.b;
            if ( value == null )
            {
                row.e().s( this.columnInfo.photoContactIdIndex, row.getIndex(), true );
                return;
            }
            // The Long is unboxed here. It cannot be null at this point, because the null case
            // returned just above.
            row.e().r( this.columnInfo.photoContactIdIndex, row.getIndex(), value, true );
            return;
        }
        // object is managed
        else
        {
            this.proxyState.c.h();
            if ( value == null )
            {
                this.proxyState.b.g( this.columnInfo.photoContactIdIndex );
                return;
            }
            this.proxyState.b.s( this.columnInfo.photoContactIdIndex, value );
            return;
        }
    }


    /**
     * w() is checked first so that a null cell comes back as null; n() yields a primitive long,
     * which cannot carry null.
     */
    @Override
    public Long realmGet$photoContactId()
    {
        this.proxyState.c.h();
        if ( this.proxyState.b.w( this.columnInfo.photoContactIdIndex ) )
        {
            return null;
        }
        return this.proxyState.b.n( this.columnInfo.photoContactIdIndex );
    }


    /**
     * Text setter for the itemType column, following the same branches and calls as
     * realmSet$label.
     */
    @Override
    public void realmSet$itemType( String value )
    {
        if ( this.proxyState.a )
        {
            // under construction: only written when default values are accepted
            if( !this.proxyState.d ) return;
            v.a.x2.o row = this.proxyState.b;
            if ( value == null )
            {
                row.e().s( this.columnInfo.itemTypeIndex, row.getIndex(), true );
                return;
            }
            row.e().t( this.columnInfo.itemTypeIndex, row.getIndex(), value, true );
            return;
        }
        // object is managed
        else
        {
            this.proxyState.c.h();
            if ( value == null )
            {
                this.proxyState.b.g( this.columnInfo.itemTypeIndex );
                return;
            }
            this.proxyState.b.d( this.columnInfo.itemTypeIndex, value );
            return;
        }
    }


    /**
     * Plain text read of the itemType column, preceded by proxyState.c.h() like the other getters.
     */
    @Override
    public String realmGet$itemType()
    {
        this.proxyState.c.h();
        return this.proxyState.b.p( this.columnInfo.itemTypeIndex );
    }


    /**
     * Text setter for the shortCode column. The under-construction write is skipped unless
     * proxyState.d is true.
     */
    @Override
    public void realmSet$shortCode( String value )
    {
        if ( this.proxyState.a )
        {
            // under construction: only written when default values are accepted
            if( !this.proxyState.d ) return;
            v.a.x2.o row = this.proxyState.b;
            if ( value == null )
            {
                row.e().s( this.columnInfo.shortCodeIndex, row.getIndex(), true );
                return;
            }
            row.e().t( this.columnInfo.shortCodeIndex, row.getIndex(), value, true );
            return;
        }
        // object is managed
        else
        {
            this.proxyState.c.h();
            if ( value == null )
            {
                this.proxyState.b.g( this.columnInfo.shortCodeIndex );
                return;
            }
            this.proxyState.b.d( this.columnInfo.shortCodeIndex, value );
            return;
        }
    }


    @Override
    public String realmGet$shortCode()
    {
        this.proxyState.c.h();
        return this.proxyState.b.p( this.columnInfo.shortCodeIndex );
    }


    /**
     * Text setter for the billReference column. A null value clears the cell through g() on a
     * managed row.
     */
    @Override
    public void realmSet$billReference( String value )
    {
        if ( this.proxyState.a )
        {
            // under construction: only written when default values are accepted
            if( !this.proxyState.d ) return;
            v.a.x2.o row = this.proxyState.b;
            if ( value == null )
            {
                row.e().s( this.columnInfo.billReferenceIndex, row.getIndex(), true );
                return;
            }
            row.e().t( this.columnInfo.billReferenceIndex, row.getIndex(), value, true );
            return;
        }
        // object is managed
        else
        {
            this.proxyState.c.h();
            if ( value == null )
            {
                this.proxyState.b.g( this.columnInfo.billReferenceIndex );
                return;
            }
            this.proxyState.b.d( this.columnInfo.billReferenceIndex, value );
            return;
        }
    }


    @Override
    public String realmGet$billReference()
    {
        this.proxyState.c.h();
        return this.proxyState.b.p( this.columnInfo.billReferenceIndex );
    }


    /**
     * Text setter for the iconUrl column, identical in shape to the other string setters.
     */
    @Override
    public void realmSet$iconUrl( String value )
    {
        if ( this.proxyState.a )
        {
            // under construction: only written when default values are accepted
            if( !this.proxyState.d ) return;
            v.a.x2.o row = this.proxyState.b;
            if ( value == null )
            {
                row.e().s( this.columnInfo.iconUrlIndex, row.getIndex(), true );
                return;
            }
            row.e().t( this.columnInfo.iconUrlIndex, row.getIndex(), value, true );
            return;
        }
        // object is managed
        else
        {
            this.proxyState.c.h();
            if ( value == null )
            {
                this.proxyState.b.g( this.columnInfo.iconUrlIndex );
                return;
            }
            this.proxyState.b.d( this.columnInfo.iconUrlIndex, value );
            return;
        }
    }


    @Override
    public String realmGet$iconUrl()
    {
        this.proxyState.c.h();
        return this.proxyState.b.p( this.columnInfo.iconUrlIndex );
    }


    /**
     * Text setter for the businessType column. Only the column index differs from realmSet$label.
     */
    @Override
    public void realmSet$businessType( String value )
    {
        if ( this.proxyState.a )
        {
            // under construction: only written when default values are accepted
            if( !this.proxyState.d ) return;
            v.a.x2.o row = this.proxyState.b;
            if ( value == null )
            {
                row.e().s( this.columnInfo.businessTypeIndex, row.getIndex(), true );
                return;
            }
            row.e().t( this.columnInfo.businessTypeIndex, row.getIndex(), value, true );
            return;
        }
        // object is managed
        else
        {
            this.proxyState.c.h();
            if ( value == null )
            {
                this.proxyState.b.g( this.columnInfo.businessTypeIndex );
                return;
            }
            this.proxyState.b.d( this.columnInfo.businessTypeIndex, value );
            return;
        }
    }


    @Override
    public String realmGet$businessType()
    {
        this.proxyState.c.h();
        return this.proxyState.b.p( this.columnInfo.businessTypeIndex );
    }


    /**
     * The Integer is widened to long for r() and s(), so every int value is stored exactly; for
     * example, -1 is stored as the long -1.
     */
    @Override
    public void realmSet$status( Integer value )
    {
        if ( this.proxyState.a )
        {
            // under construction: only written when default values are accepted
            if( !this.proxyState.d ) return;
            v.a.x2.o row = this.proxyState.b;
            if ( value == null )
            {
                row.e().s( this.columnInfo.statusIndex, row.getIndex(), true );
                return;
            }
            row.e().r( this.columnInfo.statusIndex, row.getIndex(), value, true );
            return;
        }
        // object is managed
        else
        {
            this.proxyState.c.h();
            if ( value == null )
            {
                this.proxyState.b.g( this.columnInfo.statusIndex );
                return;
            }
            this.proxyState.b.s( this.columnInfo.statusIndex, value );
            return;
        }
    }


    /**
     * Null check first, as in realmGet$photoContactId, then the stored long is narrowed to
     * Integer.
     */
    @Override
    public Integer realmGet$status()
    {
        this.proxyState.c.h();
        if ( this.proxyState.b.w( this.columnInfo.statusIndex ) )
        {
            return null;
        }
        // A plain cast keeps only the low 32 bits. A long such as 4294967297 (2^32+1) written by
        // other code reads back as 1. Values written through realmSet$status or the helpers here
        // always fit.
        return (int)this.proxyState.b.n( this.columnInfo.statusIndex );
    }


    /**
     * Same as realmSet$status, applied to the source column.
     */
    @Override
    public void realmSet$source( Integer value )
    {
        if ( this.proxyState.a )
        {
            // under construction: only written when default values are accepted
            if( !this.proxyState.d ) return;
            v.a.x2.o row = this.proxyState.b;
            if ( value == null )
            {
                row.e().s( this.columnInfo.sourceIndex, row.getIndex(), true );
                return;
            }
            row.e().r( this.columnInfo.sourceIndex, row.getIndex(), value, true );
            return;
        }
        // object is managed
        else
        {
            this.proxyState.c.h();
            if ( value == null )
            {
                this.proxyState.b.g( this.columnInfo.sourceIndex );
                return;
            }
            this.proxyState.b.s( this.columnInfo.sourceIndex, value );
            return;
        }
    }


    /**
     * Same null-then-narrow read as realmGet$status, on the source column.
     */
    @Override
    public Integer realmGet$source()
    {
        this.proxyState.c.h();
        if ( this.proxyState.b.w( this.columnInfo.sourceIndex ) )
        {
            return null;
        }
        return (int)this.proxyState.b.n( this.columnInfo.sourceIndex );
    }


    /**
     * Built once when the class loads and shared by every instance; it describes the table's
     * columns, not any one row.
     */
    public static final OsObjectSchemaInfo objectSchemaInfo;

    static {
        // The 11 here matches the eleven builder.b calls below and the 11 passed to
        // FavoriteContactColumnInfo's super constructor. Adding a field means changing all three
        // places.
        final OsObjectSchemaInfo.b builder =
                new OsObjectSchemaInfo.b( "FavoriteContactRealm", 11, 0 );
        // mUuid is the only field given true for the two middle flags. realmSet$uuid's exception
        // text and the helpers' use of uuidIndex as the key column both treat it as the primary
        // key.
        builder.b( "mUuid", RealmFieldType.STRING, true, true, false );
        builder.b( "mLabel", RealmFieldType.STRING, false, false, false );
        builder.b( "mMsisdn", RealmFieldType.STRING, false, false, false );
        // photoContactId (Long) and the Integer fields status and source all share the INTEGER
        // type. That is why their getters and setters all go through the same long-based row
        // calls.
        builder.b( "mPhotoContactId", RealmFieldType.INTEGER, false, false, false );
        builder.b( "mItemType", RealmFieldType.STRING, false, false, false );
        builder.b( "mShortCode", RealmFieldType.STRING, false, false, false );
        builder.b( "mBillReference", RealmFieldType.STRING, false, false, false );
        builder.b( "mIconUrl", RealmFieldType.STRING, false, false, false );
        builder.b( "mBusinessType", RealmFieldType.STRING, false, false, false );
        builder.b( "mStatus", RealmFieldType.INTEGER, false, false, false );
        builder.b( "mSource", RealmFieldType.INTEGER, false, false, false );
        // d() turns the builder into the schema object.
        objectSchemaInfo = builder.d();
    }

    /**
     * Returns a proxy for object in realm. In order, it returns: object itself if it is already
     * stored under the same path; a proxy cached earlier for object; the existing row with the
     * same uuid, rewritten, when update is true; or otherwise a new row. The cache is keyed by the
     * source object and is filled here, so reusing one map across a batch keeps each source object
     * tied to one proxy.
     */
    @SuppressWarnings( "all" )
    public static FavoriteContactRealm copyOrUpdate(final z_2 realm,
                        final FavoriteContactColumnInfo columnInfo,
                        final FavoriteContactRealm object,
                        boolean update,
                        final Map<g0, v.a.x2.m> cache,
                        final Set<p> flags)
    {
        // Only objects implementing v.a.x2.m carry a proxyState; plain model objects go straight
        // to the copy.
        if ( object instanceof v.a.x2.m )
        {
            final v.a.x2.m proxy = (v.a.x2.m) object;
            if ( proxy.W1().c != null )
            {
                final v.a.a otherRealm = proxy.W1().c;
                // The e fields are compared by reference, so realm handles whose e differs fail
                // here even when they share a path.
                if ( otherRealm.e != realm.e )
                {
                    throw new IllegalArgumentException(
                            "Objects which belong to Realm instances in other" + " threads cannot be copied into this" + " Realm instance." );
                }
                // already stored in this Realm
                if ( otherRealm.f.c_3.equals( realm.f.c_3 ) )
                {
                    // Equal c_3 strings mean no copy is made. object comes back unchanged, and no
                    // update is applied even when update is true.
                    return object;
                }
            }
        }

        final v.a.a.c objectContext = (v.a.a.c) v.a.a.l_2.get();
        // A cache hit returns the proxy made earlier for this same source object, so an object met
        // twice within one map's lifetime is copied once.
        final v.a.x2.m cachedRealmObject = cache.get( object );
        if (cachedRealmObject != null) {
            return (FavoriteContactRealm) cachedRealmObject;
        }

        FavoriteContactRealm realmObjectCopy = null;
        if (update)
        {
            final Table table = realm.m.g( FavoriteContactRealm.class );
            final long pkColumnIndex = columnInfo.uuidIndex;
            final String uuidValue = object.realmGet$uuid();

            // A null uuid is looked up with c() and any other value with d(). The result is
            // compared against -1 below, which stands for no matching row.
            final long rowIndex = (uuidValue == null) ?
                    table.c( pkColumnIndex ) : table.d( pkColumnIndex, uuidValue );
            if ( rowIndex == -1 )
            {
                // With no matching row, the update request becomes an insert, so the second if
                // takes the create branch.
                update = false;
            } else
            {
                // These fields are exactly what the new proxy's Z2 reads: the realm, the existing
                // row from table.m(rowIndex), this columnInfo, d = false and an empty list. The
                // finally block calls a() on the context whether construction succeeds or throws.
                try
                {
                    objectContext.a = realm;
                    objectContext.b = table.m( rowIndex );
                    objectContext.c = columnInfo;
                    objectContext.d = false;
                    objectContext.e = Collections.<String> emptyList();
                    realmObjectCopy = new FavoriteContactRealmProxy();
                    // The proxy is cached before the builder writes any field, keyed by the source
                    // object.
                    cache.put( object, (v.a.x2.m) realmObjectCopy );
                }
                finally {
                    objectContext.a();
                }
            }
        }

        // Reached only when a row with this uuid already exists. All eleven values, nulls
        // included, are handed to the builder, and R() applies them to that row's table.
        // realmObjectCopy already wraps the row.
        if ( update )
        {
            final Table table = realm.m.g( FavoriteContactRealm.class );
            final OsObjectBuilder builder = new OsObjectBuilder( table, columnInfo.maxColumnIndex, flags );
            // O carries the string columns, J the Long column and C the two Integer columns. Each
            // field must stay on the builder call that matches its schema type.
            builder.O( columnInfo.uuidIndex, object.realmGet$uuid() );
            builder.O( columnInfo.labelIndex, object.realmGet$label() );
            builder.O( columnInfo.msisdnIndex, object.realmGet$msisdn() );
            builder.J( columnInfo.photoContactIdIndex, object.realmGet$photoContactId() );
            builder.O( columnInfo.itemTypeIndex, object.realmGet$itemType() );
            builder.O( columnInfo.shortCodeIndex, object.realmGet$shortCode() );
            builder.O( columnInfo.billReferenceIndex, object.realmGet$billReference() );
            builder.O( columnInfo.iconUrlIndex, object.realmGet$iconUrl() );
            builder.O( columnInfo.businessTypeIndex, object.realmGet$businessType() );
            builder.C( columnInfo.statusIndex, object.realmGet$status() );
            builder.C( columnInfo.sourceIndex, object.realmGet$source() );
            builder.R();
        } else
        {
            final v.a.x2.m existingObject = cache.get(object);
            if (existingObject != null)
            {
                realmObjectCopy = (FavoriteContactRealm) existingObject;
            } else
            {
                final Table table = realm.m.g( FavoriteContactRealm.class );
                final OsObjectBuilder builder = new OsObjectBuilder( table, columnInfo.maxColumnIndex, flags );
                builder.O( columnInfo.uuidIndex, object.realmGet$uuid() );
                builder.O( columnInfo.labelIndex, object.realmGet$label() );
                builder.O( columnInfo.msisdnIndex, object.realmGet$msisdn() );
                builder.J( columnInfo.photoContactIdIndex, object.realmGet$photoContactId() );
                builder.O( columnInfo.itemTypeIndex, object.realmGet$itemType() );
                builder.O( columnInfo.shortCodeIndex, object.realmGet$shortCode() );
                builder.O( columnInfo.billReferenceIndex, object.realmGet$billReference() );
                builder.O( columnInfo.iconUrlIndex, object.realmGet$iconUrl() );
                builder.O( columnInfo.businessTypeIndex, object.realmGet$businessType() );
                builder.C( columnInfo.statusIndex, object.realmGet$status() );
                builder.C( columnInfo.sourceIndex, object.realmGet$source() );
                // Q() creates the row from the builder's values and returns the row the new proxy
                // will wrap.
                final UncheckedRow row = builder.Q();

                // wrap the new row in a proxy
                final v.a.a.c newObjectContext = (v.a.a.c) v.a.a.l_2.get();
                // Column info for the new proxy comes from the schema after schema.a(), not from
                // the columnInfo argument used for the builder indexes above.
                final m0 schema = realm.m;
                schema.a();
                final v.a.x2.c newColumnInfo = schema.f.a( FavoriteContactRealm.class );
                newObjectContext.a = realm;
                newObjectContext.b = row;
                newObjectContext.c = newColumnInfo;
                newObjectContext.d = false;
                newObjectContext.e = Collections.<String> emptyList();
                realmObjectCopy = new FavoriteContactRealmProxy();
                // a() is called on the context right after the proxy is constructed, which closes
                // the window in which Z2 can see this row.
                newObjectContext.a();
                // Caching after creation means a later copyOrUpdate of the same source object with
                // this map returns this proxy from the check near the top.
                cache.put( object, (v.a.x2.m) realmObjectCopy );
            }
        }
        return realmObjectCopy;
    }

    /**
     * Copies a managed object's eleven fields into a plain FavoriteContactRealm. The cache maps
     * each source to its copy and the shallowest depth at which it was copied, so a source reached
     * more than once yields a single copy. With no relation fields here, the depths only decide
     * whether a copy is made and whether a cached copy is refreshed.
     */
    public static FavoriteContactRealm createDetachedCopy(FavoriteContactRealm realmObject,
                                                          int currentDepth, int maxDepth,
                                                          Map<g0, v.a.x2.m.a<g0>> cache) {
        // A depth past the limit gives null instead of a copy: currentDepth 3 with maxDepth 2
        // returns null, while 2 with 2 still copies.
        if ( currentDepth > maxDepth ) {
            return null;
        }

        v.a.x2.m.a cacheData =  cache.get( realmObject );
        FavoriteContactRealm unmanagedObject;
        if ( cacheData != null )
        {
            // A copy cached at the same or a shallower depth is returned as it is. For example, a
            // copy cached at depth 1 and asked for at depth 2 is not recopied; asked for at depth
            // 0, its recorded depth drops to 0 and its fields are copied again into the same
            // object.
            if ( currentDepth >= cacheData.a )
                return (FavoriteContactRealm) cacheData.b;
            unmanagedObject = ( FavoriteContactRealm ) cacheData.b;
            cacheData.a = currentDepth;
        }
        else {
            // The new copy is cached before its fields are filled, with the current depth as a and
            // the copy as b.
            unmanagedObject = new FavoriteContactRealm();
            cache.put( realmObject, new v.a.x2.m.a<g0>(currentDepth, unmanagedObject) );
        }

        // The target is a plain model object, so this call resolves to FavoriteContactRealm's own
        // realmSet$uuid, not the proxy override above that refuses key writes.
        unmanagedObject.realmSet$uuid( realmObject.realmGet$uuid() );
        unmanagedObject.realmSet$label( realmObject.realmGet$label() );
        unmanagedObject.realmSet$msisdn( realmObject.realmGet$msisdn() );
        unmanagedObject.realmSet$photoContactId( realmObject.realmGet$photoContactId() );
        unmanagedObject.realmSet$itemType( realmObject.realmGet$itemType() );
        unmanagedObject.realmSet$shortCode( realmObject.realmGet$shortCode() );
        unmanagedObject.realmSet$billReference( realmObject.realmGet$billReference() );
        unmanagedObject.realmSet$iconUrl( realmObject.realmGet$iconUrl() );
        unmanagedObject.realmSet$businessType( realmObject.realmGet$businessType() );
        unmanagedObject.realmSet$status( realmObject.realmGet$status() );
        unmanagedObject.realmSet$source( realmObject.realmGet$source() );

        return unmanagedObject;
    }

    /**
     * Writes object as a new row and returns its row index, without creating a proxy. An object
     * already stored under the same c_3 path returns its current row index, and nothing is
     * written. A key already present in the table ends the call with an exception before any row
     * is created.
     */
    public static long insert( z_2 realm, FavoriteContactRealm object, Map<g0, Long> cache )
    {
        if ( object instanceof v.a.x2.m )
        {
            final v.a.x2.m proxy = (v.a.x2.m) object;
            if ( proxy.W1().c != null && proxy.W1().c.f.c_3.equals( realm.f.c_3 ) )
            {
                return proxy.W1().b.getIndex();
            }
        }
        // Column indexes come from the schema's column info for this class after schema.a(), so no
        // columnInfo argument is needed.
        final Table table = realm.m.g( FavoriteContactRealm.class );
        // Table's e field is kept in a local and passed to each native call below.
        final long tableNativePtr = table.e;
        final m0 schema = realm.m;
        schema.a();
        final FavoriteContactColumnInfo columnInfo = (FavoriteContactColumnInfo) schema.f.a( FavoriteContactRealm.class );
        final long pkColumnIndex = columnInfo.uuidIndex;
        final String primaryKeyValue = object.realmGet$uuid();
        // A null uuid is looked up with nativeFindFirstNull, so null counts as a key value. It can
        // be inserted once; any later insert with a null key finds that row and throws.
        final long existingRow = ( primaryKeyValue == null )
                ? Table.nativeFindFirstNull( tableNativePtr, pkColumnIndex )
                : Table.nativeFindFirstString( tableNativePtr, pkColumnIndex, primaryKeyValue );
        if ( existingRow != -1 )
        {
            // the primary key is already taken
            Table.u( primaryKeyValue );
            throw null;
        }
        // createRowWithPrimaryKey creates the row with its key already set, so the uuid column is
        // not written again below.
        final long rowIndex = OsObject.createRowWithPrimaryKey( table, pkColumnIndex, primaryKeyValue );
        // The source object is mapped to its row index before the remaining columns are filled.
        cache.put( object, rowIndex );
        // Null fields are skipped rather than written as null. The row was just created, so there
        // is no older value to clear, unlike insertOrUpdate, which writes null explicitly.
        final String label = object.realmGet$label();
        if ( label != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.labelIndex, rowIndex, label, false );
        }
        final String msisdn = object.realmGet$msisdn();
        if ( msisdn != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.msisdnIndex, rowIndex, msisdn, false );
        }
        final Long photoContactId = object.realmGet$photoContactId();
        if ( photoContactId != null )
        {
            // Long and Integer values are widened with longValue() for nativeSetLong. Every native
            // write in this class passes false as its last argument.
            Table.nativeSetLong( tableNativePtr, columnInfo.photoContactIdIndex, rowIndex, photoContactId.longValue(), false );
        }
        final String itemType = object.realmGet$itemType();
        if ( itemType != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.itemTypeIndex, rowIndex, itemType, false );
        }
        final String shortCode = object.realmGet$shortCode();
        if ( shortCode != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.shortCodeIndex, rowIndex, shortCode, false );
        }
        final String billReference = object.realmGet$billReference();
        if ( billReference != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.billReferenceIndex, rowIndex, billReference, false );
        }
        final String iconUrl = object.realmGet$iconUrl();
        if ( iconUrl != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.iconUrlIndex, rowIndex, iconUrl, false );
        }
        final String businessType = object.realmGet$businessType();
        if ( businessType != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.businessTypeIndex, rowIndex, businessType, false );
        }
        final Integer status = object.realmGet$status();
        if ( status != null )
        {
            Table.nativeSetLong( tableNativePtr, columnInfo.statusIndex, rowIndex, status.longValue(), false );
        }
        final Integer source = object.realmGet$source();
        if ( source != null )
        {
            Table.nativeSetLong( tableNativePtr, columnInfo.sourceIndex, rowIndex, source.longValue(), false );
        }
        return rowIndex;
    }

    /**
     * Applies the single insert's steps to each element, but fetches the table, native pointer and
     * column info once for the whole iterator. Each element is cast to FavoriteContactRealm, so an
     * iterator holding another model type fails with ClassCastException.
     */
    public static void insert( z_2 realm, Iterator<? extends g0> objects, Map<g0, Long> cache )
    {
        final Table table = realm.m.g( FavoriteContactRealm.class );
        final long tableNativePtr = table.e;
        final m0 schema = realm.m;
        schema.a();
        final FavoriteContactColumnInfo columnInfo = (FavoriteContactColumnInfo) schema.f.a( FavoriteContactRealm.class );
        final long pkColumnIndex = columnInfo.uuidIndex;
        while ( objects.hasNext() )
        {
            final FavoriteContactRealm object = (FavoriteContactRealm) objects.next();
            // Skipping keys already in the cache means an object listed twice, or written by an
            // earlier call that shared this map, is inserted only once.
            if ( cache.containsKey( object ) )
            {
                continue;
            }
            if ( object instanceof v.a.x2.m )
            {
                final v.a.x2.m proxy = (v.a.x2.m) object;
                // A proxy already stored under this path is only recorded with its current row
                // index; none of its columns are rewritten.
                if ( proxy.W1().c != null && proxy.W1().c.f.c_3.equals( realm.f.c_3 ) )
                {
                    cache.put( object, proxy.W1().b.getIndex() );
                    continue;
                }
            }
            final String primaryKeyValue = object.realmGet$uuid();
            final long existingRow = ( primaryKeyValue == null )
                    ? Table.nativeFindFirstNull( tableNativePtr, pkColumnIndex )
                    : Table.nativeFindFirstString( tableNativePtr, pkColumnIndex, primaryKeyValue );
            // A duplicate key stops the loop with an exception, and rows created for earlier
            // elements of the iterator remain in the table.
            if ( existingRow != -1 )
            {
                // the primary key is already taken
                Table.u( primaryKeyValue );
                throw null;
            }
            // The new row's index is cached right away, so a repeat of this object later in the
            // iterator is skipped.
            final long rowIndex = OsObject.createRowWithPrimaryKey( table, pkColumnIndex, primaryKeyValue );
            cache.put( object, rowIndex );
            final String label = object.realmGet$label();
            if ( label != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.labelIndex, rowIndex, label, false );
            }
            final String msisdn = object.realmGet$msisdn();
            if ( msisdn != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.msisdnIndex, rowIndex, msisdn, false );
            }
            final Long photoContactId = object.realmGet$photoContactId();
            if ( photoContactId != null )
            {
                Table.nativeSetLong( tableNativePtr, columnInfo.photoContactIdIndex, rowIndex, photoContactId.longValue(), false );
            }
            final String itemType = object.realmGet$itemType();
            if ( itemType != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.itemTypeIndex, rowIndex, itemType, false );
            }
            final String shortCode = object.realmGet$shortCode();
            if ( shortCode != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.shortCodeIndex, rowIndex, shortCode, false );
            }
            final String billReference = object.realmGet$billReference();
            if ( billReference != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.billReferenceIndex, rowIndex, billReference, false );
            }
            final String iconUrl = object.realmGet$iconUrl();
            if ( iconUrl != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.iconUrlIndex, rowIndex, iconUrl, false );
            }
            final String businessType = object.realmGet$businessType();
            if ( businessType != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.businessTypeIndex, rowIndex, businessType, false );
            }
            final Integer status = object.realmGet$status();
            if ( status != null )
            {
                Table.nativeSetLong( tableNativePtr, columnInfo.statusIndex, rowIndex, status.longValue(), false );
            }
            final Integer source = object.realmGet$source();
            if ( source != null )
            {
                Table.nativeSetLong( tableNativePtr, columnInfo.sourceIndex, rowIndex, source.longValue(), false );
            }
        }
    }

    /**
     * Like insert, but a matching uuid selects the existing row instead of failing, and every
     * non-key column of that row is then overwritten. The returned index is the row that now holds
     * the object's values, whether new or reused.
     */
    public static long insertOrUpdate( z_2 realm, FavoriteContactRealm object, Map<g0, Long> cache )
    {
        if ( object instanceof v.a.x2.m )
        {
            final v.a.x2.m proxy = (v.a.x2.m) object;
            if ( proxy.W1().c != null && proxy.W1().c.f.c_3.equals( realm.f.c_3 ) )
            {
                return proxy.W1().b.getIndex();
            }
        }
        final Table table = realm.m.g( FavoriteContactRealm.class );
        final long tableNativePtr = table.e;
        final m0 schema = realm.m;
        schema.a();
        final FavoriteContactColumnInfo columnInfo = (FavoriteContactColumnInfo) schema.f.a( FavoriteContactRealm.class );
        final long pkColumnIndex = columnInfo.uuidIndex;
        final String primaryKeyValue = object.realmGet$uuid();
        final long existingRow;
        if ( primaryKeyValue == null )
        {
            existingRow = Table.nativeFindFirstNull( tableNativePtr, pkColumnIndex );
        } else
        {
            existingRow = Table.nativeFindFirstString( tableNativePtr, pkColumnIndex, primaryKeyValue );
        }
        // -1 from the lookup means no row holds the key, so one is created; otherwise the found
        // row is reused and its key is left untouched.
        final long rowIndex = existingRow == -1
                ? OsObject.createRowWithPrimaryKey( table, pkColumnIndex, primaryKeyValue )
                : existingRow;
        cache.put( object, rowIndex );
        // Null fields are written as null here, so a null in object clears a value an existing row
        // already had. For example, updating a row whose label was set with an object whose label
        // is null leaves that label null.
        final String label = object.realmGet$label();
        if ( label != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.labelIndex, rowIndex, label, false );
        } else
        {
            Table.nativeSetNull( tableNativePtr, columnInfo.labelIndex, rowIndex, false );
        }
        final String msisdn = object.realmGet$msisdn();
        if ( msisdn != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.msisdnIndex, rowIndex, msisdn, false );
        } else
        {
            Table.nativeSetNull( tableNativePtr, columnInfo.msisdnIndex, rowIndex, false );
        }
        final Long photoContactId = object.realmGet$photoContactId();
        if ( photoContactId != null )
        {
            Table.nativeSetLong( tableNativePtr, columnInfo.photoContactIdIndex, rowIndex, photoContactId.longValue(), false );
        } else
        {
            Table.nativeSetNull( tableNativePtr, columnInfo.photoContactIdIndex, rowIndex, false );
        }
        final String itemType = object.realmGet$itemType();
        if ( itemType != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.itemTypeIndex, rowIndex, itemType, false );
        } else
        {
            Table.nativeSetNull( tableNativePtr, columnInfo.itemTypeIndex, rowIndex, false );
        }
        final String shortCode = object.realmGet$shortCode();
        if ( shortCode != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.shortCodeIndex, rowIndex, shortCode, false );
        } else
        {
            Table.nativeSetNull( tableNativePtr, columnInfo.shortCodeIndex, rowIndex, false );
        }
        final String billReference = object.realmGet$billReference();
        if ( billReference != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.billReferenceIndex, rowIndex, billReference, false );
        } else
        {
            Table.nativeSetNull( tableNativePtr, columnInfo.billReferenceIndex, rowIndex, false );
        }
        final String iconUrl = object.realmGet$iconUrl();
        if ( iconUrl != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.iconUrlIndex, rowIndex, iconUrl, false );
        } else
        {
            Table.nativeSetNull( tableNativePtr, columnInfo.iconUrlIndex, rowIndex, false );
        }
        final String businessType = object.realmGet$businessType();
        if ( businessType != null )
        {
            Table.nativeSetString( tableNativePtr, columnInfo.businessTypeIndex, rowIndex, businessType, false );
        } else
        {
            Table.nativeSetNull( tableNativePtr, columnInfo.businessTypeIndex, rowIndex, false );
        }
        // status and source go through nativeSetLong after longValue(), matching the INTEGER
        // columns that their getters read back and narrow to int.
        final Integer status = object.realmGet$status();
        if ( status != null )
        {
            Table.nativeSetLong( tableNativePtr, columnInfo.statusIndex, rowIndex, status.longValue(), false );
        } else
        {
            Table.nativeSetNull( tableNativePtr, columnInfo.statusIndex, rowIndex, false );
        }
        final Integer source = object.realmGet$source();
        if ( source != null )
        {
            Table.nativeSetLong( tableNativePtr, columnInfo.sourceIndex, rowIndex, source.longValue(), false );
        } else
        {
            Table.nativeSetNull( tableNativePtr, columnInfo.sourceIndex, rowIndex, false );
        }
        return rowIndex;
    }

    /**
     * Loops the single insertOrUpdate logic, with table, pointer and column-info setup moved out
     * of the loop. Like the batch insert, it skips objects already in the cache and only records
     * proxies already stored under this path.
     */
    public static void insertOrUpdate( z_2 realm, Iterator<? extends g0> objects, Map<g0, Long> cache )
    {
        final Table table = realm.m.g( FavoriteContactRealm.class );
        final long tableNativePtr = table.e;
        final m0 schema = realm.m;
        schema.a();
        final FavoriteContactColumnInfo columnInfo = (FavoriteContactColumnInfo) schema.f.a( FavoriteContactRealm.class );
        final long pkColumnIndex = columnInfo.uuidIndex;
        while ( objects.hasNext() )
        {
            final FavoriteContactRealm object = (FavoriteContactRealm) objects.next();
            if ( cache.containsKey( object ) )
            {
                continue;
            }
            if ( object instanceof v.a.x2.m )
            {
                final v.a.x2.m proxy = (v.a.x2.m) object;
                if ( proxy.W1().c != null && proxy.W1().c.f.c_3.equals( realm.f.c_3 ) )
                {
                    cache.put( object, proxy.W1().b.getIndex() );
                    continue;
                }
            }
            final String primaryKeyValue = object.realmGet$uuid();
            // rowIndex first holds the lookup result and is replaced by a new row only on -1, so
            // one variable serves both the reuse case and the create case.
            long rowIndex;
            if ( primaryKeyValue == null )
            {
                rowIndex = Table.nativeFindFirstNull( tableNativePtr, pkColumnIndex );
            } else
            {
                rowIndex = Table.nativeFindFirstString( tableNativePtr, pkColumnIndex, primaryKeyValue );
            }
            if ( rowIndex == -1 )
            {
                rowIndex = OsObject.createRowWithPrimaryKey( table, pkColumnIndex, primaryKeyValue );
            }
            // Cached before the columns are written, so a later duplicate of this object in the
            // iterator is skipped.
            cache.put( object, rowIndex );
            final String label = object.realmGet$label();
            if ( label != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.labelIndex, rowIndex, label, false );
            } else
            {
                Table.nativeSetNull( tableNativePtr, columnInfo.labelIndex, rowIndex, false );
            }
            final String msisdn = object.realmGet$msisdn();
            if ( msisdn != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.msisdnIndex, rowIndex, msisdn, false );
            } else
            {
                Table.nativeSetNull( tableNativePtr, columnInfo.msisdnIndex, rowIndex, false );
            }
            final Long photoContactId = object.realmGet$photoContactId();
            if ( photoContactId != null )
            {
                Table.nativeSetLong( tableNativePtr, columnInfo.photoContactIdIndex, rowIndex, photoContactId.longValue(), false );
            } else
            {
                Table.nativeSetNull( tableNativePtr, columnInfo.photoContactIdIndex, rowIndex, false );
            }
            final String itemType = object.realmGet$itemType();
            if ( itemType != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.itemTypeIndex, rowIndex, itemType, false );
            } else
            {
                Table.nativeSetNull( tableNativePtr, columnInfo.itemTypeIndex, rowIndex, false );
            }
            final String shortCode = object.realmGet$shortCode();
            if ( shortCode != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.shortCodeIndex, rowIndex, shortCode, false );
            } else
            {
                Table.nativeSetNull( tableNativePtr, columnInfo.shortCodeIndex, rowIndex, false );
            }
            final String billReference = object.realmGet$billReference();
            if ( billReference != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.billReferenceIndex, rowIndex, billReference, false );
            } else
            {
                Table.nativeSetNull( tableNativePtr, columnInfo.billReferenceIndex, rowIndex, false );
            }
            final String iconUrl = object.realmGet$iconUrl();
            if ( iconUrl != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.iconUrlIndex, rowIndex, iconUrl, false );
            } else
            {
                Table.nativeSetNull( tableNativePtr, columnInfo.iconUrlIndex, rowIndex, false );
            }
            final String businessType = object.realmGet$businessType();
            if ( businessType != null )
            {
                Table.nativeSetString( tableNativePtr, columnInfo.businessTypeIndex, rowIndex, businessType, false );
            } else
            {
                Table.nativeSetNull( tableNativePtr, columnInfo.businessTypeIndex, rowIndex, false );
            }
            final Integer status = object.realmGet$status();
            if ( status != null )
            {
                Table.nativeSetLong( tableNativePtr, columnInfo.statusIndex, rowIndex, status.longValue(), false );
            } else
            {
                Table.nativeSetNull( tableNativePtr, columnInfo.statusIndex, rowIndex, false );
            }
            final Integer source = object.realmGet$source();
            if ( source != null )
            {
                Table.nativeSetLong( tableNativePtr, columnInfo.sourceIndex, rowIndex, source.longValue(), false );
            } else
            {
                Table.nativeSetNull( tableNativePtr, columnInfo.sourceIndex, rowIndex, false );
            }
        }
    }

    /**
     * Builds column info from the given schema; the constructor looks up the FavoriteContactRealm
     * entry in it by name.
     */
    public static FavoriteContactColumnInfo createColumnInfo(OsSchemaInfo schemaInfo)
    {
        return new FavoriteContactColumnInfo( schemaInfo );
    }

    /**
     * Holds one column index per stored field, plus maxColumnIndex, resolved by name from the
     * schema. Accessors and helpers use these longs instead of field names on each access.
     */
    public static final class FavoriteContactColumnInfo extends v.a.x2.c
    {
        public long uuidIndex;
        public long labelIndex;
        public long msisdnIndex;
        public long photoContactIdIndex;
        public long itemTypeIndex;
        public long shortCodeIndex;
        public long billReferenceIndex;
        public long iconUrlIndex;
        public long businessTypeIndex;
        public long statusIndex;
        public long sourceIndex;
        /**
         * Read from the schema object and passed as the second argument to each OsObjectBuilder in
         * copyOrUpdate.
         */
        public long maxColumnIndex;

        public FavoriteContactColumnInfo(OsSchemaInfo schemaInfo)
        {
            // 11 is the number of index fields resolved below, matching the eleven properties
            // declared in the static schema block.
            super( 11, true );
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a(  "FavoriteContactRealm"  );
            // Each call passes the same name twice and stores the index that a() returns. The
            // names must match those in the static schema block, for example mUuid.
            this.uuidIndex = a( "mUuid", "mUuid", objectSchemaInfo );
            this.labelIndex = a( "mLabel", "mLabel", objectSchemaInfo );
            this.msisdnIndex = a( "mMsisdn", "mMsisdn", objectSchemaInfo );
            this.photoContactIdIndex = a( "mPhotoContactId", "mPhotoContactId", objectSchemaInfo );
            this.itemTypeIndex = a( "mItemType", "mItemType", objectSchemaInfo );
            this.shortCodeIndex = a( "mShortCode", "mShortCode", objectSchemaInfo );
            this.billReferenceIndex = a( "mBillReference", "mBillReference", objectSchemaInfo );
            this.iconUrlIndex = a( "mIconUrl", "mIconUrl", objectSchemaInfo );
            this.businessTypeIndex = a( "mBusinessType", "mBusinessType", objectSchemaInfo );
            this.statusIndex = a( "mStatus", "mStatus", objectSchemaInfo );
            this.sourceIndex = a( "mSource", "mSource", objectSchemaInfo );
            this.maxColumnIndex = objectSchemaInfo.a();
        }

        /**
         * Copies all twelve longs from src to dst. Both arguments are cast to
         * FavoriteContactColumnInfo, so column info of another class throws ClassCastException. A
         * field added to this class needs a line here too, or dst keeps its old index for that
         * field.
         */
        @Override
        public final void b( v.a.x2.c rawSrc, v.a.x2.c rawDest )
        {
            final FavoriteContactColumnInfo src = (FavoriteContactColumnInfo) rawSrc;
            final FavoriteContactColumnInfo dst = (FavoriteContactColumnInfo) rawDest;
            dst.uuidIndex = src.uuidIndex;
            dst.labelIndex = src.labelIndex;
            dst.msisdnIndex = src.msisdnIndex;
            dst.photoContactIdIndex = src.photoContactIdIndex;
            dst.itemTypeIndex = src.itemTypeIndex;
            dst.shortCodeIndex = src.shortCodeIndex;
            dst.billReferenceIndex = src.billReferenceIndex;
            dst.iconUrlIndex = src.iconUrlIndex;
            dst.businessTypeIndex = src.businessTypeIndex;
            dst.statusIndex = src.statusIndex;
            dst.sourceIndex = src.sourceIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }

    }

    /**
     * Two proxies are equal when they share the c_3 string, the string from their row's e().k(),
     * and the row index. Field values are never compared, so two rows holding the same data are
     * not equal. Both sides' proxyState is dereferenced, so a proxy whose Z2 has not run fails
     * here.
     */
    @Override
    public boolean equals(Object o)
    {
        if ( this == o ) return true;
        // An exact class match is required, so a plain FavoriteContactRealm, or any subclass of
        // this proxy, is never equal to a proxy.
        if ( o == null || FavoriteContactRealmProxy.class != o.getClass() ) return false;

        final FavoriteContactRealmProxy that= (FavoriteContactRealmProxy) o;

        final String path = this.proxyState.c.f.c_3;
        final String otherPath = that.proxyState.c.f.c_3;
        // Null-aware comparison: two null strings count as equal, while null against non-null does
        // not.
        if ( path == null ? otherPath != null : !path.equals(otherPath) ) return false;

        final String appName = this.proxyState.b.e().k();
        final String otherAppName = that.proxyState.b.e().k();
        if ( appName == null ? otherAppName != null : !appName.equals(otherAppName) ) return false;

        if ( this.proxyState.b.getIndex() != that.proxyState.b.getIndex() ) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Mixes the same three parts that equals compares, so equal proxies hash alike. With both
        // strings null and row index 5: start at 17, then 31*17 = 527, then 31*527 = 16337, then
        // 31*16337 + 5 = 506452.
        int result = 17;
        final String path = this.proxyState.c.f.c_3;
        result = 31 * result + ( (path != null) ? path.hashCode() : 0 );

        final String tableName = this.proxyState.b.e().k();
        result = 31 * result + ( (tableName != null) ? tableName.hashCode() : 0 );

        final long rowIndex = this.proxyState.b.getIndex();
        // The long is folded into an int by XOR of its two halves. For example, row index
        // 4294967297 (2^32+1) gives 4294967297 ^ 1 = 4294967296, whose int cast is 0.
        result = 31 * result +(int) (rowIndex ^ ( rowIndex >>> 32) );
        return result;
    }



}
