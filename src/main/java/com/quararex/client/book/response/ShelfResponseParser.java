/*
 * Turns a shelf page JSON response into a ShelfResult. handle reads the request's type from params
 * and prefixes it to every section key. If datastate is "1", it parses seven sections in a fixed
 * order: the _jdwb main group, the _top list, the _djdzk list, the _banner1 list, and the _zblj,
 * _dsjp and _rmlz groups. Each section has its own mix of required and optional book fields. A
 * missing required key or a type mismatch in any section aborts the whole parse with
 * AHttpException, so a result is either fully parsed or not returned.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is final and handle keeps all parse state in locals and a fresh ShelfResult, so one
 * instance can be reused across responses.
 */
public final class ShelfResponseParser implements AHandleable {
    /**
     * JSON key names used by handle. Keys starting with an underscore are section suffixes
     * appended to the type. The r_ keys name section attributes, and the b_, rb_ and c_ keys name
     * book attributes.
     */
    private final String dataStateKey;
    private final String jdwbKey;
    private final String topKey;
    private final String djdzkKey;
    private final String banner1Key;
    private final String zbljKey;
    private final String dsjpKey;
    private final String rmlzKey;
    private final String rSignKey;
    private final String rIdKey;
    private final String rNameKey;
    private final String rTypeKey;
    private final String rUrlKey;
    private final String rRedKey;
    private final String rLineKey;
    private final String booksKey;
    private final String bIdKey;
    private final String bNameKey;
    private final String bTimesKey;
    private final String rbDescKey;
    private final String bInfoKey;
    private final String bJpgKey;
    private final String bStateKey;
    private final String bOpnameKey;
    private final String cNameKey;
    private final String cInfoKey;

    public ShelfResponseParser() {
        this.dataStateKey = "datastate";
        this.jdwbKey = "_jdwb";
        this.topKey = "_top";
        this.djdzkKey = "_djdzk";
        this.banner1Key = "_banner1";
        this.zbljKey = "_zblj";
        this.dsjpKey = "_dsjp";
        this.rmlzKey = "_rmlz";
        this.rSignKey = "r_sign";
        this.rIdKey = "r_id";
        this.rNameKey = "r_name";
        this.rTypeKey = "r_type";
        this.rUrlKey = "r_url";
        this.rRedKey = "r_red";
        this.rLineKey = "r_line";
        this.booksKey = "books";
        this.bIdKey = "b_id";
        this.bNameKey = "b_name";
        this.bTimesKey = "b_times";
        this.rbDescKey = "rb_desc";
        this.bInfoKey = "b_info";
        this.bJpgKey = "b_jpg";
        this.bStateKey = "b_state";
        this.bOpnameKey = "b_opname";
        this.cNameKey = "c_name";
        this.cInfoKey = "c_info";
    }

    public final int getContentType() {
        return 1;
    }

    /**
     * Fills a new ShelfResult in place. When datastate is anything but "1", every section stays in
     * its initial empty state and only state is set, and this is still returned normally rather
     * than thrown.
     */
    public final AHandledResult handle(long id, String content, Bundle params) throws AHttpException {
        // These locals are shared across sections. i and j are reset at the start of each section
        // loop, and book is reassigned for each element, so no BookItem2 instance is added twice.
        JSONArray jdwbArray;
        int i;
        BookItem2 book;
        JSONObject jdwbObject;
        JSONArray topArray;
        int j;
        Shelf group;
        JSONArray bookArray;
        JSONObject topObject;
        JSONArray djdzkArray;
        JSONObject djdzkObject;
        Shelf shelf;
        JSONArray bookArray2;
        JSONArray bannerArray;
        JSONObject bannerObject;
        JSONArray htjpArray;
        JSONObject htjpObject;
        JSONArray bookArray3;
        JSONObject zbljObject;
        JSONObject zbljArray;
        JSONObject htjpObject2;
        JSONArray dsjpObject;
        JSONObject bookArray4;
        JSONObject dsjpObject2;
        JSONArray bookArray5;
        JSONObject rmlzObject;
        // Section keys in the response are prefixed with the requested type
        String whichGroup = params.getString("type");
        ShelfResult result = new ShelfResult();
        try {
            JSONObject headerObj = new JSONObject(content);
            // getString throws when datastate is absent, and that becomes AHttpException through
            // the catch below.
            result.state = headerObj.getString(this.dataStateKey);
            if (result.state != null && result.state.equals("1")) {
                // For example, with type "x" this reads the object at key "x_jdwb". Every later
                // section key is built the same way from whichGroup.
                JSONObject jdwbObj = headerObj.getJSONObject(String.valueOf(whichGroup) + this.jdwbKey);
                result.mainGroup.id = jdwbObj.getInt(this.rIdKey);
                result.mainGroup.sign = jdwbObj.getString(this.rSignKey);
                result.mainGroup.name = jdwbObj.getString(this.rNameKey);
                // The main group's id, sign, name and books array are all required.
                jdwbArray = jdwbObj.getJSONArray(this.booksKey);
                for (i = 0; i < jdwbArray.length(); i++) {
                    book = new BookItem2();
                    jdwbObject = jdwbArray.getJSONObject(i);
                    // In this section b_id, b_opname and rb_desc are required. Both name and desc
                    // come from rb_desc, and b_name is not read here.
                    book.bookId = jdwbObject.getString(this.bIdKey);
                    book.opName = jdwbObject.getString(this.bOpnameKey);
                    book.name = jdwbObject.getString(this.rbDescKey);
                    // Optional fields are read only when present, so absent ones keep whatever
                    // default BookItem2 gives them.
                    if (jdwbObject.has(this.bStateKey)) {
                        book.state = jdwbObject.getString(this.bStateKey);
                    }
                    if (jdwbObject.has(this.bTimesKey)) {
                        book.times = jdwbObject.getString(this.bTimesKey);
                    }
                    if (jdwbObject.has(this.bJpgKey)) {
                        book.coverUrl = jdwbObject.getString(this.bJpgKey);
                    }
                    book.desc = jdwbObject.getString(this.rbDescKey);
                    if (jdwbObject.has(this.bInfoKey)) {
                        book.info = jdwbObject.getString(this.bInfoKey);
                    }
                    if (jdwbObject.has(this.cNameKey)) {
                        book.categoryName = jdwbObject.getString(this.cNameKey);
                    }
                    if (jdwbObject.has(this.cInfoKey)) {
                        book.chapterInfo = jdwbObject.getString(this.cInfoKey);
                    }
                    // Books keep response order within each group, here and in every section
                    // below.
                    result.mainGroup.books.add(book);
                }
                // _top is an array of groups. Each element becomes a Shelf holding only books,
                // with its id, sign and name left unset.
                topArray = headerObj.getJSONArray(String.valueOf(whichGroup) + this.topKey);
                i = 0;
                while (i < topArray.length()) {
                    topObject = topArray.getJSONObject(i);
                    bookArray = topObject.getJSONArray(this.booksKey);
                    group = new Shelf();
                    for (j = 0; j < bookArray.length(); j++) {
                        book = new BookItem2();
                        jdwbObject = bookArray.getJSONObject(j);
                        book.bookId = jdwbObject.getString(this.bIdKey);
                        book.opName = jdwbObject.getString(this.bOpnameKey);
                        // Unlike the main group, top books take name from b_name, which is
                        // required here, and never set desc.
                        book.name = jdwbObject.getString(this.bNameKey);
                        if (jdwbObject.has(this.bStateKey)) {
                            book.state = jdwbObject.getString(this.bStateKey);
                        }
                        if (jdwbObject.has(this.bTimesKey)) {
                            book.times = jdwbObject.getString(this.bTimesKey);
                        }
                        if (jdwbObject.has(this.bJpgKey)) {
                            book.coverUrl = jdwbObject.getString(this.bJpgKey);
                        }
                        if (jdwbObject.has(this.bInfoKey)) {
                            book.info = jdwbObject.getString(this.bInfoKey);
                        }
                        if (jdwbObject.has(this.cNameKey)) {
                            book.categoryName = jdwbObject.getString(this.cNameKey);
                        }
                        if (jdwbObject.has(this.cInfoKey)) {
                            book.chapterInfo = jdwbObject.getString(this.cInfoKey);
                        }
                        group.books.add(book);
                    }
                    // One Shelf is added per _top element even when its books array is empty, so
                    // topGroups always has one entry per element.
                    result.topGroups.add(group);
                    i++;
                }
                // _djdzk entries require sign, name, type, id and red. Their books array is
                // optional, and when it is absent the Shelf is still added with no books.
                djdzkArray = headerObj.getJSONArray(String.valueOf(whichGroup) + this.djdzkKey);
                i = 0;
                while (i < djdzkArray.length()) {
                    djdzkObject = djdzkArray.getJSONObject(i);
                    shelf = new Shelf();
                    shelf.sign = djdzkObject.getString(this.rSignKey);
                    shelf.name = djdzkObject.getString(this.rNameKey);
                    shelf.type = djdzkObject.getInt(this.rTypeKey);
                    shelf.id = djdzkObject.getInt(this.rIdKey);
                    shelf.red = djdzkObject.getInt(this.rRedKey);
                    if (djdzkObject.has(this.booksKey)) {
                        bookArray2 = djdzkObject.getJSONArray(this.booksKey);
                        for (j = 0; j < bookArray2.length(); j++) {
                            book = new BookItem2();
                            jdwbObject = bookArray2.getJSONObject(j);
                            // These books get only b_id and b_opname, both required, plus the
                            // optional info, category, chapter and times. Name, state and cover
                            // are not read in this section.
                            book.bookId = jdwbObject.getString(this.bIdKey);
                            book.opName = jdwbObject.getString(this.bOpnameKey);
                            if (jdwbObject.has(this.bInfoKey)) {
                                book.info = jdwbObject.getString(this.bInfoKey);
                            }
                            if (jdwbObject.has(this.cNameKey)) {
                                book.categoryName = jdwbObject.getString(this.cNameKey);
                            }
                            if (jdwbObject.has(this.cInfoKey)) {
                                book.chapterInfo = jdwbObject.getString(this.cInfoKey);
                            }
                            if (jdwbObject.has(this.bTimesKey)) {
                                book.times = jdwbObject.getString(this.bTimesKey);
                            }
                            shelf.books.add(book);
                        }
                    }
                    result.djdzkGroups.add(shelf);
                    i++;
                }
                // Each _banner1 entry requires id, name, sign, type, url and line.
                bannerArray = headerObj.getJSONArray(String.valueOf(whichGroup) + this.banner1Key);
                for (i = 0; i < bannerArray.length(); i++) {
                    bannerObject = bannerArray.getJSONObject(i);
                    shelf = new Shelf();
                    shelf.id = bannerObject.getInt(this.rIdKey);
                    shelf.name = bannerObject.getString(this.rNameKey);
                    shelf.sign = bannerObject.getString(this.rSignKey);
                    shelf.type = bannerObject.getInt(this.rTypeKey);
                    shelf.url = bannerObject.getString(this.rUrlKey);
                    shelf.line = bannerObject.getString(this.rLineKey);
                    // Only types 2 and 4 read books, and for them the books array is required. At
                    // most its first element is kept, so a banner holds zero or one book. For
                    // example, type 2 with three books keeps only index 0, and type 1 skips books
                    // even if they are present.
                    if (shelf.type == 2 || shelf.type == 4) {
                        htjpArray = bannerObject.getJSONArray(this.booksKey);
                        if (htjpArray.length() > 0) {
                            book = new BookItem2();
                            htjpObject = htjpArray.getJSONObject(0);
                            book.bookId = htjpObject.getString(this.bIdKey);
                            book.opName = htjpObject.getString(this.bOpnameKey);
                            // Here b_jpg is required, unlike the has() checks used for covers in
                            // the other sections.
                            book.coverUrl = htjpObject.getString(this.bJpgKey);
                            shelf.books.add(book);
                        }
                    }
                    // Every banner entry is added whatever its type, so bannerGroups matches the
                    // _banner1 array one to one.
                    result.bannerGroups.add(shelf);
                }
                // _zblj, _dsjp and _rmlz follow one pattern. Each is a single object whose id,
                // sign, name and books are required, and it fills the matching preset group in
                // ShelfResult.
                zbljObject = headerObj.getJSONObject(String.valueOf(whichGroup) + this.zbljKey);
                result.zbljGroup.id = zbljObject.getInt(this.rIdKey);
                result.zbljGroup.sign = zbljObject.getString(this.rSignKey);
                result.zbljGroup.name = zbljObject.getString(this.rNameKey);
                bookArray3 = zbljObject.getJSONArray(this.booksKey);
                for (i = 0; i < bookArray3.length(); i++) {
                    book = new BookItem2();
                    zbljArray = bookArray3.getJSONObject(i);
                    book.bookId = zbljArray.getString(this.bIdKey);
                    book.opName = zbljArray.getString(this.bOpnameKey);
                    // In these three groups rb_desc is optional and maps only to name. desc is not
                    // set for them.
                    if (zbljArray.has(this.rbDescKey)) {
                        book.name = zbljArray.getString(this.rbDescKey);
                    }
                    if (zbljArray.has(this.bStateKey)) {
                        book.state = zbljArray.getString(this.bStateKey);
                    }
                    if (zbljArray.has(this.bTimesKey)) {
                        book.times = zbljArray.getString(this.bTimesKey);
                    }
                    if (zbljArray.has(this.bJpgKey)) {
                        book.coverUrl = zbljArray.getString(this.bJpgKey);
                    }
                    if (zbljArray.has(this.bInfoKey)) {
                        book.info = zbljArray.getString(this.bInfoKey);
                    }
                    if (zbljArray.has(this.cNameKey)) {
                        book.categoryName = zbljArray.getString(this.cNameKey);
                    }
                    if (zbljArray.has(this.cInfoKey)) {
                        book.chapterInfo = zbljArray.getString(this.cInfoKey);
                    }
                    result.zbljGroup.books.add(book);
                }
                // In this section htjpObject2 holds the _dsjp object, dsjpObject holds its books
                // array and bookArray4 holds each book.
                htjpObject2 = headerObj.getJSONObject(String.valueOf(whichGroup) + this.dsjpKey);
                result.dsjpGroup.id = htjpObject2.getInt(this.rIdKey);
                result.dsjpGroup.sign = htjpObject2.getString(this.rSignKey);
                result.dsjpGroup.name = htjpObject2.getString(this.rNameKey);
                dsjpObject = htjpObject2.getJSONArray(this.booksKey);
                for (i = 0; i < dsjpObject.length(); i++) {
                    book = new BookItem2();
                    bookArray4 = dsjpObject.getJSONObject(i);
                    book.bookId = bookArray4.getString(this.bIdKey);
                    book.opName = bookArray4.getString(this.bOpnameKey);
                    if (bookArray4.has(this.rbDescKey)) {
                        book.name = bookArray4.getString(this.rbDescKey);
                    }
                    if (bookArray4.has(this.bStateKey)) {
                        book.state = bookArray4.getString(this.bStateKey);
                    }
                    if (bookArray4.has(this.bTimesKey)) {
                        book.times = bookArray4.getString(this.bTimesKey);
                    }
                    if (bookArray4.has(this.bJpgKey)) {
                        book.coverUrl = bookArray4.getString(this.bJpgKey);
                    }
                    if (bookArray4.has(this.bInfoKey)) {
                        book.info = bookArray4.getString(this.bInfoKey);
                    }
                    if (bookArray4.has(this.cNameKey)) {
                        book.categoryName = bookArray4.getString(this.cNameKey);
                    }
                    if (bookArray4.has(this.cInfoKey)) {
                        book.chapterInfo = bookArray4.getString(this.cInfoKey);
                    }
                    result.dsjpGroup.books.add(book);
                }
                // Likewise, dsjpObject2 holds the _rmlz object and bookArray5 holds its books.
                // This is the last section, so finishing this loop means every section was parsed.
                dsjpObject2 = headerObj.getJSONObject(String.valueOf(whichGroup) + this.rmlzKey);
                result.rmlzGroup.id = dsjpObject2.getInt(this.rIdKey);
                result.rmlzGroup.sign = dsjpObject2.getString(this.rSignKey);
                result.rmlzGroup.name = dsjpObject2.getString(this.rNameKey);
                bookArray5 = dsjpObject2.getJSONArray(this.booksKey);
                for (i = 0; i < bookArray5.length(); i++) {
                    book = new BookItem2();
                    rmlzObject = bookArray5.getJSONObject(i);
                    book.bookId = rmlzObject.getString(this.bIdKey);
                    book.opName = rmlzObject.getString(this.bOpnameKey);
                    if (rmlzObject.has(this.rbDescKey)) {
                        book.name = rmlzObject.getString(this.rbDescKey);
                    }
                    if (rmlzObject.has(this.bStateKey)) {
                        book.state = rmlzObject.getString(this.bStateKey);
                    }
                    if (rmlzObject.has(this.bTimesKey)) {
                        book.times = rmlzObject.getString(this.bTimesKey);
                    }
                    if (rmlzObject.has(this.bJpgKey)) {
                        book.coverUrl = rmlzObject.getString(this.bJpgKey);
                    }
                    if (rmlzObject.has(this.bInfoKey)) {
                        book.info = rmlzObject.getString(this.bInfoKey);
                    }
                    if (rmlzObject.has(this.cNameKey)) {
                        book.categoryName = rmlzObject.getString(this.cNameKey);
                    }
                    if (rmlzObject.has(this.cInfoKey)) {
                        book.chapterInfo = rmlzObject.getString(this.cInfoKey);
                    }
                    result.rmlzGroup.books.add(book);
                }
            }
        } catch (Exception e) {
            // A failure from any section lands here, and the partly filled result is discarded.
            // AHttpException is built without the cause, so only the printed stack trace shows
            // which key or value failed.
            e.printStackTrace();
            throw new AHttpException();
        }
        // The ShelfResult goes in the third argument of AHandledResult with the first two null,
        // the same shape DiscoveryParser returns.
        return new AHandledResult(null, null, result);
    }

    public final AHandledResult handle(long id, InputStream is, Bundle params) {
        return null;
    }
}
