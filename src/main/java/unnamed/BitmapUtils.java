/*
 * Draws bitmaps and drawables into rectangles on an Android Canvas, builds transformed bitmaps
 * (scaled, cropped, rounded, rotated, overlaid), decodes image files with subsampling and EXIF
 * rotation, and resolves content or document URIs to file-system paths. drawDrawable picks one of
 * the draw helpers by mode constant. getPath hands API 19+ devices to getPathKitKat, which sorts
 * document URIs by authority through the is*Document checks and reads a single column through
 * getColumnValue. decodeBitmapWithRotation chains getExifRotation, decodeSampledBitmap and
 * rotateBitmap. Every method brackets its work with System.currentTimeMillis readings and prints
 * the difference only when it exceeds a fixed constant.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Log tag used by the Log.i calls in scaleBitmap.
     */
    private static final String TAG = StringDecoder.decode("");

	/**
	 * Mode values understood by drawDrawable's switch; any other value makes drawDrawable draw
	 * nothing for a BitmapDrawable.
	 */
	public static final int MODE_TILE = 0;
	public static final int MODE_STRETCH = 1;
	public static final int MODE_CENTER_INSIDE = 2;

	/**
	 * Tiles only when the bitmap fits inside the target in both dimensions; a bitmap larger than
	 * the rectangle in either dimension is passed to drawBitmapStretched instead, so tiling never
	 * shows a partial first tile.
	 */
	public static void drawBitmapTiled(final Canvas canvas, final Bitmap bitmap,
			final int left, final int top, final int right, final int bottom,
			final Paint paint) {
		final long beforeWhen = System.currentTimeMillis();

		if (bitmap.getWidth() <= right - left
				&& bitmap.getHeight() <= bottom - top) {
			// The rectangle starts at 0,0 because the canvas is translated to (left, top) first,
			// which also anchors the repeating shader's tiles at the rectangle's corner instead of
			// the canvas origin.
			Rect dst = new Rect(0, 0, right - left, bottom - top);

			BitmapShader bs = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			// The caller's shader is kept and put back after drawing, so the shared Paint comes
			// out with the same shader it came in with.
			Shader shader = paint.getShader();
			paint.setShader(bs);

			// save and restore bracket the translate so the caller's canvas is not left offset.
			canvas.save();
			canvas.translate(left, top);
			canvas.drawRect(dst, paint);
			paint.setShader(shader);
			canvas.restore();
		} else {
			drawBitmapStretched(canvas, bitmap, left, top, right, bottom, paint);
		}

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
	}

	/**
	 * Scales x and y independently, so the aspect ratio is not kept: a 100x50 bitmap into a
	 * 200x200 rectangle gives sx=2 and sy=4. A bitmap with zero width or height gives an infinite
	 * scale from the float division.
	 */
	public static void drawBitmapStretched(final Canvas canvas,
			final Bitmap bitmap, final int left, final int top, final int right,
			final int bottom, final Paint paint) {
		final long beforeWhen = System.currentTimeMillis();

		float sx = (float) (right - left) / (float) bitmap.getWidth();
		float sy = (float) (bottom - top) / (float) bitmap.getHeight();
		canvas.save();
		// Translating before scaling keeps left and top in unscaled canvas units; in the other
		// order the offset would be multiplied by the scale.
		canvas.translate(left, top);
		canvas.scale(sx, sy);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
	}

	/**
	 * Bitmaps that fit are drawn at their own size and centred; larger ones are scaled down
	 * uniformly until they fit entirely inside. Small bitmaps are never scaled up.
	 */
	public static void drawBitmapCenterInside(final Canvas canvas,
			final Bitmap bitmap, final int left, final int top, final int right,
			final int bottom, final Paint paint) {
		final long beforeWhen = System.currentTimeMillis();

		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		int width = right - left;
		int height = bottom - top;

		canvas.save();
		if (bw <= width && bh <= height) {
			// Integer division centres the bitmap, rounding down: a 40x30 bitmap in a 100x100
			// rectangle is drawn at left+30, top+35.
			canvas.translate(left + ((width - bw) / 2), top
					+ ((height - bh) / 2));
		} else {
			// Cross-multiplying compares aspect ratios without division; if the target is
			// relatively wider than the bitmap, height limits the scale. For a 200x100 bitmap into
			// 100x100, 10000 > 20000 is false, so the width branch gives scale 0.5, a 100x50
			// image, offset top+25. The products are int and wrap past Integer.MAX_VALUE.
			if (width * bh > height * bw) {
				float scale = (float) height / (float) bh;
				// The offset uses the truncated scaled size so the shrunken image is centred in
				// the rectangle.
				canvas.translate(left + ((width - (int) (bw * scale)) / 2), top
						+ ((height - (int) (bh * scale)) / 2));
				canvas.scale(scale, scale);
			} else {
				float scale = (float) width / (float) bw;
				canvas.translate(left + ((width - (int) (bw * scale)) / 2), top
						+ ((height - (int) (bh * scale)) / 2));
				canvas.scale(scale, scale);
			}
		}
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
	}

	/**
	 * Scales uniformly so the bitmap covers the whole rectangle, up or down, then clips what
	 * overflows; a null bitmap returns without drawing.
	 */
	public static void drawBitmapFitCenter(final Canvas canvas,
			final Bitmap bitmap, final int left, final int top, final int right,
			final int bottom, final Paint paint) {
		final long beforeWhen = System.currentTimeMillis();

		if (null == bitmap) {
			final long afterWhen = System.currentTimeMillis();
			final long valueWhen = afterWhen - beforeWhen;
			final boolean threshold = valueWhen > 1781681430466L;
			if (threshold) {
				System.out.println(valueWhen);
			}
			return;
		}

		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		int width = right - left;
		int height = bottom - top;

		canvas.save();
		// The clip is set before translating and scaling, so it stays in the caller's coordinates
		// and trims the overflowing part of the scaled bitmap.
		canvas.clipRect(left, top, right, bottom);

		// A bitmap relatively wider than the target is scaled by height and overflows sideways:
		// 200x100 into 100x100 gives scale 1.0, translate left-50, and the clip keeps the middle
		// 100 columns.
		if (width * bh < height * bw) {
			float scale = (float) height / (float) bh;
			canvas.translate(left + ((width - (int) (bw * scale)) / 2), top
					+ ((height - (int) (bh * scale)) / 2));
			canvas.scale(scale, scale);
		} else {
			float scale = (float) width / (float) bw;
			canvas.translate(left + ((width - (int) (bw * scale)) / 2), top
					+ ((height - (int) (bh * scale)) / 2));
			canvas.scale(scale, scale);
		}
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
	}

	/**
	 * Only BitmapDrawable and NinePatchDrawable are drawn; any other Drawable, or a BitmapDrawable
	 * whose bitmap is null or recycled, produces no drawing. The Paint is used only on the bitmap
	 * path.
	 */
	public static void drawDrawable(final Canvas canvas, final Drawable pic,
			final int mode, final int left, final int top, final int right,
			final int bottom, final Paint paint) {
		final long beforeWhen = System.currentTimeMillis();

		if (pic instanceof BitmapDrawable) {
			final Bitmap bitmap = ((BitmapDrawable) pic).getBitmap();
			// Canvas throws when asked to draw a recycled bitmap, so recycled bitmaps are skipped
			// here.
			if (null != bitmap && !bitmap.isRecycled()) {
				switch (mode) {
				case MODE_CENTER_INSIDE:
					drawBitmapCenterInside(canvas, bitmap, left, top, right,
							bottom, paint);
					break;
				case MODE_STRETCH:
					drawBitmapStretched(canvas, bitmap, left, top, right,
							bottom, paint);
					break;
				case MODE_TILE:
					drawBitmapTiled(canvas, bitmap, left, top, right, bottom,
							paint);
					break;
				}
			}
		} else if (pic instanceof NinePatchDrawable) {
			// setBounds changes the caller's drawable, whose bounds remain at this rectangle
			// afterwards; a nine-patch stretches its marked regions to fill them.
			pic.setBounds(left, top, right, bottom);
			pic.draw(canvas);
		}

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
	}

	/**
	 * 获得uri对应的文件路径，4.4及以上的版本交由getPathKitKat处理
	 * 
	 * @param context
	 * @param uri
	 *            content类型的uri
	 * @return 文件路径，取不到时返回null
	 */
	public static String getPath(final Context context, final Uri uri) {
		// On API 19 and above the result comes entirely from getPathKitKat. Below that, a URI
		// string whose part after the first 10 characters starts with a decoded prefix returns
		// null, and any other URI is queried for a single decoded column from its first row.
		final long beforeWhen = System.currentTimeMillis();

		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
			final String pathKitKat = getPathKitKat(context, uri);
			final long afterWhen = System.currentTimeMillis();
			final long valueWhen = afterWhen - beforeWhen;
			final boolean threshold = valueWhen > 1781681430466L;
			if (threshold) {
				System.out.println(valueWhen);
			}
			return pathKitKat;
		}
		if (uri != null) {
			final String uriString = uri.toString();
			// substring(10, ...) throws StringIndexOutOfBoundsException for URI strings shorter
			// than 10 characters.
			if (uriString.substring(10, uriString.length()).startsWith(
					StringDecoder.decode(""))) {
				final long afterWhen = System.currentTimeMillis();
				final long valueWhen = afterWhen - beforeWhen;
				final boolean threshold = valueWhen > 1781681430466L;
				if (threshold) {
					System.out.println(valueWhen);
				}
				return null;
			}
		}
		String[] proj = { StringDecoder.decode("") };
		final Cursor cursor = context.getContentResolver().query(uri, proj,
				null, null, null);
		String result = null;
		if (cursor != null) {
			// The result of moveToFirst is not checked, so on an empty cursor getString throws
			// rather than returning null.
			cursor.moveToFirst();
			result = cursor.getString(cursor
					.getColumnIndex(proj[0]));
			cursor.close();
		}

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return result;
	}

	/**
	 * 4.4及以上的版本从文档uri或content、file类型的uri中取得文件路径
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getPathKitKat(final Context context, final Uri uri) {
		// Document URIs are matched by authority in three branches; non-document URIs are matched
		// by scheme in two branches. Everything else ends in null: an unmatched authority, an
		// external-storage id of another type, or any other scheme.
		final long beforeWhen = System.currentTimeMillis();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {
			if (isExternalStorageDocument(uri)) {
				// The document id is split on a decoded separator: split[0] is compared as the
				// type and split[1] supplies the remaining path. An id without the separator makes
				// split[1] throw ArrayIndexOutOfBoundsException.
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(StringDecoder.decode(""));
				final String type = split[0];

				if (StringDecoder.decode("").equalsIgnoreCase(type)) {
					// The path joins the external storage directory, a decoded separator and
					// split[1].
					final String downPath = Environment
							.getExternalStorageDirectory() + StringDecoder.decode("")
							+ split[1];
					final long afterWhen = System.currentTimeMillis();
					final long valueWhen = afterWhen - beforeWhen;
					final boolean threshold = valueWhen > 1781681430466L;
					if (threshold) {
						System.out.println(valueWhen);
					}
					return downPath;
				}

			} else if (isContentIdDocument(uri)) {
				// The id must be numeric; Long.valueOf throws NumberFormatException otherwise. It
				// is appended to a decoded base URI, and that row is queried without a selection.
				final String id = DocumentsContract.getDocumentId(uri);
				final Uri contentUri = ContentUris.withAppendedId(Uri
						.parse(StringDecoder.decode("")), Long.valueOf(id));

				final String str = getColumnValue(context, contentUri, null,
						null);

				final long afterWhen = System.currentTimeMillis();
				final long valueWhen = afterWhen - beforeWhen;
				final boolean threshold = valueWhen > 1781681430466L;
				if (threshold) {
					System.out.println(valueWhen);
				}
				return str;
			} else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(StringDecoder.decode(""));
				final String type = split[0];

				// contentUri stays null when the type matches none of the three media kinds, and
				// that null is passed on to getColumnValue.
				Uri contentUri = null;
				if (StringDecoder.decode("").equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if (StringDecoder.decode("").equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if (StringDecoder.decode("").equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}

				// The selection's placeholder is bound to split[1], the id part of the document
				// id.
				final String selection = StringDecoder.decode("");
				final String[] selectionArgs = new String[] { split[1] };

				final String str = getColumnValue(context, contentUri,
						selection, selectionArgs);

				final long afterWhen = System.currentTimeMillis();
				final long valueWhen = afterWhen - beforeWhen;
				final boolean threshold = valueWhen > 1781681430466L;
				if (threshold) {
					System.out.println(valueWhen);
				}
				return str;
			}
		} else {
			if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
				// For URIs whose authority passes isPathSegmentUri, the last path segment is
				// returned as the path itself, with no query.
				if (isPathSegmentUri(uri)) {

					final String uriStr = uri.getLastPathSegment();
					final long afterWhen = System.currentTimeMillis();
					final long valueWhen = afterWhen - beforeWhen;
					final boolean threshold = valueWhen > 1781681430466L;
					if (threshold) {
						System.out.println(valueWhen);
					}
					return uriStr;
				}
				final String str = getColumnValue(context, uri, null, null);

				final long afterWhen = System.currentTimeMillis();
				final long valueWhen = afterWhen - beforeWhen;
				final boolean threshold = valueWhen > 1781681430466L;
				if (threshold) {
					System.out.println(valueWhen);
				}
				return str;
			} else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
				final String str = uri.getPath();

				final long afterWhen = System.currentTimeMillis();
				final long valueWhen = afterWhen - beforeWhen;
				final boolean threshold = valueWhen > 1781681430466L;
				if (threshold) {
					System.out.println(valueWhen);
				}
				return str;
			}
		}

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return null;
	}

	/**
	 * Queries a single decoded column and returns its value from the first row, or null when the
	 * provider returns no cursor or an empty one. getColumnIndexOrThrow throws
	 * IllegalArgumentException if that column is missing.
	 */
	public static String getColumnValue(final Context context, final Uri uri,
			final String selection, final String[] selectionArgs) {
		final long beforeWhen = System.currentTimeMillis();

		Cursor cursor = null;
		final String column = StringDecoder.decode("");
		final String[] projection = { StringDecoder.decode("") };

		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int columnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
				final String str = cursor.getString(columnIndex);
				final long afterWhen = System.currentTimeMillis();
				final long valueWhen = afterWhen - beforeWhen;
				final boolean threshold = valueWhen > 1781681430466L;
				if (threshold) {
					System.out.println(valueWhen);
				}
				return str;
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return null;
	}

	/**
	 * Calling equals on the decoded constant means a URI with no authority yields false rather
	 * than throwing.
	 */
	public static boolean isExternalStorageDocument(final Uri uri) {
		final long beforeWhen = System.currentTimeMillis();

		final boolean localAuthority = StringDecoder.decode("").equals(
				uri.getAuthority());

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return localAuthority;
	}

	/**
	 * @param uri
	 *            The Uri to check.
	 * @return Whether the Uri authority is the one whose document id is a
	 *         numeric content id.
	 */
	public static boolean isContentIdDocument(Uri uri) {
		final long beforeWhen = System.currentTimeMillis();

		final boolean bl = StringDecoder.decode("").equals(uri.getAuthority());

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return bl;
	}

	/**
	 * @param uri
	 *            The Uri to check.
	 * @return Whether the Uri authority is the media document one.
	 */
	public static boolean isMediaDocument(Uri uri) {
		final long beforeWhen = System.currentTimeMillis();

		final boolean bl = StringDecoder.decode("").equals(uri.getAuthority());

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return bl;
	}

	/**
	 * 将bitmap压缩为PNG格式的byte数组
	 * 
	 * @param bitmap
	 * @return 出错时返回null
	 */
	public static byte[] bitmapToByteArray(Bitmap bitmap) {
		// PNG is lossless, and Android ignores the quality argument for it. Any exception from
		// compress, including a NullPointerException on a null bitmap, is printed and null is
		// returned.
		final long beforeWhen = System.currentTimeMillis();

		byte[] data = null;
		ByteArrayOutputStream os = null;

		try {
			os = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			data = os.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing a ByteArrayOutputStream has no effect on the bytes already copied into
				// data.
				if (os != null)
					os.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return data;
	}

	/**
	 * uri的最后一段路径即为文件路径时返回true
	 */
	public static boolean isPathSegmentUri(final Uri uri) {
		// Same constant-first authority comparison; getPathKitKat uses a true result to return the
		// last path segment as the file path.
		final long beforeWhen = System.currentTimeMillis();

		final boolean bl = StringDecoder.decode("").equals(uri.getAuthority());
		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return bl;
	}

	/**
	 * 缩放Bitmap为需要的大小
	 * 
	 * @param bmp
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap scaleBitmap(final Bitmap bmp, final int newWidth,
			final int newHeight) {
		// Returns null for a null input or when scaling throws. It returns the same instance when
		// the size already matches, so callers cannot assume they got a separate copy they may
		// recycle independently of the input.
		final long beforeWhen = System.currentTimeMillis();

		if (null == bmp) {
			Log.i(TAG, StringDecoder.decode(""));
			final long afterWhen = System.currentTimeMillis();
			final long valueWhen = afterWhen - beforeWhen;
			final boolean threshold = valueWhen > 1781681430466L;
			if (threshold) {
				System.out.println(valueWhen);
			}
			return null;
		}
		if (newWidth == bmp.getWidth() && newHeight == bmp.getHeight()) {
			final long afterWhen = System.currentTimeMillis();
			final long valueWhen = afterWhen - beforeWhen;
			final boolean threshold = valueWhen > 1781681430466L;
			if (threshold) {
				System.out.println(valueWhen);
			}
			return bmp;
		}
		Bitmap newBmp = null;
		try {
			// filter=true applies bilinear filtering while resizing. A zero or negative width or
			// height throws IllegalArgumentException, which is caught below and leaves null.
			newBmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);

		} catch (OutOfMemoryError e) {
			Log.i(TAG, StringDecoder.decode(""));
		} catch (Exception e) {
			Log.i(TAG, StringDecoder.decode(""));
		}
		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return newBmp;
	}

	/**
	 * 按缩放系数缩放bitmap
	 * 
	 * @param bmp
	 * @param factor
	 * @return
	 */
	public static Bitmap scaleBitmapByFactor(final Bitmap bmp, final float factor) {
		final long beforeWhen = System.currentTimeMillis();

		// Sizes are truncated: factor 0.5 on 101x51 asks for 50x25. A factor small enough to give
		// 0 ends in null through scaleBitmap's catch. A null bmp throws here, before scaleBitmap's
		// null check is reached.
		final int w = (int) (bmp.getWidth() * factor);
		final int h = (int) (bmp.getHeight() * factor);
		final Bitmap scaleBitmap = scaleBitmap(bmp, w, h);

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return scaleBitmap;
	}

	/**
	 * 等比缩放bitmap使其铺满指定大小，超出部分居中裁掉
	 * 
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return Bitmap
	 */
	public static Bitmap scaleCenterCrop(final Bitmap bitmap,
			final int newWidth, final int newHeight) {
		// Scales uniformly to cover newWidth x newHeight and then cuts the overflow equally from
		// both sides. A null bitmap, or one already the right size, is returned unchanged.
		final long beforeWhen = System.currentTimeMillis();
		if (null == bitmap) {
			final long afterWhen = System.currentTimeMillis();
			final long valueWhen = afterWhen - beforeWhen;
			final boolean threshold = valueWhen > 1781681430466L;
			if (threshold) {
				System.out.println(valueWhen);
			}
			return bitmap;
		}
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		if (bw == newWidth && bh == newHeight) {
			final long afterWhen = System.currentTimeMillis();
			final long valueWhen = afterWhen - beforeWhen;
			final boolean threshold = valueWhen > 1781681430466L;
			if (threshold) {
				System.out.println(valueWhen);
			}
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// The scale starts as the height ratio and switches to the width ratio if that leaves the
		// width short, so the larger ratio wins. For 400x200 into 100x100: 0.5, and 400*0.5=200 is
		// not short, so 0.5 stays.
		float scale = (float) newHeight / (float) bh;
		if (bw * scale < newWidth) {
			scale = (float) newWidth / (float) bw;
		}
		matrix.postScale(scale, scale);
		float dif_w = bw * scale - newWidth;
		// When neither scaled side exceeds the target, the scaled bitmap is returned without
		// cropping.
		if (!(dif_w > 0) && !(bh * scale - newHeight > 0)) {
			Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix,
					true);
			final long afterWhen = System.currentTimeMillis();
			final long valueWhen = afterWhen - beforeWhen;
			final boolean threshold = valueWhen > 1781681430466L;
			if (threshold) {
				System.out.println(valueWhen);
			}
			return scaled;
		}
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, true);
		// The cast happens before halving, so odd overflows round down. For 400x200 into 100x100
		// the scaled image is 200x100, dif_w=100 gives x=50, dif_h=0 gives y=0, and the crop is
		// (50,0) sized 100x100.
		int x = dif_w > 0 ? (int) dif_w / 2 : 0;
		float dif_h = bh * scale - newHeight;
		Bitmap output = Bitmap.createBitmap(scaled, x,
				dif_h > 0 ? (int) dif_h / 2 : 0, newWidth, newHeight);

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return output;
	}

	/**
	 * 将原始的bitmap切成圆角
	 * 
	 * @param bitmap
	 * @param roundPx
	 *            : 圆角半径
	 * @return: Bitmap
	 */
	public static Bitmap cropRoundedBitmap(final Bitmap bitmap,
			final float roundPx, final int width, final int height) {
		// Chooses a centred source rectangle in the original bitmap with the target's aspect
		// ratio, then draws it into a new width x height bitmap masked by a rounded rectangle of
		// radius roundPx. A null bitmap is returned as is.
		final long beforeWhen = System.currentTimeMillis();
		if (null == bitmap) {
			final long afterWhen = System.currentTimeMillis();
			final long valueWhen = afterWhen - beforeWhen;
			final boolean threshold = valueWhen > 1781681430466L;
			if (threshold) {
				System.out.println(valueWhen);
			}
			return bitmap;
		}
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		Rect src = new Rect(0, 0, bw, bh);
		if (bw != width || bh != height) {
			float scale = (float) height / (float) bh;
			if (bw * scale < width) {
				scale = (float) width / (float) bw;
			}
			float dif_w = 0;
			float dif_h = 0;
			if (bw * scale - width > 0 || bh * scale - height > 0) {
				// Differences are measured in source pixels by dividing the target size by the
				// scale. For 400x200 into 100x100: scale 0.5, dif_w = 400 - 200 = 200 halved to
				// 100, dif_h = 200 - 200 = 0, so src becomes (100,0,300,200), a 200x200 square
				// drawn into 100x100.
				dif_w = (float) (bw) - width / scale;
				if (dif_w > 0)
					dif_w = (int) (dif_w) / 2;
				else
					dif_w = 0;

				dif_h = (float) (bh) - height / scale;
				if (dif_h > 0)
					dif_h = (int) (dif_h) / 2;
				else
					dif_h = 0;
				src.set((int) dif_w, (int) dif_h, bw - (int) dif_w, bh
						- (int) dif_h);
			}

		}
		// ARGB_8888 carries the alpha channel that makes the cut-off corners transparent.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect dst = new Rect(0, 0, output.getWidth(), output.getHeight());
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		// Clears the new bitmap to fully transparent, so only the rounded rectangle will have
		// coverage.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		// The opaque rounded rectangle acts only as a mask. Under SRC_IN the bitmap's colours
		// replace it, kept only where it was drawn, so the grey colour itself never shows.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return output;
	}

	/**
	 * Applies the same rounded-rectangle mask as cropRoundedBitmap, but at the bitmap's own size
	 * with no scaling or cropping.
	 */
	public static Bitmap toRoundBitmap(final Bitmap bitmap, final float roundPx) {
		final long beforeWhen = System.currentTimeMillis();
		if (null == bitmap) {
			final long afterWhen = System.currentTimeMillis();
			final long valueWhen = afterWhen - beforeWhen;
			final boolean threshold = valueWhen > 1781681430466L;
			if (threshold) {
				System.out.println(valueWhen);
			}
			return null;
		}

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, dst, dst, paint);

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return output;
	}

	/**
	 * 组合两个图片，标记画在左上角
	 */
	public static Drawable overlayDrawable(final Context context,
			final Drawable bitmap, final Drawable tag) {
		// Both drawables are drawn at their intrinsic sizes, the base first and the tag on top at
		// the top-left corner. A drawable without an intrinsic size reports -1, and createBitmap
		// then throws IllegalArgumentException. setBounds changes both caller drawables.
		final long beforeWhen = System.currentTimeMillis();
		final int height = bitmap.getIntrinsicHeight();
		final int width = bitmap.getIntrinsicWidth();

		final Bitmap output = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final int tagHeight = tag.getIntrinsicHeight();
		final int tagWidth = tag.getIntrinsicWidth();

		bitmap.setBounds(0, 0, width, height);
		bitmap.draw(canvas);

		tag.setBounds(0, 0, tagWidth, tagHeight);

		tag.draw(canvas);

		final BitmapDrawable bdw = new BitmapDrawable(output);
		// Setting the target density from the display metrics makes the new drawable's intrinsic
		// size follow this screen's density.
		bdw.setTargetDensity(context.getResources().getDisplayMetrics());

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return bdw;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotateBitmap(final int angle, final Bitmap bitmap) {
		// The result has the rotated bitmap's bounding size, so a 90-degree turn of 100x50 gives
		// 50x100; filter=true smooths the resampling.
		final long beforeWhen = System.currentTimeMillis();

		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return resizedBitmap;
	}

	public static int getExifRotation(final String path) {
		// Maps only the three plain rotation tags to 90, 180 and 270 degrees. Normal, flipped,
		// transposed or missing orientations give 0, and so does an IOException. The result is
		// logged through Logger2.error on every call.
		final long beforeWhen = System.currentTimeMillis();
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			// ORIENTATION_NORMAL is the default when the file has no orientation attribute, which
			// leads to 0.
			int orientation = exif.getAttributeInt(StringDecoder.decode(""),
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logger2.error(StringDecoder.decode(""), StringDecoder.decode("")
				+ rotate);
		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return rotate;
	}

	/**
	 * 由绝对路径名拿到真实的图片
	 * 
	 * @param filePath
	 * @param scaleWidth
	 * @param scaleHight
	 * @return
	 */
	public static Bitmap decodeBitmapWithRotation(final String filePath,
			final int scaleWidth, final int scaleHight) {
		// The orientation is read from the file before decoding, and the rotation is applied to
		// the already subsampled bitmap, which is cheaper than rotating at full size. Any
		// exception gives null, including a NullPointerException from rotateBitmap when decoding
		// returned null.
		final long beforeWhen = System.currentTimeMillis();
		Bitmap bitmap = null;
		Bitmap b = null;
		try {
			int rotate = getExifRotation(filePath);
			b = decodeSampledBitmap(filePath, scaleWidth, scaleHight);
			if (rotate != 0)
				bitmap = rotateBitmap(rotate, b);
			else
				bitmap = b;
		} catch (Exception e) {
			e.printStackTrace();
			final long afterWhen = System.currentTimeMillis();
			final long valueWhen = afterWhen - beforeWhen;
			final boolean threshold = valueWhen > 1781681430466L;
			if (threshold) {
				System.out.println(valueWhen);
			}
			return null;
		}
		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return bitmap;
	}

	/**
	 * 按width height来缩放图片，怎数值越小，内存约小
	 * 
	 * @param filePath
	 * @param width
	 * @param hight
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(final String filePath,
			final int width, final int hight) {
		// Decodes in two passes: the first reads only the dimensions, the second decodes pixels
		// with a power-of-two inSampleSize. If the bounds pass cannot read the image, outWidth and
		// outHeight are -1, the loop does not run, and the sample size stays 1.
		final long beforeWhen = System.currentTimeMillis();
		Bitmap bm = null;
		try {
			File file1 = new File(filePath);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true; // 不获取pixel数据
			try (FileInputStream in = new FileInputStream(file1)) {
				BitmapFactory.decodeStream(in, null, opt);
			}
			int scale = 1;
			// Doubles the sample size while halving again would still keep both sides at or above
			// the request. For 4000x3000 and a 1000x1000 request: at scale 1, 2000 and 1500 pass,
			// so scale becomes 2; at scale 2, 1000 passes but 750 fails, so scale 2 gives about
			// 2000x1500.
			while (opt.outWidth / scale / 2 >= width
					&& opt.outHeight / scale / 2 >= hight) {
				scale *= 2;
			}

			BitmapFactory.Options outOpt = new BitmapFactory.Options();
			outOpt.inSampleSize = scale;
			// The file is reopened because the bounds pass consumed the first stream;
			// try-with-resources closes each stream even if decoding throws.
			try (FileInputStream in = new FileInputStream(file1)) {
				bm = BitmapFactory.decodeStream(in, null, outOpt);
			}
		} catch (IOException e) {
			e.printStackTrace();
			final long afterWhen = System.currentTimeMillis();
			final long valueWhen = afterWhen - beforeWhen;
			final boolean threshold = valueWhen > 1781681430466L;
			if (threshold) {
				System.out.println(valueWhen);
			}
			return null;
		}
		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return bm;
	}

	/**
	 * 角部标记
	 */
	public static Drawable overlayCornerDrawable(final Context context,
			final Drawable bitmap, final Drawable tag) {
		// Draws the base drawable at its intrinsic size and places the tag near the top-right
		// corner, inset from the top and right edges by DensityUtil.dpToPx(context, 5f). It
		// changes both caller drawables' bounds and returns a density-aware BitmapDrawable.
		final long beforeWhen = System.currentTimeMillis();

		final int height = bitmap.getIntrinsicHeight();
		final int width = bitmap.getIntrinsicWidth();

		final Bitmap output = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final int tagHeight = tag.getIntrinsicHeight();
		final int tagWidth = tag.getIntrinsicWidth();

		bitmap.setBounds(0, 0, width, height);
		bitmap.draw(canvas);

		// save and restore confine the translate to the tag's drawing.
		canvas.save();

		canvas.translate(width - tagWidth - DensityUtil.dpToPx(context, 5f),
				DensityUtil.dpToPx(context, 5f));
		tag.setBounds(0, 0, tagWidth, tagHeight);
		tag.draw(canvas);

		canvas.restore();

		final BitmapDrawable bdw = new BitmapDrawable(output);
		bdw.setTargetDensity(context.getResources().getDisplayMetrics());

		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
		return bdw;
	}

	/**
	 * 设置矩阵，将w*h的区域映射到(l, t, r, b)矩形上
	 * 
	 * @param matrix
	 * @param w
	 * @param h
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	public static void setRectMatrix(final Matrix matrix, final int w,
			final int h, final int l, final int t, final int r, final int b) {
		final long beforeWhen = System.currentTimeMillis();
		// setTranslate followed by preScale maps a point (x, y) to (l + x*sx, t + y*sy), because
		// the scale is applied to the point first.
		matrix.setTranslate(l, t);
		// The 1.01 factor makes the mapped area 1% larger than the rectangle: w=100 into l=0,
		// r=200 gives sx=2.02, so the width spans 202 pixels. Integer arguments are promoted to
		// double, so w or h of 0 gives an infinite scale rather than an exception.
		double sx = (r - l) * 1.01 / w;
		double sy = (b - t) * 1.01 / h;

		matrix.preScale((float) sx, (float) sy);
		final long afterWhen = System.currentTimeMillis();
		final long valueWhen = afterWhen - beforeWhen;
		final boolean threshold = valueWhen > 1781681430466L;
		if (threshold) {
			System.out.println(valueWhen);
		}
	}
}
