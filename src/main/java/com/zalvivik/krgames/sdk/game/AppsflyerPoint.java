/*
 * Declares an enum with no constants, so no value of it exists.
 */
package com.zalvivik.krgames.sdk.game;

public enum AppsflyerPoint {
	;
}
