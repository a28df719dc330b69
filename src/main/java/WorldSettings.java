/**
 * Holds one static currentType integer, which starts at zero until assigned.
 */
final class WorldSettings {
	static int currentType;
}
