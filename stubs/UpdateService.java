import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stand-in server's update service, for a connection whose first byte was 15: the revision
 * handshake, then 4-byte messages from the client ([op][archive][group u16]) answered from
 * CacheBuilder's cache. Ops: 0 normal and 1 urgent request, 2 logged in and 3 logged out, 4 the
 * XOR key (the second byte) for all later bytes sent. A response is archive u8, group u16,
 * compression u8, length i32 and the container's body, cut into 512-byte blocks: the first holds
 * the 8-byte header and 504 bytes, each later one the byte 0xFF and 511 bytes.
 */
final class UpdateService {
	static final int REVISION = 457;

	static void serve(DataInputStream in, DataOutputStream out) throws IOException {
		int revision = in.readInt();
		if (revision != REVISION) {
			out.writeByte(6);
			out.flush();
			System.out.println("update: revision " + revision + " refused");
			return;
		}
		out.writeByte(0);
		out.flush();
		CacheBuilder cache = CacheBuilder.get();
		int key = 0;
		byte[] message = new byte[4];
		while (true) {
			in.readFully(message);
			int op = message[0] & 0xff;
			int archive = message[1] & 0xff;
			int group = (message[2] & 0xff) << 8 | message[3] & 0xff;
			if (op == 0 || op == 1) {
				byte[] container = cache.container(archive, group);
				System.out.println("update: " + (op == 1 ? "urgent " : "normal ") + archive + "/" + group
						+ (container == null ? " (none)" : ""));
				if (container != null)
					out.write(response(archive, group, container, key));
				out.flush();
			} else if (op == 2 || op == 3)
				System.out.println("update: client logged " + (op == 2 ? "in" : "out"));
			else if (op == 4) {
				key = message[1] & 0xff;
				System.out.println("update: XOR key " + key);
			} else
				System.out.println("update: unknown op " + op);
		}
	}

	/** The framed response for one container, every byte XORed with key. */
	static byte[] response(int archive, int group, byte[] container, int key) {
		// The container's compression and length go into the header; its body follows.
		int body = container.length - 5;
		int size = 8 + body;
		int blocks = size <= 512 ? 0 : (size - 512 + 510) / 511;
		byte[] bytes = new byte[size + blocks];
		bytes[0] = (byte) archive;
		bytes[1] = (byte) (group >> 8);
		bytes[2] = (byte) group;
		System.arraycopy(container, 0, bytes, 3, 5);
		int at = 8;
		int from = 5;
		int inBlock = 8;
		while (from < container.length) {
			if (inBlock == 512) {
				bytes[at++] = (byte) 0xff;
				inBlock = 1;
			}
			int n = Math.min(512 - inBlock, container.length - from);
			System.arraycopy(container, from, bytes, at, n);
			at += n;
			from += n;
			inBlock += n;
		}
		if (key != 0)
			for (int i = 0; i < bytes.length; i++)
				bytes[i] ^= key;
		return bytes;
	}
}
