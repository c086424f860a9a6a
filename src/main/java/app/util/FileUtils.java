/*
 * Helpers for copying files. copyFile creates the target's parent folders and the target, then
 * copies through NIO channels. copyRecursive walks a folder tree and calls copyFile for each file.
 * copyAssetFile copies through a byte buffer and logs failures instead of throwing them.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtils {
	/**
	 * 复制文件
	 */
	public static void copyFile(File sourceFile, File targetFile) throws IOException {

		// 获取目标文件的上一级文件夹
		File parent = targetFile.getParentFile();

		// 如果不存在就新建一个文件夹
		if (!parent.exists()) {
			parent.mkdirs();
		}

		// 创建新文件
		if (!targetFile.exists()) {
			// The target is created before the source is opened, so a missing source still leaves
			// an empty target file behind.
			targetFile.createNewFile();
		}

		// 将文件内容拷贝到新文件
		FileChannel inChannel = null;
		FileChannel outChannel = null;

		try {
			inChannel = new FileInputStream(sourceFile).getChannel();
			outChannel = new FileOutputStream(targetFile).getChannel();

			// Copies the whole source length into the target from position 0; opening the target
			// through FileOutputStream has already truncated any earlier content.
			outChannel.transferFrom(inChannel, 0, inChannel.size());

		} finally {
			if (inChannel != null) {
				inChannel.close();
			}

			if (outChannel != null) {
				outChannel.close();
			}
		}
	}

	// 递归复制文件或文件夹
	public static void copyRecursive(String sourcePath,
			String targetParentPath, boolean keepSourceDirName) throws IOException {

		try {
			File sourceFile = new File(sourcePath);

			// 可以根据需要选择是否在目标文件夹下保持源文件的名字
			File targetFile = new File(targetParentPath, sourceFile.getName());

			if (sourceFile.isDirectory()) {
				for (String childSouceFileName : sourceFile.list()) {
					File childSouceFile = new File(sourceFile,
							childSouceFileName);

					// 保持源文件夹的名字
					String targetPath = targetFile.getPath();

					// With keepSourceDirName false, only the top folder's name is dropped: copying
					// /a/dir holding x into /b gives /b/x, while true gives /b/dir/x. Deeper
					// levels always pass true, so their folder names are kept.
					if (keepSourceDirName) {
						copyRecursive(childSouceFile.getPath(), targetPath,
								true);
					} else {
						copyRecursive(childSouceFile.getPath(),
								targetParentPath, true);
					}
				}
			} else {
				copyFile(sourceFile, targetFile);
			}
		} catch (Exception e) {
			// Any exception stops the copy at that point and reaches the caller as an IOException.
			// Files already copied stay in place.
			e.printStackTrace();
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	public static void copyAssetFile(File src, File dest) {
		InputStream in = null;
		OutputStream out = null;
		try {

			in = new FileInputStream(src);
			out = new FileOutputStream(dest);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}

		} catch (IOException e) {
			// Failures are only logged, so the caller cannot tell a missing or partial copy from a
			// complete one; dest's parent folder must already exist.
			Logger.errorLogWithException("tag",
					"Failed to copy asset file: " + src.getName(), e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
