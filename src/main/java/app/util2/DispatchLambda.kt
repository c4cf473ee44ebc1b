/*
 * Packs several unrelated single-argument callbacks into one function class. The integer _type
 * fixed at construction picks the branch, and func supplies the captured object that branch works
 * on. The branches render an element of a collection, call a Callable, assign a database holder,
 * run a helper factory, and combine two strings. Others validate a password against a policy or
 * build view models for the map marker dialogs. Every branch casts func and p1 to the types it
 * expects, so a mismatched pair throws ClassCastException on invoke. Any _type other than 0 to 6
 * falls into the marker-info branch.
 */
package app.util2

import android.os.Build
import android.text.SpannableStringBuilder
import app.map.cluster.GroupMarkerDialog
import app.map.cluster.GroupMarkerItem
import app.map.cluster.MarkerInfoDialog
import app.map.cluster.MarkerInfoViewModel
import app.map.cluster.MarkerListViewModel
import app.meter.MeterTextUtils
import app.meter.TransientObjectStore
import app.meter2.AppContexts
import app.shell.ComponentFactory
import com.norvovia.read.R
import compat.BundleApi34
import java.io.Serializable
import java.util.UUID
import java.util.concurrent.Callable
import login.ChangePasswordFragment
import org.bouncycastle.jcajce.provider.digest.DigestChainBuilder
import persistence.HelperConfig
import persistence.HelperFactory
import sqlite.DbHolder
import store.DatabaseRef
import text.TextChecks

// One function object whose behaviour is picked by _type; func is the captured value.
class DispatchLambda(val func:Any?,val _type:Int):(Any?) -> Any?{
        override fun invoke(p1: Any?): Any? {
                return when(_type){
                        0->{
                                // A collection passed as its own element renders as a placeholder
                                // instead of recursing; a null p1 renders as "null".
                                if (p1 === func as IndexedCollection) "(this Collection)" else p1.toString()
                        }
                        1->{
                                (func as Callable<*>).call()
                        }
                        2->{
                                (func as DatabaseRef).database = p1 as DbHolder
                                // Returns Unit so this setter branch still yields a value.
                                Unit
                        }
                        3->(func as HelperFactory).create(p1 as HelperConfig)
                        4->{
                                val unwrapped=p1 as String;
                                // When p1 is blank, the result is the longer of func and p1, with
                                // p1 kept on a tie. For example, func "ab" and p1 " " give "ab",
                                // while p1 "   " is returned itself. Non-blank input is joined by
                                // DigestChainBuilder.concat with func first.
                                if(TextChecks.isBlank(unwrapped)) { if (unwrapped.length < (func as String).length) func else unwrapped}
                                else DigestChainBuilder.concat(func as String, unwrapped)
                        }
                        5->{
                                val unwrapped=p1 as String;
                                val viewModel=(func as ChangePasswordFragment.ChangePasswordViewModel)
                                val policy = viewModel.passwordPolicy.value
                                // Until a policy value is present, callers get null instead of a
                                // message.
                                if (policy == null) {
                                        null
                                } else {
                                        // Each failed rule adds one bullet line, so an empty
                                        // builder means every rule passed. For a policy with
                                        // minimumLength 8 and digits required, "abc" yields two
                                        // lines: too short and digit required.
                                        val errorMessage = SpannableStringBuilder()
                                        if (unwrapped.length < policy.minimumLength) {
                                                MeterTextUtils.appendBulletLine(
                                                        errorMessage,
                                                        viewModel
                                                                .getString(
                                                                        R.string.password_validation_too_short,
                                                                        policy.minimumLength
                                                                )
                                                )
                                        }
                                        // matches needs the whole string to fit, hence the leading
                                        // and trailing .* so one character anywhere is enough;
                                        // only ASCII letters satisfy these classes.
                                        if (policy.isUpperCaseLetterRequired && !unwrapped.matches(Regex(".*[A-Z].*"))) {
                                                MeterTextUtils.appendBulletLine(
                                                        errorMessage,
                                                        viewModel
                                                                .getString(R.string.password_validation_uppercase_required)
                                                )
                                        }
                                        if (policy.isLowerCaseLetterRequired && !unwrapped.matches(Regex(".*[a-z].*"))) {
                                                MeterTextUtils.appendBulletLine(
                                                        errorMessage,
                                                        viewModel
                                                                .getString(R.string.password_validation_lowercase_required)
                                                )
                                        }
                                        if (policy.isDigitRequired && !unwrapped.matches(Regex(".*\\d.*"))) {
                                                MeterTextUtils.appendBulletLine(
                                                        errorMessage,
                                                        viewModel
                                                                .getString(R.string.password_validation_digit_required)
                                                )
                                        }
                                        // Only the ASCII punctuation characters listed in this
                                        // class count as special; non-ASCII symbols do not.
                                        if (policy.isSpecialCharacterRequired &&
                                                !unwrapped.matches(Regex(".*[`~!@#\$%^&*()\\-_=+\\\\|\\[{\\]};:'\",<.>/?].*"))) {
                                                MeterTextUtils.appendBulletLine(
                                                        errorMessage,
                                                        viewModel
                                                                .getString(R.string.password_validation_special_character_required)
                                                )
                                        }
                                        errorMessage
                                }
                        }
                        6->{
                                val bundle = (func as GroupMarkerDialog).requireArguments()
                                // API 34 and newer read through the BundleApi34 helper, and older
                                // releases use the untyped getSerializable with a safe cast to
                                // UUID.
                                val serializable: Serializable? = if (Build.VERSION.SDK_INT >= 34) {
                                        BundleApi34.readMarkerItemsId(bundle)
                                } else {
                                        bundle.getSerializable("GroupMarkerDialog:groupMarkerItems") as? UUID
                                }
                                // The UUID is the key for the marker list held in
                                // TransientObjectStore. Both force-unwraps throw
                                // NullPointerException when the argument is absent or no list is
                                // stored for that key.
                                MarkerListViewModel(
                                        TransientObjectStore.take<List<GroupMarkerItem>>(serializable!! as UUID)!!
                                )
                        }
                        else->{
                                // This branch expects p1 to be a ComponentFactory, whose module
                                // tree supplies the application.
                                val factory = p1 as ComponentFactory
                                val bundle = (func as MarkerInfoDialog).requireArguments()
                                // A missing application becomes an explicit NullPointerException
                                // instead of a null view-model argument.
                                val application = AppContexts.applicationOf(factory.scope.component.root.appModule)
                                        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                                MarkerInfoViewModel(bundle, application)
                        }
                }
        }

}
