/*
 * Lets the user take a photo or pick images, then writes each one as a JPEG in the cache folder
 * and returns the paths. onCreate wires the three buttons. onActivityResult gathers the bitmaps,
 * decode reads gallery content through the content resolver, and save crops, scales and writes
 * each one. Any read failure shows a toast and keeps the screen open so the user can try again.
 */
package com.ms.chebixia.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.chebixia.shop.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Picks photos from the camera or the gallery and hands back local JPEG files: the first as
 * "flag_image_path", all of them as "return_images". Extras: "dialog_title"; "photo_nums", how
 * many the gallery may give (1 when absent); "photo_aspect_x/y", the shape a photo is cut to
 * around its centre, and "photo_crop_width/height", the size it is then scaled to.
 */
public class SelectPhotoActivity extends Activity {
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photo);
		String title = getIntent().getStringExtra("dialog_title");
		if (title != null) {
			((TextView) findViewById(R.id.tv_title)).setText(title);
		}
		findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without an output uri, the camera app returns only a small thumbnail bitmap in
				// the "data" extra, and onActivityResult reads that extra.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			}
		});
		findViewById(R.id.btn_pick_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// Multiple selection is asked for only when more than one photo is allowed; a
				// picker may ignore the flag.
				intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("photo_nums", 1) > 1);
				startActivityForResult(intent, REQUEST_GALLERY);
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty reply leaves the screen open with nothing returned.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		ArrayList<String> paths = new ArrayList<String>();
		try {
			if (requestCode == REQUEST_CAMERA) {
				paths.add(save((Bitmap) data.getParcelableExtra("data"), 0));
			} else if (data.getClipData() != null) {
				// The picker may return more items than allowed, so the count is capped; with 5
				// picked and photo_nums 3, the first 3 are kept.
				int count = Math.min(data.getClipData().getItemCount(), getIntent().getIntExtra("photo_nums", 1));
				for (int i = 0; i < count; i++) {
					paths.add(save(decode(data.getClipData().getItemAt(i).getUri()), i));
				}
			} else {
				paths.add(save(decode(data.getData()), 0));
			}
		} catch (IOException e) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent result = new Intent();
		result.putExtra("flag_image_path", paths.get(0));
		result.putStringArrayListExtra("return_images", paths);
		setResult(RESULT_OK, result);
		finish();
	}

	private Bitmap decode(Uri uri) throws IOException {
		InputStream in = uri == null ? null : getContentResolver().openInputStream(uri);
		// A null uri and a provider that yields no stream both end here, so callers only handle
		// IOException.
		if (in == null) {
			throw new IOException("no image at " + uri);
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/** Cuts and scales the photo as the extras ask and writes it to the cache folder. */
	private String save(Bitmap bitmap, int index) throws IOException {
		// decodeStream gives null for content it can't decode; this turns that case into the same
		// IOException path.
		if (bitmap == null) {
			throw new IOException("not an image");
		}
		int aspectX = getIntent().getIntExtra("photo_aspect_x", 0);
		int aspectY = getIntent().getIntExtra("photo_aspect_y", 0);
		if (aspectX > 0 && aspectY > 0) {
			// Finds the largest centred rectangle of the requested shape: for 400x300 at 1:1,
			// width = min(400, 300) = 300 and height = min(300, 400) = 300, so 50 pixels are cut
			// from each side.
			int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspectX / aspectY);
			int height = Math.min(bitmap.getHeight(), bitmap.getWidth() * aspectY / aspectX);
			// Math.max keeps both sizes at least 1, because integer division can give 0 for very
			// thin images and createBitmap rejects 0.
			bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, Math.max(width, 1), Math.max(height, 1));
		}
		int cropWidth = getIntent().getIntExtra("photo_crop_width", 0);
		int cropHeight = getIntent().getIntExtra("photo_crop_height", 0);
		if (cropWidth > 0 && cropHeight > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, cropWidth, cropHeight, true);
		}
		// The index keeps file names distinct for photos of one batch saved in the same
		// millisecond.
		File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + "_" + index + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
