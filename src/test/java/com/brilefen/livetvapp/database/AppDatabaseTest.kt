/*
 * Checks AppDatabase's Room setup: the DAO's lookups of the newest unexpired row, the expiry
 * deletes and replace-on-same-id inserts, the two explicit migrations, the destructive rebuild of
 * older files at version 4, and the expiry sweep the application runs at start. The private static
 * INSTANCE singleton is reset by reflection around each test, and every database opened is kept in
 * opened so close() can shut it. Old schemas are built with a plain SQLite helper so that the
 * migrations run on a real connection and can be compared column by column with a fresh in-memory
 * Room database.
 */
package com.brilefen.livetvapp.database

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.brilefen.livetvapp.LiveTvApplication
import com.brilefen.livetvapp.TestHost
import com.brilefen.livetvapp.model.FingerPrintModel
import com.brilefen.livetvapp.model.OSDModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every database a test opens, closed in close() so files and connections do not carry into
     * the next test.
     */
    private val opened = mutableListOf<AppDatabase>()

    /**
     * Static field, hence the null receiver; clearing it makes the next getInstance build a new
     * database.
     */
    private fun setInstance(db: AppDatabase?) =
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, db)

    /**
     * The migrations are private static fields, read by name.
     */
    private fun migration(name: String) =
        AppDatabase::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as Migration

    private fun appDb() = AppDatabase.getInstance(app).also { opened += it }

    /** A plain SQLite database (null name: in memory) at [version], built by [create]. */
    private fun sqlite(name: String?, version: Int, create: (SupportSQLiteDatabase) -> Unit): SupportSQLiteDatabase =
        FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(app).name(name).callback(object : SupportSQLiteOpenHelper.Callback(version) {
                override fun onCreate(db: SupportSQLiteDatabase) = create(db)
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
        ).writableDatabase

    private fun SupportSQLiteDatabase.column(sql: String, i: Int = 0) =
        query(sql).use { c -> generateSequence { if (c.moveToNext()) c.getString(i) else null }.toList() }
    private fun SupportSQLiteDatabase.columns(table: String) = column("PRAGMA table_info($table)", 1).toSet()
    /**
     * Ids come back as strings in ascending order, as the assertions below compare them.
     */
    private fun AppDatabase.ids(table: String) = openHelper.readableDatabase.column("SELECT id FROM $table ORDER BY id")

    @Before
    fun settleStartup() {
        // The app's start has launched cleanExpiredData on its own instance; let that open first.
        runCatching { runBlocking { LiveTvApplication.database.dataDao().getLatestNonExpiredOSD("") } }
        // With INSTANCE cleared, each test's getInstance opens its own database.
        setInstance(null)
    }

    @After
    fun close() {
        opened.forEach { it.close() }
        setInstance(null)
    }

    @Test
    fun storesAndExpiresFingerprintsAndOsds() = runBlocking {
        // Built directly, not through getInstance, so INSTANCE is left alone.
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build().also { opened += it }
        val dao = db.dataDao()
        // All times share one fixed-width format, so their text order is their time order.
        val now = "2025-06-01 12:00:00.000"
        val fp = FingerPrintModel(3, "#000000", "2025-06-02 00:00:00.000", "2025-06-01 11:30:00.000", 24, "hello",
            "AABBCCDDEEFF", "#FFFFFF", 10, 60, 1, 42, 2, 80, true, 15, 25, false, true)
        val osd = OSDModel(3, "#101010", "2025-06-02 00:00:00.000", "2025-06-01 11:30:00.000", 18, "notice",
            "AABBCCDDEEFF", "#EEEEEE", 5, 30, 0, 42, 1, 70, false)
        // Row 1 expires one second before now, row 2 runs past it, fp (id 3) starts latest and
        // runs into the next day, row 4 has no expiry.
        dao.insertFingerprint(FingerPrintModel(1, expTime = "2025-06-01 11:59:59.000", startTime = "2025-06-01 10:00:00.000"))
        dao.insertFingerprint(FingerPrintModel(2, expTime = "2025-06-01 13:00:00.000", startTime = "2025-06-01 11:00:00.000"))
        dao.insertFingerprint(fp)
        dao.insertFingerprint(FingerPrintModel(4, expTime = null))
        dao.insertOSD(OSDModel(1, expTime = "2025-06-01 11:59:59.000", startTime = "2025-06-01 10:00:00.000"))
        dao.insertOSD(OSDModel(2, expTime = "2025-06-01 13:00:00.000", startTime = "2025-06-01 11:00:00.000"))
        dao.insertOSD(osd)
        dao.insertOSD(OSDModel(4, expTime = null))

        // Of the rows not expired at now, the test expects id 3, the latest to start, from both
        // lookups.
        assertEquals(fp, dao.getLatestNonExpired(now))
        assertEquals(osd, dao.getLatestNonExpiredOSD(now))
        // After every dated row has expired, nothing comes back, even though row 4 with no expiry
        // is still stored.
        assertEquals(null, dao.getLatestNonExpired("2025-06-03 00:00:00.000"))
        dao.deleteExpiredFingerprints(now)
        dao.deleteExpiredOSDs(now)
        // Only row 1, expired at 11:59:59, is deleted; the row with no expiry stays.
        assertEquals(listOf("2", "3", "4"), db.ids("FingerPrintModel"))
        assertEquals(listOf("2", "3", "4"), db.ids("OSDModel"))

        dao.insertFingerprint(fp.copy(message = "replaced")) // same id: REPLACE
        assertEquals("replaced", dao.getLatestNonExpired(now)?.message)
        // The replacement took the same id, so there are still three rows.
        assertEquals(listOf("2", "3", "4"), db.ids("FingerPrintModel"))
    }

    /**
     * A minimal version 1 schema; SQLite table names ignore case, so these match OSDModel and
     * FingerPrintModel.
     */
    private fun createV1(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE osdmodel (id INTEGER NOT NULL PRIMARY KEY, message TEXT, expTime TEXT)")
        db.execSQL("CREATE TABLE fingerprintmodel (id INTEGER NOT NULL PRIMARY KEY, message TEXT, expTime TEXT)")
    }

    private fun addRows(db: SupportSQLiteDatabase) = listOf("osdmodel", "fingerprintmodel").forEach {
        // Id 7 expires far in the future, so only a migration can be what removes it.
        db.execSQL("INSERT INTO $it (id, message, expTime) VALUES (7, 'old', '2999-01-01 00:00:00.000')")
    }

    @Test
    fun migrations1to2and2to3() {
        val m12 = migration("MIGRATION_1_2")
        val m23 = migration("MIGRATION_2_3")
        // The migrations chain 1 to 2 and 2 to 3.
        assertEquals(listOf(1, 2, 2, 3), listOf(m12.startVersion, m12.endVersion, m23.startVersion, m23.endVersion))
        // A fresh version 4 Room database gives the reference columns.
        val v4 = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build().also { opened += it }.openHelper.writableDatabase
        val db = sqlite(null, 1) { createV1(it); addRows(it) }
        fun count(t: String) = db.column("SELECT COUNT(*) FROM $t").single()

        m12.migrate(db) // tables rebuilt: OSD as at v4, fingerprint without displayType/outputType
        assertEquals(v4.columns("OSDModel"), db.columns("osdmodel"))
        assertEquals(v4.columns("FingerPrintModel") - setOf("displayType", "outputType"), db.columns("fingerprintmodel"))
        // The migration dropped the old rows as it rebuilt the tables.
        assertEquals(listOf("0", "0"), listOf(count("osdmodel"), count("fingerprintmodel")))

        // Rows are put back so the next migration can be seen emptying them.
        addRows(db)
        val shape = db.columns("osdmodel") to db.columns("fingerprintmodel")
        m23.migrate(db) // same tables, emptied
        assertEquals(shape, db.columns("osdmodel") to db.columns("fingerprintmodel"))
        assertEquals(listOf("0", "0"), listOf(count("osdmodel"), count("fingerprintmodel")))
        db.close()
    }

    /** No 3→4 migration exists: getInstance's destructive fallback rebuilds any older file at version 4. */
    @Test
    fun olderFilesOpenEmptyAtVersion4() = runBlocking {
        // For each older version, a file is written at that version with its schema and a row in
        // each table, then opened through getInstance.
        for (v in 1..3) {
            setInstance(null)
            app.deleteDatabase("tvapp_database")
            sqlite("tvapp_database", v) {
                createV1(it)
                if (v >= 2) migration("MIGRATION_1_2").migrate(it)
                if (v >= 3) migration("MIGRATION_2_3").migrate(it)
                addRows(it)
            }.close()
            val db = appDb()
            val fp = FingerPrintModel(1, expTime = "2999-01-01 00:00:00.000", displayType = 2, outputType = 1)
            assertEquals("v$v", null, db.dataDao().getLatestNonExpired("2025-01-01 00:00:00.000"))
            // getInstance rebuilt the file: it is now at version 4 and holds none of the old rows.
            assertEquals("v$v", 4, db.openHelper.readableDatabase.version)
            assertEquals("v$v", emptyList<String>(), db.ids("OSDModel"))
            db.dataDao().insertFingerprint(fp)
            // The rebuilt table stores and returns the version 4 columns displayType and
            // outputType.
            assertEquals("v$v", fp, db.dataDao().getLatestNonExpired("2025-01-01 00:00:00.000"))
        }
    }

    @Test
    fun expiredRowsStoredBeforeStartAreGoneAfterOnCreate() {
        app.deleteDatabase("tvapp_database")
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        // One day in milliseconds: 86,400,000.
        val day = 24 * 3600 * 1000L
        val past = format.format(Date(System.currentTimeMillis() - day))
        val future = format.format(Date(System.currentTimeMillis() + day))
        runBlocking {
            val dao = appDb().dataDao()
            dao.insertFingerprint(FingerPrintModel(1, expTime = past))
            dao.insertFingerprint(FingerPrintModel(2, expTime = future))
            dao.insertOSD(OSDModel(1, expTime = past))
            dao.insertOSD(OSDModel(2, expTime = future))
        }
        // The database is closed and forgotten, so the restarted app opens the file again.
        opened.removeAt(0).close()
        setInstance(null)

        (app as LiveTvApplication).onCreate() // the app starts again over the stored rows
        val db = LiveTvApplication.database.also { opened += it }
        // The sweep runs in the background after onCreate, so the test waits for it rather than
        // checking at once.
        TestHost.waitUntil(what = "expired rows removed") {
            db.ids("FingerPrintModel") == listOf("2") && db.ids("OSDModel") == listOf("2")
        }
    }
}
