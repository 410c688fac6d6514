/*
 * Builds the app's H5 page addresses on one remote page base and opens them, mostly in
 * WebWithBackActivity. resolveUrl swaps that base for localBaseUrl and drops any query when the
 * url names a page that is bundled as an asset. Here getDiscoveryUrl, getCategoryUrl and
 * getSearchUrl pass their result through it, while the methods that open WebWithBackActivity hand
 * over their url unresolved. openBookDetailIfMatch reads a page link and sends book detail links
 * to the native BookDetailsActivity. The user id comes from the userinfo preferences, with 0 as
 * the default, and the channel comes from AppState.
 */
package com.quararex.client.bookstore.htmljs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alex.log.ALog;
import com.quararex.client.activity.BookDetailsActivity;
import com.quararex.client.activity.WebWithBackActivity;
import com.quararex.client.configure.AppState;

import java.net.URLEncoder;

public final class UrlHelper {

    public static String faqPage = "faq.html";

    /**
     * The url names base-tmpl.html with content_html_name=discovery-c1, which matches none of
     * resolveUrl's page names, so it comes back remote with its query intact.
     */
    public static String getDiscoveryUrl() {
        StringBuffer qBuffer = new StringBuffer();
        qBuffer.append("http://www.reader.example:8093/4g-read-optmized/");
        qBuffer.append("base-tmpl.html?");
        qBuffer.append("content_html_name=");
        qBuffer.append("discovery-c1");
        String url = qBuffer.toString();

        return resolveUrl(url);
    }

    /**
     * category.html is in resolveUrl's list, so this returns localBaseUrl followed by
     * category.html.
     */
    public static String getCategoryUrl() {
        StringBuffer qBuffer = new StringBuffer();
        qBuffer.append("http://www.reader.example:8093/4g-read-optmized/");
        qBuffer.append("category.html");
        String url = qBuffer.toString();

        return resolveUrl(url);
    }

    /**
     * The caller's query is appended raw after the question mark, and the result is not passed
     * through resolveUrl.
     */
    public static String getRankDetailUrl(String query) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("http://www.reader.example:8093/4g-read-optmized/");
        buffer.append("rank-detail.html?");

        buffer.append(query);
        return buffer.toString();
    }

    // 获取搜索页面URL
    public static String getSearchUrl() {
        // search.html is in resolveUrl's list, so the result is the local asset copy.
        StringBuffer qBuffer = new StringBuffer();
        qBuffer.append("http://www.reader.example:8093/4g-read-optmized/");
        qBuffer.append("search.html");
        String url = qBuffer.toString();

        return resolveUrl(url);
    }

    /**
     * Asset folder that resolveUrl puts in place of the remote page base.
     */
    public static String localBaseUrl = "file:///android_asset/4g-read-local/";

    /**
     * Names are matched as plain substrings anywhere in the url, so a listed name in the query
     * counts too: x.html?next=rank.html is cut to x.html, and because the base is absent it stays
     * x.html. A url with no listed name comes back unchanged, and url must not be null.
     */
    public static String resolveUrl(String url) {
        StringBuffer tempUrl = new StringBuffer();
        // 本地已有的页面去掉参数，换成本地asset路径
        if (url.contains("index.html") || url.contains("category-detail.html") || url.contains("category.html")
                || url.contains("channel.html") || url.contains("comments.html") || url.contains("discovery.html")
                || url.contains("free.html") || url.contains("rank.html") || url.contains("published.html")
                || url.contains("search.html") || url.contains("vip.html")) {
            // The query is cut before the base is swapped, so the remote base plus index.html?a=1
            // becomes localBaseUrl plus index.html; a url on another host keeps its host but still
            // loses its query.
            int paramstart = url.indexOf("?");
            String resolvedUrl = null;
            // A question mark at index 0 is not taken as the start of a query.
            if (paramstart > 0) {
                resolvedUrl = url.substring(0, paramstart);
            } else {
                resolvedUrl = url;
            }
            tempUrl.append(resolvedUrl.replace("http://www.reader.example:8093/4g-read-optmized/", localBaseUrl));
        } else {
            tempUrl.append(url);
        }

        ALog.e("tempUrl:" + tempUrl.toString());
        return tempUrl.toString();
    }

    /**
     * 打开推荐分类详情
     * 
     * @param title 标题
     * @param rankType 排行类型
     */
    public static void openCategoryDetail(Context context, String rankType, String title) {
        Intent intent = new Intent();

        StringBuffer buffer = new StringBuffer();

        buffer.append("http://www.reader.example:8093/4g-read-optmized/");
        buffer.append("category-detail.html?");

        // The inner API url goes after url= unencoded, so its slashes stay literal and the & after
        // rankType ends it; for example, userid 7, channel c and rankType 3 give
        // url=<api>/recommend/subcategory/7/c/3&rank_type=3&tit=<encoded title>.
        buffer.append("url=");
        buffer.append("http://www.reader.example:8096/4GReadAPP/");
        buffer.append("recommend/subcategory/");
        // A user with no stored userid is sent as 0.
        buffer.append(context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", "0"));
        buffer.append("/");
        buffer.append(AppState.getInstance().channel);
        buffer.append("/");
        buffer.append(rankType).append("&");
        buffer.append("rank_type=");
        buffer.append(rankType);
        buffer.append("&tit=");
        buffer.append(URLEncoder.encode(title));

        String url = buffer.toString();
        ALog.e(url);

        intent.putExtra("url", url);
        intent.setClass(context, WebWithBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * The caller's url is inserted as it is, so any & inside it would start extra parameters; only
     * the title is URL-encoded.
     */
    public static void openCategoryDetailByUrl(Context context, String url, String title) {
        Intent intent = new Intent();

        StringBuffer buffer = new StringBuffer();

        buffer.append("http://www.reader.example:8093/4g-read-optmized/");
        buffer.append("category-detail.html?");

        buffer.append("url=");
        buffer.append(url);
        buffer.append("&tit=");
        buffer.append(URLEncoder.encode(title));

        String urlString = buffer.toString();
        ALog.e(urlString);

        intent.putExtra("url", urlString);
        intent.setClass(context, WebWithBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * path is added to the page base without resolving, so it may carry its own query.
     */
    public static void openPageByPath(Context context, String path) {
        Intent intent = new Intent();

        StringBuffer buffer = new StringBuffer();

        buffer.append("http://www.reader.example:8093/4g-read-optmized/");
        buffer.append(path);
        String url = buffer.toString();
        ALog.e(url);

        intent.putExtra("url", url);
        intent.setClass(context, WebWithBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * The book id and the operator name are appended unencoded as b_id and b_opname.
     */
    public static void openComments(Activity activity, String b_id, String b_opname) {
        Intent intent = new Intent();

        StringBuffer buffer = new StringBuffer();

        buffer.append("http://www.reader.example:8093/4g-read-optmized/");
        buffer.append("comments.html?");

        buffer.append("b_id=");
        buffer.append(b_id);
        buffer.append("&b_opname=");
        buffer.append(b_opname);

        String url = buffer.toString();
        ALog.e(url);

        intent.putExtra("url", url);
        intent.setClass(activity, WebWithBackActivity.class);
        activity.startActivity(intent);
    }

    public static void openBookDetail(Context context, String serialno, String opname) {
        Intent intent = new Intent();
        // 拼出的详情url并未使用，只把serialno和opname传给详情页
        StringBuffer buffer = new StringBuffer();
        buffer.append("http://www.reader.example:8093/4g-read-optmized/");
        buffer.append("detail.html?");
        buffer.append("url=");
        buffer.append("http://www.reader.example:8096/4GReadAPP/");
        buffer.append("book/info/");
        buffer.append(context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", "0"));
        buffer.append("/");
        buffer.append(AppState.getInstance().channel);
        buffer.append("/");
        buffer.append(serialno);
        buffer.append("/");
        if ("mobile".equals(opname)) {
            buffer.append("mobile");
        } else {
            buffer.append(opname);
        }
        buffer.append("/");
        // BookDetailsActivity receives only these two extras, under book_serial and book_opname.
        intent.putExtra("book_serial", serialno);
        intent.putExtra("book_opname", opname);
        intent.setClass(context, BookDetailsActivity.class);
        context.startActivity(intent);
    }

    // 如果url符合书籍详情的规则，则打开书籍详情页并返回false
    // 否则返回true，由外部做进一步处理
    public static boolean openBookDetailIfMatch(Context context, String url) {
        // 需要从book/info之后的部分进行匹配
        if (url.contains("detail.html?") && url.contains("book/info")) {
            int i = url.indexOf("book/info");
            String realUrl = url.substring(i);
            // For example, a link ending in book/info/7/c/S100/mobile/ is cut to that tail, and
            // split drops the trailing empty piece, which gives serialno S100 and opname mobile.
            String[] temp = realUrl.split("/");
            // 0 book
            // 1 info
            // 2 userid
            // 3 qdchannel
            // 4 serialno
            // 5 operator
            String serialno = temp[temp.length - 2];
            // The last two pieces are used, not fixed positions, so a link that holds only
            // book/info yields serialno book and opname info.
            String opname = temp[temp.length - 1];

            UrlHelper.openBookDetail(context, serialno, opname);
            return false;
        }
        return true;
    }

    /**
     * The system picks the app for ACTION_VIEW on the parsed Uri; nothing is checked first.
     */
    public static void openExternalView(Context context, String urlstring) {
        Uri uri = Uri.parse(urlstring);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * type=multi is fixed; type becomes top_name without encoding, while the title is URL-encoded.
     */
    public static void openRankDetail(Context context, String type, String title) {
        Intent intent = new Intent();

        StringBuffer buffer = new StringBuffer();
        buffer.append("http://www.reader.example:8093/4g-read-optmized/");
        buffer.append("rank-detail.html?");

        buffer.append("type=multi").append("&top_name=");
        buffer.append(type);
        buffer.append("&tit=");
        buffer.append(URLEncoder.encode(title));

        String urlString = buffer.toString();
        ALog.e(urlString);

        intent.putExtra("url", urlString);
        intent.setClass(context, WebWithBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows the url as given in WebWithBackActivity without resolveUrl; openWebUrl does the same.
     */
    public static void openRawUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(context, WebWithBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * The inner url ends with a slash after the channel, and then &topic= carries the name
     * unencoded.
     */
    public static void openTopicDetail(Context context, String name) {
        Intent intent = new Intent();

        StringBuffer buffer = new StringBuffer();

        buffer.append("http://www.reader.example:8093/4g-read-optmized/");
        buffer.append("topic-detail.html?");

        buffer.append("url=");
        buffer.append("http://www.reader.example:8096/4GReadAPP/");
        buffer.append("recommend/region/");
        buffer.append(context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", "0"));
        buffer.append("/");
        buffer.append(AppState.getInstance().channel);
        buffer.append("/&topic=");
        buffer.append(name);

        String url = buffer.toString();
        ALog.e(url);

        intent.putExtra("url", url);
        intent.setClass(context, WebWithBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * The search word is URL-encoded, so a b is sent as word=a+b and non-ASCII text is
     * percent-escaped.
     */
    public static void openSearchResult(Context context, String name) {
        Intent intent = new Intent();

        StringBuffer buffer = new StringBuffer();

        buffer.append("http://www.reader.example:8093/4g-read-optmized/");
        buffer.append("search-result.html?");

        buffer.append("word=").append(URLEncoder.encode(name));

        String url = buffer.toString();
        ALog.e(url);

        intent.putExtra("url", url);
        intent.setClass(context, WebWithBackActivity.class);
        context.startActivity(intent);
    }

    public static void openWebUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(context, WebWithBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns the remote score page unchanged, not passed through resolveUrl.
     */
    public static String getScoreUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("http://www.reader.example:8093/4g-read-optmized/");
        buffer.append("score.html");
        return buffer.toString();
    }
}
