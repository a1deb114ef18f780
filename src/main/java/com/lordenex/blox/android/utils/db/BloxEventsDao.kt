/*
 * Stores and loads events on a RoomDatabase as a nested tree: event rows own game rows, games own
 * level rows, and each level owns one optional target score plus lists of target items and board
 * cells. Each child row points at its parent through an entity_id column that holds the parent's
 * id. Writes go through six insert adapters, one per table, each using INSERT OR REPLACE. Reads
 * run the top query, collect the parent ids, load each child table with one IN query per depth,
 * then step the top rows again to assemble the objects. Writes that span several tables run the
 * EventsDao interface's own bodies inside one transaction.
 */
package com.lordenex.blox.android.utils.db

import androidx.collection.LongSparseArray
import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.lordenex.blox.android.model.event.Event
import com.lordenex.blox.android.model.event.db.EventWithGames
import com.lordenex.blox.android.model.event.db.GameWithLevels
import com.lordenex.blox.android.model.event.db.LevelWithTargets
import com.lordenex.blox.android.model.event.db.entities.EventEntity
import com.lordenex.blox.android.model.event.db.entities.GameEntity
import com.lordenex.blox.android.model.event.db.entities.LevelCellEntity
import com.lordenex.blox.android.model.event.db.entities.LevelEntity
import com.lordenex.blox.android.model.event.db.entities.TargetItemEntity
import com.lordenex.blox.android.model.event.db.entities.TargetScoreEntity
import dao.EventsDao
import kotlin.reflect.KClass

@Suppress(
    "CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION",
    "RemoveExplicitTypeArguments", "LocalVariableType"
)
/**
 * Holds only the database and the per-table insert adapters. Every public method opens its own
 * connection through the database, so calls share no query state.
 */
public class BloxEventsDao_Impl(
    __db: RoomDatabase,
) : EventsDao {
  /**
   * Every perform* call and the invalidation tracker go through this database.
   */
  private val db: RoomDatabase

  /**
   * Each adapter pairs one INSERT statement with a binder that maps entity fields to its
   * placeholders. The adapter is built once in init and reused by every insert.
   */
  private val __insertAdapterOfEventEntity: EntityInsertAdapter<EventEntity>

  private val __insertAdapterOfGameEntity: EntityInsertAdapter<GameEntity>

  private val __insertAdapterOfLevelEntity: EntityInsertAdapter<LevelEntity>

  private val __insertAdapterOfLevelCellEntity: EntityInsertAdapter<LevelCellEntity>

  private val __insertAdapterOfTargetScoreEntity: EntityInsertAdapter<TargetScoreEntity>

  private val __insertAdapterOfTargetItemEntity: EntityInsertAdapter<TargetItemEntity>
  init {
    this.db = __db
    // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid; for example, id 0
    // yields a new row, while id 7 replaces row 7 because of OR REPLACE.
    this.__insertAdapterOfEventEntity = object : EntityInsertAdapter<EventEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `events` (`id`,`event_id`,`event_type`,`start_date`,`end_date`,`week_id`,`event_name`,`event_short_name`,`emoji`,`image_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EventEntity) {
        // The bind indexes follow the column list in createQuery, from 1 for id to 10 for
        // image_url, so a column added there needs a matching bind here.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.eventId.toLong())
        statement.bindLong(3, entity.eventType.toLong())
        statement.bindText(4, entity.startDate)
        statement.bindText(5, entity.endDate)
        statement.bindLong(6, entity.weekId.toLong())
        statement.bindText(7, entity.eventName)
        statement.bindText(8, entity.eventShortName)
        statement.bindText(9, entity.eventEmoji)
        statement.bindText(10, entity.eventImageUrl)
      }
    }
    this.__insertAdapterOfGameEntity = object : EntityInsertAdapter<GameEntity>() {
      // entity_id is eventEntityId, the id of the parent events row; the games relation query
      // matches on exactly this column.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `event_games` (`id`,`entity_id`,`game_id`,`game_name`,`game_event_id`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GameEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.eventEntityId)
        statement.bindLong(3, entity.gameId.toLong())
        statement.bindText(4, entity.gameName)
        statement.bindLong(5, entity.gameEventId.toLong())
      }
    }
    this.__insertAdapterOfLevelEntity = object : EntityInsertAdapter<LevelEntity>() {
      // entity_id holds gameEntityId, the id of the owning event_games row, which the levels
      // relation query matches on.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `event_levels` (`id`,`entity_id`,`level_id`,`level_name`,`level_body`,`level_mode`,`insert_item_in_blocks`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LevelEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.gameEntityId)
        statement.bindLong(3, entity.levelId.toLong())
        statement.bindText(4, entity.levelName)
        statement.bindText(5, entity.levelBody)
        statement.bindLong(6, entity.levelMode.toLong())
        statement.bindLong(7, entity.shouldInsertItemsInBlocks.toLong())
      }
    }
    this.__insertAdapterOfLevelCellEntity = object : EntityInsertAdapter<LevelCellEntity>() {
      // The row and column fields are stored in backtick-quoted columns, and their entity_id is
      // the owning event_levels row id.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `level_cells` (`id`,`entity_id`,`row`,`column`,`count`,`type`,`texture`,`color`,`frozen`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LevelCellEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.levelEntityId)
        statement.bindLong(3, entity.row.toLong())
        statement.bindLong(4, entity.col.toLong())
        statement.bindLong(5, entity.count.toLong())
        statement.bindLong(6, entity.type.toLong())
        statement.bindLong(7, entity.texture.toLong())
        statement.bindLong(8, entity.color.toLong())
        statement.bindLong(9, entity.isFrozen.toLong())
      }
    }
    this.__insertAdapterOfTargetScoreEntity = object : EntityInsertAdapter<TargetScoreEntity>() {
      // Scores link to their level through entity_id; on reading, each level gets at most one
      // score object.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `level_target_scores` (`id`,`entity_id`,`target_score`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TargetScoreEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.levelEntityId)
        statement.bindLong(3, entity.targetScore.toLong())
      }
    }
    this.__insertAdapterOfTargetItemEntity = object : EntityInsertAdapter<TargetItemEntity>() {
      // Target items link to their level through entity_id, like scores and cells, and are read
      // back as a list per level.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `level_target_items` (`id`,`entity_id`,`type`,`texture`,`color`,`target`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TargetItemEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.levelEntityId)
        statement.bindLong(3, entity.type.toLong())
        statement.bindLong(4, entity.texture.toLong())
        statement.bindLong(5, entity.color.toLong())
        statement.bindLong(6, entity.target.toLong())
      }
    }
  }

  /**
   * Fills each list in _map, keyed by an events row id, with that event's games, and each game
   * carries its levels. The levels are loaded first by recursing into the levels fetch with the
   * game ids collected here.
   */
  private fun __fetchRelationshipeventGamesAscomLordenexBloxAndroidModelEventDbGameWithLevels(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<GameWithLevels>>) {
    // With no keys there is nothing to query, and the caller's lists stay as they are.
    if (_map.isEmpty()) return
    // Large key sets are fetched in chunks to stay within SQLite's bound-parameter limit
    if (_map.size() > 999) {
      // The helper splits the keys into chunks of at most 999 and calls this method again for each
      // chunk; true marks the values as lists.
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipeventGamesAscomLordenexBloxAndroidModelEventDbGameWithLevels(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // With 3 keys this becomes "... WHERE entity_id IN (?,?,?)"; appendPlaceholders writes one
    // placeholder per key.
    _stringBuilder.append("SELECT `id`,`entity_id`,`game_id`,`game_name`,`game_event_id` FROM `event_games` WHERE `entity_id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    // SQLite parameters are 1-based, so the key at map index i binds to parameter i + 1.
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // If the result lacks an entity_id column, the method returns with every list still empty,
      // and the finally block still closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "entity_id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _tmpMapLevels: LongSparseArray<MutableList<LevelWithTargets>> =
          LongSparseArray<MutableList<LevelWithTargets>>()
      // First pass: column 0 is the game row's own id, and each id gets an empty level list that
      // the nested fetch will fill.
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(0)
        if (!_tmpMapLevels.containsKey(_tmpKey)) {
          _tmpMapLevels.put(_tmpKey, arrayListOf<LevelWithTargets>())
        }
      }
      // reset rewinds the statement for the second pass; the bound keys stay in place, so the same
      // rows come back.
      _stmt.reset()
      __fetchRelationshipeventLevelsAscomLordenexBloxAndroidModelEventDbLevelWithTargets(_connection, _tmpMapLevels)
      while (_stmt.step()) {
        // Second pass: the row's entity_id picks the parent event's list, and rows whose key is
        // not in _map are skipped.
        val _tmpKey_1: Long = _stmt.getLong(_itemKeyIndex)
        val _tmpGameWithLevelsCollection: MutableList<GameWithLevels>? = _map.get(_tmpKey_1)
        if (_tmpGameWithLevelsCollection != null) {
          val _tmpGameEntity: GameEntity
          _tmpGameEntity =
              GameEntity(_stmt.getLong(0),_stmt.getLong(1),_stmt.getLong(2).toInt(),_stmt.getText(3),_stmt.getLong(4).toInt())
          // The lookup uses the same column 0 that the first pass seeded, so checkNotNull holds
          // for every game row stepped here.
          val _tmpLevelsCollection: MutableList<LevelWithTargets>? = _tmpMapLevels.get(_stmt.getLong(0))
          _tmpGameWithLevelsCollection.add(GameWithLevels(_tmpGameEntity,checkNotNull(_tmpLevelsCollection)))
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Fills each list in _map, keyed by an event_games row id, with that game's levels, and attaches
   * each level's score, target items and cells. These three come from three child fetches, each
   * keyed by level id.
   */
  private fun __fetchRelationshipeventLevelsAscomLordenexBloxAndroidModelEventDbLevelWithTargets(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<LevelWithTargets>>) {
    if (_map.isEmpty()) return
    // Large key sets are fetched in chunks to stay within SQLite's bound-parameter limit
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipeventLevelsAscomLordenexBloxAndroidModelEventDbLevelWithTargets(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`entity_id`,`level_id`,`level_name`,`level_body`,`level_mode`,`insert_item_in_blocks` FROM `event_levels` WHERE `entity_id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "entity_id")
      if (_itemKeyIndex == -1) {
        return
      }
      // Three maps keyed by level row id, one per child table, all seeded in the same first pass.
      val _tmpMapTargetScoreEntity: LongSparseArray<TargetScoreEntity?> = LongSparseArray<TargetScoreEntity?>()
      val _tmpMapTargetItems: LongSparseArray<MutableList<TargetItemEntity>> =
          LongSparseArray<MutableList<TargetItemEntity>>()
      val _tmpMapLevelCells: LongSparseArray<MutableList<LevelCellEntity>> =
          LongSparseArray<MutableList<LevelCellEntity>>()
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(0)
        // The null placeholder registers the key, so the score fetch's containsKey check accepts
        // it. A level with no score row keeps null.
        _tmpMapTargetScoreEntity.put(_tmpKey, null)
        val _tmpKey_1: Long = _stmt.getLong(0)
        if (!_tmpMapTargetItems.containsKey(_tmpKey_1)) {
          _tmpMapTargetItems.put(_tmpKey_1, arrayListOf<TargetItemEntity>())
        }
        val _tmpKey_2: Long = _stmt.getLong(0)
        if (!_tmpMapLevelCells.containsKey(_tmpKey_2)) {
          _tmpMapLevelCells.put(_tmpKey_2, arrayListOf<LevelCellEntity>())
        }
      }
      _stmt.reset()
      // The three child fetches write to separate maps, so their order does not change the result;
      // all of them finish before the second pass reads the maps.
      __fetchRelationshiplevelTargetScoresAscomLordenexBloxAndroidModelEventDbEntitiesTargetScoreEntity(_connection, _tmpMapTargetScoreEntity)
      __fetchRelationshiplevelTargetItemsAscomLordenexBloxAndroidModelEventDbEntitiesTargetItemEntity(_connection, _tmpMapTargetItems)
      __fetchRelationshiplevelCellsAscomLordenexBloxAndroidModelEventDbEntitiesLevelCellEntity(_connection, _tmpMapLevelCells)
      while (_stmt.step()) {
        // The parent key comes from entity_id, while the child lookups below use column 0, the
        // level's own id.
        val _tmpKey_3: Long = _stmt.getLong(_itemKeyIndex)
        val _tmpLevelWithTargetsCollection: MutableList<LevelWithTargets>? = _map.get(_tmpKey_3)
        if (_tmpLevelWithTargetsCollection != null) {
          val _tmpLevelEntity: LevelEntity
          _tmpLevelEntity =
              LevelEntity(_stmt.getLong(0),_stmt.getLong(1),_stmt.getLong(2).toInt(),_stmt.getText(3),_stmt.getText(4),_stmt.getLong(5).toInt(),_stmt.getLong(6).toInt())
          val _tmpItem: TargetScoreEntity?
          val _tmpKey_4: Long = _stmt.getLong(0)
          _tmpItem = _tmpMapTargetScoreEntity.get(_tmpKey_4)
          val _tmpTargetItemsCollection: MutableList<TargetItemEntity>? =
              _tmpMapTargetItems.get(_stmt.getLong(0))
          val _tmpLevelCellsCollection:
              MutableList<LevelCellEntity>? = _tmpMapLevelCells.get(_stmt.getLong(0))
          // The score may be null, but both lists were seeded in the first pass, so checkNotNull
          // holds for every level stepped.
          _tmpLevelWithTargetsCollection.add(LevelWithTargets(_tmpLevelEntity,_tmpItem,checkNotNull(_tmpTargetItemsCollection),checkNotNull(_tmpLevelCellsCollection)))
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Replaces the null placeholder for each level id in _map with its score row. Keys with no row
   * stay null.
   */
  private fun __fetchRelationshiplevelTargetScoresAscomLordenexBloxAndroidModelEventDbEntitiesTargetScoreEntity(_connection: SQLiteConnection, _map: LongSparseArray<TargetScoreEntity?>) {
    if (_map.isEmpty()) return
    // Large key sets are fetched in chunks to stay within SQLite's bound-parameter limit
    if (_map.size() > 999) {
      // false marks the values as single nullable entities rather than lists, unlike the other
      // fetches.
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
          __fetchRelationshiplevelTargetScoresAscomLordenexBloxAndroidModelEventDbEntitiesTargetScoreEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`entity_id`,`target_score` FROM `level_target_scores` WHERE `entity_id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "entity_id")
      if (_itemKeyIndex == -1) {
        return
      }
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        // Only keys seeded by the caller are filled. put overwrites, so if two score rows share a
        // level, the last one stepped is kept.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: TargetScoreEntity
          _item_1 =
              TargetScoreEntity(_stmt.getLong(0),_stmt.getLong(1),_stmt.getLong(2).toInt())
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Appends target item rows to the list of their level, keyed by entity_id.
   */
  private fun __fetchRelationshiplevelTargetItemsAscomLordenexBloxAndroidModelEventDbEntitiesTargetItemEntity(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<TargetItemEntity>>) {
    if (_map.isEmpty()) return
    // Large key sets are fetched in chunks to stay within SQLite's bound-parameter limit
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
          __fetchRelationshiplevelTargetItemsAscomLordenexBloxAndroidModelEventDbEntitiesTargetItemEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`entity_id`,`type`,`texture`,`color`,`target` FROM `level_target_items` WHERE `entity_id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "entity_id")
      if (_itemKeyIndex == -1) {
        return
      }
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        // A null list means the key was not requested, so the row is dropped.
        val _tmpRelation: MutableList<TargetItemEntity>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: TargetItemEntity
          _item_1 =
              TargetItemEntity(_stmt.getLong(0),_stmt.getLong(1),_stmt.getLong(2).toInt(),_stmt.getLong(3).toInt(),_stmt.getLong(4).toInt(),_stmt.getLong(5).toInt())
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Appends level_cells rows to the list of their level; it has the same shape as the target items
   * fetch.
   */
  private fun __fetchRelationshiplevelCellsAscomLordenexBloxAndroidModelEventDbEntitiesLevelCellEntity(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<LevelCellEntity>>) {
    if (_map.isEmpty()) return
    // Large key sets are fetched in chunks to stay within SQLite's bound-parameter limit
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
          __fetchRelationshiplevelCellsAscomLordenexBloxAndroidModelEventDbEntitiesLevelCellEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`entity_id`,`row`,`column`,`count`,`type`,`texture`,`color`,`frozen` FROM `level_cells` WHERE `entity_id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "entity_id")
      if (_itemKeyIndex == -1) {
        return
      }
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<LevelCellEntity>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: LevelCellEntity
          _item_1 =
              LevelCellEntity(_stmt.getLong(0),_stmt.getLong(1),_stmt.getLong(2).toInt(),_stmt.getLong(3).toInt(),_stmt.getLong(4).toInt(),_stmt.getLong(5).toInt(),_stmt.getLong(6).toInt(),_stmt.getLong(7).toInt(),_stmt.getLong(8).toInt())
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs as a writable transaction (false = not read-only, true = in transaction) and returns the
   * rowid SQLite stored. Children link to this id through entity_id, as the relation queries show.
   */
  public override suspend fun insertEventEntity(event: EventEntity): Long = performSuspending(db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfEventEntity.insertAndReturnId(_connection, event)
    _result
  }

  /**
   * Returns the game's rowid, which level rows store as their entity_id.
   */
  public override suspend fun insertGameEntity(game: GameEntity): Long = performSuspending(db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfGameEntity.insertAndReturnId(_connection, game)
    _result
  }

  /**
   * Returns the level's rowid, which cells, scores and target items store as their entity_id.
   */
  public override suspend fun insertLevelEntity(level: LevelEntity): Long = performSuspending(db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfLevelEntity.insertAndReturnId(_connection, level)
    _result
  }

  /**
   * Unlike the suspend inserts, this blocks the calling thread until the whole list is written in
   * one transaction.
   */
  public override fun insertLevelCells(levelCells: MutableList<LevelCellEntity>) {
    performBlocking(db, false, true) { _connection ->
      __insertAdapterOfLevelCellEntity.insert(_connection, levelCells)
    }
  }

  /**
   * Blocking write of a single score row; with OR REPLACE, a nonzero id overwrites that row.
   */
  public override fun insertTargetScore(targetScore: TargetScoreEntity) {
    performBlocking(db, false, true) { _connection ->
      __insertAdapterOfTargetScoreEntity.insert(_connection, targetScore)
    }
  }

  /**
   * Blocking batch write; every item goes through the same adapter statement in one transaction.
   */
  public override fun insertTargetItems(targetItems: List<TargetItemEntity>) {
    performBlocking(db, false, true) { _connection ->
      __insertAdapterOfTargetItemEntity.insert(_connection, targetItems)
    }
  }

  /**
   * The LiveData recomputes when any listed table changes. All five child tables are listed
   * because the result carries their rows, so a changed cell alone refreshes the events.
   */
  public override fun getEventsLiveData(): LiveData<List<EventWithGames>> {
    val _sql: String = "SELECT * FROM events"
    return db.invalidationTracker.createLiveData(
        arrayOf("level_target_scores", "level_target_items", "level_cells", "event_levels",
            "event_games", "events"), true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT * leaves the column order to the table, so each column is found by name. A
        // missing column throws here, unlike the relation fetches, which return early.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "event_id")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "event_type")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "start_date")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "end_date")
        val _columnIndexOfWeekId: Int = getColumnIndexOrThrow(_stmt, "week_id")
        val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
        val _columnIndexOfEventShortName: Int = getColumnIndexOrThrow(_stmt, "event_short_name")
        val _columnIndexOfEventEmoji: Int = getColumnIndexOrThrow(_stmt, "emoji")
        val _columnIndexOfEventImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
        val _mapGames: LongSparseArray<MutableList<GameWithLevels>> =
            LongSparseArray<MutableList<GameWithLevels>>()
        // First pass: seed an empty game list for each event id before loading the children.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_mapGames.containsKey(_tmpKey)) {
            _mapGames.put(_tmpKey, arrayListOf<GameWithLevels>())
          }
        }
        // Rewinds the statement so the second pass can build EventWithGames from the same rows.
        _stmt.reset()
        // This single call loads the whole subtree: games, then levels, then each level's score,
        // items and cells.
        __fetchRelationshipeventGamesAscomLordenexBloxAndroidModelEventDbGameWithLevels(_connection, _mapGames)
        val _result: MutableList<EventWithGames> = mutableListOf<EventWithGames>()
        while (_stmt.step()) {
          val _item: EventWithGames
          val _tmpEventEntity: EventEntity
          _tmpEventEntity =
              EventEntity(_stmt.getLong(_columnIndexOfId),_stmt.getLong(_columnIndexOfEventId).toInt(),_stmt.getLong(_columnIndexOfEventType).toInt(),_stmt.getText(_columnIndexOfStartDate),_stmt.getText(_columnIndexOfEndDate),_stmt.getLong(_columnIndexOfWeekId).toInt(),_stmt.getText(_columnIndexOfEventName),_stmt.getText(_columnIndexOfEventShortName),_stmt.getText(_columnIndexOfEventEmoji),_stmt.getText(_columnIndexOfEventImageUrl))
          val _tmpGamesCollection: MutableList<GameWithLevels>? = _mapGames.get(_stmt.getLong(_columnIndexOfId))
          // checkNotNull holds because every event id was seeded in the first pass.
          _item = EventWithGames(_tmpEventEntity,checkNotNull(_tmpGamesCollection))
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the same nested tree as getEventsLiveData, but once and without watching the tables.
   */
  public override suspend fun getAllEvents(): List<EventWithGames> {
    val _sql: String = "SELECT * FROM events"
    // Read-only and inside a transaction, so the events query and every nested relation query read
    // one consistent state.
    return performSuspending(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "event_id")
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "event_type")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "start_date")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "end_date")
        val _columnIndexOfWeekId: Int = getColumnIndexOrThrow(_stmt, "week_id")
        val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
        val _columnIndexOfEventShortName: Int = getColumnIndexOrThrow(_stmt, "event_short_name")
        val _columnIndexOfEventEmoji: Int = getColumnIndexOrThrow(_stmt, "emoji")
        val _columnIndexOfEventImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
        val _mapGames: LongSparseArray<MutableList<GameWithLevels>> =
            LongSparseArray<MutableList<GameWithLevels>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_mapGames.containsKey(_tmpKey)) {
            _mapGames.put(_tmpKey, arrayListOf<GameWithLevels>())
          }
        }
        _stmt.reset()
        __fetchRelationshipeventGamesAscomLordenexBloxAndroidModelEventDbGameWithLevels(_connection, _mapGames)
        val _result: MutableList<EventWithGames> = mutableListOf<EventWithGames>()
        while (_stmt.step()) {
          val _item: EventWithGames
          val _tmpEventEntity: EventEntity
          _tmpEventEntity =
              EventEntity(_stmt.getLong(_columnIndexOfId),_stmt.getLong(_columnIndexOfEventId).toInt(),_stmt.getLong(_columnIndexOfEventType).toInt(),_stmt.getText(_columnIndexOfStartDate),_stmt.getText(_columnIndexOfEndDate),_stmt.getLong(_columnIndexOfWeekId).toInt(),_stmt.getText(_columnIndexOfEventName),_stmt.getText(_columnIndexOfEventShortName),_stmt.getText(_columnIndexOfEventEmoji),_stmt.getText(_columnIndexOfEventImageUrl))
          val _tmpGamesCollection: MutableList<GameWithLevels>? = _mapGames.get(_stmt.getLong(_columnIndexOfId))
          _item = EventWithGames(_tmpEventEntity,checkNotNull(_tmpGamesCollection))
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the interface's default body inside one transaction, so its writes commit together or
   * roll back together if it throws.
   */
  public override suspend fun insertEvent(event: Event) {
    performInTransactionSuspending(db) {
      super@BloxEventsDao_Impl.insertEvent(event)
    }
  }

  /**
   * Wraps the whole list in one transaction, so a failure part way through leaves none of these
   * events written.
   */
  public override suspend fun insertEvents(events: List<Event>) {
    performInTransactionSuspending(db) {
      super@BloxEventsDao_Impl.insertEvents(events)
    }
  }

  /**
   * Matches the row key id, not the event_id column. Whether child rows go too depends on the
   * table schema, since only the events row is named here.
   */
  public override suspend fun deleteEvent(eventId: Long) {
    val _sql: String = "DELETE FROM events WHERE id = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, eventId)
        // A DELETE produces no rows; step runs it once.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The interface's update logic runs in one transaction, so the tables never show a half-updated
   * event to other readers.
   */
  public override suspend fun updateGameEvent(event: Event, games: EventWithGames) {
    performInTransactionSuspending(db) {
      super@BloxEventsDao_Impl.updateGameEvent(event,
          games)
    }
  }

  public companion object {
    /**
     * The list is empty because every column is bound and read directly as a long or text, with no
     * type converters.
     */
    public fun getRequiredTypeConverters(): List<KClass<*>> = emptyList()
  }
}
