/*
 * Reads the map's accessible regions and start locations once and finds the chokes between
 * neighbouring regions on walkable tiles. MergeMainZones then groups the regions into zones.
 * Chokes between different zones become the edges that zonePath searches breadth first and then
 * measures with With.paths. Construction needs With.grids and With.paths to be built first.
 */
package Information.Geography

import Information.Geography.Calculations.MergeMainZones
import Information.Geography.Pathfinding.Types.{ZonePath, ZonePathStep}
import Information.Geography.Types.Edge
import Lifecycle.With
import Mathematics.Points.{Pixel, Tile}
import bwapi.{Game, Region, UnitType}

import scala.collection.JavaConverters._
import scala.collection.mutable

/** The map's regions, merged into zones around the mains, and the edges between the zones. */
final class Geography(game: Game) {
  /**
   * A null or inaccessible region gives None, so such pixels belong to no zone.
   */
  private def regionAt(pixel: Pixel): Option[Region] = Option(game.getRegionAt(pixel.bwapi)).filter(_.isAccessible)
  private def startPixel(tile: bwapi.TilePosition): Pixel = Tile(tile.x, tile.y).center

  val regions: Vector[Region] = game.getAllRegions.asScala.filter(_.isAccessible).toVector
  val ourStart: Pixel = startPixel(game.self.getStartLocation)
  /**
   * The first start location other than ours; on a map with a single start, our own.
   */
  val enemyStart: Pixel = game.getStartLocations.asScala.map(startPixel).find(_ != ourStart).getOrElse(ourStart)

  // A choke is the border between two neighbouring regions, found on the walkable tiles.
  val chokes: Vector[(Region, Region, Edge)] = {
    // Insertion order keeps the chokes, and so the edges and the searches over them, in map scan
    // order.
    val borders = new mutable.LinkedHashMap[(Region, Region), mutable.Set[Tile]]
    // Each tile is paired with its right and lower neighbours, so every adjacent pair is seen
    // once.
    for (y <- 0 until With.mapTileHeight; x <- 0 until With.mapTileWidth; next <- Seq(Tile(x + 1, y), Tile(x, y + 1))) {
      val tile = Tile(x, y)
      if (next.valid && With.grids.walkableTerrain.get(tile.i) && With.grids.walkableTerrain.get(next.i)) {
        for (a <- regionAt(tile.center); b <- regionAt(next.center) if a != b) {
          // Keyed with the lower region ID first, so both directions of a border share one set of
          // tiles.
          borders.getOrElseUpdate(if (a.getID < b.getID) (a, b) else (b, a), mutable.LinkedHashSet.empty) ++= Seq(tile, next)
        }
      }
    }
    borders.map { case ((a, b), tiles) =>
      val centers = tiles.toVector.map(_.center)
      // Span is the widest extent in tiles. If the border between our main and the northern route
      // is walkable tiles x 11 to 12, y 0 to 7, span is max(1, 7) + 1 = 8, giving diameter 256 and
      // centre (384, 128).
      val span = Math.max(tiles.map(_.x).max - tiles.map(_.x).min, tiles.map(_.y).max - tiles.map(_.y).min) + 1
      (a, b, Edge(Pixel(centers.map(_.x).sum / centers.size, centers.map(_.y).sum / centers.size), 32.0 * span))
    }.toVector
  }

  val mains: Set[Region] = game.getStartLocations.asScala.flatMap(t => regionAt(startPixel(t))).toSet
  val bases: Set[Region] = game.getAllUnits.asScala
    .filter(_.getType == UnitType.Resource_Mineral_Field)
    .flatMap(u => regionAt(new Pixel(u.getPosition)))
    .toSet
  /**
   * Maps every accessible region to the region that stands for its zone. It is given height 1 for
   * higher ground and each choke's diameter.
   */
  val zones: Map[Region, Region] = MergeMainZones(
    regions, mains, bases, (r: Region) => if (r.isHigherGround) 1 else 0, chokes.map(c => (c._1, c._2, c._3.diameterPixels)))
  /**
   * Chokes inside one zone drop out, and one pair of zones can share several edges.
   */
  val edges: Vector[(Region, Region, Edge)] = chokes
    .filter(c => zones(c._1) != zones(c._2))
    .map(c => (zones(c._1), zones(c._2), c._3))

  def zoneAt(pixel: Pixel): Option[Region] = regionAt(pixel).flatMap(zones.get)

  // Breadth first: the path through the fewest edges, measured on the ground through their centres.
  def zonePath(from: Pixel, to: Pixel, avoid: Set[Region] = Set.empty): Option[ZonePath] = {
    // Returns None if either end lies outside every zone or the goal can't be reached. Within one
    // zone the path has no steps, and its length is the direct ground distance.
    for (start <- zoneAt(from); goal <- zoneAt(to); steps <- search(start, goal, avoid)) yield {
      val points = from +: steps.map(_.edge.pixelCenter) :+ to
      ZonePath(steps, points.zip(points.tail).map(p => With.paths.groundPixels(p._1, p._2).toDouble).sum)
    }
  }

  private def search(start: Region, goal: Region, avoid: Set[Region]): Option[Vector[ZonePathStep]] = {
    // Marks visited zones and stores the steps that first reached each one.
    val arrival = mutable.Map[Region, Vector[ZonePathStep]](start -> Vector.empty)
    val queue = mutable.Queue(start)
    // Stops as soon as the goal is reached; an avoided goal other than the start is never reached.
    while (queue.nonEmpty && ! arrival.contains(goal)) {
      val zone = queue.dequeue()
      edges
        .flatMap(e => if (e._1 == zone) Some((e._2, e._3)) else if (e._2 == zone) Some((e._1, e._3)) else None)
        .foreach { case (next, edge) =>
          // The start itself is never checked against avoid.
          if ( ! avoid(next) && ! arrival.contains(next)) {
            arrival(next) = arrival(zone) :+ ZonePathStep(edge, next)
            queue.enqueue(next)
          }
        }
    }
    arrival.get(goal)
  }
}
