/*
 * attributeIndex defaults to 0, the only valid index into attributeIds.
 */
package com.valletia;

public final class ResourceIdsStyleable {
  public static int[] attributeIds = {R.attr.selectedText};
  public static int attributeIndex;
}
