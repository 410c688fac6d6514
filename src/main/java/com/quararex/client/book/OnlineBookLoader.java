/*
 * Loader for books read from the network. A status call (1 open, 2 next, 3 previous, 4 refresh)
 * first looks for the chapter in BookDao. When the chapter is missing, it starts either a
 * BookServiceApi HTTP request, whose result comes back in onResult keyed by a code, or a
 * BookRequests task handled in onResult2. A successful result builds a Chapter, saves its text
 * through ChapterLoader, updates book.progress and posts 17, 18 or 19 to the activity Handler.
 * Other outcomes post codes such as 6 for no network or 33 for no next chapter. The shared
 * closeOnFinish flag makes the error and detach paths finish the activity while no chapter has
 * been shown yet.
 */
package com.quararex.client.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alex.http.AHandledResult;
import com.alex.http.AHttpEngine;
import com.alex.http.AHttpListener;
import com.alex.http.AHttpRequest;
import com.alex.log.ALog;
import com.quararex.client.activity.BaseReadActivity;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.book.response.BookItem2;
import com.quararex.client.book.response.ChapterContentResult;
import com.quararex.client.book.response.ChapterResult;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.TaskListener;
import com.quararex.client.book.model.ChapterContent;
import com.quararex.client.book.model.OrderInfo;
import com.quararex.client.book.model.ParseResult;
import com.quararex.client.book.model.UpdateResult;
import com.quararex.client.book.reader.ChapterLoader;
import com.quararex.client.configure.AppState;
import com.quararex.client.configure.ConfigureApp;
import com.quararex.client.services.BookServiceApi;
import com.quararex.client.services.LoginStatistical;
import com.quararex.client.services.StatisticalService;

public final class OnlineBookLoader extends BookLoader implements
		AHttpListener, TaskListener {
	private AHttpRequest httpRequest;
	private BookRequest task;
	/**
	 * Cleared once a chapter is shown. While it is true, onError, onProgress and onDetach finish
	 * the activity.
	 */
	private boolean closeOnFinish;
	/**
	 * Routes setBook and update results back into onStatus(1, ...) through a posted message
	 * instead of a direct call.
	 */
	private ChapterLoadHandler chapterHandler;
	/**
	 * Receives message 0 with the renamed book in the paid-chapter fallback of onResult.
	 */
	private ResultHandler resultHandler;

	public OnlineBookLoader(BaseReadActivity activity, Handler handler) {
		super(activity, handler);
		this.closeOnFinish = false;
		this.chapterHandler = new ChapterLoadHandler(this);
		this.resultHandler = new ResultHandler(this);
		this.handler = handler;
		this.activity = activity;
		// This later assignment wins, so a new loader starts with closeOnFinish true.
		this.closeOnFinish = true;
	}

	@Override
	public void onError(long arg0, Bundle arg1) {
		this.handler.sendEmptyMessage(0);
		if (this.closeOnFinish) {
			this.activity.finish();
		}
	}

	/**
	 * Handled the same way as onError: it posts 0 and may finish the activity.
	 */
	@Override
	public void onProgress(int arg0, int arg1) {
		this.handler.sendEmptyMessage(0);
		if (this.closeOnFinish) {
			this.activity.finish();
		}
	}

	@Override
	public void onStatus(int syncState, String chapterId) {
		// progress.chapterTitle holds the target chapter id, which setBook and ChapterLoadHandler
		// read back later.
		this.book.progress.chapterTitle = chapterId;
		// Statuses 1 to 3 post a loading message (2, 4 or 3 respectively) and then continue to the
		// lookup below. Status 4 returns inside its own branch.
		if (syncState == 2) {
			this.handler.sendEmptyMessage(3);
		} else if (syncState == 3) {
			this.handler.sendEmptyMessage(4);
		} else if (syncState == 1) {
			this.handler.sendEmptyMessage(2);
		} else if (syncState == 4) {
			// Refresh skips the BookDao lookup, so the chapter is always fetched again. Without a
			// network it posts 6.
			if (AppUtils.checkNetwork(this.activity)) {
				this.handler.sendEmptyMessage(2);
				// sourceType 2 uses the service API: requestChapterContent when the book has a
				// token, otherwise requestSelfChapter with sourceMode. Any other sourceType
				// fetches an HTML page task. The result handlers branch on an int extra named key
				// that uses these same status values.
				if (2 == this.book.sourceType) {
					if (this.book.hasToken()) {
						this.httpRequest = BookServiceApi.getInstance()
								.requestChapterContent(syncState, this,
										this.book.title, chapterId);
					} else {
						this.httpRequest = BookServiceApi.getInstance()
								.requestSelfChapter(syncState, this,
										this.book.title, chapterId,
										this.book.sourceMode);
					}
				} else {
					this.task = BookRequests.getInstance().requestHtmlPage(
							syncState, this.book.title, chapterId, this);
				}
				return;
			} else {
				this.handler.sendEmptyMessage(6);
				return;
			}
		}
		// A stored chapter is shown directly, without any request.
		Chapter chapter = BookDao.getInstance().findChapter(this.book,
				chapterId);

		if (chapter == null) {
			if (AppUtils.checkNetwork(this.activity)) {

				if (2 == this.book.sourceType) {
					if (this.book.hasToken()) {
						this.httpRequest = BookServiceApi.getInstance()
								.requestChapterContent(syncState, this,
										this.book.title, chapterId);
					} else {
						this.httpRequest = BookServiceApi.getInstance()
								.requestSelfChapter(syncState, this,
										this.book.title, chapterId,
										this.book.sourceMode);
					}
				} else {
					this.task = BookRequests.getInstance().requestHtmlPage(
							syncState, this.book.title, chapterId, this);
				}
			} else {
				this.handler.sendEmptyMessage(6);
			}
		} else {
			// On a local hit, 17 is posted whatever the status. pendingOffset is cleared and
			// offset is left as it is, so an offset set by onChapterSelected stays in effect.
			this.closeOnFinish = false;
			ReadProgress readProgress = this.book.progress;
			readProgress.chapter = chapter;
			readProgress.chapterId = chapter.chapterId;
			readProgress.chapterTitle = readProgress.chapterId;
			readProgress.pendingOffset = 0;
			ReaderController.getInstance().previousPage();
			this.handler.sendEmptyMessage(17);
		}
	}

	/**
	 * Handles BookRequests task results. Type 1 carries an UpdateResult, type 3 a parsed chapter
	 * page, and other types are ignored.
	 */
	@Override
	public void onResult2(BookRequest task, int type, int statusCode, Object data) {
		switch (type) {
		case 1: {
			UpdateResult result = (UpdateResult) data;
			String chapterUrl = result.chapterUrl;
			this.book.chapterUrl = chapterUrl;
			this.book.chapterCount = result.chapterCount;
			// When the task carried no chapterId, the result's chapterId becomes the chapter to
			// open. chapterHandler then calls onStatus(1, ...) with it.
			String c_id = task.getExtras().getString("chapterId");
			if (c_id == null || "".equals(c_id)) {
				this.book.progress.chapterTitle = result.chapterId;
			}
			this.book.source = result.source;
			this.chapterHandler.sendEmptyMessage(0);
			break;
		}
		case 3:
			// A non-200 response posts nothing.
			if (statusCode == 200) {
				ParseResult parse = (ParseResult) data;
				// Parse code 7 carries chapter content. Codes 3, 2, 8 and 0 map to other messages,
				// and anything else, including a null parse, posts 129.
				if (parse != null && parse.getCode() == 7) {
					ChapterContent content = (ChapterContent) parse.getData();
					Bundle rb = task.getExtras();
					int status = rb.getInt("key");
					// A refresh result with an empty next chapter id posts 33. Otherwise it stores
					// the new nextId on the current chapter and moves on with onStatus(2, ...).
					if (status == 4) {
						if (content.nextChapterId.equals("")) {
							this.handler.sendEmptyMessage(33);
							break;
						}
						this.book.progress.chapter.nextId = content.nextChapterId;
						BookDao.getInstance();
						BookDao.updateChapter(this.book.progress.chapter);
						onStatus(2, content.nextChapterId);
						break;
					}
					// chapterCount only grows: chapterSort 9 with a count of 5 gives 10, while a
					// smaller sort leaves the count unchanged.
					if (content.chapterSort + 1 > this.book.chapterCount) {
						this.book.chapterCount = content.chapterSort + 1;
					}
					if (status == 3) {
						ReaderController.getInstance().firstPage();
					} else if (status == 2) {
						ReaderController.getInstance().isAtStart();
					} else if (status == 1) {
						// For an open, the requested id in chapterTitle becomes the current
						// chapterId. It is used below when the task has no chapterId extra.
						this.book.progress.chapterId = this.book.progress.chapterTitle;
						this.book.progress.offset = 0;
					}
					Chapter chapter = new Chapter();
					String chapterId = rb.getString("chapterId");
					chapter.chapterId = chapterId == null ? this.book.progress.chapterId : chapterId;
					chapter.bookId = this.book.title;
					// chapter.title receives the chapter text itself.
					chapter.title = content.content;
					chapter.index = content.chapterSort;
					chapter.sourceId = content.name;
					// bookDir is joined without a separator, so it must end with one: bookDir /b/,
					// title abc and chapter 12 give /b/abc_12.sbn2.
					chapter.filePath = AppState.getInstance().bookDir + this.book.title + "_" + chapter.chapterId + ".sbn2";
					chapter.previousId = content.preChapterId;
					chapter.nextId = content.nextChapterId;
					this.book.progress.chapter = chapter;
					this.book.progress.chapterIndex = content.chapterSort;
					ChapterLoader loader = ChapterLoader.getInstance();
					BookDao.getInstance();
					loader.saveChapter(this.book, chapter, content.content);
					ReaderController.getInstance().previousPage();
					StatisticalService.recordEvent(this.activity, chapter.bookId, chapter.chapterId, this.book.sourceMode, content.consumePrice);
					// Each status branch resets offset to 0 and clears closeOnFinish. Only the
					// open branch applies pendingOffset, the bookmark offset kept by
					// onChapterSelected, and it applies it once and then clears it.
					if (status == 1) {
						this.closeOnFinish = false;
						this.book.progress.offset = 0;
						// Apply an offset that was kept for this chapter
						if (this.book.progress.pendingOffset != 0) {
							this.book.progress.offset = this.book.progress.pendingOffset;
							this.book.progress.pendingOffset = 0;
						}
						this.handler.sendEmptyMessage(17);
						break;
					}
					if (status == 2) {
						ReaderController.getInstance().previousPage();
						this.closeOnFinish = false;
						this.book.progress.offset = 0;
						this.handler.sendEmptyMessage(18);
						break;
					}
					if (status == 3) {
						ReaderController.getInstance().previousPage();
						ReaderController.getInstance().clearSelection();
						this.closeOnFinish = false;
						this.book.progress.offset = 0;
						this.handler.sendEmptyMessage(19);
					}
					break;
				}
				// Code 3 forwards the result data in message 5, with arg2 set to 1.
				if (parse != null && parse.getCode() == 3) {
					Message msg = this.handler.obtainMessage();
					msg.what = 5;
					msg.obj = parse.getData();
					msg.arg2 = 1;
					msg.sendToTarget();
					break;
				}
				// Code 2 carries an OrderInfo. A buyOnly order first marks the book unloaded,
				// which leads to message 48. A book that is still loaded instead fetches the order
				// page, posting 2 while it loads.
				if (parse != null && parse.getCode() == 2) {
					ConfigureApp application = (ConfigureApp) this.activity.getApplication();
					OrderInfo order = (OrderInfo) parse.getData();
					if (order.buyOnly) {
						application.markBookUnloaded(this.book.title);
					}
					if (application.isBookLoaded(this.book.title)) {
						String orderUrl = order.orderUrl;
						this.handler.sendEmptyMessage(2);
						this.task = BookRequests.getInstance().requestChapterPage(1, null, orderUrl, this);
						break;
					}
					Message msg = this.handler.obtainMessage();
					msg.what = 48;
					msg.obj = order;
					msg.sendToTarget();
					break;
				}
				if (parse != null && parse.getCode() == 8) {
					Message msg = this.handler.obtainMessage();
					msg.what = 49;
					msg.sendToTarget();
					break;
				}
				// Code 0 checks the message text. A message containing the first marker marks the
				// book unloaded and posts 128, and one containing the second posts 130. Any other
				// message posts 129 and is reported through LoginStatistical.
				if (parse != null && parse.getCode() == 0) {
					String message = parse.getMessage();
					if (message.contains("余额不足")) {
						((ConfigureApp) this.activity.getApplication()).markBookUnloaded(this.book.title);
						this.handler.sendEmptyMessage(128);
						break;
					}
					if (message.contains("停机")) {
						this.handler.sendEmptyMessage(130);
						break;
					}
					this.handler.sendEmptyMessage(129);
					LoginStatistical.reportSim(this.activity, parse.getMessage());
					break;
				}
				this.handler.sendEmptyMessage(129);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles BookServiceApi results by code: 18 replaces the book with a server item, and 774 and
	 * 144 deliver a chapter.
	 */
	@Override
	public void onResult(long code, Bundle params, AHandledResult result) {
		if (code == 18) {
			BookItem2 bookItem = (BookItem2) result.mObj;
			boolean check = bookItem.state == null ? false : bookItem.state.equals("1");

			// Only an item whose state is "1" is applied. The old row is deleted, the same Book
			// object takes the item's fields with format 6 (the online engine), it is inserted
			// again under a new id, and setBook restarts loading.
			if (check) {
				BookDao.getInstance();
				BookDao.deleteBook(this.book);
				Book newBook = this.book;
				newBook.title = bookItem.serialNo;
				newBook.author = bookItem.bookName;
				newBook.format = 6;
				newBook.coverUrl = bookItem.author;
				newBook.chapterCount = bookItem.chapterCount;
				newBook.source = bookItem.bookState;
				newBook.filePath = bookItem.info;
				newBook.updateTime = System.currentTimeMillis();
				newBook.description = bookItem.coverUrl;
				newBook.sourceMode = bookItem.opName;
				newBook.sourceType = bookItem.isFree;
				newBook.progress.chapterTitle = bookItem.firstChapterId;
				BookDao.getInstance();
				newBook.bookId = BookDao.insertBook(newBook);
				setBook(this.book);
			}
		} else {
			if (code == 774) {
				ChapterContentResult content = (ChapterContentResult) result.mObj;
				int status = params.getInt("key");
				// isFree 2 takes the content path; any other value takes the fallback in the else
				// branch.
				if (2 == content.isFree) {
					this.closeOnFinish = false;
					if (status == 4) {
						// A nextId of "0" marks the last chapter and posts 33. Any other id is
						// stored on the current chapter and opened with onStatus(2, ...).
						boolean isLastChapter = "0".equals(content.nextId);
						if (isLastChapter) {
							this.handler.sendEmptyMessage(33);
						} else {
							ReadProgress mReadProgress = this.book.progress;
							mReadProgress.chapter.nextId = content.nextId;
							BookDao.getInstance();
							BookDao.updateChapter(this.book.progress.chapter);
							onStatus(2, content.nextId);
						}
					} else {
						// Follows the same steps as the parse-code-7 path in onResult2, except
						// that the chapter id comes from the result and offset and pendingOffset
						// are not touched.
						if (content.priority + 1 > this.book.chapterCount) {
							this.book.chapterCount = content.priority + 1;
						}
						if (status == 3) {
							ReaderController.getInstance().firstPage();
						} else if (status == 2) {
							ReaderController.getInstance().isAtStart();
						}
						Chapter selfChapter = new Chapter();
						ALog.e(" selfChapter.c_id:"+content.chapterId+"next:"+content.nextId+" previous:"+selfChapter.previousId);
						this.book.progress.chapterId = selfChapter.chapterId = content.chapterId;
						selfChapter.bookId = this.book.title;
						selfChapter.title = content.content;
						selfChapter.index = content.priority;
						selfChapter.sourceId = content.chapterName;
						AppState state = AppState.getInstance();
						selfChapter.filePath = state.bookDir + this.book.title + "_" + selfChapter.chapterId + ".sbn2";
						selfChapter.previousId = content.prevId;
						selfChapter.nextId = content.nextId;
						this.book.progress.chapter = selfChapter;
						this.book.progress.chapterIndex = content.priority;
						ChapterLoader loader = ChapterLoader.getInstance();
						BookDao.getInstance();
						loader.saveChapter(this.book, selfChapter, content.content);
						ReaderController.getInstance().previousPage();
						if (status == 1) {
							this.handler.sendEmptyMessage(17);
						} else if (status == 2) {
							ReaderController.getInstance().previousPage();
							this.handler.sendEmptyMessage(18);
						} else if (status == 3) {
							ReaderController.getInstance().previousPage();
							ReaderController.getInstance().clearSelection();
							this.handler.sendEmptyMessage(19);
						}
					}
				} else {
					// Drops the title up to its first underscore, so 12_abc gives abc. Without an
					// underscore, indexOf returns -1 and the whole title is kept.
					int _start = this.book.title.indexOf("_") + 1;
					String title = this.book.title.substring(_start);
					Book mLocalBook = BookDao.getInstance().findNonExternalBook(title);
					// With a matching local book, the current row is deleted and reading switches
					// to the local book, with token, ticket and errorCode cleared. Without one,
					// the renamed book is handed to resultHandler.
					if (mLocalBook != null) {
						BookDao.getInstance();
						BookDao.deleteBook(this.book);
						this.book = mLocalBook;
						this.book.token = "";
						this.book.ticket = "";
						this.book.errorCode = 0;
						BookDao.getInstance();
						BookDao.updateBook(this.book);
						this.activity.setBook(this.book);
						setBook(this.book);
					} else {
						Message msg = this.resultHandler.obtainMessage();
						msg.what = 0;
						this.book.title = title;
						this.book.token = "";
						this.book.ticket = "";
						msg.obj = this.book;
						msg.sendToTarget();
					}
				}
			} else {
				if (code == 144) {
					ChapterResult selfChapter = (ChapterResult) result.mObj;
					int status = params.getInt("key");
				   
					// isFree 2 is handled the same way as in code 774.
					if (2 == selfChapter.isFree) {
						this.closeOnFinish = false;
						if (status == 4) {
							if (!"0".equals(selfChapter.nextId)) {
								ReadProgress mReadProgress = this.book.progress;
								mReadProgress.chapter.nextId = selfChapter.nextId;
								BookDao.getInstance();
								BookDao.updateChapter(this.book.progress.chapter);
								onStatus(2, selfChapter.nextId);
							} else {
								this.handler.sendEmptyMessage(33);
							}
						} else {
							if (selfChapter.priority + 1 > this.book.chapterCount) {
								this.book.chapterCount = selfChapter.priority + 1;
							}
							if (status == 3) {
								ReaderController.getInstance().firstPage();
							} else if (status == 2) {
								ReaderController.getInstance().isAtStart();
							}
							Chapter mReadProgress = new Chapter();
							ALog.e(" selfChapter.c_id:"+selfChapter.chapterId+"next:"+selfChapter.nextId+" previous:"+mReadProgress.previousId);
							this.book.progress.chapterId = mReadProgress.chapterId = selfChapter.chapterId;
							mReadProgress.bookId = this.book.title;
							mReadProgress.title = selfChapter.content;
							mReadProgress.index = selfChapter.priority;
							mReadProgress.sourceId = selfChapter.name;
							AppState mContent = AppState.getInstance();
							mReadProgress.filePath = mContent.bookDir+ this.book.title + "_" + mReadProgress.chapterId + ".sbn2";
							mReadProgress.previousId = selfChapter.prevId;
							mReadProgress.nextId = selfChapter.nextId;
							this.book.progress.chapter = mReadProgress;
							this.book.progress.chapterIndex = selfChapter.priority;
							ChapterLoader loader = ChapterLoader.getInstance();
							BookDao.getInstance();
							loader.saveChapter(this.book, mReadProgress,selfChapter.content);
							ReaderController.getInstance().previousPage();
							if (status == 1) {
								this.handler.sendEmptyMessage(17);
							} else if (status == 2) {
								ReaderController.getInstance().previousPage();
								this.handler.sendEmptyMessage(18);
							} else if (status == 3) {
								ReaderController.getInstance().previousPage();
								ReaderController.getInstance().clearSelection();
								this.handler.sendEmptyMessage(19);
							}
						}
					} else {
						// Otherwise the result's opName and isFree replace sourceMode and
						// sourceType, and the status is retried. With sourceType no longer 2,
						// onStatus takes the HTML page path unless the chapter is stored. Status 4
						// is not retried.
						this.book.sourceMode = selfChapter.opName;
						this.book.sourceType = selfChapter.isFree;
						BookDao.getInstance();
						BookDao.updateBook(this.book);
						
						ALog.e("mLocalBook:" + selfChapter.isFree);
						if (status == 1) {
							onStatus(1, selfChapter.chapterId);
						} else if (status == 2) {
							onStatus(2, selfChapter.chapterId);
						} else if (status == 3) {
							onStatus(3, selfChapter.chapterId);
						}
					}
				}
			}
		}
	}

	/**
	 * Resets syncState and reopens the engine. A book with a current chapterId reloads its
	 * bookmarks, clearing them first so they are not doubled, and reopens through chapterHandler.
	 * Otherwise it posts 1. A mobile book without a token first requests update data, whose type 1
	 * result triggers chapterHandler; other books go to chapterHandler directly.
	 */
	@Override
	public void setBook(Book book) {
		super.setBook(book);
		book.syncState = 0;
		ReaderController.getInstance().openBook(this.book);
		ChapterLoadHandler chapterhandler;
		String chapterNum = this.book.progress.chapterId;
		if (chapterNum != null && !"".equals(chapterNum)) {
			this.book.bookmarks.clear();
			BookDao.getInstance().getBookmarks(this.book);
			chapterhandler = this.chapterHandler;
			chapterhandler.sendEmptyMessage(0);
		} else {
			this.handler.sendEmptyMessage(1);
			if (("mobile".equals(this.book.sourceMode)) && (!this.book.hasToken())) {
				String chapterId = this.book.progress.chapterTitle;
				this.task = BookRequests.getInstance().requestChapter(this.book.title, chapterId, this);
			} else {
				chapterhandler = this.chapterHandler;
				chapterhandler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void onChapterSelected(Bookmark bookmark) {
		ReadProgress readProgress = this.book.progress;
		// offset is used if the chapter is already stored. pendingOffset covers a network fetch,
		// whose result resets offset to 0 before applying it.
		readProgress.chapterTitle = bookmark.chapterId;
		readProgress.offset = bookmark.offset;
		readProgress.pendingOffset = bookmark.offset;
		 onStatus(1, bookmark.chapterId);
	}

	@Override
	public void onChapterIndex(String key) {
		ReadProgress readProgress = this.book.progress;
		// key is a chapter id, not a list position as in LocalBookLoader.
		readProgress.chapterTitle = key;
		this.book.progress.offset = 0;
		 onStatus(1, this.book.progress.chapterTitle);
	}

	/**
	 * Posts 0 and cancels only the latest task and HTTP request, since each new request replaces
	 * those fields. The activity is finished only if no chapter was shown.
	 */
	@Override
	public void onDetach() {
		this.handler.sendEmptyMessage(0);
		if (this.task != null) {
			this.task.cancel();
		}
		if (this.httpRequest != null) {
			AHttpEngine.getInstance().removeRequest(this.httpRequest);
		}
		if (this.closeOnFinish) {
			this.activity.finish();
		}
	}

	@Override
	public void onSearch(String url) {
		this.handler.sendEmptyMessage(2);
		this.task = BookRequests.getInstance().requestChapterPage(1, null, url, this);
	}

	/**
	 * Needs a current chapter in progress; its nextId here, or its previousId in onPrevious, picks
	 * the target.
	 */
	@Override
	public void onContinue() {
		 onStatus(2, this.book.progress.chapter.nextId);
	}

	@Override
	public void onPrevious() {
		onStatus(3, this.book.progress.chapter.previousId);
	}

	/**
	 * Status 4 always fetches the current chapter again from the network.
	 */
	@Override
	public void onRefresh() {
		 onStatus(4, this.book.progress.chapterId);
	}
}
