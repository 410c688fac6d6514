// Stand-in for the QQ sign-in SDK (the service is not rebuilt): an SDK error; the stand-in never reports one.
package com.tencent.tauth;

public class UiError {
}
