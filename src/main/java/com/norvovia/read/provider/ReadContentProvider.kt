/*
 * Serves routes and meter readouts from the user database as read-only content. query matches the
 * URI against uriMatcher and hands off to queryRoutes or queryReadouts, which run a strict
 * SQLiteQueryBuilder over one table, rebuild the caller's selection with buildSelection, append
 * their own id constraints and wrap the result through CursorMappings. Inserts, updates and
 * deletes change nothing. onCreate must have set app before any query.
 */
package com.norvovia.read.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.os.Build
import com.norvovia.read.BaseReadApplication
import app.provider2.CursorMappings
import app.provider2.ProviderContract
import app.provider2.RoutesContract
import app.shell.AppComponent

class ReadContentProvider : ContentProvider() {

    lateinit var app: AppComponent

    override fun onCreate(): Boolean {

        // Without a context the provider reports a failed start and app stays unset.
        val providerContext = getContext() ?: return false
        app = providerContext.applicationContext as Application as AppComponent
        return true
    }

    override fun query(
            uri: Uri,
            cols: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            sortOrder: String?
    ): Cursor? {

        // Every query needs the user database helper; without it the query fails at once.
        if ((app as BaseReadApplication).database?.userDbHelper == null) {
            throw NullPointerException("User not logged in")
        }
        when (uriMatcher.match(uri)) {
            ROUTE_CURRENT -> {
                // The fixed current-route URI takes its id from the application's current route,
                // and with no current route the caller gets an empty cursor with no columns;
                // routes/<number> takes the number from the URI.
                val routeId = if (uri == RoutesContract.currentRouteUri) {
                    val currentRoute = (app as BaseReadApplication).currentRoute
                    val currentRouteId = currentRoute?.id ?: return MatrixCursor(arrayOf<String>())
                    currentRouteId.toLong()
                } else {
                    ContentUris.parseId(uri)
                }
                return queryRoutes(cols, selection, selectionArgs, sortOrder, routeId)
            }
            ROUTES -> return queryRoutes(cols, selection, selectionArgs, sortOrder, null)
            READOUTS_DIRECTORY -> {
                // The route id is the second path segment, e.g. "5" in routes/5/meters.
                val routeId = uri.pathSegments[1]
                return queryReadouts(cols, selection, selectionArgs, sortOrder, routeId, null)
            }
            READOUTS -> {
                val routeId = uri.pathSegments[1]
                val ownerId = uri.lastPathSegment
                return queryReadouts(cols, selection, selectionArgs, sortOrder, routeId, ownerId)
            }
            else -> throw IllegalArgumentException("Invalid URI.")
        }
    }

    fun queryReadouts(
            cols: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            sortOrder: String?,
            routeId: String,
            ownerId: String?
    ): MatrixCursor {

        val allColsMap = CursorMappings.meterColumns
        val qb = SQLiteQueryBuilder()
        // Strict mode together with the projection map rejects any column outside CursorMappings.
        // The selection names table columns (ownerId, routeId), which strict grammar would refuse
        // as they are not keys of the map, so only the columns are checked strictly.
        qb.setStrict(true)
        qb.setProjectionMap(allColsMap)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) qb.setStrictColumns(true)
        qb.setTables("readouts")

        // A null selection and one naming no known column both give "", so the route constraint
        // stands alone; otherwise caller conditions come first, e.g. "a=? AND routeId=? AND
        // ownerId=?", with the arguments appended in the same order as the placeholders.
        var finalSelection: String? = buildSelection(selection, allColsMap) ?: ""
        val finalArgs: ArrayList<String> = if (selectionArgs != null) selectionArgs.toCollection(ArrayList()) else ArrayList()
        //add route id constraint
        finalSelection = if (finalSelection != "") "$finalSelection AND " else finalSelection
        finalSelection += "routeId=?"
        finalArgs.add(routeId)
        // optionally add meter owner constraint
        if (ownerId != null) {
            finalSelection = if (finalSelection != "") "$finalSelection AND " else finalSelection
            finalSelection += "ownerId=?"
            finalArgs.add(ownerId)
        }

        try {
            // Caller arguments fill the rebuilt placeholders, so they must be given in the order
            // their columns first appear in the selection.
            val c = qb.query((app as BaseReadApplication).database!!.userDbHelper.readableDatabase, cols,
                    finalSelection, finalArgs.toTypedArray(), null, null, sortOrder)
            return CursorMappings.readoutCursor(c!!, context!!)
        } catch (e: Exception) {
            throw NullPointerException(e.message)
        }
    }

    fun queryRoutes(
            cols: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            sortOrder: String?,
            id: Long?
    ): MatrixCursor {

        val allColsMap = CursorMappings.routeColumns
        val qb = SQLiteQueryBuilder()
        qb.setStrict(true)
        qb.setProjectionMap(allColsMap)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) qb.setStrictColumns(true)
        qb.setTables("routes")


        var finalSelection: String? = buildSelection(selection, allColsMap) ?: ""
        val finalArgs: ArrayList<String> = if (selectionArgs != null) selectionArgs.toCollection(ArrayList()) else ArrayList()
        // optionally filter by the route id
        if (id != null) {
            finalSelection = if (finalSelection != "") "$finalSelection AND " else finalSelection
            finalSelection += "_id=?"
            finalArgs.add(id.toString())
        }

        try {
            val c = qb.query((app as BaseReadApplication).database!!.userDbHelper.readableDatabase, cols,
                    finalSelection, finalArgs.toTypedArray(), null, null, sortOrder)
            return CursorMappings.routeCursor(c!!)
        } catch (e: Exception) {
            throw NullPointerException(e.message)
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<String>?
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun getType(uri: Uri): String? {

        // Single readouts and the current route are typed as items, the readout and route lists as
        // directories.
        return when (uriMatcher.match(uri)) {
            READOUTS -> "vnd.android.cursor.item/meter"
            READOUTS_DIRECTORY -> "vnd.android.cursor.dir/meters"
            ROUTES -> "vnd.android.cursor.dir/routes"
            ROUTE_CURRENT -> "vnd.android.cursor.item/route"
            else -> null
        }
    }

    companion object {

        private const val ROUTES = 1
        private const val ROUTE_CURRENT = 2
        private const val READOUTS_DIRECTORY = 3
        private const val READOUTS = 4

        @JvmField
        val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {

            this.addURI(ProviderContract.baseUri.authority, RoutesContract.routesUri.path, ROUTES)

            // A route number and the fixed current-route path both map to ROUTE_CURRENT; query
            // tells them apart by comparing with currentRouteUri.
            this.addURI(ProviderContract.baseUri.authority, RoutesContract.routesUri.path + "/#", ROUTE_CURRENT)
            this.addURI(ProviderContract.baseUri.authority, RoutesContract.currentRouteUri.path, ROUTE_CURRENT)

            this.addURI(ProviderContract.baseUri.authority, RoutesContract.routesUri.path + "/#/meters", READOUTS_DIRECTORY)
            // "#" accepts digits only, so the route id is numeric, while "*" lets the owner id be
            // any single segment.
            this.addURI(ProviderContract.baseUri.authority, RoutesContract.routesUri.path + "/#/meters/*", READOUTS)
        }

        // Rebuilds the selection from the mapped column names, keeping only each column's operator
        @JvmStatic
        fun buildSelection(selection: String?, colMap: Map<String, Any>): String? {

            // A null selection gives null, which both callers turn into an empty selection.
            if (selection == null) {
                return null
            }

            // Every literal value is replaced by "?", so the caller's arguments supply the values,
            // and columns are emitted in the order they first appear, joined with AND.
            val finalSelection = StringBuilder()
            for (key in colMap.keys.filter { selection.contains(it) }.sortedBy { selection.indexOf(it) }) {
                if (selection.contains(key)) {
                    // E.g. with a map entry "name" to "r.name", "name = 'x'" gives index 4; the
                    // space there moves it to 5, the operator is "=", and the output is
                    // "r.name=?"; a two-character operator such as "<=" keeps only "<".
                    var index = selection.indexOf(key) + key.length
                    if ((selection[index]).toString() == " ")
                        ++index

                    val operator = selection[index]
                    if (finalSelection.isNotEmpty())
                        finalSelection.append(" AND ")

                    finalSelection.append("" + colMap[key] +
                            operator + "?")
                }
            }
            return finalSelection.toString()
        }
    }
}
