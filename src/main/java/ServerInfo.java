final class ServerInfo {
	static Hash domainSuffix;
}
