/*
 * Shake-to-discover screen that shows three recommended books. The shake detector runs between
 * onStart and onStop and reports to a SharkShakeListener. startShakeAnimation alternates two
 * animations on the image until resetShake sets shakeReady back to true. Book lists arrive in
 * onResult: the first is shown at once, and later ones go through an exit animation first. When
 * the books' entry animation ends, or when onError runs, the detector resumes and resetShake is
 * called.
 */
package com.quararex.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.sw.ui.R;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.client.activity.dialog.ShakeDetector;
import com.quararex.client.activity.view.BookButton;
import com.quararex.client.bookstore.htmljs.UrlHelper;
import com.quararex.client.book.response.BookItem3;
import com.quararex.client.book.response.BookListResult3;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SharkActivity extends BaseWithBackActivity implements View.OnClickListener, AHttpListener{

	ImageView sharkImage;
	LinearLayout container;
	Vibrator vibrator;
	ShakeDetector shakeDetector;
	/**
	 * Stays true while no shake animation loops; both animation listeners check it at each
	 * animation end to decide whether to continue.
	 */
	boolean shakeReady = true;
	/**
	 * Marks the first result, which is shown without an exit animation because no books are on
	 * screen yet.
	 */
	boolean firstResult = true;
	
	public final void startShakeAnimation(){
		shakeReady = false;
		Animation preShake = AnimationUtils.loadAnimation(this, R.anim.pre_shake);
		Animation postShake = AnimationUtils.loadAnimation(this, R.anim.post_shake);
		// Each listener holds the other animation, so the end of one starts the next: post, pre,
		// post and so on, beginning with post-shake.
		preShake.setAnimationListener(new ShakeAnimationListener(this, postShake));
		
		postShake.setDuration(1000);
		postShake.setRepeatMode(Animation.INFINITE);
		postShake.setAnimationListener(new ShakeLoopListener(this, preShake));
		
		sharkImage.startAnimation(postShake);
	}
	
	/**
	 * The list needs at least three elements, since indexes 0 to 2 are read. A null entry only
	 * leaves its slot unfilled.
	 */
	public final void showBooks(List books){
		Animation booksEntry = AnimationUtils.loadAnimation(this, R.anim.books_entry);
		booksEntry.setDuration(300);
		booksEntry.setAnimationListener(new SharkEntryAnimationListener(this));
		ViewGroup bookContainer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.book_container, null);
		BookItem3 book = (BookItem3) books.get(0);
		if(book != null){
			BookButton bookButton = (BookButton) bookContainer.findViewById(R.id.book_button_1);
			ImageLoader.getInstance().displayImage(book.cover, bookButton);
			bookButton.setOnClickListener(this);
			bookButton.setTag(book);
			// All three buttons get the same id; onClick tells them apart by the BookItem3 stored
			// as the tag.
			bookButton.setId(2);
			((TextView)bookContainer.findViewById(R.id.book_name_1)).setText(book.bookName);
		}
		
		book = (BookItem3) books.get(1);
		if(book != null){
			BookButton bookButton = (BookButton) bookContainer.findViewById(R.id.book_button_2);
			ImageLoader.getInstance().displayImage(book.cover, bookButton);
			bookButton.setOnClickListener(this);
			bookButton.setTag(book);
			bookButton.setId(2);
			((TextView)bookContainer.findViewById(R.id.book_name_2)).setText(book.bookName);
		}
		
		book = (BookItem3) books.get(2);
		if(book != null){
			BookButton bookButton = (BookButton) bookContainer.findViewById(R.id.book_button_3);
			ImageLoader.getInstance().displayImage(book.cover, bookButton);
			bookButton.setOnClickListener(this);
			bookButton.setTag(book);
			bookButton.setId(2);
			((TextView)bookContainer.findViewById(R.id.book_name_3)).setText(book.bookName);
		}
		// Each call inflates and adds another book_container to the container.
		container.addView(bookContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.startAnimation(booksEntry);

	}
	
	public final void resetShake(){
		shakeReady = true;
	}
	
	@Override
	public void onClick(View v) {
		// The tag set in showBooks supplies bookId and opName for the detail page. The click event
		// is logged with the stored userid, or 0 when none is saved.
		BookItem3 item = (BookItem3) v.getTag();
		UrlHelper.openBookDetail(this, item.bookId, item.opName);
		MobclickAgent.onEvent(this, "in_shark_onclick", getSharedPreferences("userinfo", MODE_PRIVATE).getString("userid", "0"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shark);
		setTitle(R.string.title_shark);

		sharkImage = (ImageView) findViewById(R.id.shark_image);
		container = (LinearLayout) findViewById(R.id.book_container);
		
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setListener(new SharkShakeListener(this));
		
		vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		MobclickAgent.onEvent(this, "in_sharkActivity", getSharedPreferences("userinfo", MODE_PRIVATE).getString("userid", "0"));
	}

	@Override
	public void onError(long requestId, Bundle extras) {
		// A failed request still resumes the detector and clears the shake state, so the user can
		// shake again.
		shakeDetector.resume();
		resetShake();
	}

	@Override
	public void onResult(long requestId, Bundle extras, AHandledResult result) {
		BookListResult3 resp = (BookListResult3) result.mObj;
		if(firstResult){
			firstResult = false;
			container.setVisibility(View.VISIBLE);//show container
			showBooks(resp.books);
		}else{
			container.setVisibility(View.VISIBLE);//show container
			List books = resp.books;
			Animation booksExit = AnimationUtils.loadAnimation(this, R.anim.books_exit);
			// The new list is not shown here; it goes to the SharkAnimationListener registered on
			// the exit animation.
			booksExit.setAnimationListener(new SharkAnimationListener(this, books));
			booksExit.setDuration(300);
			container.startAnimation(booksExit);
			
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		shakeDetector.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		shakeDetector.stop();
	}

}
