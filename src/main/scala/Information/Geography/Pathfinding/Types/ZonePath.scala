package Information.Geography.Pathfinding.Types

import Information.Geography.Types.Edge
import bwapi.Region

// Each step crosses one edge into its zone.
final case class ZonePathStep(edge: Edge, zone: Region)

final case class ZonePath(steps: Vector[ZonePathStep], length: Double)
