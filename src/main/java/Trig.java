final class Trig {
	/** Other names of TrigTables.sinTable and cosTable, holding the same arrays. */
	static int[] sine = TrigTables.sinTable;
	static int[] cosine = TrigTables.cosTable;
}
