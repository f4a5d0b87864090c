package Information.Geography.Pathfinding.Types

import Information.Geography.Types.Edge

final case class ZonePathStep(edge: Edge)

final case class ZonePath(steps: Vector[ZonePathStep], length: Double)
