/**
 * The loaded map area: per plane, 104 by 104 tile flags and overlay ids, and heights at the
 * 105 by 105 tile corners.
 */
final class MapData {
	static byte[][][] tileFlags = new byte[4][104][104];
	static int[][][] tileHeights = new int[4][105][105];
	static byte[][][] overlayIds = new byte[4][104][104]; 
	static Text examineOption = ItemType.createText((byte) -66, "Examine");
}
