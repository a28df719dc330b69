/**
 * One shared int counter, zero until some code changes it.
 */
final class CastStats {
	static int counter;
}
