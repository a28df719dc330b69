final class HeightSampler {
	static int heightAt(int plane, int fineX, int fineZ, byte check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
