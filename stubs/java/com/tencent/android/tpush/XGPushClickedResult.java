// Stand-in for the XG push SDK (the service is not rebuilt): a clicked push notification; the stand-in delivers
// no pushes, so none is ever made.
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private String customContent;

	public String getCustomContent() {
		return customContent;
	}
}
