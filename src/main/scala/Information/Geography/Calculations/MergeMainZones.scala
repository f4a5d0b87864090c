/*
 * Groups regions under main regions with a fixpoint loop: adjacency is built once from the chokes,
 * then each pass assigns unabsorbed non-main regions to their sole neighbouring main of equal
 * altitude, and stops when a pass adds nothing.
 */
package Information.Geography.Calculations

import scala.collection.mutable

private[Geography] object MergeMainZones {
  private val broadConnectionPixels = 256

  // Repeatedly absorbs non-main regions into the single main region they border,
  // until no further region can be absorbed. Returns each region's owning region.
  def apply[A](regions: Vector[A], mains: Set[A], bases: Set[A],
               altitude: A => Int,
               chokes: Vector[(A, A, Double)]): Map[A, A] = {
    // Every region starts as its own owner, so the key set never changes.
    val owner = mutable.Map[A, A](regions.map(r => r -> r): _*)
    val adjacent = regions.map(r => r -> chokes.collect{
      case (`r`, b, width) if b != r => (b, width)
      // Chokes count in both directions, and self-loops are dropped.
      case (b, `r`, width) if b != r => (b, width) }).toMap
    var changed = true
    while(changed) {
      val additions = regions.filter(r => owner(r) == r && !mains(r)).flatMap{ r =>
        // Neighbours are resolved through owner, so already-absorbed regions count as their main.
        val links = adjacent(r).map{ case (other, width) => (owner(other), width) }
        val neighboringMains = links.map(_._1).filter(mains).distinct
        if (neighboringMains.size == 1) {
          val main = neighboringMains.head
          val (inside, outside) = links.partition(_._1 == main)
          val enclosed = outside.isEmpty
          val broadJoin = inside.exists(_._2 >= broadConnectionPixels)
          val passage = outside.map(_._1).distinct.size == 1 && broadJoin
          // Example: a non-base region with an inside choke of width 300 and one other outside
          // owner is absorbed as a passage; a base region would also need no outside links.
          val absorb = if (bases(r)) enclosed && broadJoin else enclosed || passage
          if (altitude(r) == altitude(main) && absorb) Some(r -> main) else None
        }
        else None
      }
      // Pass results are applied only after the pass, so each decision reads the previous pass's
      // owners.
      additions.foreach{ case (region, main) => owner(region) = main }
      changed = additions.nonEmpty
    }
    owner.toMap
  }
}
