package app.realm.model

import io.realm.Realm
import io.realm.RealmQuery

class RemoveKeyTransaction(private val realm: Realm, private val key: String): Realm.Transaction {
    /**
     * This works on the realm passed to the constructor, not the one passed to execute.
     */
    override fun execute(realm: Realm) {
        this.realm.h()
        val realmQuery = RealmQuery(this.realm, KeyValueEntry::class.java)
        realmQuery.c("key", key)
        val obj = realmQuery.e() as KeyValueEntry?
        obj?.g3()
    }
}
