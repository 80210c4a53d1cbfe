/*
 * A FileHandle whose read() pulls bytes through the resolver from the stored asset path, and whose
 * readBytes() AES-decrypts them with a key derived from the resolver's encoded signature value.
 * child(), sibling() and parent() return handles of this same class. Files a loader finds relative
 * to a loaded file are therefore read and decrypted the same way.
 */
package com.valrorio.blockpuzzle;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.File;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PKResourceFileHandle extends FileHandle {
    private PKResourceFileHandleResolver resolver;
    private String path;
    public PKResourceFileHandle(PKResourceFileHandleResolver resolver, String fileName) {
        // Backslashes become slashes so the stored path matches asset-style paths. The type is
        // always Absolute, which matters only for the parent() fallback.
        file = new File(fileName.replace('\\', '/'));
        type = Files.FileType.Absolute;
        path = fileName.replace('\\', '/');
        this.resolver = resolver;
    }

    public PKResourceFileHandle(PKResourceFileHandleResolver resolver, File file) {
        this.file = file;
        type = Files.FileType.Absolute;
        path = file.getPath().replace('\\', '/');
        this.resolver = resolver;
    }

    public FileHandle child(String name) {
        name = name.replace('\\', '/');
        // An empty path takes the name as is, because new File(new File(""), name) would resolve
        // to an absolute "/name".
        if (file.getPath().length() == 0)
            return new PKResourceFileHandle(this.resolver, new File(name));
        return new PKResourceFileHandle(this.resolver, new File(file, name));
    }

    public FileHandle sibling(String name) {
        name = name.replace('\\', '/');
        return new PKResourceFileHandle(this.resolver, new File(file.getParent(), name));
    }

    public FileHandle parent() {
        File parent = file.getParentFile();
        if (parent == null) {
            // Since both constructors set Absolute, a top-level file's parent is always "/".
            if (type == Files.FileType.Absolute)
                parent = new File("/");
            else
                parent = new File("");
        }
        return new PKResourceFileHandle(resolver, parent);
    }

    public byte[] readBytes() {
        // The AES key is the encoded signature hash, cut or left-padded with 'G' to 16 characters.
        String keyStr = resolver.getSHAEncode();
        int keyLen = 16;
        if (keyStr.length() > keyLen) {
            keyStr = keyStr.substring(0, keyLen);
        } else if (keyStr.length() < keyLen) {
            int need = keyLen - keyStr.length();
            // For example, a 12-character value gets four 'G's prepended, and a longer one keeps
            // only its first 16 characters.
            for (int i = 0; i < need; i++) keyStr = "G" + keyStr;
        }

        byte[] output = null;
        try {
            byte[] key = keyStr.getBytes();
            // The bare "AES" name leaves the mode and padding to the provider's defaults.
            SecretKeySpec aesKey = new SecretKeySpec(key, ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            int fileLen = (int) length();
            // length() is only a size hint for the copy buffer, and 0 is replaced with 512.
            if (fileLen == 0) fileLen = 512;
            InputStream is = read();
            byte[] buffer = StreamUtils.copyStreamToByteArray(is, fileLen);
            StreamUtils.closeQuietly(is);
            output = cipher.doFinal(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    private static final String ALGORITHM = "AES";
    public InputStream read() {
        return resolver.getInputStreamAsset(path);
    }
}
