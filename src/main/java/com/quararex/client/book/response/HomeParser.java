/*
 * Turns the JSON text of the home response into a HomeData made of shelves and shelf lists. The
 * String overload of handle does the work. It reads datastate first and, only when that equals
 * "1", fills every section in a fixed order. Required keys are read through getString, getInt or
 * getJSONArray, and optional ones are guarded by has(). The key constants set in the constructor
 * are shared by all sections, so changing one affects every section that uses it. Any parse error
 * aborts the whole result with an AHttpException rather than returning a partial HomeData.
 */
package com.quararex.client.book.response;

import android.os.Bundle;

import com.alex.http.AHandleable;
import com.alex.http.AHandledResult;
import com.alex.http.AHttpException;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeParser implements AHandleable {
  /**
   * JSON key names, assigned once in the constructor; the r_ keys are read from shelf objects, and
   * the b_, c_ and rb_ keys are read from book objects, in every section that needs them.
   */
  private final String stateKey;
  private final String newZbljKey;
  private final String banner1Key;
  private final String banner2Key;
  private final String banner4Key;
  private final String hbflKey;
  private final String djdzkKey;
  private final String freeDayKey;
  private final String rnamesKey;
  private final String nvsbdKey;
  private final String topKey;
  private final String jdwbKey;
  private final String rmlzKey;
  private final String newXmzqKey;
  private final String nansbdKey;
  private final String signKey;
  private final String idKey;
  private final String nameKey;
  private final String typeKey;
  private final String urlKey;
  private final String redKey;
  private final String lineKey;
  private final String booksKey;
  private final String bIdKey;
  private final String bNameKey;
  private final String bTimesKey;
  private final String descKey;
  private final String infoKey;
  private final String jpgKey;
  private final String stateBookKey;
  private final String opnameKey;

  private final String cNameKey;

  private final String cInfoKey;
  private final String nextOpnameKey;
  private final String nextNameKey;
  private final String nextIdKey;

  public HomeParser() {
    stateKey = "datastate";
    newZbljKey = "home_new_zblj";
    banner1Key = "home_banner1";
    banner2Key = "home_banner2";
    banner4Key = "home_banner4";
    hbflKey = "home_hbfl";
    djdzkKey = "home_djdzk";
    freeDayKey = "free_day";
    rnamesKey = "rnames";
    nvsbdKey = "home_nvsbd";
    topKey = "home_top";
    jdwbKey = "home_jdwb";
    rmlzKey = "home_rmlz";
    newXmzqKey = "home_new_xmzq";
    nansbdKey = "home_nansbd";
    signKey = "r_sign";
    idKey = "r_id";
    nameKey = "r_name";
    typeKey = "r_type";
    urlKey = "r_url";
    redKey = "r_red";
    lineKey = "r_line";
    booksKey = "books";
    bIdKey = "b_id";
    bNameKey = "b_name";
    bTimesKey = "b_times";
    descKey = "rb_desc";
    infoKey = "b_info";
    jpgKey = "b_jpg";
    stateBookKey = "b_state";
    opnameKey = "b_opname";
    cNameKey = "c_name";
    cInfoKey = "c_info";
    nextOpnameKey = "rb_next_b_opname";
    nextNameKey = "rb_next_b_name";
    nextIdKey = "rb_next_b_id";
  }

  @Override
  public AHandledResult handle(long requestId, InputStream in, Bundle bundle) {
    return null;
  }

  @Override
  public int getContentType() {
    return 1;
  }

  /**
   * Builds a HomeData from the response body. A datastate other than "1" is not an error: the call
   * returns the HomeData with that state and the empty shelves the constructor made. When the
   * state is "1", every top-level section fetched with getJSONObject or getJSONArray must be
   * present, or the call throws.
   */
  @Override
  public AHandledResult handle(final long requestId, final String content, final Bundle bundle)
                                                                     throws AHttpException {
    HomeData responses;

    responses = new HomeData();
    try {
      JSONObject jsonObject = new JSONObject(content);

      // A missing datastate throws here and ends in AHttpException, so even a failure response
      // must carry this key.
      responses.state = jsonObject.getString(stateKey);
      boolean success = responses.state != null && responses.state.equals("1");
      if (success) {
        // Each home_banner1 entry becomes one Shelf in banners1List, in array order; r_id, r_name,
        // r_sign, r_type, r_url and r_line are all required.
        JSONArray results = jsonObject.getJSONArray(banner1Key);
        for (int i = 0; i < results.length(); ++i) {
          JSONObject obj = results.getJSONObject(i);
          Shelf info = new Shelf();
          // getInt also accepts a numeric string, so an r_id given as "12" parses to 12, while a
          // non-numeric value throws.
          info.id = obj.getInt(idKey);
          info.name = obj.getString(nameKey);
          info.sign = obj.getString(signKey);
          info.type = obj.getInt(typeKey);
          info.url = obj.getString(urlKey);
          info.line = obj.getString(lineKey);
          // Only types 2 and 4 read the books array, which is then required, and only its first
          // element is kept. A type 3 entry that has books gets none, a type 2 entry with five
          // books gets one BookItem2, and an empty array gets none.
          if (info.type == 2 || info.type == 4) {
            JSONArray books = obj.getJSONArray(booksKey);
            if (books.length() > 0) {
              BookItem2 item = new BookItem2();
              JSONObject instance = books.getJSONObject(0);
              item.id = instance.getString(bIdKey);
              item.opName = instance.getString(opnameKey);
              item.name = instance.getString(bNameKey);
              // Fields checked with has() are optional and keep BookItem2's defaults when the key
              // is absent; every other read is required and throws if missing.
              if (instance.has(bTimesKey)) {
                item.times = instance.getString(bTimesKey);
              }
              info.books.add(item);
            }
          }
          // The entry is added even when no book was taken from it.
          responses.banners1List.add(info);
        }

        // home_new_zblj fills the preallocated newZbljShelf in place; unlike the later sections,
        // b_state, b_jpg and b_info are read here without has(), so a book missing any of them
        // fails the whole response.
        JSONObject newZblj = jsonObject.getJSONObject(newZbljKey);
        responses.newZbljShelf.id = newZblj.getInt(idKey);
        responses.newZbljShelf.sign = newZblj.getString(signKey);
        responses.newZbljShelf.name = newZblj.getString(nameKey);
        JSONArray newZbljBooks = newZblj.getJSONArray(booksKey);
        for (int i = 0; i < newZbljBooks.length(); ++i) {
          BookItem2 book = new BookItem2();
          JSONObject obj = newZbljBooks.getJSONObject(i);
          book.id = obj.getString(bIdKey);
          book.opName = obj.getString(opnameKey);
          // Both name and desc come from rb_desc here, as in most shelf sections; only
          // home_banner1, home_top and the second home_hbfl pass read b_name.
          book.name = obj.getString(descKey);
          book.state = obj.getString(stateBookKey);
          book.jpg = obj.getString(jpgKey);
          book.desc = obj.getString(descKey);
          book.info = obj.getString(infoKey);
          if (obj.has(bTimesKey)) {
            book.times = obj.getString(bTimesKey);
          }
          responses.newZbljShelf.books.add(book);
        }

        // First home_hbfl pass; its required reads (b_id, b_opname, rb_desc) still run and can
        // still throw, even though its books are later discarded.
        JSONObject hbfl = jsonObject.getJSONObject(hbflKey);
        responses.hbflShelf.id = hbfl.getInt(idKey);
        responses.hbflShelf.sign = hbfl.getString(signKey);
        responses.hbflShelf.name = hbfl.getString(nameKey);
        JSONArray hbflBooks = hbfl.getJSONArray(booksKey);
        for (int i = 0; i < hbflBooks.length(); ++i) {
          BookItem2 book = new BookItem2();
          JSONObject obj = hbflBooks.getJSONObject(i);
          book.id = obj.getString(bIdKey);
          book.opName = obj.getString(opnameKey);
          book.name = obj.getString(descKey);
          book.desc = obj.getString(descKey);
          if (obj.has(infoKey)) {
            book.info = obj.getString(infoKey);
          }
          if (obj.has(cNameKey)) {
            book.categoryName = obj.getString(cNameKey);
          }
          if (obj.has(cInfoKey)) {
            book.chapterInfo = obj.getString(cInfoKey);
          }
          if (obj.has(bTimesKey)) {
            book.times = obj.getString(bTimesKey);
          }
          responses.hbflShelf.books.add(book);
        }

        // Each home_djdzk entry becomes a new Shelf in djdzkList. r_red is required here, books is
        // optional, and r_url and r_line are not read, so they stay null. The books get only an
        // id, an opname and the optional fields, leaving name and desc unset.
        JSONArray djdzkResults = jsonObject.getJSONArray(djdzkKey);
        for (int i = 0; i < djdzkResults.length(); ++i) {
          Shelf info = new Shelf();
          JSONObject obj = djdzkResults.getJSONObject(i);
          info.sign = obj.getString(signKey);
          info.name = obj.getString(nameKey);
          info.type = obj.getInt(typeKey);
          info.id = obj.getInt(idKey);
          info.red = obj.getInt(redKey);
          if (obj.has(booksKey)) {
            JSONArray shelfBooks = obj.getJSONArray(booksKey);
            for (int j = 0; j < shelfBooks.length(); ++j) {
              BookItem2 book = new BookItem2();
              JSONObject instance = shelfBooks.getJSONObject(j);
              book.id = instance.getString(bIdKey);
              book.opName = instance.getString(opnameKey);
              if (instance.has(infoKey)) {
                book.info = instance.getString(infoKey);
              }
              if (instance.has(cNameKey)) {
                book.categoryName = instance.getString(cNameKey);
              }
              if (instance.has(cInfoKey)) {
                book.chapterInfo = instance.getString(cInfoKey);
              }
              if (instance.has(bTimesKey)) {
                book.times = instance.getString(bTimesKey);
              }
              info.books.add(book);
            }
          }
          responses.djdzkList.add(info);
        }

        // Every free_day book must carry rb_next_b_id, rb_next_b_name and rb_next_b_opname; no
        // other section reads these keys.
        JSONObject freeDay = jsonObject.getJSONObject(freeDayKey);
        responses.freeDayShelf.id = freeDay.getInt(idKey);
        responses.freeDayShelf.sign = freeDay.getString(signKey);
        responses.freeDayShelf.name = freeDay.getString(nameKey);
        JSONArray freeDayBooks = freeDay.getJSONArray(booksKey);
        for (int i = 0; i < freeDayBooks.length(); ++i) {
          BookItem2 book = new BookItem2();
          JSONObject obj = freeDayBooks.getJSONObject(i);
          book.id = obj.getString(bIdKey);
          book.opName = obj.getString(opnameKey);
          book.name = obj.getString(descKey);
          if (obj.has(stateBookKey)) {
            book.state = obj.getString(stateBookKey);
          }
          if (obj.has(bTimesKey)) {
            book.times = obj.getString(bTimesKey);
          }
          if (obj.has(jpgKey)) {
            book.jpg = obj.getString(jpgKey);
          }
          book.desc = obj.getString(descKey);
          if (obj.has(infoKey)) {
            book.info = obj.getString(infoKey);
          }
          book.nextId = obj.getString(nextIdKey);
          book.nextName = obj.getString(nextNameKey);
          book.nextOpName = obj.getString(nextOpnameKey);
          responses.freeDayShelf.books.add(book);
        }

        // home_nvsbd, home_jdwb, home_rmlz and home_nansbd are parsed by blocks that read the same
        // fields: b_id, b_opname and rb_desc are required and the rest are optional. Keeping them
        // in step means editing each of the four.
        JSONObject nvsbd = jsonObject.getJSONObject(nvsbdKey);
        responses.nvsbdShelf.id = nvsbd.getInt(idKey);
        responses.nvsbdShelf.sign = nvsbd.getString(signKey);
        responses.nvsbdShelf.name = nvsbd.getString(nameKey);
        JSONArray nvsbdBooks = nvsbd.getJSONArray(booksKey);
        for (int i = 0; i < nvsbdBooks.length(); ++i) {
          BookItem2 book = new BookItem2();
          JSONObject obj = nvsbdBooks.getJSONObject(i);
          book.id = obj.getString(bIdKey);
          book.opName = obj.getString(opnameKey);
          book.name = obj.getString(descKey);
          if (obj.has(stateBookKey)) {
            book.state = obj.getString(stateBookKey);
          }
          if (obj.has(bTimesKey)) {
            book.times = obj.getString(bTimesKey);
          }
          if (obj.has(jpgKey)) {
            book.jpg = obj.getString(jpgKey);
          }
          book.desc = obj.getString(descKey);
          if (obj.has(infoKey)) {
            book.info = obj.getString(infoKey);
          }
          if (obj.has(cNameKey)) {
            book.categoryName = obj.getString(cNameKey);
          }
          if (obj.has(cInfoKey)) {
            book.chapterInfo = obj.getString(cInfoKey);
          }
          responses.nvsbdShelf.books.add(book);
        }

        JSONObject jdwb = jsonObject.getJSONObject(jdwbKey);
        responses.jdwbShelf.id = jdwb.getInt(idKey);
        responses.jdwbShelf.sign = jdwb.getString(signKey);
        responses.jdwbShelf.name = jdwb.getString(nameKey);
        JSONArray jdwbBooks = jdwb.getJSONArray(booksKey);
        for (int i = 0; i < jdwbBooks.length(); ++i) {
          BookItem2 book = new BookItem2();
          JSONObject obj = jdwbBooks.getJSONObject(i);
          book.id = obj.getString(bIdKey);
          book.opName = obj.getString(opnameKey);
          book.name = obj.getString(descKey);
          if (obj.has(stateBookKey)) {
            book.state = obj.getString(stateBookKey);
          }
          if (obj.has(bTimesKey)) {
            book.times = obj.getString(bTimesKey);
          }
          if (obj.has(jpgKey)) {
            book.jpg = obj.getString(jpgKey);
          }
          book.desc = obj.getString(descKey);
          if (obj.has(infoKey)) {
            book.info = obj.getString(infoKey);
          }
          if (obj.has(cNameKey)) {
            book.categoryName = obj.getString(cNameKey);
          }
          if (obj.has(cInfoKey)) {
            book.chapterInfo = obj.getString(cInfoKey);
          }
          responses.jdwbShelf.books.add(book);
        }

        JSONObject rmlz = jsonObject.getJSONObject(rmlzKey);
        responses.rmlzShelf.id = rmlz.getInt(idKey);
        responses.rmlzShelf.sign = rmlz.getString(signKey);
        responses.rmlzShelf.name = rmlz.getString(nameKey);
        JSONArray rmlzBooks = rmlz.getJSONArray(booksKey);
        for (int i = 0; i < rmlzBooks.length(); ++i) {
          BookItem2 book = new BookItem2();
          JSONObject obj = rmlzBooks.getJSONObject(i);
          book.id = obj.getString(bIdKey);
          book.opName = obj.getString(opnameKey);
          book.name = obj.getString(descKey);
          if (obj.has(stateBookKey)) {
            book.state = obj.getString(stateBookKey);
          }
          if (obj.has(bTimesKey)) {
            book.times = obj.getString(bTimesKey);
          }
          if (obj.has(jpgKey)) {
            book.jpg = obj.getString(jpgKey);
          }
          book.desc = obj.getString(descKey);
          if (obj.has(infoKey)) {
            book.info = obj.getString(infoKey);
          }
          if (obj.has(cNameKey)) {
            book.categoryName = obj.getString(cNameKey);
          }
          if (obj.has(cInfoKey)) {
            book.chapterInfo = obj.getString(cInfoKey);
          }
          responses.rmlzShelf.books.add(book);
        }

        // Same fields as the four blocks above except b_state, which is never read, so state stays
        // unset for these books.
        JSONObject newXmzq = jsonObject.getJSONObject(newXmzqKey);
        responses.newXmzqShelf.id = newXmzq.getInt(idKey);
        responses.newXmzqShelf.sign = newXmzq.getString(signKey);
        responses.newXmzqShelf.name = newXmzq.getString(nameKey);
        JSONArray newXmzqBooks = newXmzq.getJSONArray(booksKey);
        for (int i = 0; i < newXmzqBooks.length(); ++i) {
          BookItem2 item = new BookItem2();
          JSONObject obj = newXmzqBooks.getJSONObject(i);
          item.id = obj.getString(bIdKey);
          item.opName = obj.getString(opnameKey);
          item.name = obj.getString(descKey);
          if (obj.has(bTimesKey)) {
            item.times = obj.getString(bTimesKey);
          }
          if (obj.has(jpgKey)) {
            item.jpg = obj.getString(jpgKey);
          }
          item.desc = obj.getString(descKey);
          if (obj.has(infoKey)) {
            item.info = obj.getString(infoKey);
          }
          if (obj.has(cNameKey)) {
            item.categoryName = obj.getString(cNameKey);
          }
          if (obj.has(cInfoKey)) {
            item.chapterInfo = obj.getString(cInfoKey);
          }
          responses.newXmzqShelf.books.add(item);
        }

        JSONObject nansbd = jsonObject.getJSONObject(nansbdKey);
        responses.nansbdShelf.id = nansbd.getInt(idKey);
        responses.nansbdShelf.sign = nansbd.getString(signKey);
        responses.nansbdShelf.name = nansbd.getString(nameKey);
        JSONArray nansbdBooks = nansbd.getJSONArray(booksKey);
        for (int i = 0; i < nansbdBooks.length(); ++i) {
          BookItem2 book = new BookItem2();
          JSONObject obj = nansbdBooks.getJSONObject(i);
          book.id = obj.getString(bIdKey);
          book.opName = obj.getString(opnameKey);
          book.name = obj.getString(descKey);
          if (obj.has(stateBookKey)) {
            book.state = obj.getString(stateBookKey);
          }
          if (obj.has(bTimesKey)) {
            book.times = obj.getString(bTimesKey);
          }
          if (obj.has(jpgKey)) {
            book.jpg = obj.getString(jpgKey);
          }
          book.desc = obj.getString(descKey);
          if (obj.has(infoKey)) {
            book.info = obj.getString(infoKey);
          }
          if (obj.has(cNameKey)) {
            book.categoryName = obj.getString(cNameKey);
          }
          if (obj.has(cInfoKey)) {
            book.chapterInfo = obj.getString(cInfoKey);
          }
          responses.nansbdShelf.books.add(book);
        }

        // home_top is an array of groups, and each group becomes a Shelf holding only books. Its
        // id, type and red stay 0, and its sign, name, url and line stay null. Book names here
        // come from b_name, which is required.
        JSONArray topResults = jsonObject.getJSONArray(topKey);
        for (int i = 0; i < topResults.length(); ++i) {
          JSONObject json = topResults.getJSONObject(i);
          JSONArray topBooks = json.getJSONArray(booksKey);

          Shelf info = new Shelf();
          for (int j = 0; j < topBooks.length(); ++j) {
            BookItem2 book = new BookItem2();
            JSONObject obj = topBooks.getJSONObject(j);
            book.id = obj.getString(bIdKey);
            book.opName = obj.getString(opnameKey);
            book.name = obj.getString(bNameKey);
            if (obj.has(stateBookKey)) {
              book.state = obj.getString(stateBookKey);
            }
            if (obj.has(bTimesKey)) {
              book.times = obj.getString(bTimesKey);
            }
            if (obj.has(jpgKey)) {
              book.jpg = obj.getString(jpgKey);
            }
            if (obj.has(infoKey)) {
              book.info = obj.getString(infoKey);
            }
            if (obj.has(cNameKey)) {
              book.categoryName = obj.getString(cNameKey);
            }
            if (obj.has(cInfoKey)) {
              book.chapterInfo = obj.getString(cInfoKey);
            }
            info.books.add(book);
          }
          responses.topList.add(info);
        }

        // home_banner2 mirrors home_banner1, except that the single book taken for types 2 and 4
        // gets only b_id and b_opname.
        JSONArray banner2Results = jsonObject.getJSONArray(banner2Key);
        for (int i = 0; i < banner2Results.length(); ++i) {
          JSONObject json = banner2Results.getJSONObject(i);
          Shelf info = new Shelf();
          info.id = json.getInt(idKey);
          info.name = json.getString(nameKey);
          info.sign = json.getString(signKey);
          info.type = json.getInt(typeKey);
          info.url = json.getString(urlKey);
          info.line = json.getString(lineKey);
          if (info.type == 2 || info.type == 4) {
            JSONArray bannerBooks = json.getJSONArray(booksKey);
            if (bannerBooks.length() > 0) {
              BookItem2 book = new BookItem2();
              JSONObject obj = bannerBooks.getJSONObject(0);
              book.id = obj.getString(bIdKey);
              book.opName = obj.getString(opnameKey);
              info.books.add(book);
            }
          }
          responses.banners2List.add(info);
        }

        // home_banner4 is a single object, and its books array is read whatever r_type is, so it
        // is required for every type; again only the first book is kept.
        JSONObject banner4 = jsonObject.getJSONObject(banner4Key);
        responses.banner4Shelf.id = banner4.getInt(idKey);
        responses.banner4Shelf.name = banner4.getString(nameKey);
        responses.banner4Shelf.sign = banner4.getString(signKey);
        responses.banner4Shelf.type = banner4.getInt(typeKey);
        responses.banner4Shelf.url = banner4.getString(urlKey);
        responses.banner4Shelf.line = banner4.getString(lineKey);
        JSONArray banner4Books = banner4.getJSONArray(booksKey);
        if (banner4Books.length() > 0) {
          BookItem2 item = new BookItem2();
          JSONObject obj = banner4Books.getJSONObject(0);
          item.id = obj.getString(bIdKey);
          item.opName = obj.getString(opnameKey);
          responses.banner4Shelf.books.add(item);
        }

        // Reads the same home_hbfl object again, so id, sign and name receive the values they
        // already got in the first pass.
        JSONObject hbflAgain = jsonObject.getJSONObject(hbflKey);
        responses.hbflShelf.id = hbflAgain.getInt(idKey);
        responses.hbflShelf.sign = hbflAgain.getString(signKey);
        responses.hbflShelf.name = hbflAgain.getString(nameKey);
        // home_hbfl is read a second time here: its books replace those of the first pass.
        responses.hbflShelf.books.clear();
        JSONArray hbflAgainBooks = hbflAgain.getJSONArray(booksKey);
        for (int i = 0; i < hbflAgainBooks.length(); ++i) {
          BookItem2 book = new BookItem2();
          JSONObject obj = hbflAgainBooks.getJSONObject(i);
          book.id = obj.getString(bIdKey);
          book.opName = obj.getString(opnameKey);
          // b_name wins when present; otherwise rb_desc is used, so a book with only rb_desc gets
          // that text as both name and desc.
          book.name = obj.has(bNameKey) ? obj.getString(bNameKey) : obj.getString(descKey);
          if (obj.has(bTimesKey)) {
            book.times = obj.getString(bTimesKey);
          }
          if (obj.has(jpgKey)) {
            book.jpg = obj.getString(jpgKey);
          }
          book.desc = obj.getString(descKey);
          if (obj.has(infoKey)) {
            book.info = obj.getString(infoKey);
          }
          if (obj.has(cNameKey)) {
            book.categoryName = obj.getString(cNameKey);
          }
          if (obj.has(cInfoKey)) {
            book.chapterInfo = obj.getString(cInfoKey);
          }
          responses.hbflShelf.books.add(book);
        }
      }
    } catch (Exception ex) {
      // Every failure lands here, whether malformed JSON, a missing required key or a wrong value
      // type. Only the stack trace is printed, and the AHttpException is created without
      // arguments, so the caller cannot tell which section failed.
      ex.printStackTrace();
      throw new AHttpException();
    }
    // The parsed HomeData is passed as the third argument, with null for the other two.
    return new AHandledResult(null, null, responses);
  }
}
