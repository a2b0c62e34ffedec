/*
 * Checks, through the Kotlin helpers compiled into CoroutineBridgeKt, ScopeBuilderKt and
 * LabelFactory, that a blocking call runs its lambda on the dispatcher's named thread. It also
 * checks that cancelling a parent job's children cancels a child scope while the parent stays
 * active.
 */
package coroutine.bridge;

import static org.junit.Assert.assertTrue;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import org.junit.Test;

public class CoroutineBridgeTest {

  @Test
  public void runsABlockOnANamedThreadAndCancelsAScopesChildren() throws Exception {
    CompletableJob parent = CoroutineBridgeKt.newScope(null);
    // Passing parent makes this job its child, which the cancelChildren check at the end relies
    // on.
    CompletableJob child = CoroutineBridgeKt.newScope(parent);
    ExecutorCoroutineDispatcher worker = LabelFactory.newSingleThreadContext("bridge-worker");
    try {
      String thread = ScopeBuilderKt.<String>runBlocking(worker.plus(child), (scope, continuation) -> Thread.currentThread().getName());
      // with assertions on, coroutine debug mode adds " @coroutine#n" to the thread name
      assertTrue(thread, thread.startsWith("bridge-worker"));
    } finally {
      // Closing in finally shuts the worker thread even when the assertion fails.
      worker.close();
    }

    CoroutineBridgeKt.cancelChildren(parent);
    assertTrue(child.isCancelled());
    assertTrue(parent.isActive());
  }
}
