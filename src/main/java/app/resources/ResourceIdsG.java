/*
 * Two int identifiers in the 0x7F13 block, named by their hex values.
 */
package app.resources;

public final class ResourceIdsG {
	public static int RES_7F130188 = 2131952008;
	public static int RES_7F13029A = 2131952282;
}
