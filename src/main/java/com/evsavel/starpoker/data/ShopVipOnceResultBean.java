/*
 * Holds three ints, idou, chip and status, behind plain getters and setters with no checks; unlike
 * RoomInfoBean, it does not implement Serializable.
 */
package com.evsavel.starpoker.data;

public class ShopVipOnceResultBean {
    private int idou;
    private int chip;
    private int status;

    public int getIdou() {
        return idou;
    }

    public void setIdou(int idou) {
        this.idou = idou;
    }

    public int getChip() {
        return chip;
    }

    public void setChip(int chip) {
        this.chip = chip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
