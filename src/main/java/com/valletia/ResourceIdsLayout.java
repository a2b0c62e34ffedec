/*
 * Holds two layout resource ids as reassignable static ints.
 */
package com.valletia;

public final class ResourceIdsLayout {
  public static int timeBoxLayoutId = 2131558625;
  public static int playerLayoutId = 2131558651;
}
