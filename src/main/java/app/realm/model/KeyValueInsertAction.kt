/*
 * Realm transaction storing the given value under session.metadataKeyName as a KeyValueRealm.
 */
package app.realm.model

import io.realm.Realm

internal class KeyValueInsertAction(
    private val session: SensitiveDataStore,
    private val value: String,
) : Realm.Transaction {

    override fun execute(transaction: Realm) {
        // KeyValueRealm has no primary key, so every execution adds another row.
        transaction.insert(
            KeyValueRealm(
                session.metadataKeyName,
                value,
            ),
        )
    }
}
