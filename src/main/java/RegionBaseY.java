/**
 * y of the zone a zone packet addresses, in tiles.
 */
final class RegionBaseY {
	static int baseY;
	static int secondaryOffset;
}
