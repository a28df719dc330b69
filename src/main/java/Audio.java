final class Audio {
	static int counter9;
	static int counter551;
	static int counter673;
	static int counter730;
	static Hash text183;
	static Hash text254;
	static Hash text306;
	static Hash text352;
}
