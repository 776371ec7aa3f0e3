package rpc;

import org.newdawn.slick.SlickException;

// SKELETON: to be written.
public class BrushLoader {
	public BrushLoader() throws SlickException {}
	public byte[][] getBrushRound(int size) { return new byte[size][size]; }
	public byte[][] getBrushFilletedSquare(int size) { return new byte[size][size]; }
	public byte[][] getBrushChamferedSquare(int size) { return new byte[size][size]; }
	public byte[][] getBrushSquare(int size) { return new byte[size][size]; }
}
