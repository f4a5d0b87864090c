package Tactic.Missions

import ProxyBwapi.Races.Protoss
import ProxyBwapi.UnitInfo.FriendlyUnitInfo

import scala.collection.mutable

/** Computes assignments of units to transports
  */
private[Missions] object DropManifest {
  type Manifest = Map[FriendlyUnitInfo, FriendlyUnitInfo]
  
  /** Assign some passengers to transports
    * Seats are sized for Reavers
    */
  def reavers(
    transports : Seq[FriendlyUnitInfo],
    candidates : Seq[FriendlyUnitInfo],
    maximum    : Int)
      : Manifest = {
    
    // One seat per Reaver that fits, rounding down; if spaceProvided were 8 and spaceRequired 4,
    // the transport gets two seats.
    val seats = transports.flatMap(t => Vector.fill(t.unitClass.spaceProvided / Protoss.Reaver.spaceRequired)(t)).toVector
    val occupants = mutable.Map.empty[Int, FriendlyUnitInfo] // seat index => occupant
    // An already loaded unit may only pick seats on its own transport; a candidate with no seats
    // in range never boards.
    val choices = candidates
      .map(p => p -> seats.indices
        .filter(i =>
          p.transport.forall(_ == seats(i)) &&
          p.pixelDistanceCenter(seats(i)) < 640)
        .toVector)
      .toMap
    
    /** Backtracking bipartite graph matching */
    def board(passenger: FriendlyUnitInfo, visited: mutable.Set[Int] = mutable.Set.empty): Boolean = {
      // Augmenting-path search: a seat joins visited once per top-level call, so recursion ends,
      // and an occupant is displaced only if it can re-board elsewhere.
      choices(passenger).sortBy(i => (
        // First choice: Any seats on the same transport as an occupied seat
        if (occupants.keys.exists(seats(_) == seats(i))) 0 else 1,
        // Second choice: Minimize distance
        passenger.pixelDistanceSquared(seats(i)),
        // Final tiebreaker
        i
      )).exists(i =>
        visited.add(i) &&
        (occupants.get(i).forall(board(_, visited)) &&
        { occupants(i) = passenger; true }))
    }
  
    // Match the most constrained passengers first
    candidates
      .sortBy(p => (choices(p).size, p.id))
      .foreach(p => if (occupants.size < maximum) board(p))
    // Each successful board adds at most one occupant, so the result never exceeds maximum.
    occupants.map(p => p._2 -> seats(p._1)).toMap
  }
  
  /** Greedily assign passengers to transports
  
   *  A passenger may board a transport if
   *  (a) it isn't already in a different transport
   *  (b) it will fit into the space remaining on the transport
   *  (c) when nearby is set, the transport is close to it
   *  Reavers are considered first, then loaded units
   *  Among available transports, prefer the one from the initial manifest, then the closest one
   */
  def fill(
    transports : Seq[FriendlyUnitInfo],
    candidates : Seq[FriendlyUnitInfo],
    initial    : Manifest = Map.empty,
    nearby     : Boolean = false)
      : Manifest = {
    val result = mutable.Map.empty[FriendlyUnitInfo, FriendlyUnitInfo]
    val room = mutable.Map(transports.map(t => t -> t.unitClass.spaceProvided): _*)
    // The original index is the last sort key, keeping candidate order among equals.
    candidates.zipWithIndex
      .sortBy(p => (
        if (Protoss.Reaver(p._1)) 0 else 1,
        if (p._1.loaded) 0 else 1,
        p._2))
      .foreach { case (p, _) => transports
        .filter(t =>
            p.transport.forall(_ == t)
        &&  room(t) >= p.unitClass.spaceRequired
        && (!nearby || p.pixelDistanceCenter(t) < 640))
        .sortBy(t => (
          if (initial.get(p).contains(t)) 0 else 1,
          p.pixelDistanceSquared(t),
          t.id))
        .headOption.foreach(t => {
          result(p) = t
          // The filter requires enough room, so room never goes negative.
          room(t) -= p.unitClass.spaceRequired
        }) }
    result.toMap
  }
}
