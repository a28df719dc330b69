final class EffectPrefixes {

	static Text showCommand = ModelData.createText((byte) -66, "::showdebug");
	static Text effectThreePrefix = ModelData.createText((byte) -66, "shake:");
	static Text effectFourPrefix = ModelData.createText((byte) -66, "scroll:");
	static Text localEffectThreePrefix = PacketBuffer.promptD;
	static Text localEffectFourPrefix = PacketBuffer.promptJ;
}
