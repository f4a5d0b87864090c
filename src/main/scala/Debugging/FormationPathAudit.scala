/*
 * Logs the formation route chosen for a friendly group, next to the direct zone path, at most once
 * every 240 frames per group. Each path is flattened into its length and the centre and width of
 * every edge it crosses.
 */
package Debugging

import Information.Geography.Pathfinding.Types.ZonePath
import Lifecycle.With
import Mathematics.Points.Pixel
import Micro.Formation.FormationFlanking
import Tactic.Squads.FriendlyUnitGroup

import scala.collection.mutable

object FormationPathAudit {
  /**
   * Weak keys let groups that are no longer referenced drop out of the map.
   */
  private val lastFrame = new mutable.WeakHashMap[FriendlyUnitGroup, Int]

  private def describe(path: Option[ZonePath]): String = {
    // A path of length 512.7 with one edge centred at (100,200) and 64 pixels wide becomes
    // "512:100,200,64".
    path.map(p =>
      s"${p.length.toInt}:${p.steps.map(s => s"${s.edge.pixelCenter.x},${s.edge.pixelCenter.y},${s.edge.diameterPixels.toInt}").mkString(";")}"
    ).getOrElse("none")
  }

  def log(
    group: FriendlyUnitGroup,
    origin: Pixel,
    goal: Pixel,
    threat: Pixel,
    direct: Option[ZonePath],
    route: FormationFlanking.Route
  ): Unit = {
    // A group never seen defaults to -240, so its first call always logs.
    if (With.frame - lastFrame.getOrElse(group, -240) < 240) return
    lastFrame(group) = With.frame
    With.logger.debug(
      s"FormationPath group=$group origin=$origin goal=$goal threat=$threat flanking=${route.flanking} direct=${describe(direct)} chosen=${describe(route.path)} units=${group.groupFriendlyUnits.map(_.id).mkString(",")}")
  }
}
