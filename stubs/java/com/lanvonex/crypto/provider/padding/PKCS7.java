// Stand-in for the Cryptix-style PKCS#7 padding (not served): pads in place to the block size.
package com.lanvonex.crypto.provider.padding;

public class PKCS7 {
	private int blockSize;

	public void engineSetBlockSize(int size) {
		blockSize = size;
	}

	/** Fills in[offset+length..] up to the next block boundary with the pad count; returns that count. */
	public int pad(byte[] in, int offset, int length) {
		int n = blockSize - length % blockSize;
		for (int i = 0; i < n; i++)
			in[offset + length + i] = (byte) n;
		return n;
	}

	/** Returns the data length of in[offset..offset+length) without its padding. */
	public int unpad(byte[] in, int offset, int length) {
		return length - (in[offset + length - 1] & 0xff);
	}
}
