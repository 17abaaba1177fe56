/*
 * ActivityResultContract that sends a picked image to the system crop action and returns the Uri
 * the cropped image is written to. createIntent picks that output Uri and keeps it on the
 * instance, so parseResult must run on the same contract object afterwards. On Android 10 and
 * above the target is a new MediaStore row in DCIM; below that it is a file in the external cache
 * directory.
 */
package com.jk.module.library.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.activity.result.contract.ActivityResultContract;

import app.util2.MediaEntry;

import java.io.File;

public class CropImage extends ActivityResultContract<MediaEntry, Uri> {
	public Uri outputUri;
	private ContentResolver contentResolver;

	@Override
	public Intent createIntent(Context context, MediaEntry entry) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		String mimeType = context.getContentResolver().getType(entry.getUri());
		String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
		// The name is the current time in milliseconds plus an extension from the source MIME
		// type, for example image/png gives "<millis>.png"; an unknown type gives no extension.
		String fileName = System.currentTimeMillis() + (extension != null ? "." + extension : "");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
			values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
			values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
			ContentResolver resolver = context.getContentResolver();
			outputUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			contentResolver = resolver;
			if (outputUri != null) {
				// Putting the output Uri into ClipData lets the grant flags set below cover it as
				// well as the data Uri.
				intent.setClipData(ClipData.newRawUri(null, outputUri));
			}
		} else {
			File file = new File(context.getExternalCacheDir().getAbsolutePath(), fileName);
			outputUri = Uri.fromFile(file);
		}
		context.grantUriPermission(context.getPackageName(), outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra("noFaceDetection", true);
		intent.setDataAndType(entry.getUri(), mimeType);
		intent.putExtra("crop", "true");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);//不返回图片
		// The aspect and output-size extras are sent only when both values of a pair are non-zero;
		// otherwise they are left out.
		if (entry.getStart() != 0 && entry.getEnd() != 0) {
			intent.putExtra("aspectX", entry.getStart());
			intent.putExtra("aspectY", entry.getEnd());
		}
		if (entry.getOriginal() != 0 && entry.getTotal() != 0) {
			intent.putExtra("outputX", entry.getOriginal());
			intent.putExtra("outputY", entry.getTotal());
		}
		return intent;
	}

	@Override
	public Uri parseResult(int i, Intent intent) {
		if (i != Activity.RESULT_OK) {
			// On any result other than OK, the MediaStore row made for the output is deleted, so
			// no empty entry stays behind; the cache file used below Android 10 is not touched.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && outputUri != null && contentResolver != null) {
				contentResolver.delete(outputUri, null, null);
			}
			return null;
		}
		return outputUri;
	}
}
