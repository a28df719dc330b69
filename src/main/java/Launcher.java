final class Launcher {
	/**
	 * Tells the user of the application start which six arguments client.main takes, and ends the
	 * process with status 1.
	 */
	static void printUsage(int check) {
		System.out.println("Usage: worldid [live/office/local] [live/rc/wip] [lowmem/highmem] [free/members] [english/german]");
		System.exit(1);
	}
}
