package app.config.database.dao

interface FavoritesAccess {
}
