/*
 * Holds the saved state of FetchService.fetchConfigs between suspensions; resuming stores the
 * result and calls fetchConfigs again with itself.
 */
package sessionconfig;

import coroutine.ContinuationImpl;
import sync.Lock;

public final class FetchRetryContinuation extends ContinuationImpl {
	public Object state;
	public Lock lock;
	public int label;
	public Object result;
	public final FetchService this$0;

	public FetchRetryContinuation(FetchService service, ContinuationImpl completion) {
		this.this$0 = service;
		super(completion);
	}

	@Override
	public final Object invokeSuspend(Object value) {
		this.result = value;
		// Flag the label so the suspend method knows it is being resumed
		int i;
		i = this.label;
		// -2147483648 is the sign bit alone, so the lower bits of label still hold the resume
		// point.
		i = i | -2147483648;
		this.label = i;
		return this.this$0.fetchConfigs(this);
	}
}
