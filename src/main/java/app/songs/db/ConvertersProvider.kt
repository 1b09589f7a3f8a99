package app.songs.db

/**
 * Marks the type whose required converters the database lists next to its DAOs.
 */
interface ConvertersProvider
