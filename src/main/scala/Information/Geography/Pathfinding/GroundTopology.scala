/*
 * Keeps a per-tile ground walkability array that can gain tiles as neutral obstacles disappear.
 * onNeutralRemoved queues the freed tiles, and updateGroundTopology applies them. A queued tile
 * becomes walkable if the terrain allows it and no remaining ground neutral building covers it.
 * The version number rises whenever any tile changes, so callers can tell when their results are
 * stale.
 */
package Information.Geography.Pathfinding

import Lifecycle.With
import Mathematics.Points.Tile

import scala.collection.mutable

trait GroundTopology {
  private val removedNeutralTiles = mutable.Set.empty[Int]
  private var topologyVersion = 0L
  
  final def groundTopologyVersion: Long = topologyVersion
  
  /**
   * Out-of-range indices count as unwalkable.
   */
  @inline final def groundWalkable(i: Int): Boolean = (
    i >= 0
    && i < walkable.length
    && walkable(i))
  
  // Tiles covered by our own units count as walkable if the terrain is
  private lazy val walkable: Array[Boolean] = Array.tabulate(With.mapTileArea)(i =>
    With.grids.walkable.get(i) ||
    (With.grids.walkableTerrain.get(i) &&
      With.units.ours.exists(_.tileArea.tiles.exists(_.i == i))))

  final def onNeutralRemoved(tiles: Iterable[Tile]): Unit = {
    removedNeutralTiles ++= tiles.filter(_.valid).map(_.i)
  }
  
  final def updateGroundTopology(): Boolean = {
    if (removedNeutralTiles.isEmpty) return false
    val occupied = With.units.neutral
      .filter(u => u.unitClass.isBuilding && ! u.flying)
      .flatMap(_.tiles.map(_.i))
      .toSet
    var changed = false
    // Tiles that are already walkable or blocked by terrain are skipped.
    removedNeutralTiles.foreach(i =>
      if ( ! walkable(i)
        && With.grids.walkableTerrain.get(i)
        && ! occupied.contains(i)) {
        walkable(i) = true
        changed = true
      })
    removedNeutralTiles.clear()
    if (changed) {
      topologyVersion += 1
    }
    changed
  }
}
