/*
 * Builds a ranking menu from twelve fixed ranking descriptors and opens the chosen ranking when an
 * item is tapped. Static blocks fill one TopListInfo per ranking when the class loads.
 * onCreateView inflates the layout, writes each descriptor's title into its item label and tags
 * every item view. The first three items carry the whole descriptor and open RankDetialActivity
 * with it. The other nine carry only the query string, which UrlHelper turns into a URL for
 * WebWithBackActivity. The kind of tag on each item and the branch in onClick must stay in
 * agreement.
 */
package com.quararex.client.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.client.R;
import com.quararex.client.activity.RankDetialActivity;
import com.quararex.client.activity.WebWithBackActivity;
import com.quararex.client.bookstore.htmljs.UrlHelper;

public final class TopListFragment extends Fragment implements View.OnClickListener {

    /**
     * No arguments are needed, since everything shown comes from the static descriptors.
     */
    public static Fragment newInstance() {
        return new TopListFragment();
    }

    /**
     * Root of the inflated layout. It is set in onCreateView and used for every view lookup there.
     */
    private ViewGroup mRootView;

    /**
     * Context of the inflated root, used as the Intent source in onClick. It stays null until
     * onCreateView has run.
     */
    private Context mContext;
    
    /**
     * The descriptors are static, so every instance shares them, and each is built once at class
     * load. queryParams carries a type, the ranking key as top_name and the title as tit. For the
     * three single-type rankings, topKey repeats the same key.
     */
    static TopListInfo hotTop;
    static {
        hotTop = new TopListInfo();
        hotTop.title = "热销榜";
        hotTop.queryParams = "type=single&top_name=top_hot&tit=热销榜";
        hotTop.sampleBook = "《傲世九重天》";
        hotTop.topKey = "top_hot";
    }
    
    static TopListInfo newTop;
    static {
        newTop = new TopListInfo();
        newTop.title = "新书榜";
        newTop.queryParams = "type=single&top_name=top_new&tit=新书榜";
        newTop.sampleBook = "《公子风流》";
        newTop.topKey = "top_new";
    }
    
    static TopListInfo fansTop;
    static {
        fansTop = new TopListInfo();
        fansTop.title = "人气榜";
        fansTop.queryParams = "type=single&top_name=top_fans&tit=人气榜";
        fansTop.sampleBook = "《都市仙医》";
        fansTop.topKey = "top_fans";
    }
    

    /**
     * From here on the descriptors use type=multi and leave topKey null. This screen reads only
     * their title and queryParams.
     */
    static TopListInfo xuanhuanTop;
    static {
        xuanhuanTop = new TopListInfo();
        xuanhuanTop.title = "玄幻奇幻榜";
        xuanhuanTop.queryParams = "type=multi&top_name=qhxh_top&tit=玄幻奇幻榜";
        xuanhuanTop.sampleBook = "《无敌天下》";
    }
  
    static TopListInfo cityPowerTop;
    static {
        cityPowerTop = new TopListInfo();
        cityPowerTop.title = "都市异能榜";
        cityPowerTop.queryParams = "type=multi&top_name=dsyn_top&tit=都市异能榜";
        cityPowerTop.sampleBook = "《妙手玄医》";
    }
  
    static TopListInfo wuxiaTop;
    static {
        wuxiaTop = new TopListInfo();
        wuxiaTop.title = "武侠仙侠榜";
        wuxiaTop.queryParams = "type=multi&top_name=wxxx_top&tit=武侠仙侠榜";
        wuxiaTop.sampleBook = "《无敌天下》";
    }
  
    static TopListInfo modernLoveTop;
    static {
        modernLoveTop = new TopListInfo();
        modernLoveTop.title = "现代言情榜";
        modernLoveTop.queryParams = "type=multi&top_name=xdyq_top&tit=现代言情榜";
        modernLoveTop.sampleBook = "《彪悍宝宝无良妈》";
    }
  
    static TopListInfo fantasyLoveTop;
    static {
        fantasyLoveTop = new TopListInfo();
        fantasyLoveTop.title = "幻侠情缘榜";
        fantasyLoveTop.queryParams = "type=multi&top_name=gdyq_top&tit=幻侠情缘榜";
        fantasyLoveTop.sampleBook = "《金牌王妃》";
    }
  
    static TopListInfo alternateTop;
    static {
        alternateTop = new TopListInfo();
        alternateTop.title = "架空穿越榜";
        alternateTop.queryParams = "type=multi&top_name=jkcy_top&tit=架空穿越榜";
        alternateTop.sampleBook = "《将门毒女》";
    }
  
    static TopListInfo hotSeriesTop;
    static {
        hotSeriesTop = new TopListInfo();
        hotSeriesTop.title = "热门连载榜";
        hotSeriesTop.queryParams = "type=multi&top_name=top_rmlz&tit=热门连载榜";
        hotSeriesTop.sampleBook = "《武神空间》";
    }
  
    static TopListInfo classicTop;
    static {
        classicTop = new TopListInfo();
        classicTop.title = "经典完本榜";
        classicTop.queryParams = "type=multi&top_name=top_jdwb&tit=经典完本榜";
        classicTop.sampleBook = "《花都特工》";
    }
  
    static TopListInfo publishSalesTop;
    static {
        publishSalesTop = new TopListInfo();
        publishSalesTop.title = "出版畅销榜";
        publishSalesTop.queryParams = "type=multi&top_name=top_cbcx&tit=出版畅销榜";
        publishSalesTop.sampleBook = "《东莞打工妹》";
    }
    
    /**
     * The branch is chosen by view id. Tags on item1–item3 hold a TopListInfo, and every other
     * clicked view is cast to a String tag. A tag of any other type throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item1 || v.getId() == R.id.item2 || v.getId() == R.id.item3) {
            TopListInfo type = (TopListInfo) v.getTag();
            Intent modelsView = new Intent();
            // TopListInfo is Serializable, which is what lets the whole descriptor travel as the
            // "type" extra.
            modelsView.putExtra("type", type);
            // mContext is set in the same onCreateView that registers these listeners, so it is
            // filled by the time a click arrives.
            modelsView.setClass(mContext, RankDetialActivity.class);
            startActivity(modelsView);
        }
        else {
            String param = (String)v.getTag();
            Intent modelsView = new Intent();
            // Example: tapping item4 sends the multi-type query string to getRankDetailUrl, and
            // the returned URL goes to WebWithBackActivity under "url".
            modelsView.putExtra("url", UrlHelper.getRankDetailUrl(param));
            modelsView.setClass(mContext, WebWithBackActivity.class);
            startActivity(modelsView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent, so the root's layout_ attributes are not
        // applied. The fragment framework attaches the returned view itself.
        mRootView = (ViewGroup) inflater.inflate(R.layout.top_list_home, null);

        // The context is cached here for the intents built in onClick.
        mContext = mRootView.getContext();

        TextView tvTitle = (TextView) mRootView.findViewById(R.id.title);

        tvTitle.setText("周排行");

        // Items 1–3 form the first group. Each is tagged with its whole descriptor, which
        // onClick's first branch casts back, and labelled with that descriptor's title.
        View item1View = mRootView.findViewById(R.id.item1);
        item1View.setOnClickListener(this);
        item1View.setTag(hotTop);
        String leftTitle = hotTop.title;
        TextView leftTitleView = (TextView) mRootView.findViewById(R.id.item1top);
        leftTitleView.setText(leftTitle);
        View item2View = mRootView.findViewById(R.id.item2);
        item2View.setOnClickListener(this);
        item2View.setTag(newTop);
        String midTitle = newTop.title;
        TextView midTitleView = (TextView) mRootView.findViewById(R.id.item2top);
        midTitleView.setText(midTitle);
        View item3View = mRootView.findViewById(R.id.item3);
        item3View.setOnClickListener(this);
        item3View.setTag(fansTop);
        String rightTitle = fansTop.title;
        TextView rightTitleView = (TextView) mRootView.findViewById(R.id.item3top);
        rightTitleView.setText(rightTitle);

        // top12 heads the second group and is given a one-character label. Items 4–6 are tagged
        // with query strings only, matching onClick's String branch.
        TextView theRecent2 = (TextView) mRootView.findViewById(R.id.top12);
        theRecent2.setText("频");
        View item4View = mRootView.findViewById(R.id.item4);
        item4View.setOnClickListener(this);
        item4View.setTag(xuanhuanTop.queryParams);
        String item4Title = xuanhuanTop.title;
        TextView item4TitleView = (TextView) mRootView.findViewById(R.id.item4top);
        item4TitleView.setText(item4Title);
        View item5View = mRootView.findViewById(R.id.item5);
        item5View.setOnClickListener(this);
        item5View.setTag(cityPowerTop.queryParams);
        String item5Title = cityPowerTop.title;
        TextView item5TitleView = (TextView) mRootView.findViewById(R.id.item5top);
        item5TitleView.setText(item5Title);
        View item6View = mRootView.findViewById(R.id.item6);
        item6View.setOnClickListener(this);
        item6View.setTag(wuxiaTop.queryParams);
        String item6Title = wuxiaTop.title;
        TextView item6TitleView = (TextView) mRootView.findViewById(R.id.item6top);
        item6TitleView.setText(item6Title);

        // top13 heads the third group, and items 7–9 follow the same pattern of String tag and
        // title label.
        TextView theRecent3 = (TextView) mRootView.findViewById(R.id.top13);
        theRecent3.setText("频");
        View item7View = mRootView.findViewById(R.id.item7);
        item7View.setOnClickListener(this);
        item7View.setTag(modernLoveTop.queryParams);
        String item7Title = modernLoveTop.title;
        TextView item7TitleView = (TextView) mRootView.findViewById(R.id.item7top);
        item7TitleView.setText(item7Title);
        View item8View = mRootView.findViewById(R.id.item8);
        item8View.setOnClickListener(this);
        item8View.setTag(fantasyLoveTop.queryParams);
        String item8Title = fantasyLoveTop.title;
        TextView item8TitleView = (TextView) mRootView.findViewById(R.id.item8top);
        item8TitleView.setText(item8Title);
        View item9View = mRootView.findViewById(R.id.item9);
        item9View.setOnClickListener(this);
        item9View.setTag(alternateTop.queryParams);
        String item9Title = alternateTop.title;
        TextView item9TitleView = (TextView) mRootView.findViewById(R.id.item9top);
        item9TitleView.setText(item9Title);
        // top14 is set before items 10–12, which form the last group with the same String tags.
        TextView theRecent4 = (TextView) mRootView.findViewById(R.id.top14);
        theRecent4.setText("他");

        View item10View = mRootView.findViewById(R.id.item10);
        item10View.setOnClickListener(this);
        item10View.setTag(hotSeriesTop.queryParams);
        String item10Title = hotSeriesTop.title;
        TextView item10TitleView = (TextView) mRootView.findViewById(R.id.item10top);
        item10TitleView.setText(item10Title);
        View item11View = mRootView.findViewById(R.id.item11);
        item11View.setOnClickListener(this);
        item11View.setTag(classicTop.queryParams);
        String item11Title = classicTop.title;
        TextView item11TitleView = (TextView) mRootView.findViewById(R.id.item11top);
        item11TitleView.setText(item11Title);
        View item12View = mRootView.findViewById(R.id.item12);
        item12View.setOnClickListener(this);
        item12View.setTag(publishSalesTop.queryParams);
        String item12Title = publishSalesTop.title;
        TextView item12TitleView = (TextView) mRootView.findViewById(R.id.item12top);
        item12TitleView.setText(item12Title);

        // The view is returned unattached, and the fragment manager adds it to the container.
        return mRootView;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
    }
}
