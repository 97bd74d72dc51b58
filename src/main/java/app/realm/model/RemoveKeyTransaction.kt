package app.realm.model

import io.realm.Realm

class RemoveKeyTransaction(private val realm: Realm, private val key: String): Realm.Transaction {
    /**
     * This works on the realm passed to the constructor, not the one passed to execute.
     */
    override fun execute(realm: Realm) {
        val realmQuery = this.realm.where(KeyValueEntry::class.java)
        realmQuery.equalTo("key", key)
        // Every row of the key goes: a key written more than once has several.
        realmQuery.findAll().deleteAllFromRealm()
    }
}
