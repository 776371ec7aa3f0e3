package rpc.utilities;

import rpc.entities.EntityBase;
import rpc.objects.ObjectBase;

/**
 * A tile to walk to, plus what to do there: the building to build or deliver to, the resource to
 * carry, the tile to gather or the mate found. The first coordinates given are the walk-to tile.
 */
public class WorkAssignment {

	private final int x;
	private final int y;
	// Only gathering a selected resource stands beside its tile; every other form gathers in place.
	private final int gatherX;
	private final int gatherY;
	private final ObjectBase building;
	// "none", never null: builders' assignments are compared by resource type too.
	private final String resourceType;
	private final EntityBase entity;

	private WorkAssignment(int x, int y, int gatherX, int gatherY, ObjectBase building, String resourceType, EntityBase entity) {
		this.x = x;
		this.y = y;
		this.gatherX = gatherX;
		this.gatherY = gatherY;
		this.building = building;
		this.resourceType = resourceType;
		this.entity = entity;
	}

	// Building work on a construction site.
	public WorkAssignment(ObjectBase building, int x, int y) {
		this(x, y, x, y, building, "none", null);
	}

	// Delivery of a resource to a building.
	public WorkAssignment(ObjectBase building, int x, int y, String resourceType) {
		this(x, y, x, y, building, resourceType, null);
	}

	// A pile on the ground to pick up for a building.
	public WorkAssignment(OrderedPair tile, ObjectBase building, String resourceType) {
		this(tile.getX(), tile.getY(), tile.getX(), tile.getY(), building, resourceType, null);
	}

	// A selected resource, gathered from a free tile next to it.
	public WorkAssignment(OrderedPair tile, OrderedPair gatherTile) {
		this(tile.getX(), tile.getY(), gatherTile.getX(), gatherTile.getY(), null, "none", null);
	}

	// Harvest, forage or food on the ground.
	public WorkAssignment(OrderedPair tile) {
		this(tile.getX(), tile.getY(), tile.getX(), tile.getY(), null, "none", null);
	}

	// A mate found, and where.
	public WorkAssignment(OrderedPair tile, EntityBase entity) {
		this(tile.getX(), tile.getY(), tile.getX(), tile.getY(), null, "none", entity);
	}

	// A crop tile to plant.
	public WorkAssignment(int x, int y) {
		this(x, y, x, y, null, "none", null);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getGatherX() {
		return gatherX;
	}

	public int getGatherY() {
		return gatherY;
	}

	public ObjectBase getBuilding() {
		return building;
	}

	public String getResourceType() {
		return resourceType;
	}

	public EntityBase getEntity() {
		return entity;
	}

}
