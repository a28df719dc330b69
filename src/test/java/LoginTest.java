/*
 * Exercises login: building the RSA-encrypted login block, choosing the public key, and a full
 * refused login against a local server. The first test decodes the block with the matching private
 * key and checks that ISAAC generators seeded on both sides give the same 300 values. The last
 * test points the client at ports that Server.start serves. It drives Js5Request.tick until the
 * state leaves 20 or ten seconds pass, then expects state 10 with the retry message.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;

public class LoginTest {
	private static Text text(String value) {
		return ItemType.createText((byte) -66, value);
	}

	@Test
	public void loginBlockCarriesTheCipherSeedsThroughRsa() throws Exception {
		// With this property set, publicKey() takes its key from the named file instead of the
		// built-in modulus, as the next test contrasts.
		System.setProperty("login.rsa.key", "stubs/login-key.pub");
		// The seeds include zero and both int extremes, so sign handling at each end passes
		// through the block.
		int[] seeds = { 12345, -7, 0x7fffffff, -0x80000000 };
		PacketBuffer packet = Login.buildBlock(16, seeds.clone(), text("tester"), text("secret"), Login.publicKey());
		// Byte 1 holds the unsigned length of everything after the two-byte header.
		assertEquals(packet.position - 2, packet.buffer[1] & 0xff);
		LoginService.Login login = LoginService.decode(Arrays.copyOfRange(packet.buffer, 2, packet.position),
				LoginService.privateKey());
		assertEquals(457, login.revision);
		assertArrayEquals(seeds, login.seeds);
		assertEquals("tester", login.name);
		assertEquals("secret", login.password);
		IsaacRandom client = new IsaacRandom(seeds.clone());
		IsaacRandom server = new IsaacRandom(login.seeds);
		for (int i = 0; i < 300; i++)
			assertEquals(client.nextResult((byte) 99), server.nextResult((byte) 99));
	}

	@Test
	public void withoutTheSettingTheCodesOwnModulusIsUsed() {
		// clearProperty returns the previous value, so the finally block can restore it for other
		// tests.
		String saved = System.clearProperty("login.rsa.key");
		try {
			assertSame(FrameSet.rsaModulus, Login.publicKey()[0]);
		} finally {
			if (saved != null)
				System.setProperty("login.rsa.key", saved);
		}
	}

	@Test
	public void aWrongPasswordIsRefusedAndShowsTheMessage() throws Exception {
		System.setProperty("login.rsa.key", "stubs/login-key.pub");
		ServerSocket[] listeners = Server.start(97, false);
		try {
			if (Platform.instance == null)
				Platform.instance = new Platform(null, 97);
			HostInfo.host = "127.0.0.1";
			Input.gamePort = 40097;
			FrameSet.fallbackPort = 50097;
			Js5State.currentPort = 40097;
			Login.reset(255);
			EnumType.headerText = text("tester");
			EnumType.activeLabel = text("wrong");
			GameState.state = 20;
			long end = System.currentTimeMillis() + 10000;
			while (GameState.state == 20 && System.currentTimeMillis() < end) {
				Js5Request.tick((byte) -16);
				Thread.sleep(5);
			}
			assertEquals(10, GameState.state);
			assertSame(Login.tryAgainText, EnumType.selectedOption);
		} finally {
			for (ServerSocket listener : listeners)
				listener.close();
		}
	}
}
