/**
 * Holds one array of interface components, null until assigned.
 */
final class ModelOverride {
	static InterfaceComponent[] replacement;
}
