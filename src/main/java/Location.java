/**
 * An item lying on a tile: its id and amount, kept in the tile's NodeList.
 */
final class Location extends AbstractSound {
	int locationId;
	int orientation;
}
