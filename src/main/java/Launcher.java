final class Launcher {
	/**
	 * Tells the user of the application start which six arguments client.main takes.
	 */
	static void printUsage(int check) {
		System.out.println("Usage: worldid [live/office/local] [live/rc/wip] [lowmem/highmem] [free/members] [english/german]");
	}
}
