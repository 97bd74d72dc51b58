package app.config.database.dao

interface CustomActionItemDao {
}
