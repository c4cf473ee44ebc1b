/*
 * Root content URI for the provider's authority, built once.
 */
package app.provider2

import android.net.Uri

object ProviderContract {
    val baseUri: Uri = Uri.Builder().scheme("content").authority("com.norvovia.read.provider").build()
}
