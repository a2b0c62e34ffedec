/*
 * Int identifiers from the 0x7F0D block, one public static field per value, with each field name
 * giving the value in hexadecimal. The fields come in three runs, not in numeric order, so code
 * that scans or searches this list must not assume it is sorted.
 */
package app.resources;

/**
 * The fields are not final, so they are not compile-time constants: readers get whatever value is
 * stored at run time, and any code can reassign one.
 */
public final class ResourceIdsE {
	/**
	 * Worked check: 0x7F0D0000 is 2131558400, and adding 0xC3 (195) gives 2131558595; this run
	 * climbs by one up to 0xDC, skipping 0xC7.
	 */
	public static int RES_7F0D00C3 = 2131558595;
	public static int RES_7F0D00C4 = 2131558596;
	public static int RES_7F0D00C5 = 2131558597;
	public static int RES_7F0D00C6 = 2131558598;
	public static int RES_7F0D00C8 = 2131558600;
	public static int RES_7F0D00C9 = 2131558601;
	public static int RES_7F0D00CA = 2131558602;
	public static int RES_7F0D00CB = 2131558603;
	public static int RES_7F0D00CC = 2131558604;
	public static int RES_7F0D00CD = 2131558605;
	public static int RES_7F0D00CE = 2131558606;
	public static int RES_7F0D00CF = 2131558607;
	public static int RES_7F0D00D0 = 2131558608;
	public static int RES_7F0D00D1 = 2131558609;
	public static int RES_7F0D00D2 = 2131558610;
	public static int RES_7F0D00D3 = 2131558611;
	public static int RES_7F0D00D4 = 2131558612;
	public static int RES_7F0D00D5 = 2131558613;
	public static int RES_7F0D00D6 = 2131558614;
	public static int RES_7F0D00D7 = 2131558615;
	public static int RES_7F0D00D8 = 2131558616;
	public static int RES_7F0D00D9 = 2131558617;
	public static int RES_7F0D00DA = 2131558618;
	public static int RES_7F0D00DB = 2131558619;
	public static int RES_7F0D00DC = 2131558620;
	/**
	 * Second run, 0x52 through 0x5A, which sits numerically below the first run.
	 */
	public static int RES_7F0D0052 = 2131558482;
	public static int RES_7F0D0053 = 2131558483;
	public static int RES_7F0D0054 = 2131558484;
	public static int RES_7F0D0055 = 2131558485;
	public static int RES_7F0D0056 = 2131558486;
	public static int RES_7F0D0057 = 2131558487;
	public static int RES_7F0D0058 = 2131558488;
	public static int RES_7F0D0059 = 2131558489;
	public static int RES_7F0D005A = 2131558490;
	/**
	 * Third run, 0xAF through 0xC1, with 0xB6 and 0xBD absent.
	 */
	public static int RES_7F0D00AF = 2131558575;
	public static int RES_7F0D00B0 = 2131558576;
	public static int RES_7F0D00B1 = 2131558577;
	public static int RES_7F0D00B2 = 2131558578;
	public static int RES_7F0D00B3 = 2131558579;
	public static int RES_7F0D00B4 = 2131558580;
	public static int RES_7F0D00B5 = 2131558581;
	public static int RES_7F0D00B7 = 2131558583;
	public static int RES_7F0D00B8 = 2131558584;
	public static int RES_7F0D00B9 = 2131558585;
	public static int RES_7F0D00BA = 2131558586;
	public static int RES_7F0D00BB = 2131558587;
	public static int RES_7F0D00BC = 2131558588;
	public static int RES_7F0D00BE = 2131558590;
	public static int RES_7F0D00BF = 2131558591;
	public static int RES_7F0D00C0 = 2131558592;
	public static int RES_7F0D00C1 = 2131558593;
}
