package com.valrorio.blockpuzzle;

import java.io.InputStream;

/**
 * Platform bridge supplied to BlockPuzzle for assets, the certificate hash and the ad view.
 */
public interface IPKProvider {
	
	/**
	*Provide Asset InputStream (Atlas, Font, Music, Sound...)
	* @param filePath path of the asset
	 */
	public InputStream getInputStreamAsset(String filePath);
	
	/**
	 * @return SHA hash of the app certificate
	 */
	public String getSHAEncode();
	
	/**
	 * Hide or show the Ad View
	 * @param show true if show, false if not
	 * @param bottom true to place it at the bottom of the screen, false at the top
	 * @param ratio ratio between height and width of the screen.
	 */
	public void setAdVisible(boolean show, boolean bottom, float ratio);

}
