/*
 * Int identifiers from the 0x7F12 block, each field named by its value in hex; the fields are
 * mutable statics, not compile-time constants.
 */
package app.resources;

public final class ResourceIdsF {
	/**
	 * For example, 0x7F120000 is 2131886080, and adding 0x194 (404) gives 2131886484.
	 */
	public static int RES_7F120194 = 2131886484;
	public static int RES_7F120195 = 2131886485;
	public static int RES_7F120198 = 2131886488;
	public static int RES_7F120302 = 2131886850;
	public static int RES_7F120305 = 2131886853;
	public static int RES_7F120306 = 2131886854;
	public static int RES_7F12030E = 2131886862;
	public static int RES_7F120310 = 2131886864;
	public static int RES_7F120311 = 2131886865;
	public static int RES_7F120313 = 2131886867;
	public static int RES_7F120314 = 2131886868;
	public static int RES_7F120315 = 2131886869;
	public static int RES_7F120316 = 2131886870;
	public static int RES_7F120317 = 2131886871;
	public static int RES_7F12031C = 2131886876;
	public static int RES_7F12031D = 2131886877;
	public static int RES_7F12031E = 2131886878;
	public static int RES_7F12031F = 2131886879;
	public static int RES_7F120320 = 2131886880;
	public static int RES_7F120321 = 2131886881;
	public static int RES_7F120322 = 2131886882;
	public static int RES_7F120323 = 2131886883;
	/**
	 * Values are not contiguous: after 0x7F120323 the next entries jump to 0x7F1203AD and then to
	 * 0x7F120454.
	 */
	public static int RES_7F1203AD = 2131887021;
	public static int RES_7F120454 = 2131887188;
	public static int RES_7F120455 = 2131887189;
}
