/*
 * Holds two raw resource id ints in reassignable static fields.
 */
package com.valletia;

public final class ResourceIdsPrimary {
  public static int timeBoxWidthId = 2131166151;
  public static int handleWidthId = 2131166170;
}
