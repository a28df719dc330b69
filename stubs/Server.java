import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the game's server, which is not part of this program (see README). It listens on
 * 127.0.0.1 on the game port and the fallback port of the world it is given, as the client picks
 * them (mode live: 43594 and 443; the other modes: 40000 + world and 50000 + world), and hands
 * each connection to a service by the first byte the client sends: 15 the update service, 20 the
 * login service.
 */
public final class Server {
	public static void main(String[] args) throws IOException, InterruptedException {
		int world = args.length > 0 ? Integer.parseInt(args[0]) : 1;
		boolean live = args.length > 1 && args[1].equals("live");
		start(world, live);
		Thread.currentThread().join();
	}

	/** Starts the listeners on daemon threads and returns them. */
	public static ServerSocket[] start(int world, boolean live) throws IOException {
		CacheBuilder.get();
		int[] ports = live ? new int[] { 43594, 443 } : new int[] { 40000 + world, 50000 + world };
		ServerSocket[] sockets = new ServerSocket[ports.length];
		for (int i = 0; i < ports.length; i++) {
			ServerSocket socket = new ServerSocket(ports[i], 50, InetAddress.getByName("127.0.0.1"));
			sockets[i] = socket;
			Thread thread = new Thread(() -> accept(socket), "listener " + ports[i]);
			thread.setDaemon(true);
			thread.start();
			System.out.println("Stand-in server listening on 127.0.0.1:" + ports[i]);
		}
		return sockets;
	}

	private static void accept(ServerSocket listener) {
		while (!listener.isClosed()) {
			try {
				Socket socket = listener.accept();
				Thread thread = new Thread(() -> serve(socket), "connection " + socket.getPort());
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				if (!listener.isClosed())
					System.out.println("accept: " + e);
			}
		}
	}

	private static void serve(Socket socket) {
		try (Socket s = socket) {
			s.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			int service = in.read();
			if (service == 15)
				UpdateService.serve(in, out);
			else if (service == 20)
				LoginService.serve(s, in, out);
			else
				System.out.println("unknown service " + service);
		} catch (IOException e) {
			// The client closed the connection, or a packet did not fit what the session reads.
			System.out.println("connection " + socket.getPort() + " ended: " + e);
		}
	}
}
