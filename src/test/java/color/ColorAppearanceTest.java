package color;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorAppearanceTest {

  @Test
  public void hctToArgbSolvesHueChromaAndTone() {
    assertEquals(0xFF707D2E, ColorAppearance.hctToArgb(120, 40, 50));
    // chroma out of gamut: the highest chroma that reaches the tone
    assertEquals(0xFF0040A3, ColorAppearance.hctToArgb(270, 200, 30));
    // no chroma: a grey from the tone alone
    assertEquals(0xFF777777, ColorAppearance.hctToArgb(200, 0, 50));
  }
}
