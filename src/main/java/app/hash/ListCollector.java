/*
 * Flow collector that takes each emitted value as a List of events and hands it, with the owning
 * ReportingClient, to EventReporter.sendBatch.
 */
package app.hash;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class ListCollector implements FlowCollector {
  public final ReportingClient owner;

  public ListCollector(final ReportingClient owner) {
    this.owner = owner;
  }

  @Override
  public final Object emit(final Object value, final Continuation continuation) {
    // A non-List emission fails here with ClassCastException.
    final List wrappedEvents = (List) value;
    final Object sendBatchResult = EventReporter.sendBatch(this.owner, wrappedEvents, continuation);
    // Passes the suspension marker through so the coroutine resumes later; otherwise the batch
    // result is dropped and Unit marks completion.
    return (sendBatchResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? sendBatchResult : Unit.INSTANCE;
  }
}
