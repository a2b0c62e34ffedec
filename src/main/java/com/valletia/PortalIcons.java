package com.valletia;

/**
 * The icon font of each portal. These ids are read from R when the class loads.
 */
public final class PortalIcons {
  public static int n1Font = R.font.n1_icons;
  public static int nsFont = R.font.ns_icons;
  public static int skFont = R.font.sk_icons;
}
