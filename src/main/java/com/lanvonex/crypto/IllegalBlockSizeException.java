/*
 * An unchecked exception that can record a block size and a data size along with its message.
 */
package com.lanvonex.crypto;

public class IllegalBlockSizeException extends RuntimeException {


	/**
	 * With this constructor blockSize and dataSize stay 0.
	 */
	public IllegalBlockSizeException (final String msg) {
		super (msg);
	}

	public int blockSize;

	public int getBlockSize() { return blockSize; }

	public int dataSize;

	public int getDataSize () { return dataSize; }

	/**
	 * Builds the message from both numbers, so (16, 20) gives "blockSize = 16, dataSize = 20".
	 */
	public IllegalBlockSizeException (final int blockSize, final int dataSize) {
		super (new StringBuffer ("blockSize = ").append (blockSize)
		.append (", dataSize = ").append (dataSize).toString ());
		this.blockSize = blockSize;
		this.dataSize = dataSize;
	}

    public IllegalBlockSizeException (final int blockSize, final int dataSize,
                                      final String msg) {
        super (msg);
        this.blockSize = blockSize;
        this.dataSize  = dataSize;
    }

}
