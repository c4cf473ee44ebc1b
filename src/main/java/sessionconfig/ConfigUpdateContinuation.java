package sessionconfig;

import coroutine.ContinuationImpl;

public final class ConfigUpdateContinuation extends ContinuationImpl {
	public int label;

	public Object result;
	public final ConfigUpdater this$0;

	public ConfigUpdateContinuation(ConfigUpdater updater, ContinuationImpl completion) {
		this.this$0 = updater;
		super(completion);
	}

	@Override
	public final Object invokeSuspend(Object value) {
		this.result = value;
		// Flag the label so the suspend method knows it is being resumed
		int i;
		i = this.label;
		// -2147483648 is 0x80000000, so label 0 becomes 0x80000000 and the state bits stay intact.
		i = i | -2147483648;
		this.label = i;
		return this.this$0.update(null, null, this);
	}
}
