/*
 * Helpers for copying streams and files, plus close helpers that accept null. The file copy opens
 * both files, streams through the generic copy, and closes both quietly even when copying fails.
 */
package dorrenex.util;

import android.database.Cursor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

	/**
	 * 将输入流拷贝到输出流中~
	 */
	public static void copy(InputStream is, OutputStream os) throws IOException {
		// Buffers each stream only when needed, then reads 8192-byte chunks until end of stream.
		// Neither stream is closed here, so the caller keeps ownership of both.
		if (!(is instanceof BufferedInputStream)) {
			is = new BufferedInputStream(is);
		}
		if (!(os instanceof BufferedOutputStream)) {
			os = new BufferedOutputStream(os);
		}

		byte[] buf = new byte[8192];
		int c;
		while ((c = is.read(buf)) != -1) {
			os.write(buf, 0, c);
		}
		// Without this flush, bytes still held in a wrapping BufferedOutputStream would never
		// reach the caller's stream, since that wrapper is never closed.
		os.flush();
	}

	/**
	 * 安静地关闭某个资源（忽略关闭时抛出的任何异常）
	 */
	public static void closeQuietly(Closeable res) {
		// Accepts null so a finally block can close a resource without checking whether opening it
		// succeeded.
		if (res != null) {
			try {
				res.close();
			} catch (Throwable e) {
				// no op
			}
		}
	}

	public static void closeQuietly(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Throwable e) {
				// no op
			}
		}
	}

	/**
	 * 拷贝文件
	 */
	public static void copy(File from, File to) throws IOException {
		FileInputStream is = null;
		FileOutputStream os = null;
		try {
			is = new FileInputStream(from);
			os = new FileOutputStream(to);
			IOUtils.copy(is, os);
		} finally {
			// Close failures are swallowed here, so an error raised while closing the output file
			// is not reported to the caller.
			closeQuietly(is);
			closeQuietly(os);
		}
	}
}
