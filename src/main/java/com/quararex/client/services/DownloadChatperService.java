package com.quararex.client.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alex.log.ALog;
import com.quararex.client.book.download.ChapterDownloader;

public class DownloadChatperService extends Service {

	public static int serviceCount=0;
	public static String chaptersExtraKey="download_chapters";
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	if(intent!=null){
    		BookRecord br=(BookRecord) intent.getSerializableExtra(chaptersExtraKey);
    		ChapterDownloader chapterDownloader=new ChapterDownloader();
    		chapterDownloader.start(DownloadChatperService.this);
    		chapterDownloader.applyConfig(this);
    		ALog.e(br.serial+"  downloadchapter:"+br.book.title+br.count);
    		chapterDownloader.startDownload(br.book, br.serial, br.count);
    	}
    	return super.onStartCommand(intent, flags, startId);
    }

}
