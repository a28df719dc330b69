import java.io.EOFException;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A byte stream over a connected socket, as the update-server code and the login use it: whole
 * writes, a count of the bytes waiting, blocking reads of one byte or of a run of bytes, and close.
 * After close (or a failed read at the end of the stream) every call throws an IOException.
 */
final class SocketStream {
	private final Socket socket;
	private final PushbackInputStream in;
	private final OutputStream out;
	private boolean closed;

	SocketStream(java.net.Socket socket, Platform platform) throws java.io.IOException {
		this.socket = socket;
		// A read that waits longer than the update server's own idle limit is a lost link.
		socket.setSoTimeout(30000);
		socket.setTcpNoDelay(true);
		in = new PushbackInputStream(socket.getInputStream());
		out = socket.getOutputStream();
	}

	final void write(int check, int offset, byte[] data, int length) throws java.io.IOException {
		try {
			if (closed)
				throw new IOException("stream closed");
			out.write(data, offset, length);
			out.flush();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SocketStream.write(" + check + ',' + offset + ','
					+ (data != null ? "{...}" : "null") + ',' + length + ')');
		}
	}

	/**
	 * The bytes waiting, or -1 once the other side has ended the stream (the update code takes a
	 * negative count as a lost link).
	 */
	final int available(int check) throws java.io.IOException {
		if (closed)
			throw new IOException("stream closed");
		int count = in.available();
		if (count > 0)
			return count;
		// With nothing waiting, a read of a millisecond tells an ended stream from a quiet one.
		socket.setSoTimeout(1);
		try {
			int value = in.read();
			if (value < 0)
				return -1;
			in.unread(value);
			return in.available();
		} catch (java.net.SocketTimeoutException e) {
			return 0;
		} finally {
			socket.setSoTimeout(30000);
		}
	}

	final int read(int check) throws java.io.IOException {
		try {
			if (closed)
				throw new IOException("stream closed");
			int value = in.read();
			if (value < 0)
				throw new EOFException();
			return value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SocketStream.read(" + check + ')');
		}
	}

	/**
	 * Reads exactly length bytes into data from offset on, waiting for them as needed.
	 */
	final void read(int offset, byte[] data, boolean check, int length) throws java.io.IOException {
		try {
			if (closed)
				throw new IOException("stream closed");
			while (length > 0) {
				int count = in.read(data, offset, length);
				if (count < 0)
					throw new EOFException();
				offset += count;
				length -= count;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SocketStream.read(" + offset + ',' + (data != null ? "{...}" : "null") + ','
					+ check + ',' + length + ')');
		}
	}

	final void close(int check) {
		closed = true;
		try {
			socket.close();
		} catch (IOException e) {
			// the socket is given up either way
		}
	}
}
