/*
 * Tracks which simulated units have interacted and merges them into groups so that one fight can
 * be split into independent parts. reset must be called first: it copies the unit list, gives each
 * unit an array index through the indices map, and makes every unit its own group. During
 * simulation, observeDamage merges an attacker with its victim. observeProximity merges living
 * opposing units whose boxes come within reach of each other, scanning the simulation grid around
 * each unit, but only in the early frames. components then reads the groups back from the shared
 * parent array.
 */
package Information.Battles.Prediction.Simulation

import Lifecycle.With
import Mathematics.Maff
import ProxyBwapi.UnitInfo.UnitInfo

import scala.collection.mutable

/** Union-find over simulated units, grouping those which interact into components. */
final class SimulationInteractionGraph(simulation: Simulation) {

  /**
   * Extra reach added to the larger of the two effective ranges in proximal: 64 pixels, or two
   * tiles.
   */
  private final val ProximityBufferPixels = 2.0 * 32.0
  /**
   * Only widens the tile box that gets searched; the real distance test is still proximal.
   */
  private final val SearchPaddingPixels = 4.0 * 32.0

  /**
   * componentCount starts at the unit count and falls by one for each real merge.
   */
  private var proximityFrames: Int = 0
  private var componentCount: Int = 0
  private var units: Array[UnitInfo] = Array.empty
  /**
   * parent(i) == i marks a root; size is only meaningful at roots.
   */
  private var parent: Array[Int] = Array.empty
  private var size: Array[Int] = Array.empty
  private val indices = new mutable.HashMap[UnitInfo, Int]

  def reset(newUnits: Seq[UnitInfo]): Unit = {
    units = newUnits.toArray
    componentCount = units.length
    // A negative configured value is clamped to 0.
    proximityFrames = Math.max(0, With.configuration.simulationProximityFrames)
    parent = new Array[Int](units.length)
    size = Array.fill[Int](units.length)(1)
    indices.clear()
    var i = 0
    while (i < units.length) {
      parent(i) = i
      indices(units(i)) = i
      i += 1
    }
  }

  /** Record direct damage interaction as a definite component merge. */
  @inline def observeDamage(attacker: UnitInfo, victim: UnitInfo): Unit = {
    union(attacker, victim)
  }

  /** Record nearby interaction between opposing units. */
  def observeProximity(): Unit = {
    // With one group or none left, nothing can merge, so the scan is skipped.
    if (componentCount <= 1) return
    // Proximity only counts until the battle's simulated frame count passes proximityFrames.
    if (simulation.battle.simulationFrames > proximityFrames) return

    var i = 0
    // The loop stops as soon as everything has merged into a single group.
    while (i < units.length && componentCount > 1) {
      val simulacrum = units(i).simulacrum
      if (simulacrum.alive) {
        observeProximity(simulacrum, i)
      }
      i += 1
    }
  }

  /** Split a finite fight into battle domains that should resolve independently. */
  def components: Vector[Seq[UnitInfo]] = {
    // LinkedHashMap keeps groups in order of their first unit, so the output follows the order of
    // the input units.
    val output = new mutable.LinkedHashMap[Int, mutable.ArrayBuffer[UnitInfo]]
    var i = 0
    while (i < units.length) {
      val root = find(i)
      output.getOrElseUpdate(root, new mutable.ArrayBuffer[UnitInfo]) += units(i)
      i += 1
    }
    output.values.map(_.toVector).toVector
  }

  private def observeProximity(unit: Simulacrum, unitIndex: Int): Unit = {
    // The search radius is in tiles. For example, a range of 160 gives ceil((160 + 64 + 128) / 32)
    // = 11 tiles on each side of the unit's tile, clipped to the map.
    val rangeTiles = Math.ceil((unit.effectiveRangePixels + ProximityBufferPixels + SearchPaddingPixels) / 32.0).toInt
    val tile = unit.pixel.tile.clip
    val width = With.mapTileWidth
    val xMin = Math.max(0, tile.x - rangeTiles)
    val xMax = Math.min(width - 1, tile.x + rangeTiles)
    val yMin = Math.max(0, tile.y - rangeTiles)
    val yMax = Math.min(With.mapTileHeight - 1, tile.y + rangeTiles)
    val friendly = unit.isFriendly
    val enemy = unit.isEnemy

    // If there are fewer populated tiles than rows in the box, the code filters the populated
    // list. Otherwise it walks each row's bitset of occupied columns.
    if (simulation.grid.populatedTiles.size <= yMax - yMin + 1) {
      simulation.grid.populatedTiles.foreach(tile => {
        if (tile.tile.x >= xMin && tile.tile.x <= xMax && tile.tile.y >= yMin && tile.tile.y <= yMax) {
          val tileUnits = tile.units
          var i = 0
          while (i < tileUnits.length) {
            val other = tileUnits(i)
            if (other != unit && other.alive && unit.isEnemyOf(other.realUnit)) {
              val otherIndex = indices.getOrElse(other.realUnit, -1)
              // Checking find first skips the distance test for pairs that are already joined.
              // Units missing from indices give -1 and are ignored.
              if (otherIndex >= 0 && find(unitIndex) != find(otherIndex) && proximal(unit, other)) {
                union(unitIndex, otherIndex)
              }
            }
            i += 1
          }
        }
      })
    } else {
      var y = yMin
      while (y <= yMax) {
        val rowStart = y * width
        val occupied = simulation.grid.populatedColumns(y)
        // nextSetBit returns -1 when no later column is set, which ends the row.
        var x = occupied.nextSetBit(xMin)
        while (x >= 0 && x <= xMax) {
          // Tiles are stored row-major, at index x + y * width.
          observeTile(unit, unitIndex, friendly, enemy, simulation.grid.tiles(x + rowStart))
          x = occupied.nextSetBit(x + 1)
        }
        y += 1
      }
    }
  }

  @inline private def observeTile(
    unit: Simulacrum,
    unitIndex: Int,
    friendly: Boolean,
    enemy: Boolean,
    tile: SimulationGridTile): Unit = {
    val tileUnits = tile.units
    var i = 0
    while (i < tileUnits.length) {
      val other = tileUnits(i)
      // Only friendly-against-enemy pairs are considered here, in either direction.
      if (other != unit && other.alive && (friendly && other.realUnit.isEnemy || enemy && other.realUnit.isFriendly)) {
        val otherIndex = indices.getOrElse(other.realUnit, -1)
        if (otherIndex >= 0 && find(unitIndex) != find(otherIndex) && proximal(unit, other)) {
          union(unitIndex, otherIndex)
        }
      }
      i += 1
    }
  }

  /**
   * The distance between the two boxes is compared against the larger range plus the buffer. For
   * ranges 128 and 32, units within 192 pixels count.
   */
  @inline private def proximal(unit: Simulacrum, other: Simulacrum): Boolean = {
    Maff.broodWarDistanceBox(
      unit.pixelLeft, unit.pixelTop,
      unit.pixelRightExclusive, unit.pixelBottomExclusive,
      other.pixelLeft, other.pixelTop,
      other.pixelRightExclusive, other.pixelBottomExclusive) <=
      Math.max(unit.effectiveRangePixels, other.effectiveRangePixels) + ProximityBufferPixels
  }

  /**
   * The call does nothing unless both units were passed to reset.
   */
  @inline private def union(unitA: UnitInfo, unitB: UnitInfo): Unit = {
    val a = indices.get(unitA)
    val b = indices.get(unitB)
    if (a.isDefined && b.isDefined) {
      union(a.get, b.get)
    }
  }

  /**
   * Union by size hangs the smaller tree under the larger root, which keeps trees shallow.
   */
  @inline private def union(a: Int, b: Int): Unit = {
    var rootA = find(a)
    var rootB = find(b)
    if (rootA == rootB) return
    if (size(rootA) < size(rootB)) {
      val swap = rootA
      rootA = rootB
      rootB = swap
    }
    parent(rootB) = rootA
    size(rootA) += size(rootB)
    componentCount -= 1
  }

  /**
   * The first pass finds the root. The second pass points every node on the path straight at that
   * root, so later lookups are short.
   */
  @inline private def find(i: Int): Int = {
    var root = i
    while (parent(root) != root) {
      root = parent(root)
    }
    var next = i
    while (parent(next) != root) {
      val current = next
      next = parent(next)
      parent(current) = root
    }
    root
  }
}
