/*
 * Content URIs for the routes collection and its current-route path.
 */
package app.provider2

import android.net.Uri
import android.provider.BaseColumns

object RoutesContract : BaseColumns {
    val routesUri: Uri = Uri.withAppendedPath(ProviderContract.baseUri, "routes")
    val currentRouteUri: Uri = Uri.withAppendedPath(routesUri, "current")
}
