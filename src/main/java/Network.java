final class Network {
	static int counter156;
	static int counter181;
	static int counter317;
	static int counter489;
	static int counter512;
	static int counter756;
	static int counter789;
	static int counter847;
	static int counter882;
	static int randomOffset;
	static Hash text16;
	static Hash text128;
	static Hash text137;
	static Hash text298;
	static Hash text317;
	static Hash text336;
	static Hash text389;
	static int baseX;

	static final void writeText(Hash text, PacketReader out, int check) {
		throw new UnsupportedOperationException("pending: network");
	}
}
