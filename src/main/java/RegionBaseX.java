/**
 * x of the south-west corner of the loaded map, in tiles.
 */
final class RegionBaseX {
	static int baseX;
}
