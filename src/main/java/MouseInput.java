/**
 * Holds one static click type, which stays zero until assigned.
 */
final class MouseInput {
	static int clickType;
}
