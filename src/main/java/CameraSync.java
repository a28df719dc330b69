/**
 * One shared int, zero until some code sets it.
 */
final class CameraSync {
	static int cooldown;
}
