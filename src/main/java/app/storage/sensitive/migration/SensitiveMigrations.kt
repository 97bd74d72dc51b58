/*
 * Gathers the four migrations that step the schema one version at a time from 1 to 5.
 */
package app.storage.sensitive.migration

import app.util.listOfVarargs

object SensitiveMigrations {
    val migrations = listOfVarargs(
        CustomActionItemsMigration.migration,
        BusinessesMigration.migration,
        DaldeNixMigration.migration,
        RequestMoneyMigration.migration
    )
}
