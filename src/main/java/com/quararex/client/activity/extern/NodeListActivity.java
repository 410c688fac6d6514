package com.quararex.client.activity.extern;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.alex.http.AGetRequest;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.quararex.client.R;
import com.quararex.client.activity.BaseWithBackActivity;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.download.ServerUrls;
import com.quararex.client.configure.AppState;
import com.quararex.client.services.CollectPingTask;

import java.util.ArrayList;
import java.util.List;

/**
 * "Watch TV" (the store pages' WATCH_TV command): the list of TV nodes of the server (NodeListHandler),
 * and a node's stream, at the list's key followed by the node id, played with the SeekMediaController.
 */
public class NodeListActivity extends BaseWithBackActivity implements AHttpListener,
		AdapterView.OnItemClickListener {

	private final List nodes = new ArrayList();
	private NodeAdapter adapter;
	private VideoView videoView;
	private String key = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_node_list);
		videoView = (VideoView) findViewById(R.id.video_view);
		SeekMediaController controller = new SeekMediaController(this,
				(ImageView) findViewById(R.id.video_overlay));
		videoView.setMediaController(controller);
		controller.setAnchorView(videoView);
		ListView listView = (ListView) findViewById(R.id.node_list);
		adapter = new NodeAdapter(this, nodes);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		String userId = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", "0");
		String url = ServerUrls.API_URL + "tv/nodes/" + userId + "/" + AppState.getInstance().qdChannel + "/";
		AHttpEngine.getInstance().request(new AGetRequest(1, url, this, new NodeListHandler(), null));
	}

	@Override
	public void onResult(long id, Bundle extras, AHandledResult result) {
		NodeListResult list = (NodeListResult) result.mObj;
		if (!"1".equals(list.state)) {
			onError(id, extras);
			return;
		}
		key = list.key;
		nodes.clear();
		nodes.addAll(list.nodes);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(long id, Bundle extras) {
		ToastUtil.showToast(this, "节目单加载失败");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NodeItem node = (NodeItem) parent.getItemAtPosition(position);
		setTitle(node.name);
		videoView.setVideoURI(Uri.parse(key + node.id));
		videoView.start();
		new CollectPingTask().start3();
	}
}
