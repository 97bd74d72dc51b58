/*
 * Clears recent contacts through the contact DAO, suspending until the call completes.
 */
package app.storage.room

suspend fun RoomDatabaseHelper.deleteRecentContacts() {
    database.contactDao().deleteRecentContacts()
}
