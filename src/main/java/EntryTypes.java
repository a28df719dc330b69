final class EntryTypes {

	static int[] types = new int[50];
}
