/*
 * Static string helpers: Base64 encoding with padding and line breaks stripped, Base64 decoding,
 * an MD5 hex digest and UTF-8 URL encoding, each independent of the others.
 */
package tools;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class StringTools {
	public static String base64E(String string){
		String b64=Base64.encodeToString(string.getBytes(), Base64.DEFAULT);
		// Removing padding shortens the output, e.g. "a" encodes to "YQ==" and is returned as
		// "YQ"; Base64.DEFAULT also wraps long output with newlines, which the next line removes
		// to give one line.
		b64=b64.replaceAll("=", "");
		b64=b64.replaceAll("\n", "");
		return b64;
	}
	public static String md5(String s) {
	    try {
	        MessageDigest messageDigest;
			// Create MD5 Hash
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(s.getBytes());
	        byte[] messageDigest1 = messageDigest.digest();
	
	        StringBuilder hexString = new StringBuilder();
	        for (byte aMessageDigest : messageDigest1) {
	            // Masking with 0xFF maps a negative byte to 0..255, and the zero padding keeps two
	            // digits per byte, e.g. byte 0x0A gives "a" then "0a", so the digest is always 32
	            // hex characters.
	            String h = Integer.toHexString(0xFF & aMessageDigest);
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        return hexString.toString();	     
	    } catch (Exception e) {e.printStackTrace();}
		// Reached only when hashing throws; callers get an empty string instead of an exception.
		return "";
	    
	}
	public static String base64D(String string){
		byte[] data = Base64.decode(string, Base64.DEFAULT);
		String text = new String(data);
		return text;
	}	
	public static String urlEncode(String url){
		String urlResult = null;
		try {
			urlResult = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e1) {}
		// Stays null if the UTF-8 encoder is reported unsupported.
		return urlResult;
	}
}
