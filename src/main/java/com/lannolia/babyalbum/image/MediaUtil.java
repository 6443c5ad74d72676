/*
 * Static helpers for images on external storage: number and byte parsing, free-space checks,
 * square cropping, sampled decoding with EXIF orientation, MediaStore insertion and queries, and
 * directory scans. In queryImagePaths, a MediaStore query feeds each image into an
 * ImageFolderList, each folder's filePath is set from its first entry, and mount duplicates are
 * then pruned. Most failures are logged through ErrorLogger and reported as 0, -1, null or false.
 */
package com.lannolia.babyalbum.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.MediaStore.Images;

import com.lannolia.babyalbum.impt.FolderItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaUtil {
	public static boolean killApp() {
		Process.killProcess(Process.myPid());
		return true;
	}

	/**
	 * Null or non-numeric input is logged and gives 0.
	 */
	public static int parseInt(String numstr) {
		int num = 0;
		try {
			num = Integer.valueOf(numstr);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		
		return num;
	}
	
	/**
	 * Masks undo Java's sign extension of bytes, so {0x01,0x02,0x00,0x00} gives 513. An
	 * out-of-range offset returns whatever was summed before the bad index.
	 */
	public static int readIntLittleEndian(byte[] data, int offset) {
		int i = 0;
		
		try {
			i+= (data[offset+ 0] & 0xff);
			i+= ((data[offset+ 1] << 8) & 0xff00);
			i+= ((data[offset+ 2] << 16) & 0xff0000);
			i+= (data[offset+ 3] << 24) & 0xff000000;
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		
		return i;
	}
	
	/**
	 * byteCount is the number of bytes copied, and copying always starts at dst index 0. Returns
	 * that count, or -1 when src is too short or the copy throws.
	 */
	public static int copyBytes(byte[] src, int srcOffset, byte[] dst, int byteCount) {
		try {
			// The length of dst is not checked here, so a dst that is too small makes arraycopy
			// throw, which returns -1.
			if (src.length < srcOffset+ byteCount) {
				return -1;
			}
			System.arraycopy(src, srcOffset, dst, 0, byteCount);
		} catch (Exception e) {
			ErrorLogger.logException(e);
			return -1;
		}
		
		return byteCount;
	}

	public static boolean hasEnoughSpace() {
		// The threshold is 10240 KB. An unmounted card gives -1, so the result is false.
		return getAvailableSpaceKb() >= 1024* 10;
	}
	
	public static long getAvailableSpaceKb() {
		long space = -1;
		try {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return space;
			}
			
			File path = Environment.getExternalStorageDirectory(); 
			StatFs stat = new StatFs(path.getPath()); 
			// blockSize is a long, so the product uses long arithmetic: 5000 blocks of 4096 bytes
			// gives 20000 KB.
			long blockSize = stat.getBlockSize(); 
			space = stat.getAvailableBlocks() * blockSize / 1024; 
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		
		return space;
	}	
	
	/**
	 * Takes a centred crop whose side is the shorter edge: 800x600 gives 600x600 from (100,0).
	 * Square input is returned as is and is never recycled.
	 */
	public static Bitmap cropToSquare(Bitmap bmp, boolean recycle) {
		Bitmap dstBmp = null;
		int dx = 0;
		int dy = 0;
		try {
			int width = bmp.getWidth();
			int height = bmp.getHeight();  
			int nSize = 0;
			
			if (width != height) {
				if (width > height) {
					nSize = height;					
					dx = (width- nSize) / 2;
				} else {
					nSize = width;					
					dy= (height- nSize) / 2;
				}
				
				dstBmp = Bitmap.createBitmap(bmp, dx, dy, nSize, nSize);
				if (recycle) {
					bmp.recycle();
				}
			}
			else {
				dstBmp = bmp;
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
			dstBmp = null;
		}
		
		return dstBmp;
	}
	
	// Centred square crop whose side is the shorter edge, capped at nNewSize
	public static Bitmap cropToSize(Bitmap bmp, boolean recycle, int nNewSize) {
		Bitmap dstBmp = null;
		int dx = 0;
		int dy = 0;
		try {
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			int nWidth = 0;
			int nHeight = 0;
				
			if (width != height) {
				if (width > height) {
					nHeight = height;
					nWidth = (height > nNewSize) ? nNewSize : nHeight;					
				} else {
					nHeight = width;
					nWidth = (width > nNewSize) ? nNewSize : nHeight;
				}
				// The offsets centre the capped square. Example: 800x600 with nNewSize 200 takes
				// 200x200 from (300,200). Square input is returned uncapped.
				dx = (width - nWidth) / 2;
				dy = (height - nWidth) / 2;
				
				dstBmp = Bitmap.createBitmap(bmp, dx, dy, nWidth, nWidth);
				if (recycle) {
					bmp.recycle();
				}
			}
			else {
				dstBmp = bmp;
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
			dstBmp = null;
		}
		
		return dstBmp;
	}	
	
	/**
	 * A bounds-only first decode finds the size, then inSampleSize doubles until both halved edges
	 * fall below samplemax. For 3000x2000 with samplemax 1024, the steps are 1500x1000 and then
	 * 750x500, so the sample size is 4. A missing file returns null.
	 */
	public static Bitmap decodeSampledBitmap(String path, int samplemax) {
		Bitmap bitmap = null;
		try {
			File file = new File(path);
			if (file.exists()) {
				Options options = new Options();  
			    options.inJustDecodeBounds = true;  
			    FileInputStream imgStream = new FileInputStream(file);
			    BitmapFactory.decodeStream(imgStream, null, options);
			    imgStream.close();
			    int width = options.outWidth;
			    int height = options.outHeight;

			    int samplesize = 1; 
			    while(width >= samplemax || height >= samplemax) {
					width = width / 2;
					height = height / 2;
					samplesize = samplesize* 2;
				}
			    
			    Options sample = new Options();    	
				sample.inSampleSize = samplesize;
				sample.inJustDecodeBounds = false;
				sample.inDither = false;
				// RGB_565 uses two bytes per pixel and keeps no alpha.
				sample.inPreferredConfig = Bitmap.Config.RGB_565;

				imgStream = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(imgStream, null, sample);
				imgStream.close();
				
				// Apply the EXIF orientation to the decoded bitmap
				int orientation = parseInt(CompatUtil.readExifOrientation(path));
				switch (orientation) {
				case ExifInterface.ORIENTATION_NORMAL:
					break;
				case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
					bitmap = ImageUtils.flipBitmap(bitmap, 1, true);
					break;
				case ExifInterface.ORIENTATION_FLIP_VERTICAL:
					bitmap = ImageUtils.flipBitmap(bitmap, 2, true);
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					bitmap = ImageUtils.rotateBitmap(bitmap, 90.0f, true);
					break;					
				case ExifInterface.ORIENTATION_ROTATE_180:
					bitmap = ImageUtils.rotateBitmap(bitmap, 180.0f, true);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					bitmap = ImageUtils.rotateBitmap(bitmap, 270.0f, true);
					break;
				// Transpose and transverse combine a 90 degree rotation with the mode-1 flip used
				// for horizontal flips, in opposite orders. Any other value, including 0 from a
				// failed parse, leaves the bitmap as decoded.
				case ExifInterface.ORIENTATION_TRANSPOSE:
					bitmap = ImageUtils.rotateBitmap(bitmap, 90.0f, true);
					bitmap = ImageUtils.flipBitmap(bitmap, 1, true);
					break;
				case ExifInterface.ORIENTATION_TRANSVERSE:
					bitmap = ImageUtils.flipBitmap(bitmap, 1, true);
					bitmap = ImageUtils.rotateBitmap(bitmap, 90.0f, true);
					break;
				default: break;
				}
			}
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}
		
		return bitmap;
	}
	
	public static Uri insertImageIntoMediaStore(String path, Context context) {
		int nPos = path.lastIndexOf("/"); 
		// Without a slash, lastIndexOf gives -1, so the title is the whole path.
		String strTitle = path.substring(nPos+1);
		
		ContentValues values = new ContentValues();
		values.put(Images.Media.TITLE, strTitle);
		values.put(Images.Media.DISPLAY_NAME, strTitle);
		values.put(Images.Media.MIME_TYPE,"image/jpg");
		values.put(Images.Media.DATA, path);
		// DATE_TAKEN is the insertion time, not the file's time, and the MIME type is fixed
		// whatever the file holds.
		long taken = System.currentTimeMillis();
		values.put(Images.Media.DATE_TAKEN, taken);
		
		ContentResolver resolver = context.getContentResolver();
		return resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	/**
	 * The list holds FolderItem objects, and it is empty if the query yields nothing.
	 */
	public static List queryImagePaths(ContentResolver resolver) {
		List paths = new ArrayList();
		loadImagePaths(resolver, paths);
		
		return paths;
	}
	
	private static boolean loadImagePaths(ContentResolver resolver, List paths) {
		Cursor search = null;
		try {
			// Rows come sorted ascending by date added, and addImagePath prepends each image, so
			// each folder's filePath becomes its most recently added image.
			search = Images.Media.query(resolver, 
					Images.Media.EXTERNAL_CONTENT_URI, 
					null, 
					null, 
					null, 
					Images.ImageColumns.DATE_ADDED);
			if (search != null) {
				ImageFolderList lists = new ImageFolderList(paths);
				String mimeType = null;
				String imagePath = null;
				if (search.moveToFirst()) {
					imagePath = search.getString(1);					
					do { 
						mimeType = search.getString(search.getColumnIndex(Images.Media.MIME_TYPE));
						// A null MIME type is accepted, as are JPEG, PNG and BMP.
						if (mimeType == null
								|| (mimeType != null 
								&& (mimeType.equals("image/jpeg")
								|| mimeType.equals("image/png")
								|| mimeType.equals("image/x-ms-bmp")))) {
							imagePath = search.getString(1);
							lists.addImagePath(imagePath);
						}
					} while (search.moveToNext());
				
					for (int nIndex= 0; nIndex< lists.folders.size(); nIndex++) {
						((FolderItem)lists.folders.get(nIndex)).filePath = (String)((FolderItem)lists.folders.get(nIndex)).iList.get(0);
					}
					lists.pruneMountDuplicates();
				}
			} else {
				// Only a null cursor gives false, while a thrown exception is logged and still
				// returns true.
				return false;
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			if (search != null) {
				search.close();
			}
		}
		
		return true;
	}
	
	public static boolean collectImagePaths(String strPath, List paths) {
		try {
			File dir = new File(strPath);
			// Files are appended grouped by extension (jpg, then png, then bmp) after any existing
			// entries. listFiles returns null for a non-directory, and the resulting exception
			// returns false.
			File[] jpgfiles = dir.listFiles(new ExtensionFilter("jpg"));
			File[] pngfiles = dir.listFiles(new ExtensionFilter("png"));
			File[] bmpfiles = dir.listFiles(new ExtensionFilter("bmp"));
			int i = 0;
			for (i = 0; i< jpgfiles.length; i++) {
				paths.add(jpgfiles[i].getPath());
			}
			for (i = 0; i< pngfiles.length; i++) {
				paths.add(pngfiles[i].getPath());
			}
			for (i = 0; i< bmpfiles.length; i++) {
				paths.add(bmpfiles[i].getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
}
