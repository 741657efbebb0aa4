package com.torsatix.ark;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/**
 * What reached the engine stand-in (stubs/gl2jni), read from the file the build names in
 * GL2JNI_LOG, and a trap for System.exit so that exit paths can be followed in a test.
 */
public final class Engine {
	private Engine() {
	}

	private static Path log() {
		return Paths.get(System.getenv("GL2JNI_LOG"));
	}

	private static List<String> lines() {
		try {
			return Files.exists(log()) ? Files.readAllLines(log(), StandardCharsets.UTF_8) : new ArrayList<String>();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The number of engine calls so far; pass it to since(). */
	public static int mark() {
		return lines().size();
	}

	/** The engine calls after the mark, each as "name(args)". */
	public static List<String> since(int mark) {
		List<String> all = lines();
		List<String> out = new ArrayList<String>();
		for (String line : all.subList(Math.min(mark, all.size()), all.size())) {
			out.add(line.substring("gl2jni: ".length()));
		}
		return out;
	}

	/** Thrown in place of ending the process. */
	public static class Exit extends SecurityException {
		public final int status;

		Exit(int status) {
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}

	/** Runs the action with System.exit turned into an Exit; answers its status, or null. */
	@SuppressWarnings("removal")
	public static Integer exitStatusOf(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			action.run();
			return null;
		} catch (Exit e) {
			return e.status;
		} finally {
			System.setSecurityManager(previous);
		}
	}
}
