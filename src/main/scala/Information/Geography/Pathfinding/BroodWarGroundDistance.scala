/*
 * Estimates ground travel distance between two pixels using the map's region graph. The companion
 * object builds an array of regions indexed by region ID and a lookup from pixel to region. pixels
 * checks the coordinates, caches results under a packed key and hands cache misses to search.
 * search runs a bounded A* over region centers and sums the center-to-center lengths along the
 * path it picks. Every call shares the search arrays, which is why pixels is synchronized and
 * search should only run inside it.
 */
package Information.Geography.Pathfinding

import java.util.Arrays

import Mathematics.Points.Pixel
import bwapi.Game

import scala.collection.JavaConverters._
import scala.collection.mutable

object BroodWarGroundDistance {
  
  final case class Region(center: Pixel, group: Int, walkable: Boolean, neighbors: Vector[Int])
  
  def apply(game: Game): BroodWarGroundDistance = {
    val regions = game.getAllRegions.asScala.toVector
    // The array is sized to the highest region ID plus one. IDs with no region stay null, and
    // valid rejects them.
    val graph = new Array[Region](regions.map(_.getID).foldLeft(-1)(_.max(_)) + 1)
    regions.foreach(region => graph(region.getID) = new Region(
      new Pixel(region.getCenter),
      region.getRegionGroupID,
      region.isAccessible,
      region.getNeighbors.asScala.map(_.getID).toVector))
    // Pixels outside any region map to -1, which search treats as unreachable.
    new BroodWarGroundDistance(graph, pixel => Option(game.getRegionAt(pixel.bwapi)).map(_.getID).getOrElse(-1))
  }
  
  /**
   * Returned for out-of-range pixels, for invalid regions and for regions in different groups.
   */
  val unreachable: Int = Short.MaxValue
  
  // Integer approximation of the Euclidean length of (dx, dy)
  private[Pathfinding] def length(dx: Int, dy: Int): Int = {
    val a = Math.max(Math.abs(dx), Math.abs(dy))
    val b = Math.min(Math.abs(dx), Math.abs(dy))
    // Example: (3, 4) gives a=4 and b=3. Since 1 < 3 it yields 4 + 9/8 = 5. When one axis is at
    // least four times the other, the longer axis alone is returned, so (100, 10) gives 100.
    if (a / 4 >= b) a else a - a / 16 + b * 3 / 8 - a / 64 + b * 3 / 256
  }
}
final class BroodWarGroundDistance(
  graph: Array[BroodWarGroundDistance.Region],
  regionAt: Pixel => Int) {
  import BroodWarGroundDistance.{length, unreachable}
  
  private val cache = mutable.LongMap.empty[Int]
  /**
   * seen holds the generation that last discovered each region, so incrementing generation
   * invalidates every entry without clearing the array.
   */
  private val seen      = new Array[Int](graph.length)
  private val cost      = new Array[Int](graph.length)
  private val remaining = new Array[Int](graph.length)
  private val parent    = new Array[Int](graph.length)
  private val heapIndex = new Array[Int](graph.length)
  /**
   * These capacities bound each search: it stops once 125 regions are queued or 350 are
   * discovered.
   */
  private val heap      = new Array[Int](125)
  private val touched   = new Array[Int](350)
  private var generation = 0
  
  def pixels(from: Pixel, to: Pixel): Int = synchronized {
    if (from.x < 0 || from.y < 0 || to.x < 0 || to.y < 0 || ((from.x | from.y | to.x | to.y) & 0xFFFF0000) != 0) {
      return unreachable
    }
    // Both coordinates of both pixels fit in 16 bits, so they pack into one key
    val key = from.x.toLong << 48 | from.y.toLong << 32 | to.x.toLong << 16 | to.y.toLong
    // Clearing the whole cache at 4096 entries keeps memory bounded, at the cost of recomputing
    // distances.
    if (cache.size >= 4096) {
      cache.clear()
    }
    // Example: from (1, 2) to (3, 4) packs to 0x0001000200030004.
    cache.getOrElseUpdate(key, search(from, to, regionAt(from), regionAt(to)))
  }
  
  // Bounded A* over the region graph; crossing into other groups costs double
  private def search(from: Pixel, to: Pixel, source: Int, target: Int): Int = {
    if ( ! valid(source) || ! valid(target) || graph(source).group != graph(target).group) return unreachable
    if (source == target) return length(to.x - from.x, to.y - from.y)
    
    generation += 1
    // If the counter wraps to zero, zero would match unvisited entries, so the array is reset.
    if (generation == 0) {
      Arrays.fill(seen, 0)
      generation = 1
    }
    var count = 0
    var size = 0
    var goal = -1
    
    def at(id: Int): Pixel =
      if (id == source) from
      else if (id == target) to
      else graph(id).center
    def estimate(id: Int): Int = cost(id) + remaining(id)
    def swap(a: Int, b: Int): Unit = {
      val id = heap(a); heap(a) = heap(b); heap(b) = id
      heapIndex(heap(a)) = a; heapIndex(heap(b)) = b
    }
    def up(start: Int): Unit = {
      var index = start
      while (index > 0 && estimate(heap((index - 1) / 2)) >= estimate(heap(index))) {
        val parent = (index - 1) / 2
        swap(index, parent)
        index = parent
      }
    }
    def push(id: Int): Unit = {
      heap(size) = id
      heapIndex(id) = size
      size += 1
      up(size - 1)
    }
    def pop(): Int = {
      val result = heap(0)
      size -= 1
      if (size > 0) {
        heap(0) = heap(size)
        heapIndex(heap(0)) = 0
        var index = 0
        while (2 * index + 1 < size) {
          var child = 2 * index + 1
          if (child + 1 < size && estimate(heap(child + 1)) < estimate(heap(child))) {
            child += 1
          }
          if (estimate(heap(child)) >= estimate(heap(index))) {
            index = size
          } else {
            swap(index, child)
            index = child
          }
        }
      }
      heapIndex(result) = -1
      result
    }
    def discover(id: Int, previous: Int, total: Int): Unit = {
      seen(id) = generation
      parent(id) = previous
      cost(id) = total
      val p = at(id)
      // Heuristic and step costs are scaled by 256 to keep fractional precision in integer
      // arithmetic. This heuristic is the scaled straight line to the destination pixel.
      remaining(id) = length((to.x - p.x) * 256, (to.y - p.y) * 256)
      touched(count) = id
      count += 1
      push(id)
    }
    def visit(id: Int, p: Pixel, current: Int): Unit = {
      // Once either capacity is reached, further neighbors are ignored.
      if (size >= heap.length || count >= touched.length) return
      val q = at(id)
      val step = length((q.x - p.x) * 256, (q.y - p.y) * 256) * (if (graph(id).group == graph(source).group) 1 else 2)
      val total = cost(current) + step
      if (seen(id) != generation) {
        discover(id, current, total)
      } else if (parent(current) != id && total < cost(id)) {
        parent(id) = current
        cost(id) = total
        if (heapIndex(id) < 0) push(id) else up(heapIndex(id))
      }
    }
  
    discover(source, -1, 0)
    
    while (size > 0 && goal < 0 && size < heap.length && count < touched.length) {
      val current = pop()
      if (current == target) {
        goal = current
      } else {
        val p = at(current)
        graph(current).neighbors.foreach { id =>
          if (valid(id) && graph(id).walkable) {
            visit(id, p, current)
          }
        }
        // Unwalkable neighbors are expanded only from regions outside the source's group.
        if (graph(current).group != graph(source).group) {
          graph(current).neighbors.foreach { id =>
            if (valid(id) && ! graph(id).walkable) {
              visit(id, p, current)
            }
          }
        }
      }
    }
    
    // Without reaching the target, fall back to the best frontier or closest touched region
    if (goal < 0 && size > 0) {
      // The heap root has the lowest estimated total.
      goal = heap(0)
    }
    // With an empty frontier, this picks the discovered region with the smallest straight-line
    // remainder, starting from the source.
    if (goal < 0) {
      goal = source
      val p = graph(source).center
      remaining(goal) = length((to.x - p.x) * 256, (to.y - p.y) * 256)
      (1 until count).foreach { i =>
        if (remaining(touched(i)) < remaining(goal)) {
          goal = touched(i)
        }
      }
    }
    
    var nodes = 0
    var n = goal
    while (n >= 0) {
      nodes += 1
      n = parent(n)
    }
    // Paths longer than 50 regions are truncated by dropping regions from the goal end.
    while (nodes > 50) {
      goal = parent(goal)
      nodes -= 1
    }
    // With at most one hop, this falls back to the direct pixel distance.
    if (nodes <= 2) return length(to.x - from.x, to.y - from.y)
    
    // This is an unscaled sum of lengths between consecutive region centers, from goal back to
    // source. The endpoint pixels themselves are not included.
    var distance = 0
    n = goal
    while (parent(n) >= 0) {
      val a = graph(n).center
      val b = graph(parent(n)).center
      distance += length(a.x - b.x, a.y - b.y)
      n = parent(n)
    }
    distance
  }
  
  private def valid(id: Int): Boolean = {
    id >= 0 && id < graph.length && graph(id) != null
  }
}
