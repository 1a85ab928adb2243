/*
 * Groups deprecated int constants for plugin kinds along with one mutable static flag.
 */
package com.teldetro.game.sdk;

/**
 * @deprecated 此类已废弃。
 */
@Deprecated
public class ShConstants {
	public static final int PLUGIN_TYPE_USER = 1;
	public static final int PLUGIN_TYPE_PAY = 2;
	public static final int PLUGIN_TYPE_PUSH = 3;
	public static final int PLUGIN_TYPE_SHARE = 4;
	public static final int PLUGIN_TYPE_SHENGHONG = 5;

	/**
	 * Public, non-final and shared across the process, so any class can change it.
	 */
	public static boolean ISUPDATA_ACCOUNT = false;

	
	/**
	 * Unlike the other plugin types, this is not final and can be reassigned at runtime.
	 */
	public static int PLUGIN_TYPE_AGREEMENT = 6;
	
}
