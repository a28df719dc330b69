/**
 * Speed of the camera pitch from the arrow keys.
 */
final class PitchInput {
	static int pitchVelocity;
}
