package com.neusoft.android.pdf.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SignUtil {

	protected static final String PDF_SAVE_IMGTEMP_PATH = "/data/data/com.malata.office/files/";
	protected static final String PDF_SAVE_TEMP_PATH = "/data/data/com.malata.office/files/temp.pdf";
	private static final String TAG = "SignUtil";
	public static boolean mFlag=false;
	/**
	 * bitmap to byte[]
	 * @param bitmap to be translate
	 * @param type png or jpg
	 * @return byte[] 
	 */
	public static byte[] bitampToByteArray(Bitmap bitmap, String type) {
		byte[] content = null;
		if (bitmap != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Any type other than exactly "png", including "PNG" or null, is written as JPEG.
				if("png".equals(type)){
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				}else{
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				}
				content = baos.toByteArray();
				baos.close();
			} catch (IOException e) {
				Log.e(TAG, "Failure for translate.",e );
			}
		}
		// A null bitmap gives null.
		return content;
	}
	
	/**
	 * check file exit without these folder
	 * @param file filepath with filename
	 * @return exit/not exit
	 */
	public static boolean checkFileExit(File file){
		return file.exists();
	}
	
	/**
	 * copy a bitmap into a new bitmap
	 * @param FripBitmap
	 * @return Bitmap
	 */
	public static Bitmap compositeImages(Bitmap FripBitmap) {
		Bitmap newb = Bitmap.createBitmap(FripBitmap.getWidth(),
				FripBitmap.getHeight(), FripBitmap.getConfig());
		Canvas cv = new Canvas(newb);
		Paint paint = new Paint();
		// The copy has the same size and config, drawn at the origin.
		cv.drawBitmap(FripBitmap, 0, 0, paint);
		return newb;
	}

	/**
	 * 文件拷贝 /
	 * 
	 * @param source
	 * @param target
	 * @throws IOException
	 */
	public static void copyFile( File source, File target)
			throws IOException {
		int len;
		byte[] buffer = new byte[5 * 1024];
		BufferedInputStream fis = null;
		BufferedOutputStream fos = null;
		try {
			fis = new BufferedInputStream(new FileInputStream(source));
			// An existing target is truncated and overwritten.
			fos = new BufferedOutputStream(new FileOutputStream(target));
			while ((len = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
		} finally {
			if (fis != null) {
				fis.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}
	
	/**
	 * file to byte[]
	 * @param f file to byte[]
	 * @return byte[] 
	 * @throws IOException
	 */
	public static byte[] getBytesFromFile(File f) throws IOException {
		InputStream is = new FileInputStream(f); // Get the size of the file
		try {
		long length = f.length(); // You cannot create an array using a long
									// type.
		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length]; // Read in the bytes
		int offset = 0;
		int numRead = 0;
		while (offset < bytes.length && (numRead = is.read(bytes, offset,
				bytes.length - offset)) >= 0) {
			offset += numRead;
		} // Ensure all the bytes have been read in
		// The file yielded fewer bytes than its reported length.
		if (offset < bytes.length) {
			throw new IOException("Could not completely read file "
					+ f.getName());
		} // Close the input stream and return bytes
		return bytes;
		} finally {
			is.close();
		}
	}
	
	/**
	 * inputstream to byte[]
	 * @param inputstream
	 * @return byte[] 
	 * @throws IOException
	 */
	public static byte[] getBytesIS(InputStream in) throws IOException {
		 ByteArrayOutputStream out = new ByteArrayOutputStream();
		 byte[] buffer = new byte[5 * 1024];
		 int len;
		 while ((len = in.read(buffer)) != -1) {
			 out.write(buffer, 0, len);
		 }
		 in.close();
	     return out.toByteArray();
	}

	/**
	 * file type
	 * @param file filepath and filename
	 * @return String filetype like xxx.jpg′ realName=.jpg
	 */
	public static String getFileType(File file) {
		String name = file.getName();
		// Returns the extension with its dot, lower-cased, e.g. ".jpg". A name without "." makes
		// substring(-1) throw StringIndexOutOfBoundsException.
		return name.substring(name.lastIndexOf("."), name.length())
				.toLowerCase();
	}

	/**
	 * fileName to filetype
	 * @param file filepath and filename
	 * @return String filetype like xxx.jpg realName=.jpg
	 */
	public static String getFileType(String file) {
		return file.substring(file.lastIndexOf("."), file.length())
				.toLowerCase();
	}

	/**
	 * get H and W of bitmap
	 * @param file filepath with filename
	 * @return int[] first is h second is w
	 */
	public static int[] getImgHAndW(String file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the size is read; no pixels are decoded.
		options.inJustDecodeBounds = true;// 不去解析图片
		BitmapFactory.decodeFile(file, options);
		float outHeight = options.outHeight;
		float outWidth = options.outWidth;

		int[] realHandW = new int[2];
		realHandW[0] = (int) outHeight;
		realHandW[1] = (int) outWidth;

		// Height comes first, width second.
		return realHandW;
	}
	/**
	 * 获取文件名不带类型
	 * @param file
	 * @return String name203.png=name203
	 */
	public static String getNameWithoutType(File file) {
		String name = file.getName();
		// Like getFileType, this throws when the name has no ".".
		return name.substring(0, name.lastIndexOf("."));
	}
	
	/**
	 * 获取文件路径除去文件名
	 * @param file
	 * @return eg:/data/data/app path/data/name.png到/data/data/app path/data/
	 */
	public static String getPathWithoutName(File file){
		String path=file.getPath();
		// The result keeps the trailing separator.
		return path.substring(0, path.lastIndexOf(file.getName()));
	}

	/**
	 * imgFile to pdfFile
	 * @param file image file to be translated
	 * @param path folder the pdf is saved in
	 * @param name suffix appended to the pdf file name
	 * @throws DocumentException
	 * @throws IOException
	 */
	public static void makeImg2Pdf(File file,String path,String name) throws DocumentException,
			IOException {
		String realName=getNameWithoutType(file);
		String type=getFileType(file);
		// For "a.PNG", path "/x/" and name ".pdf", the output is "/x/a_png.pdf", since the type is
		// lower-cased and its dot dropped.
		saveImgAsPdf(file.getPath(), path+realName+"_"+type.substring(1, type.length())+name,path);
	}
	
	/**
	 * imgFile to pdfFile temp
	 * @param file image file to be translated
	 * @param path unused
	 * @param name unused
	 * @throws DocumentException
	 * @throws IOException
	 */
	public static void makeImg2PdfTemp(File file,String path,String name) throws DocumentException,
			IOException {
		// Every call writes to the same fixed temp file, replacing any earlier one.
		saveImgAsPdf(file.getPath(), PDF_SAVE_TEMP_PATH,PDF_SAVE_IMGTEMP_PATH);
	}

	/**
	 * replace file
	 * @param targetPath
	 * @param sourcePath
	 * @throws IOException
	 */
	public static void replaceFile(String targetPath, String sourcePath)
			throws IOException {
		File targetF = new File(targetPath);
		File soucrceF = new File(sourcePath);
		// If the copy throws, the delete is never reached, so the source survives a failed
		// replace.
		copyFile(soucrceF, targetF);
		soucrceF.delete();
	}

	/**
	 * bitmap translate to file
	 * @param bitmap
	 * @param filePath file always png or jpg
	 */
	public static void saveBitmap(Bitmap bitmap, String filePath) {
		if (bitmap != null && filePath != null
				&& !filePath.equalsIgnoreCase("")) {
			try {
				File file = new File(filePath);
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream os = new FileOutputStream(file);
				try {
				// file type without the leading "."
				byte[] buffer = bitampToByteArray(bitmap,
						SignUtil.getFileType(filePath).substring(1));
				os.write(buffer);
				} finally {
					os.close();
				}
			} catch (FileNotFoundException e) {
				Log.e(TAG, "Failure for translate.",e );
			} catch (IOException e) {
				Log.e(TAG, "Failure for translate.", e);
			}
		}
	}

	/**
	 * imgPath translate to PDFPath
	 * @param imgPath
	 * @param pdfPath
	 * @param pdfSavePath
	 * @throws DocumentException
	 * @throws IOException
	 */
	public static void saveImgAsPdf( String imgPath, String pdfPath,String pdfSavePath)
			throws DocumentException, IOException {
		//get BitmapFactory options
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(imgPath, options);
		//get H and W
		float outHeight=options.outHeight;
		float outWidth=options.outWidth;
		float realH,realW;
		//create document
		Document document=new Document();
		//if W>=H,W>1024 W=1024
		if(outWidth>=outHeight&&outWidth>1024){
			realW=1024;
			// For a 2048x1536 image, proportion is 0.5 and the page becomes 1024x768, keeping the
			// aspect ratio.
			float proportion=realW/outWidth;
			realH=proportion*outHeight;
			// This replaces the default-sized Document created above; the page size must be fixed
			// before the writer is attached.
			document = new Document(new com.lowagie.text.Rectangle(realW, realH));
		}else if(outWidth<outHeight&&outHeight>1024){//if W<H,H>1024 H=1024
			realH=1024;
			float proportion=realH/outHeight;
			realW=proportion*outWidth;
			document = new Document(new com.lowagie.text.Rectangle(realW, realH));
		}else {//else original
			document = new Document(new com.lowagie.text.Rectangle(outWidth, outHeight));
		}
		//mkdir with path temp
		File p=new File(pdfSavePath);
		// The folder must exist before the FileOutputStream for pdfPath is opened.
		if(!p.exists()){
			p.mkdirs();
		}
		FileOutputStream pdfOs = new FileOutputStream(pdfPath);
		try {
		PdfWriter.getInstance(document,
				pdfOs);
		// The PdfWriter has to be bound before open(), and the image can only be added after it.
		document.addProducer();
		document.open();
		Image image = Image.getInstance(imgPath);
		if(outWidth>=outHeight&&outWidth>1024){//如果宽>=高，宽>1024，按宽1024等比缩放后再缩小5%
			// Scaling by 95*1024/outWidth percent makes the image 95% of the 1024-wide page. For a
			// 2048x1536 image that is 47.5%, giving 972.8x729.6 on a 1024x768 page.
			image.scalePercent(95*1024/outWidth, 95*1024/outWidth);
			// A y offset of 1536*1024/2048/40 = 19.2 is 2.5% of the page height, which centres the
			// 95% image vertically. An x of 25 is close to 2.5% of 1024.
			image.setAbsolutePosition(25,outHeight*1024/outWidth/40.0f);
		}else if(outWidth<outHeight&&outHeight>1024){
			image.scalePercent(95*1024/outHeight, 95*1024/outHeight);
			image.setAbsolutePosition(outWidth*1024/outHeight/40.0f,25);
		}else {
		float proportion=95/100.0f;
		image.scalePercent(proportion*100, proportion*100);
		// Offsets of 1/40 of each side leave a 2.5% margin on every edge, so the image at 95% size
		// sits centred on a page of its own size.
		image.setAbsolutePosition(outWidth/40.0f,outHeight/40.0f);
		}
		document.add(image);
		document.close();
		} finally {
			pdfOs.close();
		}
	}

	/**
	 * set moreInfo of pdf file
	 * @param stamper 
	 * @param key
	 * @param value
	 */
	public static void setPdfInfo(PdfStamper stamper,String key,String value){
		//设置PDF文档信息
		if(TextUtils.isEmpty(key)){
			return;
		} else if(TextUtils.isEmpty(value)){
			return;
		} else{
			Map<String,String> moreInfo = stamper.getMoreInfo();
			// Existing entries are kept, and a repeated key replaces its value.
			if(moreInfo == null){
				moreInfo = new HashMap<String,String>();
			}
			moreInfo.put(key,value);
			stamper.setMoreInfo(new HashMap<String, String>(moreInfo));
		}
	}

}
