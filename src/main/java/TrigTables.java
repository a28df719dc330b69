/**
 * Sine and cosine of 2048 angle steps around the circle, scaled by 65536.
 */
final class TrigTables {
	static int[] sinTable = new int[2048];
	static int[] cosTable = new int[2048];

	static {
		for (int angle = 0; angle < 2048; angle++) {
			sinTable[angle] = (int) (65536.0 * Math.sin(angle * Math.PI / 1024.0));
			cosTable[angle] = (int) (65536.0 * Math.cos(angle * Math.PI / 1024.0));
		}
	}
}
