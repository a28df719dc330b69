final class SharedTables {
	// The instance whose flush forgets the animation frames and textures (EnumType.resetAll).
	static Object mathInstance = new BitMath();
}
