package rpc.utilities;

/**
 * An immutable tile coordinate. Built only through getOrderedPair; equal coordinates make equal
 * pairs, so a list can drop a pair by value (ResourceModule's ground list).
 */
public class OrderedPair {

	private final int x;
	private final int y;

	private OrderedPair(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public static OrderedPair getOrderedPair(int x, int y) {
		return new OrderedPair(x, y);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof OrderedPair)) {
			return false;
		}
		OrderedPair p = (OrderedPair)o;
		return p.x == x && p.y == y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}

}
