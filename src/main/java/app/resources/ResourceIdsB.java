/*
 * Int identifiers in the 0x7F07 block; each name spells its value in hex, so 0x7F07034B is
 * 2131166027.
 */
package app.resources;

public final class ResourceIdsB {
	public static int RES_7F07034B = 2131166027;
	public static int RES_7F070365 = 2131166053;
	public static int RES_7F070369 = 2131166057;
	public static int RES_7F07036A = 2131166058;
	public static int RES_7F07037C = 2131166076;
}
