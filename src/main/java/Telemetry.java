/**
 * Holds a single static int action9Count, zero until some code changes it.
 */
final class Telemetry {
	static int action9Count;
}
