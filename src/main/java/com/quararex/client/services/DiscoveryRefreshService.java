package com.quararex.client.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpListener;
import com.alex.log.ALog;
import com.quararex.client.activity.store.DiscoveryDao;
import com.quararex.client.activity.store.DiscoveryInfo;
import com.quararex.client.book.response.ItemListResponse;
import com.quararex.client.book.response.Span;

import java.util.Map;

public class DiscoveryRefreshService extends Service implements AHttpListener {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BookServiceApi.getInstance().requestDiscoveryRefresh(this);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onError(long arg0, Bundle arg1) {
		stopSelf();
	}

	@Override
	public void onResult(long eventId, Bundle arg1, AHandledResult res) {
		if (eventId == 17L){
			ItemListResponse result= (ItemListResponse) res.mObj;
			Map map=DiscoveryDao.getDiscoveryMap(this);
			for(int i=0;i<result.items.size();i++){
				Span sp=(Span) result.items.get(i);
				if(map.containsKey(sp.start)){
					ALog.e("discovery0.mR_CreateTime:"+sp.end+"::::"+((DiscoveryInfo)map.get(sp.start)).createTime);
					if(sp.end>((DiscoveryInfo)map.get(sp.start)).createTime){
						DiscoveryInfo discoveryInfo=new DiscoveryInfo();
						discoveryInfo.discoveryId=sp.start;
						discoveryInfo.createTime=sp.end;
						discoveryInfo.isNew=1;
						DiscoveryDao.updateDiscovery(this, discoveryInfo);
					} 
				}else{
					DiscoveryInfo discoveryInfo=new DiscoveryInfo();
					discoveryInfo.discoveryId=sp.start;
					discoveryInfo.createTime=sp.end;
					DiscoveryDao.insertDiscovery(this, discoveryInfo);
				}
				
			}
			
		}
		Intent it=new Intent("qd.cb.action.dicoveryrefresh");
		sendBroadcast(it);
		stopSelf();
	}

}
