package com.brilefen.livetvapp.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.SQLite
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "RemoveRedundantBackticks")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Created on the first dataDao() call and reused afterwards.
   */
  private val _dataDao: Lazy<DataDao> = lazy {
    DataDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version must match AppDatabase. The identity hash is stored in room_master_table and
    // compared on every open, so a schema change without a version bump is detected.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(4,
        "8c1fd5c49063d5c9613ac8064ea7dfec", "2dc76620771cfc3465ecb33aea6882a3") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Runs only for a new database or after a destructive fallback. IF NOT EXISTS leaves
        // existing tables untouched.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `OSDModel` (`id` INTEGER NOT NULL, `backColor` TEXT, `expTime` TEXT, `startTime` TEXT, `fontSize` INTEGER, `message` TEXT, `macNo` TEXT, `fontColor` TEXT, `duration` INTEGER, `interval` INTEGER, `displayType` INTEGER, `serviceID` INTEGER, `outputType` INTEGER, `opacity` INTEGER, `displayOn` INTEGER, PRIMARY KEY(`id`))")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `FingerPrintModel` (`id` INTEGER NOT NULL, `backColor` TEXT, `expTime` TEXT, `startTime` TEXT, `fontSize` INTEGER, `message` TEXT, `macNo` TEXT, `fontColor` TEXT, `duration` INTEGER, `interval` INTEGER, `displayType` INTEGER, `serviceID` INTEGER, `outputType` INTEGER, `opacity` INTEGER, `displayOn` INTEGER, `posx` INTEGER, `posy` INTEGER, `displayBackground` INTEGER, `displayMac` INTEGER, PRIMARY KEY(`id`))")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Room reads the hash back from fixed key 42. REPLACE keeps exactly one row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8c1fd5c49063d5c9613ac8064ea7dfec')")
      }

      // Drops only the two entity tables and leaves room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `OSDModel`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `FingerPrintModel`")
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes FTS sync triggers before migrations run. No FTS tables are declared here.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        DBUtil.dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override
          // Runs after create or migrate. It reads each table's real columns and compares them
          // with the entity definition. Any difference in column name, type, nullability or
          // primary key position fails the open, with expected and found text.
          fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsOSDModel: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, type, notNull, primary key position, default value and origin.
        // id is the only NOT NULL column and sits at key position 1.
        _columnsOSDModel.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("backColor", TableInfo.Column("backColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("expTime", TableInfo.Column("expTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("startTime", TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("fontSize", TableInfo.Column("fontSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("message", TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("macNo", TableInfo.Column("macNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("fontColor", TableInfo.Column("fontColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("duration", TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("interval", TableInfo.Column("interval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("displayType", TableInfo.Column("displayType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("serviceID", TableInfo.Column("serviceID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("outputType", TableInfo.Column("outputType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("opacity", TableInfo.Column("opacity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOSDModel.put("displayOn", TableInfo.Column("displayOn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOSDModel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOSDModel: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOSDModel: TableInfo = TableInfo("OSDModel", _columnsOSDModel, _foreignKeysOSDModel,
            _indicesOSDModel)
        val _existingOSDModel: TableInfo = TableInfo.read(connection, "OSDModel")
        // Returns on the first mismatching table, so FingerPrintModel is not checked when OSDModel
        // fails.
        if (!_infoOSDModel.equals(_existingOSDModel)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |OSDModel(com.brilefen.livetvapp.model.OSDModel).
              | Expected:
              |""".trimMargin() + _infoOSDModel + """
              |
              | Found:
              |""".trimMargin() + _existingOSDModel)
        }
        // FingerPrintModel expects nineteen columns, including displayType and outputType. A
        // migrated table must contain every one of them to pass.
        val _columnsFingerPrintModel: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFingerPrintModel.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("backColor", TableInfo.Column("backColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("expTime", TableInfo.Column("expTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("startTime", TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("fontSize", TableInfo.Column("fontSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("message", TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("macNo", TableInfo.Column("macNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("fontColor", TableInfo.Column("fontColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("duration", TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("interval", TableInfo.Column("interval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("displayType", TableInfo.Column("displayType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("serviceID", TableInfo.Column("serviceID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("outputType", TableInfo.Column("outputType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("opacity", TableInfo.Column("opacity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("displayOn", TableInfo.Column("displayOn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("posx", TableInfo.Column("posx", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("posy", TableInfo.Column("posy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("displayBackground", TableInfo.Column("displayBackground", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerPrintModel.put("displayMac", TableInfo.Column("displayMac", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFingerPrintModel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFingerPrintModel: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFingerPrintModel: TableInfo = TableInfo("FingerPrintModel",
            _columnsFingerPrintModel, _foreignKeysFingerPrintModel, _indicesFingerPrintModel)
        val _existingFingerPrintModel: TableInfo = TableInfo.read(connection, "FingerPrintModel")
        if (!_infoFingerPrintModel.equals(_existingFingerPrintModel)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |FingerPrintModel(com.brilefen.livetvapp.model.FingerPrintModel).
              | Expected:
              |""".trimMargin() + _infoFingerPrintModel + """
              |
              | Found:
              |""".trimMargin() + _existingFingerPrintModel)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because there are no FTS shadow tables or views. Change notifications
    // cover only the two entity tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "OSDModel", "FingerPrintModel")
  }

  public override fun clearAllTables() {
    // false says no foreign keys are declared, so clearing does not toggle foreign key
    // enforcement.
    super.performClear(false, "OSDModel", "FingerPrintModel")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Lists the converters the DAO needs, so Room can check they were supplied when the database
    // is built.
    _typeConvertersMap.put(DataDao::class, DataDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * There are no auto-migrations. Every upgrade comes from the manual migrations in AppDatabase.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun dataDao(): DataDao = _dataDao.value
}
