final class StatusData {
	static int[] friendStatus;
}
