/**
 * Holds one static int array of 104 entries, matching the 104-tile area.
 */
final class ColorBuffers {

	static int[] blendSaturation = new int[104];
}
