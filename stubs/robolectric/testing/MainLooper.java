package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Runs the main looper in 10 ms steps, with a short sleep for the loading threads, until done holds. */
public final class MainLooper {
  private MainLooper() {}

  public static void idleUntil(BooleanSupplier done) throws InterruptedException {
    idleUntil(1000, done, () -> null);
  }

  /** Fails with what state tells when done does not hold after the given number of steps. */
  public static void idleUntil(int steps, BooleanSupplier done, Supplier<String> state) throws InterruptedException {
    for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(2);
    }
    assertTrue(state.get(), done.getAsBoolean());
  }
}
