/*
 * Lists the analytics points the game reports, each a constant carrying a track type, a code
 * string and, for cohort points, a subgroup index. Constants fall into three runs by type:
 * first-time experience, retention and cohort. The same code string can appear under more than one
 * type, so a caller needs both type and trackCode to tell points apart. All three values sit in
 * public fields with setters, and since enum constants are single shared instances, any change
 * made through them is seen by every user for the rest of the run.
 */
package com.zalvivik.krgames.sdk.game;

public enum AdbrixPoint {
	/**
	 * First-time experience points use the two-argument constructor, so their index stays at the
	 * int default of 0.
	 */
	login_complete(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "login_complete"),
	server_complete(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "server_complete"),
	make_character(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "make_character"),
	character_complete(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "character_complete"),
	tutorial_start(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "tutorial_start"),
	select_equip(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "select_equip"),
	tutorial_complete(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "tutorial_complete"),
	level_01(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "level_01"),
	level_02(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "level_02"),
	level_03(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "level_03"),
	level_04(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "level_04"),
	level_05(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "level_05"),
	visit_pay(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "visit_pay"),
	first_pay_complete(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "first_pay_complete"),
	visit_002(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "visit_002"),
	visit_003(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "visit_003"),
	visit_005(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "visit_005"),
	visit_007(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "visit_007"),
	visit_010(AdbrixTrackType.FIRST_TIME_EXPERIENCE, "visit_010"),
	
	/**
	 * Retention constant names carry an event_ prefix but their track codes do not, so
	 * event_login_complete and login_complete both report the code login_complete and differ only
	 * in type.
	 */
	event_login_complete(AdbrixTrackType.RETENTION, "login_complete"),
	event_server_complete(AdbrixTrackType.RETENTION, "server_complete"),
	event_make_character(AdbrixTrackType.RETENTION, "make_character"),
	event_character_complete(AdbrixTrackType.RETENTION, "character_complete"),
	event_tutorial_start(AdbrixTrackType.RETENTION, "tutorial_start"),
	event_select_equip(AdbrixTrackType.RETENTION, "select_equip"),
	event_tutorial_complete(AdbrixTrackType.RETENTION, "tutorial_complete"),
	event_level_01(AdbrixTrackType.RETENTION, "level_01"),
	/**
	 * Level steps in this run go from 01 to 05 and then rise by five up to 60, unlike the
	 * first-time run, which covers 01 to 05 one by one.
	 */
	event_level_05(AdbrixTrackType.RETENTION, "level_05"),
	event_level_10(AdbrixTrackType.RETENTION, "level_10"),
	event_level_15(AdbrixTrackType.RETENTION, "level_15"),
	event_level_20(AdbrixTrackType.RETENTION, "level_20"),
	event_level_25(AdbrixTrackType.RETENTION, "level_25"),
	event_level_30(AdbrixTrackType.RETENTION, "level_30"),
	event_level_35(AdbrixTrackType.RETENTION, "level_35"),
	event_level_40(AdbrixTrackType.RETENTION, "level_40"),
	event_level_45(AdbrixTrackType.RETENTION, "level_45"),
	event_level_50(AdbrixTrackType.RETENTION, "level_50"),
	event_level_55(AdbrixTrackType.RETENTION, "level_55"),
	event_level_60(AdbrixTrackType.RETENTION, "level_60"),
	event_visit_pay(AdbrixTrackType.RETENTION, "visit_pay"),
	event_first_pay_complete(AdbrixTrackType.RETENTION, "first_pay_complete"),
	/**
	 * Visit steps here are 002, 005, 010 and onward to 999; visit_003 and visit_007 appear only in
	 * the first-time and cohort runs.
	 */
	event_visit_002(AdbrixTrackType.RETENTION, "visit_002"),
	event_visit_005(AdbrixTrackType.RETENTION, "visit_005"),
	event_visit_010(AdbrixTrackType.RETENTION, "visit_010"),
	event_visit_020(AdbrixTrackType.RETENTION, "visit_020"),
	event_visit_030(AdbrixTrackType.RETENTION, "visit_030"),
	event_visit_050(AdbrixTrackType.RETENTION, "visit_050"),
	event_visit_100(AdbrixTrackType.RETENTION, "visit_100"),
	event_visit_200(AdbrixTrackType.RETENTION, "visit_200"),
	event_visit_300(AdbrixTrackType.RETENTION, "visit_300"),
	event_visit_500(AdbrixTrackType.RETENTION, "visit_500"),
	event_visit_999(AdbrixTrackType.RETENTION, "visit_999"),
	
	/**
	 * Cohort points pass an explicit index naming their subgroup: 0 for level points, 1 for visit
	 * points and 2 for total pay points. For example, cohort_visit_010 gets type COHORT, index 1
	 * and code visit_010.
	 */
	cohort_level_02(AdbrixTrackType.COHORT, 0, "level_02"),
	cohort_level_03(AdbrixTrackType.COHORT, 0, "level_03"),
	cohort_level_04(AdbrixTrackType.COHORT, 0, "level_04"),
	cohort_level_05(AdbrixTrackType.COHORT, 0, "level_05"),
	cohort_level_07(AdbrixTrackType.COHORT, 0, "level_07"),
	cohort_level_10(AdbrixTrackType.COHORT, 0, "level_10"),
	cohort_level_15(AdbrixTrackType.COHORT, 0, "level_15"),
	cohort_level_20(AdbrixTrackType.COHORT, 0, "level_20"),
	cohort_level_25(AdbrixTrackType.COHORT, 0, "level_25"),
	cohort_level_30(AdbrixTrackType.COHORT, 0, "level_30"),
	cohort_level_35(AdbrixTrackType.COHORT, 0, "level_35"),
	cohort_level_40(AdbrixTrackType.COHORT, 0, "level_40"),
	cohort_level_45(AdbrixTrackType.COHORT, 0, "level_45"),
	cohort_level_50(AdbrixTrackType.COHORT, 0, "level_50"),
	cohort_level_55(AdbrixTrackType.COHORT, 0, "level_55"),
	cohort_level_60(AdbrixTrackType.COHORT, 0, "level_60"),
	cohort_visit_002(AdbrixTrackType.COHORT, 1, "visit_002"),
	cohort_visit_003(AdbrixTrackType.COHORT, 1, "visit_003"),
	cohort_visit_005(AdbrixTrackType.COHORT, 1, "visit_005"),
	cohort_visit_007(AdbrixTrackType.COHORT, 1, "visit_007"),
	cohort_visit_010(AdbrixTrackType.COHORT, 1, "visit_010"),
	cohort_visit_015(AdbrixTrackType.COHORT, 1, "visit_015"),
	cohort_visit_020(AdbrixTrackType.COHORT, 1, "visit_020"),
	cohort_visit_025(AdbrixTrackType.COHORT, 1, "visit_025"),
	cohort_visit_030(AdbrixTrackType.COHORT, 1, "visit_030"),
	cohort_visit_040(AdbrixTrackType.COHORT, 1, "visit_040"),
	cohort_visit_050(AdbrixTrackType.COHORT, 1, "visit_050"),
	cohort_visit_070(AdbrixTrackType.COHORT, 1, "visit_070"),
	cohort_visit_100(AdbrixTrackType.COHORT, 1, "visit_100"),
	cohort_visit_200(AdbrixTrackType.COHORT, 1, "visit_200"),
	cohort_visit_300(AdbrixTrackType.COHORT, 1, "visit_300"),
	cohort_visit_500(AdbrixTrackType.COHORT, 1, "visit_500"),
	cohort_visit_999(AdbrixTrackType.COHORT, 1, "visit_999"),
	/**
	 * Total pay thresholds rise from 1100 to 100000000, and the amount exists only inside the code
	 * string, since no numeric field holds it.
	 */
	cohort_totalpay_1100(AdbrixTrackType.COHORT, 2, "totalpay_1100"),
	cohort_totalpay_5500(AdbrixTrackType.COHORT, 2, "totalpay_5500"),
	cohort_totalpay_11000(AdbrixTrackType.COHORT, 2, "totalpay_11000"),
	cohort_totalpay_33000(AdbrixTrackType.COHORT, 2, "totalpay_33000"),
	cohort_totalpay_55000(AdbrixTrackType.COHORT, 2, "totalpay_55000"),
	cohort_totalpay_110000(AdbrixTrackType.COHORT, 2, "totalpay_110000"),
	cohort_totalpay_200000(AdbrixTrackType.COHORT, 2, "totalpay_200000"),
	cohort_totalpay_300000(AdbrixTrackType.COHORT, 2, "totalpay_300000"),
	cohort_totalpay_500000(AdbrixTrackType.COHORT, 2, "totalpay_500000"),
	cohort_totalpay_750000(AdbrixTrackType.COHORT, 2, "totalpay_750000"),
	cohort_totalpay_1000000(AdbrixTrackType.COHORT, 2, "totalpay_1000000"),
	cohort_totalpay_2000000(AdbrixTrackType.COHORT, 2, "totalpay_2000000"),
	cohort_totalpay_3000000(AdbrixTrackType.COHORT, 2, "totalpay_3000000"),
	cohort_totalpay_5000000(AdbrixTrackType.COHORT, 2, "totalpay_5000000"),
	cohort_totalpay_10000000(AdbrixTrackType.COHORT, 2, "totalpay_10000000"),
	cohort_totalpay_20000000(AdbrixTrackType.COHORT, 2, "totalpay_20000000"),
	cohort_totalpay_30000000(AdbrixTrackType.COHORT, 2, "totalpay_30000000"),
	cohort_totalpay_50000000(AdbrixTrackType.COHORT, 2, "totalpay_50000000"),
	cohort_totalpay_100000000(AdbrixTrackType.COHORT, 2, "totalpay_100000000");	
	
	
	/**
	 * Sets type and code only. Index stays at 0, which is also the cohort level index, so index
	 * alone cannot separate a level cohort point from a non-cohort one without checking type.
	 */
	AdbrixPoint(AdbrixTrackType type, String trackCode) {
		this.type = type;
		this.trackCode = trackCode;
	}
	
	/**
	 * Delegates to the two-argument constructor first and then sets index, so cohort points get
	 * all three fields.
	 */
	AdbrixPoint(AdbrixTrackType type, int index, String trackCode) {
		this(type, trackCode);
		this.index = index;
	}
	
	/**
	 * Declared after the constructors, which Java allows for instance fields. They are public, so
	 * callers can read and write them without the getters and setters.
	 */
	public AdbrixTrackType type;
	public String trackCode;
	public int index;

	public AdbrixTrackType getType() {
		return type;
	}

	public void setType(AdbrixTrackType type) {
		this.type = type;
	}

	public String getTrackCode() {
		return trackCode;
	}

	public void setTrackCode(String trackCode) {
		this.trackCode = trackCode;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Changes the index on the shared constant, so every later getIndex call on this point sees
	 * the new value.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

}
