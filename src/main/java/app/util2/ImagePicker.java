/*
 * Opens the system camera or gallery for a result. camera creates the target folder if needed,
 * names the photo after the current time in milliseconds, and keeps its Uri in cameraUri so the
 * result handler can find the file. photoAlbum asks for an image from external media.
 */
package app.util2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照 / 相册选图. 相册的结果以请求码 2001 返回 (Uri 在 data 中);
 * 拍照的结果以请求码 2002 返回, 照片写入 {@link #cameraUri}.
 */
public class ImagePicker {

	private static final int REQUEST_PHOTO_ALBUM = 2001;
	private static final int REQUEST_CAMERA = 2002;

	/** 最近一次拍照的输出位置 */
	public static Uri cameraUri;

	private ImagePicker() {
	}

	/** 打开相机, 照片保存到 dir 目录下 */
	public static void camera(Activity activity, String dir) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// A name made from the millisecond time keeps successive shots in the same folder apart.
		File file = new File(folder, System.currentTimeMillis() + ".jpg");
		cameraUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the full image to this Uri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** 打开相册 */
	public static void photoAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PHOTO_ALBUM);
	}
}
