/*
 * Names the three groups that AdbrixPoint constants are sorted into.
 */
package com.zalvivik.krgames.sdk.game;

public enum AdbrixTrackType {
	FIRST_TIME_EXPERIENCE, /* 첫체험지표 data */
	RETENTION,
	COHORT;
}
