package common.util;

public class Const
{
	/** The settings folder: system property ccd.etc.dir, else "etc" below the working folder. */
	public static String CCD_ETC_DIR = System.getProperty("ccd.etc.dir", "etc");
}
