package Information.Grids

import java.util.BitSet

import Lifecycle.With

/** Tile walkability: of the terrain, and of the terrain less the buildings standing at start. */
final class Grids {
  val walkableTerrain = new BitSet(With.mapTileArea)
  val walkable = new BitSet(With.mapTileArea)

  (0 until With.mapTileArea).foreach(i => {
    // A tile is walkable when all its 4x4 walk tiles are.
    val x = i % With.mapTileWidth
    val y = i / With.mapTileWidth
    walkableTerrain.set(i, (0 until 16).forall(k => With.game.isWalkable(4 * x + k % 4, 4 * y + k / 4)))
  })
  walkable.or(walkableTerrain)
  With.units.all.filter(u => u.unitClass.isBuilding && ! u.flying).foreach(_.tiles.foreach(t => walkable.clear(t.i)))
}
