/*
 * For every emitted set, calls Transactions.runInTransaction with the stored database, flag and
 * context, and emits that call's result to the delegate collector.
 */
package work.flow

import androidx.work.impl.WorkDatabase_Impl
import app.meter2.Transactions
import app.util2.ContextCoroutine
import kotlinx.coroutines.flow.FlowCollector

internal class TransactionalCollector(
    private val delegate: FlowCollector<Any?>,
    private val database: WorkDatabase_Impl,
    private val inTransaction: Boolean,
    private val transactionContext: ContextCoroutine
) : FlowCollector<Set<*>> {
    override suspend fun emit(value: Set<*>) {
        delegate.emit(
            Transactions.runInTransaction(
                database,
                true,
                inTransaction,
                transactionContext
            )
        )
    }
}
