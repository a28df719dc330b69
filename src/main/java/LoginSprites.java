/**
 * Keeps one button sprite in a static field.
 */
final class LoginSprites {
	static Sprite button;
}
