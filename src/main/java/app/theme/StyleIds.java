/*
 * Holds one style resource id as a fixed literal that can be reassigned at runtime.
 */
package app.theme;

public final class StyleIds {
    public static int styleDefault = 2131887000;
}
