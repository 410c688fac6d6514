/*
 * Groups the parsed category page: six named sections plus two banner slots, all pre-built so
 * readers never see null sections.
 */
package com.quararex.client.book.response;

public final class ClassifyResult extends BaseResponse{
	public ClassifySection jkcySection = new ClassifySection();
	public ClassifySection dsynSection = new ClassifySection();
	public ClassifySection wxxxSection = new ClassifySection();
	public ClassifySection xdyqSection = new ClassifySection();
	public ClassifySection gdyqSection = new ClassifySection();
	public ClassifySection xhqhSection = new ClassifySection();
	/**
	 * The banner slots use only url and books; their id, type and name keep their defaults.
	 */
	public ClassifySection bannerFirst = new ClassifySection();
	public ClassifySection bannerSecond = new ClassifySection();
	
}
