/*
 * Result of NodeListHandler: the key string, plus a node list that starts empty so the parser can
 * append to it. The state field is inherited from BaseResponse.
 */
package com.quararex.client.activity.extern;

import java.util.ArrayList;
import java.util.List;

import com.quararex.client.book.response.BaseResponse;

public final class NodeListResult extends BaseResponse
{
    public List nodes;
    public String key;

    public NodeListResult() {
        nodes = new ArrayList();
    }
}
