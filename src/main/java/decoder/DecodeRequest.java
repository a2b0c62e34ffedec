package decoder;

import x0.f_2;

public final class DecodeRequest extends f_2 {
  public long presentationTime;

  public DecodeRequest() {
    // Passes 1 to the f_2 constructor. Its meaning is defined there.
    super(1);
  }
}
