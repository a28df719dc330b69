final class SharedTables {
	static Object mathInstance; 
}
