package Micro.Agency

final class Agent {
  var shouldFight: Boolean = false
  var fightReason: String = ""
}
