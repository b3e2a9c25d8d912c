// Stand-in for the card stack's SwipeableMethod (outside code, served nowhere): Automatic = cards move only when
// the code scrolls the stack (no finger dragging), the one method its caller uses.
package com.brarelio.cardstackview;

public enum SwipeableMethod {
    Automatic
}
