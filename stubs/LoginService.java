import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stand-in's login service (first byte 20, see Server). It answers with 0 and a
 * server key, reads the login packet (type 1 a new login, 2 a reconnect, length, revision and the
 * block encrypted with its own RSA key: stubs/login-key.private, whose public half
 * stubs/login-key.pub the client takes with -Dlogin.rsa.key), checks the name and password against
 * stubs/accounts.txt and answers a response code: 2 logged in (then the rights byte, a flag byte and
 * the game session), 3 wrong name or password, 4 account disabled, 5 already logged in, 6 a client
 * of another revision, 10 a block that does not decrypt.
 */
final class LoginService {
	static final Set<String> ONLINE = Collections.synchronizedSet(new HashSet<>());
	private static final SecureRandom RANDOM = new SecureRandom();

	static void serve(Socket socket, DataInputStream in, DataOutputStream out) throws IOException {
		long serverKey = RANDOM.nextLong();
		out.writeByte(0);
		out.writeLong(serverKey);
		out.flush();
		int type = in.readUnsignedByte();
		int length = in.readUnsignedByte();
		byte[] packet = new byte[length];
		in.readFully(packet);
		Login login = decode(packet, privateKey());
		int code = check(type, login, serverKey);
		System.out.println("login " + (login == null ? "?" : login.name) + ": " + code);
		out.writeByte(code);
		if (code != 2) {
			out.flush();
			return;
		}
		Account account = Account.find(login.name);
		out.writeByte(account.rights);
		out.writeByte(0);
		out.flush();
		ONLINE.add(login.name);
		try {
			new GameSession(socket, in, out, login.name, login.seeds).run();
		} finally {
			ONLINE.remove(login.name);
		}
	}

	/** The fields of a login packet. */
	static final class Login {
		int revision;
		int[] seeds = new int[4];
		String name;
		String password;
	}

	/**
	 * Reads the login packet after its length byte: the revision, then the RSA block (a length byte
	 * and the encrypted bytes); null when the block does not decrypt to one that starts with 10.
	 */
	static Login decode(byte[] packet, BigInteger[] key) {
		Login login = new Login();
		login.revision = (packet[0] & 0xff) << 24 | (packet[1] & 0xff) << 16 | (packet[2] & 0xff) << 8 | packet[3] & 0xff;
		int length = packet[4] & 0xff;
		byte[] encrypted = new byte[length];
		System.arraycopy(packet, 5, encrypted, 0, length);
		byte[] block = new BigInteger(encrypted).modPow(key[1], key[0]).toByteArray();
		if (block.length < 19 || block[0] != 10)
			return null;
		int position = 1;
		for (int i = 0; i < 4; i++, position += 4)
			login.seeds[i] = (block[position] & 0xff) << 24 | (block[position + 1] & 0xff) << 16
					| (block[position + 2] & 0xff) << 8 | block[position + 3] & 0xff;
		int end = position;
		while (end < block.length && block[end] != 0)
			end++;
		login.name = new String(block, position, end - position, StandardCharsets.ISO_8859_1).toLowerCase();
		position = end + 1;
		end = position;
		while (end < block.length && block[end] != 0)
			end++;
		if (end >= block.length)
			return null;
		login.password = new String(block, position, end - position, StandardCharsets.ISO_8859_1);
		return login;
	}

	private static int check(int type, Login login, long serverKey) {
		if (login == null || login.seeds[2] != (int) (serverKey >> 32) || login.seeds[3] != (int) serverKey)
			return 10;
		if (login.revision != 457)
			return 6;
		Account account = Account.find(login.name);
		if (account == null || !account.password.equals(login.password))
			return 3;
		if (account.disabled)
			return 4;
		if (type != 2 && ONLINE.contains(login.name))
			return 5;
		return 2;
	}

	/** The private key: modulus and private exponent in decimal, one a line. */
	static BigInteger[] privateKey() throws IOException {
		List<String> lines = Files.readAllLines(stubFile("login-key.private"));
		return new BigInteger[] { new BigInteger(lines.get(0).trim()), new BigInteger(lines.get(1).trim()) };
	}

	static Path stubFile(String name) {
		Path path = Paths.get("stubs", name);
		return Files.exists(path) ? path : Paths.get(name);
	}

	/** An account of stubs/accounts.txt: name, password, rights and an optional "disabled". */
	static final class Account {
		String password;
		int rights;
		boolean disabled;

		static Account find(String name) {
			try {
				for (String line : Files.readAllLines(stubFile("accounts.txt"))) {
					String[] fields = line.trim().split("\\s+");
					if (line.startsWith("#") || fields.length < 3 || !fields[0].equalsIgnoreCase(name))
						continue;
					Account account = new Account();
					account.password = fields[1];
					account.rights = Integer.parseInt(fields[2]);
					account.disabled = fields.length > 3 && fields[3].equals("disabled");
					return account;
				}
			} catch (IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
			return null;
		}
	}
}
