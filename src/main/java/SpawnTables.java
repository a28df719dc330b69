final class SpawnTables {
	static NodeRing cachedNodes;
}
