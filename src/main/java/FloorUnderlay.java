/**
 * Holds a floor underlay definition decoded from an opcode stream, plus static helpers for mob
 * animations, scene-object lookup and shared label texts. decode reads options until opcode 0, and
 * opcode 1 stores a 24-bit color. postDecode then turns that color into the saturation, lightness,
 * chroma and hue fields through rgbToHsl. setAnimation updates a Mob's animation state by priority
 * and replay mode, and applyTargetInfo fills an ActionInfo from the scene tile it names.
 */
final class FloorUnderlay extends CacheableNode {
	static Text fromLabel;
	private int rgb;
	int chroma;
	int saturation;
	int lightness;
	int hue;
	private static Text addFriendText;
	static Text defaultLabel;
	// Counts rgbToHsl calls.
	static int hslCalls;
	// Counts applyTargetInfo calls.
	static int processCount;
	// Counts decodeOption calls.
	static int lastSlot;
	// Counts readEntries calls.
	static int moveCount;
	// Counts applyColor calls.
	static int drawCount;
	// Counts setAnimation calls.
	static int frameCount;

	static final void setAnimation(Mob entity, int animationId, int check, int delay) {
		try {
			applyAnimation: {
				// A change of animation, or a request for -1, resets frame, cycle, loops and delay
				// and sets pathStep to pathLength; when exceptionGuard is non-zero it also falls
				// through to the replay handling.
				if (entity.animationId != animationId || animationId == -1) {
					// A running animation with a higher priority is not replaced.
					if (animationId != -1 && entity.animationId != -1
							&& WidgetLookup.get(-24669, animationId).priority < WidgetLookup.get(-24669,
									entity.animationId).priority)
						break applyAnimation;
					entity.animationFrame = 0;
					entity.animationId = animationId;
					entity.pathStep = entity.pathLength;
					entity.animationFrameCycle = 0;
					entity.animationLoops = 0;
					entity.animationDelay = delay;
					if (client.exceptionGuard == 0)
						break applyAnimation;
				}
				// Reached for the same animation, or after a change when exceptionGuard is
				// non-zero: mode 1 restarts frame, cycle, loops and delay, mode 2 only resets the
				// cycle, and any other mode leaves it running.
				int replayMode = WidgetLookup.get(-24669, animationId).replayMode;
				if (replayMode == 1) {
					entity.animationLoops = 0;
					entity.animationDelay = delay;
					entity.animationFrame = 0;
					entity.animationFrameCycle = 0;
				}
				if (replayMode == 2)
					entity.animationFrameCycle = 0;
			}
			frameCount++;
			if (check >= 81)
				return;
			setAnimation(null, -95, -24, 0);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("FloorUnderlay.setAnimation(" + (entity != null ? "{...}" : "null") + ','
					+ animationId + ',' + check + ',' + delay + ')'));
		}
	}

	final void decode(int check, PacketBuffer buffer, int id) {
		int nesting = client.exceptionGuard;
		try {
			moveCount++;
			do {
				int opcode = buffer.readUByte((byte) 113);
				if (opcode == 0)
					break;
				decodeOption(256, opcode, id, buffer);
			} while (nesting == 0);
			if (check != 0)
				applyTargetInfo((byte) -82, null);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("FloorUnderlay.decode(" + check + ','
					+ (buffer != null ? "{...}" : "null") + ',' + id + ')'));
		}
	}

	/**
	 * Reads a 24-bit 0xRRGGBB color into the HSL fields. Each channel is divided by 256, so 0xff
	 * becomes 0.996. The conversion finishes only when check == 14457; any other check only bumps the
	 * counter.
	 */
	private void rgbToHsl(int check, int rgb) {
		int nesting = client.exceptionGuard;
		try {
			hslCalls++;
			double blue = (rgb & 0xff) / 256.0;
			double red = (rgb >> 16 & 0xff) / 256.0;
			double min = red;
			double max = red;
			if (check != 14457)
				return;
			double green = (rgb >> 8 & 0xff) / 256.0;
			if (min > green)
				min = green;
			if (min > blue)
				min = blue;
			if (green > max)
				max = green;
			double h = 0.0;
			if (blue > max)
				max = blue;
			double s = 0.0;
			// Worked example, rgb 0xff0000: red is 0.996 and green and blue are 0, so lum is
			// 0.498, s is 1.0 and h is 0. This gives saturation 255, lightness 127 and chroma 0,
			// and hue comes out as 256, clamped to 255.
			double lum = (min + max) / 2.0;
			if (min != max) {
				if (lum < 0.5)
					s = (max - min) / (min + max);
				hueCalc: {
					// With nesting 0, red being max picks the red sector, (green - blue) over the
					// spread, which lies in -1 to 1.
					if (red == max) {
						h = (green - blue) / (max - min);
						if (nesting == 0)
							break hueCalc;
					}
					if (max != green) {
						if (blue == max) {
							h = (red - green) / (max - min) + 4.0;
							if (nesting != 0)
								h = 2.0 + (blue - red) / (max - min);
						}
					} else {
						h = 2.0 + (blue - red) / (max - min);
					}
				}
				if (lum >= 0.5)
					s = (max - min) / (2.0 - max - min);
			}
			if (lum > 0.5) {
				saturation = (int) (s * (1.0 - lum) * 512.0);
				if (nesting != 0)
					saturation = (int) (512.0 * (lum * s));
			} else {
				saturation = (int) (512.0 * (lum * s));
			}
			lightness = (int) (256.0 * lum);
			if (lightness >= 0) {
				if (lightness > 255) {
					lightness = 255;
					if (nesting != 0)
						lightness = 0;
				}
			} else
				lightness = 0;
			// h now lies between -1/6 and 5/6, so chroma can be negative when red is max and blue
			// exceeds green.
			h /= 6.0;
			// The floor of 1 keeps saturation positive even for grey, where s is 0.
			if (saturation < 1)
				saturation = 1;
			chroma = (int) ((double) saturation * h);
			// hue is s scaled by 256 and clamped to 0..255.
			hue = (int) (s * 256.0);
			if (hue < 0)
				hue = 0;
			else if (hue > 255)
				hue = 255;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("FloorUnderlay.rgbToHsl(" + check + ',' + rgb + ')'));
		}
	}

	private void decodeOption(int check, int opcode, int id, PacketBuffer buffer) {
		try {
			if (check == 256) {
				// Only opcode 1 consumes bytes, three of them; any other non-zero opcode reads
				// nothing, so the next byte is taken as the next opcode.
				if (opcode == 1)
					rgb = buffer.readMedium(check - 333);
				lastSlot++;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("FloorUnderlay.decodeOption(" + check + ',' + opcode + ','
					+ id + ',' + (buffer != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Turns rgb into the HSL fields, but only when check == -30.
	 */
	final void postDecode(byte check) {
		try {
			// Run it after decode: it reads the rgb stored by opcode 1. Without that opcode rgb
			// stays 0, which yields lightness 0, chroma 0, hue 0 and saturation 1.
			if (check == -30) {
				rgbToHsl(14457, rgb);
				drawCount++;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "FloorUnderlay.postDecode(" + check + ')');
		}
	}

	public static void clearStatics(byte check) {
		try {
			// Only check -62 clears; the counters keep their values.
			if (check == -62) {
				fromLabel = null;
				addFriendText = null;
				redColorTag = null;
				nullText = null;
				defaultLabel = null;
				chalreqPrefix = null;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "FloorUnderlay.clearStatics(" + check + ')');
		}
	}

	static final void applyTargetInfo(byte check, ActionInfo info) {
		try {
			processCount++;
			int packed = 0;
			int type = -1;
			int shade = 0;
			int dir = 0;
			// Kinds 0 to 3 query wall, wall decoration, object and ground decoration. Any other
			// kind leaves packed at 0, so the info gets type -1, shade 0 and weight 0.
			if (info.kind == 0)
				packed = GameShell.scene.getWallId(info.plane, info.tileX, info.tileY);
			// Division by zero throws ArithmeticException, which is wrapped below, when (16 - check) /
			// 44 is 0, that is for check from -27 to 59. For example, check = -82 gives 118 / 2.
			int divisorCheck = 118 / ((16 - check) / 44);
			if (info.kind == 1)
				packed = GameShell.scene.getWallDecorationId(info.plane, info.tileX, info.tileY);
			if (info.kind == 2)
				packed = GameShell.scene.getObjectId(info.plane, info.tileX, info.tileY);
			if (info.kind == 3)
				packed = GameShell.scene.getGroundDecorationId(info.plane, info.tileX, info.tileY);
			if (packed != 0) {
				// Bits 14 to 28 of packed give the type. From the tile config, bits 0 to 4 become
				// weight and bits 6 and 7 become shade, so config 195 gives weight 3 and shade 3.
				type = packed >> 14 & 0x7fff;
				int bits = GameShell.scene.getConfig(info.plane, info.tileX, info.tileY, packed);
				dir = bits & 31;
				shade = bits >> 6 & 3;
			}
			info.shade = shade;
			info.weight = dir;
			info.typeIndex = type;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("FloorUnderlay.applyTargetInfo(" + check + ','
					+ (info != null ? "{...}" : "null") + ')'));
		}
	}

	static Text nullText;
	static int hoverCount;
	static int frameStamp = 0;
	static Text chalreqPrefix;
	static Text redColorTag;

	static {
		nullText = ItemType.createText((byte) -66, "null");
		redColorTag = ItemType.createText((byte) -66, "<col=ff0000>");
		fromLabel = ItemType.createText((byte) -66, "Von:");
		addFriendText = ItemType.createText((byte) -66, "Add friend");
		chalreqPrefix = ItemType.createText((byte) -66, ":chalreq:");
		// defaultLabel refers to the same Text object as addFriendText.
		defaultLabel = addFriendText;
	}

	public FloorUnderlay() {
		rgb = 0;
	}
}
