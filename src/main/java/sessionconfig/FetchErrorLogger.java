/*
 * Coroutine lambda that logs a failed remote-config fetch. invoke builds a copy through create,
 * with the message captured, and then runs invokeSuspend at once, which writes one error line
 * under the SessionConfigFetcher tag.
 */
package sessionconfig;

import android.util.Log;

import com.google.android.gms.internal.measurement.D1_2;
import app.context.Continuation;
import coroutine.SuspendLambda;
import functional.Function2;
import app.kotlin.KotlinUnit;

public final class FetchErrorLogger extends SuspendLambda implements Function2 {
	public Object message;

	public FetchErrorLogger(final int arity, final Continuation completion) {
		super(arity, completion);
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		sessionconfig.FetchErrorLogger fetchErrorLogger = new sessionconfig.FetchErrorLogger(2, completion);
		fetchErrorLogger.message = value;
		return (Continuation)fetchErrorLogger;
	}

	@Override
	public final Object invoke(Object first, Object second) {
		// A non-String first argument fails this cast with ClassCastException. The returned Unit
		// is the result whatever the body does.
		final FetchErrorLogger fetchErrorLogger = (FetchErrorLogger) this.create((String)first, (Continuation)second);
		KotlinUnit unit = KotlinUnit.INSTANCE;
		fetchErrorLogger.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		D1_2.d(result);
		String message = (String) this.message;
		// A null message prints as the text null.
		message = "Error failing to fetch the remote configs: " + message;
		Log.e("SessionConfigFetcher", message);
		return KotlinUnit.INSTANCE;
	}
}
