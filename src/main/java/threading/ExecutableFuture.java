/*
 * Future type that also takes an Executor and a Runnable through execute.
 */
package threading;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutableFuture extends Future
{
	void execute(Executor executor, Runnable r);
}
