package com.bd.mobogame.im.event;

/**
 * Posted on the EventBus to enter a room: MainActivity joins it by roomType.
 */
public class IntoGameRoomEvent {

    public String roomId;
    public int roomType;
    public int clubId;

    public IntoGameRoomEvent(String roomId, int roomType, int clubId) {
        this.roomId = roomId;
        this.roomType = roomType;
        this.clubId = clubId;
    }
}
