/*
 * Int identifiers in the 0x7F06 block; each field name gives its value in hexadecimal.
 */
package app.resources;

public final class ResourceIdsA {
	public static int RES_7F060024 = 2131099684;
	public static int RES_7F060040 = 2131099712;
	public static int RES_7F06004C = 2131099724;
	public static int RES_7F060088 = 2131099784;
	public static int RES_7F060090 = 2131099792;
	public static int RES_7F06035F = 2131100511;
}
