/*
 * Reads a whole file into memory and returns it Base64-encoded as a string; if opening or reading
 * fails, it logs the error and returns an empty string.
 */
package telnera.util.custom;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.kobjects.base64.Base64;

public class MURP_Post_File {

	public static String toFile(String path) {
		String box = "";
		try {
			FileInputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] temp = new byte[8192];
			// Copies the file in 8 KB chunks until read returns -1.
			while (true) {
				int bytesToRead = in.read(temp);
				if (bytesToRead < 0) {
					break;
				}
				out.write(temp, 0, bytesToRead);
			}
			box = new String(org.kobjects.base64.Base64.encode(out
					.toByteArray()));
			out.flush();
			out.close();
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return box;
	}

}
