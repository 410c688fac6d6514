package com.quararex.client.configure;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class RecommendFiles {

	private static String pageFileName = "recommend_page";
	private static String categoryFileName = "recommend_category";
	
	public static String readRecommendPage(Context context) {
		
		String filePath = AppState.getInstance().fileDir + pageFileName; 
		File f = new File(filePath);
		if(!f.exists()){
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if(f.length()<=0){
			copyAssetToFile(context,pageFileName ,filePath);
		}

		try {
			InputStreamReader fileReaderRead = null;
			try {
				fileReaderRead = new InputStreamReader(new FileInputStream(f));
				BufferedReader bufferedReaderRead = new BufferedReader(fileReaderRead); 
				String line = "";
				String jsonStr = "";
				while ((line = bufferedReaderRead.readLine()) != null) {
					jsonStr += line;
				}
				bufferedReaderRead.close();
				fileReaderRead.close();
				return jsonStr;
			} catch (java.lang.Exception e) {
				e.printStackTrace();
			}
			return null;
		} catch (Throwable th) {
			throw th;
		}
	}
	
	private static void copyAssetToFile(Context context, String fileName, String dir)
	{
		try {
			String fileNam = fileName;
			String newPath = dir;
			String assetPath = "file/" + fileNam;
			new File(assetPath);
			
			// default copy shipped in the assets folder
			InputStream inStream = context.getAssets().open(assetPath);
			try {
			
			FileOutputStream outStream = new FileOutputStream(newPath);
			try {
			byte[] bt = new byte[1444];
			int k;
			int count=0;
			while ((k = inStream.read(bt)) != -1) {
	             count += k;
	             System.out.println(count);  // running total of bytes copied
	             outStream.write(bt, 0, k);
			}
			
			} finally {
				outStream.close();
			}
			} finally {
				inStream.close();
			}
		
        }catch (Exception e) 
        {
            System.out.println("复制单个文件操作出错"); 
            e.printStackTrace();
        }
	}
	
	public static boolean saveRecommendPage(String json) {
		
		String filePath = AppState.getInstance().fileDir + pageFileName; 
		File f = new File(filePath);
		if(!f.exists()){
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			FileOutputStream filestream = new FileOutputStream(f);
			filestream.write(json.getBytes());		
			filestream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	public static String readRecommendCategory(Context context) {
		
		String filePath = AppState.getInstance().fileDir + categoryFileName; 
		File f = new File(filePath);
		if(!f.exists()){
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if(f.length()<=0){
			copyAssetToFile(context,categoryFileName ,filePath);
		}

		try {
			InputStreamReader fileReaderRead = null;
			try {
				fileReaderRead = new InputStreamReader(new FileInputStream(f));
				BufferedReader bufferedReaderRead = new BufferedReader(fileReaderRead); 
				String line = "";
				String jsonStr = "";
				while ((line = bufferedReaderRead.readLine()) != null) {
					jsonStr += line;
				}
				bufferedReaderRead.close();
				fileReaderRead.close();
				return jsonStr;
			} catch (java.lang.Exception e) {
				e.printStackTrace();
			}
			return null;
		} catch (Throwable th) {
			throw th;
		}
	}
	public static boolean saveRecommendCategory(String json) {
		
		String filePath = AppState.getInstance().fileDir + categoryFileName; 
		File f = new File(filePath);
		if(!f.exists()){
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			FileOutputStream filestream = new FileOutputStream(f);
			filestream.write(json.getBytes());		
			filestream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return true;
	}
}
