package telugu.free.apps.android.wordsearch.game;

/**
 * Angles are in degrees, measured clockwise from east with y pointing down, so NORTH is 270 and
 * SOUTH is 90; fromAngle instead takes radians with north positive.
 */
public enum Direction {
	EAST(0.0f), NORTH_EAST(315.0f), NORTH(270.0f), NORTH_WEST(225.0f), WEST(180.0f), SOUTH_WEST(135.0f), SOUTH(90.0f), SOUTH_EAST(45.0f);

	private float angle;

	Direction(float angle) {
		this.angle = angle;
	}

	/**
	 * Given an angle in radians, returns one of the eight cardinal directions
	 * @param angle the angle to get the direction for (in radians)
	 * @return The cardinal direction nearest to the given angle
	 */
	public static Direction fromAngle(float angle) {
		// East
		if(angle <= 0.3926990032196045 && angle >= -0.3926990032196045) {
			// Each sector is pi/8 wide on either side of its direction, so 0.3927 rad is 22.5
			// degrees; boundaries are split between inclusive and exclusive checks.
			return EAST;
		}

		// NE
		if(angle > 0.3926990032196045 && angle < 1.1780970096588135) {
			return NORTH_EAST;
		}

		// North
		if(angle >= 1.1780970096588135 && angle <= 1.9634950160980225) {
			return NORTH;
		}

		// NW
		if(angle > 1.9634950160980225 && angle < 2.7488930225372314) {
			return NORTH_WEST;
		}

		// West
		if(angle >= 2.7488930225372314 || angle <= -2.7488930225372314) {
			// West wraps across plus and minus pi, hence the OR instead of AND.
			return WEST;
		}

		// SW
		if(angle < -1.9634950160980225 && angle > -2.7488930225372314) {
			return SOUTH_WEST;
		}

		// South
		if(angle <= -1.1780970096588135 && angle >= -1.9634950160980225) {
			return SOUTH;
		}

		// SE
		return SOUTH_EAST;
	}

	public float getAngle() {
		return angle;
	}

	public boolean isDiagonal() {
		 return (this == NORTH_EAST || this == SOUTH_EAST || this == NORTH_WEST || this == SOUTH_WEST);
	}

	/*
	 * Convenience methods
	 */
	public boolean isSouth() {
		return (this == SOUTH || this == SOUTH_WEST || this == SOUTH_EAST);
	}

	public boolean isWest() {
		return (this == WEST || this == NORTH_WEST || this == SOUTH_WEST);
	}

	public boolean isEast() {
		return (this == EAST || this == NORTH_EAST || this == SOUTH_EAST);
	}

	public boolean isNorth() {
		return (this == NORTH || this == NORTH_WEST || this == NORTH_EAST);
	}
}
