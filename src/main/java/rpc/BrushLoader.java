package rpc;

/**
 * Brush shapes as size x size grids, [x][y]: 0 outside, 1 inside, 2 inside on the outline (the
 * GUI draws only the 2 cells as the brush preview).
 */
public class BrushLoader {

	public byte[][] getBrushRound(int size) {
		return getBrush(size, 0);
	}

	public byte[][] getBrushFilletedSquare(int size) {
		return getBrush(size, 1);
	}

	public byte[][] getBrushChamferedSquare(int size) {
		return getBrush(size, 2);
	}

	public byte[][] getBrushSquare(int size) {
		return getBrush(size, 3);
	}

	private byte[][] getBrush(int size, int shape) {
		// One empty cell around the brush, so the outline check needs no bounds checks
		boolean[][] inside = new boolean[size + 2][size + 2];
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				inside[x + 1][y + 1] = isInside(x, y, size, shape);
			}
		}

		byte[][] brush = new byte[size][size];
		for (int x = 1; x <= size; x++) {
			for (int y = 1; y <= size; y++) {
				if (inside[x][y]) {
					if (inside[x - 1][y] && inside[x + 1][y] && inside[x][y - 1] && inside[x][y + 1])
						brush[x - 1][y - 1] = 1;
					else
						brush[x - 1][y - 1] = 2;
				}
			}
		}
		return brush;
	}

	/**
	 * Tests the cell's centre. The filleted square's corners are rounded with a third of the size;
	 * the chamfered square cuts the cells less than a quarter of the size from a corner, counted
	 * along both edges.
	 */
	private boolean isInside(int x, int y, int size, int shape) {
		double radius = size / 2.0;
		double dx = Math.abs(x + 0.5 - radius);
		double dy = Math.abs(y + 0.5 - radius);

		if (shape == 0)
			return dx * dx + dy * dy <= radius * radius;
		if (shape == 1) {
			double fillet = size / 3.0;
			double fx = Math.max(0, dx - (radius - fillet));
			double fy = Math.max(0, dy - (radius - fillet));
			return fx * fx + fy * fy <= fillet * fillet;
		}
		if (shape == 2)
			return dx + dy <= 2 * radius - 1 - size / 4;
		return true;
	}
}
