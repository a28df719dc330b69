final class CacheHolder {
	static InputHandler cache;
}
