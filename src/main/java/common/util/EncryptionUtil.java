package common.util;

import common.error.AustinException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** One-way encryption of passwords: the stored form is a digest that cannot be turned back. */
public class EncryptionUtil
{
	/** The SHA-256 digest of the text, as 64 lower-case hex digits. */
	public static String encrypt(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
				sb.append(String.format("%02x", Integer.valueOf(digest[i] & 0xff)));
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			// Every Java platform must provide SHA-256, so this path is not expected to run.
			throw new AustinException(e);
		}
	}
}
