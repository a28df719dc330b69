/**
 * Holds the static major and minor numbers, both zero until assigned.
 */
final class VersionInfo {
	static int major;
	static int minor;
}
