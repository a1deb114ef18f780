/*
 * Implements BloxDatabase for Room. Its open delegate creates seven tables and their indexes in a
 * new file, drops them all when the schema is rebuilt, turns foreign keys on at every open, and
 * compares each table read from SQLite with the shape it expects. At the first mismatch it returns
 * a failed result that shows both shapes. The invalidation tracker and clearAllTables cover the
 * same seven tables, event_progress included, and eventsDao hands out a single BloxEventsDao_Impl
 * created on first use.
 */
package com.lordenex.blox.android.utils.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.execSQL
import dao.EventsDao
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments")
/**
 * Room implementation of BloxDatabase, made by Room.databaseBuilder by its name. It creates the six
 * tables, checks them against the entities on open, and hands out the one EventsDao.
 */
public class BloxDatabase_Impl : BloxDatabase() {
  /**
   * lazy gives one DAO per database instance, created on the first eventsDao call. Kotlin's
   * default lazy is synchronized, so concurrent first calls share the same object.
   */
  private val _eventsDao: Lazy<EventsDao> = lazy {
    BloxEventsDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 1 here matches @Database(version = 1). The hash strings identify this schema,
    // and Room compares them with the hash stored in room_master_table when it opens an existing
    // file.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "8f59386f308d83cc76c591fa927182e3", "8f59386f308d83cc76c591fa927182e3") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // id is AUTOINCREMENT, so rows inserted with id 0 get a fresh key. Every other column is
        // NOT NULL, matching the non-null properties of EventEntity.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` INTEGER NOT NULL, `event_type` INTEGER NOT NULL, `start_date` TEXT NOT NULL, `end_date` TEXT NOT NULL, `week_id` INTEGER NOT NULL, `event_name` TEXT NOT NULL, `event_short_name` TEXT NOT NULL, `emoji` TEXT NOT NULL, `image_url` TEXT NOT NULL)")
        // entity_id must name an existing events row once foreign keys are on, and deleting that
        // event deletes the game row with it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_games` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity_id` INTEGER NOT NULL, `game_id` INTEGER NOT NULL, `game_name` TEXT NOT NULL, `game_event_id` INTEGER NOT NULL, FOREIGN KEY(`entity_id`) REFERENCES `events`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The index name follows the pattern index_<table>_entity_id, the same name that
        // childIndices builds for validation; a different name here would fail onValidateSchema.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_event_games_entity_id` ON `event_games` (`entity_id`)")
        // The chain runs from event to game to level, so deleting an event cascades through its
        // games to their levels and on to the levels' cells, scores and items.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_levels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity_id` INTEGER NOT NULL, `level_id` INTEGER NOT NULL, `level_name` TEXT NOT NULL, `level_body` TEXT NOT NULL, `level_mode` INTEGER NOT NULL, `insert_item_in_blocks` INTEGER NOT NULL, FOREIGN KEY(`entity_id`) REFERENCES `event_games`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_event_levels_entity_id` ON `event_levels` (`entity_id`)")
        // frozen is a plain INTEGER because SQLite has no boolean column type; the entity stores 1
        // or 0 in it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `level_cells` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity_id` INTEGER NOT NULL, `row` INTEGER NOT NULL, `column` INTEGER NOT NULL, `count` INTEGER NOT NULL, `type` INTEGER NOT NULL, `texture` INTEGER NOT NULL, `color` INTEGER NOT NULL, `frozen` INTEGER NOT NULL, FOREIGN KEY(`entity_id`) REFERENCES `event_levels`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_level_cells_entity_id` ON `level_cells` (`entity_id`)")
        // A level's score lives in its own table, and LevelWithTargets reads it as one nullable
        // value, which is null when the level has no row here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `level_target_scores` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity_id` INTEGER NOT NULL, `target_score` INTEGER NOT NULL, FOREIGN KEY(`entity_id`) REFERENCES `event_levels`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_level_target_scores_entity_id` ON `level_target_scores` (`entity_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `level_target_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `texture` INTEGER NOT NULL, `color` INTEGER NOT NULL, `target` INTEGER NOT NULL, FOREIGN KEY(`entity_id`) REFERENCES `event_levels`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_level_target_items_entity_id` ON `level_target_items` (`entity_id`)")
        // event_id is a plain primary key with no AUTOINCREMENT, which lets
        // BloxDatabase.setReachedLevel replace an event's row by its id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `event_progress` (`event_id` INTEGER PRIMARY KEY NOT NULL, `level_index` INTEGER NOT NULL)")
        // room_master_table holds the schema identity hash that Room checks when the file is
        // opened later.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The identity hash is bound, not written into the SQL text.
        val _stmt: SQLiteStatement = connection.prepare("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(?, ?)")
        // finally closes the prepared statement even if bind or step throws.
        try {
          // The same fixed id is bound every time, so INSERT OR REPLACE keeps only one row in
          // room_master_table however often this runs.
          _stmt.bindLong(1, 42)
          _stmt.bindText(2, identityHash)
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }

      // Drops all seven tables when Room recreates the schema from scratch; createAllTables then
      // builds them again.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `events`")
        connection.execSQL("DROP TABLE IF EXISTS `event_games`")
        connection.execSQL("DROP TABLE IF EXISTS `event_levels`")
        connection.execSQL("DROP TABLE IF EXISTS `level_cells`")
        connection.execSQL("DROP TABLE IF EXISTS `level_target_scores`")
        connection.execSQL("DROP TABLE IF EXISTS `level_target_items`")
        connection.execSQL("DROP TABLE IF EXISTS `event_progress`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // The child tables rely on ON DELETE CASCADE, which SQLite applies only with this pragma.
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Starts Room's table-change tracking on this connection, for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // This is Room's standard step before a migration. This schema has no FTS tables, since
        // the shadow table map is empty.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables in creation order and returns at the first mismatch. Room reports the
      // message of a failed result as an error and does not open the database.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // TableInfo.Column takes the name, the declared type, notNull, the position in the primary
        // key (1 for id, 0 for every other column) and a default value (none here).
        _columnsEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("event_id", TableInfo.Column("event_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("event_type", TableInfo.Column("event_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("start_date", TableInfo.Column("start_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("end_date", TableInfo.Column("end_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("week_id", TableInfo.Column("week_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("event_name", TableInfo.Column("event_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("event_short_name", TableInfo.Column("event_short_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("emoji", TableInfo.Column("emoji", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("image_url", TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // events has no foreign keys and no indexes, hence the two empty sets.
        val _infoEvents: TableInfo = TableInfo("events", _columnsEvents, mutableSetOf(), mutableSetOf())
        // read loads the table's actual columns, foreign keys and indexes from SQLite so they can
        // be compared with the expected shape.
        val _existingEvents: TableInfo = read(connection, "events")
        if (!_infoEvents.equals(_existingEvents)) {
          // The message names the table and its entity and prints both shapes; trimMargin strips
          // the indentation up to each | margin.
          return RoomOpenDelegate.ValidationResult(false, """events(com.lordenex.blox.android.model.event.db.entities.EventEntity).
            | Expected:
            |""".trimMargin() + _infoEvents + """
            | Found:
            |""".trimMargin() + _existingEvents)
        }
        val _columnsEventGames: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEventGames.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventGames.put("entity_id", TableInfo.Column("entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventGames.put("game_id", TableInfo.Column("game_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventGames.put("game_name", TableInfo.Column("game_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventGames.put("game_event_id", TableInfo.Column("game_event_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The expected foreign key points to events and the expected index is
        // index_event_games_entity_id, matching what createAllTables declares.
        val _infoEventGames: TableInfo = TableInfo("event_games", _columnsEventGames, childForeignKeys("events"), childIndices("event_games"))
        val _existingEventGames: TableInfo = read(connection, "event_games")
        if (!_infoEventGames.equals(_existingEventGames)) {
          return RoomOpenDelegate.ValidationResult(false, """event_games(com.lordenex.blox.android.model.event.db.entities.GameEntity).
            | Expected:
            |""".trimMargin() + _infoEventGames + """
            | Found:
            |""".trimMargin() + _existingEventGames)
        }
        val _columnsEventLevels: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEventLevels.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLevels.put("entity_id", TableInfo.Column("entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLevels.put("level_id", TableInfo.Column("level_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLevels.put("level_name", TableInfo.Column("level_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLevels.put("level_body", TableInfo.Column("level_body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLevels.put("level_mode", TableInfo.Column("level_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventLevels.put("insert_item_in_blocks", TableInfo.Column("insert_item_in_blocks", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The parent here is event_games, matching the REFERENCES clause of event_levels.
        val _infoEventLevels: TableInfo = TableInfo("event_levels", _columnsEventLevels, childForeignKeys("event_games"), childIndices("event_levels"))
        val _existingEventLevels: TableInfo = read(connection, "event_levels")
        if (!_infoEventLevels.equals(_existingEventLevels)) {
          return RoomOpenDelegate.ValidationResult(false, """event_levels(com.lordenex.blox.android.model.event.db.entities.LevelEntity).
            | Expected:
            |""".trimMargin() + _infoEventLevels + """
            | Found:
            |""".trimMargin() + _existingEventLevels)
        }
        val _columnsLevelCells: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLevelCells.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("entity_id", TableInfo.Column("entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("row", TableInfo.Column("row", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The entity's col property is checked under its SQL name, column.
        _columnsLevelCells.put("column", TableInfo.Column("column", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("count", TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("texture", TableInfo.Column("texture", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelCells.put("color", TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // frozen is expected as a non-null INTEGER, in line with the Int property of
        // LevelCellEntity.
        _columnsLevelCells.put("frozen", TableInfo.Column("frozen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoLevelCells: TableInfo = TableInfo("level_cells", _columnsLevelCells, childForeignKeys("event_levels"), childIndices("level_cells"))
        val _existingLevelCells: TableInfo = read(connection, "level_cells")
        if (!_infoLevelCells.equals(_existingLevelCells)) {
          return RoomOpenDelegate.ValidationResult(false, """level_cells(com.lordenex.blox.android.model.event.db.entities.LevelCellEntity).
            | Expected:
            |""".trimMargin() + _infoLevelCells + """
            | Found:
            |""".trimMargin() + _existingLevelCells)
        }
        val _columnsLevelTargetScores: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLevelTargetScores.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetScores.put("entity_id", TableInfo.Column("entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetScores.put("target_score", TableInfo.Column("target_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // level_target_scores hangs off event_levels, like the cells and the target items.
        val _infoLevelTargetScores: TableInfo = TableInfo("level_target_scores", _columnsLevelTargetScores, childForeignKeys("event_levels"), childIndices("level_target_scores"))
        val _existingLevelTargetScores: TableInfo = read(connection, "level_target_scores")
        if (!_infoLevelTargetScores.equals(_existingLevelTargetScores)) {
          return RoomOpenDelegate.ValidationResult(false, """level_target_scores(com.lordenex.blox.android.model.event.db.entities.TargetScoreEntity).
            | Expected:
            |""".trimMargin() + _infoLevelTargetScores + """
            | Found:
            |""".trimMargin() + _existingLevelTargetScores)
        }
        val _columnsLevelTargetItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLevelTargetItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetItems.put("entity_id", TableInfo.Column("entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetItems.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetItems.put("texture", TableInfo.Column("texture", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetItems.put("color", TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLevelTargetItems.put("target", TableInfo.Column("target", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoLevelTargetItems: TableInfo = TableInfo("level_target_items", _columnsLevelTargetItems, childForeignKeys("event_levels"), childIndices("level_target_items"))
        val _existingLevelTargetItems: TableInfo = read(connection, "level_target_items")
        if (!_infoLevelTargetItems.equals(_existingLevelTargetItems)) {
          return RoomOpenDelegate.ValidationResult(false, """level_target_items(com.lordenex.blox.android.model.event.db.entities.TargetItemEntity).
            | Expected:
            |""".trimMargin() + _infoLevelTargetItems + """
            | Found:
            |""".trimMargin() + _existingLevelTargetItems)
        }
        val _columnsEventProgress: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // event_id is primary-key position 1 with no generated key, and level_index must be
        // non-null, so every progress row carries both values.
        _columnsEventProgress.put("event_id", TableInfo.Column("event_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventProgress.put("level_index", TableInfo.Column("level_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // With no foreign key, event_progress rows are not tied to events rows and stay when an
        // event is deleted.
        val _infoEventProgress: TableInfo = TableInfo("event_progress", _columnsEventProgress, mutableSetOf(), mutableSetOf())
        val _existingEventProgress: TableInfo = read(connection, "event_progress")
        if (!_infoEventProgress.equals(_existingEventProgress)) {
          // The message names only the table, because no entity class declares event_progress.
          return RoomOpenDelegate.ValidationResult(false, """event_progress.
            | Expected:
            |""".trimMargin() + _infoEventProgress + """
            | Found:
            |""".trimMargin() + _existingEventProgress)
        }
        // Reached only when all seven tables match their expected shapes.
        return RoomOpenDelegate.ValidationResult(true, null)
      }

      // Every child table has one foreign key, `entity_id` -> parent `id` with ON DELETE CASCADE,
      // and one index on `entity_id`.
      private fun childForeignKeys(parentTable: String): MutableSet<TableInfo.ForeignKey> =
          mutableSetOf(TableInfo.ForeignKey(parentTable, "CASCADE", "NO ACTION", listOf("entity_id"), listOf("id")))

      // For level_cells this builds index_level_cells_entity_id: not unique, on the single column
      // entity_id, ascending.
      private fun childIndices(table: String): MutableSet<TableInfo.Index> =
          mutableSetOf(TableInfo.Index("index_${table}_entity_id", false, listOf("entity_id"), listOf("ASC")))
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty because the schema has no FTS shadow tables and no views.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Every table is listed, event_progress included, so Room can notify observers of changes to
    // any of them.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "events", "event_games", "event_levels", "level_cells", "level_target_scores", "level_target_items", "event_progress")
  }

  public override fun clearAllTables() {
    // The true flag tells Room the schema has foreign keys while it deletes every row from the
    // seven tables.
    super.performClear(true, "events", "event_games", "event_levels", "level_cells", "level_target_scores", "level_target_items", "event_progress")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The DAO supplies its own list of required converters, so Room can check the converters it is
    // given against that list.
    _typeConvertersMap.put(EventsDao::class, BloxEventsDao_Impl.getRequiredTypeConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    // The set stays empty because no auto-migration specs are declared.
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // The list stays empty because no auto-migrations exist for this version.
    return _autoMigrations
  }

  /**
   * Every call returns the one DAO that the lazy property created.
   */
  public override fun eventsDao(): EventsDao = _eventsDao.value
}
