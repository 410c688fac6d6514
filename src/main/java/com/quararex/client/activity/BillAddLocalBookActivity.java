/*
 * Everything happens once in onCreate: the layout is set, a header and a footer are inflated into
 * the list, and BookListAdapter2 is bound. The item-click and click callbacks are registered but
 * have empty bodies.
 */
package com.quararex.client.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sw.ui.R;

import com.quararex.client.activity.adapter.BookListAdapter2;

/**
 * Lists the shelf's store books through BookListAdapter2 (each row adds its book to the new list), with a header row and a footer row around them.
 */
public class BillAddLocalBookActivity extends BaseWithBackActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener

{

    private ListView listView;
    private BookListAdapter2 adapter;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_1);
        setTitle(R.string.book_add_book);
         adapter = new BookListAdapter2(this);
         listView = (ListView) findViewById(R.id.navigationbartest_ui_RollNavigationBar);
         // Inflated with no parent, so list-specific layout params have to be set by hand before
         // the view goes into the ListView.
         View v = LayoutInflater.from(this).inflate(R.layout.main_tab_login_header, null);
         v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
         AbsListView.LayoutParams.WRAP_CONTENT));
         // Header and footer are added before setAdapter, the order older ListView versions
         // require for extra rows.
         listView.addHeaderView(v);
         v = LayoutInflater .from(this).inflate(R.layout.main_tab_footer, null);
         v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
         AbsListView.LayoutParams.WRAP_CONTENT));
         listView.addFooterView(v);
         listView.setOnItemClickListener(this);
         listView.setAdapter(adapter);
        
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        
        
    }


    @Override
    public void onClick(View v)
    {
        
    }

}
