/**
 * Holds one static int, zoomStep, which starts at zero until assigned.
 */
final class DriftFlags {

	static int zoomStep;
}
