/*
 * Synchronizes the local meter database with the server in one pass. syncVendorSignSupport reads
 * meters, routes, pending locations and changed readouts, sends them in one PUT request, and
 * passes the streamed reply to processSyncResponse. processSyncResponse parses the reply into a
 * SyncResponse, checks its status and applies it to the database stage by stage; it can then
 * upload photos, renumber routes removed at the server, report finished routes and throw
 * RoutesRemovedException. The fields routeIdsByName, readouts and newLocations are set by
 * syncVendorSignSupport and read in later stages, so those stages need it to run first on the same
 * instance. cancelled is reset at the start of each sync and checked before photo uploads and the
 * final stages.
 */
package com.norvovia.read.server.process

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.util.Pair
import auth.AuthenticationService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.norvovia.common.model.CustomComment
import com.norvovia.common.model.CustomField
import com.norvovia.common.model.EncryptionKey
import com.norvovia.common.model.Meter
import com.norvovia.common.model.MeterLocationData
import com.norvovia.common.model.Readout
import com.norvovia.common.model.Route
import com.norvovia.common.model.SemiReadout
import com.norvovia.read.db.DbHelper
import com.norvovia.read.db.MeterDatabase
import com.norvovia.read.server.dto.SyncedReadoutDTO
import com.norvovia.read.server.exception.RoutesRemovedException
import com.norvovia.read.server.exception.ServerJsonException
import com.norvovia.read.server.exception.ServerStatusException
import database.CursorCallback
import app.filter.FilterPredicate
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.function.BiConsumer
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.Objects
import java.util.stream.Collectors
import app.logs.AppLogger
import app.meter.read.MeterReadManager
import app.network.ApiEndpoint
import app.network.ServerResponse
import app.network.ServerUtil
import cz.msebera.android.httpclient.message.BasicNameValuePair
import app.meter.PhotoDirRenamer
import app.meter.PhotoFileFilter
import app.meter.PhotoHelper
import app.meter.NorvoviaUtil
import routelist.WorkType
import photos.PhotoRecord
import storage.StorageLocation

/** Server synchronization routine.  */
class SyncProcess(context: Context, val syncSession: AuthenticationService, val database: MeterDatabase,
                  val httpTransport: OkHttpClient, val login: String, val dataDirectory: File) {
    /** Reference to application context.  */
    val context: Context

    /** The list of stored routes with names as keys.  */
    lateinit var routeIdsByName: HashMap<String, Int>

    /** The list of stored readouts of this user.  */
    lateinit var readouts: ArrayList<Readout>

    /** The list of meters with newly entered locations.  */
    lateinit var newLocations: ArrayList<MeterLocationData>

    /** Flag with which stages of synchronization can signal cancellation to each other.  */
    var cancelled = false

    /**
     * Stores the application context instead of the one passed in, so the instance does not keep a
     * shorter-lived context; uploadPhotos uses it to delete emptied photo folders.
     */
    init {
        this.context = context.applicationContext
    }

    /**
     * Perform upload of locally stored data of the current user to the server and apply all changes received back from
     * the server. This include:
     *
     * * Upload changed readouts
     * * Upload all meter location data
     * * Upload all routes of the user
     * * Upload all meters user has
     * * Receive meters and routes the user has now from the server
     * * Apply the changes received to local database - remove old data, update the stored data
     *
     * @param timestampLogin The login for which the timestamp for delta sync is stored; also used as reader of
     * readouts that have none.
     * @param allRoutes If false, finished routes are reset to in progress; if true, unsynced photos are uploaded too.
     */
    @Throws(com.norvovia.read.server.exception.ServerException::class)
    fun syncVendorSignSupport(timestampLogin: String, allRoutes: Boolean, progress: BiConsumer<WorkType, Pair<Int, Int>>) {
        // The URL is signed for the login given to the constructor. timestampLogin only selects
        // the stored delta timestamp and fills in missing readers, so the two logins may differ.
        val signedUrl: String = ServerUtil.buildSignedUrl(login, syncSession.protocol,
                syncSession.address, syncSession.port, ApiEndpoint.ROUTES_SYNC, null)
        val assignedMeters = ArrayList<String>()
        // Collects the siteId of every stored meter. The list is sent as myMeters.
        MeterDatabase.queryTable(database.userDbHelper.readableDatabase, "meters", arrayOf("siteId"), null, null).use { cursor ->
            while (cursor.moveToNext()) {
                assignedMeters.add(cursor.getString(0))
            }
        }

        // Meters whose location was entered on the device
        val locations = ArrayList<MeterLocationData>()
        // Only rows whose locationSet is not NULL are pending. Once the reply is applied,
        // processSyncResponse writes NULL back for each siteId collected here, so these locations
        // are not sent a second time.
        MeterDatabase.queryTable(database.userDbHelper.readableDatabase, "meters",
                arrayOf("siteId", "longitude", "latitude"), "locationSet IS NOT NULL", null).use { cursor ->
            while (cursor.moveToNext()) {
                val data = MeterLocationData()
                data.setSiteId(cursor.getString(0))
                data.setLongitude(cursor.getDouble(1))
                data.setLatitude(cursor.getDouble(2))
                locations.add(data)
            }
        }
        // These fields outlive this call. processSyncResponse reads newLocations, and
        // uploadUnsyncedPhotos reads routeIdsByName. Calling either of them on a fresh instance
        // would hit an uninitialized lateinit property.
        newLocations = locations
        readouts = ArrayList()
        routeIdsByName = HashMap()
        // The same route objects are indexed by name and also serialized into myRoutes, so the
        // status change below affects what the server receives.
        val sendRouteElements: ArrayList<Route> = (database.getRoutes() as ArrayList<Route>)
        for (route in sendRouteElements) {
            routeIdsByName[route.name] = route.id
            // When allRoutes is false, a finished route is reopened both in the object sent as
            // myRoutes and in the database. The server therefore sees it as in progress with no
            // finished date.
            if (!allRoutes && route.status == Route.Status.FINISHED) {
                route.status = Route.Status.IN_PROGRESS
                route.setFinishedDate(null)
                database.clearRouteFinishedDate(route.id)
            }
        }

        // Only readouts of changed meters are sent
        val changedReadouts = ArrayList<Readout>()
        val columnCache = CursorCallback(0)
        // The join keeps only readouts whose owner and route match a changed_meters row. When the
        // server confirms a readout in syncedReadouts, processSyncResponse deletes that row, so
        // the readout drops out of the next request.
        database.userDbHelper.readableDatabase.rawQuery(
                "SELECT * FROM readouts R JOIN changed_meters CM WHERE R.ownerId = CM.siteId AND R.routeId = CM.routeId",
                null).use { cursor ->
            while (cursor.moveToNext()) {
                // One CursorCallback instance is passed for every row of this cursor.
                changedReadouts.add(DbHelper.readReadout(cursor, columnCache))
            }
        }
        // Readouts without a reader get timestampLogin, so every sent readout names a reader.
        for (readout in changedReadouts) {
            if (readout.reader == null) {
                readout.reader = timestampLogin
            }
        }
        readouts.addAll(changedReadouts)
        // processSyncResponse treats a value of 0 from getSyncTimestamp as "no row stored". It
        // then inserts a row instead of updating one.
        val timestamp: Long = database.getSyncTimestamp(timestampLogin)
        // The body has five top-level keys: lastTimestamp, readouts, myRoutes, myMeters and
        // newLocations, each built from the data gathered above.
        val request = JsonObject()
        request.add("lastTimestamp", JsonPrimitive(timestamp))
        request.add("readouts", ServerUtil.toJsonArray(readouts))
        request.add("myRoutes", ServerUtil.toJsonArray(sendRouteElements))
        request.add("myMeters", ServerUtil.toJsonArray(assignedMeters))
        request.add("newLocations", ServerUtil.toJsonArray(newLocations))

        // Reset before the network call, so a cancellation left over from an earlier run on this
        // instance cannot stop photo upload or the final stages of this one.
        cancelled = false
        var response: ServerResponse? = null
        try {
            AppLogger.ErrorReporter.info("SyncProcess", "Connecting to: $signedUrl")
            val syncBody: RequestBody = request.toString().toRequestBody(ServerUtil.jsonMediaType)
            val builder = Request.Builder()
            builder.method("PUT", syncBody)
            builder.url(signedUrl)
            val postRequest = builder.build()

            // processSyncResponse reads the reply from the response stream while it is still open;
            // the finally block closes it only afterwards.
            response = ServerUtil.execute(httpTransport, postRequest)
            processSyncResponse(response, timestampLogin, allRoutes, progress)
        } catch (ex: Exception) {
            AppLogger.ErrorReporter.error("SyncProcess", "Processing sync response error: " + ex.message)
            throw ex
        } finally {
            response?.close()
        }
    }

    /**
     * Works in a fixed order. Parsing and the status check come first, so a rejected reply changes
     * nothing locally. Database updates follow. Photo upload runs only when allRoutes is true.
     * Renumbering, finish reporting and the removed-routes exception run only if not cancelled.
     */
    fun processSyncResponse(response: ServerResponse, timestampLogin: String, allRoutes: Boolean, progress: BiConsumer<WorkType, Pair<Int, Int>>) {
        // Reading JSON response
        val syncResponse = SyncResponse()
        // Every list is created up front. A key missing from the reply then leaves an empty list
        // rather than null, and readArray can append to it.
        syncResponse.routes = ArrayList()
        syncResponse.meters = ArrayList()
        syncResponse.removedRoutes = ArrayList()
        syncResponse.removedMeters = ArrayList()
        syncResponse.customFields = ArrayList()
        syncResponse.syncedReadouts = ArrayList()
        syncResponse.customComments = ArrayList()
        syncResponse.renewedRoutes = ArrayList()
        // The reply is read token by token with a JsonReader instead of as a whole tree. Each
        // array element is deserialized by Gson as it streams in.
        val reader = JsonReader(InputStreamReader(response.stream))
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(SemiReadout::class.java, `SyncProcess$SemiReadoutJSONAdapter`<SemiReadout>())
        gsonBuilder.registerTypeAdapter(EncryptionKey::class.java, SrfKeyDeserializer())
        gsonBuilder.setStrictness(com.google.gson.Strictness.LENIENT)
        val gson = gsonBuilder.create()
        try {
            reader.beginObject()
            while (reader.hasNext()) {
                val fieldName = reader.nextName()
                // Keys may come in any order, and each branch must consume exactly its own value
                // so the loop lands on the next name. newTimestamp uses nextString, which returns
                // the text of a number token as well as a string, before toLong parses it.
                // exceptionData goes to readErrorFields, which also accepts null.
                when (fieldName) {
                    "routes" -> readArray(syncResponse.routes, reader, gson, Route::class.java)
                    "meters" -> readArray(syncResponse.meters, reader, gson, Meter::class.java)
                    "syncedReadouts" -> readArray(syncResponse.syncedReadouts, reader, gson, SyncedReadoutDTO::class.java)
                    "removedRoutes" -> readArray(syncResponse.removedRoutes, reader, gson, String::class.java)
                    "removedMeters" -> readArray(syncResponse.removedMeters, reader, gson, String::class.java)
                    "status" -> syncResponse.status = gson.fromJson(reader, TypeToken.get(String::class.java as Type)) as String?
                    "newTimestamp" -> syncResponse.newTimestamp = reader.nextString().toLong()
                    "customFields" -> readArray(syncResponse.customFields, reader, gson, CustomField::class.java)
                    "customComments" -> readArray(syncResponse.customComments, reader, gson, CustomComment::class.java)
                    "renewedRoutes" -> readArray(syncResponse.renewedRoutes, reader, gson, String::class.java)
                    "exceptionData" -> readErrorFields(syncResponse, reader)
                    else -> {
                        // Unknown fields are logged and skipped
                        AppLogger.ErrorReporter.info("SyncProcess", "Unknown field name in response: \"" + fieldName + "\".")
                        // skipValue consumes the whole unknown value, including nested objects and
                        // arrays, so parsing resumes at the next key.
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()

            // The parsed status and error fields are checked before any database change. If the
            // check throws, nothing below runs.
            sendErrorStatus(syncResponse)
        } catch (ex: IOException) {
            throw ServerJsonException(ex)
        } catch (ex: JsonParseException) {
            throw ServerJsonException(ex)
        } catch (ex: IllegalStateException) {
            throw ServerJsonException(ex)
        }

        // Reported once with (0, 0) before the database stages begin.
        progress.accept(WorkType.PROCESSING, Pair<Int, Int>(0, 0))

        // Readouts accepted by the server are no longer pending
        val syncedReadouts = syncResponse.syncedReadouts
        // All confirmations are deleted in one transaction: either every matching changed_meters
        // row goes, or none does.
        val readoutsDb = database.userDbHelper.writableDatabase
        try {
            readoutsDb.beginTransaction()
            for (dto in syncedReadouts) {
                val siteId: String? = dto.siteId
                val routeId: Int = dto.routeId
                // Only the changed_meters marker is removed; the readout row stays. This is what
                // keeps the readout out of the next request, because syncVendorSignSupport sends
                // only readouts joined with changed_meters.
                database.userDbHelper.writableDatabase.delete("changed_meters", "siteId = ? AND routeId = ?",
                        arrayOf(siteId.toString(), routeId.toString()))
            }
            readoutsDb.setTransactionSuccessful()
        } finally {
            readoutsDb.endTransaction()
        }

        // Replace the stored custom fields with the received ones
        val customFields = syncResponse.customFields
        val fieldsDb = database.userDbHelper.writableDatabase
        try {
            fieldsDb.beginTransaction()
            val size = customFields.size
            // Builds a NOT IN clause with one placeholder per received id. For three fields the
            // clause is "_id not in (?,?,?)" with the three ids as arguments. It deletes every
            // stored field the server no longer lists.
            if (size > 0) {
                val ids = arrayOfNulls<String>(size)
                val builder = StringBuilder(" not in (")
                for (index in 0 until size) {
                    ids[index] = customFields[index].id
                    builder.append(if (index < size - 1) "?," else "?")
                }
                fieldsDb.delete("custom_fields", "_id" + builder.append(")"), ids)
            }
            for (field in customFields) {
                val values = DbHelper.customFieldToValues(field)
                // insertOrThrow raises SQLiteConstraintException when the row violates a
                // constraint, such as an existing _id. The row is then updated by _id, which gives
                // insert-or-update per field.
                try {
                    fieldsDb.insertOrThrow("custom_fields", null, values)
                } catch (e: SQLiteConstraintException) {
                    fieldsDb.update("custom_fields", values, "_id = ?", arrayOf(field.id))
                }
            }
            fieldsDb.setTransactionSuccessful()
        } catch (e: Exception) {
            AppLogger.ErrorReporter.error("DbImpl", e.message)
        } finally {
            fieldsDb.endTransaction()
        }

        // Replace the stored custom comments with the received ones
        val customComments = syncResponse.customComments
        // Same replace-and-upsert pattern as custom fields, but the ids are numbers and are
        // converted to strings for the arguments.
        val commentsDb = database.userDbHelper.writableDatabase
        try {
            commentsDb.beginTransaction()
            val size = customComments.size
            if (size > 0) {
                val ids = arrayOfNulls<String>(size)
                val builder = StringBuilder(" not in (")
                for (index in 0 until size) {
                    ids[index] = customComments[index].id.toString()
                    builder.append(if (index < size - 1) "?," else "?")
                }
                commentsDb.delete("custom_comments", "_id" + builder.append(")"), ids)
            } else {
                commentsDb.delete("custom_comments", null, null)
            }
            for (comment in customComments) {
                val values = DbHelper.customCommentToValues(comment)
                try {
                    commentsDb.insertOrThrow("custom_comments", null, values)
                } catch (e: SQLiteConstraintException) {
                    commentsDb.update("custom_comments", values, "_id = ?", arrayOf(comment.id.toString()))
                }
            }
            commentsDb.setTransactionSuccessful()
        } catch (e: Exception) {
            AppLogger.ErrorReporter.error("DbImpl", e.message)
        } finally {
            commentsDb.endTransaction()
        }

        // Save received routes and meters
        val routes = syncResponse.routes
        val meters = syncResponse.meters
        val updatedRoutes: MutableList<Route> = ArrayList()
        // saveBatch is called only with non-empty lists. updatedRoutes keeps the received routes
        // for the route_meters rebuild below.
        if (routes != null && !routes.isEmpty()) {
            updatedRoutes.addAll(routes)
            database.saveBatch(updatedRoutes)
        }
        if (meters != null && !meters.isEmpty()) {
            database.saveBatch(meters)
        }

        // After routes and meters are applied to database, they should also be added to route_meters
        if (!updatedRoutes.isEmpty() || meters != null && !meters.isEmpty()) {
            for (route: Route in updatedRoutes) {
                val routeId: Int = route.id
                database.userDbHelper.writableDatabase.delete("route_meters", "routeId = ?", arrayOf(routeId.toString()))
                database.saveBatch(route.meterAssignments)
            }
        }

        // Renewed routes lose their unsynced photos, pending changes and readouts
        val renewedRoutes = syncResponse.renewedRoutes
        if (renewedRoutes != null && !renewedRoutes.isEmpty()) {
            for (routeName: String in renewedRoutes) {
                // Renewed route names that are not stored locally are skipped.
                val route: Route = database.findRouteByName(routeName) ?: continue
                val routeId: Int = route.id
                val meterIds = database.getMeterSiteIds(routeId)
                val userId: Int = route.userId
                val application = database.context
                // For a renewed route, three things are removed. First, photo files that
                // PhotoFileFilter matches for this route's meters, route ID and user are deleted
                // recursively. Second, PhotoHelper deletes the synced photos. Third, the route's
                // changed_meters rows and readouts are deleted. As a result, nothing from the
                // earlier round of this route is uploaded or sent again.
                NorvoviaUtil.listFilesInPath(dataDirectory, "Norvovia/Read/data/", StorageLocation.DEFAULT)
                        .stream()
                        .filter(PhotoFileFilter(MeterReadManager.getInstance(), meterIds, routeId, userId, 0))
                        .forEach { NorvoviaUtil.deleteRecursively(application, it) }
                PhotoHelper.deleteSyncedPhotos(application, dataDirectory, routeId, meterIds, route.userId)
                database.userDbHelper.writableDatabase.delete("changed_meters", "routeId = ?",
                        arrayOf<String>(routeId.toString()))
                database.userDbHelper.writableDatabase.execSQL("DELETE FROM readouts WHERE routeId = ?",
                        arrayOf<String>(routeId.toString()))
            }
        }

        // Set the new timestamp
        val newTimestamp: Long = syncResponse.newTimestamp
        val timestampDb = database.userDbHelper.writableDatabase
        val timestampValues = ContentValues()
        // Example: with no stored timestamp, getSyncTimestamp returns 0, so a row (timestampLogin,
        // newTimestamp) is inserted. Later syncs update that row by login, and the next request
        // sends it as lastTimestamp.
        if (database.getSyncTimestamp(timestampLogin) == 0L) {
            timestampValues.put("login", timestampLogin)
            timestampValues.put("timestamp", newTimestamp)
            timestampDb.insert("sync_timestamps", null, timestampValues)
        } else {
            timestampValues.put("timestamp", newTimestamp)
            timestampDb.update("sync_timestamps", timestampValues, "login=?", arrayOf(timestampLogin))
        }

        // Clear pending new locations in the local database
        val locationsDb = database.userDbHelper.writableDatabase
        // Writes back the coordinates read before the request and sets locationSet to NULL. The
        // locationSet query in syncVendorSignSupport then no longer selects these meters.
        for (location: MeterLocationData in newLocations) {
            val locationValues = ContentValues()
            locationValues.put("longitude", location.longitude)
            locationValues.put("latitude", location.latitude)
            locationValues.putNull("locationSet")
            locationsDb.update("meters", locationValues, "siteId = ?", arrayOf(location.siteId))
        }
        if (allRoutes) {
            // uploadUnsyncedPhotos skips routes the server removed and looks them up through
            // routeIdsByName. uploadPhotos returns early once cancelled is set.
            uploadUnsyncedPhotos(syncResponse.removedRoutes, progress)
        }

        if (!cancelled) {
            // Removed routes are moved to new IDs before the finish check. Their names stay the
            // same, so the removedRoutes name test below still excludes them.
            renumberRoutes(syncResponse.removedRoutes)

            // Report routes without pending photos as finished
            val finishedRoutes: MutableList<String> = ArrayList()
            // Candidates are the stored routes accepted by FilterPredicate(10). A candidate is
            // reported as finished only if none of its readouts still has pending photos and the
            // server did not remove it.
            val candidateRoutes: List<Route> = (database.getRoutes() as ArrayList<Route>).stream()
                    .filter(FilterPredicate(10))
                    .collect(Collectors.toList())
            for (route: Route in candidateRoutes) {
                val routeId: Int = route.id
                val routeReadouts = ArrayList<Readout>()
                val readoutColumns = CursorCallback(0)
                database.userDbHelper.readableDatabase.query("readouts", null, "routeId = ?",
                        arrayOf(routeId.toString()), null, null, "timestamp DESC").use { cursor ->
                    while (cursor.moveToNext()) {
                        routeReadouts.add(DbHelper.readReadout(cursor, readoutColumns))
                    }
                }
                val userId: Int? = route.userId
                var photosLeft = false
                for (readout: Readout in routeReadouts) {
                    // or does not short-circuit, so hasPhotos runs for every readout even after
                    // one has returned true.
                    photosLeft = photosLeft or PhotoHelper.hasPhotos(dataDirectory, readout.routeId, readout.siteId, userId)
                }
                if (!photosLeft && !syncResponse.removedRoutes.contains(route.name)) {
                    finishedRoutes.add(route.name)
                }
            }
            // All finished route names go to the server in one PUT. The reply status is checked,
            // and the response is closed even if the check throws.
            if (finishedRoutes.isNotEmpty()) {
                val finishedRootUrl: String = ServerUtil.buildSignedUrl(login, syncSession.protocol,
                        syncSession.address, syncSession.port, ApiEndpoint.FINISH_ROUTES, null)
                val finishBody = JsonObject()
                finishBody.add("finishedRoutes", ServerUtil.toJsonArray(ArrayList(finishedRoutes)))
                val finishRouteBody: RequestBody = finishBody.toString().toRequestBody(ServerUtil.jsonMediaType)
                val finishBuilder = Request.Builder()
                finishBuilder.method("PUT", finishRouteBody)
                finishBuilder.url(finishedRootUrl)
                val finishRequest = finishBuilder.build()
                val finishResponse = ServerUtil.execute(httpTransport, finishRequest)
                try {
                    ServerUtil.checkResponseStatus(ServerUtil.parseJsonObject(ServerUtil.readString(finishResponse.stream)))
                } finally {
                    finishResponse.close()
                }

                // Reached only when the status check did not throw. Each reported route is passed
                // to importRoute with the data directory and its user; names no longer found are
                // skipped.
                for (routeName: String in finishedRoutes) {
                    val finishedRoute: Route = database.findRouteByName(routeName) ?: continue
                    database.importRoute(finishedRoute.id, dataDirectory, finishedRoute.userId)
                }
            }
            // Thrown last, after every local update and the finish request, so the caller gets the
            // removed route names only once everything else has been applied.
            if (syncResponse.removedRoutes.size > 0) {
                val removed = RoutesRemovedException("There are routes removed at the server.")
                removed.removedRoutes = syncResponse.removedRoutes
                throw removed
            }
        }
    }

    /**
     * Gives the routes removed at the server new identifiers above 90000000 in all tables and moves their photo
     * folders to the new identifiers.
     * @param removedRoutes Names of the routes removed at the server
     */
    fun renumberRoutes(removedRoutes: ArrayList<String>?) {
        // A local map, separate from the field of the same name, records each removed route's ID
        // before renumbering. Afterwards getRoutes returns the new IDs, and the old ones are
        // needed to find the photo folders.
        if (removedRoutes != null && !removedRoutes.isEmpty()) {
            val routeIdsByName: MutableMap<String, Int> = HashMap()
            for (route: Route in (database.getRoutes() as ArrayList<Route>)) {
                if (removedRoutes.contains(route.name)) {
                    routeIdsByName[route.name] = route.id
                }
            }

            val db = database.userDbHelper.writableDatabase
            db.execSQL("PRAGMA foreign_keys=OFF;")
            db.beginTransaction()
            try {
                val allRoutes: List<Route> = (database.getRoutes() as ArrayList<Route>)
                val existingRouteIds: MutableSet<Int> = HashSet()
                for (route: Route in allRoutes) {
                    existingRouteIds.add(route.id)
                }
                // Example: existing IDs {3, 90000001} and two removed routes. The first loop steps
                // to 90000001, which is taken, and then uses 90000002; the second route gets
                // 90000003. Because maxId only grows, new IDs never collide with each other.
                var maxId: Int = 90000000
                for (routeName: String in removedRoutes) {
                    val route: Route = database.findRouteByName(routeName) ?: continue
                    val routeId: Int = route.id
                    do {
                        maxId++
                    } while (existingRouteIds.contains(maxId))

                    // The routes table is keyed by _id, while readouts, changed_meters,
                    // changed_routes and route_meters reference it through routeId. Each of the
                    // four is updated from the old ID to the new one.
                    val values = ContentValues()
                    values.put("_id", maxId)
                    db.update("routes", values, "_id = ?", arrayOf<String>(routeId.toString()))
                    values.clear()
                    values.put("routeId", maxId)
                    db.update("readouts", values, "routeId = ?", arrayOf<String>(routeId.toString()))
                    db.update("changed_meters", values, "routeId = ?", arrayOf<String>(routeId.toString()))
                    db.update("changed_routes", values, "routeId = ?", arrayOf<String>(routeId.toString()))
                    db.update("route_meters", values, "routeId = ?", arrayOf<String>(routeId.toString()))
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
                db.execSQL("PRAGMA foreign_keys=ON;")
            }
            // After the commit, each removed route is found by name, and folders matching its old
            // ID are renamed to the new one. There are two passes, with the final argument 0 and
            // then 1, given both to PhotoFileFilter and to PhotoDirRenamer.
            for (route: Route in (database.getRoutes() as ArrayList<Route>)) {
                val oldRouteId: Int? = routeIdsByName[route.name]
                if (oldRouteId != null) {
                    val newRouteId: Int = route.id
                    NorvoviaUtil.listFilesInPath(dataDirectory, "Norvovia/Read/data/", StorageLocation.DEFAULT)
                            .stream()
                            .filter(PhotoFileFilter(MeterReadManager.getInstance(),
                                    database.getMeterSiteIds(route.id), oldRouteId, route.userId, 0))
                            .forEach(PhotoDirRenamer(oldRouteId, newRouteId, 0))

                    val syncedRouteId: Int = route.id
                    NorvoviaUtil.listFilesInPath(dataDirectory, "Norvovia/Read/data/", StorageLocation.DEFAULT)
                            .stream()
                            .filter(PhotoFileFilter(MeterReadManager.getInstance(),
                                    database.getMeterSiteIds(route.id), oldRouteId, route.userId, 1))
                            .forEach(PhotoDirRenamer(oldRouteId, syncedRouteId, 1))
                }
            }
        }
    }

    /**
     * Thread-safe photo upload to server, each file per request. Each uploaded file is moved to the synced folder
     * while the instance is locked.
     * @param siteId Site ID of the meter for which to upload photos
     * @param routeId Route ID containing the meter
     * @param punchTimestamp Punch timestamp of the synced readout, used as unique punch identifier
     * @throws IOException Any operation with the files on local machine went wrong
     */
    fun uploadPhotos(siteId: String, routeId: Int, punchTimestamp: Long?, totalPhotos: Int, progress: BiConsumer<WorkType, Pair<Int, Int>>) {
        // The route's userId is part of every folder name built here, both the pending folder and
        // the -SYNCED one.
        val route: Route = database.getRoute(routeId)
        val folderName: String = PhotoHelper.photoPrefixWithCount(routeId, siteId, route.userId)

        // If the pending folder is missing, nothing is uploaded and no progress is reported.
        if (NorvoviaUtil.resolveFile(dataDirectory, "Norvovia/Read/data/$folderName").exists()) {
            val photosTaken = PhotoHelper.listAllPhotos(dataDirectory, routeId, siteId, route.userId)
            for (image: File in photosTaken) {
                // Checked before each file. Photos already uploaded stay in the synced folder, and
                // the rest stay pending for a later sync.
                if (cancelled) return
                // Connect to server and send the file
                val captionParts = ArrayList<BasicNameValuePair>()
                captionParts.add(BasicNameValuePair("siteId", siteId))
                // siteId and the punch timestamp go into the signed URL, so each upload names the
                // meter and the readout its photo belongs to.
                captionParts.add(BasicNameValuePair("timestamp", punchTimestamp!!.toString()))
                val signedUrl: String = ServerUtil.buildSignedUrl(login, syncSession.protocol,
                        syncSession.address, syncSession.port, ApiEndpoint.UPLOAD_PHOTO, captionParts)
                val photoBody = image.asRequestBody("image/jpeg".toMediaType())
                val builder = Request.Builder()
                builder.url(signedUrl)
                builder.method("POST", photoBody)
                val upload = ServerUtil.execute(httpTransport, builder.build())
                // Progress (1, totalPhotos) is reported right after the request returns, before
                // its status is checked.
                progress.accept(WorkType.PHOTO_SYNC, Pair<Int, Int>(1, totalPhotos))

                // Show response from the server for debugging purposes
                val resp = ServerUtil.readString(upload.stream)
                AppLogger.ErrorReporter.debug("SyncProcess", resp)

                // If the status check throws, the file is not moved and remains pending.
                // uploadUnsyncedPhotos catches ServerStatusException and moves on to the next
                // readout.
                ServerUtil.checkResponseStatus(ServerUtil.parseJsonObject(resp))
                upload.close()

                val photoUserId: Int = route.userId
                // Holding the instance lock covers the move, the database update and the
                // check-then-delete of the pending folder. Another upload on the same instance
                // cannot interleave with them.
                synchronized(this) {
                    val syncedFolder = NorvoviaUtil.resolveFile(dataDirectory, "Norvovia/Read/data/" +
                            PhotoHelper.photoPrefixWithCount(routeId, siteId, photoUserId) + "-SYNCED")
                    // mkdirs returns false when the folder already exists, so an error is raised
                    // only if the path is still not a directory afterwards.
                    if (!syncedFolder.mkdirs() && !syncedFolder.isDirectory) {
                        throw IOException("Unable to create folder " + syncedFolder.absolutePath)
                    }
                    database.updateSyncedPhotos(routeId, siteId)
                    PhotoHelper.moveToSyncDir(image, syncedFolder)
                    val photosLeft: Boolean = PhotoHelper.hasPhotos(dataDirectory, routeId, siteId, photoUserId)
                    // When the last pending photo has been moved, the pending folder is deleted. A
                    // later call for the same site and route then finds no folder and returns.
                    if (!photosLeft) {
                        val dir = NorvoviaUtil.resolveFile(dataDirectory, "Norvovia/Read/data/" +
                                PhotoHelper.photoPrefixWithCount(routeId, siteId, photoUserId))
                        NorvoviaUtil.deleteRecursively(context, dir)
                    }
                }
            }
        }
    }

    /**
     * Counts the photos waiting for upload, removes stray folders, and uploads the photos of readouts whose routes
     * were not removed at the server.
     */
    fun uploadUnsyncedPhotos(removedRouteNames: ArrayList<String>, progress: BiConsumer<WorkType, Pair<Int, Int>>) {
        // Despite its name, this set holds the IDs of routes removed at the server. They are
        // looked up by name in routeIdsByName, and names not stored locally are ignored.
        val finishedRoutes: HashSet<Int> = HashSet()
        for (routeName: String in removedRouteNames) {
            val finishedRouteId: Int? = routeIdsByName[routeName]
            if (finishedRouteId != null) {
                finishedRoutes.add(finishedRouteId)
            }
        }

        // Find out which folders are inside photos folder, clear all other garbage, collect the total number of files to upload
        var totalPhotos = 0
        val photoDirs: Set<File> = NorvoviaUtil.listFilesInPath(dataDirectory, "Norvovia/Read/data/", StorageLocation.DEFAULT)
                .stream()
                .filter { it.isDirectory }
                .collect(Collectors.toSet())
        for (dir: File in photoDirs) {
            val dirName: String = dir.path
            try {
                // The last part must be a route ID which is an integer
                val dirRouteId: Int = dirName.substring(dirName.lastIndexOf('.') + 1).toInt()

                if (!finishedRoutes.contains(dirRouteId)) {
                    // Only folders of routes that were not removed count towards totalPhotos.
                    totalPhotos += NorvoviaUtil.listFilesSorted(NorvoviaUtil.resolveFile(dataDirectory, dir.path), null, false, null).size
                }
            } catch (nfe: NumberFormatException) {
                // Not a route id in the folder name but still has photos inside, need to log warning
                if (dir.exists() && dir.isDirectory) {
                    val leftovers: Array<String>? = dir.list()
                    if (leftovers != null && leftovers.isNotEmpty()) {
                        AppLogger.ErrorReporter.warn("PhotoHelper", "Incorrect folder but has files inside: $dirName", nfe)
                        continue
                    }
                }

                // Delete empty directories and other files with unparsable names
                dir.delete()
            }
        }
        // Reported once with (0, totalPhotos) before any upload. Each uploaded file is then
        // reported by uploadPhotos as (1, totalPhotos).
        progress.accept(WorkType.PHOTO_SYNC, Pair<Int, Int>(0, totalPhotos))

        // Upload the photos of all stored readouts whose route was not removed
        val allReadouts: MutableList<PhotoRecord> = ArrayList()
        val columnCache = CursorCallback(0)
        // Only ownerId, routeId and timestamp are read. Rows for which readReadoutKey returns null
        // are skipped.
        database.userDbHelper.readableDatabase.query("readouts", arrayOf("ownerId", "routeId", "timestamp"),
                null, null, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                val key: PhotoRecord? = DbHelper.readReadoutKey(cursor, columnCache)
                if (key != null) {
                    allReadouts.add(key)
                }
            }
        }
        for (key: PhotoRecord in allReadouts) {
            if (!finishedRoutes.contains(key.routeId)) {
                try {
                    uploadPhotos(key.siteId, key.routeId, key.timestamp, totalPhotos, progress)
                } catch (e: ServerStatusException) {
                    // Do not print NotSuchMeter or NotSuchRoute exceptions as warnings
                    val exceptionType = e.exceptionType
                    if (!exceptionType.equals("NotSuchMeterException") && !exceptionType.equals("NotSuchRouteException")) {
                        AppLogger.ErrorReporter.warn("SyncProcess", "Could not upload image: ", e)
                    }
                } catch (e: IOException) {
                    AppLogger.ErrorReporter.warn("SyncProcess", "Could not create folder for synced photos: ", e)
                }
            }
        }
    }

    companion object {
        /**
         * Passes the status and error data read from the sync response to the server status check.
         * @param syncResponse The parsed sync response
         */
        @JvmStatic
        fun sendErrorStatus(syncResponse: SyncResponse) {
            // Rebuilds the reply's parsed status and error fields as {"status":...,
            // "exceptionData":{"exception":..., "message":...}}. The same checkResponseStatus used
            // for other replies can then judge the streamed one. Fields never received are added
            // as JSON null by addProperty.
            val errorResponse = JsonObject()
            val exceptionData = JsonObject()
            exceptionData.addProperty("exception", syncResponse.exception)
            exceptionData.addProperty("message", syncResponse.message)
            errorResponse.addProperty("status", syncResponse.status)
            errorResponse.add("exceptionData", exceptionData)
            ServerUtil.checkResponseStatus(errorResponse)
        }

        /**
         * Reads the exceptionData block of the response, which may be null, into the given response object.
         * Unknown fields are logged and skipped.
         * @param syncResponse The response object to fill
         * @param reader The reader positioned at the block
         */
        @JvmStatic
        fun readErrorFields(syncResponse: SyncResponse, reader: JsonReader) {
            // nextNull throws IllegalStateException when the next token is not null, and the code
            // uses that to detect an object. A literal null consumes the value and leaves the
            // fields unchanged.
            try {
                reader.nextNull()
            } catch (notNull: IllegalStateException) {
                reader.beginObject()
                while (reader.hasNext()) {
                    val fieldName = reader.nextName()
                    when (fieldName) {
                        "exception" -> syncResponse.exception = reader.nextString()
                        "message" -> try {
                            syncResponse.message = reader.nextString()
                        } catch (nullMessage: IllegalStateException) {
                            reader.nextNull()
                        }

                        else -> {
                            AppLogger.ErrorReporter.info("SyncProcess", "Unknown field name in response: \"" + fieldName + "\".")
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()
            }
        }

        /**
         * Reads a JSON array into the given list, deserializing each element as the given type.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun readArray(list: ArrayList<*>, reader: JsonReader, gson: Gson, type: Class<*>) {
            // The element type is chosen by the caller, and the unchecked cast does not verify
            // that it matches the list. Each element is deserialized and appended in array order.
            reader.beginArray()
            while (reader.hasNext()) {
                (list as ArrayList<Any?>).add(gson.fromJson(reader, TypeToken.get(type as Type)))
            }
            reader.endArray()
        }
    }
}
