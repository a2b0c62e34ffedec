package com.valletia

/**
 * The portals, each with its own icon font (see FontIconView). A portal name that matches none of
 * them, or no name, gives the default portal.
 */
enum class IconFontProvider {
  N1, NS, SK;

  companion object {
    fun defaultPortal(): IconFontProvider = N1

    /** Matches the constant's name, ignoring case: "sk" gives SK. */
    fun fromPortal(portal: String?): IconFontProvider =
      values().firstOrNull { it.name.equals(portal, ignoreCase = true) } ?: defaultPortal()
  }
}
