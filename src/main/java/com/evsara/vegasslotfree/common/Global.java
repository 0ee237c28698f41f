/*
 * One static boolean per coin pack size; each starts false.
 */
package com.evsara.vegasslotfree.common;

public class Global {
	public static boolean isPurchasedCOIN_1000, isPurchasedCOIN_3200, isPurchasedCOIN_8000;
	public static boolean isPurchasedCOIN_20000, isPurchasedCOIN_80000, isPurchasedCOIN_200000;
}
