/*
 * Four int identifiers in the 0x7F08 block, each named after its hex value.
 */
package app.resources;

public final class ResourceIdsC {
	public static int RES_7F080131 = 2131231025;
	public static int RES_7F08014B = 2131231051;
	public static int RES_7F0801C5 = 2131231173;
	public static int RES_7F0801C6 = 2131231174;
}
