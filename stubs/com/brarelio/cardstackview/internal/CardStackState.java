// Stand-in for the card stack's internal CardStackState (outside code, served nowhere): which card is on top and
// what the stack is doing.
package com.brarelio.cardstackview.internal;

public class CardStackState {
    public enum Status {
        Idle, SwipeAnimating, RewindAnimating
    }

    public Status status = Status.Idle;
    public int topPosition = 0;
}
