final class Shifts {
	static int[] shifts = new int[50];
}
