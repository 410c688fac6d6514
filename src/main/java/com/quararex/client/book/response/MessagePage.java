/*
 * One page of comments: page number, total count and the CommentItem entries parsed for it.
 */
package com.quararex.client.book.response;

import java.util.ArrayList;
import java.util.List;

public final class MessagePage extends BaseResponse {
  public int total;
  public int pageNo;
  public List messages;

  public MessagePage() {
    messages = new ArrayList();
  }
}
