/**
 * A shared, mutable table of 104 ints, zero until written.
 */
final class BlendTables {
	static int[] blendHue = new int[104];
}
