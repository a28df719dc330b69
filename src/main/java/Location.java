/**
 * An item lying on a tile: its id and amount, kept in the tile's NodeList.
 */
final class Location extends Node {
	int locationId;
	int orientation;
}
