final class LevelColors {
	/**
	 * The colour tag of a level shown beside the player's own: from red for far higher, through
	 * yellow for the same, to green for far lower.
	 */
	static Text format(int level, int check, int otherLevel) {
		int difference = level - otherLevel;
		String colour;
		if (difference < -9)
			colour = "ff0000";
		else if (difference < -6)
			colour = "ff3000";
		else if (difference < -3)
			colour = "ff7000";
		else if (difference < 0)
			colour = "ffb000";
		else if (difference == 0)
			colour = "ffff00";
		else if (difference <= 3)
			colour = "c0ff00";
		else if (difference <= 6)
			colour = "80ff00";
		else if (difference <= 9)
			colour = "40ff00";
		else
			colour = "00ff00";
		return ItemType.createText((byte) -66, "<col=" + colour + ">");
	}
}
