/*
 * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex characters.
 */
package telnera.util.custom;

import java.security.MessageDigest;

/**
 * MD5 摘要（小写十六进制），用作缓存图片的文件名
 */
public class Custom_MD5 {

	public static String getMD5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// Checked exceptions, and a null input's NullPointerException, are rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
