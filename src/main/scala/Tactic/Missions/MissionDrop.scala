/*
 * A squad that runs a drop through three states: assembling, flying and dropping. Each run picks
 * transports, Reavers and other ground passengers through DropManifest. States only move forward.
 */
package Tactic.Missions

import Lifecycle.With
import ProxyBwapi.Races.Protoss
import Tactic.Squads.Squad

object MissionDrop {
  object State extends Enumeration {
    val Assembling, Flying, Dropping = Value
  }
}

/** Boards Reavers and passengers into our transports, flies them to the enemy's main and unloads. */
final class MissionDrop extends Squad {
  import MissionDrop.State._
  var state: MissionDrop.State.Value = Assembling

  override def fightsIndependently: Boolean = true

  def run(): Unit = {
    val transports = With.units.ours.filter(_.unitClass.spaceProvided > 0)
    val reavers = DropManifest.reavers(transports, With.units.ours.filter(Protoss.Reaver(_)), transports.size)
    val others = With.units.ours.filter(u =>
      ! u.flying && ! Protoss.Reaver(u) && transports.exists(_.unitClass.spaceProvided >= u.unitClass.spaceRequired))
    // The manifest maps each passenger to its transport; the last argument is true once boarding
    // is over.
    val manifest = DropManifest.fill(transports, reavers.keys.toVector ++ others, reavers, state != Assembling)
    assign(transports ++ manifest.keys)

    val target = With.geography.enemyStart
    val boarding = manifest.filterNot(p => p._1.transport.contains(p._2))
    // Once no passenger is left outside its transport, including when the manifest is empty,
    // flying starts in this same run.
    if (state == Assembling && boarding.isEmpty) state = Flying
    // Requires every transport within 128 pixels of the enemy's start; with no transports this
    // holds at once.
    if (state == Flying && transports.forall(_.pixel.pixelDistance(target) < 4 * 32)) state = Dropping
    state match {
      case Assembling => boarding.foreach(p => p._2.bwapi.load(p._1.bwapi))
      case Flying => transports.foreach(_.bwapi.move(target.bwapi))
      case Dropping => transports.foreach(_.bwapi.unloadAll())
    }
  }
}
