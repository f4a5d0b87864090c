package Tactic.Squads

import Lifecycle.With
import Mathematics.Points.Pixel
import Micro.Formation.FormationFlanking

/** Our units that no other squad holds, moving toward the enemy's start by the flanking route. */
final class Army extends Squad {
  def run(): Unit = {
    assign(With.units.ours.filter(_.squad.isEmpty))
    if (units.isEmpty) return
    val origin = Pixel(units.map(_.pixel.x).sum / units.size, units.map(_.pixel.y).sum / units.size)
    val goal = With.geography.enemyStart
    val threat = With.units.enemy.sortBy(_.pixel.pixelDistance(origin)).headOption.map(_.pixel).getOrElse(goal)
    val route = FormationFlanking.route(this, origin, goal, threat)
    val destination = route.path.flatMap(_.steps.headOption).map(_.edge.pixelCenter).getOrElse(goal)
    units.foreach(_.bwapi.move(destination.bwapi))
  }
}
