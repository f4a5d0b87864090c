package bwapi

/** Stand-in for BWAPI's Order. */
object Order extends Enumeration {
  val PlayerGuard, Move = Value
}

/** Stand-in for BWAPI's Unit: the state the host keeps of one unit, and the commands that set its order. */
final class Unit(id: Int, unitType: UnitType, player: Player, var position: Position) {
  var order: Order.Value = Order.PlayerGuard
  var orderTarget: Unit = _
  var targetPosition: Position = position
  var transport: Unit = _

  def getID: Int = id
  def getType: UnitType = unitType
  def getPlayer: Player = player
  def getPosition: Position = if (isLoaded) transport.getPosition else position
  def isFlying: Boolean = unitType.isFlyer
  def isLoaded: Boolean = transport != null
  def getTransport: Unit = transport
  def getOrder: Order.Value = order
  def getOrderTarget: Unit = orderTarget

  def move(target: Position): Boolean = {
    order = Order.Move
    orderTarget = null
    targetPosition = target
    true
  }
}
