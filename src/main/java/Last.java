final class Last {
	static int regionY;
}
