// Stand-in for the Cryptix-style CBC mode (not served): CBC over the given cipher, done by
// javax.crypto without padding; chaining carries over from one engineUpdate to the next.
package com.lanvonex.crypto.provider.mode;

import com.lanvonex.crypto.provider.cipher.Rijndael;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

public class CBC {
	private Cipher cipher;
	private byte[] iv;

	public CBC(Rijndael rijndael) throws GeneralSecurityException {
		cipher = Cipher.getInstance(Rijndael.ALGORITHM + "/CBC/NoPadding");
	}

	public void setInitializationVector(byte[] iv) {
		this.iv = iv;
	}

	public int engineBlockSize() {
		return cipher.getBlockSize();
	}

	public void engineInitEncrypt(Key key) throws GeneralSecurityException {
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
	}

	public void engineInitDecrypt(Key key) throws GeneralSecurityException {
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
	}

	public int engineUpdate(byte[] in, int inOffset, int inLen, byte[] out, int outOffset) throws GeneralSecurityException {
		return cipher.update(in, inOffset, inLen, out, outOffset);
	}
}
