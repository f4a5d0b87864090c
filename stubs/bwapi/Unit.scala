/*
 * getHitPoints and getShields always return the type's maximums here, while BWAPI reports a unit's
 * current values, so damage never shows.
 */
package bwapi

import scala.collection.mutable

/** Stand-in for BWAPI's Order. */
object Order extends Enumeration {
  val PlayerGuard, Move, AttackUnit, PickupTransport, Unload = Value
}

/**
 * Stand-in for BWAPI's Unit: the state the host keeps of one unit, and the commands that set its
 * order. Loading and unloading take effect at once.
 */
final class Unit(id: Int, unitType: UnitType, player: Player, var position: Position) {
  var order: Order.Value = Order.PlayerGuard
  var orderTarget: Unit = _
  var targetPosition: Position = position
  var transport: Unit = _
  private val cargo = mutable.ArrayBuffer.empty[Unit]

  def getID: Int = id
  def getType: UnitType = unitType
  def getPlayer: Player = player
  def getPosition: Position = if (isLoaded) transport.getPosition else position
  def getHitPoints: Int = unitType.maxHitPoints
  def getShields: Int = unitType.maxShields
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

  def attack(target: Unit): Boolean = {
    order = Order.AttackUnit
    orderTarget = target
    true
  }

  def load(target: Unit): Boolean = {
    order = Order.PickupTransport
    orderTarget = target
    target.transport = this
    cargo += target
    true
  }

  def unloadAll(): Boolean = {
    order = Order.Unload
    orderTarget = null
    cargo.foreach(unit => {
      unit.position = position
      unit.transport = null
    })
    cargo.clear()
    true
  }
}
