/**
 * Holds one static Text, domainSuffix, which stays null until assigned.
 */
final class ServerInfo {
	static Text domainSuffix;
}
