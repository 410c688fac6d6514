package com.quararex.client.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;

import java.util.HashMap;
import java.util.Vector;

public class CheckBooksService extends Service {
	
    public HashMap booksById;
    
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    
    	booksById=new HashMap();
    	Vector books = BookDao.getInstance().getNormalBooks();
    	for(int i=0;i<books.size();i++)
    	{
    		Book book=(Book)books.get(i);
    		// books of source type 2 are not checked
    		if (book.sourceType == 2) {
    			continue;
    		}
    		booksById.put(book.title, book);
    		BookServiceApi.getInstance().requestSimpleBookInfo(new CheckBooksCallback(this,book), book);
    	}
    	
    	
    	return super.onStartCommand(intent, flags, startId);
    }
}
