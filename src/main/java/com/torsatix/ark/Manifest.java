/*
 * Defines the app's C2D_MESSAGE permission name as a constant.
 */
package com.torsatix.ark;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.torsatix.ark.zh.permission.C2D_MESSAGE";
	}
}
