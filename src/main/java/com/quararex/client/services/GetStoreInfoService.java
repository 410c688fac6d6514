package com.quararex.client.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.quararex.client.configure.RecommendFiles;

public class GetStoreInfoService extends Service implements AHttpListener {

        private AHttpRequest pendingRequest;

        @Override
        public IBinder onBind(Intent arg0) {
                return null;
        }
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            pendingRequest = BookServiceApi.getInstance().requestHomePageAlt(this);
                return super.onStartCommand(intent, flags, startId);
        }
        @Override
        public void onDestroy() {
                super.onDestroy();

                AHttpEngine.getInstance().removeRequest(pendingRequest);
        }

        @Override
        public void onError(long arg0, Bundle arg1) {
                if (arg0 == 19L || arg0 == 18L) {
                        if (arg0 == 19L)
                                pendingRequest = BookServiceApi.getInstance().requestCategoriesAlt(this);
                        else
                            stopSelf();
                }
        }

        @Override
        public void onResult(long eventId, Bundle arg1, AHandledResult res) {
                if (eventId == 19L) {
                        String json = res.mObj.toString();
                        getBaseContext();
                        RecommendFiles.saveRecommendPage(json);
                        pendingRequest = BookServiceApi.getInstance().requestCategoriesAlt(this);
                } else if (eventId == 18L) {
                        String json = res.mObj.toString();
                        getBaseContext();
                        RecommendFiles.saveRecommendCategory(json);
                        stopSelf();
                }
        }

}
