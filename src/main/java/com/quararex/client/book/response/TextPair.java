/*
 * A response carrying two strings, label and text, both initially null.
 */
package com.quararex.client.book.response;

public final class TextPair extends BaseResponse {
  public String label;
  public String text;
}
