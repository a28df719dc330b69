final class ServerInfo {
	static Hash domainSuffix;
	static int gamePort;
}
