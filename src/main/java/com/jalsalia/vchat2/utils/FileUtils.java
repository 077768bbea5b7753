/*
 * Static helpers that read a file, a content URI or just a file's first 100 bytes into arrays,
 * encode and decode Base64, pick a storage directory and copy images. copyImage reads the first
 * 100 bytes through fileTo100Bytes so ImageUtils.getType can classify the image. It then streams a
 * GIF unchanged, or re-encodes other recognised types through ImageUtils.scaleImage and saveBitmap
 * as PNG or JPEG. The Base64 helpers all use NO_WRAP, so encoded strings carry no line breaks.
 */
package com.jalsalia.vchat2.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	
	private static final String TAG = "FileUtils";
	
	/**
	 * 拷贝图片
	 * @param source 原文件
	 * @param target 目标文件
	 * @return 无法识别图片类型时返回false
	 */
	public static boolean copyImage(File source,File target)throws IOException{
		// When source does not exist nothing is written and the method still returns true; false
		// comes only from an unrecognised type.
		if(source.exists()){
			Log.i(TAG, "copyImage old file size="+source.length());
			byte[] bytes = fileTo100Bytes(source);
			int type = ImageUtils.getType(bytes);
			if(type == -1){
				return false;
			}
			// GIF bytes are copied as they are rather than decoded into a Bitmap and saved again.
			if(type == ImageUtils.TYPE_GIF){
				//gif拷贝
				FileInputStream fis = new FileInputStream(source);
			    FileOutputStream fos = new FileOutputStream(target);
			    byte[] buf = new byte[1024];  
			    int len;  
			    while ((len = fis.read(buf)) != -1) {  
			        fos.write(buf, 0, len);  
			    }  
			    fis.close();
			    fos.close();
			}else if(type == ImageUtils.TYPE_PNG){
				//png
				Bitmap bitmap = ImageUtils.scaleImage(source.getAbsolutePath());
				
				ImageUtils.saveBitmap(bitmap, target.getAbsolutePath(), Bitmap.CompressFormat.PNG);
				
				// Recycling frees the bitmap's pixel memory once it is saved; the check avoids
				// recycling it a second time.
				if(!bitmap.isRecycled()){
					bitmap.recycle();
				}
			}else{
				//jpg
				Bitmap bitmap = ImageUtils.scaleImage(source.getAbsolutePath());
				ImageUtils.saveBitmap(bitmap, target.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
				
				if(!bitmap.isRecycled()){
					bitmap.recycle();
				}
			}
			
			Log.i(TAG, "copyImage new file size="+target.length());
    	}
		return true;
	}
	
	/**
	 * 获得存储文件夹路径
	 * @param pInstance
	 * @return 文件夹路径
	 */
	public static String getStorageDirectory(Context pInstance) {
        // If the call throws, state stays null, which fails the MEDIA_MOUNTED test below and leads
        // to the private-directory fallback.
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
        }
        String path = null ;
        // The external cache directory is chosen only when storage is mounted, write permission is
        // granted and the directory exists.
        if ( Environment.MEDIA_MOUNTED.equals(state)
                    && pInstance.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && pInstance.getExternalCacheDir() != null) {
            path = pInstance.getExternalCacheDir().getAbsolutePath();
        }

        if (path == null) {
            // 外部存储不可用时使用应用私有目录
            path = "/data/data/" + pInstance.getPackageName() + "/files/";
        }
        return path;
    }
	
	/**
	 * 获得存储文件夹File
	 * @param pInstance
	 * @return 文件夹File
	 */
    public static File getStorageDirectoryFile(Context pInstance) {
        return new File( getStorageDirectory(pInstance) );
    }
    
    
	/**
	 * 文件前100个字节
	 * @param pFile
	 * @return 文件byte
	 */
    public static byte[] fileTo100Bytes(File pFile) {
    	byte[] retBytes = new byte[]{};
    	FileInputStream in = null;
    	ByteArrayOutputStream bout = null;
    	try {
    		in = new FileInputStream(pFile);
    		bout = new ByteArrayOutputStream();
    		// A single read of at most 100 bytes, so the result can be shorter than 100 and is
    		// empty for an empty file.
    		byte[] buffer = new byte[100];
    		int len = in.read(buffer);
    		
    		// -1 means end of stream at once, so nothing is written and an empty array is
    		// returned.
    		if (len != -1) {
    			bout.write(buffer, 0, len);
    		}
    		
    		retBytes = bout.toByteArray();
    		
		} catch (Exception e) {
			// Failures are logged and the empty array set above is returned instead of throwing.
			LogUtils.e(TAG, "fileTo100Bytes error name="+pFile.getAbsolutePath(), e);
		}finally{
			try {
				in.close();
				bout.close();
			} catch (Exception e) {
				LogUtils.e(TAG, "fileTo100Bytes error name="+pFile.getAbsolutePath(), e);
			}
		}
    	return retBytes;
    }
    
    
    /**
     * file to byte
     * @param pFile
     * @return 文件byte
     */
    public static byte[] file2Byte(File pFile) {
    	// Stays empty if the file cannot be opened or read, so callers get an empty array, not
    	// null.
    	byte[] retBytes = new byte[]{};
    	FileInputStream in = null;
    	ByteArrayOutputStream bout = null;
    	try {
    		in = new FileInputStream(pFile);
    		bout = new ByteArrayOutputStream();
    		byte[] buffer = new byte[1024];
    		int len=0;
    		while ((len = in.read(buffer)) != -1) {
    			bout.write(buffer, 0, len);
    		}
    		
    		retBytes = bout.toByteArray();
    		
		} catch (Exception e) {
			LogUtils.e(TAG, "file2Byte error name="+pFile.getAbsolutePath(), e);
		}finally{
			try {
				in.close();
				bout.close();
			} catch (Exception e) {
				LogUtils.e(TAG, "file2Byte error name="+pFile.getAbsolutePath(), e);
			}
		}
    	return retBytes;
    }

    /**
	 * @param context context
	 * @param uri uri
	 * @return byte[]
	 */ 
	public static byte[] uriToByte(Context context,Uri uri){// uri 转byte[]
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// getBytes closes only its own buffer; the stream opened here is closed in the finally
			// block, and any failure yields null.
			return getBytes(in);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(in != null){
					in.close();
				}
			} catch (IOException e) {
			}
		}
		
		return null;
	}
	
	/**
	 * @param source inputstream
	 * @return bytes
	 * @throws IOException
	 */
	private static byte[] getBytes(InputStream source) throws IOException{  
		ByteArrayOutputStream stream =new ByteArrayOutputStream();  
		byte data[] =new byte[1024];  
		int count=0;
		try {
			while((count = source.read(data)) != -1){   
				stream.write(data,0, count);  
			}  
			return stream.toByteArray();  
		}finally{
			try {
				stream.close();
			} catch (IOException e) {
			}
		}   
	}  


    /**
     * Base64编码
     * @param pFile
     * @return
     * @throws Exception
     */
    public static String encodeBase64File(File pFile) throws Exception{
    	// Because file2Byte swallows read errors, an unreadable file gives the encoding of an
    	// empty array rather than an exception.
    	return Base64.encodeToString(file2Byte(pFile),Base64.NO_WRAP);
    }
    
    /**
     * Base64编码
     * @param pBytes
     * @return
     * @throws Exception
     */
    public static String encodeBase64(byte[] pBytes) throws Exception{
    	return Base64.encodeToString(pBytes, Base64.NO_WRAP);
    }
    
    /**
     * Base64解码
     * @param pInput base64编码字符串
     * @param pOutputPath 文件路径
     * @throws Exception
     */
    public static void decoderBase64File(String pInput, String pOutputPath) throws Exception{
    	byte[] decoderBytes = Base64.decode(pInput, Base64.NO_WRAP);
    	// 将字节流写入文件
    	FileOutputStream out = new FileOutputStream(pOutputPath);
    	out.write(decoderBytes);
    	out.close();
    }
}
