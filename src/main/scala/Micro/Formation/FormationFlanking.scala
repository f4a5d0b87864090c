/*
 * Picks a zone path for a group: either the direct one or a detour that avoids the threat's zone.
 * Both are logged through FormationPathAudit.
 */
package Micro.Formation

import Debugging.FormationPathAudit
import Information.Geography.Pathfinding.Types.ZonePath
import Lifecycle.With
import Mathematics.Points.Pixel
import Tactic.Squads.FriendlyUnitGroup

object FormationFlanking {
  final case class Route(flanking: Boolean, path: Option[ZonePath])

  // Around the threat's zone where the direct path passes through it and another path exists.
  def route(group: FriendlyUnitGroup, origin: Pixel, goal: Pixel, threat: Pixel): Route = {
    val direct = With.geography.zonePath(origin, goal)
    val ends = Seq(origin, goal).flatMap(With.geography.zoneAt)
    // The threat's zone is avoided only when it is neither end's zone and the direct path enters
    // it. If no detour exists the direct path stands, even when it is None.
    val flank = With.geography.zoneAt(threat)
      .filter(zone => ! ends.contains(zone) && direct.exists(_.steps.exists(_.zone == zone)))
      .flatMap(zone => With.geography.zonePath(origin, goal, Set(zone)))
    val route = flank.map(path => Route(flanking = true, Some(path))).getOrElse(Route(flanking = false, direct))
    FormationPathAudit.log(group, origin, goal, threat, direct, route)
    route
  }
}
