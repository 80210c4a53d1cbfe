/*
 * Resolves asset file names into PKResourceFileHandle objects that point back at this resolver,
 * which forwards each stream and SHA-encode request to the provider given at construction.
 */
package com.valrorio.blockpuzzle;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

public class PKResourceFileHandleResolver implements FileHandleResolver{
	private IPKProvider provider;

	public PKResourceFileHandleResolver(IPKProvider provider) {
		this.provider = provider;
	}
	@Override
	public FileHandle resolve(String fileName) {
		return new PKResourceFileHandle(this, fileName);
	}
	public InputStream getInputStreamAsset(String fileName){
		return provider.getInputStreamAsset(fileName);
	}
	public String getSHAEncode(){
		return provider.getSHAEncode();
	}
}
