final class SocketStream {
	SocketStream(java.net.Socket socket, Platform platform) throws java.io.IOException {
		throw new UnsupportedOperationException("pending: network");
	}

	final void write(int check, int offset, byte[] data, int length) throws java.io.IOException {
		throw new UnsupportedOperationException("pending: network");
	}

	final int available(int check) throws java.io.IOException {
		throw new UnsupportedOperationException("pending: network");
	}

	final int read(int check) throws java.io.IOException {
		throw new UnsupportedOperationException("pending: network");
	}

	final void read(int offset, byte[] data, boolean check, int length) throws java.io.IOException {
		throw new UnsupportedOperationException("pending: network");
	}

	final void close(int check) {
		throw new UnsupportedOperationException("pending: network");
	}
}
