/*
 * Status plus an untyped list of items that starts out empty.
 */
package com.quararex.client.book.response;

import java.util.ArrayList;
import java.util.List;

public final class ItemListResponse extends BaseResponse {
    public List items = new ArrayList();

}
