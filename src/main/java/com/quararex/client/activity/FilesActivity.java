/*
 * Browses external storage, lets the user check book files, and saves the checked ones as local
 * books through BookDao. Directory listings are loaded by FilesDirLoader runnables on new threads,
 * and a full scan runs FilesRootLoader on scanThread. The scan walks the tree breadth-first,
 * filling scannedItems and bumping per-type counters on a StatDialog. The UI thread and the scan
 * thread share stopScan, which the dialog's confirm button sets to end the walk. existingBooks,
 * keyed by file name, and selectedFiles, keyed by path, are handed to CheckableListAdapter so it
 * can show added and checked files.
 */
package com.quararex.client.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.sw.ui.R;

import com.quararex.client.activity.adapter.CheckableListAdapter;
import com.quararex.client.activity.dialog.StatDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.Book;
import com.quararex.client.book.BookDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class FilesActivity extends BaseWithBackActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Both paths start at the external storage root; currentPath is what the next FilesDirLoader
	 * run uses.
	 */
	String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	String currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * An empty or null lastPath makes back finish the activity instead of reloading a listing.
	 */
	String lastPath = "";
	ListView fileList;
	TextView emptyView;
	/**
	 * Raw list of FileItem entries, shared with the adapter and read by position in the click and
	 * back handlers.
	 */
	List listItems;
	List scannedItems; //用于扫描的List
	private Thread loadThread; //加载文件信息的线程
	Handler uiHandler=new FilesHandler(this);
	/**
	 * Filled from BookDao's local books and keyed by Book.fileName.
	 */
	private Hashtable existingBooks;//已添加的书
	/**
	 * Keyed by file path with a new Book as value, so checking the same path twice keeps one
	 * entry.
	 */
	private Hashtable selectedFiles;//被选中的文件
	CheckableListAdapter listAdapter;
	StatDialog scanner;
	/**
	 * Volatile because the UI thread writes it while the scan thread reads it between directories.
	 */
	volatile boolean stopScan=false;//停止全局扫描标志
	Comparator sortComparator=new FileItemComparator(this);
	Thread scanThread = null;
	private Button scanButton ;
	private Button selectButton ;
	
	/**
	 * Breadth-first scan below the given directory, collecting .txt, .umd and .epub files into scannedItems.
	 */
	void scanBooks(File file) {
		// Checked once on entry; while running, the walk checks it again only before each queued
		// directory, so a stop takes effect at the next directory.
		if (!stopScan) {
			LinkedList dirs = new LinkedList();
			File[] files = file.listFiles();
			// listFiles returns null for an unreadable or non-directory path, which the loop
			// treats as empty.
			for (int i = 0; files != null && i < files.length; i++) {
				FileItem fileItem = new FileItem(this);
				fileItem.name = files[i].getName();
				fileItem.path = files[i].getPath();
				// Directories are queued rather than entered, so every direct child is handled
				// before any deeper level.
				if (files[i].isDirectory()) {
					dirs.add(files[i]);
				} else {
					String lowerPath = files[i].getPath().toLowerCase();
					// Only these three extensions pass; type 0 marks a book file.
					if (lowerPath.endsWith(".txt") || lowerPath.endsWith(".umd") || lowerPath.endsWith(".epub")) {
						fileItem.type = 0;
						// Each kind gets its own icon and its own StatDialog counter; for example,
						// a.TXT counts as .txt because names are lower-cased before the test.
						if (files[i].getName().toLowerCase().endsWith(".txt")) {
							fileItem.iconRes = 2130837621;
							scannedItems.add(fileItem);
							scanner.incrementFirst();
						} else if (files[i].getName().toLowerCase().endsWith(".umd")) {
							fileItem.iconRes = 2130837622;
							scannedItems.add(fileItem);
							scanner.incrementSecond();
						} else if (files[i].getName().toLowerCase().endsWith(".epub")) {
							fileItem.iconRes = 2130837620;
							scannedItems.add(fileItem);
							scanner.incrementThird();
						}
					}
				}
			}
			// removeFirst with add at the end keeps the queue first-in first-out, giving
			// breadth-first order until the queue empties or stopScan is set.
			while (!dirs.isEmpty() && !stopScan) {
				File dir = (File) dirs.removeFirst();
				if (dir.isDirectory()) {
					File[] children = dir.listFiles();
					if (children != null) {
						for (int i = 0; i < children.length; i++) {
							FileItem fileItem = new FileItem(this);
							fileItem.name = children[i].getName();
							fileItem.path = children[i].getPath();
							if (children[i].isDirectory()) {
								dirs.add(children[i]);
							} else {
								String lowerPath = children[i].getPath().toLowerCase();
								if (lowerPath.endsWith(".txt") || lowerPath.endsWith(".umd") || lowerPath.endsWith(".epub")) {
									fileItem.type = 0;
									if (children[i].getName().toLowerCase().endsWith(".txt")) {
										fileItem.iconRes = 2130837621;
										scannedItems.add(fileItem);
										scanner.incrementFirst();
									} else if (children[i].getName().toLowerCase().endsWith(".umd")) {
										fileItem.iconRes = 2130837622;
										scannedItems.add(fileItem);
										scanner.incrementSecond();
									} else if (children[i].getName().toLowerCase().endsWith(".epub")) {
										fileItem.iconRes = 2130837620;
										scannedItems.add(fileItem);
										scanner.incrementThird();
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Back after a root scan returns to the root listing. (stopScan is cleared when the scan is
	 * started, in onClick, so a cancel pressed before this thread runs still counts.)
	 */
	static void prepareRootScan(FilesActivity activity) {
		activity.lastPath = activity.rootPath;
	}

	/**
	 * Runs scanBooks on the calling thread, so it blocks until the walk ends or is stopped.
	 */
	static void scanDirectory(FilesActivity activity, File dir) {
		activity.scanBooks(dir);
	}

	@Override
	public void onBackPressed() {
		// With a lastPath set, back loads the path of the first list entry on a new thread instead
		// of leaving.
		if(lastPath!=null&&!lastPath.equals("")){
			currentPath=((FileItem)this.listItems.get(0)).path;
			loadThread=new Thread(new FilesDirLoader(this));
			loadThread.start();
		}else
		{
			finish();
			// The pending transition is overridden right after finish so it applies to this exit.
			overridePendingTransition(0,R.color.red);
			
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);	//去掉标题栏
        setContentView(R.layout.files);
        setTitle(R.string.file_titlebar_title);
        existingBooks=new Hashtable();
        selectedFiles=new Hashtable();
        
        fileList=(ListView)this.findViewById(R.id.fileList);
        fileList.setOnItemClickListener(this);
        
        scanButton=(Button)this.findViewById(R.id.titlebar_right_ui_button);
        scanButton.setText(R.string.files_scan);
        scanButton.setOnClickListener(this);
        selectButton=(Button)this.findViewById(R.id.files_select);
        selectButton.setOnClickListener(this);
       emptyView=(TextView)this.findViewById(R.id.empty_view);    
       
        listItems=new ArrayList();
        scannedItems=new ArrayList();

        
       	// Known books are mapped before the adapter is built so already-added files show as
       	// existing on the first load.
       	List localBooks = BookDao.getInstance().getLocalBooks();
        for(Book book:(Vector<Book>)localBooks){
        	existingBooks.put(book.fileName, book);
        }
        
        listAdapter=new CheckableListAdapter(this,listItems,existingBooks,selectedFiles);
        // The first directory load runs off the UI thread.
        loadThread=new Thread(new FilesDirLoader(this));
        loadThread.start();
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.titlebar_right_ui_button:
			// Checked files are cleared and the button label reset before a scan, so selections
			// from the old listing are not carried over.
			selectedFiles.clear();
			selectButton.setText(R.string.files_select);
			scanner=new StatDialog(this);
			scanner.showConfirm(this);
			// stopScan is cleared before the thread starts, so a stale stop from an earlier scan
			// cannot end this one early.
			stopScan=false;
			scanThread=new Thread(new FilesRootLoader(this));
			scanThread.start();
			
			break;
		// Only raises the flag; the scan thread ends at its next check.
		case R.id.confirm:
				stopScan=true;
				break;
		case R.id.files_select:
			if(selectedFiles.isEmpty()){
					ToastUtil.showToast(this, R.string.file_no_select);
			}else{
				
				//添加书到数据库
				Vector selectedBooks=new Vector();
				// Only the Book values are kept, in the map's iteration order.
				Set entrySet=selectedFiles.entrySet();
				for(Iterator it=entrySet.iterator();it.hasNext();){
					Map.Entry entry=(Map.Entry)it.next();
					selectedBooks.add(entry.getValue());
				}
				// After inserting, existingBooks is rebuilt from BookDao so the new books show as
				// already added.
				BookDao.getInstance().insertBooks(selectedBooks);
				selectedBooks = BookDao.getInstance().getLocalBooks();
				existingBooks.clear();
				selectedFiles.clear();
				for(Book book:(Vector<Book>)selectedBooks){
					existingBooks.put(book.fileName, book);
				}
				if(!selectedFiles.isEmpty()){
					StringBuffer sb=new StringBuffer().append(this.getString(R.string.files_select)).append("(").append(selectedFiles.size()).append(")");
					selectButton.setText(sb.toString());
				}else{
					selectButton.setText(R.string.files_select);
				}
				listAdapter.clearSelection();
				ToastUtil.showToast(this, R.string.save_selected_books);
			}
	
			break;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Entries with the folder or library icon are navigated into on a new thread, and the
		// selection is dropped; any other entry toggles its check box.
		if(((FileItem)this.listItems.get(position)).iconRes==R.drawable.folder||((FileItem)this.listItems.get(position)).iconRes==R.drawable.book_lib_icon){
			currentPath=((FileItem)this.listItems.get(position)).path;
			selectedFiles.clear();
			selectButton.setText(R.string.files_select);
			loadThread=new Thread(new FilesDirLoader(this));
			loadThread.start();
		}else{
			CheckBox cb=(CheckBox)view.findViewById(R.id.file_checkbox);
			// The check box state decides the action: checked removes the entry keyed by this
			// item's path, unchecked adds a new Book.
			if(cb.isChecked()){				
				currentPath=((FileItem)this.listItems.get(position)).path;
				selectedFiles.remove(currentPath);
			}else{
				// For a file named novel.txt, author becomes "novel" (the text before the last
				// dot), fileName is the full path, and title is "local_" plus the current time in
				// milliseconds.
				Book book =new Book();
				String fileName=((FileItem)listItems.get(position)).name;
				book.author=fileName.substring(0, fileName.lastIndexOf("."));
				book.fileName=((FileItem)this.listItems.get(position)).path;
				book.updateTime=System.currentTimeMillis();
				book.title="local_"+book.updateTime;
				selectedFiles.put(book.fileName, book);
			}
			// The box flips only after the map is updated, so its new state matches selectedFiles.
			cb.setChecked(!cb.isChecked());
			// The label carries the count, for example three checked files show the files_select
			// text followed by "(3)".
			if(!selectedFiles.isEmpty()){
				StringBuffer sb=new StringBuffer().append(this.getString(R.string.files_select)).append("(").append(selectedFiles.size()).append(")");
				selectButton.setText(sb.toString());
			}else{
				selectButton.setText(R.string.files_select);
			}
		}
		
	}


}
