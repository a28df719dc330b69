/**
 * Holds two sprite statics and one pixel array, all null until set.
 */
final class ImageStore {
	static Sprite mainSprite;
	static int[] pixelData;
	static Sprite tileSprite;
}
