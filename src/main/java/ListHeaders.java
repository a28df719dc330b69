final class ListHeaders {
	static Hash firstHeader;
}
