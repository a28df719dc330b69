/**
 * A floor underlay colour as the terrain blend sums it: weighted hue, saturation, lightness
 * and the weight.
 */
final class UnderlayDefinition {
	int hue;
	int saturation;
	int lightness;
	int hueMultiplier;
}
