/**
 * x of the zone a zone packet addresses, in tiles of the loaded map.
 */
final class RegionBaseX {
	static int baseX;
}
