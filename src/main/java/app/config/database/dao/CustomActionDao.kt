package app.config.database.dao

interface CustomActionDao {
}
