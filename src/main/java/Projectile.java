/**
 * A projectile in flight: its spot animation moves from the start tile towards its target.
 */
final class Projectile extends Renderable {
	int graphicId;
	int plane;
	int startX;
	int startY;
	int startHeight;
	int startCycle;
	int endCycle;
	int slope;
	int startDistance;
	int targetIndex;
	int endHeight;
	// Where it is and how fast it moves, in fine units per cycle.
	double x;
	double y;
	double height;
	double speedX;
	double speedY;
	double speedHeight;
	double speedScalar;
	double heightAccel;
	boolean moving;
	int frame;

	Projectile(int graphicId, int plane, int startX, int startY, int startHeight, int startCycle, int endCycle, int slope, int startDistance, int targetIndex, int endHeight) {
		this.graphicId = graphicId;
		this.plane = plane;
		this.startX = startX;
		this.startY = startY;
		this.startHeight = startHeight;
		this.startCycle = startCycle;
		this.endCycle = endCycle;
		this.slope = slope;
		this.startDistance = startDistance;
		this.targetIndex = targetIndex;
		this.endHeight = endHeight;
		this.moving = false;
	}

	/**
	 * Aims the projectile at x, y, height to arrive at endCycle: the first call puts it at its
	 * start, startDistance along the way, and gives it the arc of its slope.
	 */
	final void initPosition(int cycle, int y, int x, int height, int check) {
		try {
			if (!moving) {
				double dx = x - startX;
				double dy = y - startY;
				double distance = Math.sqrt(dx * dx + dy * dy);
				this.x = startX + dx * startDistance / distance;
				this.y = startY + dy * startDistance / distance;
				this.height = startHeight;
			}
			double cycles = endCycle + 1 - cycle;
			speedX = (x - this.x) / cycles;
			speedY = (y - this.y) / cycles;
			speedScalar = Math.sqrt(speedX * speedX + speedY * speedY);
			if (!moving)
				speedHeight = -speedScalar * Math.tan(slope * 0.02454369);
			heightAccel = 2.0 * (height - this.height - speedHeight * cycles) / (cycles * cycles);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Projectile.initPosition(" + cycle + ',' + y + ',' + x + ',' + height + ',' + check + ')');
		}
	}

	/**
	 * Moves it on by some cycles and steps its animation.
	 */
	final void advance(int cycles) {
		moving = true;
		x += speedX * cycles;
		y += speedY * cycles;
		height += speedHeight * cycles + 0.5 * heightAccel * cycles * cycles;
		speedHeight += heightAccel * cycles;
		SpotAnimation graphic = GraphicLoader.get(graphicId, -1);
		if (graphic.animationId != -1) {
			SequenceType sequence = WidgetLookup.get(-24669, graphic.animationId);
			// One frame a tick, over and over.
			if (sequence.frameIds != null)
				frame = (frame + cycles) % sequence.frameIds.length;
		}
	}

	final ProjectedModel buildModel(int key) {
		try {
			return GraphicLoader.get(graphicId, -1).getModel((byte) -128, frame);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Projectile.buildModel(" + key + ')');
		}
	}
}
