package Tactic.Missions

import Tactic.Squads.Squad

object MissionDrop {
  object State extends Enumeration {
    val Assembling, Flying, Dropping = Value
  }
}

final class MissionDrop extends Squad {
  var state: MissionDrop.State.Value = MissionDrop.State.Assembling
}
