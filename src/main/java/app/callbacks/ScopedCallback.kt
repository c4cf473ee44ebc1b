/*
 * Dispatches one callback on kind, reading target and extra as different types in each branch.
 * Kind 0 settles a Completer with a failure, a cancellation or a result. Kind 1 reapplies the app
 * locale after a configuration change. Kind 2 stops a worker and cancels a future. Any other kind
 * notifies a handler, closes a channel and fails each update still queued in it. Every branch
 * returns KotlinUnit, and a kind paired with the wrong target or extra types fails with a
 * ClassCastException when invoke runs, not when the object is built.
 */
package app.callbacks

import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.work.impl.WorkerStoppedException
import app.coroutines.Completer
import app.handlers.CompletionHandler
import app.kotlin.KotlinUnit
import app.locale.Lingver
import app.meter2.LocaleCompat
import app.store.ResultSource
import app.store.ResultWrapper
import app.store.UpdateRequest
import app.channel.Channel
import app.channel.Closed
import app.typeface.TypefaceCompat
import app.util3.ViewModelFactoryProvider
import app.work.WorkerHandle
import com.norvovia.common.ApplicationBase
import functional.Function1
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.k
import threading.ExecutableFuture

class ScopedCallback(target: Any?, val kind: Int, val extra: Any?) :
    k(1), Function1<Any?, Any?> {

    val target: Any? = target

    override fun invoke(param1: Any?): Any? {

        when {

            kind == 0 -> {

                val completer = target as Completer
                val throwable = param1 as Throwable?

                if (throwable != null) {

                    // A cancelled task's fields are cleared only if cancel(true) on its future
                    // succeeds, so a task that already finished keeps its stored result.
                    if (throwable is CancellationException) {

                        completer.cancelled = true
                        val activeTask = completer.pending

                        if (activeTask != null && activeTask.future.cancel(true)) {

                            completer.result = null
                            completer.pending = null
                            completer.source = null
                        }
                    } else {
                        completer.fail(throwable)
                    }
                } else {

                    // A null throwable means success, and the result is read from extra only now,
                    // when the callback fires.
                    completer.complete((extra as ResultSource).result())
                }

                return KotlinUnit
            }

            kind == 1 -> {

                val prefs = target as Lingver
                val config = param1 as Configuration
                val currentLocale = LocaleCompat.fromConfiguration(config)

                prefs.locale = currentLocale

                val prefsHelper = prefs.helper
                // With the flag true, the locale taken from the new configuration is applied;
                // otherwise the saved locale is set again, so a system change does not override
                // it. A missing key reads as false.
                val followSystem = (prefsHelper.primary as SharedPreferences)
                    .getBoolean("follow_system_locale_key", false)
                val ctx = extra as ApplicationBase

                if (followSystem) {
                    prefs.applyLocale(ctx, prefs.locale)
                } else {

                    val savedLocale = prefsHelper.getSavedLocale()

                    TypefaceCompat.setAppLocale(ctx, savedLocale)

                    val appContext = ctx.applicationContext

                    // The application context gets the locale only when it is a different object,
                    // so an application-level ctx is not set twice.
                    if (appContext !== ctx) {
                        TypefaceCompat.setAppLocale(appContext, savedLocale)
                    }
                }

                return KotlinUnit
            }

            kind == 2 -> {

                // Only a WorkerStoppedException passes its reason to the handle; for any other or
                // null throwable the future is still cancelled without interrupting.
                val throwable = param1 as Throwable?

                if (throwable is WorkerStoppedException) {
                    (target as WorkerHandle).stop(throwable.reason)
                }

                (extra as ExecutableFuture).cancel(false)

                return KotlinUnit
            }

            else -> {
                val throwable = param1 as Throwable?
                val handler = target as CompletionHandler
                // The handler sees the throwable before the channel is closed with it.
                handler.invoke(throwable)

                val hubState = extra as ViewModelFactoryProvider
                (hubState.state as Channel).close(throwable, false)

                // Fail every queued update until the channel has nothing left.
                var wrapper: KotlinUnit?
                do {
                    // Both a Closed marker and a null poll result end the loop.
                    val request = (hubState.state as Channel).poll()
                        .let { if (it is Closed) null else it }

                    // Each queued request receives the close cause, or a new CancellationException
                    // when the channel closed without one.
                    wrapper = if (request != null) {

                        (request as UpdateRequest)
                            .scope
                            .send(
                                ResultWrapper(
                                    throwable
                                        ?: CancellationException(
                                            "DataStore scope was cancelled before updateData could complete"
                                        ),
                                    false
                                )
                            )

                        KotlinUnit
                    } else null

                } while (wrapper != null)

                return KotlinUnit
            }
        }
    }
}
