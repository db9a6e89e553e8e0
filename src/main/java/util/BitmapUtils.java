package util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

/**
 * Static helpers that create new bitmaps from a source, decode image files at reduced size, and
 * resolve or write image files.
 */
public class BitmapUtils {
	// Flag for scale
	private static final int FLAG_NONE = 0x0;
	private static final int FLAG_SCALE = 0x1;
	/**
	 * When passed to scaleToSize, the source bitmap is recycled once the result no longer depends
	 * on it, so the caller must not use the source afterwards.
	 */
	public static final int FLAG_RECYCLE = 0x2;

	/**
	 * 获取圆角矩形Bitmap
	 * @param bitmap
     * @param roundPx
     * @return
     */
	public static Bitmap roundCorners( Bitmap bitmap, float roundPx ) {
		// ARGB_8888 gives the output an alpha channel, so pixels outside the rounded rectangle
		// stay transparent.
		Bitmap output = Bitmap.createBitmap( bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas( output );

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect( 0, 0, bitmap.getWidth(), bitmap.getHeight() );
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias( true );
		canvas.drawARGB( 0, 0, 0, 0 );
		paint.setColor( color );
		canvas.drawRoundRect( rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the rounded shape was already drawn, so the shape
		// must be drawn before the bitmap.
		paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap( bitmap, rect, rect, paint );

		return output;
	}

	/**
	 * 添加倒影效果
	 * @param bitmap
     * @return
     */
	public static Bitmap reflect(Bitmap bitmap){
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Flips the bottom half of the source. h/2 is integer division, so for h=101 it takes 50
		// rows starting at row 50.
		Bitmap inversedBitmap = Bitmap.createBitmap(bitmap, 0, h/2, w, h/2, matrix, false);
		// The output is the original plus half its height, e.g. h=200 gives 300 rows. The
		// reflection starts 4 px below the original.
		Bitmap withReflection = Bitmap.createBitmap( w, h/2+h, Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas(withReflection);
		canvas.drawBitmap(bitmap, 0, 0, null);
		// A default Paint is opaque black, so this draws a 4 px dark strip between the image and
		// its reflection.
		canvas.drawRect(0,h,w,h+4, new Paint());
		canvas.drawBitmap(inversedBitmap, 0, h+4, null);
		Paint shaderPaint = new Paint();
		LinearGradient shader = new LinearGradient(0,bitmap.getHeight(),0, withReflection.getHeight()+4, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
		shaderPaint.setShader(shader);
		// DST_IN scales the alpha already drawn by the gradient's alpha. The reflection fades from
		// alpha 0x70 at its top to fully transparent.
		shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0,h,w,withReflection.getHeight()+4,shaderPaint);
		return withReflection;
	}

	public static Bitmap drawableToBitmap(Drawable drawable){
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Opaque drawables use RGB_565, which takes 2 bytes per pixel instead of 4. The drawable
		// must report an intrinsic width and height above zero, or createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity()!=PixelFormat.OPAQUE? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0,0,width,height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 根据路径解码Bitmap
	 * @param path
	 * @return
	 */
	public static Bitmap decodeFile(String path){
		if (path == null || path.length()<1) return null;
		File file = new File(path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The sample size is chosen from the file size, not the pixel size. A factor of N keeps
		// about every Nth pixel on each axis, so a 500 KB file is decoded with factor 6.
		if (file.length() < 20_480) { // 0-20k
			options.inSampleSize = 1;
		} else if (file.length() < 50 * 1024) { // 20-50k
			options.inSampleSize = 2;
		} else if (file.length() < 300 * 1024) { // 50-300k
			options.inSampleSize = 4;
		} else if (file.length() < 800 * 1024) { // 300-800k
			options.inSampleSize = 6;
		} else if (file.length() < 1024 * 1024) { // 800-1024k
			options.inSampleSize = 8;
		} else {
			options.inSampleSize = 10; // > 1M
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * 根据Uri解码Bitmap
	 * @param uri
	 * @return
	 */
	public static Bitmap decodeUri(URI uri){
		if (uri == null) return null;
		// new File(URI) accepts only an absolute file: URI and throws IllegalArgumentException for
		// any other kind.
		File file = new File(uri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (file.length() < 20_480) { // 0-20k
			options.inSampleSize = 1;
		} else if (file.length() < 50 * 1024) { // 20-50k
			options.inSampleSize = 2;
		} else if (file.length() < 300 * 1024) { // 50-300k
			options.inSampleSize = 4;
		} else if (file.length() < 800 * 1024) { // 300-800k
			options.inSampleSize = 6;
		} else if (file.length() < 1024 * 1024) { // 800-1024k
			options.inSampleSize = 8;
		} else {
			// Above 1 MB the factor grows with file size, e.g. 2,097,152 bytes / 20,480 = 102.
			options.inSampleSize = (int) (file.length()/20_480); // > 1M
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * Resize the bitmap to a specified size
	 * @param source
	 * 输入Bitmap
	 * @param width
	 * 图片的最终宽度
	 * @param height
	 * 图片的最终高度
	 * @return image clip to a specified size
	 */
	public static Bitmap scaleToSize(Bitmap source, int width, int height) {
		return scaleToSize(source, width, height, FLAG_NONE);
	}

	/**
	 * Resize the bitmap to a specified size
	 * @param source
	 * 输入Bitmap
	 * @param width
	 * 图片的最终宽度
	 * @param height
	 * 图片的最终高度
	 * @param options
	 * 是否回收bitmap空间
	 * @return image clip to a specified size
	 */
	public static Bitmap scaleToSize(Bitmap source, int width, int height, int options) {
		if (source == null) {
			return null;
		}
		float scale;
		// Scales the shorter side to its target. For a 400x800 source and a 200 wide target, the
		// scale is 0.5.
		if (source.getWidth() < source.getHeight()) {
			scale = width / (float) source.getWidth();
		} else {
			scale = height / (float) source.getHeight();
		}
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// FLAG_SCALE is always added, so fitAndCrop never takes its pad-without-scaling branch
		// from here.
		return fitAndCrop(matrix, source, width, height, options | FLAG_SCALE);
	}

	/**
	 * Scales b to cover width x height, then crops the centre. Apart from the padding branch, the
	 * result is always exactly width x height.
	 */
	private static Bitmap fitAndCrop(Matrix m, Bitmap b, int width, int height, int options) {
		boolean scaleUp = (options & FLAG_SCALE) != 0;
		boolean recycle = (options & FLAG_RECYCLE) != 0;

		int deltaX = b.getWidth() - width;
		int deltaY = b.getHeight() - height;
		// Without FLAG_SCALE, a source smaller than the target is centred on a transparent canvas
		// and is not resized.
		if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
			/**
			 * In this case the bitmap is smaller than we need to draw in at
			 * least one dimension, so we want to just proportionally scale up
			 * without cropping.
			 */
			Bitmap b2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b2);

			int deltaXHalf = Math.max(0, deltaX / 2);
			int deltaYHalf = Math.max(0, deltaY / 2);
			Rect src = new Rect(deltaXHalf, deltaYHalf, deltaXHalf
					+ Math.min(width, b.getWidth()), deltaYHalf
					+ Math.min(height, b.getHeight()));
			int dstX = (width - src.width()) / 2;
			int dstY = (height - src.height()) / 2;
			Rect dst = new Rect(dstX, dstY, width - dstX, height - dstY);
			c.drawBitmap(b, src, dst, null);
			if (recycle)
				b.recycle();
			return b2;
		}

		float bitmapWidthF = b.getWidth();
		float bitmapHeightF = b.getHeight();
		float bitmapAspect = bitmapWidthF / bitmapHeightF;
		float viewAspect = (float) width / height;
		Bitmap b1;
		if (bitmapAspect > viewAspect) {
			/**
			 * If the bitmap is wider than the view, then we need to shrink
			 * to a maximum height of 'height'.
			 */

			float scale = height / bitmapHeightF;
			// Scales between 0.9 and 1 are skipped, so near-size sources are cropped without being
			// resampled.
			if (scale < .9F || scale > 1F) {
				m.setScale(scale, scale);
			} else {
				m = null;
			}
		} else {
			/* Similar to earlier in this case. */

			float scale = width / bitmapWidthF;
			if (scale < .9F || scale > 1F) {
				m.setScale(scale, scale);
			} else {
				m = null;
			}
		}

		/* Update the scaled bitmap */
		if (m != null) {
			b1 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
		} else {
			b1 = b;
		}

		// b is recycled only when asked and only if scaling made a new copy. Otherwise b1 is b and
		// is still needed for the crop.
		if (recycle && b1 != b) {
			b.recycle();
		}

		int dx1 = Math.max(0, b1.getWidth() - width);
		int dy1 = Math.max(0, b1.getHeight() - height);

		// Centre crop, e.g. b1 300 px wide with width 200 gives dx1=100, so the crop starts at
		// x=50.
		Bitmap b2 = Bitmap.createBitmap(b1, dx1 / 2, dy1 / 2, width, height);

		// Recycles b1 only when it is a separate intermediate that is not returned, and only if it
		// is a scaled copy or recycling was requested.
		if (b2 != b1 && (recycle || b1 != b)) {
			b1.recycle();
		}

		return b2;
	}

	/**
	 * 根据文件路径压缩图片
	 * @param filePath
	 * @return
	 */
	public static Bitmap decodeScaled(String filePath){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions into opts and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath,opts);
		opts.inJustDecodeBounds = false;
		int width = opts.outWidth;
		int height = opts.outHeight;
		float maxSize = 600;
		int sampleSize = 1;
		// The factor is the longer side / 600, truncated, e.g. 2000x1500 gives 3.
		if (width >=height&&width>maxSize){
			sampleSize = (int) (opts.outWidth/maxSize);
		}else if (width<height&&height>maxSize){
			sampleSize = (int) (opts.outHeight/maxSize);
		}
		if (sampleSize<=0){sampleSize = 1;}
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(filePath, opts);
	}

	/**
	 * 保存图片到myFolder文件
	 */
	public static String saveToFolder(Bitmap bitmap){
		File folder = new File("/sdcard/myFolder");
		if (!folder.exists()){
			folder.mkdir();
		}
		String fromPath = "/sdcard/temp.jpg";
		File file = new File(fromPath.trim());
		String fileName = file.getName();
		// Built from temp.jpg, so the path is always /sdcard/myFolder/temp_cropped.jpg and each
		// call overwrites the previous file.
		String newPath="/sdcard/myFolder/"+fileName.substring(0,fileName.lastIndexOf("."))+"_cropped"+ fileName
				.substring(fileName.lastIndexOf("."));
		FileOutputStream outputStream;
		try {
			file = new File (newPath);
			file.createNewFile();
			outputStream= new FileOutputStream(file);
			// JPEG at quality 50. null is returned if an IOException was caught.
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
				outputStream.flush();
			} finally {
				outputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return newPath;
	}

	/**
	 * 通过uri获取图片路径
	 *
	 * @param uri
	 * @return
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		// null when the query gives no cursor or no row. moveToFirst must run before getString
		// reads the column.
		String[] proj = {MediaStore.Images.Media.DATA};
		// 好像是android多媒体数据库的封装接口，具体的看Android文档
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		// 获取图片路径所在列的索引
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// 将光标移至开头 ，这个很重要，不小心很容易引起越界
		// 最后根据索引值获取图片路径
		String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
		cursor.close();
		return path;
	}
}
