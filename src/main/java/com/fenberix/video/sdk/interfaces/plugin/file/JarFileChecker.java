/*
 * True only when jarDir holds a regular file named jarFileName; a missing entry or a folder gives
 * false.
 */
package com.fenberix.video.sdk.interfaces.plugin.file;

import java.io.File;

/**
 * 检查jar目录下是否有jar包
 */
public class JarFileChecker {

	public static boolean isJarExists(String jarFileName, String jarDir) {
		return new File(jarDir, jarFileName).isFile();
	}
}
