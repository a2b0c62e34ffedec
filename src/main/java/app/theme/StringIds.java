/*
 * Holds one string resource id as a fixed literal that can be reassigned at runtime.
 */
package app.theme;

public final class StringIds {
    public static int stringDefault = 2131952888;
}
