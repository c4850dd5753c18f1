// Stand-in for the Cryptix-style Rijndael block cipher (not served): names the AES cipher that
// the modes hand on to javax.crypto.
package com.lanvonex.crypto.provider.cipher;

public class Rijndael {
	public static final String ALGORITHM = "AES";
}
