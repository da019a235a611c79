package app.util2;

import android.os.Environment;

/**
 * 文件辅助类.
 */
public class FileUtils {

	private FileUtils() {
	}

	/** SD 卡根目录 (不以 / 结尾) */
	public static String getSdcardDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
