/*
 * Static helpers that create, delete, copy and move files and directory trees using java.io.File
 * and byte streams. In the delete, copy and move methods, the loop flag chooses between walking a
 * whole tree and acting on a single path. Moving is a copy followed by a delete of the source.
 */
package com.e.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Creates any missing parent directories first, then makes either one directory or an empty
	 * file at the path; createNewFile leaves an existing file untouched and returns false rather
	 * than throwing.
	 */
	public static void createFile(String path, boolean isDirectory) throws Exception {
		File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (isDirectory) {
			file.mkdir();
		} else {
			file.createNewFile();
		}
	}

	public static boolean makeDirs(String filePath) {
		File folder = new File(filePath);
		return folder.mkdirs();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * With loop set, it recurses into subdirectories so that each child is removed before its
	 * parent directory. Without loop, only a single file or an empty directory is deleted. The
	 * returned value reflects only the final delete of the path itself.
	 */
	public static boolean deleteFileOrDir(String path, boolean loop) {
		boolean returnVal = false;
		if (loop) {
			File f = new File(path);
			if (f.isFile()) {
				returnVal = f.delete();
			} else if (f.isDirectory()) {
				if (f.listFiles().length == 0) {
					returnVal = f.delete();
				} else {
					int length = f.listFiles().length;
					File[] files = f.listFiles();
					for (int i = 0; i < length; i++) {
						if (files[i].isDirectory()) {
							deleteFileOrDir(files[i].getAbsolutePath(), true);
						}
						// This runs after the recursive call, so a subdirectory has already been
						// emptied by the time it is deleted here.
						files[i].delete();
					}
					returnVal = f.delete();
				}
			}
		} else {
			returnVal = new File(path).delete();
		}
		return returnVal;
	}

	/**
	 * With loop set, it creates copyTo and copies every entry of the source tree into it.
	 * Otherwise it copies one file, creating the target's parent directories, and does nothing if
	 * the source is absent. Both branches move data in 1024-byte chunks until read returns -1.
	 */
	public static void copyFile(String copyFrom, String copyTo, boolean loop)
			throws Exception {
		if (loop) {

			File targetDir = new File(copyTo);
			targetDir.mkdirs();

			File sourceDir = new File(copyFrom);
			String[] names = sourceDir.list();
			for (int i = 0; i < names.length; i++) {
				File source = null;
				// Avoids a doubled separator when copyFrom already ends with one, so "/a/" plus
				// "b" gives "/a/b".
				if (copyFrom.endsWith(File.separator)) {
					source = new File(copyFrom + names[i]);
				} else {
					source = new File(copyFrom + File.separator + names[i]);
				}

				if (source.isFile()) {
					FileInputStream input = new FileInputStream(source);
					FileOutputStream output = new FileOutputStream(copyTo + "/"
							+ source.getName());
					byte[] buffer = new byte[1024];
					int len;
					while ((len = input.read(buffer)) != -1) {
						output.write(buffer, 0, len);
					}
					output.flush();
					output.close();
					input.close();
				}
				if (source.isDirectory()) {
					copyFile(copyFrom + "/" + names[i], copyTo + "/" + names[i],
							true);
				}
			}
		} else {
			File f = new File(copyFrom);
			if (f.exists()) {
				int length = 0;
				InputStream from = new FileInputStream(copyFrom);
				File to = new File(copyTo);
				if (!to.getParentFile().exists()) {
					to.getParentFile().mkdirs();
				}
				to.createNewFile();
				OutputStream toStream = new FileOutputStream(to);
				byte[] buffer = new byte[1024];
				while ((length = from.read(buffer)) != -1) {
					toStream.write(buffer, 0, length);
				}
				from.close();
				toStream.close();
			}
		}
	}

	/**
	 * Returns whether deleting the source succeeded; an exception thrown by the copy stops the
	 * method before anything is deleted.
	 */
	public static boolean moveFile(String copyFrom, String copyTo, boolean loop)
			throws Exception {
		copyFile(copyFrom, copyTo, loop);
		return loop ? deleteFileOrDir(copyFrom, true) : deleteFile(copyFrom);
	}
}
