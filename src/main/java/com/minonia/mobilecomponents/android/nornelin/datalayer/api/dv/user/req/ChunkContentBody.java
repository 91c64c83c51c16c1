/*
 * Streams one fixed-size slice of a file channel as a multipart body part, starting at a byte
 * offset and copying at most chunkSize bytes through a 4 KB buffer. The reported content length is
 * the chunk size, and the file name and charset are only stored and handed back through the
 * getters.
 */
package com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.http.entity.mime.content.AbstractContentBody;

/**
 * Custom ContentBody class to support chunking during file uploads.
 * 
 */
public class ChunkContentBody extends AbstractContentBody {

	private static final int BUFF_SIZE = 4 * 1024;
	private FileChannel fileChannel;
	private String fileName;
	private String charset;
	private long position;
	private int chunkSize;

	public ChunkContentBody(FileChannel fileChannel, long position, int chunkSize) {
		// Without a MIME type the part is sent as generic binary with no file name or charset.
		this(fileChannel, position, chunkSize, "application/octet-stream", null, null);
	}

	public ChunkContentBody(FileChannel fileChannel, long position, int chunkSize, String mimeType, String fileName,
			String charset) {
		super(mimeType);
		this.fileChannel = fileChannel;
		this.fileName = fileName;
		this.charset = charset;
		this.chunkSize = chunkSize;
		this.position = position;
	}

    /**
     * Gets the character set.
     * 
     * @return The character set.
     */
	@Override
	public String getCharset() {
		return charset;
	}

    /**
     * Gets the content length.
     * 
     * @return The content length.
     */
	@Override
	public long getContentLength() {
		return this.chunkSize;
	}

    /**
     * Gets the file name.
     * 
     * @return The file name.
     */
	@Override
	public String getFilename() {
		return fileName;
	}

	/* (non-Javadoc)
	 * @see org.apache.http.entity.mime.content.AbstractContentBody#getTransferEncoding()
	 */
	@Override
	public String getTransferEncoding() {

		return "binary";
	}

	/**
	 * @param fileName The file name.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;

	}

	/* (non-Javadoc)
	 * @see org.apache.http.entity.mime.content.AbstractContentBody#writeTo(java.io.OutputStream)
	 */
	@Override
	public void writeTo(OutputStream out) throws IOException {
		if (out == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		// Seeks on every call, so writing the body again resends the same chunk.
		fileChannel.position(position);
		ByteBuffer byteBuffer = ByteBuffer.allocate(BUFF_SIZE);
		// A chunk smaller than the buffer caps the very first read.
		if (BUFF_SIZE > chunkSize)
			byteBuffer.limit(chunkSize);
		int numOfBytesRead = 0;
		int totalRead = 0;
		while ((numOfBytesRead = fileChannel.read(byteBuffer)) > 0) {
			totalRead += numOfBytesRead;
			out.write(byteBuffer.array(), 0, numOfBytesRead);
			// clear() resets the limit to the full 4096, so the shortened limit below must come
			// after it; for chunkSize 10000 the reads take 4096, 4096, then 1808 bytes before the
			// break.
			byteBuffer.clear();
			if (chunkSize == totalRead)
				break;
			if (BUFF_SIZE >= (chunkSize - totalRead))
				byteBuffer.limit(chunkSize - totalRead);
		}
		out.flush();
	}

}
