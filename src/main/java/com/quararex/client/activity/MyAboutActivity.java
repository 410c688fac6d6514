/*
 * About screen that shows the app version in parentheses, a fixed introduction text and an
 * underlined hotline entry. The update button opens a cancellable dialog and asks the Umeng update
 * agent for a forced check; onUpdateReturned closes the dialog and shows a toast for some
 * statuses. The hotline control opens the dialler, and a long press on one view shows the stored
 * user id.
 */
package com.quararex.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.configure.AppState;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MyAboutActivity extends BaseWithBackActivity implements
		View.OnClickListener, View.OnLongClickListener, UmengUpdateListener {

	private TextView versionText;
	private Button updateButton;
	private TextView introText;
	private ScrollView scrollView;
	private LoadingDialog progressDialog;

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.account_manager){
			// A new dialog is created on each click and kept in the field so onUpdateReturned
			// dismisses the latest one.
			progressDialog = new LoadingDialog(this);
			progressDialog.enableCancel();
			progressDialog.setMessage(R.string.check_update);
			progressDialog.show();
			UmengUpdateAgent.forceUpdate(MyAboutActivity.this);
			UmengUpdateAgent.setUpdateListener(this);
		}else if(v.getId()==R.id.booklist_ui_button_D){
        // ACTION_DIAL only opens the dialler with the number filled in; the user still places the
        // call.
        Uri uri = Uri.parse("tel:4000000000");
        Intent callintent = new Intent(Intent.ACTION_DIAL,uri); 
        startActivity(callintent); 
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_about);
		setTitle(R.string.menu_about);
		scrollView=(ScrollView) findViewById(R.id.SimpleAdapterTest_ui_button_A);
		scrollView.setFillViewport(true);
		versionText = (TextView) findViewById(R.id.booklist_ui_button_A);
		// A versionName of "2.1" is shown as "(2.1)".
		StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		buffer.append(AppState.getInstance().versionName);
		buffer.append(")");
		versionText.setText(buffer.toString());
		updateButton = (Button) findViewById(R.id.account_manager);
		updateButton.setOnClickListener(this);
		findViewById(R.id.booklist_ui_button_D).setOnClickListener(this);
		TextView hotline=(TextView)findViewById(R.id.booklist_ui_button_E);
		// Adds the underline flag to the paint's existing flag set.
		hotline.getPaint().setFlags(hotline.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		introText=(TextView)findViewById(R.id.advise_usertext);
		introText.setText("        我们是一个专门从事阅读事业的高效团队，团队里所有的小伙伴从事阅读相关工作五年以上，我们既有业内顶尖的技术开发专家，也有资深的编辑团队。我们立志于打造国内一流的小说阅读平台，为广大读者源源不断的提供各类优质爽文。\n        作为4G时代第一款阅读神器，我们不仅能通吃2G、3G、4G网络，实现闪电更新，更能提供庞大的内容资源。全站上百万册图书，涵盖原创小说、出版经典等各类图书资源。完全覆盖起点中文网、小说阅读网、潇湘书院等国内顶尖原创文学网站的小说资源，并且每周新增上千本小说，当红小说均能及时展现给各位读者。\n        我们不仅提供海量的在线小说，也支持导入您本地图书阅读，多样的翻页模式，贴心的夜间护眼模式，高效的智能分章、精致的底纹背景等诸多贴心的功能只为让您的阅读更加舒心。4G或许才开始走入您的生活，我们希望能成为您永远的朋友！");
		findViewById(R.id.ALocatinatorTest_ui_A).setOnLongClickListener(this);
	}

	@Override
	public void onUpdateReturned(int updateStatus,
			UpdateResponse updateInfo) {
		progressDialog.dismiss();
		// Statuses other than those listed only close the dialog and show no toast.
		switch (updateStatus) {
		case 1: // has no update
			ToastUtil.showToast(this, R.string.no_update);
			break;
		case 2: // none wifi
			ToastUtil.showToast(this, "没有wifi连接， 只在wifi下更新");
			break;
		case 3: // time out
			ToastUtil.showToast(this, "超时");
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Shows the "userid" saved in the private "userinfo" preferences, or "0" when none is
		// stored. Returning false leaves the long click unconsumed.
		ToastUtil.showToast(this, getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", "0"));
		return false;
	}
}
