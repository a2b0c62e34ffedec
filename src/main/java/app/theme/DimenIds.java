/*
 * Holds one dimension resource id as a fixed literal that can be reassigned at runtime.
 */
package app.theme;

public final class DimenIds {
    public static int dimenSpacing = 2131165337;
}
