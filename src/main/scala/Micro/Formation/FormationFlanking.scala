package Micro.Formation

import Information.Geography.Pathfinding.Types.ZonePath

object FormationFlanking {
  final case class Route(flanking: Boolean, path: Option[ZonePath])
}
