/*
 * An unchecked provider exception that carries only a message.
 */
package com.lanvonex.crypto;

import java.security.ProviderException;

public class CryptixException extends ProviderException {

 public CryptixException (final String info) {
 	super (info);
 }

}
