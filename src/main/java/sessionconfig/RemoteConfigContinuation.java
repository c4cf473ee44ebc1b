package sessionconfig;

import coroutine.ContinuationImpl;

public final class RemoteConfigContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public final SessionFetcher this$0;
	public SessionFetcher fetcher;

	public RemoteConfigContinuation(SessionFetcher sessionFetcher, ContinuationImpl completion) {
		this.this$0 = sessionFetcher;
		super(completion);
	}

	@Override
	public final Object invokeSuspend(Object value) {
		this.result = value;
		// Flag the label so the suspend method knows it is being resumed
		int i;
		i = this.label;
		// Bit 31 is set without touching the low bits, e.g. label 2 becomes 0x80000002.
		i = i | -2147483648;
		this.label = i;
		return this.this$0.fetch(this);
	}
}
