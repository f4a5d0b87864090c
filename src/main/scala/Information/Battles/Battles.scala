package Information.Battles

import Information.Battles.Types.Battle

final class Battles {
  var local: Option[Battle] = None
}
