final class TargetObject {
	Hash label;
	int objectType;
}
