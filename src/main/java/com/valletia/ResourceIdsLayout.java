package com.valletia;

/**
 * These literal layout ids must match this build's generated resource table.
 */
public final class ResourceIdsLayout {
  public static int layoutControlsId = 2131558625;
  public static int layoutMainId = 2131558651;
}
