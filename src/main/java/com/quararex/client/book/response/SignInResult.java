/*
 * Sign-in status from SignInHandler; signedIn is true only when isSingin was 1.
 */
package com.quararex.client.book.response;

public final class SignInResult extends BaseResponse
{
  public int line;
  public boolean signedIn;
  public int total;
}
