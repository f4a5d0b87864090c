package bwapi

import java.util

/** Stand-in for BWAPI's BWEventListener: what the host calls on the bot. */
trait BWEventListener {
  def onStart(): scala.Unit
  def onFrame(): scala.Unit
  def onUnitDestroy(unit: Unit): scala.Unit
}

/**
 * Stand-in for BWAPI's Game: the map as regions, one a tile, the players and the units that the
 * host holds. Walkable means in an accessible region.
 */
final class Game(val mapWidth: Int, val mapHeight: Int, tileRegions: Array[Region], val self: Player) {
  val units = new util.ArrayList[Unit]
  val startLocations = new util.ArrayList[TilePosition]
  var frameCount = 0

  private val regions = new util.ArrayList[Region](new util.LinkedHashSet[Region](util.Arrays.asList(tileRegions: _*)))
  for (y <- 0 until mapHeight; x <- 0 until mapWidth; (nx, ny) <- Seq((x + 1, y), (x, y + 1)) if nx < mapWidth && ny < mapHeight) {
    val a = tileRegions(x + y * mapWidth)
    val b = tileRegions(nx + ny * mapWidth)
    if (a != b && ! a.neighbors.contains(b)) {
      a.neighbors.add(b)
      b.neighbors.add(a)
    }
  }

  def getAllRegions: util.List[Region] = regions
  def getRegionAt(position: Position): Region = {
    val x = position.x / 32
    val y = position.y / 32
    if (position.x < 0 || position.y < 0 || x >= mapWidth || y >= mapHeight) null else tileRegions(x + y * mapWidth)
  }
  def isWalkable(walkX: Int, walkY: Int): Boolean = Option(getRegionAt(Position(walkX * 8, walkY * 8))).exists(_.isAccessible)
  def getAllUnits: util.List[Unit] = units
  def getStartLocations: util.List[TilePosition] = startLocations
  def getFrameCount: Int = frameCount
}
